/*
 * Drives DispatchRunnable, which picks an action from an int kind and runs it on its two
 * arguments, through kinds 0 to 28. Most tests call run(first, kind, second) directly. The
 * measurement kinds instead build a MeasurementCore through start() and run steps on its worker
 * looper through work(), which idles that looper and rethrows the step's own exception. The test
 * object doubles as the ApiClient and as the stop target reached by reflection, so sign-in scopes,
 * disconnect reasons and stop arguments land in its fields for the assertions to read. After each
 * test, quitWorkers closes engine databases on their scheduler and joins every core's worker
 * thread.
 */
package app.dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.*;
import android.content.*;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.*;
import android.util.SparseArray;
import android.view.View;

import app.apiclient.*;
import app.binding.*;
import app.client.*;
import app.common.*;
import app.compat.*;
import app.connection.*;
import app.flags.*;
import app.ipc.*;
import app.measurement.*;
import app.menu.*;
import app.platform.DelegatingHandler;
import app.receiver.MeasurementReceiver;
import app.signin.*;
import app.tasks.*;
import com.google.android.gms.internal.measurement.BundleReceiver;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

/**
 * Implementing ApiClient lets ServiceConnectionCallbacks, which are built with this, call back
 * into the fields declared below.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest implements ApiClient {
    final List<Object> got = new ArrayList<>();
    final ApiManager manager = new ApiManager();
    final ApiKey key = new ApiKey("api");
    final ApiConnection connection = new ApiConnection();
    final ServiceConnectionCallbacks callbacks = new ServiceConnectionCallbacks(manager, key, this);
    final ConnectionStatus ok = new ConnectionStatus(0);
    final Application app = RuntimeEnvironment.getApplication();
    final IOException error = new IOException();
    final PendingTaskImpl done = new PendingTaskImpl(), failed = new PendingTaskImpl();
    { manager.connections.put(key, connection); done.setResult(2); failed.setException(error); }

    /**
     * signIn is returned by requiresSignIn, and refuse makes getRemoteService throw
     * SecurityException.
     */
    boolean signIn, refuse;
    AccountAccessor accessor;
    Set scopes;
    String reason;
    /**
     * Counts calls to the no-argument disconnect; kind10SignsIn expects 5.
     */
    int disconnects;

    final List<String> calls = new ArrayList<>();
    final List<MeasurementCore> cores = new ArrayList<>();
    final List<MeasurementEngine> engines = new ArrayList<>();
    /**
     * Returned by the proxy for every List-returning method; kind15 swaps in its own URIs before
     * the service connects.
     */
    List<TriggerUri> triggers = List.of();
    final MeasurementService svc = (MeasurementService) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { MeasurementService.class }, (p, m, a) -> {
                if (m.getReturnType() == List.class) return triggers;
                // Each recorded call is the method name plus its arguments, minus any AppInfo, so
                // expectations don't depend on app details.
                calls.add(m.getName() + Stream.of(a).filter(x -> !(x instanceof AppInfo)).toList());
                return null;
            });
    MeasurementCore core;
    EventFrontend fe;
    ServiceClient client;

    public boolean requiresSignIn() { return signIn; }
    public void getRemoteService(AccountAccessor a, Set s) { if (refuse) throw new SecurityException(); accessor = a; scopes = s; }
    public Set getDefaultScopes() { return Set.of("d"); }
    public void disconnect(String r) { reason = r; }
    public void disconnect() { disconnects++; }

    /**
     * Its signature matches the performStopWithReason slot it is swapped into; fail fills the
     * performStop slot and always throws.
     */
    public void stop(Object t, boolean s, String r) { got.addAll(List.of(t, s, r)); }

    public void fail(Object t, boolean s) { throw new RuntimeException("Unable to stop"); }

    @After
    public void quitWorkers() throws InterruptedException {
        // The close is posted onto each engine's own scheduler so it runs on that worker before
        // the thread is quit.
        engines.forEach(e -> e.getScheduler().post(() -> e.database.getDatabase().close()));
        for (var c : cores) {
            // quitSafely still runs messages already due, including the close above, and join
            // waits for the thread to end.
            c.scheduler.thread.quitSafely();
            c.scheduler.thread.join();
        }
    }

    /**
     * Runs synchronously on the calling thread; for measurement kinds, callers wrap this in work()
     * to run it on the worker.
     */
    static void run(Object first, int kind, Object second) {
        new DispatchRunnable(first, kind, second).run();
    }

    @Test
    public void kind0OpensPopup() {
        var activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        var menu = new MenuModel();
        menu.callback = got::add;
        OverflowMenuPresenter presenter = new OverflowMenuPresenter(menu, root), other = new OverflowMenuPresenter(new MenuModel(), root);
        OverflowPopup popup = new OverflowPopup(new View(activity), root);
        // The open step is posted, not run, so nothing shows until the main looper is idled.
        presenter.showOverflowMenu(popup);
        other.showOverflowMenu(new OverflowPopup(new View(activity), null));
        idleMainLooper();
        // Only the presenter whose popup has a root is opened and reports its menu; the popup with
        // a null root is never shown, and its presenter clears both the popup and the pending
        // runnable.
        assertEquals(List.of(menu), got);
        assertTrue(popup.isShowing());
        assertSame(popup, presenter.overflowPopup);
        assertNull(other.overflowPopup);
        assertNull(other.pendingOpenRunnable);
    }

    @Test
    public void kinds1to3() {
        // Kind 1 just runs the Runnable given as the second argument.
        run(null, 1, (Runnable) () -> got.add("ran"));
        assertEquals(List.of("ran"), got);
        var recreation = new RecreationCallbacks();
        var activity = Robolectric.buildActivity(Activity.class).setup();
        app.registerActivityLifecycleCallbacks(recreation);
        run(activity.get(), 2, recreation);
        run(recreation, 3, app);
        activity.destroy();
        // After kinds 2 and 3 tie the activity to the callbacks and the callbacks to the
        // application, the callbacks must still hold the activity once it is destroyed.
        assertSame(activity.get(), recreation.currentActivity);
    }

    @Test
    public void kind4StopsReflectively() throws Exception {
        // The reflective Methods are static and shared, so the originals are saved and put back in
        // finally.
        var withReason = RecreationHelper.performStopWithReason;
        var stop = RecreationHelper.performStop;
        try {
            RecreationHelper.performStopWithReason = getClass().getMethod("stop", Object.class, boolean.class, String.class);
            RecreationHelper.performStop = getClass().getMethod("fail", Object.class, boolean.class);
            run("token", 4, this);
            // With performStopWithReason present, it gets the token, false and the fixed reason
            // "AppCompat recreation".
            assertEquals(List.of("token", false, "AppCompat recreation"), got);
            RecreationHelper.performStopWithReason = null;
            // With that slot null, the fallback performStop throws; the failure must be logged
            // once under "ActivityRecreator" and not thrown.
            run("token", 4, this);
            assertEquals(1, ShadowLog.getLogsForTag("ActivityRecreator").size());
        } finally {
            RecreationHelper.performStopWithReason = withReason;
            RecreationHelper.performStop = stop;
        }
    }

    MessengerConnection connect(IBinder binder, PendingRequest... requests) throws Exception {
        var executor = Executors.newSingleThreadScheduledExecutor();
        var c = new MessengerConnection(new MessengerIpcClient(app, executor));
        c.queue.addAll(List.of(requests));
        run(binder, 6, c);
        // The single-thread executor runs tasks in order, so waiting for this one proves that
        // everything kind 6 submitted has finished; the main looper is then idled to deliver
        // messages.
        executor.submit(executor::shutdownNow).get();
        idleMainLooper();
        return c;
    }

    IBinder service() {
        // Each message reaching this messenger adds its arg1, the request id, to got.
        return new Messenger(new Handler(Looper.getMainLooper(), m -> got.add(m.arg1))).getBinder();
    }

    @Test
    public void kind6SendsQueuedRequests() throws Exception {
        PendingRequest sent = new PendingRequest(5, 1, null), lost = new PendingRequest(6, 1, null);
        var c = connect(service(), sent);
        // A real messenger binder gives state 2 and delivers queued request 5.
        assertEquals(2, c.state);
        assertEquals(List.of(5), got);
        // A null binder gives state 4 and fails queued requests with "Null service connection"; a
        // plain Binder with no messenger also ends in state 4.
        assertEquals(4, connect(null, lost).state);
        assertEquals("Null service connection", lost.task.getException().getMessage());
        assertEquals(4, connect(new Binder(), new PendingRequest(7, 1, null)).state);
    }

    @Test
    public void kind7TimesOut() throws Exception {
        PendingRequest answered = new PendingRequest(1, 1, null), unanswered = new PendingRequest(2, 1, null);
        var c = connect(service(), answered, unanswered);
        // The reply carries arg1 1, matching request answered, before kind 7 checks both requests.
        c.replyTo.send(Message.obtain(null, 0, 1, 0));
        idleMainLooper();
        // Kind 7 leaves an answered request's result in place, but fails an unanswered one with
        // the timeout message and moves the connection to state 3.
        run(answered, 7, c);
        assertNotNull(answered.task.getResult());
        run(unanswered, 7, c);
        assertEquals("Timed out waiting for response", unanswered.task.getException().getMessage());
        assertEquals(3, c.state);
    }

    @Test
    public void kind8GetsServiceOrFails() {
        // With no sign-in needed, the client is asked for its default scopes {"d"}.
        run(callbacks, 8, ok);
        assertEquals(Set.of("d"), scopes);
        signIn = true;
        scopes = null;
        // When sign-in is required and no accessor is set yet, getRemoteService isn't called, so
        // scopes stays null.
        run(callbacks, 8, ok);
        assertNull(scopes);
        callbacks.accountAccessor = new AccountAccessorStub();
        callbacks.scopes = Set.of("s");
        run(callbacks, 8, ok);
        assertSame(callbacks.accountAccessor, accessor);
        signIn = false;
        refuse = true;
        // A SecurityException from getRemoteService becomes a disconnect with a reason and failure
        // code 10; a non-zero status such as 7 is stored as the failure code.
        run(callbacks, 8, ok);
        assertNotNull(reason);
        assertEquals(10, connection.failure.errorCode);
        run(callbacks, 8, new ConnectionStatus(7));
        assertEquals(7, connection.failure.errorCode);
    }

    @Test
    public void kinds9And11NullCheck() {
        // Kind 11 needs a non-null first argument and kind 9 a non-null second; each throws
        // NullPointerException without one.
        assertThrows(NullPointerException.class, () -> run(null, 11, null));
        var handler = new DelegatingHandler(Object.class);
        assertThrows(NullPointerException.class, () -> run(handler, 9, null));
        run(handler, 9, new FlagHolder() { });
        run(new ApiCallback() { }, 11, null);
    }

    @Test
    public void kind10SignsIn() {
        callbacks.ready = true;
        var coordinator = new SignInCoordinator(callbacks, Set.of("s"), this);
        // An accessor already of the stub type is passed through as is, while a raw Binder is
        // wrapped in AccountAccessorProxy.
        run(coordinator, 10, new SignInResponse(ok, new ResolveAccountResponse(ok, new AccountAccessorStub())));
        assertTrue(accessor instanceof AccountAccessorStub);
        run(coordinator, 10, new SignInResponse(ok, new ResolveAccountResponse(ok, new Binder())));
        assertTrue(accessor instanceof AccountAccessorProxy);
        // Rows are sign-in code, resolve code, expected failure: a sign-in error 13 is reported as
        // is, a resolve error 5 is reported when sign-in succeeded, and two successes with no
        // accessor binder give 4.
        for (int[] c : new int[][] { { 13, 0, 13 }, { 0, 5, 5 }, { 0, 0, 4 } }) {
            run(coordinator, 10, new SignInResponse(new ConnectionStatus(c[0]), new ResolveAccountResponse(new ConnectionStatus(c[1]), null)));
            assertEquals(c[2], connection.failure.errorCode);
        }
        // Each of the five kind-10 runs ends in exactly one disconnect() call.
        assertEquals(5, disconnects);
    }

    @Test
    public void kind12RunsOnceOnWorker() {
        var scheduler = new WorkerScheduler();
        var owner = new WorkerComponent(null) { public WorkerScheduler getScheduler() { return scheduler; } };
        DelayedTask task = new DelayedTask(owner) { public void runTask() { got.add(Thread.currentThread()); } },
                unscheduled = new DelayedTask(owner) { public void runTask() { got.add(0); } };
        // Schedules task and lets its 100 ms elapse on the main looper; unscheduled is never
        // scheduled.
        task.schedule(100);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        scheduler.post(task.runnable);
        scheduler.post(unscheduled.runnable);
        shadowOf(scheduler.thread.getLooper()).idle();
        // Only the scheduled task ran, on the worker thread; the unscheduled runnable added
        // nothing.
        assertEquals(List.of(scheduler.thread), got);
        scheduler.thread.quit();
    }

    void work(Runnable r) throws Throwable {
        // Wraps the step in a FutureTask so its exception can be read back here after running on
        // another thread.
        var task = new FutureTask<>(r, null);
        core.scheduler.post(task);
        // Idling the worker's looper runs the posted step now, so get() returns at once.
        shadowOf(core.scheduler.thread.getLooper()).idle();
        try {
            task.get();
        } catch (ExecutionException e) {
            // Unwraps ExecutionException so assertThrows sees the step's own exception, such as
            // IllegalStateException.
            throw e.getCause();
        }
    }

    void start(String appId, long time, Bundle meta) throws Throwable {
        // Each call makes a fresh core and adds it to cores so quitWorkers can stop its thread.
        cores.add(core = new MeasurementCore(app, new MeasurementConfig(meta), time));
        fe = core.frontend;
        work(new DispatchRunnable(core, 13, new InitConfig(appId, null)));
        // The service client is read only after kind-13 initialization has run on the worker.
        client = core.serviceClient;
    }

    void start() throws Throwable {
        start("1:1:android:a", System.currentTimeMillis(), null);
    }

    <T> T pref(Supplier<T> read) throws Throwable {
        // A one-element array carries the value out of the lambda, which work runs on the worker
        // where prefs are used.
        Object[] out = new Object[1];
        work(() -> out[0] = read.get());
        return (T) out[0];
    }

    static long logged(String msg) {
        // Counts lines logged under tag "FA" whose message starts with the prefix.
        return ShadowLog.getLogsForTag("FA").stream().filter(l -> l.msg.startsWith(msg)).count();
    }

    /** Declares what upload needs; the host's part of a bind hands the client the project's own service. */
    AppMeasurementService declareAndBind() {
        // The permissions, the receiver and the service are what initialization checks;
        // kind13WithoutPermissionsOnlyLogs skips this and expects warnings.
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        var pm = shadowOf(app.getPackageManager());
        pm.addReceiverIfNotPresent(new ComponentName(app, MeasurementReceiver.class));
        var name = new ComponentName(app, ServiceClient.SERVICE_CLASS);
        pm.addServiceIfNotPresent(name);
        var intent = new Intent().setComponent(name);
        var service = Robolectric.setupService(AppMeasurementService.class);
        // Binding an intent for that component returns the real service's binder, so the client
        // talks to it in-process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, service.onBind(intent));
        return service;
    }

    /**
     * Metadata defaults set the consent and DMA source to -10, and the first open time comes from
     * the start time of 1000; initializing the same core twice fails.
     */
    @Test
    public void kind13StartsCore() throws Throwable {
        declareAndBind();
        var meta = new Bundle();
        meta.putBoolean("google_analytics_default_allow_analytics_storage", false);
        meta.putBoolean("google_analytics_default_allow_ad_user_data", true);
        start("1:a", 1000L, meta);
        var prefs = core.prefs;
        assertTrue(core.started);
        assertEquals(-10, (int) pref(() -> prefs.getConsent().source));
        assertFalse(pref(() -> prefs.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)));
        assertEquals(-10, (int) pref(() -> prefs.getDmaConsent().source));
        assertEquals(1000L, (long) pref(prefs.firstOpenTime::get));
        assertFalse(pref(() -> prefs.cachedPreferences.getBoolean("deferred_analytics_collection", true)));
        assertTrue(pref(prefs.initializedFlag::get));
        assertEquals("Can't initialize twice", assertThrows(IllegalStateException.class,
                () -> work(new DispatchRunnable(core, 13, new InitConfig("1:a", null)))).getMessage());

        work(() -> prefs.setMeasurementEnabled(false));
        // With measurement disabled, restarting with the same app id keeps the first open time and
        // the local database.
        start("1:a", 2000L, null);
        assertTrue(app.getDatabasePath(LocalEventStore.DATABASE_NAME).exists());
        assertEquals(1000L, (long) pref(core.prefs.firstOpenTime::get));
        // A different app id resets the first open time to 3000, stores "2:b", clears DMA
        // settings, keeps measurement off and deletes the local database.
        start("2:b", 3000L, null);
        assertEquals(3000L, (long) pref(core.prefs.firstOpenTime::get));
        assertEquals("2:b", pref(() -> core.prefs.getPreferences().getString("gmp_app_id", null)));
        assertNull(pref(() -> core.prefs.getPreferences().getString("dma_consent_settings", null)));
        assertFalse(pref(core.prefs::getMeasurementEnabled));
        assertFalse(app.getDatabasePath(LocalEventStore.DATABASE_NAME).exists());
    }

    @Test
    public void kind13UsesBoundService() throws Throwable {
        var service = declareAndBind();
        var meta = new Bundle();
        meta.putBoolean("google_analytics_default_allow_ad_user_data", true);
        start("1:a", 1000L, meta);
        // Idling the main looper completes the bind, and the empty step flushes whatever that
        // queued on the worker.
        idleMainLooper();
        work(() -> { });
        String pkg = app.getPackageName(), id = service.appInstanceIds.get(pkg);
        // The instance id fetched from the service is saved in prefs and cached, and the
        // serialized DMA consent is pushed to the service.
        assertEquals(id, pref(core.prefs.instanceIdPref::get));
        assertEquals(id, core.identity.cachedId);
        assertEquals(pref(() -> core.prefs.getDmaConsent().serialized), service.dmaConsents.get(pkg));
        start("2:b", 2000L, null);
        idleMainLooper();
        work(() -> { });
        // Changing the app id removes the service's DMA entry and makes it issue a new instance
        // id, which prefs then store.
        assertFalse(service.dmaConsents.containsKey(pkg));
        assertNotEquals(id, service.appInstanceIds.get(pkg));
        assertEquals(service.appInstanceIds.get(pkg), pref(core.prefs.instanceIdPref::get));
    }

    @Test
    public void kind13WithAdmobAppIdOnly() throws Throwable {
        declareAndBind();
        var meta = new Bundle();
        meta.putString(MeasurementConfig.ADMOB_APP_ID, "ca-app-pub-1~1");
        start(null, 1000L, meta);
        // With only an AdMob id, that id is stored and collection is active.
        assertEquals("ca-app-pub-1~1", pref(() -> core.prefs.getPreferences().getString("admob_app_id", null)));
        assertTrue(fe.collectionActive);
        meta.putString(MeasurementConfig.ADMOB_APP_ID, "ca-app-pub-2~2");
        // A different AdMob id resets the first open time to 2000 and logs the service recheck
        // exactly once.
        start(null, 2000L, meta);
        assertEquals(2000L, (long) pref(core.prefs.firstOpenTime::get));
        assertEquals(1, logged("Rechecking which service"));
    }

    @Test
    public void kind13WithoutPermissionsOnlyLogs() throws Throwable {
        start("1:a", 1000L, null);
        // Without declared permissions, initialization logs each missing piece once and stores no
        // gmp app id, yet still sets the initialized flag.
        assertEquals(1, logged("App is missing INTERNET permission"));
        assertEquals(1, logged("AppMeasurementReceiver not registered/enabled"));
        assertNull(pref(() -> core.prefs.getPreferences().getString("gmp_app_id", null)));
        assertTrue(pref(core.prefs.initializedFlag::get));
    }

    MeasurementEngine startEngine() throws Throwable {
        var engine = new MeasurementEngine(core);
        // Uses the interface's default behavior; each engine is tracked so its database is closed
        // after the test.
        engine.configProvider = new ConfigProvider() { };
        engines.add(engine);
        work(new DispatchRunnable(engine, 24, null));
        return engine;
    }

    @Test
    public void kind14ConditionalProperty() throws Throwable {
        start();
        var engine = startEngine();
        var b = new EngineBinder(engine);
        String pkg = app.getPackageName();
        // Kind 14 runs inside work() so the engine sees it on the worker thread.
        work(() -> run(b, 14, new ConditionalProperty(pkg, "p", 5L)));
        assertEquals(5L, engine.conditionalProperties.get(pkg).get("p"));
        work(() -> run(b, 14, new ConditionalProperty(pkg, "p", null)));
        work(() -> run(b, 14, new ConditionalProperty("x", "p", 5L)));
        // A null value removes the property, and a foreign package is ignored, leaving an empty
        // map for the app's own package.
        assertEquals(Map.of(pkg, Map.of()), engine.conditionalProperties);
    }

    @Test
    public void kind15NewerTriggersFlushed() throws Throwable {
        start();
        assertEquals(1, logged("Registered app receiver"));
        var stored = new SparseArray<Long>();
        stored.put(1, 1000L);
        work(() -> fe.getPrefs().saveTriggerTimestamps(stored));
        // Stored timestamp for id 1 is 1000, so u1 at 1000 isn't newer and is skipped, while u2 at
        // 7 for the new id 2 is registered.
        triggers = List.of(new TriggerUri("u1", 1000, 1), new TriggerUri("u2", 7, 2));
        new FrontendJob(fe, 0).run();
        work(() -> client.onConnected(svc));
        assertEquals(1, logged("Registered trigger URI: u2"));
        assertEquals(0, logged("Registered trigger URI: u1"));
        // The timestamp of the registered trigger is then saved under its id.
        work(() -> assertEquals(7L, (long) fe.getPrefs().getTriggerTimestamps().get(2)));
    }

    @Test
    public void kind16CachedId() throws Throwable {
        start();
        run("x", 16, fe);
        run("x", 16, fe);
        // Setting the first id and repeating an unchanged id log nothing; only the change from x
        // to y logs, once.
        assertEquals(0, logged("App instance id changed"));
        run("y", 16, fe);
        run("y", 16, fe);
        assertEquals("y", core.identity.cachedId);
        assertEquals(1, logged("App instance id changed"));
    }

    @Test
    public void kind17SessionId() throws Throwable {
        start();
        Bundle[] got = {null};
        BundleReceiver receiver = r -> got[0] = r;
        work(new DispatchRunnable(fe, 17, receiver));
        // Kind 17 hands over the session id under key "r".
        work(() -> assertEquals(core.prefs.sessionIdPref.get(), got[0].getLong("r")));
        work(() -> core.prefs.saveConsent(new ConsentState(Map.of(ConsentType.ANALYTICS_STORAGE, ConsentDefault.DENIED), 0)));
        work(new DispatchRunnable(fe, 17, receiver));
        // Once analytics storage is denied, the receiver gets null instead of a session id.
        assertNull(got[0]);
    }

    @Test
    public void kind18CollectionEnabled() throws Throwable {
        start();
        // Kind 18 turns collection off and persists that choice; the next run with true turns it
        // back on.
        work(new DispatchRunnable(fe, 18, false));
        assertFalse(fe.collectionActive);
        work(() -> assertEquals(false, core.prefs.getMeasurementEnabled()));
        work(new DispatchRunnable(fe, 18, true));
        assertTrue(fe.collectionActive);
    }

    @Test
    public void kind19DmaConsent() throws Throwable {
        start();
        // Source 10 is accepted before the service connects and is sent once it does.
        work(new DispatchRunnable(fe, 19, new DmaConsent(true, 10, null, null)));
        work(() -> client.onConnected(svc));
        // Source 0 replaces 10, while source 20 is ignored and logged, so lower numbers take
        // precedence.
        work(new DispatchRunnable(fe, 19, new DmaConsent(false, 0, null, null)));
        work(new DispatchRunnable(fe, 19, new DmaConsent(true, 20, null, null)));
        assertEquals(1, logged("Lower precedence consent source ignored, proposed source: 20"));
        work(() -> assertEquals("0;DENIED;", core.prefs.getPreferences().getString("dma_consent_settings", null)));
        // The service sees the queued consent from the connect and then the source-0 update.
        assertEquals(List.of("setDmaConsent[10;GRANTED;]", "setDmaConsent[0;DENIED;]"), calls);
    }

    @Test
    public void kind20Interceptor() throws Throwable {
        start();
        var ds = new AppMeasurementDynamiteService();
        ds.core = core;
        EventInterceptor a = new EventInterceptor() { };
        work(new DispatchRunnable(ds, 20, a));
        // Setting the same interceptor twice is allowed; a different one throws, and null clears
        // it.
        work(new DispatchRunnable(ds, 20, a));
        assertSame(a, fe.eventInterceptor);
        assertEquals("EventInterceptor already set.", assertThrows(IllegalStateException.class,
                () -> work(new DispatchRunnable(ds, 20, new EventInterceptor() { }))).getMessage());
        work(new DispatchRunnable(ds, 20, null));
        assertNull(fe.eventInterceptor);
    }

    @Test
    public void kind21CurrentScreen() throws Throwable {
        start();
        // Without a service, kind 21 only logs a failure.
        work(new DispatchRunnable(client, 21, null));
        assertEquals(1, logged("Failed to send current screen to service"));
        client.service = svc;
        work(new DispatchRunnable(client, 21, new ScreenInfo(7, "Home", "Main")));
        work(new DispatchRunnable(client, 21, null));
        String pkg = app.getPackageName();
        // A null screen is sent as zero and nulls, and every call gets the app's package name
        // appended.
        assertEquals(List.of("setCurrentScreen[7, Home, Main, " + pkg + "]", "setCurrentScreen[0, null, null, " + pkg + "]"), calls);
    }

    @Test
    public void kind22Disconnect() throws Throwable {
        start();
        client.service = svc;
        var disconnect = new DispatchRunnable(new ServiceConnectionHandler(client), 22, new ComponentName(app, "S"));
        // Run twice, yet the disconnect log appears once and one bound connection is still
        // reported.
        work(disconnect);
        work(disconnect);
        assertNull(client.service);
        assertEquals(1, logged("Disconnected from device MeasurementService"));
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void kind23QueuesBehindEarlierTasks() throws Throwable {
        start("1:a", 1000L, null);
        var engine = startEngine();
        List<String> order = new ArrayList<>();
        // A nested kind-23 run queues behind the running task instead of running inline, so the
        // order is a, b, c.
        work(new DispatchRunnable(engine, () -> {
            order.add("a");
            new DispatchRunnable(engine, () -> order.add("c")).run();
            order.add("b");
        }));
        assertEquals(List.of("a", "b", "c"), order);
    }

    @Test
    public void kind24StartsEngineAndPrunesTriggers() throws Throwable {
        start();
        long day = 86400000L, now = System.currentTimeMillis();
        var engine = startEngine();
        assertTrue(engine.started);
        long firstStart = pref(engine.uploadPrefs.firstStart::get);
        // The first start records a firstStart no earlier than the test's clock reading.
        assertTrue(firstStart >= now);
        SQLiteDatabase db = pref(engine.database::getDatabase);
        for (long t : new long[] { now - 20 * day, now - day, now + 20 * day }) {
            // Rows are 20 days old, one day old and 20 days ahead.
            db.execSQL("INSERT INTO trigger_uris VALUES (?, ?, ?, ?)", new Object[] { "a", "u", t, 1 });
        }
        // With the max-age override at 0, a restart deletes no row; the override is cleared in
        // finally so later tests see the default.
        ConfigFlags.triggerUriMaxAge.override = 0L;
        try {
            startEngine();
        } finally {
            ConfigFlags.triggerUriMaxAge.override = null;
        }
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "trigger_uris"));
        engine = startEngine();
        // With the default max age, a restart leaves one row, and firstStart isn't overwritten.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "trigger_uris"));
        assertEquals(firstStart, (long) pref(engine.uploadPrefs.firstStart::get));
    }

    static PendingTaskImpl settle(Continuation c, int kind, PendingTaskImpl task) {
        // The runner's resultTask carries what the continuation produced once the given kind has
        // run with task.
        var runner = new ContinuationRunner(c);
        run(runner, kind, task);
        return runner.resultTask;
    }

    @Test
    public void kinds25And26Continue() {
        PendingTaskImpl canceled = new PendingTaskImpl(), next = new PendingTaskImpl();
        canceled.trySetCanceled();
        // Kind 25 maps the result, 2 times 3 giving 6; a failure passes the same exception
        // through, and a canceled task stays canceled.
        assertEquals(6, settle(t -> (Integer) t.getResult() * 3, 25, done).getResult());
        assertSame(error, settle(PendingTask::getResult, 25, failed).getException());
        assertTrue(settle(PendingTask::getResult, 25, canceled).canceled);
        // Kind 26 adopts the returned task: a canceled task cancels, null fails with "Continuation
        // returned null", and a pending task completes only when next is set.
        assertTrue(settle(t -> canceled, 26, done).canceled);
        assertEquals("Continuation returned null", settle(t -> null, 26, done).getException().getMessage());
        var chained = settle(t -> next, 26, done);
        assertFalse(chained.complete);
        next.setResult("n");
        assertEquals("n", chained.getResult());
    }

    @Test
    public void kinds27And28AndDefaultNotify() {
        var direct = TaskExecutors.immediate;
        // Both tasks are already settled, so immediate-executor listeners fire at registration:
        // done gives itself and 2, failed gives only error.
        done.addCompleteListener(direct, got::add).addSuccessListener(direct, got::add).addFailureListener(direct, got::add);
        failed.addSuccessListener(direct, got::add).addFailureListener(direct, got::add);
        assertEquals(List.of(done, 2, error), got);
        var removed = new ListenerRegistration(direct, (SuccessListener) got::add);
        removed.remove();
        // A removed registration must ignore kinds 27 and 28 and the default kind 5, so got stays
        // at three entries.
        for (int kind : new int[] { 27, 28, 5 }) {
            run(removed, kind, failed);
        }
        assertEquals(3, got.size());
    }
}
