/*
 * Exercises MultiWrapper, whose constructors pick a role from an int kind or from the argument's
 * type, across many unrelated jobs: MIME guessing, path canonicalising, buffer reads, wire-format
 * writes, content queries, camera configs, event logging, menu dispatch, message channels and
 * fragment results. Each test wraps a real or stubbed target, triggers one call, then asserts on
 * the target's state, the shadowed framework or captured logs. The field got and the static
 * selection gather side effects from callbacks and from provider P, so tests read them only after
 * the triggering call. The Robolectric runner supplies the application context, the main looper
 * and log capture.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.*;
import android.util.Log;
import android.view.Window;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.core.impl.*;
import androidx.datastore.preferences.protobuf.*;
import androidx.fragment.app.*;
import action.*;
import analytics.*;
import camera.*;
import chain.*;
import collection.*;
import com.google.android.gms.internal.measurement.ConfigurationContentLoader;
import device.*;
import futures.*;
import inject.*;
import insets.*;
import menu.*;
import messaging.*;
import result.*;
import signals.*;
import java.io.*;
import java.lang.reflect.Proxy;
import java.nio.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.ZipException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import static org.robolectric.util.ReflectionHelpers.setStaticField;
import static options.TargetOptions.*;

@RunWith(RobolectricTestRunner.class)
public class MultiWrapperTest {
    /**
     * Shared by the config helper, fontQuery, packageName and openResourceStream, which build
     * content resolvers and wrapped contexts from it.
     */
    final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The logEvent and hover tests post work to this looper and must idle it before the effects
     * appear.
     */
    final Looper main = Looper.getMainLooper();
    /**
     * Callbacks append here in arrival order, and tests compare the whole list, so the order of
     * calls matters.
     */
    final List<Object> got = new ArrayList<>();
    /**
     * Static because the framework creates P, not the test; each query overwrites it with the last
     * selection string for fontQuery to check.
     */
    static String selection;

    /**
     * Registered under authority "p"; the URI path picks the result: "/null" gives no cursor,
     * "/cut" gives a cursor that can't be positioned, and any other path gives three rows.
     */
    public static class P extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            selection = s;
            if (u.getPath().equals("/null")) return null;
            // Returning false from onMove makes every move fail, so a reader sees no rows even
            // though three are added below; readConfigurationMap must then yield an empty map.
            MatrixCursor c = u.getPath().equals("/cut") ? new MatrixCursor(p) { public boolean onMove(int f, int t) { return false; } } : new MatrixCursor(p);
            c.addRow(new Object[] {"a", "1"});
            c.addRow(new Object[] {"b", "2"});
            // Key "a" repeats, so readConfigurationMap shows that the later row wins: the result
            // is {a=3, b=2}.
            c.addRow(new Object[] {"a", "3"});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The text before the first slash becomes the authority: uri("p/f") has authority p and path
     * /f.
     */
    static Uri uri(String s) { return Uri.parse("content://" + s); }

    /**
     * Wraps a loader over the URI in a kind-0 MultiWrapper and returns its map as is, so tests can
     * compare it with Map literals.
     */
    Object config(String s) { return new MultiWrapper(0, new ConfigurationContentLoader(ctx.getContentResolver(), uri(s))).readConfigurationMap(); }

    /**
     * Matches by prefix, so any detail logged after the expected text doesn't matter; only WARN
     * entries count.
     */
    boolean warned(String msg) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.type == Log.WARN && l.msg.startsWith(msg));
    }

    /**
     * Null, no extension and an unknown extension all fall back to text/plain; "a.b.WASM" shows
     * that only the last extension counts and that case is ignored.
     */
    @Test public void guessMimeType() {
        assertEquals("text/plain", MultiWrapper.guessMimeType(null));
        assertEquals("text/plain", MultiWrapper.guessMimeType("README"));
        assertEquals("text/plain", MultiWrapper.guessMimeType("a.zzz"));
        assertEquals("application/xml", MultiWrapper.guessMimeType("a.xml"));
        assertEquals("application/wasm", MultiWrapper.guessMimeType("a.b.WASM"));
    }

    /**
     * "a/../b" resolves to dir/b and gains one trailing slash; the root stays "/" rather than
     * becoming "//".
     */
    @Test public void canonicalDirPath() throws IOException {
        File dir = new File(System.getProperty("java.io.tmpdir"));
        assertEquals(dir.getCanonicalPath() + "/b/", MultiWrapper.canonicalDirPath(new File(dir, "a/../b")));
        assertEquals("/", MultiWrapper.canonicalDirPath(new File("/")));
    }

    @Test public void readsBigEndian() {
        // The buffer's little-endian order is ignored: after skipping the leading 9, bytes 0,0,0,1
        // read as 1 and four -1 bytes read as 4294967295, the unsigned maximum; the single
        // trailing byte can't fill another int, so the third read throws.
        ByteBuffer in = ByteBuffer.wrap(new byte[] {9, 0, 0, 0, 1, -1, -1, -1, -1, 9}).order(ByteOrder.LITTLE_ENDIAN);
        MultiWrapper w = new MultiWrapper(in);
        w.skipBytes(1);
        assertEquals(1, w.readUnsignedInt());
        assertEquals(4294967295L, w.readUnsignedInt());
        assertThrows(BufferUnderflowException.class, w::readUnsignedInt);
    }

    /**
     * Only the exact string "1" maps to GRANTED; null, empty and the two-character "10" all give
     * UNINITIALIZED.
     */
    @Test public void ofSingleChar() {
        assertEquals(ConsentState.GRANTED, MultiWrapper.ofSingleChar("1").target);
        for (String s : new String[] {null, "", "10"}) assertEquals(ConsentState.UNINITIALIZED, MultiWrapper.ofSingleChar(s).target);
    }

    @Test public void writesWireFormat() throws IOException {
        CodedOutputStream out = new CodedOutputStream();
        MultiWrapper w = new MultiWrapper(out);
        // The schema always writes field 1 with 150 whatever the message holds, so writeMessage
        // and writeGroup produce fixed bytes.
        Schema schema = (m, x) -> x.writeInt32(1, 150);
        AbstractMessageLite msg = new AbstractMessageLite() {};
        w.writeInt32(1, -1); w.writeEnum(1, 150); w.writeInt64(-1, 1); w.writeUInt64(150, 1);
        w.writeUInt32(1, -1); w.writeSInt32(1, -1); w.writeSInt64(-3, 1);
        w.writeFixed32(2, 1); w.writeSFixed32(2, -2); w.writeFloat(1f, 2);
        w.writeFixed64(1, 3); w.writeSFixed64(-2, 3); w.writeDouble(3, 1.0); w.writeBool(4, true);
        w.writeBytes(5, new ByteString("ab".getBytes()));
        w.writeMessage(7, schema, msg);
        w.writeGroup(6, schema, msg);
        // The expected bytes are every write above, concatenated in call order; adding, dropping
        // or reordering a write changes this string.
        assertEquals("08ffffffffffffffffff0108960108ffffffffffffffffff0108960108ffffffff0f08010805"
                + "150100000015feffffff150000803f19010000000000000019feffffffffffffff19000000000000f03f20012a0261623a030896013308960134", HexFormat.of().formatHex(out.toByteArray()));
        // A null stream is rejected at construction with message "output", before any write.
        assertEquals("output", assertThrows(NullPointerException.class, () -> new MultiWrapper((CodedOutputStream) null)).getMessage());
    }

    @Test public void fontQuery() {
        Robolectric.setupContentProvider(P.class, "p");
        MultiWrapper w = new MultiWrapper(ctx, uri("p/f"));
        // The provider must see the selection "query = ?" and return all three rows for this
        // projection and argument.
        try (Cursor c = w.query(uri("p/f"), new String[] {"k", "v"}, new String[] {"x"})) {
            assertEquals(3, c.getCount());
        }
        assertEquals("query = ?", selection);
        // close must release the ContentProviderClient kept as the target, which the shadow
        // confirms.
        w.close();
        assertTrue(shadowOf((ContentProviderClient) w.target).isReleased());
        // With no provider for authority "none", query returns null instead of throwing.
        assertNull(new MultiWrapper(ctx, uri("none/f")).query(uri("none/f"), null, null));
    }

    /**
     * Kind 9 builds a camera use-case config whose default name is the class name, a dash and a
     * 36-character UUID.
     */
    @Test public void useCaseConfig() {
        MultiWrapper w = new MultiWrapper(9);
        String name = (String) w.getMutableConfig().retrieveOption(TARGET_NAME);
        assertEquals(CameraUseCase.class, w.getMutableConfig().retrieveOption(TARGET_CLASS));
        assertTrue(name.matches("camera\\.CameraUseCase-[0-9a-f-]{36}"));
        // getUseCaseConfig takes a snapshot: renaming the mutable config afterwards leaves built
        // with the old name.
        OptionsBundle built = w.getUseCaseConfig().config;
        w.getMutableConfig().insertOption(TARGET_NAME, "n");
        assertEquals(name, built.retrieveOption(TARGET_NAME));
        // Wrapping an existing mutable bundle keeps its options, including the new name "n".
        assertEquals("n", new MultiWrapper(w.getMutableConfig()).getMutableConfig().retrieveOption(TARGET_NAME));
        MutableOptionsBundle other = MutableOptionsBundle.create();
        other.insertOption(TARGET_CLASS, String.class);
        // A bundle whose target class isn't CameraUseCase is refused, and reading an option that
        // was never set also throws.
        assertThrows(IllegalArgumentException.class, () -> new MultiWrapper(other));
        assertThrows(IllegalArgumentException.class, () -> other.retrieveOption(TARGET_NAME));
    }

    /**
     * Kind 3 returns the flag registered through DeviceFlags; kind 14 picks an insets builder by
     * SDK level: the runner's default gives the Api30 builder, 29 gives Api29 and 28 gives the
     * base builder.
     */
    @Test public void intKinds() {
        DeviceFlag flag = new DeviceFlag();
        DeviceFlags.add(flag);
        assertSame(flag, new MultiWrapper(3).target);
        assertEquals(InsetsBuilderApi30.class, new MultiWrapper(14).target.getClass());
        int sdk = Build.VERSION.SDK_INT;
        try {
            setStaticField(Build.VERSION.class, "SDK_INT", 29);
            assertEquals(InsetsBuilderApi29.class, new MultiWrapper(14).target.getClass());
            setStaticField(Build.VERSION.class, "SDK_INT", 28);
            assertEquals(InsetsBuilderBase.class, new MultiWrapper(14).target.getClass());
        } finally {
            // SDK_INT is a static field seen by later tests, so it is restored even when an
            // assertion fails.
            setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * The non-empty result is a CompactMap; a null cursor, a cursor that can't move and an unknown
     * authority all give an empty map.
     */
    @Test public void readConfigurationMap() {
        Robolectric.setupContentProvider(P.class, "p");
        Object map = config("p/rows");
        assertTrue(map instanceof CompactMap);
        assertEquals(Map.of("a", "3", "b", "2"), map);
        for (String s : new String[] {"p/null", "p/cut", "none/x"}) assertEquals(Map.of(), config(s));
    }

    /**
     * The kind-25 facade rewrites an empty origin to "auto" and records the event at once, but
     * throws for a non-empty origin. The kind-1 connector only warns when the app id is empty;
     * with "app" it posts the logging to the main looper, so the count stays 1 until the looper is
     * idled.
     */
    @Test public void logEvent() {
        MeasurementService svc = new MeasurementService(new EventLogger());
        Bundle b = new Bundle();
        MultiWrapper facade = new MultiWrapper(25, new EventFacade(svc));
        facade.logEvent("", "n", b);
        assertEquals(List.of("auto", "n", b, true, true), svc.events.get(0).subList(0, 5));
        assertThrows(IllegalStateException.class, () -> facade.logEvent("app", "n", b));
        MultiWrapper w = new MultiWrapper(1, new AnalyticsConnector(svc, main));
        w.logEvent("", "e", b);
        assertTrue(warned("AppId not known when logging event: e"));
        w.logEvent("app", "f", b);
        assertEquals(1, svc.events.size());
        shadowOf(main).idle();
        assertEquals(List.of("app", "f", b), svc.events.get(1).subList(0, 3));
    }

    /**
     * A kind-0 wrapper forwards onSignal and onFinish to the target in call order.
     */
    @Test public void signals() {
        MultiWrapper w = new MultiWrapper(0, new SignalTarget() {
            public void onSignal(int s) { got.add(s); }
            public void onFinish() { got.add("end"); }
        });
        w.onSignal(4);
        w.onFinish();
        assertEquals(List.of(4, "end"), got);
    }

    @Test public void dispatchMenuItemSelected() {
        ToolbarWindowBridge bridge = new ToolbarWindowBridge();
        // The proxy records its first argument and returns true only when the second argument is
        // non-null.
        bridge.windowCallback = (Window.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Window.Callback.class}, (p, m, a) -> got.add(a[0]) && a[1] != null);
        RoboMenuItem item = new RoboMenuItem(5);
        Toolbar bar = new Toolbar();
        // The toolbar handles the item while got is empty, so the first dispatch returns true;
        // once "x" is added it declines, and with no D0 set the dispatch returns false.
        bar.B0 = () -> got.isEmpty();
        MultiWrapper w = new MultiWrapper(0, bar);
        assertTrue(w.dispatchMenuItemSelected(item));
        got.add("x");
        assertFalse(w.dispatchMenuItemSelected(item));
        // With D0 set to a kind-2 wrapper around the bridge, the dispatch falls through to the
        // window callback, which records 0.
        bar.D0 = new MultiWrapper(2, bridge);
        assertTrue(w.dispatchMenuItemSelected(item));
        assertEquals(List.of("x", 0), got);
    }

    @Test public void packageName() {
        // A context provider wrapped at kind 0 yields the package name; a null name must fail with
        // the fixed non-null-provider message.
        assertEquals(ctx.getPackageName(), new MultiWrapper(0, (InstanceProvider<Context>) () -> ctx).get());
        Context none = new ContextWrapper(ctx) { public String getPackageName() { return null; } };
        assertEquals("Cannot return null from a non-@Nullable @Provides method",
                assertThrows(NullPointerException.class, new MultiWrapper(0, (InstanceProvider<Context>) () -> none)::get).getMessage());
    }

    /**
     * Entering an item whose menu isn't shown posts nothing; exiting cancels root's pending
     * message. A re-entry posts a swap delayed by 200 ms: at 199 ms two menus remain, and at 200
     * ms sub is closed and next takes index 1.
     */
    @Test public void hover() {
        Handler h = new Handler(main);
        CascadingPopup popup = new CascadingPopup(h);
        MenuModel root = new MenuModel(), sub = new MenuModel(), next = new MenuModel();
        popup.shownMenus.add(new MenuLevel(root));
        popup.shownMenus.add(new MenuLevel(sub));
        MultiWrapper w = new MultiWrapper(0, popup);
        w.onItemHoverEnter(new MenuModel(), new MenuEntry(next));
        assertFalse(h.hasMessages(0));
        w.onItemHoverEnter(root, new MenuEntry(next));
        w.onItemHoverExit(root, null);
        assertFalse(h.hasMessages(0, root));
        w.onItemHoverEnter(root, new MenuEntry(next));
        shadowOf(main).idleFor(Duration.ofMillis(199));
        assertEquals(2, popup.shownMenus.size());
        shadowOf(main).idleFor(Duration.ofMillis(1));
        assertTrue(sub.closed);
        assertSame(next, popup.shownMenus.get(1).menu);
    }

    @Test public void attachCompleter() {
        ChainedFuture f = new ChainedFuture();
        MultiWrapper w = new MultiWrapper(0, f);
        ResultCompleter c = new ResultCompleter();
        // attachCompleter returns a label built from the future and stores the completer on it; a
        // second attach throws.
        assertEquals("FutureChain[" + f + "]", w.attachCompleter(c));
        assertSame(c, f.completer);
        assertThrows(IllegalStateException.class, () -> w.attachCompleter(c));
    }

    /**
     * Channel "d" echoes the buffer; "q" runs on a background task queue, so its reply carries
     * that thread's name and the wait is bounded to five seconds; an unknown channel answers null,
     * so got ends as [msg, null].
     */
    @Test public void messages() throws Exception {
        MultiWrapper w = new MultiWrapper(new MessageDispatcher());
        ByteBuffer msg = ByteBuffer.allocate(1);
        w.setMessageHandler("d", (m, r) -> r.reply(m));
        w.send("d", msg, got::add);
        w.setMessageHandler("q", (m, r) -> r.reply(ByteBuffer.wrap(Thread.currentThread().getName().getBytes())), w.makeBackgroundTaskQueue());
        CompletableFuture<ByteBuffer> reply = new CompletableFuture<>();
        w.send("q", msg, reply::complete);
        assertEquals("MessageQueue", new String(reply.get(5, TimeUnit.SECONDS).array()));
        w.send("none", msg, got::add);
        assertEquals(Arrays.asList(msg, null), got);
    }

    /**
     * With no launched fragments a result only warns. Entries are consumed from the front: the
     * first result goes to "u", which isn't active and so warns, and the second reaches "w" as
     * onActivityResult(7, -1, data).
     */
    @Test public void onResult() {
        FragmentManager fm = new FragmentManager();
        MultiWrapper w = new MultiWrapper(0, fm);
        Intent data = new Intent();
        w.onResult(new ActivityOutcome(-1, data));
        assertTrue(warned("No IntentSenders were started"));
        fm.launchedFragments.add(new LaunchedFragmentInfo("u", 1));
        fm.launchedFragments.add(new LaunchedFragmentInfo("w", 7));
        fm.fragmentStore.active.put("w", new Fragment() { public void onActivityResult(int r, int c, Intent d) { got.addAll(List.of(r, c, d)); } });
        w.onResult(new ActivityOutcome(-1, data));
        assertTrue(warned("Intent Sender result delivered for unknown Fragment u"));
        w.onResult(new ActivityOutcome(-1, data));
        assertEquals(List.of(7, -1, data), got);
    }

    @Test public void openResourceStream() throws IOException {
        // Reporting package "android" makes resource names resolve against the framework's own
        // resources.
        MultiWrapper w = new MultiWrapper(0, new ContextWrapper(ctx) { public String getPackageName() { return "android"; } });
        // A leading slash is accepted, and the HTML resource's first byte is '<'.
        assertEquals('<', w.openResourceStream("/raw/loaderror.html").read());
        assertThrows(ZipException.class, () -> w.openResourceStream("raw/loaderror.svgz"));
        // A path with more than two segments is rejected, and a resource that doesn't exist raises
        // IOException.
        assertThrows(IllegalArgumentException.class, () -> w.openResourceStream("/raw/a/b"));
        assertThrows(IOException.class, () -> w.openResourceStream("/color/white.c"));
    }

    /**
     * Each argument is printed with its MIME type, tab-separated, one per line; System.out is
     * restored in finally so later output isn't lost.
     */
    @Test public void exampleMain() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        try { MimeTypeExample.main(new String[] {"a.png", "b"}); } finally { System.setOut(old); }
        assertEquals(String.format("a.png\timage/png%nb\ttext/plain%n"), out.toString());
    }
}
