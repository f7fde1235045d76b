/*
 * Uploads stored ANR reports once per process, then starts ANR detection. start sends reports only
 * when automatic app-event logging is enabled. sendAnrReports loads report files, keeps the valid
 * ones, sorts them and uploads at most five, clearing reports after a success reply. Both methods
 * return early while CrashShieldHandler marks this object as crashing, and both pass every
 * throwable to it.
 */
package unnamed

import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.Utility
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.instrument.anrreport.ANRDetector
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException

object AnrReporter {
    private val uploadStarted = AtomicBoolean(false)

    @JvmStatic
    @Synchronized
    fun start() {
        if (CrashShieldHandler.isObjectCrashing(AnrReporter::class.java)) {
            return
        }
        try {
            // The flag is set before any work is done, so later calls return here even if the
            // first upload threw.
            if (uploadStarted.getAndSet(true)) {
                return
            }
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                sendAnrReports()
            }
            ANRDetector.start()
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, AnrReporter::class.java)
        }
    }

    @JvmStatic
    fun sendAnrReports() {
        if (CrashShieldHandler.isObjectCrashing(AnrReporter::class.java)) {
            return
        }
        try {
            if (Utility.isDataProcessingRestricted) {
                return
            }
            val files = InstrumentUtility.listAnrReportFiles()
            val reports = ArrayList<InstrumentData>(files.size)
            for (file in files) {
                val report = InstrumentData.Builder.load(file)
                reports.add(report)
            }
            val availableReports = ArrayList<InstrumentData>()
            for (report in reports) {
                if (report.isValid) {
                    availableReports.add(report)
                }
            }
            // The order comes from InstrumentData.compareTo through ReportComparator. For example,
            // eight valid reports send only the first five of the sorted list, and zero files
            // still send an empty array.
            val sorted = availableReports.sortedWith(ReportComparator)
            val array = JSONArray()
            for (i in 0 until min(sorted.size, 5)) {
                array.put(sorted[i])
            }
            val callback =
                GraphRequest.Callback { response: GraphResponse ->
                    try {
                        if (response.error == null) {
                            val json = response.jsonObject
                            // Reports are cleared only when there is no error and success is true.
                            // A reply without a boolean success key throws JSONException, which is
                            // swallowed, so nothing is cleared.
                            if (json != null && json.getBoolean("success")) {
                                for (report in sorted) {
                                    report.clear()
                                }
                            }
                        }
                    } catch (e: JSONException) {
                    }
                }
            InstrumentUtility.sendReports("anr_reports", array, callback)
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, AnrReporter::class.java)
        }
    }

    object ReportComparator : Comparator<InstrumentData> {
        override fun compare(o1: InstrumentData, o2: InstrumentData): Int = o1.compareTo(o2)
    }
}
