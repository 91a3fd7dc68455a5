/*
 * Receives launch and new intents, keeping a matching https scan link in pendingScanLink or
 * queuing shared content URIs in incomingUris, and on a new intent it signals the web bridge.
 * Picker and scanner results come back through onActivityResult, which takes the callback and
 * target folder stored for that request code, clears them, and either resolves at once or hands
 * the work to a task on the single-thread executor. completeOnce settles a request exactly once,
 * whether it ends through its timeout or its subscription. onDestroy releases the shake sensor
 * listener and the speech engine, fails any speech requests still waiting, and lets the executor's
 * thread end once its queued tasks are done.
 */
package com.veldazo.app;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;

import app.bridge.CancelRunnable;
import app.bridge.DocumentTask;
import app.bridge.ImageExportTask;
import app.bridge.SensorEventForwarder;
import app.bridge.TtsPlugin;
import app.bridge.WebResponses;

import compat.Api33Intents;

import com.google.android.gms.common.moduleinstall.InstallStatusListener;
import com.google.android.gms.common.moduleinstall.ModuleInstallClient;

import io.flutter.plugin.common.MethodChannel.Result;

import kotlin.Triple;
import kotlin.Pair;

import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import base.BaseActivity;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;

import scanner.DocumentItem;
import scanner.ScanResultParcel;

import io.flutter.plugin.common.MethodChannel;

public final class MainActivity extends BaseActivity {
    public static final int NO_FLAGS = 0;

    /**
     * Import, export and scan tasks run here one at a time, in the order they were submitted, off
     * the main thread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Runnables posted to this handler run on the main thread, and completeOnce removes a pending
     * timeout through it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Request 4101 reads this callback together with pendingImportDir and ignores the result
     * unless both are set.
     */
    public Result pendingImportCallback;
    public File pendingImportDir;
    public Result pendingExportCallback;
    /**
     * Supplies the output folder, format and margin for request 4104.
     */
    public Triple pendingExportRequest;
    /**
     * Request 4105 needs only this callback, since it copies no files.
     */
    public Result pendingUriCallback;
    public Result pendingFolderCallback;
    public File pendingFolderDir;
    public Result pendingScanCallback;
    public File pendingScanDir;
    public TtsPlugin speechController;
    /**
     * May be null, and onNewIntent emits events only when it is set.
     */
    public MethodChannel webBridge;

    public SensorEventForwarder shakeDetector;

    /**
     * Content URIs from every handled intent build up here, and this class never clears the list.
     */
    public final ArrayList incomingUris = new ArrayList();
    /**
     * Holds the full text of the last matching scan link, and a later link replaces it.
     */
    public String pendingScanLink;

    // Completes a pending request only once: drops its timeout and subscription, then resolves it.
    public static final void completeOnce(BooleanRef done, ObjectRef timeoutRef, MainActivity activity,
            ObjectRef subscriptionRef, ModuleInstallClient subscriptions, Result callback, boolean result) {
        // A second call returns at once, for example when the timeout fires and the subscription
        // then delivers, so the callback resolves only once.
        if (done.element) {
            return;
        }
        // The flag is set before the callback runs, so a call made from inside resolve is also
        // ignored.
        done.element = true;
        Runnable timeout = (Runnable) timeoutRef.element;
        if (timeout != null) {
            // Without this, the timeout runnable could still run after the request has already
            // finished.
            activity.mainHandler.removeCallbacks(timeout);
        }
        InstallStatusListener subscription = (InstallStatusListener) subscriptionRef.element;
        if (subscription != null) {
            subscriptions.unregisterListener(subscription);
        }
        callback.success(result);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Android needs this before any WebView is created, so it comes before super.onCreate.
        WebView.enableSlowWholeDocumentDraw();
        super.onCreate(savedInstanceState);
        // Transparent navigation bar.
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // Capture a scan link or shared documents from the launching intent;
        // skipped when the activity is recreated from saved state.
        if (savedInstanceState == null) {
            // A scan link takes precedence, and shared URIs are collected only when the intent is
            // not one.
            if (!handleScanLink(getIntent())) {
                collectIncomingUris(getIntent());
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls then return this intent rather than the launch intent.
        setIntent(intent);
        // The emitted event carries no data, and the link or URIs stay in their fields.
        if (handleScanLink(intent)) {
            if (webBridge != null) webBridge.invokeMethod("scanLink", null);
        } else if (collectIncomingUris(intent)) {
            if (webBridge != null) webBridge.invokeMethod("incoming", null);
        }
    }

    /**
     * SEND gives one EXTRA_STREAM URI, SEND_MULTIPLE gives a list, and VIEW gives the intent data.
     * It returns true when any URI was found, even one that is not queued. For example, a VIEW
     * intent with a file: URI queues nothing, still resets the action, and returns true.
     */
    public final boolean collectIncomingUris(Intent intent) {
        if (intent == null) return false;
        java.util.List<android.net.Uri> found = new java.util.ArrayList<>();
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case Intent.ACTION_SEND: {
                    android.net.Uri uri;
                    // From API 33 the stream extras are read through Api33Intents, and below that
                    // through the untyped getParcelableExtra calls.
                    if (Build.VERSION.SDK_INT >= 33) {
                        uri = Api33Intents.getStreamUri(intent);
                    } else {
                        uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    }
                    if (uri != null) found.add(uri);
                    break;
                }
                case Intent.ACTION_SEND_MULTIPLE: {
                    Collection<android.net.Uri> uris;
                    if (Build.VERSION.SDK_INT >= 33) {
                        uris = Api33Intents.getStreamUris(intent);
                    } else {
                        uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    }
                    // The extra list is null when EXTRA_STREAM is absent, and then nothing is
                    // added.
                    if (uris != null) found.addAll(uris);
                    break;
                }
                case Intent.ACTION_VIEW: {
                    android.net.Uri data = intent.getData();
                    if (data != null) found.add(data);
                    break;
                }
            }
        }
        // Only content: URIs are queued; the action is reset so the same
        // intent isn't handled again.
        java.util.List<android.net.Uri> supported = new java.util.ArrayList<>();
        for (android.net.Uri uri : found) {
            if ("content".equals(uri.getScheme())) supported.add(uri);
        }
        incomingUris.addAll(supported);
        if (!found.isEmpty()) intent.setAction(Intent.ACTION_MAIN);
        return !found.isEmpty();
    }

