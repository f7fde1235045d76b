/*
 * Turns an image Uri into a readable file path. File uris and uris without a scheme are used
 * directly, while content uris are copied into a timestamped cache file.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File

object ImageFileResolver {

    /**
     * The path of the file behind uri: a file uri gives its own path, a content uri is copied into
     * the cache folder first. Null when it can't be read.
     */
    fun resolveFile(context: Context, uri: Uri): String? {
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path
        }
        return try {
            // Named after the current millisecond, with a .jpg ending whatever the source format.
            val file = File(context.cacheDir, "resolved_${System.currentTimeMillis()}.jpg")
            // A provider that gives no stream yields null rather than an empty file path.
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { source -> file.outputStream().use { source.copyTo(it) } }
            file.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}
