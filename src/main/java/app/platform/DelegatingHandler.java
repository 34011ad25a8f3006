/*
 * Routes calls from many unrelated callback and lookup interfaces to one untyped delegate. Each
 * method casts that delegate to the type it needs and forwards to it, or works on it directly:
 * camera config lookups, menu callbacks, permission results, text-input editing state, analytics
 * sessions, leveled logging, byte-string rope building and preference clearing after a restore.
 * The constructors choose the delegate, and some choose it from a selector, so a handler is only
 * usable through the methods that match what it holds. Any other method fails at its cast, or on a
 * null delegate. The type field also picks the branch in the two menu callbacks.
 */
package app.platform;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ConfigOption;
import androidx.camera.core.impl.Configs;
import androidx.camera.core.impl.OptionPriority;
import androidx.camera.core.impl.Quirks;
import androidx.camera.core.impl.ReadableConfig;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.LaunchedFragmentInfo;
import androidx.profileinstaller.ProfileInstallReceiver;

import camera.OptionFilter;
import camera.SessionController;
import camera.SessionTimer;

import com.google.android.gms.internal.measurement.LogLevel;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.ByteString;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.RopeByteString;

import common.Diagnostics;
import common.Texts;

import compat.TargetPair;
import compat.WindowDelegate;

import connection.ConnectionReportCallback;
import connection.FailureListener;
import connection.ServiceClient;

import entries.OptionEntry;

import features.FeatureQuirk;

import futures.ResultCallback;

import inputhandling.TextInputHandler;

import io.flutter.plugin.editing.InputTargetType;
import io.flutter.plugin.editing.ListenableEditingState;
import io.flutter.plugin.editing.TextInputPlugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;

import logging.Logs;

import measurement.LogSource;
import measurement.LogWriter;
import measurement.PointAccumulator;
import measurement.SessionTracker;

import menu.MenuCallback;
import menu.MenuModel;
import menu.NestedMenu;

import org.chromium.support_lib_boundary.ServiceWorkerClientBoundaryInterface;

import plugins.PluginHost;

import profile.ProfileCallback;

import quirks.DeviceQuirk;
import quirks.FlagQuirk;
import quirks.QuirkRegistry;

import results.ResultListener;

import shared.SharedStore;

import status.ConnectionStatus;

import storage.StorageDirs;

import textinput.EditingState;
import textinput.InputConfiguration;

import traits.PriorityReader;

import ui.ToolbarMenuHandler;

import web.ServiceWorkerHandler;

public class DelegatingHandler implements MenuCallback, ResultCallback, ReadableConfig, PriorityReader, ResultListener, ProfileCallback, ServiceWorkerClientBoundaryInterface, ConnectionReportCallback, TextInputHandler {

    /**
     * Volatile, so a reference written by one thread is seen by other threads without locking.
     */
    public static volatile DelegatingHandler INSTANCE;
    /**
     * Selector recorded by the constructors; the menu callbacks treat 1 as the window case and
     * every other value as the toolbar case.
     */
    public int type;
    /**
     * Untyped target. Each method casts it to its own expected type, so the constructor used
     * decides which methods work.
     */
    public Object delegate;

    /**
     * Joins the two parts around fixed separators, e.g. ("a", "en") gives "a|T|en|*"; a null part
     * becomes the text "null" through string concatenation.
     */
    public static String makeKey(String storageKey, String locale) {
        return storageKey + "|T|" + locale + "|*";
    }

    /**
     * The option lookups below all forward here, so they work only when delegate is a Config.
     */
    @Override public final Config getConfig() { return (Config) this.delegate; }

    @Override public final Set listOptions() { return getConfig().listOptions(); }

    @Override public final Object retrieveOption(ConfigOption option) { return getConfig().retrieveOption(option); }

    @Override public final boolean containsOption(ConfigOption option) { return getConfig().containsOption(option); }

