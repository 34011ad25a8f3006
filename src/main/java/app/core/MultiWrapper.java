/*
 * Wraps one target object together with an integer kind and implements many unrelated interfaces,
 * each of whose methods casts target to the one type it needs. Examples are a CodedOutputStream
 * for the protobuf-style write methods, a ByteBuffer for the big-endian readers, a
 * MutableOptionsBundle for camera configuration, a ContentProviderClient for query and close, and
 * a MessageDispatcher for the messaging methods. Each constructor fixes that pairing, so a method
 * only works on an instance built around the matching target; a target of another type makes the
 * cast throw ClassCastException. Only logEvent and dispatchMenuItemSelected read kind, and each
 * uses it to choose between two target types. Several methods defer work by posting or scheduling
 * a TaskRunnable that carries this wrapper. The two static helpers, for MIME type guessing and
 * directory paths, use no instance state.
 */
package app.core;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.camera.core.impl.ConfigOption;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.UseCaseConfigBuilder;
import androidx.datastore.preferences.protobuf.AbstractMessageLite;
import androidx.datastore.preferences.protobuf.ByteString;
import androidx.datastore.preferences.protobuf.CodedOutputStream;
import androidx.datastore.preferences.protobuf.Schema;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.LaunchedFragmentInfo;

import action.ToolbarWindowBridge;

import analytics.AnalyticsConnector;
import analytics.ConsentState;
import analytics.ConsentStates;
import analytics.EventFacade;
import analytics.EventLogger;
import analytics.MeasurementService;
import analytics.WorkQueue;

import app.util.Checks;

import camera.CameraUseCase;

import chain.ChainedFuture;

import channel.MessageHandler;
import channel.MessageSender;
import channel.ReplyCallback;

import collection.CompactMap;

import com.google.android.gms.internal.measurement.ConfigurationContentLoader;

import device.DeviceFlag;
import device.DeviceFlags;

import fonts.ContentQueryClient;

import fragments.FragmentRegistry;

import futures.CompleterResolver;
import futures.ResultCompleter;

import inject.InstanceProvider;

import insets.InsetsBuilderApi29;
import insets.InsetsBuilderApi30;
import insets.InsetsBuilderBase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import menu.CascadingPopup;
import menu.MenuEntry;
import menu.MenuLevel;
import menu.MenuModel;
import menu.TaskRunnable;

import messaging.MessageDispatcher;

import options.TargetOptions;

import queue.QueueOptions;

import result.ActivityOutcome;
import result.ResultCallback;

import signals.SignalTarget;

import source.ValueSource;

import tasks.TaskListener;

import widget.ItemClickCallback;
import widget.MenuClickCallback;
import widget.MenuHoverListener;
import widget.ToolbarItemClickListener;

public final class MultiWrapper implements MenuHoverListener, ToolbarItemClickListener, MenuClickCallback, ItemClickCallback, UseCaseConfigBuilder, CompleterResolver, ContentQueryClient, ResultCallback, ValueSource, TaskListener, MessageSender {

    /**
     * The fixed-value constructors assign 0, 9, 13, 15, 16, 20, 24 or 29; the two int-taking
     * constructors store whatever the caller passes, which is how values such as 2, 14 or 25
     * arrive.
     */
    public int kind;
    /**
     * Final, so the object a method casts is fixed at construction; query and close test it for
     * null, which the Context/Uri constructor produces when no provider serves the uri.
     */
    public final Object target;

