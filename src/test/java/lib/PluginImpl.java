package lib;

import java.util.concurrent.Callable;

/** The class LibraryPartsTest packs into a plugin jar. */
public class PluginImpl implements Callable<String> {
    @Override
    public String call() {
        // The test calls this through an instance made by the plugin loader.
        return "from plugin";
    }
}
