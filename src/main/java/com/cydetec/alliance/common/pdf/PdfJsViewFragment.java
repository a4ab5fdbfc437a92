/*
 * Shows a PDF inside a PdfJsViewer, either by passing the remote url straight to the viewer or,
 * when forwarding or the bottom button is enabled, by first downloading the file into the cache
 * directory on a background task. Arguments read in onCreate decide the mode, onActivityCreated
 * starts loadPdf, and onDestroyView cancels it. The viewer reports back through the
 * OnPdfLoadListener methods. These move the state field between IDLE, LOADING, COMPLETE and ERROR
 * and switch the ProgressLayout between loading, content and error screens. After a download
 * finishes without an exception, the bottom TextView is shown and shares the cached file.
 */
package com.cydetec.alliance.common.pdf;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.storage.StorageUtil;
import com.cydetec.alliance.common.util.FileShareUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.base.util.CustomerErrorUtil;
import com.cydetec.base.util.LogUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * PDF.js加载效果的Fragment
 */
@SuppressWarnings("deprecation")
public class PdfJsViewFragment extends BaseFragment implements OnPdfLoadListener {
    private static final String TAG = PdfJsViewFragment.class.getSimpleName();

    /**
     * state holds one of these four values; loadPdf reads it to skip duplicate requests, and
     * onLoadProcess checks for COMPLETE so it does not finish a load twice.
     */
    private static final int IDLE = 0;  // 就绪，未开始
    private static final int LOADING = 1;  // 正在加载，未完成
    private static final int COMPLETE = 2;  // 加载完成
    private static final int ERROR = 3;  // 加载错误

    private PdfJsViewer pdfView;
    /**
     * Created only in download mode and stays null when the viewer loads the url directly, which
     * cancelLoad allows for.
     */
    private DownloadPdfTask pdfLoadTask;
    private String url;

    private int state = IDLE;
    /**
     * Only set and read through its accessors; nothing in this class changes it.
     */
    private boolean isFirstLoading = true;
    private boolean mForward;
    private boolean mShowBottomBtn;
    /**
     * Cache file that the download writes and the share button reads; computed in onCreate only
     * when mForward or mShowBottomBtn is set, the same condition that guards every use of it.
     */
    private String mPdfPath;
    private OnPdfLoadingStateListener mOnPdfLoadingStateListener;
    private ProgressLayout mProgressLayout;
    private TextView mTvForward;
    private String mBottomText;
    /**
     * Shares the downloaded file as application/pdf, or shows a toast when the cache file does not
     * exist.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When the analytics bridge returns 1 the click is treated as handled and nothing else
            // runs.
            if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                return;
            }
            File mFile = new File(mPdfPath);
            if (mFile.exists()) {
                //文件存在
                FileShareUtil.shareFile(getActivity(), mFile, "application/pdf");
            } else {
                ToastUtilWrapper.toast(getString(R.string.pdf_file_not_exist_tip));
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pdf_js_view;
    }

    @Override
    protected void initView(View rootView) {
        pdfView = (PdfJsViewer) findViewById(R.id.pdfView);
        pdfView.setLoadCallback(this);
        mProgressLayout = (ProgressLayout) rootView.findViewById(R.id.progress_layout);
        mProgressLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // Retries with the stored url; after an error cancelLoad has already reset state
                // to IDLE, so loadPdf does not skip this call as a duplicate.
                loadPdf(url);
            }
        });
        mTvForward = (TextView) findViewById(R.id.forwarding);
        if (!TextUtils.isEmpty(mBottomText)) {
            SensitiveDataMonitor.monitor(mBottomText);
            mTvForward.setText(mBottomText);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("url");
            mForward = arguments.getBoolean("im_forward", false);
            // hiddenbottom defaults to 1, so the bottom button is shown only when the caller
            // passes 0 explicitly.
            mShowBottomBtn = arguments.getInt("hiddenbottom", 1) == 0;
            mBottomText = arguments.getString("shareButtonTitle");
        }
        // Without either flag nothing is downloaded and mPdfPath stays null.
        if (mForward || mShowBottomBtn) {
            mPdfPath = getPdfFilePath(url);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadPdf uses pdfView and mProgressLayout, so it must run after initView has assigned
        // them.
        loadPdf(url);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a running download so its onPostExecute does not touch views that are gone;
        // state also returns to IDLE.
        cancelLoad();
    }

    /**
     * Called by the download task after a download without an exception; mTvForward must already
     * be assigned by initView.
     */
    public void notifyLoadCompleted() {
        if (mForward || mShowBottomBtn) {
            mTvForward.setVisibility(mForward || mShowBottomBtn ? View.VISIBLE : View.GONE);
            mTvForward.setOnClickListener(mListener);
        }
    }