    /**
     * Type 1 hands the close to the window delegate. Otherwise a NestedMenu first closes its whole
     * root (false passed), then the toolbar handler's callback is told, if one is set.
     */
    @Override public final void onMenuClosed(MenuModel menu,boolean isClosing) {
        switch (this.type) {
            case 1:
                ((WindowDelegate) this.delegate).closeActionMenu(menu);
                break;
            default:
                if (menu instanceof NestedMenu) menu.getRoot().close(false);
                MenuCallback delegate = ((ToolbarMenuHandler) this.delegate).callback;

                if (delegate != null) delegate.onMenuClosed(menu,isClosing);

                break;
        }
    }

    /**
     * In the window case the result is true even when there is no window callback. In the toolbar
     * case the answer is false for the handler's own top menu or when no callback is set;
     * otherwise the callback decides.
     */
    @Override public final boolean onSubMenuSelected(MenuModel menu) {
        switch (this.type) {
            case 1: {
                Window.Callback delegate = ((WindowDelegate) this.delegate).getWindowCallback();

                if (delegate != null) delegate.onMenuOpened(108,menu);

                return true;
            }
            default: {
                if (menu != ((ToolbarMenuHandler) this.delegate).menu) {
                    MenuCallback delegate = ((ToolbarMenuHandler) this.delegate).callback;

                    if (delegate != null) return delegate.onSubMenuSelected(menu);
                }

                return false;
            }
        }
    }

    @Override public final void onVoidResult(Object _any) { final Void unused = (Void) _any; }

    /**
     * The result is logged through the shared diagnostics logger before it is stored on the
     * receiver.
     */
    @Override public final void onReceiveResult(int resultCode,Object resultData) {
        Diagnostics.LOGGER.onReceiveResult(resultCode,resultData);

        ((ProfileInstallReceiver) this.delegate).setResultCode(resultCode);
    }

    @Override public final Object retrieveOptionWithPriority(ConfigOption option,OptionPriority priority) { return getConfig().retrieveOptionWithPriority(option,priority); }

    @Override public final OptionPriority getPriority(ConfigOption option) { return getConfig().getPriority(option); }

    @Override public final Set getPriorities(ConfigOption option) { return getConfig().getPriorities(option); }

    @Override public final Object retrieveOption(ConfigOption option,Object defaultValue) { return getConfig().retrieveOption(option,defaultValue); }

    /**
     * Passes this handler rather than the raw config, so the search reads options back through the
     * forwarding methods above.
     */
    @Override public final void findOptions(OptionFilter filter) { Configs.findOptions(this,filter); }

