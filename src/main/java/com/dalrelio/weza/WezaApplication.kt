/*
 * Application subclass that runs process-wide setup once in onCreate: dependency injection first,
 * then vector drawable compat, a VM policy, Cloudinary's MediaManager and the notification
 * channel. It also acts as the HasAndroidInjector that Dagger's Android support asks for the
 * injector used on framework classes.
 */
package com.dalrelio.weza

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.StrictMode
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import com.cloudinary.android.MediaManager
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import unnamed.AppInjector
import dagger.android.HasAndroidInjector

class WezaApplication : MultiDexApplication(), HasAndroidInjector {

    companion object {
        /**
         * Public so notifications built elsewhere can target this channel.
         */
        val channelId = "weza_two_hour_notify"
        private val channelName = "Fin de validité de point"
        private val channelDescription = "Fin de validité de point"
    }

    /**
     * Lateinit and filled by injection, so androidInjector() throws
     * UninitializedPropertyAccessException if it is read before that.
     */
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): DispatchingAndroidInjector<Any> = androidInjector

    public fun createNotificationChannel() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26, so on older devices this method does
        // nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            var channel = notificationManager.getNotificationChannel(channelId)
            // Because of this lookup, repeat calls do nothing, and an existing channel keeps its
            // current settings.
            if (channel == null) {
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                channel = NotificationChannel(channelId, channelName, importance)
                channel.description = channelDescription
                channel.enableLights(true)
                channel.enableVibration(true)
                notificationManager.createNotificationChannel(channel)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Initialize Dependency Injection
        AppInjector.init(this)

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        StrictMode.setVmPolicy(
            StrictMode.VmPolicy.Builder()
                .build()
        )
        MediaManager.init(this, hashMapOf("cloud_name" to "YOUR_CLOUD_NAME", "upload_prefix" to getString(R.string.upload_prefix)))

        createNotificationChannel()
    }
}
