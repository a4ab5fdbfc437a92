/*
 * Each show() builds a new bottom SafeDialog from the two-wheel layout. The left wheel lists the
 * wrapper's group names, and the right wheel lists the child names of the selected group, looked
 * up through childrenOf. Changing the group refills the children and selects the first. Confirm
 * hands the listener a new two-element array of the selected indexes and closes the dialog; cancel
 * just closes it.
 */
package com.cydetec.alliance.common.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.view.WheelView;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;

import java.util.Collections;
import java.util.List;

/**
 * Bottom dialog with two linked wheels (group and child) over a {@link WheelDataWrapper}; confirm
 * reports the two selected indexes.
 */
public class WheelChooseDialog {

    private final Activity mActivity;
    private final WheelDataWrapper<?> mData;
    private final String mTitle;
    /**
     * Defaults to the first group and its first child.
     */
    private int[] mSelectOptions = new int[]{0, 0};
    private OnOptionsSelectListener mListener;

    public WheelChooseDialog(Activity activity, WheelDataWrapper<?> data, String title) {
        mActivity = activity;
        mData = data;
        mTitle = title;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    /**
     * Initial group and child index; null keeps the first entries.
     */
    public void setSelectOptions(int[] selectOptions) {
        if (selectOptions != null && selectOptions.length >= 2) {
            // The array is stored as given, not copied. An array shorter than two, such as {3}, is
            // ignored and the previous selection stays.
            mSelectOptions = selectOptions;
        }
    }

    public void show() {
        final SafeDialog dialog = new SafeDialog(mActivity, R.style.dialog_at_bottom);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.double_list_picker_dialog, null);
        ((TextView) view.findViewById(R.id.title)).setText(mTitle);

        final List<String> groups = mData.getGroupViewList();
        final List<List<String>> children = mData.getChildViewList();
        final WheelView left = (WheelView) view.findViewById(R.id.wheelview_left);
        final WheelView right = (WheelView) view.findViewById(R.id.wheelview_right);
        left.setItems(groups);
        left.setSeletion(mSelectOptions[0]);
        // Reads the group back from the left wheel, so the child list belongs to the group shown.
        right.setItems(childrenOf(children, left.getSeletedIndex()));
        right.setSeletion(mSelectOptions[1]);
        left.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                right.setItems(childrenOf(children, selectedIndex));
                // The previous child index may not exist in the new group, so the child resets to
                // the first entry.
                right.setSeletion(0);
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel calls no listener; the listener hears only confirmed choices.
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onOptionsSelect(new int[]{left.getSeletedIndex(), right.getSeletedIndex()});
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        DialogUtils.layoutDialogAtBottom(dialog);
    }

    private static List<String> childrenOf(List<List<String>> children, int group) {
        // Any missing piece yields an empty list rather than an error, such as group 5 when only 3
        // child lists exist, or a null list for the group.
        if (children == null || group < 0 || group >= children.size() || children.get(group) == null) {
            return Collections.emptyList();
        }
        return children.get(group);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int[] select);
    }
}
