package lib.dsl.modules.generated.appcompat;

/**
 * Build constants for this module; fields are compile-time constants, so callers must be
 * recompiled after any change.
 */
public final class BuildConfig {
  public static final String VERSION_NAME = "0.10.8";

  public static final String APPLICATION_ID = "org.jetbrains.anko.generated.appcompatV7Common";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 106;

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;
}
