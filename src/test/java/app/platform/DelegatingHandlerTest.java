/*
 * Exercises DelegatingHandler, which is built from a kind number plus a target (or from a single
 * Context, Quirks, Texts or kind) and forwards each call to the target that kind selects. Each
 * test builds handlers over small fixtures, drives one family of calls and asserts on the target's
 * fields, on the shared calls list, or on Robolectric's captured log as flattened by logs(). JUnit
 * makes a new instance per test, so calls, view, plugin and input start fresh. The static
 * Imm.restarts counter and QuirkRegistry.quirks survive between tests and are reset or restored by
 * hand.
 */
package app.platform;

import static androidx.camera.core.impl.OptionPriority.OPTIONAL;
import static androidx.camera.core.impl.OptionPriority.REQUIRED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.*;
import android.graphics.Rect;
import android.os.Looper;
import android.util.Log;
import android.view.*;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceResponse;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.camera.core.impl.*;
import androidx.fragment.app.*;
import camera.*;
import camera.SessionController.State;
import com.google.android.gms.internal.measurement.LogLevel;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.*;
import common.Texts;
import compat.WindowDelegate;
import connection.ServiceClient;
import entries.OptionEntry;
import features.FeatureQuirk;
import io.flutter.plugin.editing.*;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.CancellationException;
import java.util.stream.Collectors;
import measurement.*;
import menu.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLog;
import quirks.*;
import shared.SharedStore;
import status.ConnectionStatus;
import textinput.*;
import ui.ToolbarMenuHandler;
import web.ServiceWorkerHandler;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DelegatingHandlerTest.Imm.class)
public class DelegatingHandlerTest {
    /**
     * Registered through the class-level Config, so every InputMethodManager.restartInput in these
     * tests only bumps a counter; the text-input tests read it to tell whether the handler forced
     * a keyboard restart.
     */
    @Implements(InputMethodManager.class)
    public static class Imm extends ShadowInputMethodManager {
        /**
         * Static, so it survives between tests; each test that checks it sets it to 0 first.
         */
        static int restarts;

        @Implementation protected void restartInput(View v) { restarts++; }
    }

    final Context ctx = RuntimeEnvironment.getApplication();
    final List<String> calls = new ArrayList<>();
    final View view = new View(ctx);
    final TextInputPlugin plugin = new TextInputPlugin(view);
    /**
     * Kind 0 over the plugin routes setClient, setInputFocus, updateTransformBounds and
     * updateEditingState to it, and those tests inspect the plugin's fields directly.
     */
    final DelegatingHandler input = new DelegatingHandler(0, plugin);
    { ShadowLog.clear(); }

    /**
     * Joins every captured log as tag:msg with | between entries, so a whole expected sequence is
     * one string, e.g. ProfileInstaller:Result 3:
     * d|ProfileInstaller:DIAGNOSTIC_PROFILE_IS_COMPRESSED.
     */
    static String logs() { return ShadowLog.getLogs().stream().map(l -> l.tag + ":" + l.msg).collect(Collectors.joining("|")); }

    static ByteString leaf(String s) { return new LeafBytes(s.getBytes()); }

    /**
     * Each rope node becomes parentheses around its left then right side, and each leaf shows only
     * its first byte, so leaf("BBBBBBBB") prints as B and a rope of a and b prints as (ab).
     */
    static String flat(Object p) { return p instanceof RopeByteString ? "(" + flat(((RopeByteString) p).left) + flat(((RopeByteString) p).right) + ")" : new String(((LeafBytes) p).bytes, 0, 1); }

    /**
     * Options inserted without a priority are expected to report OPTIONAL, so a REQUIRED lookup of
     * b throws while an OPTIONAL one returns 2; a missing option gives no priorities and the
     * fallback 5. The callback answers false on its first option and runs only once, so
     * findOptions stops as soon as the callback returns false.
     */
    @Test public void optionConfig() {
        var cfg = MutableOptionsBundle.create();
        ConfigOption a = new ConfigOption("a"), b = new ConfigOption("b"), x = new ConfigOption("x");
        cfg.insertOption(a, 1);
        cfg.insertOption(b, 2);
        var h = new DelegatingHandler(0, cfg);
        assertEquals(Set.of(a, b), h.listOptions());
        assertEquals(1, h.retrieveOption(a));
        assertFalse(h.containsOption(x));
        assertEquals(2, h.retrieveOptionWithPriority(b, OPTIONAL));
        assertThrows(IllegalArgumentException.class, () -> h.retrieveOptionWithPriority(b, REQUIRED));
        assertEquals(OPTIONAL, h.getPriority(a));
        assertEquals(Set.of(), h.getPriorities(x));
        assertEquals(5, h.retrieveOption(x, 5));
        h.findOptions(o -> { calls.add(o.id); return false; });
        assertEquals(1, calls.size());
    }

