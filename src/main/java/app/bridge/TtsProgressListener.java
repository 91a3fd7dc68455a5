/*
 * Relays text-to-speech progress to the plugin by posting a ResultNotifier on its main handler,
 * tagged with the utterance id and a code: 0 when done, 1 for an error, 2 for an error with a
 * code. Start events are ignored.
 */
package app.bridge;

import android.os.Handler;
import android.speech.tts.UtteranceProgressListener;

public final class TtsProgressListener extends UtteranceProgressListener {
    public final TtsPlugin plugin;

    public TtsProgressListener(TtsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public final void onDone(String utteranceId) {
        ((Handler) this.plugin.mainHandler).post(new ResultNotifier(this.plugin, utteranceId, 0));
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public final void onError(String utteranceId) {
        ((Handler) this.plugin.mainHandler).post(new ResultNotifier(this.plugin, utteranceId, 1));
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public final void onStart(String utteranceId) {
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public final void onError(String utteranceId, int errorCode) {
        ((Handler) this.plugin.mainHandler).post(new ResultNotifier(this.plugin, utteranceId, 2));
    }
}
