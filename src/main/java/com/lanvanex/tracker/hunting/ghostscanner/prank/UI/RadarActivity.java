/*
 * Shows the strength of the device's magnetic field on a SpeedView gauge. The start button sets
 * isOn and registers this activity for magnetic-field sensor events. Each event's three axis
 * values are rounded and combined into one vector length, which the gauge moves to. onPause always
 * unregisters, and onResume registers again only when isOn is set. On a device without the sensor,
 * pressing start shows a toast and closes the screen.
 */
package com.lanvanex.tracker.hunting.ghostscanner.prank.UI;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.anastr.speedviewlib.SpeedView;
import com.lanvanex.tracker.hunting.ghostscanner.prank.R;
import com.lanvanex.tracker.hunting.ghostscanner.prank.Utils.AdUtils;

public class RadarActivity extends AppCompatActivity implements SensorEventListener {

    Sensor sensor;
    SensorManager sensorManager;
    SpeedView speedView;

    private AdUtils adUtils;
    private ImageView startBtn;
    private ImageView stopBtn;
    private FrameLayout frameLayout;

    private boolean isOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // getDefaultSensor returns null when the device has no magnetic-field sensor. That null is
        // only checked in the start handler, so the screen opens normally and fails only when
        // start is pressed.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        frameLayout = findViewById(R.id.ad_frame);
        adUtils = new AdUtils();
        adUtils.refreshNativeAd(RadarActivity.this, R.layout.native_large_new, frameLayout, getResources().getString(R.string.native_id), "large");
        speedView = findViewById(R.id.speedView);

        startBtn = findViewById(R.id.iv_start);

        startBtn.setOnClickListener(view -> {
            startBtn.setImageResource(R.drawable.on);
            if (sensor != null) {
                // Success Do Magnetic related task
                isOn = true;
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                Toast.makeText(RadarActivity.this, "NOT SUPPORTED", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(view -> {
            onBackPressed();
        });
    }

    // Readings stop while the screen is hidden and start again on return, if started.
    @Override
    protected void onResume() {
        super.onResume();
        if (isOn) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        // Removes this listener for all sensors on every pause, whether or not start was pressed,
        // so no events arrive while the screen is hidden.
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Each axis is rounded to a whole number before the length is taken. For example, readings
        // of 3.4, 4.2 and 0.3 become 3, 4 and 0, and sqrt(9 + 16 + 0) = 5 is sent to the gauge.
        float valueX = Math.round(sensorEvent.values[0]);
        float valueY = Math.round(sensorEvent.values[1]);
        float valueZ = Math.round(sensorEvent.values[2]);
        double v = Math.sqrt(valueX * valueX + valueY * valueY + valueZ * valueZ);

        speedView.speedTo((float) v);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
