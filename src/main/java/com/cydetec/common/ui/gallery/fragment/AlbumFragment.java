/*
 * Lists the device's images from the media store, newest first, skipping paths whose file no
 * longer exists, and shows them in a grid whose tick marks follow the selection list. Taps go
 * through toggle, which keeps the selection within the mode's rules, refreshes the grid and
 * reports the new count to the listener. The selection lives only in this fragment; backWithResult
 * hands the listener a copy of it. Arguments from newInstance set the max count and the mode, with
 * defaults of 9 and multi-select.
 */
package com.cydetec.common.ui.gallery.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.cydetec.common.R;
import com.cydetec.common.ui.base.BaseFragment;
import com.cydetec.imageloader2.loader.LJImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's photos (newest first) in a grid; tapping a photo selects or unselects it, up to the
 * max count. The host is told of every change and gets the selected paths on backWithResult.
 */
public class AlbumFragment extends BaseFragment {

    private static final String KEY_MAX_COUNT = "maxCount";
    private static final String KEY_MULTI_SELECT = "multiSelect";

    /**
     * Paths in display order; a grid position indexes this list directly.
     */
    private final List<String> mImages = new ArrayList<>();
    /**
     * Selected paths in tap order, each held at most once.
     */
    private final List<String> mSelected = new ArrayList<>();
    private int mMaxCount;
    private boolean mMultiSelect;
    private OnSelectListener mSelectListener;
    private AlbumAdapter mAdapter;

    /**
     * @param titleBar the host's title bar; the host shows its own done button from
     *                 {@link OnSelectListener#onSelectChange(int)}.
     */
    public static AlbumFragment newInstance(int maxCount, boolean multiSelect, View titleBar) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        // Kept in the arguments bundle so the values are read back in onCreate, also when the
        // fragment is recreated.
        bundle.putInt(KEY_MAX_COUNT, maxCount);
        bundle.putBoolean(KEY_MULTI_SELECT, multiSelect);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setSelectListener(OnSelectListener listener) {
        mSelectListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing key falls back to the same 9 and true as missing arguments.
        mMaxCount = args != null ? args.getInt(KEY_MAX_COUNT, 9) : 9;
        mMultiSelect = args == null || args.getBoolean(KEY_MULTI_SELECT, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_album_fragment, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.common_album_grid);
        // The adapter must exist before loadImages runs, since it ends by notifying it.
        mAdapter = new AlbumAdapter(inflater.getContext());
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes mImages, the same list the adapter draws from, so the
                // tapped cell and the path match.
                toggle(mImages.get(position));
            }
        });
        loadImages(inflater.getContext());
        return view;
    }

    private void loadImages(Context context) {
        mImages.clear();
        Cursor cursor = null;
        try {
            // Asks only for the file path column, sorted by DATE_ADDED descending; a null cursor
            // simply yields no rows.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file is gone are dropped so the grid shows no broken cells.
                if (path != null && new File(path).exists()) {
                    mImages.add(path);
                }
            }
        } catch (SecurityException e) {
            // No permission to read the photos: the grid stays empty.
        } finally {
            // The cursor is closed on every path, including after a SecurityException.
            if (cursor != null) {
                cursor.close();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void toggle(String path) {
        // Tapping a selected photo always unselects it, whatever the mode or count.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else {
            // Single-select replaces the old pick, so the max count is never checked there;
            // multi-select refuses a new pick once the count is reached: with max 9 and 9
            // selected, a tenth tap shows the toast and returns without notifying the listener.
            if (!mMultiSelect) {
                mSelected.clear();
            } else if (mSelected.size() >= mMaxCount) {
                Toast.makeText(getContext(), getString(R.string.common_album_max_count, mMaxCount), Toast.LENGTH_SHORT).show();
                return;
            }
            mSelected.add(path);
        }
        mAdapter.notifyDataSetChanged();
        if (mSelectListener != null) {
            mSelectListener.onSelectChange(mSelected.size());
        }
    }

    /**
     * Hands the selected paths to the host.
     */
    public void backWithResult() {
        if (mSelectListener != null) {
            // A copy, so the host can keep or change the list without touching this fragment's
            // selection.
            mSelectListener.onSelect(new ArrayList<>(mSelected));
        }
    }

    /**
     * The album has no inner pages, so back is never consumed here.
     */
    public boolean onBackPress() {
        return false;
    }

    public interface OnSelectListener {
        void onSelect(List<String> mSelectedUrlSet);

        void onSelectChange(int selectCount);
    }

    private class AlbumAdapter extends BaseAdapter {
        private final Context context;

        AlbumAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.common_album_item, parent, false);
            ImageView imageIv = (ImageView) view.findViewById(R.id.common_album_item_iv);
            ImageView checkIv = (ImageView) view.findViewById(R.id.common_album_item_check_iv);
            String path = mImages.get(position);
            LJImageLoader.with(context).file(new File(path)).into(imageIv);
            // The tick follows the selection list on every bind, which is why each toggle notifies
            // the adapter.
            checkIv.setSelected(mSelected.contains(path));
            return view;
        }
    }
}
