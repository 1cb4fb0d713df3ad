package com.jalbevo.logictreeit;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.sampleagency";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "SampleAgency";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "2.8.5";
}
