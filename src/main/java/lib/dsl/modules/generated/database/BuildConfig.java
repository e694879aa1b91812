package lib.dsl.modules.generated.database;

/**
 * Build constants for this module; DEBUG is false, matching the "release" BUILD_TYPE.
 */
public final class BuildConfig {
  public static final String VERSION_NAME = "0.10.8";

  public static final String APPLICATION_ID = "org.jetbrains.anko.generated.sqlite";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 106;

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;
}
