/*
 * Builds a dialog in code that lets the user check grouped CustomerOptions. The setters store the
 * title, the list and the callback, and show builds one box per group followed by one indented box
 * per child, each seeded from the current isChecked flags. The boxes are kept in lists that follow
 * the index order of the data. On confirm, applyChecks walks both lists by the same indexes to
 * copy the box states back into the options before the callback runs. Cancel calls the callback
 * and closes without touching the options.
 */
package com.cydetec.link.customer.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-level multiple choice: each option is a group whose children are checked one by one; a
 * group box checks or clears all its children. The options' isChecked flags change only on
 * confirm; cancel leaves them as they were.
 */
public class DoubleCheckBoxPickerDialogBuilder {
    private final Context mContext;
    private String mTitle;
    /**
     * This is the caller's own list: confirm writes the flags straight into its objects. The list
     * must keep its size and order while the dialog is open, because the boxes are matched to it
     * by index.
     */
    private List<CustomerOptions> mData;
    private DoubleCheckBoxPickerCallback mCallback;

    public DoubleCheckBoxPickerDialogBuilder(Context context) {
        mContext = context;
    }

    /**
     * Each setter returns the builder, so the calls can be chained before show.
     */
    public DoubleCheckBoxPickerDialogBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    public DoubleCheckBoxPickerDialogBuilder setData(List<CustomerOptions> data) {
        mData = data;
        return this;
    }

    public DoubleCheckBoxPickerDialogBuilder setCallback(DoubleCheckBoxPickerCallback callback) {
        mCallback = callback;
        return this;
    }

    public void show() {
        // Each call to show builds a new dialog and new boxes from the options' flags at that
        // moment.
        final Dialog dialog = new Dialog(mContext);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = UIUtils.dip2px(mContext, 16);
        root.setPadding(padding, padding, padding, padding);
        if (!TextUtils.isEmpty(mTitle)) {
            TextView title = new TextView(mContext);
            title.setText(mTitle);
            root.addView(title);
        }

        LinearLayout list = new LinearLayout(mContext);
        list.setOrientation(LinearLayout.VERTICAL);
        // groupBoxes.get(i) and childBoxes.get(i) belong to mData.get(i); a group without children
        // gets an empty list in that slot.
        final List<CheckBox> groupBoxes = new ArrayList<>();
        final List<List<CheckBox>> childBoxes = new ArrayList<>();
        if (mData != null) {
            for (CustomerOptions group : mData) {
                final CheckBox groupBox = new CheckBox(mContext);
                groupBox.setText(group.name);
                groupBox.setChecked(group.isChecked);
                list.addView(groupBox);
                final List<CheckBox> children = new ArrayList<>();
                if (CollectionUtil.isNotEmpty(group.children)) {
                    for (CustomerOptions child : group.children) {
                        CheckBox childBox = new CheckBox(mContext);
                        childBox.setText(child.name);
                        childBox.setChecked(child.isChecked);
                        // Children are indented by twice the padding, 32 dp converted to pixels.
                        childBox.setPadding(padding * 2, 0, 0, 0);
                        list.addView(childBox);
                        children.add(childBox);
                    }
                }
                // The box has already toggled when this runs, so every child follows the group's
                // new state; clicking a child never changes the group box.
                groupBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        for (CheckBox box : children) {
                            box.setChecked(groupBox.isChecked());
                        }
                    }
                });
                groupBoxes.add(groupBox);
                childBoxes.add(children);
            }
        }
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.addView(list);
        // A height of 0 with weight 1 gives the scroll view the height left after the title and
        // the buttons.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(mContext);
        Button cancel = new Button(mContext);
        cancel.setText(R.string.cancel);
        Button confirm = new Button(mContext);
        confirm.setText(R.string.sure);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Cancel reports to the callback and closes; the options keep the flags they had
                // before the dialog opened.
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // The flags are written before onConfirm, so the callback reads the new choice.
                applyChecks(groupBoxes, childBoxes);
                if (mCallback != null) {
                    mCallback.onConfirm();
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * A group counts as checked when it was checked before or any child is checked now, so that a
     * child cleared in a checked group is taken away by the caller.
     */
    private void applyChecks(List<CheckBox> groupBoxes, List<List<CheckBox>> childBoxes) {
        if (mData == null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            CustomerOptions group = mData.get(i);
            boolean anyChild = false;
            List<CheckBox> children = childBoxes.get(i);
            for (int j = 0; j < children.size(); j++) {
                boolean checked = children.get(j).isChecked();
                // childBoxes was built from group.children in the same order, so index j matches
                // as long as the data is unchanged since show.
                group.children.get(j).isChecked = checked;
                anyChild |= checked;
            }
            // A group with no children takes the state of its own box. For a group with children:
            // an unchecked group in which the user checks child A ends checked; a checked group
            // whose children are all cleared stays checked with every child false; an unchecked
            // group whose box is ticked and whose children are then all cleared stays unchecked.
            group.isChecked = children.isEmpty() ? groupBoxes.get(i).isChecked() : (group.isChecked || anyChild);
        }
    }

    /**
     * Both methods run before the dialog is dismissed; onConfirm runs after the flags have been
     * written.
     */
    public interface DoubleCheckBoxPickerCallback {
        void onConfirm();

        void onCancel();
    }
}