    public final boolean handleScanLink(Intent intent) {
        // A null intent gives a null action, which fails the ACTION_VIEW test, so getData is never
        // called on null.
        if (!Intent.ACTION_VIEW.equals(intent == null ? null : intent.getAction())) return false;
        android.net.Uri data = intent.getData();
        if (data == null) return false;
        if ("https".equals(data.getScheme()) && "scanlinks.example".equals(data.getHost()) && "/scan".equals(data.getPath())) {
            pendingScanLink = data.toString();
            // The action and data are cleared so that later reads of this intent do not find the
            // link again.
            intent.setAction(Intent.ACTION_MAIN);
            intent.setData(null);
            return true;
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onDestroy() {
        SensorEventForwarder shakeDetector = this.shakeDetector;
        if (shakeDetector != null) {
            // The listener is unregistered before the reference is dropped, so the sensor stops
            // delivering events.
            shakeDetector.sensorManager.unregisterListener(shakeDetector);
            shakeDetector.listener = null;
        }
        TtsPlugin speechController = this.speechController;
        if (speechController != null) {
            // The pending list is read before the engine is torn down and its fields are reset.
            ArrayList pending = (ArrayList) speechController.pendingCalls;
            TextToSpeech tts = (TextToSpeech) speechController.tts;
            if (tts != null) tts.stop();
            if (tts != null) tts.shutdown();
            speechController.tts = null;
            speechController.ready = false;
            if (!pending.isEmpty()) {
                List callbacks = CollectionsKt.toList(pending);
                // The queue is emptied before any callback runs, so a callback sees no stale
                // requests.
                pending.clear();
                // Fail every pending speech request; one failing callback doesn't stop the rest.
                for (Result callback : (List<Result>) callbacks) {
                    try {
                        callback.success(Boolean.FALSE);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        // Both cancel tasks are queued, not run inline, one on the WebResponses handler and one on
        // the main looper.
        WebResponses.mainHandler.post(new CancelRunnable(0));
        new Handler(Looper.getMainLooper()).post(new CancelRunnable(1));
        executor.shutdown();
        super.onDestroy();
    }

    // ---- Import / Export / picker plumbing ----------------------------------

    @Override
    @SuppressWarnings("deprecation")
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code not listed below is ignored.
        switch (requestCode) {
            case 4101: { // import picked documents
                Result callback = this.pendingImportCallback;
                File dir = this.pendingImportDir;
                // If either value is null, for example on a new instance whose fields were never
                // set, the result is dropped and nothing resolves.
                if (callback == null || dir == null) return;
                // The fields are cleared before resolving, so a repeated result cannot reuse this
                // callback.
                this.pendingImportCallback = null;
                this.pendingImportDir = null;
                if (resultCode != android.app.Activity.RESULT_OK || data == null) {
                    // Cancelling or returning no data resolves with EmptyList.INSTANCE, not null.
                    callback.success(EmptyList.INSTANCE);
                    return;
                }

                java.util.List<android.net.Uri> uris = new java.util.ArrayList<>();
                // A multi-select returns its items in ClipData, and getData is used only when
                // ClipData gives nothing. For example, three picked files give three URIs, while
                // one file may arrive only as the intent data.
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    for (int i = 0, count = clipData.getItemCount(); i < count; i++) {
                        uris.add(clipData.getItemAt(i).getUri());
                    }
                }
                if (uris.isEmpty()) {
                    android.net.Uri single = data.getData();
                    if (single != null) uris.add(single);
                }
                // importUris handles an empty list itself, without submitting a task.
                importUris(uris, dir, callback);
                return;
            }
            case 4104: { // export picked images
                Result callback = this.pendingExportCallback;
                Triple req = this.pendingExportRequest;
                if (callback == null || req == null) return;
                File dir = (File) req.getFirst();
                String format = (String) req.getSecond();
                // req.margin must be non-null, because it is unboxed here before the pending
                // fields are cleared.
                float margin = ((Float) req.getThird()).floatValue();
                this.pendingExportCallback = null;
                this.pendingExportRequest = null;
                if (resultCode != android.app.Activity.RESULT_OK || data == null) {
                    callback.success(EmptyList.INSTANCE);
                    return;
                }

                java.util.List<android.net.Uri> uris = new java.util.ArrayList<>();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    for (int i = 0, count = clipData.getItemCount(); i < count; i++) {
                        uris.add(clipData.getItemAt(i).getUri());
                    }
                }
                if (uris.isEmpty()) {
                    android.net.Uri single = data.getData();
                    if (single != null) uris.add(single);
                }
                // The values are read from the request first, so a new export can be staged while
                // this one runs.
                executor.execute(new ImageExportTask(this,
                        (ArrayList) uris,
                        dir,
                        format,
                        margin,
                        callback));
                return;
            }
            case 4103: { // document scanner result
                Result callback = this.pendingScanCallback;
                File dir = this.pendingScanDir;
                if (callback == null || dir == null) return;
                this.pendingScanCallback = null;
                this.pendingScanDir = null;
                // A cancelled scan yields no document and resolves with null.
                DocumentItem scanned = null;
                if (resultCode == android.app.Activity.RESULT_OK) {
                    // The scan result is read from the extra_scanning_result parcelable, and no
                    // data means no parcel.
                    ScanResultParcel parcel = data == null ? null : (ScanResultParcel) data.getParcelableExtra("extra_scanning_result");
                    if (parcel != null) scanned = parcel.document;
                }
                if (scanned == null) {
                    // A cancelled scan, a missing parcel and a parcel without a document all
                    // resolve with null.
                    callback.success(null);
                    return;
                }
                DocumentItem itemToImport = scanned;
                // This DocumentTask constructor takes the folder, the activity, one scanned item
                // and the callback.
                executor.execute(new DocumentTask(dir, this, itemToImport, callback));
                return;
            }
            case 4102: { // import a single picked document
                Result callback = this.pendingFolderCallback;
                File dir = this.pendingFolderDir;
                if (callback == null || dir == null) return;
                this.pendingFolderCallback = null;
                this.pendingFolderDir = null;
                // Unlike the other cases, failure here resolves with Boolean.FALSE.
                android.net.Uri treeUri = data == null ? null : data.getData();
                if (resultCode != android.app.Activity.RESULT_OK || treeUri == null) {
                    callback.success(Boolean.FALSE);
                    return;
                }
                final File outDir = dir;
                final Result cb = callback;
                // This DocumentTask constructor takes the activity, the URI from getData, the
                // folder and the callback.
                executor.execute(new DocumentTask(this, treeUri, outDir, cb));
                return;
            }
            case 4105: { // pick a document tree
                Result callback = this.pendingUriCallback;
                if (callback == null) return;
                this.pendingUriCallback = null;
                android.net.Uri uri = data == null ? null : data.getData();
                if (resultCode != android.app.Activity.RESULT_OK || uri == null) {
                    callback.success(null);
                    return;
                }
                // Resolve with the tree uri and its display name, falling back to
                // the uri's last path segment; null if access can't be kept.
                Object result;
                String name = null;
                try {
                    // Keep read access to the picked tree.
                    ContentResolver cr = getContentResolver();
                    // A SecurityException here, for example when the grant can't be persisted,
                    // skips everything below and resolves with null.
                    cr.takePersistableUriPermission(uri, android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Pair uriEntry = new Pair("uri", uri.toString());
                    // The query addresses the root document of the tree through its tree document
                    // id and asks only for DISPLAY_NAME, and try-with-resources closes the cursor.
                    try (Cursor cursor = cr.query(DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri)), new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null)) {
                        if (cursor != null && cursor.moveToFirst()) {
                            name = cursor.getString(0);
                        }
                    } catch (Exception ignored) {
                        // Best-effort name lookup.
                        name = null;
                    }
                    if (name == null) {
                        String last = uri.getLastPathSegment();
                        // A URI without path segments gives an empty name rather than null.
                        name = last == null ? "" : last;
                    }
                    // The map holds two keys, uri with the tree URI text and name with the display
                    // name.
                    result = MapsKt.mapOf(
                            uriEntry,
                            new Pair("name", name));
                } catch (SecurityException e) {
                    result = null;
                }
                callback.success(result);
                return;
            }
            default:
                return;
        }
    }

    public final void importUris(java.util.List uris, File dir, Result callback) {
        // An empty list resolves with EmptyList.INSTANCE immediately, without touching the
        // executor.
        if (uris.isEmpty()) {
            callback.success(EmptyList.INSTANCE);
            return;
        }
        final java.util.List work = uris;
        final File outDir = dir;
        final Result cb = callback;
        // This DocumentTask constructor takes the folder, the URI list, the activity, the callback
        // and a trailing 0.
        executor.execute(new DocumentTask(outDir, work, this, cb, 0));
    }
}
