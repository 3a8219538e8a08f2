package io.timetrack.timetrackapp;

/**
 * Build constants, as the Android Gradle plugin would generate them; this build has no such step.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "io.timetrack.timetrackapp";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.5.141";
}
