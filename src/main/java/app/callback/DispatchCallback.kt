/*
 * Implements many single-method listener and callback interfaces in one class, and picks the
 * behaviour for each call from callbackType. Each branch casts target, and often the input, to the
 * one type that branch works on. The constructor must therefore pair every callbackType with a
 * target of the matching type, or the cast or a !! throws. No state is kept between calls, so any
 * call works on whatever target holds. The paths cover a gzip JSON HTTP upload, a JSON reply flag,
 * image-reader events, task completion, view class matching, completer attachment, token-response
 * parsing, message-channel handlers, IME content commit and database work.
 */
package app.callback

import android.content.ClipData
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient

import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.OnImageAvailableListener

import app.util.Checks

import b0.ItemListener
import b0.b1_2
import b0.x0_2

import b1.u0_2

import h.v0_2

import j4.ef
import j4.i2_2
import j4.u1_2

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.ScheduledFuture
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import k4.sa

import m7.d0_2
import m7.i0_2
import m7.s_2
import m7.t_2
import m7.w0_2

import n4.Reply

import org.json.JSONException
import org.json.JSONObject

import s5.x_2

import v.j0_2
import v.k0_2
import v.t2_2

/**
 * Callback shared by several listener interfaces; [callbackType] selects the branch to run
 * and [target] holds the object the branch works on.
 */
