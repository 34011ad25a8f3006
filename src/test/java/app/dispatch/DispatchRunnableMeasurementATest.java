package app.dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import app.measurement.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableMeasurementATest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MeasurementCore core;
    private RuntimeException failure;

    private void onWorker(Runnable r) {
        failure = null;
        core.scheduler.post(() -> {
            try {
                r.run();
            } catch (RuntimeException e) {
                failure = e;
            }
        });
        shadowOf(core.scheduler.thread.getLooper()).idle();
    }

    private void start(String appId, long time, Bundle meta) {
        core = new MeasurementCore(app, new MeasurementConfig(meta), time);
        core.config.skipComponentChecks = true;
        onWorker(new DispatchRunnable(core, 13, new InitConfig(appId, null)));
    }

    private <T> T pref(java.util.function.Supplier<T> read) {
        final Object[] out = new Object[1];
        onWorker(() -> out[0] = read.get());
        return (T) out[0];
    }

    @Test
    public void kind13StartsCore() {
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        final Bundle meta = new Bundle();
        meta.putBoolean("google_analytics_default_allow_analytics_storage", false);
        meta.putBoolean("google_analytics_default_allow_ad_user_data", true);
        start("1:a", 1000L, meta);
        assertNull(failure);
        final MeasurementPrefs prefs = core.prefs;
        assertTrue(core.started);
        assertEquals(-10, (int) pref(() -> prefs.getConsent().source));
        assertFalse(pref(() -> prefs.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)));
        assertEquals(-10, (int) pref(() -> prefs.getDmaConsent().source));
        assertEquals(1000L, (long) pref(prefs.firstOpenTime::get));
        assertFalse(pref(() -> prefs.cachedPreferences.getBoolean("deferred_analytics_collection", true)));
        assertTrue(pref(prefs.initializedFlag::get));
        onWorker(new DispatchRunnable(core, 13, new InitConfig("1:a", null)));
        assertEquals("Can't initialize twice", failure.getMessage());

        onWorker(() -> prefs.setMeasurementEnabled(false));
        app.openOrCreateDatabase(LocalEventStore.DATABASE_NAME, 0, null).close();
        start("1:a", 2000L, null);
        assertEquals(1000L, (long) pref(core.prefs.firstOpenTime::get));
        start("2:b", 3000L, null);
        assertEquals(3000L, (long) pref(core.prefs.firstOpenTime::get));
        assertEquals("2:b", pref(() -> core.prefs.getPreferences().getString("gmp_app_id", null)));
        assertFalse(pref(core.prefs::getMeasurementEnabled));
        assertFalse(app.getDatabasePath(LocalEventStore.DATABASE_NAME).exists());
    }

    @Test
    public void kind13WithoutPermissionsOnlyLogs() {
        start("1:a", 1000L, null);
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.equals("App is missing INTERNET permission")));
        assertNull(pref(() -> core.prefs.getPreferences().getString("gmp_app_id", null)));
        assertTrue(pref(core.prefs.initializedFlag::get));
    }

    private MeasurementEngine startEngine() {
        final MeasurementEngine engine = new MeasurementEngine(core);
        engine.configProvider = new ConfigProvider() { };
        onWorker(new DispatchRunnable(engine, 24, null));
        return engine;
    }

    @Test
    public void kind23QueuesBehindEarlierTasks() {
        start("1:a", 1000L, null);
        final MeasurementEngine engine = startEngine();
        final List<String> order = new ArrayList<>();
        onWorker(new DispatchRunnable(engine, () -> {
            order.add("a");
            new DispatchRunnable(engine, () -> order.add("c")).run();
            order.add("b");
        }));
        assertEquals(Arrays.asList("a", "b", "c"), order);
    }

    @Test
    public void kind24StartsEngineAndPrunesTriggers() {
        start("1:a", 1000L, null);
        final SQLiteDatabase db = app.openOrCreateDatabase(MeasurementDatabase.DATABASE_NAME, 0, null);
        db.execSQL("CREATE TABLE trigger_uris (app_id TEXT, trigger_uri TEXT, timestamp_millis INTEGER, source INTEGER)");
        final long day = 86400000L, now = System.currentTimeMillis();
        for (long t : new long[] {now - 20 * day, now - day, now + 20 * day}) {
            final ContentValues row = new ContentValues();
            row.put("timestamp_millis", t);
            db.insert("trigger_uris", null, row);
        }
        ConfigFlags.triggerUriMaxAge.override = 0L;
        MeasurementEngine engine = startEngine();
        ConfigFlags.triggerUriMaxAge.override = null;
        assertTrue(engine.started);
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "trigger_uris"));
        final UploadPrefs prefs = engine.uploadPrefs;
        final long firstStart = pref(prefs.firstStart::get);
        assertTrue(firstStart >= now);
        engine = startEngine();
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "trigger_uris"));
        assertEquals(firstStart, (long) pref(engine.uploadPrefs.firstStart::get));
    }
}