    /**
     * Translate a file path into a MIME type by looking at its extension. Returns "text/plain" if
     * the path is null or its extension is unknown, which includes no extension.
     */
    public static String guessMimeType(String path) {
        String result = null;
        if (path != null) {
            // URLConnection's built-in table wins whenever it knows the name; the switch below
            // runs only when it returns null, so an extension known to both gets the JDK's answer.
            String guess = URLConnection.guessContentTypeFromName(path);
            if (guess != null) {
                result = guess;
            } else {
                // lastIndexOf takes the last dot, so 'a.tar.gz' yields 'gz' and application/gzip,
                // while 'v1.2/readme' yields '2/readme', which matches no case.
                int i = path.lastIndexOf('.');
                if (i != -1) {
                    // map the extension ourselves when the JDK has no guess
                    String ext = path.substring(i + 1).toLowerCase();
                    // Cases are exact lowercase strings, so 'PHOTO.JPG' reaches 'jpg' after
                    // lowering, and an empty extension from a trailing dot falls through with
                    // result still null.
                    switch (ext) {
                        case "htm":
                        case "html":
                        case "ehtml":
                        case "shtm":
                        case "shtml":
                            result = "text/html";
                            break;
                        case "css":
                            result = "text/css";
                            break;
                        case "js":
                        case "mjs":
                            result = "text/javascript";
                            break;
                        case "xml":
                            result = "text/xml";
                            break;
                        case "jpg":
                        case "jpeg":
                        case "jfif":
                        case "pjpeg":
                        case "pjp":
                            result = "image/jpeg";
                            break;
                        case "svg":
                        case "svgz":
                            result = "image/svg+xml";
                            break;
                        case "png":
                            result = "image/png";
                            break;
                        case "apng":
                            result = "image/apng";
                            break;
                        case "gif":
                            result = "image/gif";
                            break;
                        case "ico":
                            result = "image/x-icon";
                            break;
                        case "bmp":
                            result = "image/bmp";
                            break;
                        case "tiff":
                        case "tif":
                            result = "image/tiff";
                            break;
                        case "webp":
                            result = "image/webp";
                            break;
                        case "mhtml":
                        case "mht":
                            result = "multipart/related";
                            break;
                        case "pdf":
                            result = "application/pdf";
                            break;
                        case "zip":
                            result = "application/zip";
                            break;
                        case "gz":
                        case "tgz":
                            result = "application/gzip";
                            break;
                        case "json":
                            result = "application/json";
                            break;
                        case "woff":
                            result = "application/font-woff";
                            break;
                        case "wasm":
                            result = "application/wasm";
                            break;
                        case "xht":
                        case "xhtm":
                        case "xhtml":
                            result = "application/xhtml+xml";
                            break;
                        case "mp3":
                            result = "audio/mpeg";
                            break;
                        case "m4a":
                            result = "audio/x-m4a";
                            break;
                        case "flac":
                            result = "audio/flac";
                            break;
                        case "wav":
                            result = "audio/wav";
                            break;
                        case "ogg":
                        case "oga":
                        case "opus":
                            result = "audio/ogg";
                            break;
                        case "mp4":
                        case "m4v":
                            result = "video/mp4";
                            break;
                        case "webm":
                            result = "video/webm";
                            break;
                        case "mpg":
                        case "mpeg":
                            result = "video/mpeg";
                            break;
                        case "ogm":
                        case "ogv":
                            result = "video/ogg";
                            break;
                    }
                }
            }
        }

        // plain text by default
        if (result == null) {
            result = "text/plain";
        }

        return result;
    }

    /**
     * Canonicalizing resolves '.', '..' and symlinks before the slash is added, e.g.
     * '/data/app/../app' becomes '/data/app/'; the trailing slash keeps a startsWith test on the
     * result from matching the sibling '/data/apple'.
     */
    public static String canonicalDirPath(File dir) throws IOException {
        String path = dir.getCanonicalPath();
        if (!path.endsWith("/")) {
            path += "/";
        }
        return path;
    }