    @Test public void menuCallbacks() {
        var top = new MenuModel();
        var sub = new NestedMenu(top);
        // Records each Window.Callback call as method name plus first argument and answers false
        // for boolean methods, so any true result comes from the handler itself.
        Window.Callback wc = (Window.Callback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Window.Callback.class},
                (p, m, a) -> { calls.add(m.getName() + a[0]); return m.getReturnType() == boolean.class ? false : null; });
        var w = new DelegatingHandler(1, new WindowDelegate(wc));
        // Kind 1 forwards onMenuClosed as onPanelClosed and a submenu selection as onMenuOpened,
        // both with feature 108, and returns true although the proxy said false; the next
        // assertion shows it also returns true with a null callback.
        w.onMenuClosed(top, true);
        assertTrue(w.onSubMenuSelected(sub));
        assertTrue(new DelegatingHandler(1, new WindowDelegate(null)).onSubMenuSelected(sub));
        var tb = new ToolbarMenuHandler(top);
        tb.callback = new MenuCallback() {
            public void onMenuClosed(MenuModel m, boolean c) { calls.add("closed" + top.closed + c); }
            public boolean onSubMenuSelected(MenuModel m) { calls.add("sub"); return true; }
        };
        var t = new DelegatingHandler(2, tb);
        // Kind 2: closing the submenu marks the root top closed before the callback runs (it sees
        // top.closed true), and selecting the root returns false without reaching the callback,
        // which is why calls holds a single sub.
        t.onMenuClosed(sub, true);
        assertTrue(t.onSubMenuSelected(sub));
        assertFalse(t.onSubMenuSelected(top));
        assertEquals(List.of("onPanelClosed108", "onMenuOpened108", "closedtruetrue", "sub"), calls);
    }

    @Test public void voidResult() {
        var h = new DelegatingHandler(0, 0);
        // Null is accepted while a String fails with ClassCastException, so the handler casts its
        // argument before use.
        h.onVoidResult(null);
        assertThrows(ClassCastException.class, () -> h.onVoidResult("x"));
    }

    @Test public void receiveResult() {
        var r = new ProfileInstallReceiver() {
            // Runs inside an ordered broadcast so onReceiveResult can set the result code; the
            // final receiver then sees 3, and the call logs Result 3: d.
            @Override public void onReceive(Context c, Intent i) { new DelegatingHandler(0, this).onReceiveResult(3, "d"); }
        };
        ctx.registerReceiver(r, new IntentFilter("profile"), Context.RECEIVER_NOT_EXPORTED);
        var result = new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { calls.add("code " + getResultCode()); }
        };
        ctx.sendOrderedBroadcast(new Intent("profile").setPackage(ctx.getPackageName()), null, result, null, 0, null, null);
        // Ordered broadcasts are delivered on the main looper, so it must be idled before the
        // result receiver has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("code 3"), calls);
        new DelegatingHandler(0, r).logCompressedProfile();
        assertEquals("ProfileInstaller:Result 3: d|ProfileInstaller:DIAGNOSTIC_PROFILE_IS_COMPRESSED", logs());
    }

    @Test public void sessionError() {
        var timer = new SessionTimer();
        var sc = new SessionController(timer);
        var h = new DelegatingHandler(0, sc);
        // A CancellationException stops the timer and leaves the state OPENING; another error in
        // OPENED changes nothing, and in RELEASING it moves to RELEASED. Only that last case logs,
        // as the single expected line shows.
        h.onSessionError(new CancellationException());
        assertTrue(timer.stopped);
        assertEquals(State.OPENING, sc.state);
        sc.state = State.OPENED;
        h.onSessionError(new Exception());
        assertEquals(State.OPENED, sc.state);
        sc.state = State.RELEASING;
        h.onSessionError(new Exception());
        assertEquals(State.RELEASED, sc.state);
        assertEquals("CaptureSession:Opening session with fail RELEASING", logs());
    }

    @Test public void appIdPrefs() {
        SharedPreferences p = ctx.getSharedPreferences("com.google.android.gms.appid", 0);
        p.edit().putString("k", "v").commit();
        // The first handler built from a context empties the appid preferences; a second one
        // leaves the re-added key, and only clearPrefs empties them again.
        new DelegatingHandler(ctx);
        assertTrue(p.getAll().isEmpty());
        p.edit().putString("k", "v").commit();
        var h = new DelegatingHandler(ctx);
        assertEquals("v", p.getString("k", null));
        h.clearPrefs();
        assertTrue(p.getAll().isEmpty());
    }

    @Test public void selectorsAndQuirks() {
        var dq = new DeviceQuirk();
        var old = QuirkRegistry.quirks;
        // The registry is global, so it is swapped for one holding only dq and restored in finally
        // for later tests; kind 6 is expected to return that DeviceQuirk.
        QuirkRegistry.quirks = new Quirks(List.of(dq));
        try {
            assertSame(dq, new DelegatingHandler(6).delegate);
        } finally {
            QuirkRegistry.quirks = old;
        }
        assertTrue(new DelegatingHandler(20).delegate instanceof HashMap);
        var s = new DelegatingHandler(3);
        // The snapshot is taken before x is added yet then contains it, so it is a live read-only
        // view of the delegate set, not a copy.
        Set v = s.snapshotSet();
        ((Set) s.delegate).add("x");
        assertEquals(Set.of("x"), v);
        assertThrows(UnsupportedOperationException.class, () -> v.add("y"));
        var fq = new FeatureQuirk();
        Quirks q = new Quirks(List.of(fq, new FlagQuirk(true)));
        // Kind 9 picks the FeatureQuirk and kind 1 the FlagQuirk's value (true); kind 1 gives null
        // when no FlagQuirk is present.
        assertSame(fq, new DelegatingHandler(q, 9).delegate);
        assertEquals(true, new DelegatingHandler(q, 1).delegate);
        assertNull(new DelegatingHandler(new Quirks(List.of(fq)), 1).delegate);
    }

    @Test public void permissionsResult() {
        FragmentManager fm = new FragmentManager();
        fm.fragmentStore.active.put("f", new Fragment() {
            @Override public void onRequestPermissionsResult(int c, String[] p, int[] g) { calls.add(c + Arrays.toString(p) + Arrays.toString(g)); }
        });
        fm.launchedFragments.add(new LaunchedFragmentInfo("f", 7));
        fm.launchedFragments.add(new LaunchedFragmentInfo("x", 1));
        var h = new DelegatingHandler(0, fm);
        // The TreeMap fixes the order a, b so the forwarded arrays are predictable; true maps to 0
        // (PERMISSION_GRANTED) and false to -1 (PERMISSION_DENIED).
        var res = new TreeMap<>(Map.of("b", false, "a", true));
        // Each result consumes the oldest launched entry: the first reaches f with request code 7,
        // the second names the inactive x and only logs, the third finds the queue empty and logs
        // with the handler's toString.
        h.onPermissionsResult(res);
        h.onPermissionsResult(res);
        h.onPermissionsResult(res);
        assertEquals(List.of("7[a, b][0, -1]"), calls);
        assertEquals("FragmentManager:Permission request result delivered for unknown Fragment x|FragmentManager:No permissions were requested for " + h, logs());
    }

    @Test public void serviceWorker() {
        var r = new WebResourceResponse("text/plain", "utf-8", null);
        var h = new DelegatingHandler(0, (ServiceWorkerHandler) q -> r);
        assertArrayEquals(new String[] {"SERVICE_WORKER_SHOULD_INTERCEPT_REQUEST"}, h.getSupportedFeatures());
        // The lambda's response comes back unchanged, even for a null request.
        assertSame(r, h.shouldInterceptRequest(null));
    }

    @Test public void setClient() {
        plugin.lastClientRect = new Rect();
        // Client 5 becomes a framework-client target, its stored state hi is loaded into a new
        // editable with the plugin as its only listener, and a restart is left pending rather than
        // run.
        input.setClient(5, new InputConfiguration(new SharedStore(new EditingState("hi", 0, 2))));
        assertEquals(5, plugin.inputTarget.id);
        assertEquals(InputTargetType.FRAMEWORK_CLIENT, plugin.inputTarget.target);
        assertEquals("hi", plugin.editable.text);
        assertEquals(List.of(plugin), plugin.editable.listeners);
        assertTrue(plugin.restartInputPending);
        assertNull(plugin.lastClientRect);
        ListenableEditingState old = plugin.editable;
        // A null store yields an empty editable, and the plugin leaves the old editable's
        // listeners so edits to it no longer reach the plugin.
        input.setClient(6, new InputConfiguration(null));
        assertEquals("", plugin.editable.text);
        assertTrue(old.listeners.isEmpty());
    }

    @Test public void setInputFocus() {
        Imm.restarts = 0;
        // Without this the view cannot take focus and the isFocused check would fail.
        view.setFocusableInTouchMode(true);
        plugin.restartInputPending = true;
        // true selects the virtual-display target and clears the pending restart; false selects
        // the physical-display target and drops the last input connection. Across both calls
        // exactly one restartInput reaches the shadow.
        input.setInputFocus(3, true);
        assertTrue(view.isFocused());
        assertEquals(InputTargetType.VIRTUAL_DISPLAY_PLATFORM_VIEW, plugin.inputTarget.target);
        assertFalse(plugin.restartInputPending);
        plugin.lastInputConnection = "c";
        input.setInputFocus(4, false);
        assertEquals(InputTargetType.PHYSICAL_DISPLAY_PLATFORM_VIEW, plugin.inputTarget.target);
        assertNull(plugin.lastInputConnection);
        assertEquals(1, Imm.restarts);
    }

    /**
     * xhdpi gives density 2. Entries 12 and 13 translate x by 1 and y by 2.4 and entry 15 divides
     * by 2, so the 10x5 box maps to x 0.5..5.5, y 1.2..3.7, then to 1..11 and 2.4..7.4 pixels; the
     * rect widens to whole pixels, 2.4 down to 2 and 7.4 up to 8.
     */
    @Test @Config(qualifiers = "xhdpi") public void updateTransformBounds() {
        double[] m = new double[16];
        m[0] = m[5] = m[10] = 1;
        m[12] = 1;
        m[13] = 2.4;
        m[15] = 2;
        input.updateTransformBounds(10, 5, m);
        assertEquals(new Rect(1, 2, 11, 8), plugin.lastClientRect);
    }

    @Test public void updateEditingState() {
        Imm.restarts = 0;
        plugin.lastEditingState = new EditingState("abcd", 1, 3);
        // Only characters outside the 1..3 selection differ from the last state (abcd to xbcx), so
        // the text is replaced without a restart; changing a character inside that range (xbdx)
        // restarts input once and clears the pending flag.
        input.updateEditingState(new EditingState("xbcx", 1, 3));
        assertEquals("xbcx", plugin.editable.text);
        assertEquals(0, Imm.restarts);
        input.updateEditingState(new EditingState("xbdx", 1, 3));
        assertEquals(1, Imm.restarts);
        assertFalse(plugin.restartInputPending);
    }

    @Test public void connectionEvent() {
        var c = new ServiceClient(Set.of("s"));
        var h = new DelegatingHandler(0, c);
        // Status 0 makes the client request its scopes; status 8 with no failure listener is
        // dropped without error, and once a listener is set the same status object is passed to
        // it.
        h.onEvent(new ConnectionStatus(0));
        assertEquals(Set.of("s"), c.requestedScopes);
        var fail = new ConnectionStatus(8);
        h.onEvent(fail);
        var got = new ArrayList<>();
        c.failureListener = got::add;
        h.onEvent(fail);
        assertEquals(List.of(fail), got);
    }

    /**
     * The key joins the name, T, the language and * with |.
     */
    @Test public void makeKey() { assertEquals("a|T|en|*", DelegatingHandler.makeKey("a", "en")); }

    @Test public void sessions() {
        var svc = new MeasurementService();
        var tr = new SessionTracker(ctx, Looper.getMainLooper(), svc, () -> calls.add("timeout"));
        tr.initialize();
        List<String> rec = tr.getEventLogger().records;
        var h = new DelegatingHandler(0, tr);
        // The check at 10,000,000 ms starts session 10000 (the time in seconds), logging the _sid
        // property and an _s event; a check one second later adds no records, and together the two
        // fire the timeout callback once.
        h.checkSession(10_000_000, false);
        h.checkSession(10_001_000, false);
        assertEquals(List.of("timeout"), calls);
        assertEquals(List.of("auto/_sid=10000@10000000", "auto/_sBundle[{_sid=10000}]@10000000"), rec);
        var info = new ActivityManager.RunningAppProcessInfo();
        info.pid = android.os.Process.myPid();
        info.importance = 400;
        shadowOf(ctx.getSystemService(ActivityManager.class)).setProcesses(List.of(info));
        tr.getPrefs().referrer.set("r");
        // Importance 400 is not treated as foreground, so no records are added.
        h.checkForeground();
        assertEquals(2, rec.size());
        // A check two seconds after the start logs, at index 4, an _ssr event carrying the stored
        // referrer as _ffr.
        h.checkSession(10_002_000, false);
        assertEquals("auto/_ssrBundle[{_ffr=r}]@10002000", rec.get(4));
        info.importance = 100;
        // Importance 100, ActivityManager's foreground level, makes checkForeground log records up
        // to 8 and write the foreground message.
        h.checkForeground();
        assertEquals(8, rec.size());
        assertTrue(logs().contains("Detected application was in foreground"));
        svc.enabled = false;
        // With the service disabled, startSession logs nothing.
        h.startSession(1);
        assertEquals(8, rec.size());
    }

    @Test public void logEvent() {
        var log = new MeasurementLog();
        log.warnUnexpected = new LogWriter(Log.WARN, "wu");
        log.errorWithDetails = new LogWriter(Log.ERROR, "ed");
        log.debug = new LogWriter(Log.DEBUG, "d");
        log.info = new LogWriter(Log.INFO, "i");
        var h = new DelegatingHandler(0, (LogSource) () -> log);
        // Each level goes to its matching writer, whose tag opens the line. The first three calls
        // print the message and the argument list; the INFO call with four arguments is expected
        // to print the message alone.
        h.logEvent(LogLevel.WARN, "m", List.of(1), false, false);
        h.logEvent(LogLevel.ERROR, "m", List.of(1, 2), true, true);
        h.logEvent(LogLevel.DEBUG, "m", List.of(1, 2, 3), false, true);
        h.logEvent(LogLevel.INFO, "m", List.of(1, 2, 3, 4), false, true);
        assertEquals("wu:m: [1]|ed:m: [1, 2]|d:m: [1, 2, 3]|i:m", logs());
    }

    @Test public void appendByteString() {
        var h = new DelegatingHandler((Texts) null);
        // A handler built from Texts keeps its ByteString pieces in an ArrayDeque, newest at the
        // head.
        ArrayDeque<ByteString> d = (ArrayDeque<ByteString>) h.delegate;
        h.appendByteString(leaf("BBBBBBBB"));
        // The small leaves a and b are joined into the rope (ab) at the head, while the eight-byte
        // B stays apart at the tail.
        h.appendByteString(leaf("a"));
        h.appendByteString(leaf("b"));
        assertEquals("(ab)B", flat(d.getFirst()) + flat(d.getLast()));
        // The rope is split into c and dddddddd, and adding them merges the whole deque into one
        // tree, (B(((ab)c)d)).
        h.appendByteString(new RopeByteString(leaf("c"), leaf("dddddddd")));
        assertEquals(1, d.size());
        assertEquals("(B(((ab)c)d))", flat(d.peek()));
        // A piece that is neither a leaf nor a rope is rejected.
        assertThrows(IllegalArgumentException.class, () -> h.appendByteString(new ByteString() {
            public boolean isLeaf() { return false; }
            public int size() { return 0; }
        }));
    }

    @Test public void optionEntry() {
        var h = new DelegatingHandler(0, 0);
        // The entry's number is its priority and its flag marks it optional.
        assertEquals(3, h.getOptionPriority(new OptionEntry(3, true)));
        assertTrue(h.isOptionOptional(new OptionEntry(3, true)));
    }
}
