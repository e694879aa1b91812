/*
 * Loads classes from a dex file. loadClasses walks a map of key classes to class names, resolves
 * each name reflectively through this loader, and then sets a flag that isLoaded reports.
 */
package app.plugin.loader;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.qumeng.advlib.common.b;
import com.qumeng.advlib.common.c;

import dalvik.system.DexClassLoader;

import java.util.Map;

public class PluginClassLoader extends DexClassLoader {
    /**
     * Volatile so a thread polling isLoaded sees the write made by loadClasses on another thread.
     * The flag turns true even when some entries failed.
     */
    public volatile boolean loaded;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    // Resolves each mapped class name through this loader via reflection and registers it under its key class.
    public void loadClasses(@NonNull Map<Class, String> classes) {
        String methodName = new String(Base64.decode("bG9hZENsYXNz", Base64.NO_PADDING | Base64.NO_WRAP));
        for (Map.Entry<Class, String> entry : classes.entrySet()) {
            try {
                b.c().a((Class) entry.getKey(), (Class) c.a(this).a(methodName, new Object[]{entry.getValue()}).c());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
