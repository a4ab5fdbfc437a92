/*
 * Downloads a document whose URL arrives in the "url" extra and hands it to another app for
 * viewing. onCreate reads the URL and derives a MIME type from its extension, and only when both
 * are present builds a FileDownloadTask; otherwise it finishes at once, with a toast when the
 * format is unsupported. A progress bar is shown while the task runs. The completion callback
 * stores the path, launches an ACTION_VIEW intent and finishes, while the error callback shows a
 * failure toast and finishes. onDestroy cancels the task whenever one was created.
 */
package com.cydetec.link.platform.download;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.link.platform.R;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.io.File;

public class FilePreviewActivity extends BaseActivity {

    /**
     * Compared exactly against the text after the URL's last dot, so matching is case-sensitive
     * and only these four suffixes are recognised.
     */
    private static final String TYPE_PDF = "pdf";
    private static final String TYPE_WORD = "doc";
    private static final String TYPE_ZIP = "zip";
    private static final String TYPE_EXCEL = "xls";

    /**
     * Used as the Intent data type so the system looks for a viewer of that document kind.
     */
    private static final String MIMETYPE_PDF = "application/pdf";
    private static final String MIMETYPE_WORD = "application/msword";
    private static final String MIMETYPE_ZIP = "application/zip";
    private static final String MIMETYPE_EXCEL = "application/vnd.ms-excel";

    private MyProgressBar mProgressBar;

    private String mDownloadUrl;
    private String mType;
    private String mFilePath;
    private FileDownloadTask mDownloadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentContent();
        initProgressBar();
        // A null task means the URL was empty or its type unsupported; the activity closes before
        // any progress bar is shown.
        mDownloadTask = getDownloadTask();
        if (mDownloadTask == null) {
            finish();
            return;
        }
        startTask();
    }

    private void getIntentContent() {
        Intent intent = getIntent();
        if (intent != null) {
            mDownloadUrl = intent.getStringExtra("url");
        }
    }

    private void initProgressBar() {
        mProgressBar = new MyProgressBar(this);
    }

    private FileDownloadTask getDownloadTask() {
        if (TextUtils.isEmpty(mDownloadUrl)) {
            return null;
        }
        // mType is kept because startThirdPartyApp later uses it as the Intent type.
        mType = getMimeType();
        if (TextUtils.isEmpty(mType)) {
            ToastUtilWrapper.toast(getString(R.string.pl_format_not_support));
            return null;
        }
        return new FileDownloadTask(this, mDownloadUrl, new FileDownloadTask.DownloadCallback() {
            @Override
            public void onCompleted(BaseDownloadTask task, String path) {
                mProgressBar.dismiss();
                // startThirdPartyApp reads this field, so it has to be set before the call below.
                mFilePath = path;
                ToastUtilWrapper.toast(R.string.pl_download_completed);
                startThirdPartyApp();
                finish();
            }

            @Override
            public void onError(BaseDownloadTask task, Throwable e) {
                mProgressBar.dismiss();
                ToastUtilWrapper.toast(R.string.pl_download_failed);
                finish();
            }
        });
    }

    private void startThirdPartyApp() {
        // Both values are required: the type selects the viewer and the path names the file; if
        // either is empty nothing is launched.
        if (!TextUtils.isEmpty(mType) && !TextUtils.isEmpty(mFilePath)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkUri = FileProvider.getUriForFile(LibConfig.getContext(),
                        LibConfig.getContext().getPackageName() + ".fileProvider", new File(mFilePath));
                intent.setDataAndType(apkUri, mType);
            } else {
                // Below API 24 the plain file URI is passed directly.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(new File(mFilePath)), mType);
            }
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtilWrapper.toast(getString(R.string.pl_no_application_found));
            }
        }
    }

    private String getMimeType() {
        if (TextUtils.isEmpty(mDownloadUrl)) {
            return null;
        }
        // The suffix is everything after the last dot: for .../report.pdf it is pdf, for
        // report.pdf?v=2 it is pdf?v=2 and falls to the default; with no dot lastIndexOf gives -1,
        // index 0, and the whole URL is compared.
        int index = mDownloadUrl.lastIndexOf(".") + 1;
        String suffix = mDownloadUrl.substring(index);
        String type;
        switch (suffix) {
            case TYPE_PDF:
                type = MIMETYPE_PDF;
                break;
            case TYPE_WORD:
                type = MIMETYPE_WORD;
                break;
            case TYPE_ZIP:
                type = MIMETYPE_ZIP;
                break;
            case TYPE_EXCEL:
                type = MIMETYPE_EXCEL;
                break;
            default:
                // An empty string marks an unsupported type; getDownloadTask tests it with
                // TextUtils.isEmpty, which treats empty and null alike.
                type = "";
                break;
        }
        return type;
    }

    private void startTask() {
        if (mProgressBar != null) {
            mProgressBar.show();
        }
        if (mDownloadTask != null) {
            mDownloadTask.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also runs after success or error, since both callbacks call finish(); cancel() pauses
        // the recorded id and requests the service unbind.
        if (mDownloadTask != null) {
            mDownloadTask.cancel();
        }
    }
}
