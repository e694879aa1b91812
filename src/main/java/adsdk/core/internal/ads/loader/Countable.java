/*
 * Declares a single-method contract for reporting an integer count.
 */
package adsdk.core.internal.ads.loader;

public interface Countable {
    int count();
}
