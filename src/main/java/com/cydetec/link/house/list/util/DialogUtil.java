/*
 * Shows a multi-select reason dialog. showKingPromotionCancelDialog turns KeyVal pairs into
 * unselected ItemBeans and lists them in rows whose icon toggles each bean's isSelected flag. On
 * confirm, the listener receives the whole bean list, selected or not, so the caller filters by
 * isSelected. Cancel calls onClickCancel instead. Every click handler first asks
 * AnalyticsEventsBridge and returns early when it gives 1.
 */
package com.cydetec.link.house.list.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.KeyVal;
import com.cydetec.link.house.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class DialogUtil {

    /**
     * onClickConfirm gets every item with its current isSelected state, not only the chosen ones.
     */
    public interface OnClickConfirmListener {
        void onClickConfirm(List<ItemBean> options);

        void onClickCancel();
    }

    /**
     * 展示金客取消推广弹窗
     *
     * @param context  参数
     * @param datas    推广原因菜单list
     * @param listener 回调
     */
    public static void showKingPromotionCancelDialog(Context context, List<KeyVal> datas, OnClickConfirmListener listener) {
        // The subclass left-aligns the subtitle after the dialog's own onCreate has built its
        // views. The new LinearLayout.LayoutParams assume tv_sub_title sits inside a LinearLayout.
        MyAlertDialog alertDialog = new MyAlertDialog(context) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                TextView subTitleTv = findViewById(R.id.tv_sub_title);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.LEFT;
                subTitleTv.setLayoutParams(params);
            }
        };

        // datas must not be null, because parseItems iterates it directly.
        List<ItemBean> beans = parseItems(datas);
        alertDialog.setSubTitle("请选择不推荐理由");
        // The adapter holds the same bean objects that row clicks change, so confirm reads the
        // live selections.
        KingPromotionListAdapter adapter = new KingPromotionListAdapter(context);
        adapter.setDatas(beans);

        // With auto-dismiss off, the confirm and cancel handlers dismiss the dialog themselves.
        alertDialog.setAdapter(adapter, null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When the bridge returns 1, neither the listener nor dismiss runs, and
                        // the dialog stays open.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        if (listener != null) {
                            listener.onClickConfirm(adapter.getDatas());
                        }
                        alertDialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        if (listener != null) {
                            listener.onClickCancel();
                        }
                        alertDialog.dismiss();
                    }
                })
                .setAutoDismiss(false);
        alertDialog.show();

    }


    /**
     * Keeps input order. Example: [{key "a", value "x"}] gives one bean with key "a", value "x"
     * and isSelected false.
     */
    private static List<ItemBean> parseItems(List<KeyVal> data) {
        List<ItemBean> beans = new ArrayList<>();
        for (KeyVal each:data) {
            ItemBean eachBean = new ItemBean();
            eachBean.key = each.key;
            eachBean.value = each.value;
            eachBean.isSelected = false;
            beans.add(eachBean);
        }
        return beans;
    }

    static class KingPromotionListAdapter extends ResourceListAdapter<ItemBean> {
        public KingPromotionListAdapter(Context context) {
            super(context, R.layout.house_king_promotion_dialog_list_item);
        }

        public List<ItemBean> getDatas() {
            // Returns the backing list itself, not a copy, so it reflects toggles made in
            // bindView.
            return mData;
        }

        @Override
        public void bindView(final View convertView, int position, final ItemBean item) {

            // The holder is cached in the view tag on first bind, so reused views skip the
            // findViewById lookups.
            final ItemHolder itemHolder = (ItemHolder) convertView.getTag();
            final ItemHolder finalItemHolder;
            if (convertView.getTag() == null) {
                finalItemHolder = new ItemHolder(convertView);
                convertView.setTag(finalItemHolder);
            } else {
                finalItemHolder = itemHolder;
            }

            SensitiveDataMonitor.monitor(item.value);
            finalItemHolder.tv_item.setText(item.value);
            finalItemHolder.tv_item.setTextColor(mContext.getResources().getColor(item.isSelected ? R.color.main_color : R.color.color_222222));
            finalItemHolder.iv_item.setImageResource(item.isSelected ? R.drawable.house_add_status_checked : R.drawable.house_add_status_normal);
            // Only the icon toggles selection. A new listener is set on each bind, so a reused row
            // always toggles the item it currently shows.
            finalItemHolder.iv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    // Colors and icon are set from the item's state on bind and updated here on click.
                    if (item.isSelected) {
                        finalItemHolder.tv_item.setTextColor(mContext.getResources().getColor(R.color.color_222222));
                        finalItemHolder.iv_item.setImageResource(R.drawable.house_add_status_normal);
                        item.isSelected = false;
                    } else {
                        finalItemHolder.tv_item.setTextColor(mContext.getResources().getColor(R.color.main_color));
                        finalItemHolder.iv_item.setImageResource(R.drawable.house_add_status_checked);
                        item.isSelected = true;
                    }
                }
            });

        }

        private class ItemHolder {
            public TextView tv_item;
            public ImageView iv_item;

            public ItemHolder(View convertView) {
                tv_item = (TextView) convertView.findViewById(R.id.item_tv);
                iv_item = (ImageView) convertView.findViewById(R.id.item_iv);
            }
        }
    }

    /**
     * isSelected starts false in parseItems and is flipped only by icon clicks.
     */
    public static class ItemBean {
        public String key;
        public String value;

        public boolean isSelected;
    }

}
