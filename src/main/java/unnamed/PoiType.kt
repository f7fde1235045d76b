/*
 * Maps a weather type between three forms: the numeric id posted and read back, the new-point
 * sheet's mode and icon position, and the label and icon resources shown for it. typeFor turns a
 * choice in the sheet into a type, and fromWeather turns a stored id back into one. Both fall back
 * to NONE instead of throwing, so callers always get resources to display.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dalrelio.weza.R

/**
 * The weather of a point. typeId is what is posted and comes back as WeatherPoi.weather. Modes of
 * the new-point sheet: 0 day, 1 night, 2 special (one type only).
 */
enum class PoiType(val typeId: Int, @StringRes val labelRes: Int, @DrawableRes val iconRes: Int) {
    /**
     * NONE is the fallback for both lookups; fromWeather(-1) also returns it because it matches
     * its own id.
     */
    NONE(-1, R.string.weahter_place, R.drawable.meteo_soleil_sans_fond),
    SUNNY(1, R.string.soleil, R.drawable.ic_poi_sunny),
    CLOUDY(2, R.string.poi_type_cloudy, R.drawable.ic_poi_cloudy),
    RAINY(3, R.string.poi_type_rainy, R.drawable.ic_poi_rainy),
    STORM(4, R.string.poi_type_storm, R.drawable.ic_poi_storm),
    WINDY(5, R.string.poi_type_windy, R.drawable.ic_poi_windy),
    MIST(6, R.string.poi_type_mist, R.drawable.ic_poi_mist),
    NIGHT_CLEAR(7, R.string.poi_type_night_clear, R.drawable.ic_poi_night_clear),
    NIGHT_CLOUDY(8, R.string.poi_type_night_cloudy, R.drawable.ic_poi_night_cloudy),
    NIGHT_RAINY(9, R.string.poi_type_night_rainy, R.drawable.ic_poi_night_rainy),
    NIGHT_STORM(10, R.string.poi_type_night_storm, R.drawable.ic_poi_night_storm),
    NIGHT_WINDY(11, R.string.poi_type_night_windy, R.drawable.ic_poi_night_windy),
    NIGHT_MIST(12, R.string.poi_type_night_mist, R.drawable.ic_poi_night_mist),
    RAINBOW(13, R.string.poi_type_rainbow, R.drawable.ic_poi_rainbow);

    companion object {
        /**
         * Rows are modes and columns are the sheet's icons in order. For example, mode 1 with
         * index 3 reads byMode[1][2], which is NIGHT_RAINY. Row 2 has one entry, so mode 2 with
         * index 2 gives NONE, and so does mode 3.
         */
        private val byMode = arrayOf(
            arrayOf(SUNNY, CLOUDY, RAINY, STORM, WINDY, MIST),
            arrayOf(NIGHT_CLEAR, NIGHT_CLOUDY, NIGHT_RAINY, NIGHT_STORM, NIGHT_WINDY, NIGHT_MIST),
            arrayOf(RAINBOW)
        )

        /** index is the icon's place in the sheet, 1 to 6; NONE where the mode has no such icon. */
        fun typeFor(mode: Int, index: Int): PoiType = byMode.getOrNull(mode)?.getOrNull(index - 1) ?: NONE

        /**
         * Scans all values on every call and the first matching id wins; ids with no match, such
         * as 0 or 14, return NONE.
         */
        fun fromWeather(weather: Int): PoiType = values().firstOrNull { it.typeId == weather } ?: NONE
    }
}
