/*
 * Exercises DispatchCallback by building cb(kind, target) and checking which action each method
 * and kind takes. Side effects are recorded in got and compared in order: an HTTP call with gzip,
 * replies, image handling, task completion, class matching, completers, futures, registration
 * parsing, web-view messages, content commits and event-store sections.
 */
package app.callback;

import static org.junit.Assert.*;

import android.content.*;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.ContentInfo;
import android.view.View;
import android.view.inputmethod.InputContentInfo;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.TextView;
import androidx.camera.core.impl.ImageReaderProxy;
import b0.x0_2;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric supplies the Android classes that the callbacks use.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchCallbackTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * A CopyOnWriteArrayList, because the HttpServer handler thread appends to it while the test
     * thread reads it.
     */
    final List<Object> got = new CopyOnWriteArrayList<>();

    static DispatchCallback cb(int kind, Object target) {
        return new DispatchCallback(kind, target);
    }

    /**
     * The lambda serves as the image's close, so closing an image records its name in got.
     */
    x0_2 img(String name) {
        return () -> got.add(name);
    }

    @Test
    public void callPostsGzippedJson() throws Exception {
        // Port 0 picks a free port, and base is built from the port actually bound.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + s.getAddress().getPort();
        // The handler records the decompressed body and the API key header. Path /r answers 307
        // with a Location of /n; every other path answers with gzipped JSON that carries
        // nextRequestWaitMillis.
        s.createContext("/", x -> {
            got.add(new String(new GZIPInputStream(x.getRequestBody()).readAllBytes()));
            got.add(x.getRequestHeaders().getFirst("X-Goog-Api-Key"));
            if (x.getRequestURI().getPath().equals("/r")) {
                x.getResponseHeaders().add("Location", base + "/n");
                x.sendResponseHeaders(307, -1);
            } else {
                x.getResponseHeaders().add("Content-Encoding", "gzip");
                // A length of 0 makes HttpServer send a chunked body of any length.
                x.sendResponseHeaders(200, 0);
                try (OutputStream o = new GZIPOutputStream(x.getResponseBody())) {
                    o.write("{\"nextRequestWaitMillis\":1234}".getBytes());
                }
            }
            x.close();
        });
        s.start();
        DispatchCallback cb = cb(0, new c3.d_2(new g5.JsonDataEncoder(), 5000));
        try {
            // The result gives the status in a, the wait in c and the redirect target in b, while
            // got shows that the JSON body and the key were sent.
            c3.c_2 r = (c3.c_2) cb.call(new c3.b_2(new URL(base + "/"), Map.of("x", 1), "KEY"));
            assertEquals(200, r.a);
            assertEquals(1234, r.c);
            assertEquals(List.of("{\"x\":1}", "KEY"), got);
            r = (c3.c_2) cb.call(new c3.b_2(new URL(base + "/r"), List.of(), null));
            assertEquals(307, r.a);
            assertEquals(base + "/n", r.b.toString());
            // A payload the encoder cannot turn into JSON comes back as status 400.
            assertEquals(400, ((c3.c_2) cb.call(new c3.b_2(new URL(base + "/"), new Object(), null))).a);
        } finally {
            s.stop(0);
        }
        // Once the server has stopped, the call still returns a result, with code 500, instead of
        // throwing.
        assertEquals(500, ((c3.c_2) cb.call(new c3.b_2(new URL(base + "/"), List.of(), null))).a);
    }

    @Test
    public void replyTellsWhetherHandled() throws Exception {
        // The outer callback wraps an inner one that targets got::add, so reply reports the
        // handled flag: true only for {"handled":true}, and false for an empty object or null.
        DispatchCallback cb = cb(0, cb(0, (h.v0_2) got::add));
        cb.reply(new JSONObject("{\"handled\":true}"));
        cb.reply(new JSONObject());
        cb.reply(null);
        assertEquals(List.of(true, false, false), got);
    }

    @Test
    public void onItemPassesItem() {
        b0.Item item = new b0.Item();
        cb(0, (b0.ItemListener) got::add).onItem(item);
        assertEquals(List.of(item), got);
    }

    @Test
    public void onImageAvailableHandlesImages() {
        ArrayDeque<x0_2> q = new ArrayDeque<>(List.of(img("a"), img("b")));
        // The reader lambda hands out the queued images in order.
        ImageReaderProxy reader = q::poll;
        v.t2_2 zsl = new v.t2_2(1);
        // Kind 0 with a buffer of capacity 1: the second image pushes out a, which is closed, so
        // got holds only "a".
        cb(0, zsl).onImageAvailable(reader);
        cb(0, zsl).onImageAvailable(reader);
        assertEquals(List.of("a"), got);
        x0_2 c = img("c");
        q.add(c);
        b0.b1_2 counter = new b0.b1_2(got::add);
        // Kind 1 increments the counter's U and passes image c on to its consumer.
        cb(1, counter).onImageAvailable(reader);
        assertEquals(1, counter.U);
        assertSame(c, got.get(1));
        c0.h_2 h = new c0.h_2();
        h.T = "t";
        q.add(img("d"));
        // Kind 2 with an h_2 whose T is set closes image d.
        cb(2, h).onImageAvailable(reader);
        assertEquals("d", got.get(2));
        // A reader that throws is logged once under ZslControlImpl instead of propagating the
        // exception.
        cb(0, zsl).onImageAvailable(() -> { throw new IllegalStateException(); });
        assertEquals(1, ShadowLog.getLogsForTag("ZslControlImpl").size());
    }

    @Test
    public void onCompleteFinishesTasks() throws Exception {
        PowerManager.WakeLock lock = ctx.getSystemService(PowerManager.class).newWakeLock(1, "t");
        lock.acquire();
        s5.g0_2.activeWakeLocks.put(5, lock);
        // Kind 22 releases the wake lock stored under the intent's id, 5.
        cb(22, new Intent().putExtra("app.wakelock_id", 5)).onComplete(null);
        assertFalse(lock.isHeld());
        s5.i0_2 conn = new s5.i0_2();
        // Kind 23 completes the connection's pending task successfully.
        cb(23, conn).onComplete(null);
        assertTrue(conn.b.isSuccessful());
        ScheduledExecutorService ex = Executors.newSingleThreadScheduledExecutor();
        // Scheduled an hour ahead, so the future is still pending when kind 24 cancels it.
        ScheduledFuture<?> f = ex.schedule(() -> {}, 1, TimeUnit.HOURS);
        cb(24, f).onComplete(null);
        assertTrue(f.isCancelled());
        ex.shutdown();
        // Kind 25 closes the image, which records "closed", and kind 26 closes the scanner.
        cb(25, img("closed")).onComplete(null);
        o6.a_2 scanner = new o6.a_2();
        cb(26, scanner).onComplete(null);
        assertTrue(scanner.closed);
        i7.o_2 sink = new i7.o_2() {
            public void success(Object r) { got.add(r); }
            public void a(Exception e) { got.add(e); }
        };
        r4.s_2 t = new r4.s_2();
        t.setResult("r");
        // Kind 0 forwards a successful task's result to success; once f is set, the same task
        // counts as failed and its exception goes to a.
        cb(0, sink).onComplete(t);
        t.f = new IOException();
        cb(0, sink).onComplete(t);
        assertEquals(List.of("closed", "r", t.f), got);
    }

    @Test
    public void matchesClasses() {
        View v = new TextView(ctx);
        // Matches when the view is an instance of any listed class: TextView matches the second
        // entry, Button alone fails, and an empty array never matches.
        assertTrue(cb(0, new Class<?>[] {Button.class, TextView.class}).matches(v));
        assertFalse(cb(0, new Class<?>[] {Button.class}).matches(v));
        assertFalse(cb(0, new Class<?>[0]).matches(v));
    }

    @Test
    public void attachCompleterLabelsIt() throws Exception {
        p0.Completer c = new p0.Completer(new k0.o_2());
        // Kind 0 runs the v.k_2 runnable on the direct executor, completes c and returns the label
        // updateSessionConfigAsync.
        assertEquals("updateSessionConfigAsync", cb(0, new v.k_2(Runnable::run, () -> got.add("u"))).attachCompleter(c));
        assertEquals(List.of("u"), got);
        assertTrue(c.future.isDone());
        k0.o_2 src = new k0.o_2();
        p0.Completer c8 = new p0.Completer(new k0.o_2());
        // Kind 8 labels the completer with a nonCancellationPropagating prefix and passes on src's
        // value once src completes; a null target with kind 1 throws NullPointerException.
        assertTrue(((String) cb(8, src).attachCompleter(c8)).startsWith("nonCancellationPropagating["));
        src.complete("v");
        assertEquals("v", c8.future.get());
        assertThrows(NullPointerException.class, () -> cb(1, null).attachCompleter(c));
    }

    @Test
    public void applyGivesFutures() throws Exception {
        // Kind 0 gives a future whose result is null, and kind 2 returns the use case's own j
        // future.
        v4.a_2 f = cb(0, null).apply(false);
        assertNull(f.get());
        b0.w_2 useCase = new b0.w_2();
        useCase.j = f;
        assertSame(f, cb(2, useCase).apply(null));
    }

    static Bundle bundle(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }

    /**
     * Builds a completed task with the given result, cancel flag and failure, and returns either
     * then's value or the thrown exception's class and message.
     */
    static String thenResult(Object result, boolean canceled, Exception failure) {
        r4.s_2 t = new r4.s_2();
        t.setResult(result);
        t.d = canceled;
        t.f = failure;
        try {
            return cb(0, null).then(t);
        } catch (Exception e) {
            return e.getClass().getSimpleName() + " " + e.getMessage();
        }
    }

    @Test
    public void thenReadsRegistration() {
        // Values under registration_id or unregistered are returned. An error of RST maps to
        // INSTANCE_ID_RESET and other error codes pass through, while a missing bundle or missing
        // keys give SERVICE_NOT_AVAILABLE.
        assertEquals("id", thenResult(bundle("registration_id", "id"), false, null));
        assertEquals("u", thenResult(bundle("unregistered", "u"), false, null));
        assertEquals("IOException INSTANCE_ID_RESET", thenResult(bundle("error", "RST"), false, null));
        assertEquals("IOException BAD", thenResult(bundle("error", "BAD"), false, null));
        assertEquals("IOException SERVICE_NOT_AVAILABLE", thenResult(new Bundle(), false, null));
        assertEquals("IOException SERVICE_NOT_AVAILABLE", thenResult(null, false, null));
        // Cancellation throws CancellationException, an IOException is rethrown as it is, other
        // failures are wrapped in g_2, and an unfinished task throws IllegalStateException.
        assertEquals("CancellationException Task is already canceled.", thenResult(null, true, null));
        assertEquals("IOException io", thenResult(null, false, new IOException("io")));
        assertEquals("g_2 java.lang.RuntimeException: x", thenResult(null, false, new RuntimeException("x")));
        assertThrows(IllegalStateException.class, () -> cb(0, null).then(new r4.s_2()));
    }

    @Test
    public void onMessageRepliesOnce() {
        n4.Reply reply = got::add;
        // Kind 1 calls onCustomViewHidden and kind 3 invokes the geolocation callback with origin,
        // allow and retain; each kind replies once.
        cb(1, null).onMessage(List.of((WebChromeClient.CustomViewCallback) () -> got.add("hidden")), reply);
        m7.w0_2 reg = new m7.w0_2();
        // Kind 2 registers an s_2 under id 1 in the registrar's instance manager.
        cb(2, new m7.t_2(reg)).onMessage(List.of(1L), reply);
        cb(3, null).onMessage(List.of((GeolocationPermissions.Callback) (o, a, r) -> got.add(o + a + r), "o", true, false), reply);
        // Kind 4 registers a d0_2 under id 2; the repeat call replies with a list whose first
        // element is IllegalArgumentException.
        cb(4, new m7.e0_2(reg)).onMessage(List.of(2L, "u"), reply);
        cb(4, new m7.e0_2(reg)).onMessage(List.of(2L, "u"), reply);
        // A singleton list holding null, because List.of rejects null elements.
        List<Object> ok = Collections.singletonList(null);
        assertEquals(List.of("hidden", ok, ok, "otruefalse", ok, ok), got.subList(0, 6));
        assertEquals("IllegalArgumentException", ((List<?>) got.get(6)).get(0));
        assertTrue(reg.c.instances.get(1L) instanceof m7.s_2);
        assertTrue(reg.c.instances.get(2L) instanceof m7.d0_2);
    }

    @Test
    public void commitContentPerformsClip() {
        View v = new View(ctx);
        v.setOnReceiveContentListener(new String[] {"image/*"}, (view, p) -> { got.add(p); return null; });
        Uri uri = Uri.parse("content://a/b");
        h6.c_2 info = new h6.c_2(new f1.InputContentInfoImpl(new InputContentInfo(uri, new ClipDescription("d", new String[] {"image/png"}))));
        // With flag 1 the view's listener receives a payload whose clip holds the uri and whose
        // extras carry the input content info.
        assertTrue(cb(0, v).commitContent(info, 1, null));
        ContentInfo p = (ContentInfo) got.get(0);
        assertEquals(uri, p.getClip().getItemAt(0).getUri());
        assertNotNull(p.getExtras().getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO"));
        // A view with no receive-content listener reports false.
        assertFalse(cb(0, new View(ctx)).commitContent(info, 0, null));
        f1.f_2 denied = new f1.f_2() {
            public void a() { throw new SecurityException(); }
            public Uri b() { return null; }
            public Object c() { return null; }
            public Uri d() { return uri; }
            public ClipDescription getDescription() { return null; }
        };
        // When the info's a() throws SecurityException, the commit reports false and the listener
        // is never called, so got still has one entry.
        assertFalse(cb(0, v).commitContent(new h6.c_2(denied), 1, null));
        assertEquals(1, got.size());
    }

    @Test
    public void executeRunsStoreSections() {
        // With the clock fixed at 10000 and a config value of 3000, kind 15 counts two of the rows
        // inserted at 5000, 8000 and 9000.
        k3.j_2 s = new k3.j_2(ctx, null, () -> 10000L, new k3.EventStoreConfig(3000));
        SQLiteDatabase db = s.a();
        for (long t : new long[] {5000, 8000, 9000}) {
            ContentValues v = new ContentValues();
            v.put("message", "m" + t);
            v.put("timestamp_ms", t);
            db.insert("events", null, v);
        }
        assertEquals(2, cb(15, s).execute());
        // Kind 0 passes each stored event, in insertion order, to the callback with 1 and force
        // false, giving strings such as m50001false.
        cb(0, new j3.l_2(s, (m, n, force) -> got.add(m.a + n + force))).execute();
        assertEquals(List.of("m50001false", "m80001false", "m90001false"), got);
        // Kind 16 removes one of the three rows.
        cb(16, new j3.j_2(s)).execute();
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "events"));
        // Kind 17 returns h3.a_2.e while there are no dropped-event rows; after one row is
        // inserted, it maps source src and reason 3 to the count 7.
        assertSame(h3.a_2.e, cb(17, s).execute());
        ContentValues d = new ContentValues();
        d.put("log_source", "src");
        d.put("reason", 3);
        d.put("events_dropped_count", 7);
        db.insert("log_event_dropped", null, d);
        assertEquals(Long.valueOf(7), ((h3.a_2) cb(17, s).execute()).a.get("src").get(3));
    }
}