class DispatchCallback (@JvmField val callbackType: Int, @JvmField val target: Any?) : e7.BasicMessageHandler, n7.IoFunction, p0.Resolver, q.AsyncFunction,
    ItemListener, l3.CriticalSection, r4.Continuation, r4.OnCompleteListener, e7.ReplyListener, f0.ViewPredicate, OnImageAvailableListener {

    @Throws(IOException::class)
    override fun call(input: Any?): Any? {
        // Both casts throw ClassCastException if the callback was built with another target or
        // input type. The URL comes from request field a, the body from request.b, and the
        // optional header value from request.c.
        val backend = target as c3.d_2
        val request = input as c3.b_2
        val url = request.a
        val requestTag = ef.k("CctTransportBackend")
        // The log line is only built when the tag is loggable at INFO, so the format call is
        // skipped otherwise.
        if (Log.isLoggable(requestTag, Log.INFO)) {
            Log.i(requestTag, String.format("Making request to: %s", url))
        }

        val connection = request.a.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30000 ms (30 s), while the read timeout comes from the
        // backend's field g.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.g
        connection.doOutput = true

        // With redirects off, a 301, 302 or 307 reaches the check below and is returned with its
        // Location URL instead of being followed here.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"

        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.9"))

        // The body is sent gzip-compressed. Accept-Encoding lets the server reply compressed,
        // which the read path below handles.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")

        val apiKey = request.c
        // The API key header is only added when request.c is non-null.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }

        try {
            // The nested use blocks close the gzip stream before the connection stream, so the
            // gzip trailer is written before the body ends. backend.a serialises request.b into
            // the writer.
            connection.outputStream.use { os ->
                GZIPOutputStream(os).use { gzipStream ->
                    backend.a.j(request.b, BufferedWriter(OutputStreamWriter(gzipStream)))
                }
            }
        } catch (e: ConnectException) {
            // ConnectException and UnknownHostException are subclasses of IOException. They must
            // be caught before the generic IOException so they map to 500 rather than 400.
            ef.h("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return c3.c_2(500, null, 0L)
        } catch (e: UnknownHostException) {
            ef.h("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return c3.c_2(500, null, 0L)
        } catch (e: g5.b_2) {
            // An encoding failure, or any other IOException while writing the body, maps to 400
            // without reading a response.
            ef.h("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return c3.c_2(400, null, 0L)
        } catch (e: IOException) {
            ef.h("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return c3.c_2(400, null, 0L)
        }

        // Reading the status can itself throw IOException. That exception is not caught here and
        // leaves through the method's @Throws.
        val responseCode = connection.responseCode
        val statusTag = ef.k("CctTransportBackend")
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }

        ef.e("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))

        ef.e("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))

        // Only these three codes count as redirects. For example, a 308 or 303 falls through to
        // the non-200 branch and carries no URL.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val location = connection.getHeaderField("Location")
            return c3.c_2(responseCode, URL(location), 0L)
        }

        // Any other non-200 status returns without reading the body, with a null URL and 0L.
        if (responseCode != 200) {
            return c3.c_2(responseCode, null, 0L)
        }

        // The body is decompressed only when the response's Content-Encoding header is exactly
        // "gzip". Otherwise the raw stream is parsed, and both streams are closed by the nested
        // use blocks.
        return connection.inputStream.use { inputStream ->
            val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) GZIPInputStream(inputStream)
            else inputStream

            stream.use { `is` ->
                val reader = d3.m_2.a(BufferedReader(InputStreamReader(`is`)))
                // A 200 is the only path where the third result value is not 0L: it takes field a
                // of the parsed body.
                c3.c_2(responseCode, null, reader.a)
            }
        }
    }

    override fun reply(response: Any?) {
        // The target here is another DispatchCallback, whose own target must be a v0_2. That
        // object receives the final boolean.
        val keyEventCallback = target as DispatchCallback?
        var wasHandled = false
        try {
            // A null response or malformed JSON both give false. For example, {"handled":true}
            // gives true, while {} throws JSONException for the missing key and gives false.
            if (response != null) {
                val responseJSON = response as JSONObject?
                wasHandled = responseJSON!!.getBoolean("handled")
            }
        } catch (e: JSONException) {
            Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
            wasHandled = false
        }

        (keyEventCallback!!.target as v0_2).d(wasHandled)
    }

    /**
     * The item is forwarded unchanged to the wrapped listener, which must be non-null.
     */
    override fun onItem(item: b0.Item?) {
        val listener = target as ItemListener?

        listener!!.onItem(item)
    }

    override fun onImageAvailable(imageReader: ImageReaderProxy?) {
        // Branch 0 hands the latest image to field T of a t2_2. Branch 1 counts the event and
        // passes the reader on. Any other value discards an image that was acquired by mistake.
        when (callbackType) {
            0 -> {
                val cam2CallsBack = target as t2_2?
                try {
                    // Acquiring can throw IllegalStateException. It is only logged, so no image
                    // reaches T on that path.
                    val image = imageReader!!.acquireLatestImage()
                    if (image != null) {
                        cam2CallsBack!!.T.b(image)
                    }
                } catch (e: IllegalStateException) {
                    h6.a_2.d("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.message)
                }
            }

            1 -> {
                val cam1CallsBack = target as b1_2?
                synchronized(cam1CallsBack!!.S) { cam1CallsBack.U = cam1CallsBack.U + 1 }

                // The counter U is raised while holding lock S before the reader goes to i.
                // Readers of U that take the same lock see the new count.
                cam1CallsBack.i(imageReader)
            }

            else -> {
                val processorCaptureCallbacks = target as c0.h_2?

                try {
                    // This branch does not expect a new image. Any image acquired here is closed
                    // at once, and all three paths still check that T is set.
                    val image = imageReader!!.acquireLatestImage()

                    if (image != null) {
                        sa.a()
                        Checks.checkNotNull(processorCaptureCallbacks!!.T)
                        h6.a_2.a(
                            "CaptureNode",
                            "Discarding ImageProxy which was inadvertently acquired: $image"
                        )
                        image.close()
                    } else {
                        sa.a()
                        Checks.checkNotNull(processorCaptureCallbacks!!.T)
                    }
                } catch (e: IllegalStateException) {
                    sa.a()
                    Checks.checkNotNull(processorCaptureCallbacks!!.T)
                }
            }
        }
    }

    override fun onComplete(task: r4.Task?) {
        // Types 22 to 26 ignore the task and act only on target. Any other type forwards the
        // task's outcome.
        when (callbackType) {
            22 -> {
                val imInt = target as Intent?

                s5.g0_2.b(imInt!!)
            }

            23 -> {
                val kConnectionCb = target as s5.i0_2?
                kConnectionCb!!.b.setResult(null)
            }

            24 -> {
                // Cancelling with false does not interrupt the future if it is already running.
                val scheduledFuture = target as ScheduledFuture<*>?

                scheduledFuture!!.cancel(false)
            }

            25 -> {
                val closeable = target as x0_2?

                closeable!!.close()
            }

            26 -> {
                val scanner = target as k6.a_2?

                (scanner as o6.a_2).close()
            }

            else -> {
                // The default branch needs a non-null task. A successful task passes its result to
                // success, and any other outcome passes getException() to a.
                val taskCompletionSourceCallbacks = target as i7.o_2?

                if (task!!.isSuccessful()) {
                    taskCompletionSourceCallbacks!!.success(task.getResult())
                } else {
                    val exception = task.getException()
                    taskCompletionSourceCallbacks!!.a(exception)
                }
            }
        }
    }

    override fun matches(view: View?): Boolean {
        // The loop returns true at the first class the view is an instance of. An empty array
        // gives false, and a null view matches no class, since isInstance(null) is false.
        val viewClasses = target as Array<Class<*>?>?
        var matchesAnyClass = false

        for (i in viewClasses!!.indices) {
            if (viewClasses[i]!!.isInstance(view)) {
                matchesAnyClass = true
                break
            }
        }

        return matchesAnyClass
    }

    override fun e() {}

    override fun attachCompleter(completer: p0.Completer?): Any? {
        // Each branch stores or hands over the completer so the target can finish the future
        // later, and returns a descriptive label string.
        var nmCompDone: Any? = null
        when (callbackType) {
            0 -> {
                val session2Callbacks = target as v.k_2?
                val updateSessionTask = h.r0_2(session2Callbacks!!, 1, completer)

                // The completer goes into an h.r0_2 task, and that task runs on the target's
                // executor T, not on the calling thread.
                session2Callbacks.T.execute(updateSessionTask)
                nmCompDone = "updateSessionConfigAsync"
            }

            1 -> {
                throw NullPointerException()
            }

            2 -> {
                val aeControl = target as j0_2?
                aeControl!!.a = completer

                nmCompDone = "waitFor3AResult"
            }

            3 -> {
                throw NullPointerException()
            }

            5 -> {
                val waitRepeatingRequestStart = target as z.f_2?
                waitRepeatingRequestStart!!.e = completer
                // The label embeds the target's toString, so it differs for each waiting object.
                nmCompDone = "WaitForRepeatingRequestStart[$waitRepeatingRequestStart]"
            }

            8 -> {
                val nonCancellationPropagating = target as v4.a_2?

                u1_2.e(false, nonCancellationPropagating, completer, h6.a_2.c())

                nmCompDone = "nonCancellationPropagating[$nonCancellationPropagating]"
            }

            9 -> {
                val resultFuture = target as k0.o_2?
                resultFuture!!.p = completer
                // The label carries the identity hash, for example "SettableFuture hashCode:
                // 12345".
                nmCompDone = "SettableFuture hashCode: " + resultFuture.hashCode()
            }

            else -> {
                val ssc = target as k0.q_2?
                ssc!!.c0 = completer
                nmCompDone = "SurfaceOutputImpl close future complete"
            }
        }

        return nmCompDone
    }

    override fun apply(input: Any?): v4.a_2? {
        return when (callbackType) {
            0 -> {
                // An input of false or null returns u1_2.c(null) at once.
                val triggerEnabled = input as Boolean?

                if (triggerEnabled != true) {
                    return u1_2.c(null)
                }
                val op = v.e0_2(1)
                j0_2(0L, op)

                throw NullPointerException()
            }

            1 -> {
                val op = v.e0_2(4)
                val timeLimit = k0_2.a
                j0_2(timeLimit, op)

                throw NullPointerException()
            }

            else -> {
                // The default branch ignores the input and returns field j of the target.
                val androidMediaUseCase = target as b0.w_2?
                androidMediaUseCase!!.j
            }
        }
    }

    @Throws(IOException::class)
    override fun then(completedTask: r4.Task?): String {
        // All of the task's state is read while holding the task's own lock a, so completion flags
        // and result are seen together.
        val task = completedTask as r4.s_2
        // Reads the finished task's result, rethrowing its failure
        val response = synchronized(task.a) {
            // The task must already be complete (flag c), otherwise checkState throws. A cancelled
            // task (flag d) throws CancellationException.
            Checks.checkState("Task is not yet complete", task.c)
            if (task.d) {
                throw CancellationException("Task is already canceled.")
            }
            val failure = task.f
            // An IOException failure is rethrown unchanged so callers see it directly. Any other
            // failure is wrapped in r4.g_2.
            if (failure is IOException) {
                throw failure
            }
            if (failure != null) {
                throw r4.g_2(failure)
            }
            task.e
        }

        // A null bundle is reported as SERVICE_NOT_AVAILABLE.
        val bundle = response as Bundle?

        if (bundle == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        }

        // Precedence is registration_id, then unregistered, then error. For example, a bundle with
        // registration_id "abc" and error "X" returns "abc".
        val registrationId = bundle.getString("registration_id")

        if (registrationId != null) {
            return registrationId
        }

        val unregistered = bundle.getString("unregistered")
        if (unregistered != null) {
            return unregistered
        }

        val error = bundle.getString("error")
        // "RST" maps to INSTANCE_ID_RESET. Any other error string becomes the IOException message
        // verbatim.
        if ("RST" == error) {
            throw IOException("INSTANCE_ID_RESET")
        }

        if (error != null) {
            throw IOException(error)
        }
        // A bundle with none of the three keys logs a warning with a fresh Throwable for the stack
        // trace, then fails.
        Log.w("FirebaseMessaging", "Unexpected response: " + bundle, Throwable())

        throw IOException("SERVICE_NOT_AVAILABLE")
    }

    override fun onMessage(message: Any?, reply: Reply?) {
        val wVImessenger = target
        // Every branch replies exactly once. Success sends j4.x0_2.m(null), and any Throwable is
        // caught and sent as i2_2.b(cause). reply must be non-null.
        when (callbackType) {
            1 -> {
                val arguments = message as List<Any?>
                // Argument 0 is the custom-view callback, which is told the view was hidden.
                val viewArg = arguments[0] as WebChromeClient.CustomViewCallback

                val result = try {
                    viewArg.onCustomViewHidden()
                    j4.x0_2.m(null)
                } catch (cause: Throwable) {
                    i2_2.b(cause)
                }

                reply!!.reply(result)
            }

            2 -> {
                val dialogBinaryMessager = wVImessenger as i0_2?
                val arguments = message as List<Any?>
                // Argument 0 is a Long id. It is passed to m7.c_2.a together with an s_2 built
                // from the target.
                val fdArg = arguments[0] as Long

                val result = try {
                    val popRef = dialogBinaryMessager as t_2
                    val dialogMessager = (popRef.a as w0_2)
                    val wBinaryMessager = dialogMessager.c

                    val wBManager = wBinaryMessager as m7.c_2
                    wBManager.a(fdArg, s_2(popRef))

                    j4.x0_2.m(null)
                } catch (cause: Throwable) {
                    i2_2.b(cause)
                }

                reply!!.reply(result)
            }

            3 -> {
                val arguments = message as List<Any?>
                // Argument order is callback, origin string, allow flag, retain flag, passed to
                // invoke in that order.
                val origin = arguments[0] as GeolocationPermissions.Callback
                val viewOrigin = arguments[1] as String
                val allow = arguments[2] as Boolean
                val retain = arguments[3] as Boolean

                val result = try {
                    origin.invoke(viewOrigin, allow, retain)
                    j4.x0_2.m(null)
                } catch (cause: Throwable) {
                    i2_2.b(cause)
                }

                reply!!.reply(result)
            }

            else -> {
                val wVMessager = wVImessenger as m7.e0_2?
                val arguments = message as List<Any?>
                // Arguments are a Long id and a URL string. The string and the target go into a
                // d0_2 registered under that id.
                val wClientId = arguments[0] as Long
                val popUrl = arguments[1] as String

                val result = try {
                    val wVMImpl = wVMessager!!.a as w0_2
                    val popDip = wVMImpl.c as m7.c_2
                    popDip.a(wClientId, d0_2(popUrl, wVMessager))

                    j4.x0_2.m(null)
                } catch (cause: Throwable) {
                    i2_2.b(cause)
                }

                reply!!.reply(result)
            }
        }
    }

    fun commitContent(contentInfo: h6.c_2?, flags: Int, extras: Bundle?): Boolean {
        // The target must be the View that receives the content.
        val editorInfoView = target as View?
        var supported = false

        var opts: Bundle? = extras
        // The permission step runs only on API 25 or later and only when bit 1 of flags is set.
        // For example, flags 3 requests permission while flags 2 skips it.
        if (Build.VERSION.SDK_INT >= 25) {
            val linkToken = (flags and 1) != 0
            if (linkToken) {
                // If requestPermission fails, the method returns false before any content is sent.
                try {
                    (contentInfo!!.T as f1.f_2).a()
                } catch (e: Exception) {
                    Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                    return supported
                }

                val inputContentInfo = (contentInfo!!.T as f1.f_2).c() as Parcelable?
                opts = if (opts == null) {
                    Bundle()
                } else {
                    Bundle(opts)
                }
                opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo)
            }
        }

        // The clip is built from T's description and the single item from d().
        val clip = ClipData((contentInfo!!.T as f1.f_2).getDescription(), ClipData.Item((contentInfo.T as f1.f_2).d()))
        // The builder type depends on whether the device is on API 31 or later. Both get the clip
        // and source 2.
        val builder: b1.e_2 = if (Build.VERSION.SDK_INT >= 31) {
                b1.d_2(clip, 2)
            } else {
                b1.f_2(clip, 2)
            }

        builder.c((contentInfo.T as f1.f_2).b())
        builder.b(opts)

        // A null result from u0_2.h is treated as fully handled and gives true. Any non-null
        // result gives false.
        val handled = u0_2.h(editorInfoView!!, builder.a())
        supported = if (handled == null) {
                true
            } else {
                false
            }

        return supported
    }

    override fun execute(): Any? {
        val set = target
        // Types 15, 16 and 17 have their own branches. Every other value clears stored messages.
        when (callbackType) {
            15 -> {
                val dbCloseable = (set as k3.d_2) as k3.j_2

                val now = (dbCloseable.T as m3.b_2).a()
                val curTime = now
                val window = dbCloseable.V.d
                // The cutoff is now minus window d. For example, now 10000 with d 3000 gives 7000,
                // which goes to v.e_2 with the store, and the count comes back as an Int.
                val diffTime = curTime - window

                val countResult = dbCloseable.e(v.e_2(1, diffTime, dbCloseable)) as Int

                val result = countResult
                return result
            }

            16 -> {
                val scheduler = set as j3.j_2
                val eventStoreSet = scheduler.i as k3.j_2

                // The branch runs k3.f_2 with 0 through the store's e and returns null.
                eventStoreSet.e(k3.f_2(eventStoreSet, 0))
                return null
            }

            17 -> {
                val maxDropped = (set as k3.c_2) as k3.j_2

                val dropTable = h3.a_2.e
                // An empty map and x_2(11) are passed to the row handler k0.f_2, which k3.j_2.k
                // applies to the query cursor.
                val databaseTable = x_2(11)

                val tableMatch = HashMap<Any?, Any?>()
                val dbConnection = maxDropped.a()

                // endTransaction sits in finally so the transaction always closes.
                // setTransactionSuccessful is reached only if k returns without throwing.
                dbConnection.beginTransaction()
                var eventCounter: h3.a_2? = null
                try {
                    eventCounter = k3.j_2.k(
                        dbConnection.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOfNulls<String>(0)
                        ),

                        k0.f_2(maxDropped, tableMatch, databaseTable, 5)

                    ) as h3.a_2?

                    dbConnection.setTransactionSuccessful()
                } finally {
                    dbConnection.endTransaction()
                }

                return eventCounter
            }

            else -> {
                val selectId = set as j3.l_2
                val storeClear = selectId.b as k3.j_2
                // Rows are loaded through e with v.e0_2(15), and each one goes to c.a with 1 and
                // false. An empty result does nothing.
                val msgClear = storeClear.e(v.e0_2(15)) as Iterable<e3.i_2>

                for (msg in msgClear) {
                    (selectId.c as j3.c_2).a(msg, 1, false)
                }
                return null
            }
        }
    }
}
