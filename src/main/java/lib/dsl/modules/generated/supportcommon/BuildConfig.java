package lib.dsl.modules.generated.supportcommon;

/**
 * Build constants for this module; static final primitives and strings get inlined into any class
 * reading them.
 */
public final class BuildConfig {
  public static final String VERSION_NAME = "0.10.8";

  public static final String APPLICATION_ID = "org.jetbrains.anko.generated.supportV4Common";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 106;

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;
}
