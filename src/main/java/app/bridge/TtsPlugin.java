/*
 * Answers method-channel calls for speech. start creates one TextToSpeech engine and queues each
 * caller's Result until the engine is ready; speak works only once the engine is ready; stop halts
 * it; voices opens the system speech settings. Any other name answers not implemented. The
 * constructor taking MainActivity sets up this role. The other constructor puts different objects
 * in the same untyped fields: pendingCalls holds a y2.e_2 whose handler a posts to, and tts holds
 * the key that sendEvent looks up.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.veldazo.app.MainActivity;

import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.MethodChannel.Result;
import kotlin.collections.CollectionsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import io.flutter.plugin.common.MethodCall;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;

public final class TtsPlugin implements MethodCallHandler, a3.b_2 {
    public Object pendingInit;
    public final Object context;
    /**
     * Only read here, and cleared on a failed engine creation; it gates speak and lets start
     * answer at once.
     */
    public boolean ready;
    public Object tts;
    public Object mainHandler;
    /**
     * Results of start calls that are waiting for engine initialisation.
     */
    public final Object pendingCalls;

    public TtsPlugin(y2.e_2 readyState, x2.c_2 context, y2.b_2 valueNotifier) {
        this.pendingCalls = readyState;
        this.pendingInit = null;
        this.mainHandler = null;
        this.ready = false;
        this.context = context;
        this.tts = valueNotifier;
    }

    @Override // MethodCallHandler
    public void onMethodCall(MethodCall methodCall, Result result) {
        Context appStateContext = (Context) this.context;
        Intrinsics.checkNotNullParameter(methodCall, "call");
        String methodName = methodCall.method;
        boolean started = false;
        // Each case matches hashCode first and then equals, so a colliding name falls through to
        // notImplemented.
        switch (methodName.hashCode()) {
            case -810990207:
                if (methodName.equals("voices")) {
                    try {
                        // The reply is true when the settings screen started and false when
                        // starting it threw.
                        appStateContext.startActivity(new Intent("com.android.settings.TTS_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        result.success(true);
                        return;
                    } catch (Exception unused) {
                        result.success(false);
                        return;
                    }
                }
                break;
            case 3540994:
                if (methodName.equals("stop")) {
                    TextToSpeech engine = (TextToSpeech) this.tts;
                    if (engine != null) {
                        engine.stop();
                    }
                    result.success(null);
                    return;
                }
                break;
            case 109641682:
                if (methodName.equals("speak")) {
                    TextToSpeech engine2 = (TextToSpeech) this.tts;
                    // Without an engine, or before it is ready, speak answers false and says
                    // nothing.
                    if (engine2 != null && this.ready) {
                        Double d = (Double) methodCall.argument("rate");
                        // rate defaults to 1.0 when the argument is absent; a missing text or id
                        // becomes an empty string.
                        engine2.setSpeechRate((float) (d != null ? d.doubleValue() : 1.0d));
                        String text = (String) methodCall.argument("text");
                        if (text == null) {
                            text = "";
                        }
                        String id = (String) methodCall.argument("id");
                        String utteranceId = id != null ? id : "";
                        // QUEUE_FLUSH drops anything still queued. SUCCESS is the only status
                        // that answers true.
                        int status = engine2.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
                        if (status == TextToSpeech.SUCCESS) {
                            started = true;
                        }
                        result.success(Boolean.valueOf(started));
                        return;
                    }
                    result.success(false);
                    return;
                }
                break;
            case 109757538:
                if (methodName.equals("start")) {
                    ArrayList pendingCalls = (ArrayList) this.pendingCalls;
                    if (this.ready) {
                        result.success(true);
                        return;
                    }
                    // The Result is queued before any engine exists, so a second start during
                    // initialisation just waits in the queue behind the first.
                    pendingCalls.add(result);
                    if (this.tts != null) {
                        return;
                    }
                    ObjectRef wrapper = new ObjectRef();
                    try {
                        // The listener gets the wrapper, which holds the same engine that is
                        // stored in tts.
                        this.tts = wrapper.element = new TextToSpeech(appStateContext, new TtsInitListener(this, wrapper));
                        return;
                    } catch (Throwable th) {
                        this.tts = null;
                        this.ready = false;
                        // On failure the queue is copied and cleared, then every waiter gets
                        // false. Each reply has its own try, so one throwing reply does not stop
                        // the rest.
                        List retry = CollectionsKt.toList(pendingCalls);
                        pendingCalls.clear();
                        for (Result pendingCall : (List<Result>) retry) {
                            try {
                                pendingCall.success(false);
                            } catch (Throwable failure) {
                                ResultKt.createFailure(failure);
                            }
                        }
                        return;
                    }
                }
                break;
        }
        result.notImplemented();
    }

    @Override // a3.b_2
    public void a(w2.a_2 webMarketData) {
        ((y2.e_2) this.pendingCalls).n.post(new d4.k_2(this, 14, webMarketData));
    }

    public void sendEvent(w2.a_2 webMarketData) {
        // With no entry for the key, the value is dropped.
        y2.n nVar = (y2.n) ((y2.e_2) this.pendingCalls).j.get((y2.b_2) this.tts);
        if (nVar == null) {
            return;
        }
        nVar.q(webMarketData);
    }

    public TtsPlugin(MainActivity mainActivity) {
        super();
        Intrinsics.checkNotNullParameter(mainActivity, "context");
        this.context = mainActivity;
        // This main-looper handler is the one that TtsProgressListener posts to.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.pendingCalls = new ArrayList<>();
    }
}
