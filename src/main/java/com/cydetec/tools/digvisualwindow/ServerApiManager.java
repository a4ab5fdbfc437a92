package com.cydetec.tools.digvisualwindow;

import android.os.Handler;
import android.os.Looper;

import com.cydetec.httpservice.RetrofitClient;
import com.cydetec.httpservice.config.SpecialRetrofitConfig;
import com.cydetec.tools.digvisualwindow.model.MetaDataInfoBean;

import java.util.concurrent.Executor;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The analytics (big data) server of the event window: event meta data and the QR code login of
 * the visual tracking tool. Its host is the server setting.
 */
public class ServerApiManager {

    private static final ServerApiManager sInstance = new ServerApiManager();

    private BigDataApi mBigDataApi;

    private ServerApiManager() {
    }

    public static ServerApiManager getInstance() {
        return sInstance;
    }

    public synchronized BigDataApi getBigDataApi() {
        if (mBigDataApi == null) {
            // answers reach the callbacks on the main thread, as Retrofit does on a device
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            mBigDataApi = RetrofitClient.createRetrofit("dig_visual_window", new SpecialRetrofitConfig())
                    .newBuilder()
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build()
                    .create(BigDataApi.class);
        }
        return mBigDataApi;
    }

    public interface BigDataApi {

        /** all events mapped to a page (pid, uicode) */
        @POST("dig/visual/findEventsMappingByPage")
        Call<MetaDataInfoBean> findEventsMappingByPage(@Body RequestBody body);

        /** the meta data (status, descriptions) of one event */
        @POST("dig/visual/findEventMappingMeta")
        Call<MetaDataInfoBean> findEventMappingMeta(@Body RequestBody body);

        /** binds this device to the tracking tool whose QR code was scanned */
        @POST("dig/visual/scanQR")
        Call<Object> scanQR(@Body RequestBody body);
    }
}
