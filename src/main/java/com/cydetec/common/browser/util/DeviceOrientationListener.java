/*
 * Turns accelerometer and magnetometer readings into device orientation angles for an
 * OnShakeListener. Magnetic events only store the latest field vector and mark it ready. Each
 * accelerometer event stores gravity and, once a magnetic reading exists and a listener is set,
 * computes the rotation matrix and orientation and passes them on. register picks the sampling
 * rate and registers both sensors, pause and resume stop and restart delivery, and unregister also
 * drops the listener.
 */
package com.cydetec.common.browser.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.cydetec.common.utils.base.LogUtil;

/**
 * 加速度传感器和地磁传感器综合获取设备的绕三个轴的旋转
 */
public class DeviceOrientationListener implements SensorEventListener {

    protected Context mContext = null;
    protected SensorManager mSensorManager = null;
    protected OnShakeListener mShakeListener = null;
    /**
     * Kept from register so that resume registers again at the same rate.
     */
    protected int samplingPeriodUs=SensorManager.SENSOR_DELAY_NORMAL;
    protected final String TAG = getClass().getName();
    private Sensor magneticSensor;//地磁传感器
    private Sensor accelerometerSensor;//加速度
    private boolean registered = false;
    private float values[];//计算得到的方向值
    private float gravity[]; //加速度传感器的values值
    private float rotationMatrix[];//旋转矩阵
    private float geomagnetic[]; //地磁传感器的values值
    // 是否取到地磁值
    private boolean ready = false;


    public DeviceOrientationListener(Context context) {
        mContext = context;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        values = new float[3];
        gravity = new float[3];
        rotationMatrix = new float[9];
        geomagnetic = new float[3];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * rate 1 maps to FASTEST, 2 to GAME, 3 to UI and any other value to NORMAL; a call while
     * registered returns true at once and keeps the previous rate.
     */
    public boolean register(int rate) {
        boolean result = false;

        if (registered) {
            return true;
        }
        if (mSensorManager != null) {
            magneticSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);//获取地磁传感器
            accelerometerSensor = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);//获取加速度传感器
        }
        // Both sensors are required; if either is missing nothing is registered and false is
        // returned.
        if (magneticSensor == null || accelerometerSensor == null) {
            LogUtil.e(TAG, "### 传感器初始化失败!");
            return result;
        }
        try {
            if (rate == 1) {
                samplingPeriodUs = SensorManager.SENSOR_DELAY_FASTEST;
            } else if (rate == 2) {
                samplingPeriodUs = SensorManager.SENSOR_DELAY_GAME;
            } else if (rate == 3) {
                samplingPeriodUs = SensorManager.SENSOR_DELAY_UI;
            } else {
                samplingPeriodUs = SensorManager.SENSOR_DELAY_NORMAL;
            }
            // 先注册加速度传感器，成功后再注册地磁传感器
            registered = mSensorManager .registerListener(this, accelerometerSensor, samplingPeriodUs);
            // registered ends true only if both registrations succeed.
            result = registered && mSensorManager.registerListener(this, magneticSensor, samplingPeriodUs);
            registered = result;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return result;
    }

    public void unregister() {
        if (mSensorManager != null) {
            registered = false;
            // ready is cleared so orientation is not computed from a magnetic reading taken before
            // the pause.
            ready = false;
            mSensorManager.unregisterListener(this);
            mShakeListener = null;
        }
    }

    public void pause() {
        if (mSensorManager != null) {
            registered = false;
            ready = false;
            mSensorManager.unregisterListener(this);
        }
    }

    /**
     * Uses the sensors found by the last register call; a listener set before pause is still
     * attached.
     */
    public void resume() {
        if (mSensorManager == null || registered) {
            return;
        }
        registered = mSensorManager.registerListener(this, magneticSensor, samplingPeriodUs);
        registered = registered && mSensorManager.registerListener(this, accelerometerSensor, samplingPeriodUs);

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(sensorEvent.values, 0, geomagnetic, 0,
                    geomagnetic.length);
            ready = true;
        }
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(sensorEvent.values, 0, gravity, 0,
                    gravity.length);
            // Orientation is computed only on accelerometer events, so the output rate follows the
            // accelerometer.
            if (mShakeListener != null && ready) {
                calculateValue();
                // The listener receives the internal values array, which the next event
                // overwrites, so it must copy any values it keeps.
                mShakeListener.onSensorChanged(values);
            }
        }
    }

    private void calculateValue() {
        // No inclination matrix is needed, so null is passed; getOrientation fills values with
        // azimuth, pitch and roll in radians.
        SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
        SensorManager.getOrientation(rotationMatrix, values);

    }

    public OnShakeListener getShakeListener() {
        return mShakeListener;
    }

    public void setShakeListener(OnShakeListener listener) {
        this.mShakeListener = listener;
    }

    public interface OnShakeListener {

        void onSensorChanged(float orientation[]);
    }
}