    public MultiWrapper(int kind) {
        this.kind = kind;
        // Kind 9 builds and stamps a fresh camera options bundle, kind 14 picks an insets builder
        // by SDK level, and any other value takes the DeviceFlag entry from DeviceFlags.
        if (kind != 9) {
            if (kind != 14) {
                target = DeviceFlags.get(DeviceFlag.class);
                return;
            }
            // SDK 30 and newer get InsetsBuilderApi30, exactly 29 gets InsetsBuilderApi29, and
            // older levels such as 28 fall back to InsetsBuilderBase.
            int sdkInt = Build.VERSION.SDK_INT;
            target = sdkInt >= 30
                    ? new InsetsBuilderApi30()
                    : sdkInt >= 29 ? new InsetsBuilderApi29() : new InsetsBuilderBase();
            return;
        }
        MutableOptionsBundle config = MutableOptionsBundle.create();
        // target must be assigned before applyTargetOptions runs, because that method reads its
        // argument but writes through target; here both refer to the same new bundle.
        target = config;
        applyTargetOptions(config);
    }

    public MultiWrapper(Set components) {
        kind = 0;
        // An empty set gives a kind-0 wrapper around a new, empty HashMap.
        target = new HashMap<>();
        Iterator iterator = components.iterator();
        if (iterator.hasNext()) {
            Checks.checkNotNull(iterator.next());
            throw null;
        }
    }

    public MultiWrapper(ByteBuffer in) {
        kind = 16;
        target = in;
        // order() changes the caller's buffer itself, so anyone else holding it also reads
        // big-endian afterwards; readUnsignedInt depends on this byte order.
        in.order(ByteOrder.BIG_ENDIAN);
    }

    public MultiWrapper(int kind, Object target) {
        // The caller supplies a matching pair, e.g. ofSingleChar passes 24 with a ConsentState and
        // the MessageDispatcher constructor passes 29 with the dispatcher.
        this.kind = kind;
        this.target = target;
    }

    public MultiWrapper(ClassLoader loader) {
        kind = 20;
        target = loader;
    }

    public MultiWrapper(MessageDispatcher dispatcher) {
        this(29, dispatcher);
    }

    /**
     * Moves the position by count bytes without reading them; a negative count moves back, and a
     * result outside 0..limit makes position() throw IllegalArgumentException. The Buffer cast
     * binds the call to Buffer.position(int) itself.
     */
    public final void skipBytes(int count) {
        ByteBuffer byteBuffer = (ByteBuffer) target;
        ((Buffer) byteBuffer).position(byteBuffer.position() + count);
    }

    /**
     * Masking with 0xFFFFFFFFL stops sign extension, so bytes FF FF FF FF read as 4294967295
     * rather than -1 and 00 00 01 00 read as 256; fewer than four remaining bytes throw
     * BufferUnderflowException.
     */
    public final long readUnsignedInt() {
        return (long) ((ByteBuffer) target).getInt() & 0xFFFFFFFFL;
    }

    /**
     * Only a one-character string is decoded; null, '' and 'ab' all give UNINITIALIZED, and the
     * state is wrapped as kind 24.
     */
    public static MultiWrapper ofSingleChar(String s) {
        ConsentState initialization =
                (TextUtils.isEmpty(s) || (s.length() > 1))
                        ? ConsentState.UNINITIALIZED
                        : ConsentStates.fromChar(s.charAt(0));
        return new MultiWrapper(24, initialization);
    }

    /**
     * Links the output back to this wrapper through output.wrapper; a null output fails at once instead
     * of at the first write.
     */
    public MultiWrapper(CodedOutputStream output) {
        kind = 15;
        if (output == null) {
            throw new NullPointerException("output");
        }
        target = output;
        output.wrapper = this;
    }

    public final void writeFixed32(int fieldNumber, int value) throws IOException {
        ((CodedOutputStream) target).writeFixed32(fieldNumber, value);
    }

    /**
     * No ZigZag step is applied here, unlike writeSInt32, so -1 reaches the stream as -1.
     */
    public final void writeInt32(int fieldNumber, int value) throws IOException {
        ((CodedOutputStream) target).writeInt32(fieldNumber, value);
    }

