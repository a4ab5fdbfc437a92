/*
 * Stores each adapter item's view hierarchy state under its item id, and makes the whole map
 * parcelable so it can be written out and rebuilt. save and resotre both key on the holder's item
 * id and skip holders whose shouldSaveViewState returns false. save reuses or creates a ViewState
 * and lets the item view fill it; resotre hands the stored one back to the view. Each ViewState is
 * a sparse array from view id to Parcelable, written as a count, a key array and a value array,
 * and the map is written as a count followed by id and state pairs.
 */
package com.cydetec.recyclerview.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 itemId 保存 ViewHolder 的视图状态
 */
public class ViewHolderState extends HashMap<Long, ViewHolderState.ViewState> implements Parcelable {

    public ViewHolderState() {
        super();
    }

    public ViewHolderState(int capacity) {
        super(capacity);
    }

    public void save(OrdinaryAdapter.ViewHolder vh) {
        if (vh != null && vh.shouldSaveViewState()) {
            // An existing state for the id is refilled rather than replaced, so entries saved
            // earlier under view ids absent this time stay in it.
            ViewHolderState.ViewState vs = get(vh.getItemId());
            if (vs == null) {
                vs = new ViewHolderState.ViewState();
            }
            vs.save(vh.itemView);
            put(vh.getItemId(), vs);
        }
    }

    public void resotre(OrdinaryAdapter.ViewHolder vh) {
        if (vh != null && vh.shouldSaveViewState()) {
            ViewHolderState.ViewState vs = get(vh.getItemId());
            // With nothing stored for the id, the view is left exactly as it is.
            if (vs != null) {
                vs.restore(vh.itemView);
            }
        }
    }

    public static class ViewState extends SparseArray<Parcelable> implements Parcelable {
        public ViewState() {
            super();
        }

        // 不使用传入的参数，得到空的状态
        public ViewState(int capacity, int[] keys, Parcelable parcelable) {
        }

        /**
         * Used by CREATOR: capacity is also the entry count, so keys and values must hold at least
         * that many elements; with size 2, keys[0]→values[0] and keys[1]→values[1] are put.
         */
        private ViewState(int capacity, int[] keys, Parcelable[] values) {
            super(capacity);
            for (int i = 0; i < capacity; i++) {
                put(keys[i], values[i]);
            }
        }


        public void save(View view) {
            if (view == null) {
                return;
            }
            int id = view.getId();
            view.saveHierarchyState(this);
            // The view's id is read before the hierarchy call and written back after it, so the
            // view ends with the id it had.
            view.setId(id);
        }

        public void restore(View view) {
            if (view == null) {
                return;
            }
            int id = view.getId();
            view.restoreHierarchyState(this);
            view.setId(id);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            int size = size();
            int[] keys = new int[size];
            Parcelable[] values = new Parcelable[size];
            // Keys and values are copied into parallel arrays in the sparse array's key order, and
            // the creator reads them back in the same order: count, keys, values.
            for (int i = 0; i < size; ++i) {
                keys[i] = keyAt(i);
                values[i] = valueAt(i);
            }
            dest.writeInt(size);
            dest.writeIntArray(keys);
            dest.writeParcelableArray(values, flags);
        }

        public static final Parcelable.Creator<ViewState> CREATOR = new Parcelable.ClassLoaderCreator<ViewState>() {
            @Override
            public ViewState createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public ViewState createFromParcel(Parcel source, ClassLoader loader) {
                int size = source.readInt();
                int[] keys = new int[size];
                // Parcel.readIntArray needs the array length to match the written one, which is
                // why keys is sized from the count read just before.
                source.readIntArray(keys);
                Parcelable[] values = source.readParcelableArray(loader);
                return new ViewState(size, keys, values);
            }

            @Override
            public ViewState[] newArray(int size) {
                return new ViewState[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(size());
        for (Map.Entry<Long, ViewState> e : entrySet()) {
            dest.writeLong(e.getKey());
            dest.writeParcelable(e.getValue(), 0);
        }
    }

    public static final Creator<ViewHolderState> CREATOR = new ClassLoaderCreator<ViewHolderState>() {
        @Override
        public ViewHolderState createFromParcel(Parcel in) {
            return null;
        }

        @Override
        public ViewHolderState createFromParcel(Parcel in, ClassLoader loader) {
            int size = in.readInt();
            // The map is pre-sized to the written entry count; each pair is read back as a long
            // key followed by a nested ViewState.
            ViewHolderState bundle = new ViewHolderState(size);
            for (int i = 0; i < size; i++) {
                long key = in.readLong();
                ViewState state = in.readParcelable(ViewState.class.getClassLoader());
                bundle.put(key, state);
            }
            return bundle;
        }

        @Override
        public ViewHolderState[] newArray(int size) {
            return new ViewHolderState[size];
        }
    };
}
