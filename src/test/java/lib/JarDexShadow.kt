package lib

import dalvik.system.BaseDexClassLoader
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.net.URLClassLoader

/**
 * The JVM cannot run dex: under this shadow a DexClassLoader reads its classes from the jar at
 * dexPath instead (same parent). Everything above findClass is the platform's and the app's code.
 */
@Implements(BaseDexClassLoader::class)
class JarDexShadow {
    private lateinit var jar: URLClassLoader

    @Implementation
    fun __constructor__(dexPath: String, optimizedDirectory: File?, librarySearchPath: String?, parent: ClassLoader?) {
        // A class is looked up in the parent first, then in the jar, as with the real loader.
        jar = URLClassLoader(arrayOf(File(dexPath).toURI().toURL()), parent)
    }

    @Implementation
    protected fun findClass(name: String): Class<*> = jar.loadClass(name)
}
