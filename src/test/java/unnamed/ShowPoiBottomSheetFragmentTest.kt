/*
 * Checks the sheet shown for a tapped point. Before each test, a sunny point with an uploaded
 * picture is posted and the stored oauth token is set to that point's user. open taps the point's
 * cluster item and waits until the sheet is resumed. One test likes the point once, shares the
 * picture with the logo drawn on it, and sees the like remembered when the sheet opens again. The
 * other deletes the point as an admin.
 */
package unnamed

import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.dalrelio.weza.R
import com.dalrelio.weza.data.model.WeatherPoi
import com.dalrelio.weza.screen.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import weza.stub.Host

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShowPoiBottomSheetFragmentTest {
    private lateinit var home: HomeActivity
    private lateinit var poi: WeatherPoi

    @Before
    fun postAPoint() {
        home = PointsKit.home()
        poi = PointsKit.post(home, PoiType.SUNNY.typeId, PointsKit.picture())
        // The viewer becomes the point's own user, and liked checks likes with this same uid.
        home.sharedPreferencesManager.oauthToken = poi.userUid!!
    }

    @After
    fun end() = PointsKit.end()

    /** The sheet the app shows for a tapped point. */
    private fun open(): ShowPoiBottomSheetFragment {
        home.onClusterItemClick(WeatherPoiItem(poi))
        Host.waitFor { home.supportFragmentManager.findFragmentByTag(ShowPoiBottomSheetFragment.TAG)?.isResumed == true }
        return home.supportFragmentManager.findFragmentByTag(ShowPoiBottomSheetFragment.TAG) as ShowPoiBottomSheetFragment
    }

    /**
     * The like button's tint colour, or null when no blend-mode filter is set.
     */
    private fun ShowPoiBottomSheetFragment.tint() = (likeButton.colorFilter as? BlendModeColorFilter)?.color

    /**
     * Asks the repository directly whether this user already liked the point, blocking until it
     * answers.
     */
    private fun liked() = home.viewModel.poiRepository.didUserAlreadyLikeThat(poi.userUid!!, poi.poiUid!!).blockingGet()

    @Test
    fun likesOnceSharesWithTheLogoAndRemembersTheLike() {
        val primary = ContextCompat.getColor(home, R.color.colorPrimary)
        var sheet = open()
        assertEquals(home.getString(R.string.soleil), sheet.typeMeteo.text.toString())
        assertEquals(home.getString(R.string.anonymous), sheet.meteoPostedBy.text.toString())
        assertEquals(View.GONE, sheet.adminLayout.visibility)
        // The grey tint appears only after the like state has loaded, hence the wait.
        Host.waitFor { sheet.tint() == ContextCompat.getColor(home, R.color.weza_grey_light_transparent) }

        sheet.likeContainer.performClick()
        // The count and the tint change at once on the click.
        assertEquals("1", sheet.meteoNbLike.text.toString())
        assertEquals(primary, sheet.tint())
        // Waits until the like is stored before the second click.
        Host.waitFor { liked().data }
        sheet.likeContainer.performClick()
        assertEquals(home.getString(R.string.like_already_done), ShadowToast.getTextOfLatestToast())

        // The share needs the picture to be loaded first.
        Host.waitFor { sheet.picture.drawable != null }
        sheet.poiFacebookShare.performClick()
        // Sharing goes through a chooser that wraps the real intent, with the picture passed as a
        // stream Uri.
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val shared = home.contentResolver.openInputStream(share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!)!!.use { BitmapFactory.decodeStream(it) }
        val shown = sheet.picture.drawable.toBitmap()
        // The logo sits in the top-left corner of the shared picture only
        val x = shown.width * 7 / 40
        val y = shown.height / 20 + shown.width / 8
        assertNotEquals(Color.red(shown.getPixel(x, y)) / 64, Color.red(shared.getPixel(x, y)) / 64)

        sheet.dismiss()
        Host.waitFor { home.supportFragmentManager.findFragmentByTag(ShowPoiBottomSheetFragment.TAG) == null }
        // Closing the sheet must remove its like-count observer.
        assertFalse(home.viewModel.likeCount.hasObservers())
        ShadowToast.reset()
        // Opening the sheet again reads the stored like, so the tint turns to the primary colour
        // and a new click is refused.
        sheet = open()
        Host.waitFor { sheet.tint() == primary }
        sheet.likeContainer.performClick()
        assertEquals(home.getString(R.string.like_already_done), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anAdminDeletesThePoint() {
        // The admin flag makes the delete area visible.
        home.sharedPreferencesManager.isAdminUser = true
        val sheet = open()
        assertEquals(View.VISIBLE, sheet.adminLayout.visibility)
        sheet.adminLayout.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for the message dialog that shows the server's answer.
        Host.waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text == "Point la i existe pi !!" }
        // After the deletion, the like lookup for the point answers with error id 2.
        assertEquals(2, liked().errorId)
    }
}
