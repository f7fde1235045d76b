package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

object MarkerUtils {
    /** A round marker of 24 dp filled with colorHex ("#RRGGBB") and ringed in white. */
    fun createColoredMarker(context: Context, colorHex: String): BitmapDescriptor {
        val size = (24 * context.resources.displayMetrics.density).toInt()
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.WHITE
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
        paint.color = Color.parseColor(colorHex)
        canvas.drawCircle(size / 2f, size / 2f, size * 0.38f, paint)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}
