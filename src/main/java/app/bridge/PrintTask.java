/*
 * A Runnable holding six untyped arguments whose meaning depends on mode. Mode 0 starts a
 * ConverterSession for a conversion job; any other mode calls MainActivity.completeOnce with a
 * false outcome. Arguments are cast only in run, so the caller must supply the types the chosen
 * mode expects.
 */
package app.bridge;

import android.app.Activity;

import com.veldazo.app.MainActivity;

import io.flutter.plugin.common.MethodChannel.Result;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public final class PrintTask implements Runnable {
    public final int mode;
    public final Object owner;
    public final Object activity;
    public final Object jobId;
    public final Serializable data;
    public final Object options;
    public final Object file;

    public PrintTask(Object owner, Object activity, Object jobId, Serializable data, Object options, Object file, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.activity = activity;
        this.jobId = jobId;
        this.data = data;
        this.options = options;
        this.file = file;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                ResultHandler listener = (ResultHandler) this.owner;
                Activity hostActivity = (Activity) this.activity;
                String key = (String) this.jobId;
                ArrayList<ConvertInput> inputs = (ArrayList<ConvertInput>) this.data;
                JSONObject options = (JSONObject) this.options;
                File workDir = (File) this.file;
                // Only one conversion may run at a time.
                if (WebResponses.webCache != null) {
                    // If a session is already stored in WebResponses.webCache, this request fails
                    // at once with the error "busy" and no result.
                    listener.invoke(null, null, "busy");
                } else {
                    // The shared scale is reset and the new session is stored in webCache before
                    // start is called. A request that arrives while start runs therefore already
                    // sees it and is turned away.
                    WebResponses.scale = 0.0;
                    ConverterSession session = new ConverterSession(hostActivity, key, inputs, options, workDir, listener);
                    WebResponses.webCache = session;
                    try {
                        session.start();
                    } catch (Throwable start) {
                        String message = start.getMessage();
                        // If start throws, the session ends through finish with the exception's
                        // message, or with "WebView is not available" when the message is null.
                        session.finish(null, message == null ? "WebView is not available" : message, null);
                    }
                }
                break;
            }

            default: {
                MainActivity.completeOnce((kotlin.jvm.internal.Ref.BooleanRef) this.owner, (kotlin.jvm.internal.Ref.ObjectRef) this.activity, (MainActivity) this.jobId, (kotlin.jvm.internal.Ref.ObjectRef) this.data, (com.google.android.gms.common.moduleinstall.ModuleInstallClient) this.options, (Result) this.file, false);
                break;
            }
        }
    }
}
