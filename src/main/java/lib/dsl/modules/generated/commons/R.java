package lib.dsl.modules.generated.commons;

/**
 * Empty final class with no members; it cannot be subclassed and holds nothing to call.
 */
public final class R {
}
