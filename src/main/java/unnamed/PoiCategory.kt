/*
 * Maps point-of-interest categories to an integer code, title and icon resources, an animation
 * file and a marker colour. fromCode turns a stored code back into a category.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dalrelio.weza.R

enum class PoiCategory(val code: Int, @StringRes val titleRes: Int, @DrawableRes val iconRes: Int, @DrawableRes val mapIconRes: Int, val animationFile: String) {
    /**
     * NONE has code -1, so fromCode(-1) and any unknown code both give NONE.
     */
    NONE(-1, R.string.soleil, R.drawable.meteo_soleil_sans_fond, R.drawable.ic_soleil_map,"lottie_sun.json"),
    CINEMA(0, R.string.cinema, R.drawable.ic_cinema, R.drawable.ic_cinema,"lottie_sun.json"),
    HOTEL(1, R.string.hotel, R.drawable.ic_cinema, R.drawable.ic_cinema,"lottie_sun.json"),
    RESTAURANT(2, R.string.restaurant, R.drawable.ic_cinema, R.drawable.ic_cinema,"lottie_sun.json");

    /** Colour of the category's partner marker on the map. */
    fun getColorHex(): String = when (this) {
        NONE -> "#FFB300"
        CINEMA -> "#8E24AA"
        HOTEL -> "#1E88E5"
        RESTAURANT -> "#E53935"
    }

    companion object{
        fun fromCode(value: Int): PoiCategory {
            // A code that matches no category yields NONE.
            return values().firstOrNull { it.code == value } ?: NONE
        }
    }
}
