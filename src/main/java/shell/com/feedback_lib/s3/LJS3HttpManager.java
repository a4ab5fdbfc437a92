/*
 * Lazily created singleton around one LJS3Api built with a fixed configuration. It offers an async
 * PNG pre-upload, a sync pre-upload with caller-chosen name and MIME type, and a sync upload that
 * is always sent as image/png.
 */
package shell.com.feedback_lib.s3;

import android.support.annotation.NonNull;

import com.ke.httpserver.s3file.LJS3Api;
import com.ke.httpserver.s3file.LJS3ConfigApi;
import com.ke.httpserver.s3file.LJS3PreUploadCallback;
import com.ke.httpserver.s3file.LJS3PreUploadRespBean;

import okhttp3.MediaType;

import retrofit2.Response;

public class LJS3HttpManager {
    /**
     * volatile is needed for the double-checked locking below, so other threads never see a partly
     * built instance.
     */
    private static volatile LJS3HttpManager mSelf;
    private LJS3Api mLJS3Api;

    public static final String S3_PROJECT = "helpDesk";
    public static final String S3_AK = "YOUR_S3_ACCESS_KEY";
    public static final String S3_SK = "YOUR_S3_SECRET_KEY";

    private LJS3HttpManager() {
        // The config gives the key constants as credentials and turns debug mode off.
        mLJS3Api = new LJS3Api(new LJS3ConfigApi() {

            @NonNull
            @Override
            public String getProject() {
                return null;
            }

            @Override
            public boolean isDebug() {
                return false;
            }

            @NonNull
            @Override
            public String getAK() {
                return S3_AK;
            }

            @NonNull
            @Override
            public String getSK() {
                return S3_SK;
            }
        });
    }

    public static LJS3HttpManager getInstance() {
        // The first null check avoids locking once the instance exists. The second check, inside
        // the lock, stops two threads that both passed the first check from each creating an
        // instance.
        if (mSelf == null) {
            synchronized (LJS3HttpManager.class) {
                if (mSelf == null) {
                    mSelf = new LJS3HttpManager();
                }
            }
        }
        return mSelf;
    }

    //---------------------s3图片预上传-------------
    public void imagePreload(String fileName, LJS3PreUploadCallback callback) {
        // If no API object exists, this call does nothing and the callback is never called.
        if (null == mLJS3Api) {
            return;
        }
        // The extension and MIME type are fixed to PNG, whatever fileName holds.
        mLJS3Api.preUpload(fileName, "png", "image/png", callback);
    }

    public Response<LJS3PreUploadRespBean> syncPreUpload(String fileKey, String nodeName, String mimeType) {
        // A null result means either that there is no API object or whatever the API returns, so
        // callers must handle null.
        if (null == mLJS3Api) {
            return null;
        }
        return mLJS3Api.syncPreUpload(fileKey, nodeName, mimeType);
    }

    //---------------------s3图片上传-------------
    public String syncUploadFile(String objectUrl, String fileName) {
        if (null == mLJS3Api) {
            return null;
        }

        // Every upload is labelled image/png, so the bytes at fileName should be PNG data.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
        return mLJS3Api.syncUploadFileWithFile(MEDIA_TYPE_PNG, objectUrl, fileName);
    }
}
