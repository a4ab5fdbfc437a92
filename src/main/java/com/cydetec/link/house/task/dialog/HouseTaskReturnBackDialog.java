/*
 * Shows a dialog in which the user picks a reason for returning a house task, then sends that
 * reason to the server. Callers must set the house info and the task through the chained setters
 * before the dialog is shown, because onCreate reads both to build the tip text and the reason
 * list. The nested ListAdapter draws each ReasonItem as a radio row, keeps the single choice in
 * the items' isSelected flags, and records free text for the custom reason type. submit reads
 * those flags and that text and checks them; after a successful response it closes the dialog and
 * notifies the OnClickListener.
 */
package com.cydetec.link.house.task.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.task.bean.HouseTaskListVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import retrofit2.Response;

public class HouseTaskReturnBackDialog extends SafeDialog {

    private ImageView        mIvClose;
    private ListView         mListView;
    private Button           mBtnSubmit;
    private HouseTaskListVo.HouseTasksVo mTasksVo;
    private String           mHouseInfo;
    private TextView         mTvTips;
    private ListAdapter      mAdapter;
    private OnClickListener mListener;

    public HouseTaskReturnBackDialog(Context context) {
        super(context, R.style.dialog);
        // Taps outside the dialog do not close it; it closes through the close icon or after a
        // successful submit.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_dialog_task_return_back);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mListView = (ListView) findViewById(R.id.list_view);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is consumed and the handler does
                // nothing more; the close icon and the radio rows follow the same rule.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                submit();
            }
        });

        mIvClose = (ImageView) findViewById(R.id.dialog_iv_close);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                dismiss();
            }
        });

        // 设置TipsText
        String tips = String.format("任务：%s-%s", mHouseInfo, mTasksVo.taskDesc);
        // If setHouseInfo was never called, String.format writes the text null in place of the
        // house info.
        SensitiveDataMonitor.monitor(tips);
        mTvTips.setText(tips);

        // 设置adapter
        mAdapter = new ListAdapter(getContext());
        // Precondition: the task must have turnBackReasons with a non-null item list, since both
        // are read here without any check.
        List<HouseTaskListVo.ReasonItem> datas = mTasksVo.turnBackReasons.item;
        // The flags live on the task's own objects, so clearing them makes each opening start with
        // no reason chosen, even if an earlier dialog marked one.
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).isSelected = false;
        }
        mAdapter.setDatas(datas);
        mListView.setAdapter(mAdapter);

    }

    public HouseTaskReturnBackDialog setHouseInfo(String houseInfo) {
        mHouseInfo = houseInfo;
        return this;
    }

    public HouseTaskReturnBackDialog setHouseTasksVo(HouseTaskListVo.HouseTasksVo houseTasksVo) {
        mTasksVo = houseTasksVo;
        return this;
    }

    public HouseTaskReturnBackDialog setOnClickListener(OnClickListener listener) {
        mListener = listener;
        return this;
    }

    private void submit() {
        // 验证
        List<HouseTaskListVo.ReasonItem> datas = mTasksVo.turnBackReasons.item;
        // With no reasons at all, submit returns without any message.
        if (datas == null || datas.size() == 0) return;
        // Takes the first selected item; the row click handler keeps at most one item selected.
        int selectIndex = -1;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isSelected) {
                selectIndex = i;
                break;
            }
        }
        if (selectIndex == -1) {
            ToastUtilWrapper.toast("请选择退回原因后再提交");
            return;
        }
        HouseTaskListVo.ReasonItem reasonItem = datas.get(selectIndex);
        // A type that is neither custom nor optional leaves content empty, so the check below
        // rejects it.
        String content = "";
        if (HouseTaskListVo.ReasonItem.TYPE_CUSTOM.equals(reasonItem.type)) {
            // mEditText holds whatever a row's watcher last wrote; it is null if nothing was
            // typed, which TextUtils.isEmpty treats as empty.
            content = mAdapter != null ? mAdapter.getEditText() : "";
            // Custom text must be at least 10 characters once trimmed; for example, 9 characters
            // are rejected and 10 are accepted.
            if (TextUtils.isEmpty(content) || content.trim().length() < 10) {
                ToastUtilWrapper.toast("请填写退回原因，字数不少于10个字");
                return;
            }

        } else if (HouseTaskListVo.ReasonItem.TYPE_OPTIONAL.equals(reasonItem.type)) {
            // An optional reason sends its displayed text as the reason content.
            content = reasonItem.show;
        }
        // Rejects an optional item whose show text is empty, using the same message as the custom
        // case.
        if (TextUtils.isEmpty(content)) {
            ToastUtilWrapper.toast("请填写退回原因，字数不少于10个字");
            return;
        }

        // 请求
        HouseSourceApi service = ServiceGenerator.createService(HouseSourceApi.class);
        // Custom text is sent as typed, without trimming; only the length check trims it.
        HttpCall<Result> call = service.submitReturnBackReason(mTasksVo.taskId, content);
        call.enqueue(new LinkCallbackAdapter<Result>(this.getContext()) {

            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // Only when dataCorrect is true after the base handling does the dialog show the
                // toast, close and notify. Otherwise it stays open so the user can submit again.
                if (dataCorrect) {
                    ToastUtilWrapper.toast("已成功退回该任务");
                    dismiss();
                    if (mListener != null) {
                        mListener.onClickSubmit();
                    }
                }
            }
        });

    }

    /**
     * Called only after the server accepts the return and the dialog has closed.
     */
    public interface OnClickListener {
        void onClickSubmit();
    }

    public static class ListAdapter extends ResourceListAdapter<HouseTaskListVo.ReasonItem> {

        /**
         * One value shared by the whole adapter: any row's watcher overwrites it, and submit reads
         * it only when the selected reason is custom.
         */
        private String mEditText;

        public ListAdapter(Context context) {
            super(context, R.layout.dialog_list_radio_item);
        }

        public String getEditText(){
            return mEditText;
        }

        @Override
        public void bindView(View itemView, int position, final HouseTaskListVo.ReasonItem item) {

            // Each row view builds its holder on first bind and keeps it in its tag, so the child
            // views are looked up once.
            ItemHolder holder = (ItemHolder) itemView.getTag();
            if (itemView.getTag() == null) {
                holder = new ItemHolder(itemView);
                itemView.setTag(holder);
            }
            SensitiveDataMonitor.monitor(item.show);
            holder.tv_item.setText(item.show);
            // The text area is hidden by default and shown again below only for a selected custom
            // item.
            holder.rl_edit.setVisibility(View.GONE);
            // Caps input at 200 characters, which matches the limit shown in the counter.
            holder.edit_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
            final ItemHolder finalHolder = holder;
            // The watcher from an earlier bind is removed before a new one is added, so a reused
            // row keeps a single watcher writing mEditText.
            if (holder.watcher != null) holder.edit_text.removeTextChangedListener(holder.watcher);
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Stores the raw text with no trim; the counter and the submit check both
                    // measure the trimmed length.
                    mEditText = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The counter shows the trimmed length; for example, "  abc " shows 3/200.
                    int nowCount = s.toString().trim().length();
                    SensitiveDataMonitor.monitor(nowCount + "/200");
                    finalHolder.tv_left_text.setText(nowCount + "/200");
                }
            };
            holder.edit_text.addTextChangedListener(holder.watcher);


            if (item.isSelected) {
                holder.tv_item.setTextColor(mContext.getResources().getColor(R.color.main_color));
                holder.iv_item.setImageResource(R.drawable.icon_radio_selected);
                if (HouseTaskListVo.ReasonItem.TYPE_CUSTOM.equals(item.type)) {
                    holder.rl_edit.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tv_item.setTextColor(mContext.getResources().getColor(R.color.color_222222));
                holder.iv_item.setImageResource(R.drawable.house_add_status_normal);
            }

            // 设置点击
            holder.ll_radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    // The old state decides whether to redraw. For example, if row 0 is selected
                    // and row 2 is tapped, row 0 becomes false and row 2 true, and the refresh
                    // shows row 2's text area if row 2 is custom. Tapping a row that is already
                    // selected leaves the same flags and skips the refresh.
                    boolean beenSelected = item.isSelected;
                    for (int i = 0; i < mData.size(); i++) {
                        mData.get(i).isSelected = false;
                    }
                    item.isSelected = true;
                    if (!beenSelected) {
                        ListAdapter.this.notifyDataSetChanged();
                    }
                }
            });


        }

        private class ItemHolder {

            public LinearLayout ll_radio;
            public TextView tv_item;
            public ImageView iv_item;
            public RelativeLayout rl_edit;
            public EditText edit_text;
            private TextView tv_left_text;
            private TextWatcher watcher;

            public ItemHolder(View view) {
                ll_radio = (LinearLayout) view.findViewById(R.id.ll_radio);
                tv_item = (TextView) view.findViewById(R.id.item_tv);
                iv_item = (ImageView) view.findViewById(R.id.item_iv);
                rl_edit = (RelativeLayout) view.findViewById(R.id.rl_edit);
                edit_text = (EditText) view.findViewById(R.id.edit_text);
                tv_left_text = (TextView) view.findViewById(R.id.left_text);
            }
        }
    }
}