    /**
     * Unlike the int writers, this writer and the other long-valued ones, plus writeFloat, take
     * value before fieldNumber; the stream's 64-bit methods are called with that same order.
     */
    public final void writeFixed64(long value, int fieldNumber) throws IOException {
        ((CodedOutputStream) target).writeFixed64(value, fieldNumber);
    }

    public final void writeInt64(long value, int fieldNumber) throws IOException {
        ((CodedOutputStream) target).writeUInt64(value, fieldNumber);
    }

    /**
     * Raw bits are written as a fixed32, so 1.0f goes out as
     * 0x3F800000 and NaN payloads are kept.
     */
    public final void writeFloat(float value, int fieldNumber) throws IOException {
        ((CodedOutputStream) target).writeFixed32(fieldNumber, Float.floatToRawIntBits(value));
    }

    public final void writeUInt32(int fieldNumber, int value) throws IOException {
        ((CodedOutputStream) target).writeUInt32(fieldNumber, value);
    }

    /**
     * An enum value is written exactly like an int32.
     */
    public final void writeEnum(int fieldNumber, int value) throws IOException {
        ((CodedOutputStream) target).writeInt32(fieldNumber, value);
    }

    /**
     * Written as a fixed32; signedness makes no difference to the bytes.
     */
    public final void writeSFixed32(int fieldNumber, int value) throws IOException {
        ((CodedOutputStream) target).writeFixed32(fieldNumber, value);
    }

    /**
     * Written with the same call as writeInt64.
     */
    public final void writeUInt64(long value, int fieldNumber) throws IOException {
        ((CodedOutputStream) target).writeUInt64(value, fieldNumber);
    }

    /**
     * Signed and unsigned 64-bit fixed values share writeFixed64, since only the bit pattern is
     * written.
     */
    public final void writeSFixed64(long value, int fieldNumber) throws IOException {
        ((CodedOutputStream) target).writeFixed64(value, fieldNumber);
    }

    /**
     * Raw bits are written as a fixed64, so 1.0 goes out as 0x3FF0000000000000.
     */
    public final void writeDouble(int fieldNumber, double value) throws IOException {
        ((CodedOutputStream) target).writeFixed64(Double.doubleToRawLongBits(value), fieldNumber);
    }

    /**
     * ZigZag mapping: -1 gives (-1) ^ (-2) = 1, 1 gives 0 ^ 2 = 2, and -2 gives (-1) ^ (-4) = 3,
     * so small negative numbers become short varints.
     */
    public final void writeSInt32(int fieldNumber, int value) throws IOException {
        ((CodedOutputStream) target).writeUInt32(fieldNumber, (value >> 31) ^ (value << 1));
    }

    /**
     * The same ZigZag mapping with a 63-bit arithmetic shift; Long.MIN_VALUE maps to (-1) ^ 0 =
     * -1, the largest unsigned 64-bit value.
     */
    public final void writeSInt64(long value, int fieldNumber) throws IOException {
        ((CodedOutputStream) target).writeUInt64((value >> 63) ^ (value << 1), fieldNumber);
    }

    public final void writeBool(int fieldNumber, boolean value) throws IOException {
        ((CodedOutputStream) target).writeBool(fieldNumber, value);
    }

    public final void writeBytes(int fieldNumber, ByteString value)
            throws IOException {
        ((CodedOutputStream) target).writeBytes(fieldNumber, value);
    }

    /**
     * The value is cast to AbstractMessageLite before the stream is called with the schema last; a
     * value of another class throws ClassCastException before any byte is written.
     */
    public final void writeMessage(int fieldNumber, Schema schema, Object value)
            throws IOException {
        ((CodedOutputStream) target).writeMessage(fieldNumber, (AbstractMessageLite) value, schema);
    }

