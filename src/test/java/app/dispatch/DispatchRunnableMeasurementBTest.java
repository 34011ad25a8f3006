package app.dispatch;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.util.SparseArray;

import app.measurement.*;
import com.google.android.gms.internal.measurement.f1_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableMeasurementBTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private final MeasurementService svc = (MeasurementService) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {MeasurementService.class}, (p, m, a) -> {
                calls.add(m.getName() + Stream.of(a).filter(x -> !(x instanceof AppInfo)).toList());
                return null;
            });
    private MeasurementCore core;
    private EventFrontend fe;
    private ServiceClient client;

    @Before
    public void setUp() throws Throwable {
        core = new MeasurementCore(app, new MeasurementConfig(null), System.currentTimeMillis());
        fe = core.frontend;
        work(new DispatchRunnable(core, 13, new InitConfig("1:1:android:a", null)));
        client = core.serviceClient;
    }

    private void work(Runnable r) throws Throwable {
        final FutureTask<?> task = new FutureTask<>(r, null);
        core.scheduler.post(task);
        shadowOf(core.scheduler.thread.getLooper()).idle();
        try {
            task.get();
        } catch (ExecutionException e) {
            throw e.getCause();
        }
    }

    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void kind14ConditionalProperty() throws Throwable {
        final MeasurementEngine engine = new MeasurementEngine(core);
        engine.configProvider = new ConfigProvider() {};
        work(new DispatchRunnable(engine, 24, null));
        engine.apps.put("a", new AppInfo("a", null, null));
        final EngineBinder b = new EngineBinder(engine);
        new DispatchRunnable(b, 14, new ConditionalProperty("a", "p", 5L)).run();
        assertEquals(5L, engine.conditionalProperties.get("a").get("p"));
        new DispatchRunnable(b, 14, new ConditionalProperty("a", "p", null)).run();
        new DispatchRunnable(b, 14, new ConditionalProperty("x", "p", 5L)).run();
        assertEquals(Map.of("a", Map.of()), engine.conditionalProperties);
    }

    @Test
    public void kind15NewerTriggersFlushed() throws Throwable {
        final SparseArray<Long> stored = new SparseArray<>();
        stored.put(1, 1000L);
        work(() -> fe.getPrefs().saveTriggerTimestamps(stored));
        work(new DispatchRunnable(asList(new TriggerUri("u1", 1000, 1), new TriggerUri("u2", 7, 2)), 15, fe));
        assertTrue(logged("Registered trigger URI: u2"));
        assertFalse(logged("Registered trigger URI: u1"));
        work(() -> assertEquals(7L, (long) fe.getPrefs().getTriggerTimestamps().get(2)));
    }

    @Test
    public void kind16CachedId() {
        new DispatchRunnable("x", 16, fe).run();
        assertFalse(logged("App instance id changed"));
        new DispatchRunnable("y", 16, fe).run();
        assertEquals("y", core.identity.cachedId);
        assertTrue(logged("App instance id changed"));
    }

    @Test
    public void kind17SessionId() throws Throwable {
        final Bundle[] got = {null};
        final f1_2 receiver = r -> got[0] = r;
        work(new DispatchRunnable(fe, 17, receiver));
        work(() -> assertEquals(core.prefs.sessionIdPref.get(), got[0].getLong("r")));
        work(() -> core.prefs.saveConsent(new ConsentState(Map.of(ConsentType.ANALYTICS_STORAGE, ConsentDefault.DENIED), 0)));
        work(new DispatchRunnable(fe, 17, receiver));
        assertNull(got[0]);
    }

    @Test
    public void kind18CollectionEnabled() throws Throwable {
        work(new DispatchRunnable(fe, 18, false));
        assertFalse(fe.collectionActive);
        work(() -> assertEquals(false, core.prefs.getMeasurementEnabled()));
        work(new DispatchRunnable(fe, 18, true));
        assertTrue(fe.collectionActive);
    }

    @Test
    public void kind19DmaConsent() throws Throwable {
        work(new DispatchRunnable(fe, 19, new DmaConsent(true, 10, null, null)));
        work(() -> client.onConnected(svc));
        work(new DispatchRunnable(fe, 19, new DmaConsent(false, 0, null, null)));
        work(new DispatchRunnable(fe, 19, new DmaConsent(true, 20, null, null)));
        assertTrue(logged("Lower precedence consent source ignored, proposed source: 20"));
        work(() -> assertEquals("0;DENIED;", core.prefs.getPreferences().getString("dma_consent_settings", null)));
        assertEquals(asList("setDmaConsent[10;GRANTED;]", "setDmaConsent[0;DENIED;]"), calls);
    }

    @Test
    public void kind20Interceptor() throws Throwable {
        final AppMeasurementDynamiteService ds = new AppMeasurementDynamiteService();
        ds.f = core;
        final EventInterceptor a = new EventInterceptor() {};
        work(new DispatchRunnable(ds, 20, a));
        work(new DispatchRunnable(ds, 20, a));
        assertSame(a, fe.eventInterceptor);
        assertEquals("EventInterceptor already set.", assertThrows(IllegalStateException.class,
                () -> work(new DispatchRunnable(ds, 20, new EventInterceptor() {}))).getMessage());
        work(new DispatchRunnable(ds, 20, null));
        assertNull(fe.eventInterceptor);
    }

    @Test
    public void kind21CurrentScreen() throws Throwable {
        work(new DispatchRunnable(client, 21, null));
        assertTrue(logged("Failed to send current screen to service"));
        client.service = svc;
        work(new DispatchRunnable(client, 21, new ScreenInfo(7, "Home", "Main")));
        work(new DispatchRunnable(client, 21, null));
        final String pkg = app.getPackageName();
        assertEquals(asList("setCurrentScreen[7, Home, Main, " + pkg + "]", "setCurrentScreen[0, null, null, " + pkg + "]"), calls);
    }

    @Test
    public void kind22Disconnect() throws Throwable {
        client.service = svc;
        final DispatchRunnable disconnect = new DispatchRunnable(new ServiceConnectionHandler(client), 22, new ComponentName(app, "S"));
        work(disconnect);
        work(disconnect);
        assertNull(client.service);
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }
}
