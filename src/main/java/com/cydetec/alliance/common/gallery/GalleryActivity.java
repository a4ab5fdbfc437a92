/*
 * Shows the device's pictures in a four-column grid and returns the ones the user picks. The
 * picture list is built on an IO thread by querying the media store, newest first, and dropping
 * files that are missing, too large or of a type not allowed. It is then handed to the adapter on
 * the main thread. Taps come back through onItemClick. In single-pick mode a tap returns at once;
 * in multi-pick mode each tap toggles the picture in mSelected, and the title bar's confirm button
 * returns the list.
 */
package com.cydetec.alliance.common.gallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.model.ImageItem;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Picks pictures from the device's gallery, newest first. Extras: "data" the most pictures to pick
 * (default 1; with 1 a tap picks and returns), "typeLimit" the file extensions allowed,
 * "maxSize" the largest file in MB. The result's extra "data" is the ArrayList of picked
 * {@link ImageItem}s.
 */
public class GalleryActivity extends BaseActivity implements GalleryImageAdapter.Callback {

    /**
     * The same key carries the most pictures to pick on the way in and the ArrayList of picked
     * items in the result.
     */
    public static final String KEY_DATA = "data";
    public static final String KEY_TYPE_LIMIT = "typeLimit";
    public static final String KEY_MAX_SIZE = "maxSize";

    private int mMaxCount;
    /**
     * Holds the same ImageItem objects the adapter shows, in tap order, so an item's selected flag
     * and its membership here change together.
     */
    private final ArrayList<ImageItem> mSelected = new ArrayList<>();
    private GalleryImageAdapter mAdapter;
    private LinkTitleBar mTitleBar;

    public static void startActivityForResult(Activity activity, int maxCount, int requestCode) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra(KEY_DATA, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, int maxCount, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), GalleryActivity.class);
        intent.putExtra(KEY_DATA, maxCount);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base activity already called finish during super.onCreate, no views are built and
        // no query starts.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_gallery);
        // A missing, zero or negative extra becomes 1, which turns on single-pick mode; for
        // example, an extra of 0 gives 1.
        mMaxCount = Math.max(1, getIntent().getIntExtra(KEY_DATA, 1));
        final List<String> typeLimit = getIntent().getStringArrayListExtra(KEY_TYPE_LIMIT);
        // Converts MB to bytes in long arithmetic, e.g. 5 becomes 5 * 1024 * 1024 = 5242880; a
        // missing extra gives 0, which the size check treats as no limit.
        final long maxBytes = getIntent().getIntExtra(KEY_MAX_SIZE, 0) * 1024L * 1024L;

        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitleText(getString(R.string.select_picture));
        // Only multi-pick mode gets a confirm button, because single-pick mode returns from
        // onItemClick.
        if (mMaxCount > 1) {
            mTitleBar.setRightView(0, getString(R.string.sure));
            mTitleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithResult();
                }
            });
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new GalleryImageAdapter(this);
        mAdapter.setCallback(this);
        recyclerView.setAdapter(mAdapter);

        // The adapter itself is the subscriber and receives the finished list on the main thread.
        Observable.fromCallable(new Callable<List<ImageItem>>() {
            @Override
            public List<ImageItem> call() {
                return queryImages(typeLimit, maxBytes);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mAdapter);
    }

    private List<ImageItem> queryImages(List<String> typeLimit, long maxBytes) {
        List<ImageItem> items = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor gives an empty grid instead of an error.
        if (cursor == null) {
            return items;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                long size = cursor.getLong(1);
                // Media store rows can outlive their files, so a row is kept only if its path is
                // non-empty and the file still exists.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    continue;
                }
                if (maxBytes > 0 && size > maxBytes) {
                    continue;
                }
                if (typeLimit != null && !typeLimit.isEmpty()) {
                    int dot = path.lastIndexOf('.');
                    // The extension is upper-cased with Locale.US, so typeLimit entries must be
                    // upper case: "/a/b.jpg" gives "JPG". A path with no dot gives "".
                    String ext = dot < 0 ? "" : path.substring(dot + 1).toUpperCase(Locale.US);
                    if (!typeLimit.contains(ext)) {
                        continue;
                    }
                }
                ImageItem item = new ImageItem();
                item.setImagePath(path);
                items.add(item);
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        return items;
    }

    @Override
    public void onItemClick(int position, ImageItem imageItem) {
        // Single-pick mode replaces any earlier pick and returns at once.
        if (mMaxCount == 1) {
            mSelected.clear();
            mSelected.add(imageItem);
            finishWithResult();
            return;
        }
        if (imageItem.isSelected()) {
            imageItem.setSelected(false);
            mSelected.remove(imageItem);
        } else if (mSelected.size() >= mMaxCount) {
            ToastUtilWrapper.toast(getString(R.string.select_picture_max, mMaxCount));
            return;
        } else {
            imageItem.setSelected(true);
            mSelected.add(imageItem);
        }
        // The payload lets the adapter redraw only the selection state of that cell.
        mAdapter.notifyItemChanged(position, GalleryImageAdapter.CHANGE_SELETED_STATUS);
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // An empty list is returned if the user confirms with nothing picked.
        data.putExtra(KEY_DATA, mSelected);
        setResult(RESULT_OK, data);
        finish();
    }
}
