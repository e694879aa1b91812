/*
 * Describes a service by name, version, channel and token, plus a class map of the shape
 * loadClasses takes.
 */
package app.plugin.loader;

import java.util.Map;

public interface ServiceInfo {
    String getName();

    String getVersion();

    String getChannel();

    String getToken();

    Map<Class, String> getClassMap();
}
