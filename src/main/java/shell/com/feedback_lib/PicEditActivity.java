/*
 * Lets the user draw on the picture at png_path and writes the drawing back over that same file.
 * Saving returns RESULT_OK so the preview reloads the file. Sending saves first and then uploads
 * through FeedbackPresenter, and cancel leaves the default result so the preview keeps its image.
 */
package shell.com.feedback_lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ke.ljplugin.loader.a.PluginActivity;
import com.cydetec.common.utils.base.BitmapUtil;

import java.util.concurrent.Callable;

import shell.com.feedback_lib.view.DrawingImageView;

public class PicEditActivity extends PluginActivity {

    private DrawingImageView mDrawingPic;
    private FeedbackPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.
                FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_edit);
        mDrawingPic = (DrawingImageView) findViewById(R.id.iv_edit_picture);
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("png_path"));
        mDrawingPic.setImageBitmap(bitmap);
        mPresenter = new FeedbackPresenter(this);
    }

    /**
     * No result is set, so the preview's onActivityResult matches neither of its cases.
     */
    public void doCancel(View view) {
        finish();
    }

    public void doRedo(View view) {
        mDrawingPic.redo();
    }

    public void doSave(View view) {
        if (save()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The Callable runs at once on the calling thread. Any exception from rendering or writing is
     * logged and turned into false, so doSave and doSend then do nothing further.
     */
    public boolean save() {
        Callable<Boolean> cb = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Utils.bitmapToFile(BitmapUtil.getBitmapFromView(mDrawingPic), getIntent().getStringExtra("png_path"));
                return true;
            }
        };

        try {
            return cb.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void doSend(View view) {
        if (save()) {
            mPresenter.sendDataToS3();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter = null;
    }
}
