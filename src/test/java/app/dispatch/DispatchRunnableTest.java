package app.dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.*;
import android.os.*;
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
import app.signin.*;
import app.tasks.*;

import java.io.IOException;
import java.util.*;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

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

    boolean signIn, refuse;
    AccountAccessor accessor;
    Set scopes;
    String reason;
    int disconnects;

    public boolean requiresSignIn() { return signIn; }
    public void getRemoteService(AccountAccessor a, Set s) { if (refuse) throw new SecurityException(); accessor = a; scopes = s; }
    public Set getDefaultScopes() { return Set.of("d"); }
    public void disconnect(String r) { reason = r; }
    public void disconnect() { disconnects++; }

    public void stop(Object t, boolean s, String r) { got.addAll(List.of(t, s, r)); }

    public void fail(Object t, boolean s) { throw new RuntimeException("Unable to stop"); }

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
        presenter.showOverflowMenu(popup);
        other.showOverflowMenu(new OverflowPopup(new View(activity), null));
        idleMainLooper();
        assertEquals(List.of(menu), got);
        assertTrue(popup.isShowing());
        assertSame(popup, presenter.overflowPopup);
        assertNull(other.overflowPopup);
        assertNull(other.pendingOpenRunnable);
    }

    @Test
    public void kinds1to3() {
        run(null, 1, (Runnable) () -> got.add("ran"));
        assertEquals(List.of("ran"), got);
        var recreation = new RecreationCallbacks();
        var activity = Robolectric.buildActivity(Activity.class).setup();
        app.registerActivityLifecycleCallbacks(recreation);
        run(activity.get(), 2, recreation);
        run(recreation, 3, app);
        activity.destroy();
        assertSame(activity.get(), recreation.currentActivity);
    }

    @Test
    public void kind4StopsReflectively() throws Exception {
        RecreationHelper.performStopWithReason = getClass().getMethod("stop", Object.class, boolean.class, String.class);
        RecreationHelper.performStop = getClass().getMethod("fail", Object.class, boolean.class);
        run("token", 4, this);
        assertEquals(List.of("token", false, "AppCompat recreation"), got);
        RecreationHelper.performStopWithReason = null;
        run("token", 4, this);
        assertEquals(1, ShadowLog.getLogsForTag("ActivityRecreator").size());
    }

    MessengerConnection connect(IBinder binder, PendingRequest... requests) throws Exception {
        var executor = Executors.newSingleThreadScheduledExecutor();
        var c = new MessengerConnection(new MessengerIpcClient(app, executor));
        c.queue.addAll(List.of(requests));
        run(binder, 6, c);
        executor.submit(executor::shutdownNow).get();
        idleMainLooper();
        return c;
    }

    IBinder service() {
        return new Messenger(new Handler(Looper.getMainLooper(), m -> got.add(m.arg1))).getBinder();
    }

    @Test
    public void kind6SendsQueuedRequests() throws Exception {
        PendingRequest sent = new PendingRequest(5, 1, null), lost = new PendingRequest(6, 1, null);
        var c = connect(service(), sent);
        assertEquals(2, c.state);
        assertEquals(List.of(5), got);
        assertEquals(4, connect(null, lost).state);
        assertEquals("Null service connection", lost.task.getException().getMessage());
        assertEquals(4, connect(new Binder(), new PendingRequest(7, 1, null)).state);
    }

    @Test
    public void kind7TimesOut() throws Exception {
        PendingRequest answered = new PendingRequest(1, 1, null), unanswered = new PendingRequest(2, 1, null);
        var c = connect(service(), answered, unanswered);
        c.replyTo.send(Message.obtain(null, 0, 1, 0));
        idleMainLooper();
        run(answered, 7, c);
        assertNotNull(answered.task.getResult());
        run(unanswered, 7, c);
        assertEquals("Timed out waiting for response", unanswered.task.getException().getMessage());
        assertEquals(3, c.state);
    }

    @Test
    public void kind8GetsServiceOrFails() {
        run(callbacks, 8, ok);
        assertEquals(Set.of("d"), scopes);
        signIn = true;
        scopes = null;
        run(callbacks, 8, ok);
        assertNull(scopes);
        callbacks.accountAccessor = new AccountAccessorStub();
        callbacks.scopes = Set.of("s");
        run(callbacks, 8, ok);
        assertSame(callbacks.accountAccessor, accessor);
        signIn = false;
        refuse = true;
        run(callbacks, 8, ok);
        assertNotNull(reason);
        assertEquals(10, connection.failure.errorCode);
        run(callbacks, 8, new ConnectionStatus(7));
        assertEquals(7, connection.failure.errorCode);
    }

    @Test
    public void kinds9And11NullCheck() {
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
        run(coordinator, 10, new SignInResponse(ok, new ResolveAccountResponse(ok, new AccountAccessorStub())));
        assertTrue(accessor instanceof AccountAccessorStub);
        run(coordinator, 10, new SignInResponse(ok, new ResolveAccountResponse(ok, new Binder())));
        assertTrue(accessor instanceof AccountAccessorProxy);
        for (int[] c : new int[][] { { 13, 0, 13 }, { 0, 5, 5 }, { 0, 0, 4 } }) {
            run(coordinator, 10, new SignInResponse(new ConnectionStatus(c[0]), new ResolveAccountResponse(new ConnectionStatus(c[1]), null)));
            assertEquals(c[2], connection.failure.errorCode);
        }
        assertEquals(5, disconnects);
    }

    @Test
    public void kind12RunsOnceOnWorker() {
        var scheduler = new WorkerScheduler();
        var owner = new WorkerComponent(null) { public WorkerScheduler getScheduler() { return scheduler; } };
        DelayedTask task = new DelayedTask(owner) { public void runTask() { got.add(Thread.currentThread()); } },
                unscheduled = new DelayedTask(owner) { public void runTask() { got.add(0); } };
        task.schedule(100);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        scheduler.post(task.runnable);
        scheduler.post(unscheduled.runnable);
        shadowOf(scheduler.thread.getLooper()).idle();
        assertEquals(List.of(scheduler.thread), got);
        scheduler.thread.quit();
    }

    static PendingTaskImpl settle(Continuation c, int kind, PendingTaskImpl task) {
        var runner = new ContinuationRunner(c);
        run(runner, kind, task);
        return runner.resultTask;
    }

    @Test
    public void kinds25And26Continue() {
        PendingTaskImpl canceled = new PendingTaskImpl(), next = new PendingTaskImpl();
        canceled.trySetCanceled();
        assertEquals(6, settle(t -> (Integer) t.getResult() * 3, 25, done).getResult());
        assertSame(error, settle(PendingTask::getResult, 25, failed).getException());
        assertTrue(settle(PendingTask::getResult, 25, canceled).canceled);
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
        done.addCompleteListener(direct, got::add).addSuccessListener(direct, got::add).addFailureListener(direct, got::add);
        failed.addSuccessListener(direct, got::add).addFailureListener(direct, got::add);
        assertEquals(List.of(done, 2, error), got);
        var removed = new ListenerRegistration(direct, (SuccessListener) got::add);
        removed.remove();
        for (int kind : new int[] { 27, 28, 5 }) {
            run(removed, kind, failed);
        }
        assertEquals(3, got.size());
    }
}
