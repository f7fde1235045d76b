/*
 * Downloads uriStr into destFile on a background thread, then calls the listener on the UI thread
 * only if the copy finished. doInBackground hands off to downloadFile, whose true, false or null
 * result reaches onPostExecute and then deliverResult. Each method first asks CrashShieldHandler
 * whether this object is disabled, and sends any Throwable to it instead of throwing, returning
 * null or nothing.
 */
package unnamed

import android.os.AsyncTask
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL

class FileDownloadTask(
        private val uriStr: String,
        private val destFile: File,
        private val onSuccess: OnDownloadSuccessListener
) : AsyncTask<Any, Any, Boolean>() {

    interface OnDownloadSuccessListener {
        fun onFileReady(file: File)
    }

    override fun doInBackground(vararg urls: Any): Boolean? {
        if (CrashShieldHandler.isObjectCrashing(this)) return null
        try {
            if (CrashShieldHandler.isObjectCrashing(this)) return null
            // Each argument given to execute must be a String, or the cast throws, is reported to
            // CrashShieldHandler and yields null.
            return downloadFile(*urls.map { it as String }.toTypedArray())
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, this)
            return null
        }

    }

    override fun onPostExecute(result: Boolean?) {
        if (CrashShieldHandler.isObjectCrashing(this)) return
        try {
            if (CrashShieldHandler.isObjectCrashing(this)) return
            // A null result, as returned after a crash-shield exit, makes the !! throw, which is
            // reported below so the listener is never called.
            deliverResult(result!!)
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, this)
        }

    }

    fun deliverResult(success: Boolean) {
        if (CrashShieldHandler.isObjectCrashing(this)) return
        try {
            if (CrashShieldHandler.isObjectCrashing(this)) return
            // A failed download leaves the listener uncalled; there is no failure callback.
            if (!success) return
            onSuccess.onFileReady(destFile)
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, this)
        }

    }

    fun downloadFile(vararg args: String): Boolean? {
        if (CrashShieldHandler.isObjectCrashing(this)) return null
        try {
            if (CrashShieldHandler.isObjectCrashing(this)) return null
            try {
                val yourUrl = URL(uriStr)
                val inputStream = DataInputStream(yourUrl.openStream())
                try {
                    val dos = DataOutputStream(FileOutputStream(destFile))
                    try {
                        inputStream.copyTo(dos)
                        dos.flush()
                    } finally {
                        dos.close()
                    }
                } finally {
                    inputStream.close()
                }
                return true
            } catch (e: Exception) {
                return false
            }

        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, this)
            return null
        }

    }
}