    /**
     * Runs under the controller's lock, so the state read and the close cannot interleave with
     * other code holding that lock. The timer stops in every state.
     */
    @Override public final void onSessionError(Throwable t) {
        synchronized (((SessionController) delegate).lock) {
            ((SessionTimer) ((SessionController) delegate).timerHolder.delegate).stop();

            // Only OPENING, CLOSED and RELEASING lead to a log and a close; any other state just
            // has its timer stopped.
            switch (((SessionController) this.delegate).state) {
                case OPENING:
                case CLOSED:
                case RELEASING:
                    // A cancellation is not logged and does not close the session.
                    if (!(t instanceof CancellationException)) {
                        Logs.error("CaptureSession","Opening session with fail "+((SessionController) this.delegate).state,t);

                        ((SessionController) this.delegate).closeSession();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The delegate has to be set before createNoBackupMarker runs, because that method reads and
     * may clear these preferences.
     */
    public DelegatingHandler(Context context) {
        this.type = 25;
        this.delegate = context.getSharedPreferences("com.google.android.gms.appid",Context.MODE_PRIVATE);
        this.createNoBackupMarker(context);
    }

    /**
     * Synchronized on this, the same monitor as the emptiness check in createNoBackupMarker.
     * commit() writes synchronously rather than in the background.
     */
    public final synchronized void clearPrefs() { ((SharedPreferences) this.delegate).edit().clear().commit(); }

    /**
     * Returns a read-only view, not a copy, so later changes to the set show through it; the lock
     * covers only the creation of the view.
     */
    public final Set snapshotSet() {
        synchronized ((Set) this.delegate) { return Collections.unmodifiableSet((Set) this.delegate); }
    }

    /**
     * Turns the map into parallel arrays, pairing the i-th key with the i-th value, which needs
     * keySet and values to iterate in the same order. For example {A: true, B: false} gives
     * permissions [A, B] and grantResults [GRANTED, DENIED].
     */
    @Override public final void onPermissionsResult(Object result) {
        Map<String, Boolean> activityResult = (Map) result;

        final var permissions = activityResult.keySet().toArray(new String[0]);
        var grantedStates = new ArrayList<Boolean>(activityResult.values());

        int[] grantResults = new int[grantedStates.size()];

        for (int i = 0; i < grantedStates.size(); ++i) grantResults[i] = (grantedStates.get(i)) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;

        // The oldest pending request is removed here even if the result is then dropped with a
        // warning.
        LaunchedFragmentInfo activeRequest = ((FragmentManager) this.delegate).launchedFragments.pollFirst();

        // The warning stays null only when a request was pending and its fragment is still in the
        // store; in that case the result is delivered.
        var warning = activeRequest == null ? "No permissions were requested for " + this
                                            : (((FragmentManager) this.delegate).fragmentStore.findByWho(activeRequest.who) == null) ? Texts.concat("Permission request result delivered for unknown Fragment ",activeRequest.who) : null;

        if (warning != null) {
            Log.w("FragmentManager",warning);
            return;
        }
        ((FragmentManager) this.delegate).fragmentStore.findByWho(activeRequest.who).onRequestPermissionsResult(activeRequest.requestCode,permissions,grantResults);
    }

    /**
     * Advertises a single feature string, matching the one intercept method below.
     */
    @Override public final String[] getSupportedFeatures() { return new String[] { "SERVICE_WORKER_SHOULD_INTERCEPT_REQUEST" }; }

    @Override public final WebResourceResponse shouldInterceptRequest(WebResourceRequest webResourceRequest) { return ((ServiceWorkerHandler) this.delegate).shouldInterceptRequest(webResourceRequest); }

    /**
     * Switches the plugin to a new framework client. The listener is detached from the old
     * editable before it is replaced so the old one stops notifying the plugin, and
     * restartInputPending is set so the next updateEditingState restarts input.
     */
    public final void setClient(int id,InputConfiguration configuration) {
        final var plugin = (TextInputPlugin) this.delegate;

        plugin.unlockPlatformViewInputConnection();
        plugin.configuration = configuration;
        plugin.inputTarget = new TargetPair(id,InputTargetType.FRAMEWORK_CLIENT);
        plugin.editable.removeEditingStateListener(plugin);

        // With no autofill, the new ListenableEditingState is built with a null state.
        SharedStore autofill = configuration.autofill;
        EditingState state = autofill != null ? (EditingState) autofill.value : null;

        View view = plugin.view;
        plugin.editable = new ListenableEditingState(view,state);
        plugin.updateAutofillConfigurationIfNeeded(configuration);
        plugin.restartInputPending = true;

        if (plugin.inputTarget.target == InputTargetType.VIRTUAL_DISPLAY_PLATFORM_VIEW) plugin.isInputConnectionLocked = false;

        // Bounds from the previous client are dropped; updateTransformBounds sets them again.
        plugin.lastClientRect = null;
        // The listener is attached only after the new editable and its autofill configuration are
        // in place.
        plugin.editable.addEditingStateListener(plugin);
    }

    /**
     * With force, the view takes focus and input restarts at once, and restartInputPending is
     * cleared so the next updateEditingState doesn't restart again. Without force, focus is not
     * touched.
     */
    public final void setInputFocus(int id,boolean force) {
        if (force) {
            View view = ((TextInputPlugin) this.delegate).view;

            view.requestFocus();
            ((TextInputPlugin) this.delegate).inputTarget = new TargetPair(id,InputTargetType.VIRTUAL_DISPLAY_PLATFORM_VIEW);
            ((TextInputPlugin) this.delegate).inputMethodManager.restartInput(view);

            ((TextInputPlugin) this.delegate).restartInputPending = false;
        } else {
            ((TextInputPlugin) this.delegate).inputTarget = new TargetPair(id,InputTargetType.PHYSICAL_DISPLAY_PLATFORM_VIEW);
            ((TextInputPlugin) this.delegate).lastInputConnection = null;
        }
    }

    /**
     * ptDist is a 16-value transform. vectorOnly is true when entries 3 and 7 are 0 and entry 15
     * is 1. dets holds left, right, top, bottom, as read when the Rect is built, seeded from
     * entries 12 and 13 divided by entry 15. The accumulator receives the other three corners of
     * the cols-by-rows box together with dets.
     */
    public final void updateTransformBounds(double cols,double rows,double[] ptDist) {
        final boolean vectorOnly = ptDist[3] == 0.0 && ptDist[7] == 0.0 && ptDist[15] == 1.0;
        final var dets = new double[] { (ptDist[12] / ptDist[15]), (ptDist[12] / ptDist[15]), (ptDist[13] / ptDist[15]), (ptDist[13] / ptDist[15]) };

        var box = new PointAccumulator((TextInputPlugin) this.delegate,vectorOnly,ptDist,dets);
        box.addPoint(cols,0.0);
        box.addPoint(cols,rows);
        box.addPoint(0.0,rows);

        // Converts the bounds to pixels. Left and top are truncated and right and bottom rounded
        // up, so fractional edges stay covered. For example, density 2.0 and dets [10.3, 50.2,
        // 5.0, 20.6] give Rect(20, 10, 101, 42).
        final float density = ((TextInputPlugin) this.delegate).view.getContext().getResources().getDisplayMetrics().density;
        ((TextInputPlugin) this.delegate).lastClientRect = new Rect((int) (density * dets[0]), (int) (density * dets[2]), (int) Math.ceil(density * dets[1]), (int) Math.ceil(density * dets[3]));
    }

    /**
     * Uses a marker file in the no-backup directory. If this call creates the marker while the
     * preferences already hold entries, they are treated as restored state and cleared.
     */
    public final void createNoBackupMarker(Context context) {
        File noBackupDir = StorageDirs.getNoBackupDir(context);
        File marker = new File(noBackupDir,"com.google.android.gms.appid-no-backup");
        // An existing marker means the check already ran, so the preferences are kept.
        if (marker.exists()) return;

        try {
            // createNewFile returns false when the file appeared meanwhile, and then nothing is
            // cleared.
            if (marker.createNewFile()) {
                boolean empty;
                synchronized (this) {
                    empty = ((SharedPreferences) this.delegate).getAll().isEmpty();
                }
                if (!empty) {
                    Log.i("FirebaseMessaging","App restored, clearing state");
                    this.clearPrefs();
                }
            }
        } catch (IOException e) {
            // A failure to create the marker is only logged, and only when debug logging is
            // enabled for the tag; the preferences are left as they are.
            if (Log.isLoggable("FirebaseMessaging",Log.DEBUG)) Log.d("FirebaseMessaging","Error creating file in no backup dir: "+e.getMessage());
        }
    }

    public final void updateEditingState(EditingState state) {
        final var plugin = (TextInputPlugin) this.delegate;

        View view = plugin.view;
        // A restart is needed only when the composing text changed. If one is already pending, the
        // comparison is skipped.
        if (!plugin.restartInputPending) {
            EditingState previous = plugin.lastEditingState;

            if (previous != null) {
                boolean changed = true;
                final int end = previous.composingEnd;
                final int start = previous.composingStart;

                // Without a previous composing region, restartInputPending stays false.
                if (start >= 0 && end > start) {
                    // The characters are compared only when both composing regions have the same
                    // length; a different length, including an emptied region, leaves changed
                    // true. Example: previous "abc" at 2..5 and new "abd" at 0..3 mismatch at
                    // offset 2, so a restart follows.
                    final int length = end - start;
                    if (length == state.composingEnd - state.composingStart) {
                        int offset = 0;

                        while (true) {
                            if (offset >= length) {
                                changed = false;
                                break;
                            }

                            if (previous.text.charAt(offset + start) != state.text.charAt(offset + state.composingStart)) break;

                            offset += 1;
                        }
                    }

                    plugin.restartInputPending = changed;
                }
            }
        }
        // The state is stored before notifying the editable, so the next call compares against it.
        plugin.lastEditingState = state;
        plugin.editable.setEditingState(state);
        // Restarts after the editable has the new state, then clears the flag so only one restart
        // happens.
        if (plugin.restartInputPending) {
            plugin.inputMethodManager.restartInput(view);

            plugin.restartInputPending = false;
        }
    }

    /**
     * Status code 0 is taken as success and triggers a service request with a null first argument
     * and the client's scopes. Any other code goes to the failure listener, if one is set.
     */
    @Override public final void onEvent(ConnectionStatus status) {
        if (status.code == 0) {
            ServiceClient client = (ServiceClient) this.delegate;
            client.requestService(null,client.getScopes());
            return;
        }

        FailureListener listener = ((ServiceClient) this.delegate).failureListener;

        if (listener != null) listener.onConnectionFailed(status);
    }

    public DelegatingHandler(Class valueClass) {
        this.type = 24;
        this.delegate = valueClass;
    }

    @Override public final void logCompressedProfile() { Log.d("ProfileInstaller","DIAGNOSTIC_PROFILE_IS_COMPRESSED"); }

    /**
     * Only the type is set; the delegate stays null.
     */
    public DelegatingHandler(int _type,int notUsed) {
        this.type = _type;
    }

    public DelegatingHandler(int _type,Object _delegate) {
        this.type = _type;
        this.delegate = _delegate;
    }

    /**
     * Selector 6 takes the registered DeviceQuirk, 20 an empty HashMap, and any other value an
     * empty HashSet, the kind snapshotSet expects.
     */
    public DelegatingHandler(int selector) {
        if ((this.type = selector) == 6) {
            this.delegate = QuirkRegistry.get(DeviceQuirk.class);
        } else if (selector != 20) {
            this.delegate = new HashSet();
        } else {
            this.delegate = new HashMap();
        }
    }

    /**
     * Expiry is checked before lastActivity is overwritten, so it measures the gap since the
     * previous activity. A timed-out flag left set by an earlier call, such as checkForeground in
     * the background, also starts a session here.
     */
    public final void checkSession(long timestamp,boolean force) {
        ((SessionTracker) this.delegate).checkThread();
        ((SessionTracker) this.delegate).checkInitialized();

        if (((SessionTracker) this.delegate).getPrefs().isSessionExpired(timestamp)) {
            ((SessionTracker) this.delegate).getPrefs().sessionTimedOut.set(true);
            ((SessionTracker) this.delegate).getSessionHandler().handleTimeout();
        }
        ((SessionTracker) this.delegate).getPrefs().lastActivity.set(timestamp);

        if (((SessionTracker) this.delegate).getPrefs().sessionTimedOut.get()) this.startSession(timestamp);
    }

    /**
     * Uses wall-clock time. When the session has expired it is marked timed out, but a new one
     * starts only if the process is in the foreground; otherwise the flag stays set until
     * checkSession sees it.
     */
    public final void checkForeground() {
        ((SessionTracker) this.delegate).checkThread();

        if (((SessionTracker) this.delegate).getPrefs().isSessionExpired(System.currentTimeMillis())) {
            ((SessionTracker) this.delegate).getPrefs().sessionTimedOut.set(true);

            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);

            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                ((SessionTracker) this.delegate).getLog().verbose.logMessage("Detected application was in foreground");
                this.startSession(System.currentTimeMillis());
            }
        }
    }

    /**
     * Does nothing, not even updating lastActivity, while the service is disabled. The session id
     * is the timestamp in whole seconds, e.g. 12345 ms gives 12. It is recorded as a user
     * property, stored, and sent in the "_s" event, and the timed-out flag is cleared.
     */
    public final void startSession(long timestamp) {
        ((SessionTracker) this.delegate).checkThread();

        final var service = ((SessionTracker) this.delegate).service;

        if (!service.isEnabled()) return;

        ((SessionTracker) this.delegate).getPrefs().lastActivity.set(timestamp);

        // The elapsed-realtime reading is used only in the log line.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        final var logf = ((SessionTracker) this.delegate).getLog().verbose;

        logf.logWithArg(Long.valueOf(elapsedRealtime),"Session started, time");

        final var timestampTruncated = Long.valueOf(timestamp / 1000);

        ((SessionTracker) this.delegate).getEventLogger().recordUserProperty("auto","_sid",timestampTruncated,timestamp);

        ((SessionTracker) this.delegate).getPrefs().sessionId.set(timestampTruncated.longValue());
        ((SessionTracker) this.delegate).getPrefs().sessionTimedOut.set(false);

        Bundle bundle = new Bundle();
        bundle.putLong("_sid",timestampTruncated.longValue());

        ((SessionTracker) this.delegate).getEventLogger().recordEvent(timestamp,bundle,"auto","_s");

        String key = ((SessionTracker) this.delegate).getPrefs().referrer.get();
        // The "_ssr" event is sent only when a non-empty referrer is stored.
        if (TextUtils.isEmpty(key)) return;

        Bundle bundle2 = new Bundle();
        bundle2.putString("_ffr",key);

        ((SessionTracker) this.delegate).getEventLogger().recordEvent(timestamp,bundle2,"auto","_ssr");
    }

    /**
     * For WARN and ERROR, hasDetails wins, and otherwise isExpected chooses between the expected
     * and unexpected writers. DEBUG and VERBOSE have their own writers, and every other level goes
     * to info.
     */
    public final void logEvent(LogLevel level,String str,List list,boolean hasDetails,boolean isExpected) {
        LogWriter writer;

        switch (level) {
            case WARN:
                if (hasDetails) {
                    writer = ((LogSource) this.delegate).getLog().warnWithDetails;
                } else if (!isExpected) {
                    writer = ((LogSource) this.delegate).getLog().warnUnexpected;
                } else {
                    writer = ((LogSource) this.delegate).getLog().warnExpected;
                }
                break;
           case ERROR:
               if (hasDetails) {
                   writer = ((LogSource) this.delegate).getLog().errorWithDetails;
               } else if (!isExpected) {
                   writer = ((LogSource) this.delegate).getLog().errorUnexpected;
               } else {
                   writer = ((LogSource) this.delegate).getLog().errorExpected;
               }
               break;
           case DEBUG:
               writer = ((LogSource) this.delegate).getLog().debug;
               break;
           case VERBOSE:
               writer = ((LogSource) this.delegate).getLog().verbose;
               break;
           default:
               writer = ((LogSource) this.delegate).getLog().info;
               break;
       }
       // One to three list items are passed as arguments, with the message last for one or two and
       // first for three. An empty list or more than three items logs only the message and drops
       // the arguments.
       int paramsCount = list.size();
       if (paramsCount != 1) {
           if (paramsCount != 2) {
               if (paramsCount != 3) writer.logMessage(str);
               else writer.logWithThreeArgs(str,list.get(0),list.get(1),list.get(2));
           } else writer.logWithTwoArgs(list.get(0),list.get(1),str);
       } else writer.logWithArg(list.get(0),str);
    }

    public final void appendByteString(ByteString piece) {
        // Leaves go through the stack. A RopeByteString is split into its halves, left first so
        // order is kept, and any other kind throws.
        if (piece.isLeaf()) {
            int length = piece.size();
            // A miss returns -(insertion point) - 1, so -(r + 1) - 1 is the index of the largest
            // threshold not above length; e.g. r = -4 gives 2. An exact hit keeps its index.
            int binarySearch = Arrays.binarySearch(RopeByteString.minLengthByDepth,length);
            // a miss maps to the bin just below the insertion point
            if (binarySearch < 0) binarySearch = -(binarySearch + 1) - 1;

            int nextMin = RopeByteString.minLength(binarySearch + 1);
            // A piece is pushed alone when the stack is empty or the top's size already reaches the
            // threshold for the next bin.
            if (((ArrayDeque) this.delegate).isEmpty() || ((ByteString) ((ArrayDeque) this.delegate).peek()).size() >= nextMin) {
                ((ArrayDeque) this.delegate).push(piece);
                return;
            }
            // Stack entries shorter than this bin's threshold are merged with the popped top. Each
            // deeper entry goes on the left, so bytes stay in their original order.
            int binMin = RopeByteString.minLength(binarySearch);
            ByteString left = (ByteString) ((ArrayDeque) this.delegate).pop();
            while (!((ArrayDeque) this.delegate).isEmpty() && ((ByteString) ((ArrayDeque) this.delegate).peek()).size() < binMin) {
                left = new RopeByteString((ByteString) ((ArrayDeque) this.delegate).pop(), left);
            }
            // The new leaf is joined on the right of everything merged so far.
            RopeByteString rope = new RopeByteString(left, piece);
            // The growing rope keeps absorbing deeper entries until the next one already reaches
            // the threshold for the rope's own next bin, and only then is it pushed.
            while (!((ArrayDeque) this.delegate).isEmpty()) {
                int length2 = rope.totalLength;
                int binarySearch2 = Arrays.binarySearch(RopeByteString.minLengthByDepth,length2);
                if (binarySearch2 < 0) binarySearch2 = -(binarySearch2 + 1) - 1;

                int ropeNextMin = RopeByteString.minLength(binarySearch2 + 1);
                if (((ByteString) ((ArrayDeque) this.delegate).peek()).size() >= ropeNextMin) break;

                rope = new RopeByteString((ByteString) ((ArrayDeque) this.delegate).pop(), rope);
            }
            ((ArrayDeque) this.delegate).push(rope);
            return;
        }
        if (piece instanceof RopeByteString) {
            RopeByteString rope = (RopeByteString) piece;
            // Recursing on both halves means only leaves ever reach the stack logic above.
            this.appendByteString(rope.left);
            this.appendByteString(rope.right);
            return;
        }
        throw new IllegalArgumentException("Has a new type of ByteString been created? Found " + piece.getClass());
    }

    /**
     * Selector 9 stores the FeatureQuirk entry, which may be null. Any other selector stores the
     * FlagQuirk's value, or null when that quirk is absent.
     */
    public DelegatingHandler(Quirks config,int selector) {
        this.type = selector;

        switch (selector) {
            case 9:
                this.delegate = config.get(FeatureQuirk.class);
                break;
            default:
                FlagQuirk flag = (FlagQuirk) config.get(FlagQuirk.class);

                this.delegate = flag == null ? null : flag.value;
                break;
        }
    }

    /**
     * Starts with an empty deque, the stack that appendByteString builds ropes on.
     */
    public DelegatingHandler(Texts texts) {
        this.type = 21;
        this.delegate = new ArrayDeque();
    }

    public DelegatingHandler(PluginHost host) {
        this.type = 27;
        this.delegate = host;
    }

    /**
     * Both readers require entries to be OptionEntry instances.
     */
    @Override public final int getOptionPriority(Object obj) { return ((OptionEntry) obj).priority; }

    @Override public final boolean isOptionOptional(Object obj) { return ((OptionEntry) obj).optional; }
}