    /**
     * The two writeTag calls bracket the nested message and must share the field number and keep
     * this order. The schema writes into writer.wrapper, which the output constructor pointed back
     * at this wrapper.
     */
    public final void writeGroup(int fieldNumber, Schema schema, Object value) throws IOException {
        CodedOutputStream writer = (CodedOutputStream) target;
        AbstractMessageLite message = (AbstractMessageLite) value;
        // Wire type 3 opens a group and 4 closes it in the protobuf format; for field 5 the tags
        // are (5<<3)|3 = 43 and (5<<3)|4 = 44.
        writer.writeTag(fieldNumber, 3);
        schema.writeTo(message, writer.wrapper);
        writer.writeTag(fieldNumber, 4);
    }

    /**
     * Acquires the client eagerly and holds it until close() releases it; the client is null when
     * no provider serves the uri, and query and close both check for that.
     */
    public MultiWrapper(Context context, Uri uri) {
        kind = 13;
        target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    public MultiWrapper(MutableOptionsBundle config) {
        kind = 9;
        target = config;
        // Mutates the caller's bundle in place, as the kind-9 int constructor does with a fresh
        // one.
        applyTargetOptions(config);
    }

    /**
     * Makes the bundle target CameraUseCase: an existing different class throws
     * IllegalArgumentException, a missing one is inserted, and a name is generated only when none
     * is set, e.g. 'camera.CameraUseCase-' followed by a random UUID. Running it again on a bundle
     * it already stamped passes and keeps the existing name.
     */
    private void applyTargetOptions(MutableOptionsBundle config) {
        // Check configuration
        ConfigOption classKey = TargetOptions.TARGET_CLASS;
        Object oneClass = null;
        try {
            oneClass = config.retrieveOption(classKey);
        } catch (IllegalArgumentException e) {
            // Swallow exception and ignore. Config does not contain option.
        }
        Class<?> existingClass = (Class<?>) oneClass;

        if (existingClass != null && !existingClass.equals(CameraUseCase.class)) {
            throw new IllegalArgumentException(
                    "Invalid target class configuration for " + this + ": " + existingClass);
        }

        // Put the target class in the configuration
        ((MutableOptionsBundle) target).insertOption(TargetOptions.TARGET_CLASS, CameraUseCase.class);

        ConfigOption targetNameKey = TargetOptions.TARGET_NAME;
        Object targetName = null;
        try {
            targetName = ((MutableOptionsBundle) target).retrieveOption(targetNameKey);
        } catch (IllegalArgumentException e) {
            // Swallow exception and ignore. Config does not contain option.
        }

        if (targetName == null) {
            // Generate and put in a target name
            String generatedTargetName = CameraUseCase.class.getCanonicalName() + "-" + UUID.randomUUID();
            ((MutableOptionsBundle) target).insertOption(TargetOptions.TARGET_NAME, generatedTargetName);
        }
    }

    /**
     * Each failure (no client, null cursor, RemoteException, or a read cut short) yields an empty
     * map instead of throwing, and once the client is acquired the finally block releases it on
     * every return.
     */
    public final Object readConfigurationMap() {
        ConfigurationContentLoader loader = (ConfigurationContentLoader) target;
        ContentProviderClient contentProviderClient =
                loader.contentResolver.acquireUnstableContentProviderClient(loader.uri);
        if (contentProviderClient == null) {
            Log.w("ConfigurationContentLdr", "Unable to acquire ContentProviderClient, using default values");
            return Collections.emptyMap();
        }
        // try-with-resources closes the cursor on exit and accepts a null resource, so the null
        // check inside still gets to run.
        try (Cursor cursor =
                     contentProviderClient.query(
                             loader.uri,
                             ConfigurationContentLoader.PROJECTION,
                             /* selection= */ null,
                             /* selectionArgs= */ null,
                             /* sortOrder= */ null)) {
            if (cursor == null) {
                Log.w(
                        "ConfigurationContentLdr",
                        "ContentProvider query returned null cursor, using default values");
                return Collections.emptyMap();
            }
            // Each row gives column 0 as key
            // and column 1 as value, and a repeated key keeps the last row's value.
            final int rowCount = cursor.getCount();
            Map<String, String> configMap;
            switch (rowCount) {
                case 0:
                    // With no rows the immutable empty map is returned without moving the cursor.
                    configMap = Collections.emptyMap();
                    break;
                default:
                    // Up to 256 rows use CompactMap; above that a HashMap with load factor 1.0
                    // holds rowCount entries without rehashing, e.g. 300 rows fit a 512-slot
                    // table.
                    configMap = rowCount <= 256 ? new CompactMap(rowCount) : new HashMap<>(rowCount, 1.0F);
                    while (cursor.moveToNext()) {
                        configMap.put(cursor.getString(0), cursor.getString(1));
                    }
                    // moveToNext returning false before the end means reading stopped early; the
                    // partial map is dropped so callers get only defaults, never a mix of read and
                    // default values.
                    if (!cursor.isAfterLast()) {
                        Log.w(
                                "ConfigurationContentLdr",
                                "Cursor read incomplete (ContentProvider dead?), using default values");
                        configMap = Collections.emptyMap();
                    }
            }
            return configMap;
        } catch (RemoteException e) {
            Log.w(
                    "ConfigurationContentLdr", "ContentProvider query failed, using default values", e);
            return Collections.emptyMap();
        } finally {
            contentProviderClient.release();
        }
    }

    /**
     * Kind 25 treats target as an EventFacade and any other kind as an AnalyticsConnector; the two
     * accept opposite origins, since only an empty origin gets past the facade branch, and only a
     * non-empty one is scheduled by the connector branch.
     */
    public final void logEvent(String origin, String name, Bundle bundle) {
        switch (kind) {
            case 25:
                EventFacade measurementManagerFacade = (EventFacade) target;
                // A non-empty origin is refused; if service is null, the getClass call throws
                // NullPointerException before the IllegalStateException is reached.
                if (!TextUtils.isEmpty(origin)) {
                    measurementManagerFacade.service.getClass();
                    throw new IllegalStateException("Unexpected call on client side");
                }
                // clock() is only null-checked through getClass; the timestamp actually recorded
                // is System.currentTimeMillis, and the origin is fixed to 'auto'.
                measurementManagerFacade.clock().getClass();
                measurementManagerFacade.recordEvent(
                        "auto",
                        name,
                        bundle,
                        true,
                        true,
                        System.currentTimeMillis());
                break;
            default:
                AnalyticsConnector firebaseAnalyticsConnector = (AnalyticsConnector) target;
                if (TextUtils.isEmpty(origin)) {
                    MeasurementService appMeasurement = firebaseAnalyticsConnector.service;
                    // Without a MeasurementService the event is dropped with no warning at all.
                    if (appMeasurement != null) {
                        EventLogger logger = appMeasurement.logger;
                        MeasurementService.checkReady(logger);
                        logger.warnings.log(name, "AppId not known when logging event");
                    }
                } else {
                    // Nothing is logged here: a TaskRunnable carrying this wrapper, origin, name
                    // and bundle is handed to the connector's scheduler to run later.
                    firebaseAnalyticsConnector.scheduler().runLater(new TaskRunnable(this, origin, name, bundle, 7));
                }
        }
    }

    /**
     * onSignal and onFinish both pass straight through to the wrapped SignalTarget.
     */
    @Override
    public final void onSignal(int message) {
        ((SignalTarget) target).onSignal(message);
    }

    @Override
    public final UseCaseConfig getUseCaseConfig() {
        // Each call builds a new UseCaseConfig from the current bundle through OptionsBundle.from.
        return new UseCaseConfig(OptionsBundle.from((MutableOptionsBundle) target));
    }

    @Override
    public final void onFinish() {
        ((SignalTarget) target).onFinish();
    }

    /**
     * Kind 2 forwards to the window callback with feature id 0. Other kinds treat target as a
     * Toolbar: a true from B0.a() counts as handled; otherwise D0 gets the item, and since D0 is
     * cast to MultiWrapper this recurses into the same method on that wrapper, with a null D0
     * giving false.
     */
    public final boolean dispatchMenuItemSelected(MenuItem item) {
        switch (kind) {
            case 2:
                return ((ToolbarWindowBridge) target).windowCallback.onMenuItemSelected(0, item);
            default:
                Toolbar toolbar = (Toolbar) target;
                if (toolbar.B0.a()) {
                    return true;
                }
                ToolbarItemClickListener listener = toolbar.D0;
                return listener != null && ((MultiWrapper) listener).dispatchMenuItemSelected(item);
        }
    }

    @Override
    public final Object get() {
        // The Context is fetched from the provider on every call; a null package name becomes a
        // NullPointerException rather than a null result.
        Context context = (Context) ((InstanceProvider) target).get();
        String result = context.getPackageName();
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        } else {
            return result;
        }
    }

