package lib.dsl.modules.generated.sdk.coroutines;

/**
 * Build constants for this module; all are compile-time constants, so callers inline them and must
 * be recompiled to see changes.
 */
public final class BuildConfig {
  public static final String VERSION_NAME = "0.10.8";

  public static final String APPLICATION_ID = "org.jetbrains.anko.generated.sdk27.coroutines";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 106;

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;
}
