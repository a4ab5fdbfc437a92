/*
 * Adapts the generic wheel to a list of strings. setItems wraps each string in a model, and the
 * select listener maps the wheel's position back to the stored string.
 */
package com.cydetec.common.kepage.commonfilter.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cydetec.common.dialog.Value;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker wheel of plain strings for the filter dialogs: the string rows of a
 * {@link com.cydetec.common.widget.WheelView}, reporting the selected index and string.
 */
public class WheelView extends com.cydetec.common.widget.WheelView<com.cydetec.common.widget.WheelView.Model> {

    private final List<String> mItems = new ArrayList<>();
    private OnWheelViewListener mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Positions outside the stored strings are not reported.
        setOnSelectListener(new OnSelectListener() {
            @Override
            public void onSelect(Model model, int position) {
                if (mListener != null && position >= 0 && position < mItems.size()) {
                    mListener.onSelected(position, mItems.get(position));
                }
            }
        });
    }

    public void setItems(List<String> items) {
        // mItems is kept in step with the models so one position indexes both; null stores no
        // strings and passes an empty model list.
        mItems.clear();
        List<Model> models = new ArrayList<>();
        if (items != null) {
            mItems.addAll(items);
            for (String item : items) {
                // Each string serves as both parts of the Value.
                models.add(new ModelWrapper(new Value<>(item, item)));
            }
        }
        addModels(models);
    }

    public void setSeletion(int position) {
        setSelectedIndex(position);
    }

    public int getSeletedIndex() {
        return getSelectedIndex();
    }

    public String getSeletedItem() {
        int index = getSelectedIndex();
        // An index outside the items gives null, for example whenever no items are set.
        return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
