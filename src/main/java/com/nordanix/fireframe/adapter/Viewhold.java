/*
 * Holds one ImageView reference, stored as a grid cell's tag.
 */
package com.nordanix.fireframe.adapter;

import android.widget.ImageView;

class Viewhold {
	ImageView iv;
}
