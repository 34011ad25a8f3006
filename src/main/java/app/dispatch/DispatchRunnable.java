/*
 * Packs an integer kind and two untyped objects into one Runnable, so that many different deferred
 * steps can be posted to executors, handlers or worker threads as a single class. run() switches
 * on kind, casts first and second to whatever that branch expects, and performs the step. The
 * branches cover task continuation and listener delivery, messenger IPC connection and timeouts,
 * API connection and sign-in results, activity recreation, popup menu opening, and measurement
 * start-up, consent, session and service-client work. Callers must pair the right kind with the
 * right object types, because a mismatch only shows up as a ClassCastException when run()
 * executes.
 */
package app.dispatch;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import androidx.camera.core.impl.MessengerIpcException;
import androidx.camera.core.impl.SessionManager;

import com.google.android.gms.internal.measurement.BundleReceiver;
import com.google.android.gms.internal.measurement.InitializationParams;
import com.google.android.gms.internal.measurement.PrefChangeListener;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import app.apiclient.ApiCallback;
import app.apiclient.ApiConnection;
import app.apiclient.SignInCoordinator;
import app.binding.ServiceConnectionCallbacks;
import app.builders.ClientBuilder;
import app.client.ApiClient;
import app.common.AccountAccessor;
import app.common.AccountAccessorProxy;
import app.common.AccountAccessorStub;
import app.common.ResolveAccountResponse;
import app.compat.RecreationCallbacks;
import app.compat.RecreationHelper;
import app.concurrent.DirectExecutor;
import app.connection.ConnectionStatus;
import app.content.ReceiverRegistrar;
import app.flags.FeatureGate;
import app.flags.FlagHolder;
import app.ipc.ConnectionTask;
import app.ipc.MessengerConnection;
import app.ipc.PendingRequest;
import app.measurement.AppIdentity;
import app.measurement.AppInfo;
import app.measurement.ConditionalProperty;
import app.measurement.ConfigFlag;
import app.measurement.ConfigFlags;
import app.measurement.ConfigProvider;
import app.measurement.ConsentDefault;
import app.measurement.ConsentState;
import app.measurement.ConsentType;
import app.measurement.DelayedTask;
import app.measurement.DeviceInfo;
import app.measurement.DmaConsent;
import app.measurement.EngineBinder;
import app.measurement.EngineSettings;
import app.measurement.EventFrontend;
import app.measurement.EventInterceptor;
import app.measurement.FrontendBase;
import app.measurement.FrontendJob;
import app.measurement.FrontendTask;
import app.measurement.InitConfig;
import app.measurement.LocalEventStore;
import app.measurement.LogChannel;
import app.measurement.LongPref;
import app.measurement.MeasurementConfig;
import app.measurement.MeasurementCore;
import app.measurement.MeasurementDatabase;
import app.measurement.MeasurementEngine;
import app.measurement.MeasurementLog;
import app.measurement.MeasurementPrefs;
import app.measurement.MeasurementService;
import app.measurement.MeasurementUtils;
import app.measurement.NetworkMonitor;
import app.measurement.ScreenInfo;
import app.measurement.ServiceClient;
import app.measurement.ServiceClientTask;
import app.measurement.ServiceConnectionHandler;
import app.measurement.SessionStore;
import app.measurement.SessionTracker;
import app.measurement.StateMonitor;
import app.measurement.StringPref;
import app.measurement.TriggerUri;
import app.measurement.UploadPrefs;
import app.measurement.Uploader;
import app.measurement.WorkerComponent;
import app.measurement.WorkerScheduler;
import app.menu.MenuCallback;
import app.menu.MenuModel;
import app.messaging.MessengerWrapper;
import app.platform.DelegatingHandler;
import app.receiver.MeasurementReceiver;
import app.runnables.ServiceTask;
import app.signin.SignInResponse;
import app.tasks.CancelListener;
import app.tasks.CompleteListener;
import app.tasks.ContinuationRunner;
import app.tasks.FailureListener;
import app.tasks.ListenerRegistration;
import app.tasks.PendingTask;
import app.tasks.PendingTaskImpl;
import app.tasks.SuccessListener;
import app.tasks.TaskExecutors;
import app.tasks.WrappedExecutionException;
import app.util.Checks;
import app.wrappers.PackageWrapper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs one of several deferred operations, chosen by {@code kind}, on the two objects it was given.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * First payload object; its meaning depends on kind, e.g. the ContinuationRunner or
     * ListenerRegistration for kinds 25 to 28, or the MeasurementCore for kind 13.
     */
    public final Object first;
    /**
     * Second payload object, cast by each branch; for task kinds it holds the PendingTask whose
     * outcome is being delivered.
     */
    public final Object second;
    /**
     * Selects the branch in run(); any value without its own case, such as 5 or 29, falls to the
     * default branch and delivers a success result.
     */
    public final int kind;

    /**
     * Stores the arguments as given; the positional order (first, kind, second) is the only
     * difference from the next constructor.
     */
    public DispatchRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Same fields as the other two-object constructor, but the argument order is (second, first,
     * kind), so callers must check which overload they pick to avoid swapping the payloads.
     */
    public DispatchRunnable(Object second, Object first, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * Fixes kind to 23, which queues the runnable on the engine's pending list and runs that list
     * on the worker thread.
     */
    public DispatchRunnable(MeasurementEngine engine, Runnable runnable) {
        this.kind = 23;
        this.second = engine;
        this.first = runnable;
    }

    /**
     * Fails one request if it is still waiting after its timeout; first is the PendingRequest and
     * second the MessengerConnection that tracks it.
     */
    private final void timeoutRequest() {
        final int id;
        final MessengerConnection connection = (MessengerConnection) this.second;
        id = ((PendingRequest) this.first).requestId;
        // The connection's lock guards pendingRequests, so a reply that arrives in parallel and
        // this timeout cannot both complete the same request.
        synchronized (connection) {
            final PendingRequest request = (PendingRequest) connection.pendingRequests.get(id);
            // A null lookup means the request already got its answer or was removed, so nothing is
            // failed or logged.
            if (request != null) {
                Log.w("MessengerIpcClient", "Timing out request: " + id);
                // Removal comes before fail() so the id is no longer pending when callbacks of the
                // failed request run.
                connection.pendingRequests.remove(id);
                request.fail(new MessengerIpcException("Timed out waiting for response", null));
                // Called after the removal so the connection sees the now-smaller set of pending
                // requests when it decides whether it can be released.
                connection.releaseIfIdle();
            }
        }
    }

    /**
     * Completes the result task of a ContinuationRunner from the continuation's return value;
     * second is the source task that just finished.
     */
    private final void runAndComplete() {
        // If the source task was canceled, the continuation is not called and the result task is
        // only marked canceled.
        if (((PendingTaskImpl) this.second).canceled) {
            ((ContinuationRunner) this.first).resultTask.trySetCanceled();
            return;
        }
        final Object result;
        // The continuation receives the finished task itself, so it can read either its result or
        // its exception.
        try {
            result = ((ContinuationRunner) this.first).continuation.then((PendingTask) this.second);
        }
        catch (WrappedExecutionException ex) {
            // A wrapped Exception cause is unwrapped so the result task fails with the underlying
            // error; a cause that is not an Exception (an Error or null) leaves the wrapper itself
            // as the failure.
            if (ex.getCause() instanceof Exception) {
                ((ContinuationRunner) this.first).resultTask.setException((Exception) ex.getCause());
                return;
            }
            ((ContinuationRunner) this.first).resultTask.setException(ex);
            return;
        }
        catch (Exception ex) {
            ((ContinuationRunner) this.first).resultTask.setException(ex);
            return;
        }
        ((ContinuationRunner) this.first).resultTask.setResult(result);
    }

    /**
     * Runs a continuation that returns another task and chains the runner's result to that task's
     * outcome, instead of to a plain value.
     */
    private final void continueWith() {
        final ContinuationRunner runner = (ContinuationRunner) this.first;
        final PendingTask next;
        try {
            // Exceptions thrown here are handled exactly as in runAndComplete: a wrapped Exception
            // is unwrapped, anything else fails the result task directly.
            next = (PendingTask) runner.continuation.then((PendingTask) this.second);
        }
        catch (WrappedExecutionException ex) {
            if (ex.getCause() instanceof Exception) {
                runner.resultTask.setException((Exception) ex.getCause());
                return;
            }
            runner.resultTask.setException(ex);
            return;
        }
        catch (Exception ex) {
            runner.resultTask.setException(ex);
            return;
        }
        // A null task cannot be observed, so the runner is failed with a NullPointerException
        // instead of hanging forever.
        if (next == null) {
            runner.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        // The immediate executor makes the runner's callbacks run on whichever thread completes
        // the next task, with no extra hop.
        final DirectExecutor executor = TaskExecutors.immediate;
        // The runner acts as the success, failure and cancel listener, so each possible outcome of
        // next is forwarded to the result task.
        next.addSuccessListener(executor, runner);
        next.addFailureListener(executor, runner);
        final PendingTaskImpl nextImpl = (PendingTaskImpl) next;
        final ListenerRegistration registration = new ListenerRegistration(executor, (CancelListener) runner);
        // The cancel registration goes straight into the listener queue, so flushIfComplete() is
        // needed afterwards: if next had already finished, the queued listeners would otherwise
        // never fire.
        nextImpl.listenerQueue.add(registration);
        nextImpl.flushIfComplete();
    }

    /**
     * Delivers a completion callback; first is the ListenerRegistration and second the finished
     * task.
     */
    private final void notifyListener() {
        // Reading and calling the listener under the registration's lock means a listener that is
        // nulled out under the same lock cannot be called after that point.
        synchronized (((ListenerRegistration) this.first).lock) {
            final Object listener = ((ListenerRegistration) this.first).listener;
            if (listener != null) {
                ((CompleteListener) listener).onComplete((PendingTask) this.second);
            }
        }
    }

    /**
     * Delivers a failure callback with the task's exception; second must be a task that failed.
     */
    private final void notifyFailure() {
        synchronized (((ListenerRegistration) this.first).lock) {
            final Object listener = ((ListenerRegistration) this.first).listener;
            if (listener != null) {
                final FailureListener failureListener = (FailureListener) listener;
                final Exception exception = ((PendingTask) this.second).getException();
                // The exception is required to be non-null, so running this for a task that
                // succeeded fails the check instead of passing null to onFailure.
                Checks.checkNotNull(exception);
                failureListener.onFailure(exception);
            }
        }
    }

    /**
     * Delivers the task's result to a SuccessListener; this is also the default branch of run(),
     * so any unlisted kind lands here.
     */
    private final void notifyResult() {
        synchronized (((ListenerRegistration) this.first).lock) {
            final Object listener = ((ListenerRegistration) this.first).listener;
            if (listener != null) {
                ((SuccessListener) listener).onSuccess(((PendingTask) this.second).getResult());
            }
        }
    }

    @Override
    public final void run() {
        // Each case reads first and second with its own casts; the comments on each case name the
        // types it needs.
        switch (this.kind) {
            default: {
                // Any kind without its own case is treated as a success notification and needs a
                // ListenerRegistration in first and a finished task in second.
                this.notifyResult();
                return;
            }
            case 0: {
                // Kind 0 finishes a deferred popup-menu open: first is the presenter and second
                // the popup to show.
                final OverflowMenuPresenter presenter = (OverflowMenuPresenter) this.first;
                final MenuModel menu = presenter.menu;
                if (menu != null) {
                    final MenuCallback callback = menu.callback;
                    // The menu's callback is told about the mode change before the popup is shown,
                    // whether or not the popup can be shown.
                    if (callback != null) {
                        callback.onModeChange(menu);
                    }
                }
                final View view = (View) presenter.menuView;
                // A view without a window token is not attached to a window, so the popup is not
                // shown then; the pending open is still cleared below.
                if (view != null && view.getWindowToken() != null) {
                    final OverflowPopup popup = (OverflowPopup) this.second;
                    int shown;
                    // shown is 1 when the popup was already visible or could be shown because it
                    // has an anchor; a popup with neither stays hidden and is not recorded.
                    if (popup.isShowing()) {
                        shown = 1;
                    }
                    else if (popup.anchorView != null) {
                        popup.show(0, 0, false, false);
                        shown = 1;
                    }
                    else {
                        shown = 0;
                    }
                    if (shown != 0) {
                        // Only a popup that is actually visible is recorded as the presenter's
                        // current overflow popup.
                        presenter.overflowPopup = popup;
                    }
                }
                // Cleared on every path, so the presenter can post a new open request after this
                // one ran or was dropped.
                presenter.pendingOpenRunnable = null;
                return;
            }
            case 2: {
                ((RecreationCallbacks) this.second).currentActivity = this.first;
                return;
            }
            case 1: {
                ((Runnable) this.second).run();
                return;
            }
            case 4: {
                // Kind 4 stops an activity through reflection: second is the target passed to
                // invoke and first the first argument; the variant with a reason string is
                // preferred when it is available.
                try {
                    if (RecreationHelper.performStopWithReason != null) {
                        RecreationHelper.performStopWithReason.invoke(this.second, this.first, false, "AppCompat recreation");
                        return;
                    }
                    RecreationHelper.performStop.invoke(this.second, this.first, false);
                }
                catch (RuntimeException ex) {
                    // Only a plain RuntimeException whose message begins with "Unable to stop" is
                    // rethrown; any other RuntimeException, including subclasses, is swallowed
                    // without a log.
                    if (ex.getClass() == RuntimeException.class && ex.getMessage() != null && ex.getMessage().startsWith("Unable to stop")) {
                        throw ex;
                    }
                }
                catch (Throwable t) {
                    // Every other Throwable is logged and swallowed, so a failed stop does not end
                    // the recreation sequence.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
                }
                return;
            }
            case 3: {
                ((Application) this.second).unregisterActivityLifecycleCallbacks((RecreationCallbacks) this.first);
                return;
            }
            case 6: {
                // Kind 6 handles a bound messenger service: first is the binder from the
                // connection callback and second the connection.
                final MessengerConnection connection = (MessengerConnection) this.second;
                final IBinder binder = (IBinder) this.first;
                // State changes happen under the connection's lock, the same lock the timeout path
                // uses for pendingRequests.
                synchronized (connection) {
                    String message;
                    try {
                        if (binder != null) {
                            // State 2 is set only after the messenger is built, so a
                            // RemoteException from the wrapper leaves the state unchanged and
                            // falls through to failConnection.
                            connection.messenger = new MessengerWrapper(binder);
                            connection.state = 2;
                            // Sending queued requests is handed to the client's executor, so it
                            // does not run inside this lock-holding callback.
                            connection.client.executor.execute(new ConnectionTask(connection, 0));
                        }
                        else {
                            message = "Null service connection";
                            // A null binder is reported as a connection failure with a fixed
                            // message and code 0.
                            connection.failConnection(0, message);
                        }
                    }
                    catch (RemoteException ex2) {
                        message = ex2.getMessage();
                        // The RemoteException's message is used as the failure reason, with the
                        // same code 0 as the null-binder case.
                        connection.failConnection(0, message);
                    }
                }
                return;
            }
            case 7: {
                // Kind 7 times out one request; see timeoutRequest.
                this.timeoutRequest();
                return;
            }
            case 11: {
                ((ApiCallback) this.first).getClass();
                return;
            }
            case 9: {
                ((FlagHolder) this.second).getClass();
                ((DelegatingHandler) this.first).getClass();
                return;
            }
            case 8: {
                // Kind 8 applies a connection result: first is the per-API callbacks object and
                // second the ConnectionStatus.
                final ServiceConnectionCallbacks callbacks = (ServiceConnectionCallbacks) this.first;
                final ApiConnection connection = callbacks.manager.connections.get(callbacks.apiKey);
                // If no connection is registered for this API key, the result is dropped without
                // any callback.
                if (connection != null) {
                    final ConnectionStatus status = (ConnectionStatus) this.second;
                    // A zero error code takes the connected path; any other code is passed to
                    // onConnectionFailed unchanged.
                    if (status.errorCode == 0) {
                        callbacks.ready = true;
                        // Clients that need sign-in can only fetch the remote service once an
                        // account accessor has arrived; if it is still null, the sign-in result
                        // path (kind 10) makes the call later.
                        if (callbacks.client.requiresSignIn()) {
                            if (callbacks.ready) {
                                final AccountAccessor accessor = callbacks.accountAccessor;
                                if (accessor != null) {
                                    callbacks.client.getRemoteService(accessor, callbacks.scopes);
                                }
                            }
                        }
                        else {
                            try {
                                final ApiClient client = callbacks.client;
                                // Clients without sign-in fetch the service immediately with no
                                // accessor and their default scopes.
                                client.getRemoteService(null, client.getDefaultScopes());
                            }
                            catch (SecurityException ex3) {
                                // A SecurityException from the fetch disconnects the client and
                                // reports the failure to the connection as status code 10.
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", ex3);
                                callbacks.client.disconnect("Failed to get service from broker.");
                                connection.onConnectionFailed(new ConnectionStatus(10), null);
                            }
                        }
                        return;
                    }
                    connection.onConnectionFailed(status, null);
                }
                return;
            }
            case 10: {
                // Kind 10 handles a sign-in response: first is the coordinator and second the
                // response, and two statuses must both be zero before an account accessor is used.
                final SignInCoordinator coordinator = (SignInCoordinator) this.first;
                final SignInResponse response = (SignInResponse) this.second;
                final ClientBuilder defaultBuilder = SignInCoordinator.defaultClientBuilder;
                final ConnectionStatus signInStatus = response.connectionResult;
                if (signInStatus.errorCode == 0) {
                    final ResolveAccountResponse resolveResponse = response.resolveAccountResponse;
                    // A successful sign-in must carry a resolve-account response; a null one fails
                    // this check.
                    Checks.checkNotNull(resolveResponse);
                    final ConnectionStatus resolveStatus = resolveResponse.connectionResult;
                    if (resolveStatus.errorCode == 0) {
                        final ServiceConnectionCallbacks callbacks = coordinator.callbacks;
                        final IBinder binder = resolveResponse.accountAccessorBinder;
                        AccountAccessor accessor;
                        // A null binder yields a null accessor, which the check below treats as a
                        // failed response.
                        if (binder == null) {
                            accessor = null;
                        }
                        else {
                            final int interfaceCode = AccountAccessorStub.interfaceCode;
                            // A local object implementing AccountAccessor is used directly when
                            // the binder lives in this process; otherwise calls go through a proxy
                            // over the binder.
                            final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                            if (queryLocalInterface instanceof AccountAccessor) {
                                accessor = (AccountAccessor) queryLocalInterface;
                            }
                            else {
                                accessor = new AccountAccessorProxy(binder);
                            }
                        }
                        callbacks.getClass();
                        Set scopes;
                        // Both an accessor and the coordinator's scopes are needed; they are
                        // stored on the callbacks so a later connect can use them.
                        if (accessor != null && (scopes = coordinator.scopes) != null) {
                            callbacks.accountAccessor = accessor;
                            callbacks.scopes = scopes;
                            // The service is fetched here only if the connection is already up;
                            // otherwise the connected path in kind 8 makes the fetch with the
                            // stored accessor and scopes.
                            if (callbacks.ready) {
                                callbacks.client.getRemoteService(accessor, scopes);
                            }
                        }
                        else {
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                            // A missing accessor or scopes is reported to the callbacks as status
                            // code 4.
                            callbacks.handleFailure(new ConnectionStatus(4));
                        }
                    }
                    else {
                        final String value = String.valueOf(resolveStatus);
                        final Exception ex4 = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: " + value, ex4);
                        // A resolve failure after a successful sign-in is logged as unexpected and
                        // passes the resolve status on to the callbacks.
                        coordinator.callbacks.handleFailure(resolveStatus);
                    }
                }
                else {
                    // A failed sign-in passes its own status to the callbacks.
                    coordinator.callbacks.handleFailure(signInStatus);
                }
                // Each branch ends here, so the sign-in client is disconnected whether the sign-in
                // worked or not.
                coordinator.signInClient.disconnect();
                return;
            }
            case 12: {
                ((WorkerComponent) this.second).prepare();
                if (FeatureGate.isEnabled()) {
                    ((WorkerComponent) this.second).getScheduler().post(this);
                }
                else {
                    // The scheduled time is read and then zeroed before the task runs, so a second
                    // run of this branch sees 0 and skips the task; e.g. scheduledTime 5000 runs
                    // once, then 0 skips.
                    final boolean wasScheduled = ((DelayedTask) this.first).scheduledTime != 0L;
                    ((DelayedTask) this.first).scheduledTime = 0L;
                    if (wasScheduled) {
                        ((DelayedTask) this.first).runTask();
                    }
                }
                return;
            }
            case 14: {
                // Kind 14 applies a conditional property to its app's data: first is the
                // EngineBinder and second the property.
                final EngineBinder binder = (EngineBinder) this.first;
                binder.engine.checkStarted();
                final ConditionalProperty property = (ConditionalProperty) this.second;
                // A null value clears the property and a non-null value sets it; in both cases
                // nothing happens if no app data can be loaded for the property's app id.
                if (property.valueHolder.getValue() == null) {
                    final MeasurementEngine engine = binder.engine;
                    engine.getClass();
                    final String appId = property.appId;
                    // The app id must be non-null before app data can be looked up.
                    Checks.checkNotNull(appId);
                    final AppInfo appInfo = engine.loadAppInfo(appId);
                    if (appInfo != null) {
                        engine.clearConditionalProperty(property, appInfo);
                    }
                }
                else {
                    final MeasurementEngine engine = binder.engine;
                    engine.getClass();
                    final String appId = property.appId;
                    Checks.checkNotNull(appId);
                    final AppInfo appInfo = engine.loadAppInfo(appId);
                    if (appInfo != null) {
                        engine.setConditionalProperty(property, appInfo);
                    }
                }
                return;
            }
            case 13: {
                // Kind 13 is the start-up of a MeasurementCore (first) with its InitConfig
                // (second), run on the worker thread: components are created and initialized,
                // consent is resolved, ids are checked, and services are started.
                final MeasurementCore core = (MeasurementCore) this.first;
                final InitConfig initConfig = (InitConfig) this.second;
                final WorkerScheduler scheduler = core.scheduler;
                MeasurementCore.ensureStarted(scheduler);
                scheduler.checkOnWorkerThread();
                // Each new component is registered and then stored on the core, so later steps can
                // reach it through the core's fields and getters.
                final DeviceInfo deviceInfo = new DeviceInfo(core);
                deviceInfo.register();
                core.deviceInfo = deviceInfo;
                final AppIdentity identity = new AppIdentity(core, initConfig.identitySource);
                identity.register();
                core.identity = identity;
                final LocalEventStore eventStore = new LocalEventStore(core);
                eventStore.register();
                core.eventStore = eventStore;
                final ServiceClient serviceClient = new ServiceClient(core);
                serviceClient.register();
                core.serviceClient = serviceClient;
                final MeasurementUtils utils = core.utils;
                // Each of utils, prefs and identity may be initialized only once; a repeat throws,
                // and each success raises the shared initializedCount by one.
                if (utils.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                utils.initialize();
                ((MeasurementCore) utils.owner).initializedCount.incrementAndGet();
                utils.initialized = true;
                final MeasurementPrefs prefs = core.prefs;
                if (prefs.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                prefs.initialize();
                ((MeasurementCore) prefs.owner).initializedCount.incrementAndGet();
                prefs.initialized = true;
                final AppIdentity registeredIdentity = core.identity;
                if (registeredIdentity.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                registeredIdentity.initialize();
                ((MeasurementCore) registeredIdentity.owner).initializedCount.incrementAndGet();
                registeredIdentity.initialized = true;
                final MeasurementLog log = core.log;
                // ensureStarted is called before each use of the log, in line with how the core
                // guards access to its components.
                MeasurementCore.ensureStarted(log);
                final Long version = 106000L;
                final LogChannel info = log.info;
                info.logValue(version, "App measurement initialized, version");
                MeasurementCore.ensureStarted(log);
                info.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                final String appPackage = identity.getAppPackage();
                // The debug-mode hint is printed only when there is no app id override; the text
                // depends on whether the package is already the configured debug app.
                if (TextUtils.isEmpty(core.appIdOverride)) {
                    String message;
                    if (utils.isDebugApp(appPackage, core.config.debugApp)) {
                        MeasurementCore.ensureStarted(log);
                        message = "Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.";
                    }
                    else {
                        MeasurementCore.ensureStarted(log);
                        message = "To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app " + appPackage;
                    }
                    info.log(message);
                }
                MeasurementCore.ensureStarted(log);
                log.debug.log("Debug-level message logging enabled");
                final int componentCount = core.componentCount;
                final AtomicInteger initializedCount = core.initializedCount;
                // A count mismatch means some registered component was never initialized; it is
                // logged as an error but start-up continues.
                if (componentCount != initializedCount.get()) {
                    MeasurementCore.ensureStarted(log);
                    final Integer expected = core.componentCount;
                    final Integer actual = initializedCount.get();
                    log.error.logValues(expected, actual, "Not all components initialized");
                }
                // The core is marked started before consent and services are set up, so the calls
                // below run against a started core.
                core.started = true;
                final InitializationParams initParams = initConfig.initParams;
                final WorkerScheduler workerScheduler = core.scheduler;
                MeasurementCore.ensureStarted(workerScheduler);
                workerScheduler.checkOnWorkerThread();
                final ConfigFlag triggerFlag = ConfigFlags.enableTriggers;
                final MeasurementConfig config = core.config;
                // When triggers are enabled and supported, a receiver is registered for
                // trigger-availability broadcasts; the same flag is checked again at the end to
                // start a frontend job.
                final boolean triggersEnabled = config.getBoolean(null, triggerFlag);
                final MeasurementUtils coreUtils = core.utils;
                if (triggersEnabled) {
                    MeasurementCore.ensureReady(coreUtils);
                    if (coreUtils.supportsTriggers()) {
                        coreUtils.checkOnWorkerThread();
                        final IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                        final MeasurementCore owner = (MeasurementCore) coreUtils.owner;
                        final MeasurementReceiver receiver = new MeasurementReceiver(owner, 1);
                        ReceiverRegistrar.register(coreUtils.getContext(), receiver, intentFilter);
                        coreUtils.getLog().debug.log("Registered app receiver");
                    }
                }
                final MeasurementPrefs corePrefs = core.prefs;
                MeasurementCore.ensureReady(corePrefs);
                // The stored consent is the starting value; a manifest or init-bundle consent
                // found below replaces it before setConsent.
                ConsentState consent = corePrefs.getConsent();
                final ConsentDefault adStorage = config.getConsentDefault("google_analytics_default_allow_ad_storage", false);
                final ConsentDefault analyticsStorage = config.getConsentDefault("google_analytics_default_allow_analytics_storage", false);
                // UNINITIALIZED marks a manifest default that was not given; the branches below
                // compare against it by identity.
                final ConsentDefault uninitialized = ConsentDefault.UNINITIALIZED;
                final long startTime = core.startTimeMillis;
                final EventFrontend frontend = core.frontend;
                ConsentState manifestConsent;
                // Picks at most one consent to apply. Manifest defaults (source -10) are used when
                // either default is given and prefs allow source -10; otherwise an init-bundle
                // consent (source 30) is used only for apps without a GMP app id, and with a GMP
                // app id a stored source of 0, 10, 30 or 40 is replaced by an empty -10 state.
                resolveConsent: {
                    if (adStorage == uninitialized && analyticsStorage == uninitialized || !corePrefs.isConsentSourceAllowed(-10)) {
                        if (!TextUtils.isEmpty(core.getIdentity().getGmpAppId())) {
                            final int source = consent.source;
                            if (source == 0 || source == 10 || source == 30 || source == 40) {
                                MeasurementCore.ensureRegistered(frontend);
                                // The empty -10 state is applied with false and manifestConsent
                                // stays null, so the stored consent is what setConsent receives
                                // below.
                                frontend.applyConsent(new ConsentState(-10), startTime, false);
                                manifestConsent = null;
                                break resolveConsent;
                            }
                        }
                        Bundle bundle;
                        // manifestConsent keeps the bundle value only when every condition fails,
                        // i.e. no GMP app id, init params with a bundle, source 30 allowed, and
                        // the parsed state has values; any other case sets it to null.
                        if (!TextUtils.isEmpty(core.getIdentity().getGmpAppId()) || initParams == null || (bundle = initParams.consentBundle) == null
                                || !corePrefs.isConsentSourceAllowed(30) || !(manifestConsent = ConsentState.fromBundle(30, bundle)).hasValues()) {
                            manifestConsent = null;
                        }
                    }
                    else {
                        // Example: ad storage given as granted and analytics storage
                        // UNINITIALIZED, with -10 allowed, yields a source -10 state holding both
                        // entries, including the UNINITIALIZED one.
                        final EnumMap<ConsentType, ConsentDefault> enumMap = new EnumMap<ConsentType, ConsentDefault>(ConsentType.class);
                        enumMap.put(ConsentType.AD_STORAGE, adStorage);
                        enumMap.put(ConsentType.ANALYTICS_STORAGE, analyticsStorage);
                        manifestConsent = new ConsentState(enumMap, -10);
                    }
                }
                if (manifestConsent != null) {
                    MeasurementCore.ensureRegistered(frontend);
                    // A chosen consent is applied with true and also replaces the local consent
                    // passed to setConsent.
                    frontend.applyConsent(manifestConsent, startTime, true);
                    consent = manifestConsent;
                }
                MeasurementCore.ensureRegistered(frontend);
                frontend.setConsent(consent);
                // DMA consent is handled in the same way, with its own precedence check against
                // the stored DMA source.
                final int dmaSource = corePrefs.getDmaConsent().source;
                final ConsentDefault adPersonalization = config.getConsentDefault("google_analytics_default_allow_ad_personalization_signals", true);
                final MeasurementLog coreLog = core.log;
                // The ad-personalization default is only logged here; it is not applied in this
                // step.
                if (adPersonalization != uninitialized) {
                    MeasurementCore.ensureStarted(coreLog);
                    coreLog.verbose.logValue(adPersonalization, "Default ad personalization consent from Manifest");
                }
                final ConsentDefault adUserData = config.getConsentDefault("google_analytics_default_allow_ad_user_data", true);
                // A manifest ad-user-data default wins when source -10 may override the stored DMA
                // source.
                if (adUserData != uninitialized && ConsentState.canOverride(-10, dmaSource)) {
                    MeasurementCore.ensureRegistered(frontend);
                    final EnumMap<ConsentType, ConsentDefault> enumMap2 = new EnumMap<ConsentType, ConsentDefault>(ConsentType.class);
                    enumMap2.put(ConsentType.AD_USER_DATA, adUserData);
                    frontend.setDmaConsent(new DmaConsent(enumMap2, -10, null, null), true);
                }
                else if (!TextUtils.isEmpty(core.getIdentity().getGmpAppId()) && (dmaSource == 0 || dmaSource == 30)) {
                    MeasurementCore.ensureRegistered(frontend);
                    frontend.setDmaConsent(new DmaConsent((Boolean) null, -10, (Boolean) null, (String) null), true);
                }
                else {
                    // Apps without a GMP app id may take DMA consent from the init bundle at
                    // source 30, if that source may override the stored one and the bundle has
                    // values.
                    if (TextUtils.isEmpty(core.getIdentity().getGmpAppId()) && initParams != null) {
                        final Bundle bundle = initParams.consentBundle;
                        if (bundle != null && ConsentState.canOverride(30, dmaSource)) {
                            final DmaConsent bundleConsent = DmaConsent.fromBundle(30, bundle);
                            if (bundleConsent.hasValues()) {
                                MeasurementCore.ensureRegistered(frontend);
                                frontend.setDmaConsent(bundleConsent, true);
                            }
                        }
                    }
                    if (TextUtils.isEmpty(core.getIdentity().getGmpAppId()) && initParams != null) {
                        final Bundle bundle = initParams.consentBundle;
                        // The ad-personalization value from the bundle becomes a user property
                        // only when no value is stored yet in prefs.
                        if (bundle != null && corePrefs.adPersonalizationPref.get() == null) {
                            final Boolean personalized = DmaConsent.readAdPersonalization(bundle);
                            if (personalized != null) {
                                MeasurementCore.ensureRegistered(frontend);
                                final String value = personalized.toString();
                                frontend.setUserProperty(initParams.origin, "allow_personalized_ads", value, false);
                            }
                        }
                    }
                }
                final Boolean tcfEnabled = config.getOptionalBoolean("google_analytics_tcf_data_enabled");
                // A missing setting counts as enabled, so TCF handling is on unless the flag is
                // explicitly false.
                if (tcfEnabled == null ? true : tcfEnabled.booleanValue()) {
                    MeasurementCore.ensureStarted(coreLog);
                    coreLog.debug.log("TCF client enabled.");
                    MeasurementCore.ensureRegistered(frontend);
                    frontend.checkOnWorkerThread();
                    frontend.getLog().debug.log("Register tcfPrefChangeListener.");
                    // The listener and its task are created once and reused; registering the same
                    // listener again on later runs does not add a second object.
                    if (frontend.tcfPrefListener == null) {
                        final MeasurementCore frontendOwner = (MeasurementCore) frontend.owner;
                        frontend.tcfTask = new FrontendTask(frontend, frontendOwner, 1);
                        frontend.tcfPrefListener = new PrefChangeListener(1, frontend);
                    }
                    frontend.getPrefs().getDefaultPreferences().registerOnSharedPreferenceChangeListener(frontend.tcfPrefListener);
                    MeasurementCore.ensureRegistered(frontend);
                    // The TCF data is read once now; later changes reach it through the registered
                    // preference listener.
                    frontend.updateTcfData();
                }
                final LongPref firstOpenTime = corePrefs.firstOpenTime;
                // First-open time is written only when still 0, so later starts keep the original
                // value.
                if (firstOpenTime.get() == 0L) {
                    MeasurementCore.ensureStarted(coreLog);
                    final Long firstOpen = startTime;
                    coreLog.verbose.logValue(firstOpen, "Persisting first open");
                    firstOpenTime.set(startTime);
                }
                MeasurementCore.ensureRegistered(frontend);
                frontend.sessionManager.start();
                setup: {
                    // When uploads cannot happen, a collection-enabled app gets error logs for
                    // each missing permission or component, and no ids, sessions or service calls
                    // are set up.
                    if (!core.isUploadPossible()) {
                        if (core.isCollectionEnabled()) {
                            MeasurementCore.ensureReady(coreUtils);
                            if (!coreUtils.hasPermission("android.permission.INTERNET")) {
                                MeasurementCore.ensureStarted(coreLog);
                                coreLog.error.log("App is missing INTERNET permission");
                            }
                            if (!coreUtils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                                MeasurementCore.ensureStarted(coreLog);
                                coreLog.error.log("App is missing ACCESS_NETWORK_STATE permission");
                            }
                            final Context context = core.context;
                            // Receiver and service checks are skipped for instant apps and when
                            // the config says to skip component checks.
                            if (!PackageWrapper.of(context).isInstantApp() && !config.skipsComponentChecks()) {
                                if (!MeasurementUtils.isReceiverEnabled(context)) {
                                    MeasurementCore.ensureStarted(coreLog);
                                    coreLog.error.log("AppMeasurementReceiver not registered/enabled");
                                }
                                if (!MeasurementUtils.isServiceEnabled(context)) {
                                    MeasurementCore.ensureStarted(coreLog);
                                    coreLog.error.log("AppMeasurementService not registered/enabled");
                                }
                            }
                            MeasurementCore.ensureStarted(coreLog);
                            coreLog.error.log("Uploading is not possible. App measurement disabled");
                        }
                    }
                    else {
                        final boolean noGmpAppId = TextUtils.isEmpty(core.getIdentity().getGmpAppId());
                        final StringPref instanceIdPref = corePrefs.instanceIdPref;
                        storeAppIds: {
                            // The stored-id comparison is skipped only when there is neither a GMP
                            // nor an AdMob app id.
                            if (noGmpAppId) {
                                final AppIdentity currentIdentity = core.getIdentity();
                                currentIdentity.checkInitialized();
                                if (TextUtils.isEmpty(currentIdentity.admobAppId)) {
                                    break storeAppIds;
                                }
                            }
                            core.verifyRegistered();
                            final String gmpAppId = core.getIdentity().getGmpAppId();
                            corePrefs.checkOnWorkerThread();
                            final String storedGmpAppId = corePrefs.getPreferences().getString("gmp_app_id", null);
                            final AppIdentity currentIdentity = core.getIdentity();
                            currentIdentity.checkInitialized();
                            final String admobAppId = currentIdentity.admobAppId;
                            corePrefs.checkOnWorkerThread();
                            // If the stored ids differ from the current ones, local state is
                            // reset: prefs are cleared (keeping the measurement-enabled value),
                            // the event database is reset, service data is cleared and
                            // reconnected, first-open is set to now and the instance id is
                            // dropped.
                            if (MeasurementUtils.appIdsChanged(gmpAppId, storedGmpAppId, admobAppId, corePrefs.getPreferences().getString("admob_app_id", null))) {
                                MeasurementCore.ensureStarted(coreLog);
                                coreLog.info.log("Rechecking which service to use due to a GMP App Id change");
                                corePrefs.checkOnWorkerThread();
                                // Read before the clear so that the user's enabled or disabled
                                // choice survives the reset.
                                final Boolean measurementEnabled = corePrefs.getMeasurementEnabled();
                                final SharedPreferences.Editor edit = corePrefs.getPreferences().edit();
                                edit.clear();
                                edit.apply();
                                if (measurementEnabled != null) {
                                    corePrefs.setMeasurementEnabled(measurementEnabled);
                                }
                                MeasurementCore.ensureRegistered(core.eventStore);
                                core.eventStore.resetDatabase();
                                core.serviceClient.clearData();
                                core.serviceClient.ensureConnected();
                                firstOpenTime.set(startTime);
                                instanceIdPref.set(null);
                            }
                            // The current ids are written back on every run that reaches here, so
                            // the next start compares against them.
                            final String currentGmpAppId = core.getIdentity().getGmpAppId();
                            corePrefs.checkOnWorkerThread();
                            final SharedPreferences.Editor edit2 = corePrefs.getPreferences().edit();
                            edit2.putString("gmp_app_id", currentGmpAppId);
                            edit2.apply();
                            final AppIdentity latestIdentity = core.getIdentity();
                            latestIdentity.checkInitialized();
                            final String currentAdmobAppId = latestIdentity.admobAppId;
                            corePrefs.checkOnWorkerThread();
                            final SharedPreferences.Editor edit3 = corePrefs.getPreferences().edit();
                            edit3.putString("admob_app_id", currentAdmobAppId);
                            edit3.apply();
                        }
                        // Without analytics-storage consent the instance id is not kept, so the
                        // frontend caches null.
                        if (!corePrefs.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                            instanceIdPref.set(null);
                        }
                        MeasurementCore.ensureRegistered(frontend);
                        frontend.setCachedInstanceId(instanceIdPref.get());
                        MeasurementCore.ensureReady(coreUtils);
                        boolean hasRemoteConfig = false;
                        try {
                            // Whether the remote-config class can be loaded decides if stored
                            // feature rollouts are kept; a ClassNotFoundException just leaves the
                            // flag false.
                            coreUtils.getContext().getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                            hasRemoteConfig = true;
                        }
                        catch (ClassNotFoundException ex5) {
                        }
                        if (!hasRemoteConfig) {
                            final StringPref featureRollouts = corePrefs.featureRollouts;
                            if (!TextUtils.isEmpty(featureRollouts.get())) {
                                MeasurementCore.ensureStarted(coreLog);
                                coreLog.warn.log("Remote config removed with active feature rollouts");
                                featureRollouts.set(null);
                            }
                        }
                        // Without either app id, session, collection and service start-up are
                        // skipped.
                        if (TextUtils.isEmpty(core.getIdentity().getGmpAppId())) {
                            final AppIdentity currentIdentity = core.getIdentity();
                            currentIdentity.checkInitialized();
                            if (TextUtils.isEmpty(currentIdentity.admobAppId)) {
                                break setup;
                            }
                        }
                        final boolean collectionEnabled = core.isCollectionEnabled();
                        final SharedPreferences preferences = corePrefs.cachedPreferences;
                        // The deferred-collection flag is written only when neither prefs nor
                        // config already have a value; it is the negation of collectionEnabled.
                        if ((preferences == null ? true : !preferences.contains("deferred_analytics_collection"))
                                && !config.hasDeferredCollectionSetting()) {
                            corePrefs.setDeferredCollection(!collectionEnabled);
                        }
                        if (collectionEnabled) {
                            MeasurementCore.ensureRegistered(frontend);
                            frontend.enableCollection();
                        }
                        final SessionTracker sessionTracker = core.sessionTracker;
                        MeasurementCore.ensureRegistered(sessionTracker);
                        sessionTracker.timer.start();
                        // An identifier fetch is started with a fresh reference, and the default
                        // event parameters are sent to the service as a kind-13 ServiceTask.
                        core.getServiceClient().fetchIdentifier(new AtomicReference<>());
                        final ServiceClient client = core.getServiceClient();
                        final Bundle defaultParams = corePrefs.defaultEventParams.getBundle();
                        client.checkOnWorkerThread();
                        client.checkInitialized();
                        final AppInfo appInfo = client.buildAppInfo(false);
                        client.runOnService(new ServiceTask(client, appInfo, defaultParams, 13));
                    }
                }
                // The same trigger flag as above; if triggers are supported, a frontend job runs
                // on a new thread rather than on the worker thread.
                if (config.getBoolean(null, ConfigFlags.enableTriggers)) {
                    MeasurementCore.ensureReady(coreUtils);
                    if (coreUtils.supportsTriggers()) {
                        MeasurementCore.ensureRegistered(frontend);
                        final FrontendJob job = new FrontendJob(frontend, 0);
                        new Thread(job).start();
                    }
                }
                // Set last, after every setup step above has returned without throwing.
                corePrefs.initializedFlag.set(true);
                return;
            }
            case 16: {
                // Kind 16 updates the cached id: first is the new id and second the frontend.
                final FrontendBase frontendBase = (EventFrontend) this.second;
                final String newId = (String) this.first;
                final AppIdentity appIdentity = frontendBase.getIdentity();
                final String cachedId = appIdentity.cachedId;
                // A change counts only when an earlier id existed and differs; the first set from
                // null does not notify, while replacing "a" with null does.
                final boolean changed = cachedId != null && !cachedId.equals(newId);
                appIdentity.cachedId = newId;
                if (changed) {
                    frontendBase.getIdentity().onCachedIdChanged();
                }
                return;
            }
            case 15: {
                // Kind 15 queues trigger URIs (first, a List) on the frontend (second), on the
                // worker thread.
                final EventFrontend frontend = (EventFrontend) this.second;
                final List list = (List) this.first;
                frontend.checkOnWorkerThread();
                // Below API level 30 the list is ignored and nothing is flushed.
                if (Build.VERSION.SDK_INT < 30) {
                    return;
                }
                final SparseArray timestamps = frontend.getPrefs().getTriggerTimestamps();
                for (final TriggerUri trigger : (List<TriggerUri>) list) {
                    // A trigger is queued if no timestamp is stored for its id or the stored one
                    // is older; e.g. stored 1000 queues a trigger at 1500 but not one at 1000.
                    if (!timestamps.contains(trigger.id) || (Long) timestamps.get(trigger.id) < trigger.timestamp) {
                        frontend.getTriggerQueue().add(trigger);
                    }
                }
                // The flush runs even when no trigger was added.
                frontend.flushTriggers();
                return;
            }
            case 18: {
                ((EventFrontend) this.first).setCollectionEnabled((Boolean) this.second, true);
                return;
            }
            case 20: {
                // Kind 20 sets or clears the event interceptor: first is the dynamite service
                // holding the core, and second the interceptor or null.
                final EventFrontend frontend = ((AppMeasurementDynamiteService) this.first).core.frontend;
                MeasurementCore.ensureRegistered(frontend);
                final EventInterceptor interceptor = (EventInterceptor) this.second;
                frontend.checkOnWorkerThread();
                frontend.checkInitialized();
                // Setting a different interceptor while another is set fails the state check;
                // passing null clears it, and setting the same one again is allowed.
                if (interceptor != null) {
                    final EventInterceptor current = frontend.eventInterceptor;
                    if (interceptor != current) {
                        Checks.checkState("EventInterceptor already set.", current == null);
                    }
                }
                frontend.eventInterceptor = interceptor;
                return;
            }
            case 19: {
                // Kind 19 stores a DMA consent (second) proposed through the frontend (first),
                // subject to source precedence.
                final EventFrontend frontend = (EventFrontend) this.first;
                final MeasurementPrefs prefs = frontend.getPrefs();
                final DmaConsent consent = (DmaConsent) this.second;
                prefs.checkOnWorkerThread();
                final DmaConsent stored = prefs.getDmaConsent();
                boolean saved;
                // The new consent is saved only if its source may override the stored source; the
                // serialized form is what goes into prefs.
                if (ConsentState.canOverride(consent.source, stored.source)) {
                    final SharedPreferences.Editor edit4 = prefs.getPreferences().edit();
                    edit4.putString("dma_consent_settings", consent.serialized);
                    edit4.apply();
                    saved = true;
                }
                else {
                    saved = false;
                }
                if (saved) {
                    frontend.getLog().verbose.logValue(consent, "Setting DMA consent(FE)");
                    // A saved consent is sent to the service right away when direct sending is
                    // possible, or queued otherwise.
                    final boolean sendDirectly = frontend.getServiceClient().canSendDirectly();
                    final ServiceClient client = frontend.getServiceClient();
                    if (sendDirectly) {
                        client.checkOnWorkerThread();
                        client.checkInitialized();
                        client.runOnService(new ServiceClientTask(client, 1));
                    }
                    else {
                        client.queueConsentUpdate(false);
                    }
                }
                else {
                    final MeasurementLog log = frontend.getLog();
                    final Integer source = consent.source;
                    // A rejected consent is logged with its source and not sent anywhere.
                    log.info.logValue(source, "Lower precedence consent source ignored, proposed source");
                }
                return;
            }
            case 17: {
                // Kind 17 answers a session-id request: first is the frontend and second the
                // receiver the answer goes to.
                final EventFrontend frontend = (EventFrontend) this.first;
                final SessionManager session = frontend.getSession();
                Long sessionValue;
                if (!session.getPrefs().getConsent().isAnalyticsStorageGranted()) {
                    session.getLog().notice.log("Analytics storage consent denied; will not get session id");
                    sessionValue = null;
                }
                else {
                    final MeasurementPrefs prefs = session.getPrefs();
                    session.getClock().getClass();
                    // An id is returned only when analytics storage is granted, the session has
                    // not expired at the current time, and the stored id is non-zero.
                    if (!prefs.isSessionExpired(System.currentTimeMillis()) && session.getPrefs().sessionIdPref.get() != 0L) {
                        sessionValue = session.getPrefs().sessionIdPref.get();
                    }
                    else {
                        sessionValue = null;
                    }
                }
                final Object receiver = this.second;
                if (sessionValue != null) {
                    final MeasurementUtils utils = ((MeasurementCore) frontend.owner).utils;
                    MeasurementCore.ensureReady(utils);
                    // A found id is delivered through utils; otherwise the receiver gets null.
                    utils.deliverLong((BundleReceiver) receiver, sessionValue);
                }
                else {
                    try {
                        ((BundleReceiver) receiver).receive(null);
                    }
                    catch (RemoteException ex6) {
                        final MeasurementLog log = ((MeasurementCore) frontend.owner).log;
                        MeasurementCore.ensureStarted(log);
                        log.error.logValue(ex6, "getSessionId failed with exception");
                    }
                }
                return;
            }
            case 21: {
                // Kind 21 sends the current screen to the bound service: first is the service
                // client and second the ScreenInfo or null.
                final ServiceClient client = (ServiceClient) this.first;
                final MeasurementService service = client.service;
                // With no service bound, the screen is dropped and an error is logged; no
                // reconnect is started here.
                if (service == null) {
                    client.getLog().error.log("Failed to send current screen to service");
                    return;
                }
                try {
                    final ScreenInfo screen = (ScreenInfo) this.second;
                    long screenId;
                    String screenName;
                    String screenClass;
                    String packageName;
                    // A null screen is sent as id 0 with a null name and class, still paired with
                    // the app's package name.
                    if (screen == null) {
                        packageName = client.getContext().getPackageName();
                        screenId = 0L;
                        screenName = null;
                        screenClass = null;
                    }
                    else {
                        screenId = screen.screenId;
                        screenName = screen.screenName;
                        screenClass = screen.screenClass;
                        packageName = client.getContext().getPackageName();
                    }
                    service.setCurrentScreen(screenId, screenName, screenClass, packageName);
                    // Recorded only after a successful call, so a RemoteException leaves the
                    // last-activity time unchanged.
                    client.recordActivity();
                }
                catch (RemoteException ex) {
                    client.getLog().error.logValue(ex, "Failed to send current screen to the service");
                }
                return;
            }
            case 22: {
                // Kind 22 handles a service disconnect: first is the connection handler and second
                // the component that disconnected.
                final ServiceClient client = ((ServiceConnectionHandler) this.first).client;
                final ComponentName componentName = (ComponentName) this.second;
                client.checkOnWorkerThread();
                // Returns at once if the service was already cleared, so repeated disconnect
                // events do not trigger extra reconnects.
                if (client.service == null) {
                    return;
                }
                client.service = null;
                client.getLog().verbose.logValue(componentName, "Disconnected from device MeasurementService");
                client.checkOnWorkerThread();
                // The service is cleared before ensureConnected, so a new binding is started
                // instead of reusing the lost one.
                client.ensureConnected();
                return;
            }
            case 23: {
                // Kind 23 runs a runnable through the engine's pending-task list on the worker
                // thread.
                final MeasurementEngine engine = (MeasurementEngine) this.second;
                engine.checkStarted();
                final Runnable runnable = (Runnable) this.first;
                engine.getScheduler().checkOnWorkerThread();
                // The list is created on first use, so null here only means no task has been
                // queued yet.
                if (engine.pendingTasks == null) {
                    engine.pendingTasks = new ArrayList<Runnable>();
                }
                engine.pendingTasks.add(runnable);
                engine.runPendingTasks();
                return;
            }
            case 24: {
                // Kind 24 starts a MeasurementEngine (first) on the worker thread: it creates the
                // upload components, prepares the database, drops stale trigger URIs, and then
                // starts the engine.
                final MeasurementEngine engine = (MeasurementEngine) this.first;
                engine.getScheduler().checkOnWorkerThread();
                engine.stateMonitor = new StateMonitor(engine);
                final MeasurementDatabase database = new MeasurementDatabase(engine);
                database.register();
                engine.database = database;
                final MeasurementConfig config = engine.getConfig();
                final ConfigProvider configProvider = engine.configProvider;
                // The config provider must exist before the config can use it; a null provider
                // fails here before any upload component is built.
                Checks.checkNotNull(configProvider);
                config.provider = configProvider;
                final UploadPrefs uploadPrefs = new UploadPrefs(engine);
                uploadPrefs.register();
                engine.uploadPrefs = uploadPrefs;
                final EngineSettings settings = new EngineSettings(engine);
                settings.register();
                engine.settings = settings;
                final SessionStore sessionStore = new SessionStore(engine);
                sessionStore.register();
                engine.sessionStore = sessionStore;
                final Uploader uploader = new Uploader(engine);
                uploader.register();
                engine.uploader = uploader;
                engine.networkMonitor = new NetworkMonitor(engine);
                // As in core start-up, a count mismatch is only logged and start-up continues.
                if (engine.componentCount != engine.initializedCount) {
                    final MeasurementLog log = engine.getLog();
                    final Integer expected = engine.componentCount;
                    final Integer actual = engine.initializedCount;
                    log.error.logValues(expected, actual, "Not all upload components initialized");
                }
                // Set before database work, so the database steps run on an engine already marked
                // started.
                engine.started = true;
                engine.getScheduler().checkOnWorkerThread();
                final MeasurementDatabase registeredDatabase = engine.database;
                MeasurementEngine.ensureReady(registeredDatabase);
                registeredDatabase.prepareDatabase();
                final MeasurementDatabase triggerDatabase = engine.database;
                MeasurementEngine.ensureReady(triggerDatabase);
                triggerDatabase.checkOnWorkerThread();
                triggerDatabase.checkInitialized();
                if (triggerDatabase.hasTriggerTable()) {
                    final ConfigFlag maxAge = ConfigFlags.triggerUriMaxAge;
                    // A max age of 0 turns stale-trigger removal off.
                    if (((Long) maxAge.get(null)).longValue() != 0L) {
                        final SQLiteDatabase sqliteDatabase = triggerDatabase.getDatabase();
                        triggerDatabase.getClock().getClass();
                        final String[] array = { String.valueOf(System.currentTimeMillis()), String.valueOf(maxAge.get(null)) };
                        // Deletes rows whose time differs from now by more than the max age in
                        // either direction; e.g. now 10000 and max age 3000 delete a row at 6000
                        // (gap 4000) but keep one at 12000 (gap 2000).
                        final int delete = sqliteDatabase.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", array);
                        if (delete > 0) {
                            final MeasurementLog log = triggerDatabase.getLog();
                            final Integer rowsDeleted = delete;
                            log.verbose.logValue(rowsDeleted, "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }
                // First-start time is written only once, on the first engine start that finds it
                // still 0.
                if (engine.uploadPrefs.firstStart.get() == 0L) {
                    final LongPref firstStart = engine.uploadPrefs.firstStart;
                    engine.getClock().getClass();
                    firstStart.set(System.currentTimeMillis());
                }
                // Called last, after every component is registered and the database is ready.
                engine.start();
                return;
            }
            case 25: {
                // Kind 25 maps a finished task through a value-returning continuation.
                this.runAndComplete();
                return;
            }
            case 26: {
                // Kind 26 chains a finished task to the task its continuation returns.
                this.continueWith();
                return;
            }
            case 27: {
                // Kind 27 delivers a completion callback; kind 28 below delivers a failure
                // callback.
                this.notifyListener();
                return;
            }
            case 28: {
                this.notifyFailure();
                return;
            }
        }
    }
}
