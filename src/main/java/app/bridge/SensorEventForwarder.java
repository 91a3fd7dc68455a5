/*
 * Stays registered with the sensor manager while the listener behind it can be replaced or
 * cleared. Each callback copies the field into a local first, so the null check and the call see
 * the same listener even if the field changes in between.
 */
package app.bridge;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Registered with the sensor manager; hands each event on to listener while one is set. */
public final class SensorEventForwarder implements SensorEventListener {
    public final SensorManager sensorManager;
    /**
     * May be null. BaseActivity registers the forwarder with null, and events are dropped until a
     * listener is set.
     */
    public SensorEventListener listener;

    public SensorEventForwarder(SensorManager sensorManager, SensorEventListener listener) {
        this.sensorManager = sensorManager;
        this.listener = listener;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        SensorEventListener target = listener;
        if (target != null) target.onSensorChanged(event);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        SensorEventListener target = listener;
        if (target != null) target.onAccuracyChanged(sensor, accuracy);
    }
}
