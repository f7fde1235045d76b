/*
 * Prepares pictures for sharing. It builds the logo watermark to lay over them, then writes the
 * final bitmap to a cache file exposed through a FileProvider Uri that other apps can read.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import com.dalrelio.weza.R
import com.huangyz0918.androidwm.bean.WatermarkImage
import java.io.File

object ImageShareHelper {

    /** The Weza logo laid over shared pictures, in their top-left corner. */
    fun createShareOverlay(context: Context): WatermarkImage =
        WatermarkImage(ContextCompat.getDrawable(context, R.drawable.ic_logo_weza_white)!!.toBitmap())
            .setSize(0.25)
            .setPositionX(0.05)
            .setPositionY(0.05)

    /** Saves the bitmap as a JPEG in the cache folder and returns its FileProvider Uri, or null. */
    fun getImageUri(bitmap: Bitmap, context: Context): Uri? = try {
        // A fixed name, so each share overwrites the previous file.
        val file = File(context.cacheDir, "weza_share.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The authority is the package name joined to the file_provider_name string; it must match
        // the app's declared provider, or getUriForFile throws and this returns null.
        FileProvider.getUriForFile(context, "com.dalrelio.weza" + context.getString(R.string.file_provider_name), file)
    } catch (e: Exception) {
        null
    }
}
