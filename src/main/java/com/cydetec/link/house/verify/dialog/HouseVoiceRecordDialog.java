/*
 * Bottom sheet that lists the voice records from setData, lets the user tick records and submits
 * the ticked ids for verification. The adapter reports each selection change, and updateVoiceItems
 * recounts the isSelected flags to refresh the "(n)" label and the submit button's look. submit()
 * joins the selected ids with commas and sends them with the house and task ids. When the response
 * carries true, the sheet closes and a confirmation alert appears; its button fires the
 * OnRefreshListener. setData must run before show(), because onCreate, show() and submit all read
 * voiceList. Every close path releases the shared MediaPlayerManager instance.
 */
package com.cydetec.link.house.verify.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevio.crashlyinterface.log.KeLog;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.dialog.BottomSheetDialog;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.soundplay.MediaPlayerManager;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.base.util.SpanBuilder;
import com.cydetec.base.util.SpanHelper;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.verify.VerifyTruthApi;
import com.cydetec.link.house.verify.adapter.HouseVoiceVerifyAdapter;
import com.cydetec.link.house.verify.bean.HouseVoiceItemVo;
import com.cydetec.link.house.verify.bean.HouseVoiceRecordVo;
import com.cydetec.link.house.verify.event.OnRefreshListener;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class HouseVoiceRecordDialog extends BottomSheetDialog {
    private OnRefreshListener mOnRefreshListener;
    /**
     * Must be set before show(); onCreate, show(), submit and updateVoiceItems all read its
     * voiceList.
     */
    private HouseVoiceRecordVo mVoiceHistoryVo;
    /**
     * mHouseId and mTaskId are sent unchanged as the first two arguments of the submit request.
     */
    private String mHouseId;
    private String mTaskId;
    /**
     * Assigned in onCreate. updateVoiceItems writes the running selection count here in the form
     * "(n)".
     */
    private TextView mSelectedCountTv;
    private Button mSubmitBtn;

    public HouseVoiceRecordDialog(Context context) {
        super(context);
    }

    /**
     * Each setter returns this, so a caller can chain the setters and then call show().
     */
    public HouseVoiceRecordDialog setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
        return this;
    }

    public HouseVoiceRecordDialog setData(HouseVoiceRecordVo data) {
        mVoiceHistoryVo = data;
        return this;
    }

    public HouseVoiceRecordDialog setHouseId(String houseId) {
        mHouseId = houseId;
        return this;
    }

    public HouseVoiceRecordDialog setTaskId(String taskId) {
        mTaskId = taskId;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_verify_truth_voice_record_layout);

        TextView title = findViewById(R.id.voice_history_title_tv);
        SensitiveDataMonitor.monitor("选择语音记录");
        title.setText("选择语音记录");
        // Builds one line from three spans: the required key items are amber (#FAAD14) between
        // grey (#666666) text.
        SpanHelper.newInstance((TextView) findViewById(R.id.voice_history_desc_tv))
                .append(SpanBuilder.span("请选择所有包含").color(Color.parseColor("#666666")))
                .append(SpanBuilder.span("物业地址、价格、面积、出售/出租意愿").color(Color.parseColor("#FAAD14")))
                .append(SpanBuilder.span("的语音").color(Color.parseColor("#666666")))
                .commit();

        ImageView closeIv = (ImageView) findViewById(R.id.voice_history_close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1, the handler ends before any dialog action.
                // Every click handler in this file uses the same check.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                dismiss();
                MediaPlayerManager.release(MediaPlayerManager.getInstance());
            }
        });

        ListView lv = findViewById(R.id.list_view);
        // Type 1 is the value this selection sheet uses; the result dialog passes 2 plus a
        // delType. bindMediaPlayer lets rows play their audio.
        HouseVoiceVerifyAdapter verifyAdapter = new HouseVoiceVerifyAdapter(getContext(), lv);
        verifyAdapter.setDatas(mVoiceHistoryVo.voiceList);
        verifyAdapter.setType(1);
        verifyAdapter.bindMediaPlayer();
        // On each selection change, updateVoiceItems counts the isSelected flags in
        // mVoiceHistoryVo.voiceList again.
        verifyAdapter.setOnItemSelectedListener(new HouseVoiceVerifyAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected() {
                updateVoiceItems();
            }
        });
        lv.setAdapter(verifyAdapter);

        mSelectedCountTv = findViewById(R.id.selected_count_tv);
        // The label starts at "(0)", the same text updateVoiceItems writes for an empty selection.
        SensitiveDataMonitor.monitor("(0)");
        mSelectedCountTv.setText("(0)");

        mSubmitBtn = findViewById(R.id.submit_btn);
        // The button starts with the grey background that updateVoiceItems uses for a count of
        // zero.
        mSubmitBtn.setClickable(false);
        mSubmitBtn.setBackground(UIUtils.getDrawable(R.drawable.bg_corner_grey));
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                submit();
            }
        });
    }

    /**
     * Builds a comma-separated id string from the selected items, in list order. Example: with
     * items 11 (selected), 27 (not selected) and 42 (selected), the builder holds "11,42," and
     * sends "11,42".
     */
    private void submit() {
        StringBuilder sb = new StringBuilder();
        int count = mVoiceHistoryVo.voiceList.size();
        for (int i = 0; i < count; i++) {
            HouseVoiceItemVo vo = mVoiceHistoryVo.voiceList.get(i);
            if (vo.isSelected) {
                sb.append(vo.id);
                sb.append(",");
            }
        }
        // With nothing selected, the method returns without sending a request and without logging.
        if (sb.length() == 0) {
            return;
        }
        KeLog.release(1, 1, "HouseVoiceRecordDialog", "submit");
        // Drops the trailing comma. The check above ensures the builder holds at least one "id,"
        // pair.
        sb.deleteCharAt(sb.length() - 1);
        // The request runs asynchronously. The callback below touches the dialog only after the
        // response arrives.
        ServiceGenerator.createService(VerifyTruthApi.class).normalSubmitVerifyTruthVoice(mHouseId, mTaskId, sb.toString())
                .enqueue(new LinkCallbackAdapter<Result>(getContext()) {
            @Override
            public void onResponse(Result ret, Response<?> response, Throwable throwable) {
                super.onResponse(ret, response, throwable);
                KeLog.release(1, 1, "HouseVoiceRecordDialog", "submit onResponse");
                // Continues only when the adapter flags the data as correct and ret.data is
                // Boolean true. Otherwise the sheet stays open so the user can try again.
                if (!this.dataCorrect || !(((Boolean) ret.data))) {
                    return;
                }
                // The player is released and this sheet dismissed before the confirmation alert is
                // built from the same context.
                MediaPlayerManager.release(MediaPlayerManager.getInstance());
                HouseVoiceRecordDialog.this.dismiss();
                showSubmitFinishDialog();
            }
        });
    }

    /**
     * super.show() runs first. On the first show this triggers onCreate, so the content exists
     * before the window height is changed.
     */
    @Override
    public void show() {
        super.show();
        int len = mVoiceHistoryVo.voiceList.size();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Zero to two records wrap their content. Three or more get a fixed height from
        // UIUtils.getPixel(512), and the list scrolls within it.
        if (len <= 2) {
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            attributes.height = UIUtils.getPixel(512.0F);
        }
        getWindow().setAttributes(attributes);
    }

    /**
     * Every dismissal releases the shared player, so audio from a row does not outlive the sheet.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        MediaPlayerManager.release(MediaPlayerManager.getInstance());
    }

    /**
     * Confirmation shown after a successful submit. It tells the user that recognition takes about
     * 4 to 10 minutes.
     */
    private void showSubmitFinishDialog() {
        new MyAlertDialog(getContext())
                .setSubTitle("提交成功")
                .setMessage("系统识别过程预计4~10分钟，识别出全部关键信息即可通过验真。如果识别不通过，需要在验真期内重新验真。")
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        // The refresh listener is optional, and nothing is refreshed when none was
                        // set.
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh();
                        }
                        MediaPlayerManager.release(MediaPlayerManager.getInstance());
                        dismiss();
                    }
                })
                .show();

    }

    /**
     * Runs only through the adapter callback registered in onCreate, so both views are assigned by
     * then. Example: 2 of 5 items selected gives "(2)", the main background and a clickable
     * button.
     */
    private void updateVoiceItems() {
        int select = 0;
        for (HouseVoiceItemVo vo : mVoiceHistoryVo.voiceList) {
            if (vo.isSelected) {
                select++;
            }
        }
        if (mSelectedCountTv != null) {
            String selectContent = String.format("(%d)", select);
            SensitiveDataMonitor.monitor(selectContent);
            mSelectedCountTv.setText(selectContent);
        }
        // A count of zero puts the button back to grey and non-clickable. Any other count switches
        // it to the main style.
        if (select == 0) {
            mSubmitBtn.setBackground(UIUtils.getDrawable(R.drawable.bg_corner_grey));
            mSubmitBtn.setClickable(false);
        } else {
            mSubmitBtn.setBackground(UIUtils.getDrawable(R.drawable.bg_corner_main));
            mSubmitBtn.setClickable(true);
        }
    }
}
