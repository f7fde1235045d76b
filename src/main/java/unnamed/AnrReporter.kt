package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException

object AnrReporter {
    private val uploadStarted = AtomicBoolean(false)

    @JvmStatic
    @Synchronized
    fun start() {
        if (CrashGuard.isDisabled(AnrReporter::class.java)) {
            return
        }
        try {
            // getAndSet lets the upload run at most once; the flag stays set even if a later step
            // throws.
            if (uploadStarted.getAndSet(true)) {
                return
            }
            if (Config.isAnrEnabled()) {
                sendAnrReports()
            }
            Tasks.execute()
        } catch (t: Throwable) {
            CrashGuard.handleError(t, AnrReporter::class.java)
        }
    }

    @JvmStatic
    fun sendAnrReports() {
        if (CrashGuard.isDisabled(AnrReporter::class.java)) {
            return
        }
        try {
            if (Flags.isAnrBlocked()) {
                return
            }
            val files = ReportStore.listReportFiles()
            val reports = ArrayList<Report>(files.size)
            for (file in files) {
                val report = Report.Builder.fromFile(file)
                reports.add(report)
            }
            val availableReports = ArrayList<Report>()
            for (report in reports) {
                // Invalid reports are dropped before sorting and are never uploaded.
                if (report.isValid()) {
                    availableReports.add(report)
                }
            }
            val sorted = availableReports.sortedWith(ReportComparator)
            val array = JSONArray()
            // At most the first five sorted reports are uploaded.
            for (i in 0 until min(sorted.size, 5)) {
                array.put(sorted[i])
            }
            val callback =
                Request2.Callback { response: Response2 ->
                    try {
                        // Reports are marked only when there is no error and the json says
                        // success; a JSONException leaves them unmarked.
                        if (response.error == null) {
                            val json = response.json
                            if (json != null && json.getBoolean("success")) {
                                for (report in sorted) {
                                    report.markSent()
                                }
                            }
                        }
                    } catch (e: JSONException) {
                    }
                }
            ReportStore.upload("anr_reports", array, callback)
        } catch (t: Throwable) {
            CrashGuard.handleError(t, AnrReporter::class.java)
        }
    }

    object ReportComparator : Comparator<Report> {
        override fun compare(o1: Report, o2: Report): Int = o1.compareTo(o2)
    }
}
