// Stand-in for Google Mobile Ads, which no registry here serves: no ad ever loads, so no callback is made.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
