/*
 * Builds and shows a bottom-anchored list dialog. The setters store a title, the item strings, an
 * item listener and the outside-touch flag, and each call to show() reads those fields to build a
 * fresh dialog. Tapping a row reports its position to the listener and then dismisses the dialog,
 * while the cancel view only dismisses. Setters should be called before show(), because later
 * changes don't reach a dialog that is already showing.
 */
package com.cydetec.link.house.detail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class HouseAddTypeSelectDialogBuilder {

    private Context mContext;
    private String mTitle;
    private List<String> mItemList;
    private HouseAddTypeSelectDialogBuilder.OnItemClickListener mOnItemClickListener;
    /**
     * Defaults to true, so a touch outside the dialog cancels it unless the caller turns this off.
     */
    private boolean mCanceledOnTouchOutside = true;

    public HouseAddTypeSelectDialogBuilder(Context context) {
        mContext = context;
    }

    public HouseAddTypeSelectDialogBuilder setTitle(String title){
        mTitle = title;
        return this;
    }

    public HouseAddTypeSelectDialogBuilder setItem(List<String> itemList){
        mItemList = itemList;
        return this;
    }

    public HouseAddTypeSelectDialogBuilder setOnItemClickListener(final HouseAddTypeSelectDialogBuilder.OnItemClickListener listener){
        mOnItemClickListener = listener;
        return this;
    }

    public HouseAddTypeSelectDialogBuilder setCancelOnTouchOutside(boolean cancelOnTouchOutside){
        mCanceledOnTouchOutside = cancelOnTouchOutside;
        return this;
    }

    /**
     * Receives the zero-based position of the tapped row, which matches its index in the list
     * passed to setItem.
     */
    public interface OnItemClickListener{
        void onItemClick(int which);
    }

    /**
     * A null argument falls back to the constructor's context, and layout inflation and the
     * adapter always use that constructor context.
     */
    public void show(Context context) {
        if (context == null) {
            context = mContext;
        }

        final Dialog dialog = new SafeDialog(context, R.style.dialog_at_bottom_ShowSoftInput);
        View contentView = LayoutInflater.from(mContext)
                .inflate(com.cydetec.link.house.R.layout.house_add_house_type_select_dialog, null);
        // An empty or null title leaves whatever text the layout declares.
        if (!TextUtils.isEmpty(mTitle)) {
            ((TextView) contentView.findViewById(com.cydetec.link.house.R.id.dialog_title_tv)).setText(mTitle);
        }

        contentView.findViewById(com.cydetec.link.house.R.id.dialog_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click counts as handled and the dialog
                // stays open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                dialog.dismiss();
            }
        });

        ListView listView = (ListView) contentView.findViewById(com.cydetec.link.house.R.id.dialog_item_list);
        listView.setAdapter(new ArrayAdapter<String>(mContext,
                com.cydetec.link.house.R.layout.house_add_house_select_dialog_item, mItemList){ });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;
                // The listener runs before dismissal, and with no listener a tap just closes the
                // dialog.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
                dialog.dismiss();
            }
        });

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(contentView, layoutParams);
        dialog.show();
        // This is applied after show(), so the flag from setCancelOnTouchOutside acts on the live
        // dialog.
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        DialogUtils.layoutDialogMatchParent(dialog);
    }
}
