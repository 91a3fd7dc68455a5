/*
 * Each named channel call is turned into a scanner launch, a picker, an OCR or module-install
 * request, a print job or a conversion. Most branches do not reply at once: they hand the
 * MethodResult to a Task listener, a background job or a pending field on MainActivity. The
 * pending fields double as busy flags, so a second picker or scan is refused while one is set.
 * Tasks report back by wrapping their targets in new CallbackHandler instances, and kind decides
 * how onSuccess and onFailure cast and call the target. reply serves key events: it unwraps a JSON
 * answer and passes the handled flag to the responder held two targets deep.
 */
package app.bridge

import android.app.ActivityManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.print.PrintAttributes
import android.print.PrintManager
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl

import com.veldazo.app.MainActivity
import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity

import apiclient.Apis
import apiclient.ClientSettings
import auth.AuthResult
import auth.AuthResultCallback
import auth.AuthStatus
import auth.AuthorizationError
import auth.SuccessCallback
import availability.ApiAvailability
import barcode.BarcodeOptions
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.MethodCallHandler as MethodChannelHandler
import io.flutter.plugin.common.BasicMessageChannel.Reply as ReplyHandler
import codescanner.BarcodeScannerClient
import codescanner.ScannerFeature
import credentials.CredentialErrorCallback
import credentials.CredentialResultCallback
import credentials.CredentialStateCallback
import app.dispatch.UiActionTask
import docscan.ScannerOptions
import docscan.ScannerOptionsBuilder
import docscanimpl.DocumentScannerClient
import docscanimpl.ScannerCallbacks
import gmsclient.LogEventBuilder
import com.google.android.gms.common.moduleinstall.ModuleInstallClient
import com.google.android.gms.common.moduleinstall.InstallStatusListener
import keyevents.KeyEventResponder
import listeners.TaskCallback
import mlkit.ScanError
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest
import io.flutter.plugin.common.MethodChannel.Result as MethodResult
import scanlog.ErrorCode
import scanlog.EventType
import scanlog.PendingIntentFlags
import scanlog.ScannerInfo
import startup.MlKitInit
import com.google.android.gms.common.moduleinstall.ModuleInstall as ModuleInstalls
import support.PrintController
import com.google.android.gms.tasks.Tasks as TaskFactory
import com.google.android.gms.tasks.OnCanceledListener as CanceledListener
import com.google.android.gms.tasks.OnFailureListener as FailureListener
import com.google.android.gms.tasks.OnSuccessListener as SuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.gms.tasks.TaskListenerAdapter
import telemetry.OptionsInfoBuilder

import java.io.File
import java.util.Arrays

import kotlin.Result
import kotlin.jvm.internal.Ref

import org.json.JSONException
import org.json.JSONObject

/**
 * Handles MainActivity's method-channel calls; the same class also serves as a
 * task success/failure listener and as a message reply, chosen by [kind].
 */
