package com.ixdalio.meteo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixdalio.turkeymeteo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "turkeyAapi21Google";
  public static final int VERSION_CODE = 1175;
  public static final String VERSION_NAME = "3.23.3.21";
  public static final int STORE = 0;
  public static final String FLAVOR_country = "turkey";
  public static final String FLAVOR_aapi = "aapi21";
  public static final String FLAVOR_store = "google";
}
