/*
 * Collects a partner point of interest (title, description, url, latitude, longitude) and an
 * optional picture, then saves it through the view model. Tapping the media selector shows a
 * PictureChoiceSheet. A choice arriving as a local broadcast launches either the camera or the
 * gallery, and both results meet in handleImageRequest, which previews the image and records where
 * it came from. On save, the form is checked, then the image is compressed and uploaded so its
 * returned URL goes into addPoiPartenaire, or addPoiPartenaire gets an empty image string when no
 * image was chosen. The fields photoUri, currentImagePath, isUriSource and mediaReady carry state
 * from the image callbacks to the save path.
 */
package com.dalrelio.weza.screen.admin.poipartenaire

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.snackbar.Snackbar
import com.dalrelio.weza.R
import com.dalrelio.weza.data.model.WezaLocation
import com.dalrelio.weza.screen.BaseActivity
import com.dalrelio.weza.screen.common.LoaderButton

import java.io.File

import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import com.dalrelio.weza.databinding.ActivityAddPoiPartenaireBinding
import unnamed.AddPoiPartenaireViewModel
import unnamed.ImageFileResolver
import unnamed.ImageUploader
import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.load.engine.DiskCacheStrategy
import dagger.android.AndroidInjection
import com.bumptech.glide.Glide
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import androidx.activity.result.ActivityResult
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import androidx.lifecycle.Observer

class AddPoiPartenaireActivity : BaseActivity() {
    companion object {
        /**
         * The receiver reads the choice under MEDIA_CHOICE_KEY, and its IntentFilter matches only
         * BROADCAST_ACTION.
         */
        val MEDIA_CHOICE_KEY: String = "KEY_MEDIA_CHOICE"
        val BROADCAST_ACTION: String = "BROADCAST_ON_MEDIA_CHOICE"
    }

    /**
     * Travels as a Serializable extra, which enums are by default, so the receiver can cast it
     * back.
     */
    enum class MediaChoiceEnum {
        TAKE_PICTURE,
        PICK_PICTURE
    }

    /**
     * The viewModels delegate is lazy, so the factory only has to be injected before the first
     * access to viewModel. That first access happens in observeSaveResult, after
     * AndroidInjection.inject.
     */
    val viewModel: AddPoiPartenaireViewModel by viewModels { viewModelFactory }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var coordinator: CoordinatorLayout

    lateinit var mediaSeletion: TextView
    lateinit var imagePartenaire: ImageView

    lateinit var latitude: EditText
    lateinit var longitude: EditText
    lateinit var title: EditText
    lateinit var description: EditText
    lateinit var url: EditText
    lateinit var save: LoaderButton

    private lateinit var binding: ActivityAddPoiPartenaireBinding

    private var photoUri: Uri? = null
    private var imageFile: File? = null
    /**
     * When true, save takes the upload path; when false, save sends an empty image URL.
     */
    private var mediaReady: Boolean = false
    /**
     * Decides how uploadToServer finds the file: through ImageFileResolver from photoUri when
     * true, or directly from currentImagePath when false.
     */
    private var isUriSource: Boolean = true

    /**
     * Written only by createTempImageUri. A non-empty value is what lets handleImageRequest accept
     * a camera result that carries no data Uri.
     */
    private var currentImagePath = ""
    private var imageUriPath = ""

    val cameraPermissions = arrayOf(Manifest.permission.CAMERA)

    private val cameraRequestCode = 100
    private val pickRequestCode = 124

