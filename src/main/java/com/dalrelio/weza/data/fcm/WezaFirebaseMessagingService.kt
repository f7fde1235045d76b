/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications that open
 * HomeActivity when tapped. onMessageReceived sends messages that carry only a notification
 * payload to sendWEZAMarketingNotification and everything else to sendNotification, which builds
 * like or validity texts from the data map. Both builders try to download an image with
 * getBitmapFromURL when one is given. A decoded image is shown as a big picture; otherwise a
 * bundled icon converted by drawableToBitmap is used. Every notification is posted with id 0, so
 * each one replaces whichever notification from this service is still shown. Validity messages are
 * also saved to shared preferences and broadcast with the HomeActivity.NOTIFICATION_FILTER action.
 */
package com.dalrelio.weza.data.fcm

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dalrelio.weza.R
import com.dalrelio.weza.WezaApplication
import com.dalrelio.weza.screen.home.HomeActivity
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import unnamed.DateFormatter

class WezaFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Reads type, date, image_url, poi_uid and poi_type from the data map, picks title, body and
     * icon for a like or validity message, and posts the notification. For validity messages it
     * then records the poi in preferences and broadcasts the message.
     */
    private fun sendNotification(remoteMessage: RemoteMessage) {

        val intent = Intent(this, HomeActivity::class.java)

        // CLEAR_TOP with SINGLE_TOP reuses a HomeActivity already at the top of the task,
        // delivering the intent to it instead of stacking a new copy, and closes any activities
        // above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // The whole RemoteMessage travels as a Parcelable extra, so the tapped activity receives
        // the original data map.
        intent.putExtra(HomeActivity.NOTIFICATION_DATA_EXTRA, remoteMessage)

        val channelId = WezaApplication.channelId
        // type "100" is the validity notification, anything else is a like notification
        val isLikeNotification = !remoteMessage.getData()["type"].equals("100");
        var notificationTitle = ""
        // A missing date key yields an empty string. A present value is passed through
        // DateFormatter.parse and formatTime, and the result becomes the format argument of the
        // title.
        val date = remoteMessage.getData()["date"]?.let {
            val parsedDate = DateFormatter.parse(it);
            DateFormatter.formatTime(parsedDate)
        } ?: "";
        val picture = remoteMessage.getData()["image_url"]
        var poiUId: String? = "";
        var type = 0;

        // Both branches use request code 0, so matching intents share one PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one with this message. From M
        // onward it is also immutable and one-shot.
        val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(
                this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            );
        } else {
            PendingIntent.getActivity(
                this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        val notificationManager: NotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val defaultSoundUri: Uri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        var notificationBody = ""
        val icon: Drawable;
        if (isLikeNotification) {
            // For example, a date present in the message gives
            // getString(notification_point_like_title, time), while a missing or empty one falls
            // back to the variant without a time.
            notificationTitle = if(!date.isNullOrEmpty()) {
                getString(R.string.notification_point_like_title, date);
            } else {
                getString(R.string.notification_point_like_title_time_empty);
            }
            notificationBody = getString(R.string.notification_point_like_message);
            // This icon only appears as the large icon when no downloaded picture is available.
            icon = ContextCompat.getDrawable(applicationContext, R.drawable.ic_notif_like)!!;
        } else {
            notificationTitle = if(!date.isNullOrEmpty()) {
                getString(R.string.notification_point_validity_title, date);
            } else {
                getString(R.string.notification_point_validity_title_time_empty);
            }
            notificationBody = getString(R.string.notification_point_validity_message);
            icon = ContextCompat.getDrawable(applicationContext, R.drawable.ic_notif_valid)!!;
        }

        if (remoteMessage.getData() != null) {
            poiUId = remoteMessage.getData()["poi_uid"];
            val strPoiType = remoteMessage.getData()["poi_type"]
            // poi_type is converted only when non-empty; a missing or empty value leaves type at
            // 0, which is what gets stored for validity messages.
            type = if (!strPoiType.isNullOrEmpty()) strPoiType.toInt() else 0;
        }

        // Three outcomes share the same builder settings: no image_url gives the bundled icon, a
        // decoded picture gives a BigPictureStyle notification, and a failed download or decode
        // falls back to the bundled icon.
        if (picture.isNullOrEmpty()) {
            val notificationBuilder = NotificationCompat.Builder(applicationContext, channelId)
                .setSmallIcon(R.drawable.ic_logo_weza_white)
                .setLargeIcon(drawableToBitmap(icon))
                .setContentTitle(notificationTitle)
                .setWhen(System.currentTimeMillis())
                .setContentText(notificationBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
            notificationManager.notify(0, notificationBuilder.build())
        } else {
            // The download runs synchronously inside this callback. A null result means the URL
            // could not be opened or read, or the bytes could not be decoded.
            val bitmapPicture = getBitmapFromURL(picture);
            if (bitmapPicture != null) {
                val notificationBuilder = NotificationCompat.Builder(applicationContext, channelId)
                    .setSmallIcon(R.drawable.ic_logo_weza_white)
                    .setContentTitle(notificationTitle)
                    .setWhen(System.currentTimeMillis())
                    .setContentText(notificationBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent)
                // The picture serves as the collapsed large icon and, through BigPictureStyle, as
                // the expanded image. bigLargeIcon(null) removes the large icon once the
                // notification is expanded, so the picture is not shown twice.
                notificationBuilder.setLargeIcon(bitmapPicture)
                    .setStyle(
                        NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmapPicture)
                            .bigLargeIcon(null)
                    );
                notificationManager.notify(0, notificationBuilder.build())
            } else {
                val notificationBuilder = NotificationCompat.Builder(applicationContext, channelId)
                    .setSmallIcon(R.drawable.ic_logo_weza_white)
                    .setLargeIcon(drawableToBitmap(icon))
                    .setContentTitle(notificationTitle)
                    .setWhen(System.currentTimeMillis())
                    .setContentText(notificationBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent)
                notificationManager.notify(0, notificationBuilder.build())
            }
        }

        // Only validity messages are persisted and broadcast; a like notification is finished once
        // it has been posted.
        if (!isLikeNotification) {
            // needs to store that this is the validity notification poi
            val sharedPref = getSharedPreferences(
                getString(R.string.preference_file_key),
                Context.MODE_PRIVATE
            );

            // Each key gets its own edit() and apply(), each written asynchronously. A missing
            // image_url or poi_uid is written as null, which SharedPreferences treats as removing
            // the key, while a missing date is stored as an empty string.
            sharedPref.edit().putInt("VALIDITY_NOTIFICATION_POI_TYPE", type).apply();
            sharedPref.edit().putString("VALIDITY_NOTIFICATION_POI_IMAGE_URL", picture).apply();
            sharedPref.edit().putString("VALIDITY_NOTIFICATION_POI_TIME", date).apply();
            sharedPref.edit().putString("VALIDITY_NOTIFICATION_POI_UID", poiUId).apply();
            sharedPref.edit().putBoolean("NEED_TO_SHOW_VALIDITY_NOTIFICATION", true).apply();
            // The broadcast carries the same RemoteMessage extra as the tap intent and is sent
            // through Context.sendBroadcast.
            val localIntent =
                Intent(HomeActivity.NOTIFICATION_FILTER)
                    .putExtra(HomeActivity.NOTIFICATION_DATA_EXTRA, remoteMessage)
            sendBroadcast(localIntent)
        }


    }


    /**
     * Posts a notification from a notification-only payload. Unlike sendNotification, the tap
     * intent carries no extras, the app logo is the fallback large icon, and nothing is stored or
     * broadcast. A null title or body is passed straight to the builder.
     */
    private fun sendWEZAMarketingNotification(
        notificationTitle: String?,
        notificationBody: String?,
        picture: Uri?
    ) {

        val intent = Intent(this, HomeActivity::class.java)

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

        val channelId = WezaApplication.channelId

        val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(
                this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getActivity(
                this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        val notificationManager: NotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val defaultSoundUri: Uri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val icon = ContextCompat.getDrawable(applicationContext, R.drawable.ic_logo_weza_sans_ombre)!!
        // A null image URI gives the logo-only notification. Otherwise the URI string is
        // downloaded, and the logo is used again if that yields no bitmap.
        if (picture == null) {
            val notificationBuilder = NotificationCompat.Builder(applicationContext, channelId)
                .setSmallIcon(R.drawable.ic_logo_weza_white)
                .setLargeIcon(drawableToBitmap(icon))
                .setContentTitle(notificationTitle)
                .setWhen(System.currentTimeMillis())
                .setContentText(notificationBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
            notificationManager.notify(0, notificationBuilder.build())
        } else {
            val bitmapPicture = getBitmapFromURL(picture.toString());
            if (bitmapPicture != null) {
                val notificationBuilder = NotificationCompat.Builder(applicationContext, channelId)
                    .setSmallIcon(R.drawable.ic_logo_weza_white)
                    .setContentTitle(notificationTitle)
                    .setWhen(System.currentTimeMillis())
                    .setContentText(notificationBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent)
                notificationBuilder.setLargeIcon(bitmapPicture)
                    .setStyle(
                        NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmapPicture)
                            .bigLargeIcon(null)
                    );
                notificationManager.notify(0, notificationBuilder.build())
            } else {
                val notificationBuilder = NotificationCompat.Builder(applicationContext, channelId)
                    .setSmallIcon(R.drawable.ic_logo_weza_white)
                    .setLargeIcon(drawableToBitmap(icon))
                    .setContentTitle(notificationTitle)
                    .setWhen(System.currentTimeMillis())
                    .setContentText(notificationBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent)
                notificationManager.notify(0, notificationBuilder.build())
            }
        }

    }

    /**
     * Opens an HttpURLConnection, decodes the response body into a Bitmap, and disconnects in
     * finally once the connection exists. Returns null on any IOException, which includes a
     * malformed URL, and also when BitmapFactory cannot decode the bytes. Other exception types
     * propagate to the caller, and the call blocks until the download ends.
     */
    fun getBitmapFromURL(strURL: String?): Bitmap? {
        return try {
            val url = URL(strURL)
            val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
            try {
                connection.setDoInput(true)
                connection.connect()
                val input: InputStream = connection.getInputStream()
                // use closes the stream even when decoding throws; decodeStream returns null
                // rather than throwing for bytes it cannot decode.
                input.use { BitmapFactory.decodeStream(it) }
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            null
        }
    }

    /**
     * A notification payload with a null or empty data map goes to the marketing builder with the
     * payload's title, body and imageUrl. Any message with data, or with neither part, goes to
     * sendNotification. For example, a message with data {type: "100"} plus a notification part
     * still takes the sendNotification path and becomes a validity notification.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        if (remoteMessage.data.isNullOrEmpty() && remoteMessage.notification != null) {
            val notificationTitle = remoteMessage.notification!!.title
            val notificationBody = remoteMessage.notification!!.body
            sendWEZAMarketingNotification(
                notificationTitle,
                notificationBody,
                (remoteMessage.notification!!.imageUrl)
            )
        } else {
            sendNotification(remoteMessage)
        }
    }

    override fun onNewToken(token: String) {

        super.onNewToken(token)
    }

    companion object {
        /**
         * Returns a BitmapDrawable's own bitmap directly. Any other drawable is rendered onto a
         * new ARGB_8888 bitmap at its intrinsic size, so it must report positive intrinsic width
         * and height, since createBitmap rejects zero or negative sizes.
         */
        fun drawableToBitmap(drawable: Drawable): Bitmap {
            if (drawable is BitmapDrawable) {
                return drawable.getBitmap()
            }
            val bitmap: Bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            // The bounds cover the whole canvas, so the drawable is drawn at exactly its intrinsic
            // size; for example, a 48x48 vector becomes a 48x48 bitmap.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }
    }
}
