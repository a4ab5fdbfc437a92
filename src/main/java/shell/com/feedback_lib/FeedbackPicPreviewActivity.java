/*
 * Shows the captured picture named by the png_path extra. The user can cancel, save a copy to the
 * public Pictures folder, annotate the picture in PicEditActivity or upload it through
 * FeedbackPresenter. Editing overwrites the same file, so a successful edit just reloads that
 * path.
 */
package shell.com.feedback_lib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.ke.ljplugin.loader.a.PluginActivity;
import com.cydetec.common.utils.base.BitmapUtil;

import java.io.File;

public class FeedbackPicPreviewActivity extends PluginActivity {

    private ImageView mScreenCapture;
    private FeedbackPresenter mPresenter;
    public static final String CACHE_DIR_NAME = "sinan_feedback/";

    public static final int REQUEST_PIC_EDIT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.
                FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_feedback_pic_preview);
        mScreenCapture = (ImageView) findViewById(R.id.iv_picture);
        String pngPath = getIntent().getStringExtra("png_path");
        if (!TextUtils.isEmpty(pngPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(pngPath);
            mScreenCapture.setImageBitmap(bitmap);
            // The presenter is built only when a path is given.
            mPresenter = new FeedbackPresenter(this);
        }
    }

    public void doBack(View v) {
        finish();
        FeedbackManager.getInstance().cancelFeedback();
    }

    public void doSave(View v) {
        File picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!picDir.exists()) {
            picDir.mkdir();
        }

        BitmapDrawable bitmapDrawable = (BitmapDrawable) mScreenCapture.getDrawable();
        // A mutable ARGB_8888 copy is handed to BitmapUtil, leaving the displayed bitmap
        // untouched.
        Bitmap bitmap = bitmapDrawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        String picName = "sinan_feedback_" + System.currentTimeMillis() + ".png";
        BitmapUtil.saveBitmapToFile(picDir.getAbsolutePath() + File.separator + CACHE_DIR_NAME, picName,
                bitmap, 1024 * 3);
        // Built the same way as the directory and name passed above, so the media scanner is
        // pointed at the file just written.
        String savePath = picDir.getAbsolutePath() + File.separator + CACHE_DIR_NAME + picName;
        Toast.makeText(this, "图片已经保存到本地相册", Toast.LENGTH_SHORT).show();
        //通知系统图库更新
        MediaScannerConnection.scanFile(this,
                new String[]{savePath},
                new String[]{"image/png"}, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back and doBack both tell the caller that feedback was cancelled.
        FeedbackManager.getInstance().cancelFeedback();
    }


    public void doSend(View v) {
        mPresenter.sendDataToS3();
    }

    /**
     * The editor gets the same path and writes its result back there.
     */
    public void doDraw(View v) {
        Intent intent = new Intent(this, PicEditActivity.class);
        intent.putExtra("png_path", getIntent().getStringExtra("png_path"));
        startActivityForResult(intent, REQUEST_PIC_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK comes from PicEditActivity's save, which rewrote the file at png_path.
        if (resultCode == RESULT_OK) {
            Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("png_path"));
            mScreenCapture.setImageBitmap(bitmap);
        } else if (resultCode == REQUEST_PIC_EDIT) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter = null;
    }
}