    @Override
    public final void onItemHoverEnter(MenuModel menu, MenuEntry item) {
        CascadingPopup menuItemContainer = (CascadingPopup) target;
        Handler handler = menuItemContainer.handler;
        // A null token clears every pending callback on the handler, so each new hover cancels any
        // earlier delayed task, not only those for this menu.
        handler.removeCallbacksAndMessages(null);

        int size = menuItemContainer.shownMenus.size();
        int index = 0;

        // find the shown level that holds the hovered menu
        while (true) {
            if (index >= size) {
                // A menu that is not among the shown levels schedules nothing.
                index = -1;
                break;
            }

            // Levels are matched by identity (==), not by equals.
            if (menu == ((MenuLevel) menuItemContainer.shownMenus.get(index)).menu) {
                break;
            }

            ++index;
        }

        if (index != -1) {
            ++index;
            // nextLevel is the level just deeper than the hovered one: with three shown levels, a
            // hover at index 0 gives the level at index 1, and a hover at index 2 gives null.
            MenuLevel nextLevel = index < menuItemContainer.shownMenus.size()
                    ? (MenuLevel) menuItemContainer.shownMenus.get(index)
                    : null;

            TaskRunnable menuTask = new TaskRunnable(this, nextLevel, item, menu, 0);
            // Scheduled 200 ms ahead on the uptime clock that postAtTime uses, with menu as token,
            // so onItemHoverExit for this menu or a later hover cancels it before it runs.
            long uptime = SystemClock.uptimeMillis() + 200L;
            menuItemContainer.handler.postAtTime(menuTask, menu, uptime);
        }
    }

