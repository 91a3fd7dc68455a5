package app.bridge;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.io.CloseableKt;

public final class ConverterSession {
    public final Activity activity;
    public final ResultHandler callback;
    public boolean finished;
    public final String jobId;
    public final ArrayList inputs;
    public final JSONObject options;
    public final File outputDir;
    public final File printDir;
    public boolean started;
    public ScanTaskCallback timeoutTask;
    public final Object timeoutToken;
    public final ConcurrentSkipListMap outputFiles;
    public final HashSet usedNames;
    public WebView webView;

    public ConverterSession(Activity activity, String jobId, ArrayList inputs, JSONObject options, File outputDir, ResultHandler callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.jobId = jobId;
        this.inputs = inputs;
        this.options = options;
        this.outputDir = outputDir;
        this.callback = callback;
        this.timeoutToken = new Object();
        this.printDir = new File(outputDir, ".print");
        this.outputFiles = new ConcurrentSkipListMap();
        this.usedNames = new HashSet();
    }

    public final void deliver(JSONObject message) {
        if (this.finished) {
            return;
        }
        WebView webView = this.webView;
        if (webView != null) {
            webView.evaluateJavascript("window.__fyneDeliver(".concat(message + ")"), null);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("web");
            throw null;
        }
    }

    public final void finish(String status, String error, List outputs) {
        if (this.finished) {
            return;
        }
        this.finished = true;
        WebResponses.mainHandler.removeCallbacksAndMessages(this.timeoutToken);
        ScanTaskCallback scanTaskCallback = this.timeoutTask;
        if (scanTaskCallback != null) {
            kotlin.jvm.functions.Function0 cancellableTask = scanTaskCallback.onCancel;
            if (cancellableTask != null) {
                cancellableTask.invoke();
            }
        }
        this.timeoutTask = null;
        try {
            WebView webView = this.webView;
            if (webView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("web");
                throw null;
            }
            ViewParent parent = webView.getParent();
            ViewGroup viewGroup = (ViewGroup) (parent instanceof ViewGroup ? parent : null);
            if (viewGroup != null) {
                WebView webView2 = this.webView;
                if (webView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("web");
                    throw null;
                }
                viewGroup.removeView(webView2);
            }
            WebView webView3 = this.webView;
            if (webView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("web");
                throw null;
            }
            webView3.stopLoading();
            WebView webView4 = this.webView;
            if (webView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("web");
                throw null;
            }
            webView4.destroy();
        } catch (Throwable unused) {
        }
        WebResponses.executor.execute(new JobStep(this, 0));
        if (WebResponses.webCache == this) {
            WebResponses.webCache = null;
        }
        if (error != null) {
            Log.w("FyneJsHost", this.jobId + ": " + error);
        }
        WebResponses.executor.execute(new DelayedTask(this, outputs, status, error, 0));
    }

