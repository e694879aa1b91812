package lib.dsl.modules.generated.support;

/**
 * Build constants for this module; VERSION_NAME and VERSION_CODE match the other modules' values.
 */
public final class BuildConfig {
  public static final String VERSION_NAME = "0.10.8";

  public static final String APPLICATION_ID = "org.jetbrains.anko.generated.supportV4";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 106;

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;
}
