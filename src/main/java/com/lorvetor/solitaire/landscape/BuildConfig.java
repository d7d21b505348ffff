package com.lorvetor.solitaire.landscape;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.freegame8.solitaire";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "basicbatch";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "2.219.0";
}
