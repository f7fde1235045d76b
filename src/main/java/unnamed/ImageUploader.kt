/*
 * Shrinks local pictures and uploads them to Cloudinary. compress() decodes in two stages, a
 * power-of-two subsample and then an exact scale, and writes a cache JPEG on the IO dispatcher.
 * upload() starts an unsigned upload and reduces the library's callbacks to either success with
 * the secure URL or failure.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.cloudinary.android.MediaManager
import com.cloudinary.android.callback.ErrorInfo
import com.cloudinary.android.callback.UploadCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.math.max

object ImageUploader {
    private const val MAX_SIDE = 1280
    private const val JPEG_QUALITY = 70

    interface Callback {
        fun onUploadFailed()
        fun onUploadSuccess(imageSecureUrl: String)
    }

    /**
     * Writes a smaller JPEG of the picture at path (longest side at most MAX_SIDE) into the cache
     * folder. Null when the picture can't be decoded.
     */
    suspend fun compress(context: Context, path: String): File? = withContext(Dispatchers.IO) {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        // Only the bounds are read first, so a file that is not a decodable image gives null
        // before any pixel memory is used.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return@withContext null
        var sampleSize = 1
        // Doubles the sample size while the halved side would still reach MAX_SIDE. For a
        // 5000-pixel side, 5000/2 = 2500 passes and 5000/4 = 1250 < 1280 fails, so sampleSize
        // stops at 2 and the decode gives about 2500 pixels.
        while (max(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= MAX_SIDE) sampleSize *= 2
        val decoded = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
            ?: return@withContext null
        // Scales the rest of the way: 1280/2500 = 0.512 brings the long side to about 1280. A
        // picture already at most 1280 gets scale >= 1 and is kept as decoded.
        val scale = MAX_SIDE.toFloat() / max(decoded.width, decoded.height)
        val bitmap = if (scale < 1f) {
            Bitmap.createScaledBitmap(decoded, (decoded.width * scale).toInt(), (decoded.height * scale).toInt(), true)
        } else decoded
        val file = File(context.cacheDir, "compressed_${System.currentTimeMillis()}.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
        file
    }

    /**
     * Uploads through Cloudinary's unsigned upload preset into folder as publicId. The callback
     * runs on the main thread; a request that Cloudinary would retry later is cancelled and
     * reported failed.
     */
    fun upload(context: Context, uri: Uri, folder: String, preset: String, publicId: String, callback: Callback) {
        MediaManager.get().upload(uri)
            .unsigned(preset)
            .option("folder", folder)
            .option("public_id", publicId)
            .callback(object : UploadCallback {
                // Start and progress events are ignored; the caller hears only the final outcome.
                override fun onStart(requestId: String) {}

                override fun onProgress(requestId: String, bytes: Long, totalBytes: Long) {}

                override fun onSuccess(requestId: String, resultData: Map<*, *>) {
                    // A result without a string secure_url counts as a failure, so onUploadSuccess
                    // only ever gets a non-null URL.
                    val url = resultData["secure_url"] as? String
                    if (url != null) callback.onUploadSuccess(url) else callback.onUploadFailed()
                }

                override fun onError(requestId: String, error: ErrorInfo) {
                    callback.onUploadFailed()
                }

                override fun onReschedule(requestId: String, error: ErrorInfo) {
                    MediaManager.get().cancelRequest(requestId)
                    callback.onUploadFailed()
                }
            })
            .startNow(context)
    }
}
