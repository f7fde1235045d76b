/*
 * Tests that AnrReporter.sendAnrReports uploads stored ANR reports in one batch and deletes the
 * files it sent when the upload succeeds. ShadowReportUpload replaces
 * InstrumentUtility.sendReports, recording each batch in sent and answering success at once. The
 * test writes six complete reports and one with only a timestamp, then checks the size of the
 * batch and which files remain.
 */
package unnamed

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.instrument.InstrumentUtility
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Facebook's server is out of reach: its answer to the report upload comes from ShadowReportUpload. The shadow needs
 * its own sandbox, where the backend stand-in of Host (already bound in the shared one) is not started.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [AnrReporterTest.ShadowReportUpload::class], instrumentedPackages = ["com.facebook.internal.instrument.InstrumentUtility"])
class AnrReporterTest {
    @Implements(InstrumentUtility::class)
    class ShadowReportUpload {
        companion object {
            /**
             * Shared across calls, so single() below also proves there was exactly one upload.
             */
            val sent = ArrayList<JSONArray>()

            @JvmStatic
            @Implementation
            fun sendReports(key: String?, reports: JSONArray, callback: GraphRequest.Callback?) {
                sent.add(reports)
                // The success answer is what lets the reporter delete the sent files.
                callback?.onCompleted(GraphResponse(GraphRequest(), null, "", JSONObject().put("success", true)))
            }
        }
    }

    @Test
    fun sendsAtMostFiveValidReportsAndClearsThemOnSuccess() {
        // The SDK is initialized with the test application before any report file is written.
        FacebookSdk.sdkInitialize(ApplicationProvider.getApplicationContext<Application>())
        for (t in 1..6) {
            InstrumentUtility.writeFile("anr_log_$t.json", JSONObject().put("timestamp", t).put("reason", "r").put("callstack", "at x$t").toString())
        }
        // This report has no reason or callstack, so it is not sent and its file stays.
        InstrumentUtility.writeFile("anr_log_9.json", JSONObject().put("timestamp", 9).toString())
        AnrReporter.sendAnrReports()
        val sent = ShadowReportUpload.sent.single()
        assertEquals(5, sent.length())
        val left = InstrumentUtility.listAnrReportFiles().map { it.name }
        assertTrue("anr_log_9.json" in left)
        // Each sent callstack "at xN" gives back N and so its file name; none of the sent files
        // may remain.
        for (i in 0 until 5) {
            assertFalse("anr_log_${JSONObject(sent.getString(i)).getString("callstack").removePrefix("at x")}.json" in left)
        }
    }
}
