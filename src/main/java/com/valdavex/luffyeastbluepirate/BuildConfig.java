package com.valdavex.luffyeastbluepirate;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