    public final void handleMessage(JSONObject message) throws IOException, JSONException {
        String type = message.optString("type");
        if (type == null) {
            return;
        }
        switch (type) {
            case "printHtml":
                WebResponses.mainHandler.post(new PrintStep(this, message, 0));
                return;
            case "printUrl":
            case "previewUrl":
                WebResponses.mainHandler.post(new PrintStep(this, message, 1));
                return;
            case "output": {
                ConcurrentSkipListMap outputFiles = this.outputFiles;
                HashSet usedNames = this.usedNames;
                int index = message.getInt("index");
                int chunk = message.optInt("chunk", 0);
                File file;
                if (chunk == 0) {
                    Handler handler = WebResponses.mainHandler;
                    String rawName = message.optString("name");
                    Intrinsics.checkNotNullExpressionValue(rawName, "optString(...)");
                    String afterSlash = StringsKt.substringAfterLast(rawName, '/', rawName);
                    String baseName = StringsKt.substringAfterLast(afterSlash, '\\', afterSlash);
                    Pattern compile = Pattern.compile("[\\u0000-\\u001f:*?\"<>|]");
                    Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
                    String replaceAll = compile.matcher(baseName).replaceAll("_");
                    Intrinsics.checkNotNullExpressionValue(replaceAll, "replaceAll(...)");
                    String trimmed = StringsKt.trim(replaceAll).toString();
                    // Strip leading and trailing dots.
                    char[] chars = {'.'};
                    Intrinsics.checkNotNullParameter(trimmed, "<this>");
                    int end = trimmed.length() - 1;
                    int start = 0;
                    boolean startFound = false;
                    while (start <= end) {
                        char charAt = trimmed.charAt(!startFound ? start : end);
                        int charCount = chars.length;
                        int matchIndex = 0;
                        while (true) {
                            if (matchIndex >= charCount) {
                                matchIndex = -1;
                                break;
                            }
                            if (charAt == chars[matchIndex]) {
                                break;
                            }
                            matchIndex++;
                        }
                        boolean matches = matchIndex >= 0;
                        if (!startFound) {
                            if (!matches) {
                                startFound = true;
                            } else {
                                start++;
                            }
                        } else if (!matches) {
                            break;
                        } else {
                            end--;
                        }
                    }
                    String core = trimmed.subSequence(start, end + 1).toString();
                    Intrinsics.checkNotNullParameter(core, "<this>");
                    int min = Math.min(120, core.length());
                    String fileName = core.substring(0, min);
                    Intrinsics.checkNotNullExpressionValue(fileName, "substring(...)");
                    if (fileName.length() == 0) {
                        fileName = "output";
                    }
                    if (!usedNames.add(fileName)) {
                        fileName = (index + 1) + "-" + fileName;
                        usedNames.add(fileName);
                    }
                    file = new File(this.outputDir, fileName);
                } else {
                    OutputFile existing = (OutputFile) outputFiles.get(index);
                    if (existing == null) {
                        return;
                    }
                    file = new File(existing.path);
                }
                byte[] decode = Base64.decode(message.getString("data"), Base64.DEFAULT);
                FileOutputStream fileOutputStream = new FileOutputStream(file, chunk > 0);
                try {
                    fileOutputStream.write(decode);
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        CloseableKt.closeFinally(fileOutputStream, e);
                    }
                }
                fileOutputStream.close();
                if (chunk == 0) {
                    String path = file.getPath();
                    Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
                    String name = file.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                    String mime = message.optString("mime");
                    Intrinsics.checkNotNullExpressionValue(mime, "optString(...)");
                    outputFiles.put(Integer.valueOf(index), new OutputFile(path, name, mime));
                    return;
                }
                return;
            }
            case "progress": {
                Handler handler = WebResponses.mainHandler;
                double optDouble = message.optDouble("value", 0.0d);
                if (optDouble < 0.0d) {
                    optDouble = 0.0d;
                } else if (optDouble > 1.0d) {
                    optDouble = 1.0d;
                }
                WebResponses.scale = optDouble;
                return;
            }
            case "result": {
                String summary = message.optString("summary");
                WebResponses.mainHandler.post(new MessageTask(this, summary, 1));
                return;
            }
            case "error": {
                String errorText = "cancelled";
                if (!message.optBoolean("cancelled")) {
                    String messageText = message.optString("message");
                    errorText = StringsKt.isBlank(messageText) ? "The converter failed." : messageText;
                }
                WebResponses.mainHandler.post(new MessageTask(this, errorText, 2));
                return;
            }
            case "ready":
                WebResponses.mainHandler.post(new JobStep(this, 3));
                return;
            default:
                return;
        }
    }

    public final void start() {
        this.outputDir.mkdirs();
        Activity activity = this.activity;
        WebView webView = new WebView(activity);
        this.webView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setDomStorageEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setFocusable(false);
        webView.setClickable(false);
        webView.setImportantForAccessibility(4);
        webView.addJavascriptInterface(new JsBridge(this), "FyneHost");
        webView.setWebChromeClient(new LogChromeClient());
        webView.setWebViewClient(new HostWebViewClient(0, this));
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
        viewGroup.addView(webView, 0, new FrameLayout.LayoutParams(1, 1));
        Handler handler = WebResponses.mainHandler;
        handler.postAtTime(new JobStep(this, 2), this.timeoutToken, SystemClock.uptimeMillis() + 30000);
        WebView webView2 = this.webView;
        if (webView2 != null) {
            webView2.loadUrl("https://appassets.androidplatform.net/jshost/index.html");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("web");
            throw null;
        }
    }
}
