package com.cydetec.link.platform.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.link.platform.sensor.database.StepDao;
import com.cydetec.link.platform.sensor.model.StepBean;
import com.cydetec.link.platform.sensor.model.TotalStepBean;
import com.cydetec.link.platform.utils.PlatformSpInfoUtils;

/**
 * Records walking: the steps counted since the last reading of the step counter are stored as one
 * StepBean (StepDao), the counter's total as the last reading. Without a step counter nothing is
 * recorded.
 */
public class SensorMonitorManager implements SensorEventListener {

    private static final SensorMonitorManager sInstance = new SensorMonitorManager();

    public static SensorMonitorManager getInstance() {
        return sInstance;
    }

    /**
     * Listens to the step counter again (the app came to the foreground).
     */
    public void reRegisterStepCounter() {
        SensorManager sensorManager = (SensorManager) LibConfig.getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        sensorManager.unregisterListener(this);
        Sensor stepCounter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (stepCounter != null) {
            sensorManager.registerListener(this, stepCounter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int total = (int) event.values[0];
        long now = System.currentTimeMillis();
        TotalStepBean last = PlatformSpInfoUtils.getTotalSteps();
        // The counter starts again from 0 after a reboot; that reading only becomes the new base.
        if (last.timeStamp > 0 && total > last.steps) {
            StepBean step = new StepBean();
            step.steps = total - last.steps;
            step.lastTimeStamp = last.timeStamp;
            step.timeStamp = now;
            StepDao.newInstance(LibConfig.getContext()).insert(step);
        }
        PlatformSpInfoUtils.setTotalSteps(new TotalStepBean(now, total));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
