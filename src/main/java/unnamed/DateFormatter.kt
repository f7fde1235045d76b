/*
 * Formats and parses dates with a new SimpleDateFormat on every call, so no formatter state is
 * shared between threads. The wire pattern uses Locale.US, while the display formats follow the
 * device locale.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {
    // Same pattern as RetrofitApiBuilder's DATE_PATTERN
    private const val DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ"

    /** A date as sent in a URL path. */
    fun formatDate(date: Date): String = SimpleDateFormat(DATE_PATTERN, Locale.US).format(date)

    fun format(date: Date): String = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(date)

    fun formatTime(date: Date): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)

    /**
     * Throws ParseException when the text does not match the pattern.
     */
    fun parse(value: String): Date = SimpleDateFormat(DATE_PATTERN, Locale.US).parse(value)!!
}