    /**
     * With an empty url it logs, reports and returns. The same url while LOADING or COMPLETE is
     * ignored, and a different url while LOADING cancels the old task first. In every other case,
     * including the same url again after IDLE, a new load starts.
     */
    public void loadPdf(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "skip load, url is empty. url=" + url);
            // The empty screen is shown only when no url was ever stored, so a fragment that
            // already has a url keeps its current screen.
            if (this.url == null) {
                mProgressLayout.showNone();
            }
            CustomerErrorUtil.simpleUpload("loadPdf", "AlliancePlugin/m_common/PdfViewFragment", "url param null",
                    GsonUtils.toJson("url param null"));
            return;
        }
        if (url.equals(this.url) && (state == LOADING || state == COMPLETE)) {
            LogUtil.e(TAG, "skip load, task is loading or already complete. url=" + url);
            return;
        } else if (!url.equals(this.url) && state == LOADING) {
            //其实这种情况不该出现,防御一下
            //如果已经开始加载了，取消当前任务，放弃旧的url，开始新的加载任务
            LogUtil.d(TAG, "cancel running task. url=" + this.url);
            cancelLoad();
        }
        // Once state is LOADING, a repeated call with this url is skipped until the load ends or
        // is cancelled.
        this.url = url;
        state = LOADING;
        mProgressLayout.showLoading();
        // Download mode hides the viewer until DownloadPdfTask finishes and displayPdf shows it
        // again.
        if (mForward || mShowBottomBtn) {
            pdfView.setVisibility(View.GONE);
            pdfLoadTask = new DownloadPdfTask(this, mPdfPath);
            pdfLoadTask.execute(url);
        } else {
            //采用android -> js的页面加载形式
            pdfView.loadPdfUrl(url);
        }
        LogUtil.d(TAG, "load new pdf task, url=" + url);
    }

    /**
     * Runs on error and on view destruction as well, and resetting to IDLE is what lets the next
     * loadPdf with the same url go ahead. cancel(true) may interrupt the download thread, and
     * AsyncTask then calls onCancelled instead of onPostExecute.
     */
    public void cancelLoad() {
        state = IDLE;
        if (pdfLoadTask != null && !pdfLoadTask.isCancelled()) {
            LogUtil.d(TAG, "call cancel load");
            pdfLoadTask.cancel(true);
        }
    }

    /**
     * Makes the viewer visible again and loads the stored url into it.
     */
    private void displayPdf() {
        pdfView.setVisibility(View.VISIBLE);
        pdfView.loadPdfUrl(url);
    }

    public void setOnPdfLoadingStateListener(OnPdfLoadingStateListener onPdfLoadingStateListener) {
        mOnPdfLoadingStateListener = onPdfLoadingStateListener;
    }

    public OnPdfLoadingStateListener getOnPdfLoadingStateListener() {
        return mOnPdfLoadingStateListener;
    }

    public int getState() {
        return state;
    }

    public boolean isFirstLoading() {
        return isFirstLoading;
    }

    public void setFirstLoading(boolean isFirstLoading) {
        this.isFirstLoading = isFirstLoading;
    }

    private String getPdfFilePath(String url) {
        String pdfName = "temp.pdf";
        if (!TextUtils.isEmpty(url)) {
            String[] split = url.split("/");
            pdfName = split[split.length - 1];
            if (pdfName.contains(".pdf")) {
                try {
                    pdfName = pdfName.substring(0, pdfName.indexOf(".pdf") + 4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // PDF缓存至cache目录
        return StorageUtil.getCacheDirectory(getContext()).getAbsolutePath() + File.separator + pdfName;
    }

    @Override
    public void onLoadStart() {
        //do nothing
    }

    @Override
    public void onLoadFinished() {
        // Setting COMPLETE first means a later progress of 100 in onLoadProcess does nothing.
        state = COMPLETE;
        if (TextUtils.isEmpty(pdfView.getTitle())) {
            //如果是第一次加载时，秒开webview可能会导致title为空，如果是那么调用reload
            pdfView.reload();
        }
        mProgressLayout.showContent();
        // The listener is told only while the fragment is visible, so a load that finishes while
        // it is hidden goes unreported.
        if (mOnPdfLoadingStateListener != null && isVisible()) {
            mOnPdfLoadingStateListener.onPdfLoadingComplete();
        }
        LogUtil.d(TAG, "call loadComplete");
    }

    @Override
    public void onLoadError(String error) {
        LogUtil.e(TAG, "Cannot load page ");
        state = ERROR;
        // Only descriptions containing network, in any letter case, get the network error screen;
        // the fixed text PdfJsViewer sends on older platforms gets the generic one.
        if (error.toLowerCase().contains("network")) {
            mProgressLayout.showNetError();
        } else {
            mProgressLayout.showFailed();
        }
        LogUtil.e(TAG, "load page error " + error);
        // cancelLoad sets state back to IDLE, so ERROR does not last past this call and a retry
        // with the same url is allowed.
        cancelLoad();
        if (mOnPdfLoadingStateListener != null && isVisible()) {
            mOnPdfLoadingStateListener.onPdfLoadingError();
        }
    }

    @Override
    public void onLoadProcess(int progress) {
        //若页面加载完成或者加载失败时，不需要在处理了
        if (progress == 100 && state != COMPLETE) {
            // isLoading is what decides here: after an error, state is IDLE rather than COMPLETE,
            // so the first check alone would pass.
            if (mProgressLayout.isLoading()) {
                //加载完成时更新ui--防止onLoadFinished方法回调不回来
                state = COMPLETE;
                if (TextUtils.isEmpty(pdfView.getTitle())) {
                    //如果是第一次加载时，秒开webview可能会导致title为空，如果是那么调用reload
                    pdfView.reload();
                }
                mProgressLayout.showContent();
                if (mOnPdfLoadingStateListener != null && isVisible()) {
                    mOnPdfLoadingStateListener.onPdfLoadingComplete();
                }
                LogUtil.d(TAG, "call loadComplete");
            }
        }
    }

    /**
     * Static, holding the fragment only through a WeakReference, so a pending download does not
     * keep the fragment alive; if the fragment has been collected, onPostExecute does nothing.
     */
    private static class DownloadPdfTask extends AsyncTask<String, Void, InputStream> {

        protected WeakReference<PdfJsViewFragment> mWeakReference;
        private String mPath;
        /**
         * Set on the background thread when an exception escapes the copy, and read in
         * onPostExecute, which AsyncTask runs on the main thread after doInBackground.
         */
        private boolean mFailed;

        public DownloadPdfTask(PdfJsViewFragment fragment, String path) {
            mWeakReference = new WeakReference<>(fragment);
            mPath = path;
        }

        @Override
        protected InputStream doInBackground(String... params) {
            // The stream is written to mPath and closed inside downloadPdf, so the InputStream
            // result is always null and the outcome travels in mFailed.
            downloadPdf(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(InputStream inputSteam) {
            PdfJsViewFragment pdfJsViewFragment = mWeakReference.get();
            if (pdfJsViewFragment != null) {
                pdfJsViewFragment.displayPdf();
                // displayPdf runs either way; only a download without an exception shows the share
                // button.
                if (!mFailed) {
                    pdfJsViewFragment.notifyLoadCompleted();
                }
            }
        }

        /**
         * Streams the response body to mPath in 1024-byte chunks, replacing any existing file,
         * until read returns -1 at the end of the stream.
         */
        public void downloadPdf(String url) {
            FileOutputStream fos = null;
            InputStream inputSteam = null;
            try {
                URL uri = new URL(url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) uri.openConnection();
                httpURLConnection.setDoInput(true);
                // 5000 ms connect timeout; with caches off, each call fetches from the network.
                httpURLConnection.setConnectTimeout(5000);
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setRequestMethod("GET");
                if (httpURLConnection.getResponseCode() != 200) {
                    return;
                } else {
                    inputSteam = httpURLConnection.getInputStream();
                    fos = new FileOutputStream(mPath);
                    int temp;
                    byte[] bytes = new byte[1024];
                    while ((temp = inputSteam.read(bytes)) != -1) {
                        fos.write(bytes, 0, temp);
                    }
                }
            } catch (Exception e) {
                mFailed = true;
                e.printStackTrace();
            } finally {
                // Each close has its own try, so a failure closing the file still lets the input
                // stream close; close errors are ignored.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception e) {
                }
                try {
                    if (inputSteam != null) {
                        inputSteam.close();
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
