package com.cydetec.common.browser.filepreview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.browser.R;
import com.cydetec.common.browser.filepreview.adapter.PdfPageAdapter;
import com.cydetec.common.browser.filepreview.cache.BitmapDiskCache;
import com.cydetec.common.browser.filepreview.layout.ZoomGestureHelper;
import com.cydetec.common.browser.filepreview.layout.ZoomLayoutManager;

import java.io.File;
import java.io.IOException;

/**
 * Renders every page of a PDF into the disk cache in the background, then shows the pages in a
 * zoomable list and hides the progress view.
 */
public class FilePreView extends FrameLayout {
    private PdfRenderer pdfRenderer;
    private PdfPageAdapter pageAdapter;
    private RenderTask renderTask;
    private RecyclerView contentRv;
    private View progressBar;
    private int pageCount;
    private BitmapDiskCache pageList;
    private PdfRenderer.Page curPdfPage;
    private ParcelFileDescriptor parcelFileDescriptor;
    private boolean hasRenderFinish;

    public FilePreView(Context context) {
        this(context, null);
    }

    public FilePreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilePreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_file_view, this);

        contentRv = findViewById(R.id.rv_list);
        progressBar = findViewById(R.id.process_bar);

        ZoomLayoutManager zoomLayoutManager = new ZoomLayoutManager();
        pageList = BitmapDiskCache.getInstance(getContext());
        ZoomGestureHelper.Companion.initScaleGesture(contentRv, zoomLayoutManager);
        ZoomGestureHelper.Companion.initRecyclerViewDoubleTapGesture(contentRv, null);
        // The view cache size is set to 0 so off-screen page views are not held apart from the
        // recycler pool.
        contentRv.setItemViewCacheSize(0);
        contentRv.setLayoutManager(zoomLayoutManager);
    }

    public void openPdf(Uri uri) {
        renderTask = new RenderTask();
        renderTask.execute(uri);
    }

    /**
     * A missing file returns without starting a task, so the progress view stays visible.
     */
    public void openPdf(String path) {
        File out = new File(path);

        if (!out.exists()) {
            return;
        }

        renderTask = new RenderTask();
        renderTask.execute(Uri.fromFile(out));
    }

    /**
     * Opens the first uri read-only and keeps the descriptor in a field so release() can close it.
     * On failure it returns whatever the field already holds, which is null on a first call.
     */
    private ParcelFileDescriptor getFileDescriptorWithUri(Uri... uri) {
        try {
            parcelFileDescriptor = getContext().getContentResolver().openFileDescriptor(uri[0], "r");
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return parcelFileDescriptor;
    }

    public class RenderTask extends AsyncTask<Uri, Void, Boolean> {
        // The task's own renderer until it ends: onPostExecute hands it to the view for release()
        // to close, onCancelled closes it.
        private PdfRenderer renderer;

        @Override
        protected Boolean doInBackground(Uri... uri) {
            try {
                /// get pdf fileDescriptor
                renderer = new PdfRenderer(getFileDescriptorWithUri(uri));
                // Pages are rendered one at a time and each is closed before the next opens,
                // because a PdfRenderer allows only one open page at a time. The cache key is the
                // page index as a string. A cancelled task (release() came) stops before its next
                // page.
                pageCount = renderer.getPageCount();
                for (int i = 0; i < pageCount && !isCancelled(); i++) {
                    final PdfRenderer.Page curPage = renderer.openPage(i);
                    curPdfPage = curPage;
                    Bitmap pageBitmap = Bitmap.createBitmap(curPage.getWidth(), curPage.getHeight(), Bitmap.Config.ARGB_8888);
                    curPage.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    curPage.close();
                    pageList.putBitmap(String.valueOf(i), pageBitmap);
                }
                // Set once the loop ends: after every page is cached, unless the task was cancelled.
                hasRenderFinish = true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            pdfRenderer = renderer;
            // On failure nothing changes here, so the list stays hidden and the progress view
            // stays shown.
            if (success) {
                pageAdapter = new PdfPageAdapter(getContext(), pageList);
                contentRv.setAdapter(pageAdapter);
                pageAdapter.notifyDataSetChanged();
                contentRv.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
            }
        }

        @Override
        protected void onCancelled() {
            // release() came before the task ended; the render has stopped now.
            if (renderer != null) {
                renderer.close();
            }
        }
    }

    /**
     * Closes the current page, cancels the task, closes the renderer of a task that has ended (a
     * task still running closes its own once it stops), closes the descriptor and then clears the
     * shared page cache.
     */
    public void release() {
        try {
            if (curPdfPage != null) {
                curPdfPage.close();
                curPdfPage = null;
            }
        } catch (Exception ignore) {
        }

        // Cancelling with interrupt does not stop doInBackground at once. A loop that is still
        // running keeps its renderer and closes it in onCancelled; pdfRenderer is only set once a
        // task has ended, rendered or failed, so it is closed here.
        if (renderTask != null) {
            renderTask.cancel(true);
            renderTask = null;
        }
        if (pdfRenderer != null) {
            pdfRenderer.close();
            pdfRenderer = null;
        }
        if (parcelFileDescriptor != null) {
            try {
                parcelFileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The cache is a shared instance, so this clears pages for every holder of it.
        pageList.clearCache();
    }

}