class CallbackHandler(val kind: Int, val target: Any?) :
    SuccessListener<Any?>, MethodChannelHandler, FailureListener, ReplyHandler<Any?> {

    /**
     * target is cast to MainActivity, so only handlers built with the activity as target may
     * receive channel calls; any other target throws ClassCastException here. Every branch either
     * answers result itself, passes it to an object that answers later, or stores it on the
     * activity; unknown method names reach notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        val activity = target as MainActivity
        when (call.method) {
            "scanDocument" -> {
                // The dir argument is unwrapped with !! before the busy check, so a call without
                // dir throws NullPointerException whether or not a scan is already running.
                val dir = File(call.argument<String>("dir")!!)
                // A non-null pendingScanResult means an earlier scan has not been answered yet;
                // only one scan reply may be outstanding, and a second call gets the busy error.
                if (activity.pendingScanCallback != null) {
                    result.error("busy", "The scanner is already open", null)
                    return
                }
                // The scan allows up to 100 pages, one result format, and every optional editing
                // feature (filters, shadow and stain removal, new features by default).
                val optionsBuilder = ScannerOptionsBuilder()
                optionsBuilder.pageLimit = 100
                // Arrays.copyOf on an empty IntArray with length 1 yields a one-element array
                // holding 0, whose single slot is set on the next line.
                optionsBuilder.resultFormats = Arrays.copyOf(IntArray(0), 1)
                optionsBuilder.resultFormats[0] = 102
                optionsBuilder.newFeaturesByDefault = true
                optionsBuilder.filterAllowed = true
                optionsBuilder.shadowRemovalAllowed = true
                optionsBuilder.stainRemovalAllowed = true
                // The builder's values are taken into an immutable ScannerOptions; later builder
                // changes would not reach the scanner.
                val scanOptions = ScannerOptions(optionsBuilder)
                // The reply and target folder are stored before any capability check, so from here
                // on the busy check refuses new scans, and the scan callback knows where to write
                // pages and whom to answer.
                activity.pendingScanCallback = result
                activity.pendingScanDir = dir
                val scanner = DocumentScannerClient(scanOptions)
                // Both clocks are read once, so every logFailure call below reports the same start
                // time for this attempt.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val currentTimeMillis = System.currentTimeMillis()
                val applicationContext = activity.applicationContext
                // The UI-create event, carrying the scanner's options info, is logged before the
                // prechecks, so it is recorded even when the device turns out unable to scan.
                val event = LogEventBuilder()
                val optionsInfo = OptionsInfoBuilder(14, false)
                optionsInfo.optionsInfo = scanner.optionsInfo
                event.scannerInfo = ScannerInfo(optionsInfo)
                scanner.logger.log(event, EventType.ON_DEVICE_DOCUMENT_SCANNER_UI_CREATE)
                // A non-null task here means the device cannot run the scanner.
                var task: Task<IntentSender>? = run precheck@{
                    // getSystemService may return null; the RAM check is then skipped and the flow
                    // goes on to the Play services checks.
                    val activityManager =
                        applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                    if (activityManager != null) {
                        val memoryInfo = ActivityManager.MemoryInfo()
                        activityManager.getMemoryInfo(memoryInfo)
                        // totalMem is in bytes, so three divisions by 1024 give GiB: 2147483648
                        // bytes gives 2.0 and passes, while 1610612736 bytes gives 1.5, which is
                        // below 1.7 and fails with code 18.
                        val totalRamGb = memoryInfo.totalMem / 1024.0f / 1024.0f / 1024.0f
                        val ramMessage = "total RAM (GB) = $totalRamGb"
                        // Debug lines are written only when the tag is loggable at DEBUG, so
                        // release builds skip the logging but still build the message.
                        if (Log.isLoggable("GmsDocumentScannerImpl", Log.DEBUG)) {
                            Log.d("GmsDocumentScannerImpl", ramMessage)
                        }
                        if (totalRamGb < 1.7f) {
                            scanner.logFailure(ErrorCode.LOW_MEMORY, elapsedRealtime, currentTimeMillis)
                            return@precheck TaskFactory.forException(
                                ScanError("Device RAM is below the minimal requirement for this feature: 1.7 GB", 18)
                            )
                        }
                    }
                    // ML Kit initialization happens once per process, guarded by a flag shared
                    // across all DocumentScannerClient instances.
                    if (!DocumentScannerClient.initialized) {
                        MlKitInit.initialize(applicationContext, scanner.initOptions)
                        DocumentScannerClient.initialized = true
                    }
                    // Two conditions must both hold: the Play services APK version code is at
                    // least 233900000, and an activity inside that package resolves
                    // ACTION_SCAN_DOCUMENT. If either fails, control falls through to the
                    // version-too-old failure below.
                    val gmsVersion = ApiAvailability.apkVersion(applicationContext)
                    val versionMessage = "gmsVersion=$gmsVersion"
                    if (Log.isLoggable("GmsDocumentScannerImpl", Log.DEBUG)) {
                        Log.d("GmsDocumentScannerImpl", versionMessage)
                    }
                    if (gmsVersion >= 233900000) {
                        val packageManager = applicationContext.packageManager
                        // resolveActivity returns null when no installed activity handles the
                        // intent, which turns into false here.
                        val scanActivityAvailable = Intent().setPackage("com.google.android.gms")
                            .setAction("com.google.android.gms.mlkit.ACTION_SCAN_DOCUMENT")
                            .resolveActivity(packageManager) != null
                        val availableMessage = "isDocScanActivityAvailable=$scanActivityAvailable"
                        if (Log.isLoggable("GmsDocumentScannerImpl", Log.DEBUG)) {
                            Log.d("GmsDocumentScannerImpl", availableMessage)
                        }
                        if (scanActivityAvailable) {
                            // null leaves the precheck block with no task, meaning all checks
                            // passed and the launch intent should be built.
                            return@precheck null
                        }
                    }
                    // Reached either with an old APK or with a new APK that lacks the scanning
                    // activity; both are reported as version too old with code 14.
                    scanner.logFailure(ErrorCode.GOOGLE_PLAY_SERVICES_VERSION_TOO_OLD, elapsedRealtime, currentTimeMillis)
                    TaskFactory.forException(
                        ScanError("Feature not available in the current version of the Google Play services", 14)
                    )
                }
                // An IntentSender is built only when the precheck passed; otherwise task already
                // holds the failed task and this block is skipped.
                if (task == null) {
                    // The callbacks object is attached under the scanner callbacks interface
                    // descriptor and wrapped in a Bundle, so the scanning UI can reach it through
                    // the binder carried as an extra.
                    val callbacks = ScannerCallbacks(5)
                    callbacks.attachInterface(
                        callbacks,
                        "com.google.mlkit.vision.docscan.ui.aidls.IDocumentScannerCallbacks"
                    )
                    val callbackBundle = Bundle()
                    callbackBundle.putBinder("bundle_binder_extra_callbacks", callbacks)
                    // The launch goes through the delegate activity, which is asked to return the
                    // result URIs in its result intent.
                    val delegateIntent = Intent(activity, GmsDocumentScanningDelegateActivity::class.java)
                        .putExtra("boolean_extra_request_uris_in_result_intent", true)
                    val options = scanner.options
                    // Option extras are gathered on a scratch Intent, and putExtras copies all of
                    // them onto the delegate intent at once.
                    val initialExtras = Intent()
                        .putParcelableArrayListExtra("uri_array_extra_initial_image_uris", null)
                        .putExtra("int_extra_default_capture_mode", 1)
                        .putExtra("boolean_extra_flash_mode_change_allowed", true)
                    // setFlags replaces any flags already on the intent with the read-URI grant
                    // alone; the callback bundle is added after that, as an extra.
                    var scanIntent = delegateIntent.putExtras(
                        initialExtras.putExtra("boolean_extra_gallery_import_allowed", true)
                            .putExtra("boolean_extra_enable_gallery_import_auto_transform", true)
                            .putExtra("int_extra_page_limit_max", options.pageLimit)
                            .putExtra("boolean_extra_page_edit_listener_enabled", false)
                            .putExtra("int_array_extra_result_formats", options.resultFormats)
                            .putExtra("boolean_extra_enable_all_new_features_by_default", options.newFeaturesByDefault)
                            .putExtra("boolean_extra_filter_allowed", options.filterAllowed)
                            .putExtra("boolean_extra_shadow_removal_allowed", options.shadowRemovalAllowed)
                            .putExtra("boolean_extra_stain_removal_allowed", options.stainRemovalAllowed)
                            .putExtra("boolean_extra_enable_compute_hash_for_gallery_image", false)
                            .putExtra("boolean_extra_enable_auto_enhancements", options.autoEnhancements)
                            .putExtra("string_extra_camera_id", "")
                    ).setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        .putExtra("bundle_binder_extra_callbacks", callbackBundle)
                    // The intent is retargeted at the scanning activity directly only when this
                    // code itself runs inside the Play services package; in this app the delegate
                    // component set above is kept.
                    if (applicationContext.packageName == "com.google.android.gms") {
                        scanIntent = GmsDocumentScanningDelegateActivity.prepareIntent(applicationContext, scanIntent)
                            .setComponent(
                                ComponentName(
                                    "com.google.android.gms",
                                    "com.google.android.gms.mlkit.docscan.ui.DocumentScanningActivity"
                                )
                            )
                    }
                    // Each launch takes a fresh request code from a shared post-incremented
                    // counter, so two PendingIntents for the same component do not match and
                    // replace each other.
                    val requestCode = DocumentScannerClient.requestCounter++
                    val immutable = PendingIntentFlags.isSet(PendingIntent.FLAG_IMMUTABLE, PendingIntent.FLAG_IMMUTABLE)
                    // Without an explicit component the flow throws here instead of yielding a
                    // failed task, so the caller's listeners never run.
                    if (scanIntent.component == null) {
                        throw IllegalArgumentException("Must set component on Intent.")
                    }
                    // The mutability checks throw IllegalArgumentException on a conflicting flag
                    // combination; like the component check, this escapes onMethodCall rather than
                    // completing a task.
                    if (PendingIntentFlags.isSet(0, 1)) {
                        if (immutable) {
                            throw IllegalArgumentException("Cannot set mutability flags if PendingIntent.FLAG_IMMUTABLE is set.")
                        }
                    } else if (!immutable) {
                        throw IllegalArgumentException("Must set PendingIntent.FLAG_IMMUTABLE for SDK >= 23 if no parts of intent are mutable.")
                    }
                    // Mutable pending intents get every unset part filled in.
                    val safeIntent = Intent(scanIntent)
                    // When immutable is true this block is skipped, and safeIntent stays an
                    // unchanged copy of scanIntent.
                    if (!immutable) {
                        if (safeIntent.getPackage() == null) {
                            // component cannot be null here because of the earlier check, so the
                            // package defaults to the component's package.
                            safeIntent.setPackage(safeIntent.component!!.packageName)
                        }
                        if (!PendingIntentFlags.isSet(0, 3) && safeIntent.action == null) {
                            safeIntent.setAction("")
                        }
                        if (!PendingIntentFlags.isSet(0, 9) && safeIntent.categories == null) {
                            safeIntent.addCategory("")
                        }
                        if (!PendingIntentFlags.isSet(0, 5) && safeIntent.data == null) {
                            // An empty data URI with a wildcard type fills the data slot without
                            // pointing at any content.
                            safeIntent.setDataAndType(Uri.EMPTY, "*/*")
                        }
                        if (!PendingIntentFlags.isSet(0, 17) && safeIntent.clipData == null) {
                            safeIntent.setClipData(PendingIntentFlags.emptyClipData)
                        }
                    }
                    // The PendingIntent is created with FLAG_IMMUTABLE whatever the checks above
                    // concluded, and uses the fresh request code to keep it distinct.
                    val pendingIntent = PendingIntent.getActivity(
                        activity,
                        requestCode,
                        safeIntent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                    // A null PendingIntent is reported as an unknown error with code 13; otherwise
                    // the task is completed at creation with the sender, so the success listener
                    // below receives it.
                    task = if (pendingIntent == null) {
                        scanner.logFailure(ErrorCode.UNKNOWN_ERROR, elapsedRealtime, currentTimeMillis)
                        TaskFactory.forException(ScanError("Failed to create IntentSender", 13))
                    } else {
                        val intentSender = pendingIntent.intentSender
                        val created = Task<IntentSender>()
                        created.setResult(intentSender)
                        created
                    }
                }
                // Both outcomes carry result: success runs on the main thread through a kind-1
                // handler that forwards to ScanResultCallback, and failure goes to
                // ScanFailureListener bound to the same activity.
                val onScan = ResultForwarder(activity, 0, result)
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, CallbackHandler(1, onScan))
                task.addOnFailureListener(PickerCallback(activity, 0, result))
            }

            "scanQrCode" -> {
                // Play services below version code 221500000 fail at once with code 207, which is
                // logged and also used as the error's code; otherwise module availability is
                // checked first.
                val scanner = BarcodeScannerClient(activity, BarcodeOptions(256))
                val context = scanner.context
                val task = if (ApiAvailability.apkVersion(context) < 221500000) {
                    scanner.logError(207, SystemClock.elapsedRealtime(), System.currentTimeMillis())
                    TaskFactory.forException<Any?>(
                        ScanError(
                            "Code scanner module is not supported on current Google Play Services version, please upgrade.",
                            207
                        )
                    )
                } else {
                    // The availability answer flows through TaskStep into continuation, and
                    // callers only ever see continuation, which completes from that step rather
                    // than from the availability task itself.
                    val availability = ModuleInstalls.getClient(context).areModulesAvailable(ScannerFeature.API)
                    val step = TaskStep(18, scanner)
                    val continuation = Task<Any?>()
                    availability.listenerQueue.add(TaskListenerAdapter(TaskExecutors.MAIN_THREAD, step, continuation))
                    availability.flushIfComplete()
                    continuation
                }
                // Success is forwarded through a kind-0 handler to ResultForwarder; cancellation
                // and failure both go to QrScanListener, told apart by its second argument (0 and
                // 1).
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, CallbackHandler(0, MapReplyHandler(result, 1)))
                val onCanceled: CanceledListener = ScannerCallback(result, 0)
                task.listenerQueue.add(TaskListenerAdapter(TaskExecutors.MAIN_THREAD, onCanceled))
                task.flushIfComplete()
                task.addOnFailureListener(ScannerCallback(result, 1))
            }

            "listFolder" -> {
                // tree is required while id may be null; the listing runs on the activity's
                // executor, off the calling thread, and the job receives result to answer.
                val tree = call.argument<String>("tree")!!
                val treeUri = android.net.Uri.parse(tree)
                val parentId = call.argument<String>("id")
                activity.executor.execute(BackgroundJob(activity, treeUri, parentId, result))
            }

            "copyFromFolder" -> {
                val tree = call.argument<String>("tree")!!
                val docId = call.argument<String>("id")!!
                // docId is resolved inside the granted tree, and the single resulting URI is
                // imported the same way as any other incoming URI.
                val uri = DocumentsContract.buildDocumentUriUsingTree(
                    android.net.Uri.parse(tree), docId
                )
                val destDir = File(call.argument<String>("dir")!!)
                activity.importUris(listOf(uri), destDir, result)
            }

            "forgetFolder" -> {
                val resolver = activity.contentResolver
                val tree = call.argument<String>("tree")!!
                // releasePersistableUriPermission throws SecurityException when no persisted grant
                // exists; it is ignored so forgetting an unknown folder still replies null.
                try {
                    resolver.releasePersistableUriPermission(
                        android.net.Uri.parse(tree),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                } catch (_: SecurityException) { }
                result.success(null)
            }

            "installQrReader" -> {
                // settled, listenerRef and watchdogRef are shared by the timeout runnable, the
                // progress listener and the success and failure handlers, so they all see one
                // state. The Ref wrappers let the runnable and the listener be handed references
                // before their elements are filled.
                val client = ModuleInstallClient(
                    activity,
                    activity,
                    ModuleInstallClient.API,
                    Apis.NO_OPTIONS,
                    ClientSettings.DEFAULT
                )
                val settled = Ref.BooleanRef()
                val listenerRef = Ref.ObjectRef<InstallStatusListener?>()
                val watchdogRef = Ref.ObjectRef<Runnable?>()
                // The posted runnable is a 40 s timeout for the module install.
                watchdogRef.element = PrintTask(settled, watchdogRef, activity, listenerRef, client, result, 1)
                listenerRef.element = UpdateListener(settled, watchdogRef, activity, listenerRef, client, result)
                // The watchdog is posted before the install request is sent, so the 40 000 ms
                // timer counts from here.
                activity.mainHandler.postDelayed(watchdogRef.element!!, 40_000L)
                // The module to install is described by the same barcode client configuration that
                // scanQrCode uses.
                val modules = arrayListOf(BarcodeScannerClient(activity, BarcodeOptions(256)))
                val task = client.installModules(ModuleInstallRequest(modules, listenerRef.element))
                val onInstalled = TaskResultForwarder(settled, watchdogRef, activity, listenerRef, client, result)
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, CallbackHandler(2, onInstalled))
                task.addOnFailureListener(PrintFailureHandler(settled, watchdogRef, activity, listenerRef, client, result))
            }

            "qrReaderReady" -> {
                val client = ModuleInstallClient(
                    activity,
                    activity,
                    ModuleInstallClient.API,
                    Apis.NO_OPTIONS,
                    ClientSettings.DEFAULT
                )
                // The availability answer reaches ResultForwarder with mode 2 through a kind-3
                // handler; failures reach QrScanListener with mode 2.
                val task = client.areModulesAvailable(BarcodeScannerClient(activity, BarcodeOptions(256)))
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, CallbackHandler(3, MapReplyHandler(result, 2)))
                task.addOnFailureListener(ScannerCallback(result, 2))
            }

            "ocrScriptStatus" -> {
                // Reports whether a script's recognition data is installed,
                // still installing (with progress) or missing.
                val requested = call.argument<String>("script") ?: "latin"
                // Scripts prefixed with tess: are answered synchronously from OcrHelper state.
                // Locking on the OcrHelper object keeps the pending set and the progress map
                // consistent with installOcrScript, which locks on the same object. Pending is
                // checked first, so a partly downloaded script reports installing, not ready.
                if (requested.startsWith("tess:")) {
                    val paths = call.argument<List<Map<String, Any>>>("files") ?: emptyList()
                    val status = synchronized(OcrHelper) {
                        when {
                            // Progress falls back to 0.0 when none has been recorded yet for this
                            // script.
                            requested in OcrHelper.pending ->
                                mapOf(
                                    "state" to "installing",
                                    "progress" to (OcrHelper.states[requested] ?: 0.0),
                                )
                            OcrHelper.isDataInstalled(activity, paths) ->
                                mapOf("state" to "ready")
                            else ->
                                mapOf("state" to "missing")
                        }
                    }
                    result.success(status)
                    return
                }
                // For other scripts, an install already started by installOcrScript is answered
                // from RecognitionUtils without asking the module client.
                val reply = MapReplyHandler(result, 0)
                if (requested in RecognitionUtils.pending) {
                    reply.invoke(
                        mapOf(
                            "state" to "installing",
                            "progress" to (RecognitionUtils.progress[requested] ?: 0.0),
                        )
                    )
                    return
                }
                // For example, "latin" with no pending install asks whether the latin detector's
                // module is available. The answer goes through a kind-5 handler to
                // KotlinCallback, and any failure goes through kind 6, which replies state
                // unavailable.
                val detector = RecognitionUtils.getDetector(requested)
                val task = ModuleInstalls.getClient(activity).areModulesAvailable(detector)
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, CallbackHandler(5, KotlinCallback(0, reply)))
                task.addOnFailureListener(CallbackHandler(6, reply))
            }

            "recognizeText" -> {
                // Recognition runs on the activity executor; the script defaults to latin when the
                // argument is absent.
                val file = File(call.argument<String>("path")!!)
                val script = call.argument<String>("script") ?: "latin"
                activity.executor.execute(BackgroundJob(script, activity, file, result))
            }

            "installOcrScript" -> {
                val requested = call.argument<String>("script") ?: "latin"
                // The same poster answers both branches, so the caller gets one reply shape
                // whichever branch runs.
                val poster = ResultPoster(activity, result, 0)
                if (requested.startsWith("tess:")) {
                    val paths = call.argument<List<Map<String, Any>>>("files") ?: emptyList()
                    // Checking and marking pending in one synchronized block means two requests
                    // for the same script cannot both start a download; the second gets false with
                    // "already downloading".
                    synchronized(OcrHelper) {
                        if (requested in OcrHelper.pending) {
                            poster.invoke(false, "already downloading")
                            return
                        }
                        OcrHelper.pending.add(requested)
                        OcrHelper.states[requested] = 0.0
                    }
                    // The tess download runs on a new thread rather than the shared executor, so a
                    // long download does not hold an executor slot.
                    Thread(BackgroundJob(activity, paths, poster, requested, 5)).start()
                    return
                }
                val callback = DownloadCallback(0, poster)
                val detector = RecognitionUtils.getDetector(requested)
                val client = ModuleInstalls.getClient(activity)
                val settled = Ref.BooleanRef()
                // The script is marked pending with progress 0.0 before the request is sent, so
                // ocrScriptStatus reports installing right away. Unlike the tess branch, no
                // duplicate check is made here.
                RecognitionUtils.pending.add(requested)
                RecognitionUtils.progress[requested] = 0.0
                val cb = DownloadStateListener(client, requested, settled, callback)
                val modules = arrayListOf(detector)
                val task = client.installModules(ModuleInstallRequest(modules, cb))
                // InstallChild, CompletionCallback and FilenameErrorListener all share settled and
                // callback, so the progress listener, success path and failure path report through
                // one InstallCallback.
                val onInstalled = CompletionCallback(client, cb, settled, requested, callback)
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, CallbackHandler(7, onInstalled))
                task.addOnFailureListener(FilenameErrorListener(client, cb, settled, requested, callback, 0))
            }

            "printFile" -> {
                val file = File(call.argument<String>("path")!!)
                val name = call.argument<String>("name")!!
                // as? gives null when no print service is available; then, or whenever print
                // throws, the reply is false. true only means the job was handed to PrintManager,
                // not that it printed.
                val printManager = activity.getSystemService(Context.PRINT_SERVICE) as? PrintManager
                var ok = false
                if (printManager != null) {
                    try {
                        // Default attributes leave page size, color and margins to the print
                        // dialog.
                        val attributes = PrintAttributes
                            .Builder().build()
                        printManager.print(
                            name,
                            PrintFileAdapter(file, name),
                            attributes
                        )
                        ok = true
                    } catch (_: Exception) {
                        ok = false
                    }
                }
                result.success(ok)
            }

            "pickFolder" -> {
                // Opens the system folder picker.
                if (activity.pendingUriCallback != null) {
                    result.error("busy", "A picker is already open", null)
                    return
                }
                // Besides the read grant, the persistable grant is requested so the chosen tree
                // can later be kept or released, as forgetFolder does.
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                    .addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or
                            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    )
                try {
                    // The callback is stored before launching so the pending reply exists when the
                    // picker returns, and it is cleared in the catch so a missing picker does not
                    // leave the busy flag set.
                    activity.pendingUriCallback = result
                    activity.startActivityForResult(intent, 0x1009)
                } catch (_: ActivityNotFoundException) {
                    activity.pendingUriCallback = null
                    result.success(null)
                }
            }

            "pickDocuments" -> {
                // Opens the system document picker, filtered by `mimes`
                // (PDF when none are given).
                val destDir = File(call.argument<String>("dir")!!)
                var mimes = call.argument<List<String>>("mimes")
                // Multiple selection defaults to true when the argument is absent.
                val multi = call.argument<Boolean>("multiple") ?: true
                if (activity.pendingImportCallback != null) {
                    result.error("busy", "A picker is already open", null)
                    return
                }
                if (mimes.isNullOrEmpty()) mimes = listOf("application/pdf")
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType(if (mimes.size == 1) mimes[0] else "*/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multi)
                if (mimes.size > 1) {
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimes.toTypedArray())
                }
                try {
                    activity.pendingImportCallback = result
                    activity.pendingImportDir = destDir
                    activity.startActivityForResult(intent, 0x1005)
                } catch (_: ActivityNotFoundException) {
                    activity.pendingImportCallback = null
                    result.success(emptyList<String>())
                }
            }

            "pickPhotos" -> {
                // Picks images with the Photo Picker where it is available and
                // with OPEN_DOCUMENT otherwise; `size` and `margin` travel with
                // the request.
                val destDir = File(call.argument<String>("dir")!!)
                val size = call.argument<String>("size") ?: "a4"
                val margin = (call.argument<Double>("margin") ?: 0.0).toFloat()
                if (activity.pendingExportCallback != null) {
                    result.error("busy", "A picker is already open", null)
                    return
                }
                // The Photo Picker is used on API 33 and up, or on API 30–32 when the SDK
                // extension reports version 2 or higher; otherwise OPEN_DOCUMENT for images with
                // multiple selection is used.
                val usePicker = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                        ApiCompat.getSdkExtensionVersion() >= 2)
                val intent = if (usePicker) {
                    // The system's maximum is capped at 100; for example, a system limit of 100
                    // stays 100, and any higher limit is reduced to 100.
                    Intent(MediaStore.ACTION_PICK_IMAGES)
                        .setType("image/*")
                        .putExtra(
                            MediaStore.EXTRA_PICK_IMAGES_MAX,
                            MediaStore.getPickImagesMaxLimit()
                                .coerceAtMost(100)
                        )
                } else {
                    Intent(Intent.ACTION_OPEN_DOCUMENT)
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .setType("image/*")
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                }
                try {
                    activity.pendingExportCallback = result
                    // Folder, page size and margin are stored together as one Triple, so the
                    // picked images can later be laid out with the options of this request.
                    activity.pendingExportRequest = Triple(destDir, size, margin)
                    activity.startActivityForResult(intent, 0x1008)
                } catch (_: ActivityNotFoundException) {
                    activity.pendingExportCallback = null
                    result.success(emptyList<Map<String, String>>())
                }
            }

            "folders" -> {
                // The folders listing runs on the executor as UiActionTask in mode 3, which
                // receives result to answer.
                activity.executor.execute(UiActionTask(activity, 3, result))
            }

            "takeIncoming" -> {
                // Hands the queued incoming URIs over and empties the queue.
                val destDir = File(call.argument<String>("dir")!!)
                // The queue is copied before it is cleared, so URIs that arrive after the clear
                // stay queued for the next call.
                val pending = activity.incomingUris
                val uris = pending.toList()
                pending.clear()
                activity.importUris(uris, destDir, result)
            }

            "saveToPhotos" -> {
                // Needs API 29+; replies -1 on older versions.
                val paths = call.argument<List<String>>("paths") ?: emptyList<String>()
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    result.success(-1)
                } else {
                    // The MediaStore writes run on a new thread; MediaStoreEntry receives result
                    // to answer.
                    Thread(BackgroundTask(paths, activity, result, 1)).start()
                }
            }

            "canSaveToPhotos" -> {
                // Available from API 29.
                result.success(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            }

            "takeScanLink" -> {
                // Consumed once, so a later request does not see the same link again.
                result.success(activity.pendingScanLink)
                // The link is cleared after the reply, so a second request gets null.
                activity.pendingScanLink = null
            }

            "urlToPdf" -> {
                // Render a web page to a PDF on the main thread.
                val url = call.argument<String>("url")!!
                val out = File(call.argument<String>("out")!!)
                // ResultPoster in mode 1 wraps result; the renderer receives the same main-looper
                // handler so it can post its later steps there.
                val once = ResultPoster(activity, result, 1)
                val handler = Handler(Looper.getMainLooper())
                handler.post(
                    UrlPageRenderer(
                        url,
                        once,
                        activity,
                        handler,
                        out
                    )
                )
            }

            "urlToPdfProgress" -> {
                // Progress is read directly from PrintController's shared value, with no request
                // of its own.
                result.success(PrintController.progress)
            }

            "urlToPdfCancel" -> {
                // Request cancellation of an in-flight web to PDF conversion,
                // posted onto the main thread.
                val handler = Handler(Looper.getMainLooper())
                // Cancellation runs later on the main thread, but the reply is sent at once, so
                // null only means the request was queued.
                handler.post(
                    CancelRunnable(1)
                )
                result.success(null)
            }

            "convert" -> {
                // The casts require a Map of arguments and String values for operation and outDir;
                // anything else throws here. Input entries that are not maps or lack a string path
                // are skipped. For example, {path: "/a/b.pdf"} becomes ConvertInput("/a/b.pdf",
                // "b.pdf", null).
                val args = call.arguments as Map<*, *>
                val entries = (args["inputs"] as? List<*>) ?: emptyList<Any>()
                val inputs = buildList<ConvertInput> {
                    val each = entries
                    for (e in each) {
                        val m = e as? Map<*, *> ?: continue
                        val path = m["path"] as? String ?: continue
                        add(
                            ConvertInput(
                                path,
                                m["name"] as? String ?: File(path).name,
                                m["password"] as? String
                            )
                        )
                    }
                }
                val optsMap = (args["options"] as? Map<*, *>) ?: emptyMap<Any?, Any?>()
                // The options map is copied into a JSONObject; a missing options entry gives an
                // empty object.
                val opts = JSONObject(optsMap)
                val operation = args["operation"] as String
                val outDir = File(args["outDir"] as String)
                // The conversion runs on WebResponses' handler thread, and ResultDelegate in mode
                // 0 carries the reply.
                WebResponses.mainHandler.post(
                    PrintTask(
                        ResultHandler(0, result),
                        activity,
                        operation,
                        ArrayList(inputs),
                        opts,
                        outDir,
                        0
                    )
                )
            }

            "convertProgress" -> {
                // Progress is read from WebResponses.scale without posting to the handler.
                result.success(WebResponses.scale)
            }

            "convertCancel" -> {
                // As with the web-page cancel, the reply comes before the posted cancellation has
                // run.
                WebResponses.mainHandler.post(CancelRunnable(0))
                result.success(null)
            }

            "exportFile" -> {
                // Open the system document creator (ACTION_CREATE_DOCUMENT) so
                // the user names and places the saved file.
                val srcPath = call.argument<String>("path")!!
                val suggestedName = call.argument<String>("name")!!
                val mime = call.argument<String>("mime") ?: "application/pdf"
                // Only one save screen may be pending; pendingFolderDir receives the source file
                // itself, which is later copied to the location the user picks.
                if (activity.pendingFolderCallback != null) {
                    result.error("busy", "A save screen is already open", null)
                    return
                }
                val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType(mime)
                    .putExtra(Intent.EXTRA_TITLE, suggestedName)
                try {
                    activity.pendingFolderCallback = result
                    activity.pendingFolderDir = File(srcPath)
                    activity.startActivityForResult(intent, 0x1006)
                } catch (_: ActivityNotFoundException) {
                    activity.pendingFolderCallback = null
                    // With no handler for ACTION_CREATE_DOCUMENT, the slot is freed and the caller
                    // gets false.
                    result.success(false)
                }
            }

            "openEmailApp" -> {
                // Open the user's email app through a chooser, with no extras.
                val mailto = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                var launched = false
                try {
                    activity.startActivity(
                        Intent.createChooser(mailto, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                    // launched becomes true only when startActivity returned without throwing.
                    launched = true
                } catch (_: ActivityNotFoundException) { /* no email app installed */ }
                result.success(launched)
            }

            else -> result.notImplemented()
        }
    }

    /**
     * kind picks the target's type: 0 and 3 use ResultForwarder; 1, 19 and 20 use
     * ScanResultCallback; 5, 8 and 10 use KotlinCallback; 15 to 17 pass the target and value
     * to static CredentialProviderPlayServicesImpl helpers. Any other kind casts target to
     * TaskCallback. A kind that does not match its target throws ClassCastException.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> (target as MapReplyHandler).invoke(result)
            1 -> (target as ResultForwarder).invoke(result)
            2 -> (target as TaskResultForwarder).invoke(result)
            3 -> (target as MapReplyHandler).invoke(result)
            5 -> (target as KotlinCallback).invoke(result)
            7 -> (target as CompletionCallback).invoke(result)
            8 -> (target as KotlinCallback).invoke(result)
            10 -> (target as KotlinCallback).invoke(result)
            12 -> (target as SuccessCallback).invoke(result)
            15 -> CredentialProviderPlayServicesImpl.`$r8$lambda$wNyRQU4FRR3qZkFIXqBcIQRWXcc`(
                target as CredentialResultCallback,
                result
            )
            16 -> CredentialProviderPlayServicesImpl.`$r8$lambda$wBiSTxUbOhG0ep8ucfM6ivfiSz8`(
                target as CredentialStateCallback,
                result
            )
            17 -> CredentialProviderPlayServicesImpl.`$r8$lambda$NQbSk4pvJcM237tlhW3qXRMIF0Y`(
                target as CredentialErrorCallback,
                result
            )
            19 -> (target as ResultForwarder).invoke(result)
            20 -> (target as ResultForwarder).invoke(result)
            else -> (target as TaskCallback).invoke(result)
        }
    }

    /**
     * target must be another CallbackHandler whose own target is the KeyEventResponder. A null
     * reply, or a JSONException such as a missing handled key, leaves handled false, and the
     * responder is still told. A reply that is not a JSONObject throws ClassCastException, which
     * is not caught.
     */
    override fun reply(reply: Any?) {
        val outer = target as CallbackHandler
        var handled = false
        if (reply != null) {
            try {
                handled = (reply as JSONObject).getBoolean("handled")
            } catch (e: JSONException) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
            }
        }
        (outer.target as KeyEventResponder).onResponse(handled)
    }

    /**
     * Kind 6 reports state unavailable to ResultForwarder. Kinds 9 and 11 deliver Result.failure
     * with an AuthorizationError naming the operation that failed. Any other kind delivers
     * Result.success holding an AUTHORIZE_FAILURE status and the message, so that caller receives
     * the failure as a status value rather than as an exception.
     */
    override fun onFailure(e: Exception) {
        when (kind) {
            6 -> (target as MapReplyHandler).invoke(mapOf("state" to "unavailable"))
            9 -> (target as AuthResultCallback).invoke(
                Result.failure<Any?>(AuthorizationError("clearAuthorizationToken failed", e.message))
            )
            11 -> (target as AuthResultCallback).invoke(
                Result.failure<Any?>(AuthorizationError("revokeAccess failed", e.message))
            )
            else -> (target as AuthResultCallback).invoke(
                Result.success<Any?>(AuthResult(AuthStatus.AUTHORIZE_FAILURE, e.message, null))
            )
        }
    }
}
