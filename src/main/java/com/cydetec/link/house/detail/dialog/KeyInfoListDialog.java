/*
 * Shows a full-width dialog at the bottom of the screen listing a house's keys, one row per
 * KeyInfo. The content view and window attributes are set in the constructor, so the dialog is
 * fully built before show is called. Each row is numbered from 1 and shows orgName and userName;
 * tapping a row opens that key holder's user page through HouseBusUtil, and the close button
 * dismisses the dialog.
 */
package com.cydetec.link.house.detail.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.detail.bean.HouseDetailVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;
import java.util.Locale;

public class KeyInfoListDialog extends SafeDialog {
    /**
     * Read on every bind and every item count; a null list gives zero rows.
     */
    private List<HouseDetailVo.KeyInfo> mKeyInfoList;

    private Context mContext;
    public KeyInfoListDialog(Context context,List<HouseDetailVo.KeyInfo> keyInfoList) {
        super(context, R.style.dialog_at_bottom);
        mContext=context;
        mKeyInfoList=keyInfoList;
        initView(context);
        initWindowPosition();
    }

    /**
     * MATCH_PARENT width with BOTTOM gravity stretches the dialog across the bottom edge; the
     * attributes are written back with setAttributes so the window applies them.
     */
    private void initWindowPosition() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(params);
    }

    private void initView(Context context) {
        // Inflated without a parent and then passed to setContentView, which places it in the
        // dialog's window.
        View view = LayoutInflater.from(context).inflate(R.layout.house_dialog_key_list, null);
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }
                dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_key_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        });
        recyclerView.setAdapter(new KeyListAdapter());
        setContentView(view);
    }

    private class KeyListViewHolder extends RecyclerView.ViewHolder {

        private TextView keyNumber;
        private TextView keyInfo;

        public KeyListViewHolder(View itemView) {
            super(itemView);
            keyNumber = (TextView) itemView.findViewById(R.id.tv_key_number);
            keyInfo = (TextView) itemView.findViewById(R.id.tv_key_info);
        }

    }

    private class KeyListAdapter extends RecyclerView.Adapter<KeyListViewHolder> {

        @Override
        public KeyListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.house_dialog_item_key_info, null);
            return new KeyListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(KeyListViewHolder holder, int position) {
            final HouseDetailVo.KeyInfo keyInfo = mKeyInfoList.get(position);
            // Numbering is position + 1, so the first row reads 钥匙1; the next line joins orgName
            // and userName with a middle dot, so orgName A and userName B give "A · B".
            holder.keyNumber.setText(String.format(Locale.getDefault(), "钥匙%d", position + 1));
            holder.keyInfo.setText(String.format("%s · %s", keyInfo.orgName, keyInfo.userName));
            // A new listener is set on every bind so that a recycled row opens the user of the key
            // it now shows, captured through the final keyInfo.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)){
                        return;
                    }
                    HouseBusUtil.goToUserActivity(mContext, keyInfo.userId);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mKeyInfoList != null ? mKeyInfoList.size() : 0;
        }

    }
}
