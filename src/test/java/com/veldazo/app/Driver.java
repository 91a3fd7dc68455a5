/*
 * Drives MainActivity from text lines. Most lines are method calls whose JSON arguments go
 * straight to the app or speech channel handler. Other lines answer an open system screen, deliver
 * an intent or destroy the activity. The constructor registers packages, activities, a voice,
 * memory figures and content providers before building the activity, and it routes every call
 * toward Dart into printed. Each call waits in waiting under its own key until it is answered.
 * settle idles the main looper until that reply comes, a screen opens or time runs out, and finish
 * reports the calls that were never answered.
 */
package com.veldazo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import java.util.Locale;
import java.util.Set;
import org.robolectric.shadows.ShadowTextToSpeech;
import codescanner.BarcodeScannerClient;
import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import stubs.FolderDocumentsProvider;

/** Plays the Dart side and the user's hand at system screens for MainActivity (shared/START.md). */
public final class Driver {
    /**
     * Every event and reply line in order, also echoed to standard output.
     */
    public final List<String> printed = new ArrayList<>();
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    /**
     * Maps each call's unique key to its method name. Insertion order lets finish report
     * unanswered calls in the order they were made.
     */
    private final Map<String, String> waiting = new LinkedHashMap<>();

    public Driver(Intent launch) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        gms.setLongVersionCode(240000000L);
        pm.installPackage(gms);
        // Registers an activity for the document scan action with the default category, so
        // resolving a scan intent finds a target.
        ComponentName scanner = new ComponentName(gms.packageName, "com.google.android.gms.mlkit.docscan.ui.DocumentScanningActivity");
        pm.addActivityIfNotPresent(scanner);
        IntentFilter scanFilter = new IntentFilter("com.google.android.gms.mlkit.ACTION_SCAN_DOCUMENT");
        scanFilter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(scanner, scanFilter);
        // Registers an app in the email category, so queries for an email app find one.
        ComponentName mail = new ComponentName("example.mail", "example.mail.Inbox");
        pm.addActivityIfNotPresent(mail);
        IntentFilter mailFilter = new IntentFilter(Intent.ACTION_MAIN);
        mailFilter.addCategory(Intent.CATEGORY_APP_EMAIL);
        mailFilter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(mail, mailFilter);
        ShadowTextToSpeech.addVoice(new Voice("en-us", Locale.US, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, Set.of()));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB of total memory.
        memory.totalMem = 4L << 30;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        Robolectric.setupContentProvider(FolderDocumentsProvider.class, FolderDocumentsProvider.AUTHORITY);
        Robolectric.setupContentProvider(stubs.MediaStoreProvider.class, android.provider.MediaStore.AUTHORITY);
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        // Each call the app makes toward Dart is printed as "event", the method name and the JSON
        // arguments.
        MethodChannel.MethodCallHandler dart = (call, result) -> print("event " + call.method + " " + json(call.arguments));
        activity.appChannel.dartSide = dart;
        activity.speechChannel.dartSide = dart;
    }

    public String last() {
        // Throws IndexOutOfBoundsException while nothing has been printed yet.
        return printed.get(printed.size() - 1);
    }

    private void print(String line) {
        printed.add(line);
        System.out.println(line);
    }

    static String json(Object value) {
        // JSONObject.wrap turns maps, lists and primitives into their JSON forms; null prints as
        // "null".
        return value == null ? "null" : String.valueOf(JSONObject.wrap(value));
    }

    /** Runs one input line; blank lines and comments do nothing. */
    public void line(String line) throws Exception {
        line(line, 30000);
    }

    /** As line, waiting at most wait ms for the reply (tests leave long jobs running). */
    public void line(String line, long wait) throws Exception {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (!words[0].equals("destroy")) engineReady();
        String key = null;
        switch (words[0]) {
            // pick answers the open screen with the space-separated paths that follow; cancel
            // answers with no data.
            case "pick": answer(Activity.RESULT_OK, rest.split("\\s+")); break;
            case "cancel": answer(Activity.RESULT_CANCELED, new String[0]); break;
            case "intent": controller.newIntent(intent(rest)); break;
            // Dropping starting means engineReady never completes that start.
            case "destroy": starting = null; controller.pause().stop().destroy(); break;
            // Any other first word is a method name. The rest of the line, if present, must be a
            // single JSON object, which becomes nested maps and lists.
            default: key = call(words[0], rest.isEmpty() ? null : toJava(new JSONObject(rest)));
        }
        // While an engine start is pending, a zero timeout gives settle a single pass. Keyless
        // lines (pick, cancel, intent, destroy) wait for every outstanding call.
        settle(starting != null ? 0 : wait, key);
    }

    /** Waits for every outstanding reply, then reports the ones that never came. */
    public void finish() throws Exception {
        engineReady();
        settle(30000, null);
        // Prints a line such as "scan -> no reply" for each call still unanswered after the wait.
        for (String method : waiting.values()) print(method + " -> no reply");
        waiting.clear();
    }

    /**
     * For example, "SEND /tmp/a.pdf" gives action android.intent.action.SEND with EXTRA_STREAM set
     * to the provider's document URI for that file. Words containing :// are parsed as URIs as
     * they stand.
     */
    public static Intent intent(String spec) {
        String[] words = spec.split("\\s+");
        String action = "android.intent.action." + words[0];
        Intent intent = new Intent(action);
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 1; i < words.length; i++) {
            uris.add(words[i].contains("://") ? Uri.parse(words[i]) : FolderDocumentsProvider.document(new File(words[i])));
        }
        // SEND needs at least one word after the action, since uris.get(0) throws on an empty
        // list. Other actions set data only when a URI was given.
        if (action.equals(Intent.ACTION_SEND)) intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        else if (action.equals(Intent.ACTION_SEND_MULTIPLE)) intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        else if (!uris.isEmpty()) intent.setData(uris.get(0));
        return intent;
    }

    private String call(String name, Object args) {
        // A tts. prefix selects the speech channel and is stripped, so tts.speak calls speak
        // there.
        boolean speech = name.startsWith("tts.");
        String method = speech ? name.substring(4) : name;
        MethodChannel channel = speech ? activity.speechChannel : activity.appChannel;
        // nanoTime keeps keys distinct when the same method is called more than once.
        String key = name + "#" + System.nanoTime();
        waiting.put(key, name);
        MethodChannel.Result result = new MethodChannel.Result() {
            // Replies print as "name -> success json", "name -> error code message" or "name ->
            // notImplemented".
            public void success(Object result) { reply(key, "success " + json(result)); }
            public void error(String code, String message, Object details) { reply(key, "error " + code + " " + message); }
            public void notImplemented() { reply(key, "notImplemented"); }
        };
        // As Flutter's channel does, an exception thrown by the handler becomes an error reply.
        try {
            // Runs the handler on the test thread; work it posts runs only when settle idles the
            // looper.
            channel.handler.onMethodCall(new MethodCall(method, args), result);
        } catch (RuntimeException e) {
            result.error("error", e.toString(), null);
        }
        // Runs after the handler, so it sees any engine created during this call.
        speechHost(method, args);
        return key;
    }

    /**
     * started is the engine whose init has been reported; starting is one created by a start call
     * that is still waiting for init.
     */
    private TextToSpeech started;
    private TextToSpeech starting;

    // The speech engine is the host: it finishes starting by the next line (so a destroy right
    // after tts.start finds the call still waiting), and says each utterance to its end.
    private void engineReady() {
        if (starting == null) return;
        started = starting;
        starting = null;
        // Reports a successful init, then idles the looper so the replies that init posts are
        // delivered.
        shadowOf(started).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void speechHost(String method, Object args) {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts == null) return;
        // Only a new instance begins a start, so calling start again on the running engine changes
        // nothing.
        if (method.equals("start") && tts != started) starting = tts;
        UtteranceProgressListener listener = shadowOf(tts).getUtteranceProgressListener();
        // Clearing the spoken text means a later speak that says nothing does not trigger onStart
        // again. String.valueOf turns a missing id into "null".
        if (method.equals("speak") && listener != null && shadowOf(tts).getLastSpokenText() != null) {
            Object id = args instanceof Map ? ((Map) args).get("id") : null;
            shadowOf(tts).clearLastSpokenText();
            listener.onStart(String.valueOf(id));
        }
    }

    private void reply(String key, String text) {
        // A key is removed on its first reply, so any later reply for the same call prints
        // nothing.
        String name = waiting.remove(key);
        if (name != null) print(name + " -> " + text);
    }

    private boolean screenOpen() {
        // A screen counts as open while a code scan is pending or an activity started for a result
        // has not yet been answered.
        return BarcodeScannerClient.pending != null || shadowOf(activity).peekNextStartedActivityForResult() != null;
    }

    // Waits for the reply to key (to every call when key is null) or for a screen to open.
    private void settle(long timeoutMillis, String key) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // A keyed line waits only for its own call; a keyless one waits until no call is
            // outstanding.
            if (key != null ? !waiting.containsKey(key) : waiting.isEmpty()) return;
            if (screenOpen()) return;
            // The short sleep lets worker threads finish before the looper is idled again.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // One last idle after the timeout delivers anything posted near the end.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answer(int resultCode, String[] paths) throws Exception {
        // A pending code scan is answered before any screen; OK passes the first path's file and
        // cancel passes null.
        if (BarcodeScannerClient.pending != null) {
            BarcodeScannerClient.answer(resultCode == Activity.RESULT_OK ? new File(paths[0]) : null);
            return;
        }
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
        if (opened == null) throw new IllegalStateException("no screen is open");
        Intent data = null;
        if (resultCode == Activity.RESULT_OK) {
            Intent screen = opened.intent;
            List<File> files = new ArrayList<>();
            // Absolute paths make relative paths in a line resolve against the working directory.
            for (String path : paths) files.add(new File(path).getAbsoluteFile());
            String action = String.valueOf(screen.getAction());
            if (screen.getComponent() != null && screen.getComponent().getClassName().equals(GmsDocumentScanningDelegateActivity.class.getName())) {
                data = GmsDocumentScanningDelegateActivity.result(activity, files);
            } else if (action.equals(Intent.ACTION_OPEN_DOCUMENT_TREE)) {
                // A folder pick returns the tree URI of the first path only.
                data = new Intent().setData(FolderDocumentsProvider.tree(files.get(0)));
            } else {
                // Creating the file lets the provider serve a document that was only just created.
                if (action.equals(Intent.ACTION_CREATE_DOCUMENT)) files.get(0).createNewFile();
                data = new Intent().setData(FolderDocumentsProvider.document(files.get(0)));
                // With several paths, data holds the first one and ClipData lists all of them, the
                // first included.
                if (files.size() > 1) {
                    ClipData clip = ClipData.newRawUri(null, FolderDocumentsProvider.document(files.get(0)));
                    for (File file : files.subList(1, files.size())) clip.addItem(new ClipData.Item(FolderDocumentsProvider.document(file)));
                    data.setClipData(clip);
                }
            }
        }
        shadow.receiveResult(opened.intent, resultCode, data);
        // An intent sender is recorded twice; one screen is open at a time, so none stays open.
        while (shadow.getNextStartedActivityForResult() != null) continue;
    }

    private static Object toJava(Object json) throws Exception {
        // JSON objects become LinkedHashMaps in key order and arrays become lists. JSONObject.NULL
        // becomes null, and strings, numbers and booleans pass through unchanged.
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            JSONObject object = (JSONObject) json;
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext();) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(toJava(((JSONArray) json).get(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
