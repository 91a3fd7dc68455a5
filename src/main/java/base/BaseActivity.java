package base;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import app.bridge.CallbackHandler;
import app.bridge.SensorEventForwarder;
import app.bridge.TtsPlugin;
import com.veldazo.app.MainActivity;
import io.flutter.plugin.common.MethodChannel;

/**
 * Host of the Flutter side: opens the app and speech channels on the stand-in engine, registers
 * their handlers and hands MainActivity the speech plugin, the bridge back to Dart and the shake
 * sensor listener.
 */
public class BaseActivity extends Activity {
    public MethodChannel appChannel;
    public MethodChannel speechChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity activity = (MainActivity) this;
        appChannel = new MethodChannel("app");
        appChannel.setMethodCallHandler(new CallbackHandler(0, activity));
        speechChannel = new MethodChannel("tts");
        TtsPlugin speech = new TtsPlugin(activity);
        speech.pendingInit = speechChannel;
        speechChannel.setMethodCallHandler(speech);
        activity.speechController = speech;
        activity.webBridge = appChannel;
        SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensors != null) {
            activity.shakeDetector = new SensorEventForwarder(sensors, null);
            sensors.registerListener(activity.shakeDetector, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }
}
