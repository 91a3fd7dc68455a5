/*
 * Hands the TextToSpeech init status to the plugin by posting a DispatchTask with the tts
 * reference, the plugin and the status to the plugin's mainHandler, so it runs on that handler's
 * thread.
 */
package app.bridge;

import android.os.Handler;
import android.speech.tts.TextToSpeech;

import app.dispatch.DispatchTask;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final TtsPlugin callback;
    public final kotlin.jvm.internal.Ref.ObjectRef tts;

    public TtsInitListener(TtsPlugin ttsPlugin, kotlin.jvm.internal.Ref.ObjectRef tts) {
        this.callback = ttsPlugin;
        this.tts = tts;
    }

    @Override // android.speech.tts.TextToSpeech.OnInitListener
    public final void onInit(int i) {
        TtsPlugin ttsPlugin = this.callback;
        ((Handler) ttsPlugin.mainHandler).post(new DispatchTask(this.tts, ttsPlugin, i));
    }
}
