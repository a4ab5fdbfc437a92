/*
 * Forwards raw gyroscope events to an OnShakeListener. register looks up the default gyroscope and
 * registers at a rate chosen from a small code. pause stops delivery but keeps the listener,
 * resume registers again at the stored rate, and unregister also drops the listener.
 */
package com.cydetec.common.browser.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.cydetec.common.utils.base.LogUtil;

public class GyroscopeListener  implements SensorEventListener {

    protected Context mContext       = null;
    protected SensorManager mSensorManager = null;
    protected Sensor mSensor         = null;
    protected OnShakeListener mShakeListener   = null;
    protected int samplingPeriodUs=SensorManager.SENSOR_DELAY_NORMAL;
    protected final String TAG = getClass().getName();
    private boolean registered = false;


    public GyroscopeListener(Context context) {
        mContext = context;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * rate 1 maps to FASTEST, 2 to GAME, 3 to UI and anything else to NORMAL; a call while
     * registered returns true and keeps the previous rate.
     */
    public boolean register(int rate){
        boolean result= false;

        if (registered == true){
            return true;
        }
        if (mSensorManager != null){
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        }
        // No gyroscope on the device, or no SensorManager, makes register return false.
        if (mSensor == null){
            LogUtil.e(TAG, "### 传感器初始化失败!");
            return result;
        }
        try {
            if (rate == 1){
                samplingPeriodUs = SensorManager.SENSOR_DELAY_FASTEST;
            }else if (rate ==2){
                samplingPeriodUs = SensorManager.SENSOR_DELAY_GAME;
            }else if (rate == 3){
                samplingPeriodUs = SensorManager.SENSOR_DELAY_UI;
            }else {
                samplingPeriodUs = SensorManager.SENSOR_DELAY_NORMAL;
            }
            result = mSensorManager.registerListener(this, mSensor, samplingPeriodUs);
            // registered mirrors the result, so a failed registration lets a later register try
            // again.
            registered = result;
        } catch (Exception e){
            LogUtil.e(TAG, e.getMessage());
        }


        return result;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void unregister(){
        if (mSensorManager!=null){
            registered = false;
            mSensorManager.unregisterListener(this);
            mShakeListener   = null;
        }
    }

    public void pause(){
        if (mSensorManager!=null){
            registered = false;
            mSensorManager.unregisterListener(this);
        }
    }

    /**
     * Relies on mSensor found by an earlier register call.
     */
    public void resume(){
        if (mSensorManager!=null && !registered){
            // The result is stored, so a second resume does not register again.
            registered = mSensorManager.registerListener(this, mSensor, samplingPeriodUs);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE){
            if (mShakeListener!=null){
                // The SensorEvent object itself is passed on; the platform may reuse it, so
                // listeners should copy any values they keep.
                mShakeListener.onSensorChanged(sensorEvent);
            }
        }

    }

    public OnShakeListener getShakeListener() {
        return mShakeListener;
    }


    /**
    * 陀螺仪监听
    */
    public void setShakeListener(OnShakeListener listener) {
        this.mShakeListener   = listener;
    }

    /**
     * Null until register finds a gyroscope.
     */
    public Sensor getSensor() {
        return mSensor;
    }


    /**
     * 陀螺仪数据回调
     */
    public interface OnShakeListener {
        void onSensorChanged(SensorEvent sensorEvent);
    }
}
