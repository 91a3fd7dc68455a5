/*
 * A Runnable that carries a target object, an int and an argument object, and on run performs the
 * action chosen by kind. Kind 0 delivers a boxed result to a registered callback or stores
 * it for later. Kind 1 turns an intent-sender failure into a result intent. Kind 2 finishes
 * text-to-speech setup and answers every waiting call. Any other kind forwards the code and
 * argument to a listener. Instances hold nothing beyond these fields, so each run acts only on the
 * objects handed in.
 */
package app.dispatch;

import android.content.Intent;
import android.content.IntentSender;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import app.bridge.TtsPlugin;
import app.bridge.TtsProgressListener;

import io.flutter.plugin.common.MethodChannel.Result;
import contract.ResultBox;
import kotlin.collections.CollectionsKt;
import kotlin.ResultKt;
import kotlin.jvm.internal.Ref;
import listeners.Listener;
import listeners.ListenerHolder;
import result.CallbackEntry;
import result.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class DispatchTask implements Runnable {
    /**
     * Kinds 0, 1 and 2 have their own cases; every other value reaches the listener forwarding in
     * the default branch.
     */
    public final int kind;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ int f$1;
    public final /* synthetic */ Object f$2;

    /**
     * The meaning of target, code and argument depends on kind; for kind 0 they are a
     * ScanTaskCallback, a request code and a ResultBox.
     */
    public DispatchTask(Object target, int code, Object argument, int kind) {
        this.kind = kind;
        this.f$0 = target;
        this.f$1 = code;
        this.f$2 = argument;
    }

    /**
     * Fixes the kind to 2 and stores the plugin in f$2 and the status in f$1, the slots case 2
     * reads them from.
     */
    public DispatchTask(Ref.ObjectRef ttsRef, TtsPlugin ttsPlugin, int status) {
        this.kind = 2;
        this.f$0 = ttsRef;
        this.f$2 = ttsPlugin;
        this.f$1 = status;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ScanTaskCallback scanTaskCallback = (ScanTaskCallback) this.f$0;
                Object value = ((ResultBox) this.f$2).value;
                // The int code is mapped to a key through keys; an unknown code yields null, and
                // the result is dropped without being stored.
                String key = (String) scanTaskCallback.keys.get(this.f$1);
                if (key != null) {
                    CallbackEntry entry = (CallbackEntry) scanTaskCallback.requests.get(key);
                    // With no callback registered for the key, the value is parked in results and
                    // the key leaves waiting, so a later registration can still pick it up.
                    if ((entry != null ? entry.callback : null) == null) {
                        scanTaskCallback.waiting.remove(key);
                        scanTaskCallback.results.put(key, value);
                        return;
                    } else {
                        ResultCallback resultCallback = entry.callback;
                        // The callback fires only if the key was still in active; removing it
                        // first means a value is delivered at most once per activation.
                        if (scanTaskCallback.active.remove(key)) {
                            resultCallback.onResult(value);
                            return;
                        }
                        return;
                    }
                } else {
                    return;
                }
            }
            case 1: {
                ScanTaskCallback scanTaskCallback = (ScanTaskCallback) this.f$0;
                IntentSender.SendIntentException sendIntentException = (IntentSender.SendIntentException) this.f$2;
                // Wraps the exception in an intent with the androidx intent-sender action and
                // extra, then reports it through launch under the same request code with result
                // code 0.
                Intent intent = new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", sendIntentException);
                scanTaskCallback.launch(this.f$1, 0, intent);
                return;
            }
            case 2: {
                Ref.ObjectRef ttsRef = (Ref.ObjectRef) this.f$0;
                TtsPlugin ttsPlugin = (TtsPlugin) this.f$2;
                TextToSpeech textToSpeech = (TextToSpeech) ttsRef.element;
                TextToSpeech currentTts = (TextToSpeech) ttsPlugin.tts;
                ArrayList<Result> pendingCalls = (ArrayList) ttsPlugin.pendingCalls;
                // If the plugin has moved on to another engine, this callback belongs to a stale
                // instance: that engine is shut down and the waiting calls are left for the
                // current one.
                if (currentTts != textToSpeech) {
                    if (textToSpeech != null) {
                        textToSpeech.shutdown();
                        return;
                    }
                    return;
                }
                int status = this.f$1;
                boolean ready = false;
                // Ready needs status SUCCESS and a non-null engine; ERROR leaves ready false
                // without any voice lookup.
                if (!(status != TextToSpeech.SUCCESS || textToSpeech == null)) {
                    // A voice lookup that throws still counts as usable.
                    boolean hasVoices = true;
                    try {
                        Set<Voice> voices = textToSpeech.getVoices();
                        // A null or empty voice set marks the engine unusable even when
                        // initialization succeeded.
                        hasVoices = !(voices == null || voices.isEmpty());
                    } catch (Exception unused) {
                    }
                    if (hasVoices) {
                        ready = true;
                    }
                }
                // The flag is set before callers are answered, and each caller receives
                // ttsPlugin.ready, so they all see the same outcome.
                ttsPlugin.ready = ready;
                if (ready) {
                    if (textToSpeech != null) {
                        textToSpeech.setOnUtteranceProgressListener(new TtsProgressListener(ttsPlugin));
                    }
                } else {
                    // A failed engine is shut down and tts is cleared, so later calls do not reach
                    // it.
                    if (textToSpeech != null) {
                        textToSpeech.shutdown();
                    }
                    ttsPlugin.tts = null;
                }
                // Waiting calls are taken as snapshot and the shared list is emptied before any
                // call is answered.
                List<Result> snapshot = CollectionsKt.toList(pendingCalls);
                pendingCalls.clear();
                // Every waiting call is answered; one that fails does not stop the rest.
                for (Result dispatcher : snapshot) {
                    try {
                        dispatcher.success(Boolean.valueOf(ttsPlugin.ready));
                    } catch (Throwable th) {
                        ResultKt.createFailure(th);
                    }
                }
                return;
            }
            // Passes the int code and the argument unchanged to the holder's listener.
            default:
                ((Listener) ((ListenerHolder) this.f$0).listener).onEvent(this.f$1, this.f$2);
                return;
        }
    }
}
