/*
 * Stores user session flags, an OAuth token and pending validity-notification data in one private
 * SharedPreferences file named by a string resource. Each property reads its key on every get.
 * Each setter writes with apply(), which updates memory at once and saves to disk in the
 * background.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.dalrelio.weza.R

class UserPreferences(val context: Context) {
    private val preferences = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE)

    /**
     * Key strings, odd spellings included, must stay as they are, or values saved under the old
     * keys are no longer read.
     */
    var oauthToken : String
        get() = preferences.getString("oauth_token", "")!!
        set(value) {
            preferences.edit().putString("oauth_token", value).apply()
        }

    var isAdminUser : Boolean
        get() = preferences.getBoolean("is_admin_usr", false)
        set(value) {
            preferences.edit().putBoolean("is_admin_usr", value).apply()
        }
    /**
     * Unlike the other flags, this one defaults to true when never set.
     */
    var isAnonymousUser : Boolean
        get() = preferences.getBoolean("is_anonymous_user", true)
        set(value) {
            preferences.edit().putBoolean("is_anonymous_user", value).apply()
        }

    var isAlreadyConnected : Boolean
        get() = preferences.getBoolean("allready_connected_pref_key", false)
        set(value) {
            preferences.edit().putBoolean("allready_connected_pref_key", value).apply()
        }

    var isAlreadySendPoi : Boolean
        get() = preferences.getBoolean("is_already_send_poi", false)
        set(value) {
            preferences.edit().putBoolean("is_already_send_poi", value).apply()
        }

    var isFbConnected : Boolean
        get() = preferences.getBoolean("is_fb_connexnion", false)
        set(value) {
            preferences.edit().putBoolean("is_fb_connexnion", value).apply()
        }

    var olcCarambar : String
        get() = preferences.getString("olc_carambar", "")!!
        set(value) {
            preferences.edit().putString("olc_carambar", value).apply()
        }


    /**
     * The validity-notification values are only read here. Absent keys give false, empty strings
     * and type 0.
     */
    val needToShowValidityNotification: Boolean
        get() = preferences.getBoolean("NEED_TO_SHOW_VALIDITY_NOTIFICATION", false)
    val validityNotificationPoiTime: String
        get() = preferences.getString("VALIDITY_NOTIFICATION_POI_TIME", "")!!
    val validityNotificationPoiType: Int
        get() = preferences.getInt("VALIDITY_NOTIFICATION_POI_TYPE", 0)
    val validityNotificationPoiUid: String
        get() = preferences.getString("VALIDITY_NOTIFICATION_POI_UID", "")!!
    val validityNotificationPoiImageUrl: String
        get() = preferences.getString("VALIDITY_NOTIFICATION_POI_IMAGE_URL", "")!!

    fun clearValidityNotification() {
        // All five keys are removed through one editor and one apply, so they vanish together and
        // the getters above return their defaults.
        val editor = preferences.edit()
        editor.remove("NEED_TO_SHOW_VALIDITY_NOTIFICATION")
        editor.remove("VALIDITY_NOTIFICATION_POI_UID")
        editor.remove("VALIDITY_NOTIFICATION_POI_TIME")
        editor.remove("VALIDITY_NOTIFICATION_POI_IMAGE_URL")
        editor.remove("VALIDITY_NOTIFICATION_POI_TYPE")
        editor.apply()
    }

}