    /**
     * Both launchers are registered as field initializers, so they exist before the activity is
     * created, as registerForActivityResult requires. A cancelled result is ignored and keeps any
     * earlier selection.
     */
    val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                handleImageRequest(result.data)
            }
        }

    val takePictureLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                handleImageRequest(result.data)
            }
        }

    private val mediaChoiceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Senders must put a MediaChoiceEnum under MEDIA_CHOICE_KEY; without it nothing is
            // opened.
            val choice = intent?.getSerializableExtra(MEDIA_CHOICE_KEY) as? MediaChoiceEnum ?: return

            when (choice) {
                MediaChoiceEnum.TAKE_PICTURE -> {
                    // Because EXTRA_OUTPUT is set, the camera writes into the temp file. Its
                    // result intent usually has no data Uri, so handleImageRequest falls to its
                    // camera branch.
                    val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    takePictureIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        createTempImageUri()
                    )
                    takePictureLauncher.launch(takePictureIntent)
                }

                MediaChoiceEnum.PICK_PICTURE -> {
                    val galleryIntent = Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    )
                    pickImageLauncher.launch(galleryIntent)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so viewModelFactory is set before anything can
        // touch viewModel.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        binding = ActivityAddPoiPartenaireBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        coordinator = findViewById(R.id.container)
        mediaSeletion = findViewById(R.id.media_seletion)
        imagePartenaire = findViewById(R.id.image_partenaire)
        latitude = findViewById(R.id.latitude)
        longitude = findViewById(R.id.longitude)
        title = findViewById(R.id.title)
        url = findViewById(R.id.url)
        description = findViewById(R.id.description)
        save = findViewById(R.id.save)

        save.setLabel("Enregistrer")

        mediaSeletion.setOnClickListener { showMediaChoiceSheet() }

        save.setLoaderListener(object : LoaderButton.LoaderListener {
            override fun onClick() {
                // The checks run in order, and the first failure shows a toast and returns before
                // the loader appears. An empty url is allowed.
                if (title.text.isNullOrEmpty()) {
                    Toast.makeText(
                        this@AddPoiPartenaireActivity, "Merci de saisir un titre",
                        Toast.LENGTH_LONG
                    ).show()
                    return
                } else if (description.text.isNullOrEmpty()) {
                    Toast.makeText(
                        this@AddPoiPartenaireActivity,
                        "Merci de saisir un description", Toast.LENGTH_LONG
                    ).show()
                    return
                } else if (latitude.text.toString().toDoubleOrNull() == null ||
                    longitude.text.toString().toDoubleOrNull() == null
                ) {
                    Toast.makeText(
                        this@AddPoiPartenaireActivity,
                        "Merci de saisir un position", Toast.LENGTH_LONG
                    ).show()
                    return
                }

                save.showLoader()

                val location = WezaLocation(
                    latitude.text.toString().toDouble(),
                    longitude.text.toString().toDouble()
                )

                // With no image, the partner is saved at once with "" as its image URL.
                when {
                    mediaReady -> uploadToServer(location)
                    else -> viewModel.addPoiPartenaire(
                        title.text.toString(),
                        url.text.toString(),
                        description.text.toString(),
                        "",
                        location
                    )
                }

            }

        })

        // The receiver is registered last, after the views and the observer exist, so a broadcast
        // can safely launch an intent that leads back into handleImageRequest.
        observeSaveResult()

        // The receiver stays registered for the whole lifetime of the activity, and the matching
        // unregister call is in onDestroy. It is local, so only this app's broadcasts reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mediaChoiceReceiver, IntentFilter(BROADCAST_ACTION))
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mediaChoiceReceiver)
        super.onDestroy()
    }

    /**
     * The when only triggers the back action for the home button. Every item, home included, is
     * then passed to super, whose return value is the result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            else -> null
        }.run { super.onOptionsItemSelected(item) }

    fun showMediaChoiceSheet() {
        val mediaChoiceSheetFragment = PictureChoiceSheet.newInstance()

        mediaChoiceSheetFragment.show(
            supportFragmentManager, "VideoOrPictureChoiceBottomSheetFragment"
        )
    }

    /**
     * The body runs on the main thread because it touches views. Any exception it throws is
     * reported by the handler as a toast rather than crashing.
     */
    fun handleImageRequest(intent: Intent?) {
        GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            Toast.makeText(this@AddPoiPartenaireActivity, "Une erreur s'est produite", Toast.LENGTH_SHORT).show()
        }) {
            // The gallery result is tested first. So a gallery pick wins even when
            // currentImagePath is still set from an earlier camera capture.
            if (intent?.data != null) { // Image chosen from Gallery
                mediaReady = true
                isUriSource = true
                photoUri = intent.data
                // A Uri without a path throws here, and the coroutine handler turns that into the
                // error toast.
                imageUriPath = photoUri?.path!!
                Glide.with(this@AddPoiPartenaireActivity)
                    .load(photoUri)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(CenterCrop(), RoundedCorners(25))
                    .into(imagePartenaire)
            } else if (!currentImagePath.isNullOrEmpty()) { // Image taken from Camera
                mediaReady = true
                // This makes uploadToServer read currentImagePath directly instead of resolving
                // photoUri through ImageFileResolver.
                isUriSource = false
                // The file is always the fixed temp file from createTempImageUri. A later capture
                // overwrites it.
                imageFile = File(currentImagePath)
                photoUri = Uri.fromFile(imageFile)
                Glide.with(this@AddPoiPartenaireActivity)
                    .load(photoUri)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(CenterCrop(), RoundedCorners(25))
                    .into(imagePartenaire)
            } else {
                // Clearing mediaReady means a failed capture leaves save on the no-image path.
                mediaReady = false
                Snackbar.make(coordinator, R.string.take_picture_error, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    fun observeSaveResult() {
        viewModel.saveResult().observe(this, Observer { result: Boolean ->
            save.hideLoader()
            when (result) {
                true -> {
                    finish()
                }

                false -> Snackbar.make(coordinator, R.string.generic_error, Snackbar.LENGTH_LONG).show()
            }
        })
    }

    /**
     * The file lives in the app-specific DCIM directory under one fixed name. It is deleted and
     * recreated each time, so at most one temp capture exists.
     */
    private fun createTempImageUri(): Uri {
        val dcimPath = getExternalFilesDir(Environment.DIRECTORY_DCIM).toString()
        var file = File(dcimPath)
        file.mkdirs()
        file = File(file, "Image_Tmp.jpg")

        if (file.exists()) {
            file.delete() // Remove the previous temporary image before creating a new one.
        }

        file.createNewFile()

        // The authority is the package string followed by the file_provider_name resource. It must
        // match a FileProvider declared for the app, or getUriForFile throws.
        photoUri = FileProvider
            .getUriForFile(
                this,
                "com.dalrelio.weza" + getString(R.string.file_provider_name),
                file
            )

        // Saving the absolute path lets the camera branch and uploadToServer reach the file
        // without resolving the content Uri.
        currentImagePath = file.absolutePath

        return photoUri as Uri
    }

    private fun uploadToServer(location: WezaLocation) {
        // The source file is resolved on the calling thread before the coroutine starts. The
        // exception handler below therefore covers only compress and upload.
        val sourceFile: File =
            if (isUriSource) File(ImageFileResolver.resolveFile(this@AddPoiPartenaireActivity, photoUri!!)!!)
            else File(currentImagePath)

        GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            save.hideLoader()
            Toast.makeText(
                this@AddPoiPartenaireActivity,
                R.string.error_occureed_try,
                Toast.LENGTH_LONG
            ).show()
        }) {
            // Compresses into a new file. A null result falls through to the run block below,
            // which shows the picture error and re-enables save.
            imageFile = ImageUploader.compress(this@AddPoiPartenaireActivity, sourceFile.absolutePath)
            imageFile?.apply {
                ImageUploader.upload(
                    this@AddPoiPartenaireActivity,
                    Uri.fromFile(this),
                    "partners/",
                    "partners_",
                    "com.dalrelio.weza_${System.currentTimeMillis()}",
                    object : ImageUploader.Callback {
                        // The loader is hidden so the user can try saving again.
                        override fun onUploadFailed() {
                            Snackbar.make(
                                coordinator, R.string.take_picture_error,
                                Snackbar.LENGTH_LONG
                            ).show()
                            save.hideLoader()
                        }

                        // The loader is left running here. It is hidden only when the observer in
                        // observeSaveResult receives the save outcome.
                        override fun onUploadSuccess(imageSecureUrl: String) {
                            viewModel.addPoiPartenaire(
                                title.text.toString(),
                                url.text.toString(),
                                description.text.toString(),
                                imageSecureUrl,
                                location
                            )
                        }
                    }
                )
            } ?: run {
                Snackbar.make(
                    coordinator, R.string.take_picture_error,
                    Snackbar.LENGTH_LONG
                ).show()
                save.hideLoader()
            }
        }
    }
}
