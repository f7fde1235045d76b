/*
 * Checks two pieces built on the Facebook SDK. AnalyticsSetup.init should switch on exactly the
 * SDK features whose gatekeepers are on, and FileDownloadTask should download a URL into a file.
 * Host.start runs before each test so the SDK and app context are ready. The gatekeeper test
 * writes the SDK's cached gatekeeper answer into shared preferences and clears the runtime cache
 * so that this answer is the one read. It then reads each manager's private enabled flag by
 * reflection. The download test serves files from a local HTTP server on a free port and always
 * stops it in a finally block.
 */
package unnamed

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.facebook.FacebookSdk
import com.facebook.appevents.eventdeactivation.EventDeactivationManager
import com.facebook.appevents.iap.InAppPurchaseManager
import com.facebook.appevents.restrictivedatafilter.RestrictiveDataManager
import com.facebook.internal.FeatureManager.Feature
import com.facebook.internal.FetchedAppGateKeepersManager
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import weza.stub.Host

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FacebookSideTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun start() {
        Host.start(app)
    }

    /** Reads a Facebook manager's private enabled flag: the managers expose no getter. */
    private fun on(manager: Class<*>): Boolean =
        manager.getDeclaredField("enabled").apply { isAccessible = true }.get(null).let { it == true || (it as? AtomicBoolean)?.get() == true }

    @Test
    fun analyticsSetupEnablesTheFeaturesTheGateKeepersReportOn() {
        // What Facebook's server would have answered for the app's gatekeepers, where the SDK caches it.
        val gks = JSONArray()
        // Two features on and one off, so both outcomes are observed.
        mapOf(Feature.IapLogging to true, Feature.EventDeactivation to true, Feature.RestrictiveDataFiltering to false)
            .forEach { (f, v) -> gks.put(JSONObject().put("key", f.toKey()).put("value", v)) }
        // The preference key includes the SDK application id, so the entry belongs to the app the
        // SDK runs as.
        FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.internal.preferences.APP_GATEKEEPERS", 0).edit().putString(
            "com.facebook.internal.APP_GATEKEEPERS.${FacebookSdk.getApplicationId()}",
            JSONObject().put("data", JSONArray().put(JSONObject().put("gatekeepers", gks))).toString()
        ).commit()
        // Without this reset, gatekeepers already loaded at runtime could be used in place of the
        // stored ones.
        FetchedAppGateKeepersManager.resetRuntimeGateKeeperCache()
        AnalyticsSetup.init()
        // The features are enabled asynchronously, hence the wait instead of an immediate check.
        Host.waitFor { on(InAppPurchaseManager::class.java) && on(EventDeactivationManager::class.java) }
        // RestrictiveDataFiltering was reported false, so its manager must stay disabled.
        assertFalse(on(RestrictiveDataManager::class.java))
    }

    @Test
    fun fileDownloadTaskCopiesTheUrlAndCallsBackOnlyOnSuccess() {
        // Port 0 lets the system pick a free loopback port, and a backlog of 0 uses the default.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/model") { ex ->
            val body = "weights".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        // Builds the base URL from the address and port actually bound.
        val base = "http://${server.address.hostString}:${server.address.port}"
        try {
            var ready: File? = null
            val dest = File(app.cacheDir, "model")
            FileDownloadTask("$base/model", dest, object : FileDownloadTask.OnDownloadSuccessListener {
                override fun onFileReady(file: File) { ready = file }
            }).execute()
            // The listener is called asynchronously after execute, so the test waits for it.
            Host.waitFor { ready != null }
            assertEquals(dest, ready)
            assertEquals("weights", dest.readText())

            var called = false
            // No context matches /missing, so the server answers 404 and the download fails.
            val failing = FileDownloadTask("$base/missing", File(app.cacheDir, "missing"), object : FileDownloadTask.OnDownloadSuccessListener {
                override fun onFileReady(file: File) { called = true }
            })
            failing.execute()
            // get blocks until the task ends; false is its result for the failed download.
            assertEquals(false, failing.get())
            // Running queued main-looper work first means a stray success callback would already
            // have fired before the check.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertFalse(called)
        } finally {
            server.stop(0)
        }
    }
}
