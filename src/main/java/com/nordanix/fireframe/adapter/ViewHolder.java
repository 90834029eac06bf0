/*
 * Holds one TextView reference for reusing a row view.
 */
package com.nordanix.fireframe.adapter;

import android.widget.TextView;

class ViewHolder {
	
	TextView text;
	
}
