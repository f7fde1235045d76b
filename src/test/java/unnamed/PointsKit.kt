/*
 * Shared helpers for the point sheet tests. home starts Host and builds a set-up HomeActivity with
 * its map ready; tests call it first and call end afterwards. place, jpeg and picture make
 * positions and image files, and picture also uploads its file. post sends a point through the
 * view model's repository and blocks until the repository answers.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.dalrelio.weza.WezaApplication
import com.dalrelio.weza.data.api.dto.PostWezaPoi
import com.dalrelio.weza.data.model.WeatherPoi
import com.dalrelio.weza.data.model.WezaLocation
import com.dalrelio.weza.screen.home.HomeActivity
import org.robolectric.Robolectric
import weza.stub.Host
import java.io.File
import java.util.Date
import kotlin.random.Random

/** What the points and partners tests share: Home with its map, places, pictures and points on the stand-in. */
object PointsKit {
    /**
     * The Robolectric application, typed as WezaApplication.
     */
    val app: WezaApplication get() = ApplicationProvider.getApplicationContext()

    fun home(): HomeActivity {
        Host.start(app)
        // setup takes the activity through its lifecycle up to resumed, and the map from Host is
        // then handed to onMapReady.
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { it.onMapReady(Host.map()) }
    }

    /** Each test gets a new application (Cloudinary set up again) and new folders (FileProvider keeps the old ones); a device process has one. */
    fun end() = Host.end()

    /** A place inside the map's visible bounds, another one on every call. */
    fun place() = WezaLocation(-21.3 + Random.nextDouble() * 0.4, 55.3 + Random.nextDouble() * 0.4)

    fun jpeg(file: File): File {
        // A solid blue 80 by 60 bitmap, so the written JPEG always decodes.
        val bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        // Compresses at quality 90; use closes the stream even if compression throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    /** A picture uploaded through the app's uploader; its URL. */
    fun picture(): String {
        var url: String? = null
        // The public id ends with System.nanoTime, so every upload gets a distinct name.
        ImageUploader.upload(app, Uri.fromFile(jpeg(File(app.cacheDir, "p.jpg"))), "test", "weza", "p${System.nanoTime()}",
            object : ImageUploader.Callback {
                // Failure stores an empty string, so the wait also ends on failure and the caller
                // gets "".
                override fun onUploadFailed() { url = "" }
                override fun onUploadSuccess(imageSecureUrl: String) { url = imageSecureUrl }
            })
        // The uploader calls back asynchronously, so this blocks until one of the callbacks has
        // run.
        Host.waitFor { url != null }
        return url!!
    }

    /** A point posted by a new anonymous user. */
    fun post(home: HomeActivity, weather: Int, picture: String = "", date: Date = Date()): WeatherPoi =
        home.viewModel.poiRepository.postPoi(PostWezaPoi(place(), weather, picture, date, null, "")).blockingGet().data
}
