/*
 * Each kind carries the label and icon resources shown for a result, so a caller reads both from
 * the value instead of branching on the kind.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dalrelio.weza.R

/** Kind of a search result: a city of the fixed list, a geocoded place, or nothing found. */
enum class ResultType(@StringRes val labelResId: Int, @DrawableRes val iconResId: Int) {
    CITY(R.string.result_type_city, R.drawable.ic_result_city),
    SPECIFIC(R.string.result_type_specific, R.drawable.ic_result_specific),
    SPECIFIC_NO_DATA(R.string.result_type_no_data, R.drawable.ic_result_no_data)
}