    /**
     * Cancels only callbacks tokened with this menu, such as the task posted by onItemHoverEnter,
     * and leaves tasks for other menus queued.
     */
    @Override
    public final void onItemHoverExit(MenuModel menu, MenuItem item) {
        ((CascadingPopup) target).handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public final Object attachCompleter(ResultCompleter completer) {
        ChainedFuture future = (ChainedFuture) target;
        // A future takes one completer; a second call fails this check. The returned value is a
        // label built from the future's toString.
        Checks.checkState("The result can only set once!", future.completer == null);
        future.completer = completer;
        return "FutureChain[" + future + "]";
    }

    @Override
    public final WorkQueue makeBackgroundTaskQueue() {
        // Each call creates a new queue by passing a fresh QueueOptions through enqueueTask to the
        // dispatcher.
        return enqueueTask(new QueueOptions(5));
    }

    public final WorkQueue enqueueTask(QueueOptions request) {
        return ((MessageDispatcher) target).createQueue(request);
    }

    /**
     * The overloads without a queue or a reply callback pass null in its place to the dispatcher.
     */
    @Override
    public final void setMessageHandler(String channel, MessageHandler handler) {
        ((MessageDispatcher) target).setHandler(channel, handler, null);
    }

    @Override
    public final void setMessageHandler(String channel, MessageHandler handler, WorkQueue queue) {
        ((MessageDispatcher) target).setHandler(channel, handler, queue);
    }

    @Override
    public final void send(String channel, ByteBuffer message) {
        ((MessageDispatcher) target).send(channel, message, null);
    }

    @Override
    public final void send(String channel, ByteBuffer message, ReplyCallback reply) {
        ((MessageDispatcher) target).send(channel, message, reply);
    }

    @Override
    public final void onResult(Object value) {
        ActivityOutcome result = (ActivityOutcome) value;
        FragmentManager fragmentManager = (FragmentManager) target;
        // pollFirst removes the oldest launched request, so results are paired with requests in
        // launch order; the request is consumed even when its fragment is not found below.
        LaunchedFragmentInfo pendingRequest = fragmentManager.launchedFragments.pollFirst();
        if (pendingRequest == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this);
            return;
        }

        FragmentRegistry fragmentStore = fragmentManager.fragmentStore;
        String fragmentWho = pendingRequest.who;
        Fragment fragment = fragmentStore.findByWho(fragmentWho);
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + fragmentWho);
            return;
        }

        int requestCode = pendingRequest.requestCode;
        // The request code comes from the stored request, while the outcome supplies only
        // resultCode and data.
        fragment.onActivityResult(requestCode, result.resultCode, result.data);
    }

    @Override
    public final MutableOptionsBundle getMutableConfig() {
        return (MutableOptionsBundle) target;
    }

    @Override
    public final void close() {
        ContentProviderClient client = (ContentProviderClient) target;
        if (client != null) {
            client.release();
        }
    }

    /**
     * A missing client returns null at once; otherwise the selection is fixed to 'query = ?', so
     * selectionArgs supplies that one value, and a RemoteException is logged and turned into null.
     */
    @Override
    public final Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
        if (target == null) {
            return null;
        }
        try {
            return ((ContentProviderClient) target)
                    .query(uri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException ex) {
            Log.w("FontsProvider", "Unable to query the content provider", ex);
            return null;
        }
    }

    public final InputStream openResourceStream(String pathname) throws IOException {
        // so a qualified resource is like drawable/xml.svgz
        if (pathname.length() > 1 && pathname.charAt(0) == '/') {
            pathname = pathname.substring(1);
        }
        // Limit -1 keeps trailing empty pieces, so 'raw/' splits into 'raw' and '' and passes,
        // while 'a/b/c' gives three pieces and is rejected.
        String[] pieces = pathname.split("/", -1);
        if (pieces.length != 2) {
            throw new IllegalArgumentException("Incorrect resource path: " + pathname);
        }
        String type = pieces[0];
        String name = pieces[1];
        // drop file extension
        int dotPos = name.lastIndexOf('.');
        // Only the last extension is dropped: 'logo.svgz' becomes 'logo' and 'a.b.txt' becomes
        // 'a.b'.
        if (dotPos != -1) {
            name = name.substring(0, dotPos);
        }

        Context context = (Context) target;
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when nothing matches; getValue then throws
        // Resources.NotFoundException before the type check is reached.
        int resId = context.getResources().getIdentifier(name, type, packageName);
        TypedValue value = new TypedValue();
        context.getResources().getValue(resId, value, true);
        // With resolveRefs true the value is fully resolved; file-backed resources report
        // TYPE_STRING holding their path, so inline values such as integers or colors are rejected
        // here.
        if (value.type != TypedValue.TYPE_STRING) {
            throw new IOException(
                    String.format(
                            "Expected %s resource to be of TYPE_STRING but was %d", pathname, value.type));
        }

        InputStream in = context.getResources().openRawResource(resId);
        // The test uses pathname, which still carries its extension since only name was trimmed;
        // GZIPInputStream reads the gzip header at once and throws IOException if the header is
        // missing.
        if (pathname.endsWith(".svgz")) {
            in = new GZIPInputStream(in);
        }

        return in;
    }
}
