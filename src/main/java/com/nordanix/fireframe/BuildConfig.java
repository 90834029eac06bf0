package com.nordanix.fireframe;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
