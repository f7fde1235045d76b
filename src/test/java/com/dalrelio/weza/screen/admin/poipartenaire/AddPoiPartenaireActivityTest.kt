/*
 * Takes an administrator from AdminActivity to AddPoiPartenaireActivity and through its save
 * checks one field at a time, then picks a gallery picture through PictureChoiceSheet and saves a
 * partner. The saved partner is read back through the repository from a HomeViewModel, within a
 * box of 0.001 degrees around the chosen place, to check that it is visible and that its picture
 * URL points at the stub host. GraphicsMode NATIVE has Robolectric decode real bitmaps, so the
 * picked JPEG can reach the image view.
 */
package com.dalrelio.weza.screen.admin.poipartenaire

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.core.content.FileProvider
import com.dalrelio.weza.R
import com.dalrelio.weza.screen.admin.AdminActivity
import com.dalrelio.weza.screen.home.HomeViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import unnamed.PointsKit
import weza.stub.Host
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddPoiPartenaireActivityTest {
    /**
     * Only the teardown is a hook; the test itself calls Host.start with PointsKit's application.
     */
    @After
    fun end() = PointsKit.end()

    @Test
    fun anAdminAddsAPartnerWithAPickedPicture() {
        Host.start(PointsKit.app)
        val admin = Robolectric.buildActivity(AdminActivity::class.java).setup().get()
        admin.findViewById<View>(R.id.add_poi_partenaire).performClick()
        val add = Robolectric.buildActivity(AddPoiPartenaireActivity::class.java, shadowOf(admin).nextStartedActivity).setup().get()
        // Each save press shows a toast naming the first missing field, and the function returns
        // the latest toast text.
        fun saveAndToast(): String? {
            add.save.findViewById<Button>(R.id.button).performClick()
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals("Merci de saisir un titre", saveAndToast())
        val name = "Resto ${System.nanoTime()}"
        add.title.setText(name)
        assertEquals("Merci de saisir un description", saveAndToast())
        add.description.setText("Cari feu de bois")
        assertEquals("Merci de saisir un position", saveAndToast())
        add.latitude.setText("-21,3"); add.longitude.setText("55.5")
        // A comma as the decimal separator is still not accepted as a position.
        assertEquals("Merci de saisir un position", saveAndToast())
        // The choice action sent by another app, without a choice, opens nothing
        add.sendBroadcast(Intent(AddPoiPartenaireActivity.BROADCAST_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        // The broadcast with no choice starts nothing, so the queue of activities started for a
        // result stays empty.
        assertNull(shadowOf(add).nextStartedActivityForResult?.intent?.action)
        val at = PointsKit.place()
        add.latitude.setText(at.lat.toString())
        add.longitude.setText(at.lon.toString())

        // Pick from the gallery: the choice sheet, then the picked image as the gallery would hand it back
        add.mediaSeletion.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is a fragment added on the main looper, which is why the looper is idled
        // before looking it up.
        val sheet = add.supportFragmentManager.fragments.first { it is PictureChoiceSheet }
        sheet.requireView().findViewById<View>(R.id.pick_picture).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pick = shadowOf(add).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        // The JPEG is written into the cache and exposed through the app's FileProvider authority
        // as a content URI, the form in which a gallery returns a pick.
        val picked = FileProvider.getUriForFile(add, "com.dalrelio.weza.fileprovider", PointsKit.jpeg(File(add.cacheDir, "gallery.jpg")))
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picked))
        Host.waitFor { add.imagePartenaire.drawable != null }

        add.save.findViewById<Button>(R.id.button).performClick()
        Host.waitFor { add.isFinishing }
        // The box is 0.001 degrees on each side; for a latitude of -21.1 it runs from -21.101 to
        // -21.099.
        val partners = add.viewModelFactory.create(HomeViewModel::class.java).poiRepository
            .getAllPartnerWithinBounds(at.lat - 0.001, at.lon - 0.001, at.lat + 0.001, at.lon + 0.001).blockingGet().data
        val saved = partners.first { it.name == name }
        assertEquals(1, saved.isVisible)
        assertTrue(saved.picture!!, saved.picture!!.startsWith("http://localhost:8089/"))
    }
}
