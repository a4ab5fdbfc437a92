/*
 * Lets the user pick a new grade for a house from a list of name/value maps and, for grades past
 * the first two in list order, enter a reason of up to 100 characters, then submits the change
 * through HouseSourceApi.modifyHouseGrade. newInstance checks the house id, grade list, current
 * grade and current reason and packs them into arguments, which onCreate unpacks. onViewCreated
 * then builds one checkable row per map and preselects the row whose value matches the current
 * grade. The row listeners and setGradeState write the selection state in mSelectIndex, level and
 * needContent, and the confirm handler reads it. A Callback set through setCallback hears of a
 * saved change, and a Context set through setContext is needed for the hint alert shown on one
 * specific error code.
 */
package com.cydetec.link.house.detail.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.bean.ModifyHouseGradeVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Response;

public class HouseModifyGradeDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys shared by newInstance and onCreate; if the two sides used different strings,
     * onCreate would read nulls.
     */
    private static final String HOUSE_ID = "houseId";
    private static final String GRADE_MAP_LIST = "gradeMapList";
    private static final String HOUSE_GRADE = "houseGrade";
    private static final String CURRENT_REASON = "currentReason";

    /**
     * Reason length limit, enforced by a LengthFilter in onViewCreated.
     */
    private static final int MAX_LENGTH = 100;

    /**
     * Kept so onDestroy can cancel a modify request that is still running.
     */
    private HttpCall<Result<ModifyHouseGradeVo>> httpCall;
    private HouseSourceApi sourceApi;

    //data
    private String houseId;
    /**
     * One map per grade, read through its name and value keys; list position decides which grades
     * need a reason, see setGradeState.
     */
    private List<Map<String,String>> gradeMapList;
    private String houseGrade;
    private String currentReason;
    /**
     * Value of the selected grade, sent as the new grade; null until a row is selected or
     * preselected.
     */
    private String level;
    /**
     * True when the selected grade shows the reason input; confirm then refuses an empty reason.
     */
    private boolean needContent;
    private ViewGroup flEditContainer;

    /**
     * Used only by showHintDialog; while it is null that hint is skipped.
     */
    private Context mContext;

    private EditText editText;
    private TextView countTv;


    /**
     * Index into gradeMapList of the checked row, or -1 while none is checked.
     */
    private int mSelectIndex = -1;
    private int uncheckedDrawableRes;
    private int checkedDrawableRes;
    private ViewGroup mGradeLayout;
    /**
     * Check icons in row order, indexed like gradeMapList so a click can repaint every row.
     */
    private ArrayList<ImageView> mCheckButtonList = new ArrayList<>();


    /**
     * Throws NullPointerException for an empty houseId or a null or empty grade list; houseGrade
     * and currentReason may be null.
     */
    public static HouseModifyGradeDialogFragment newInstance(String houseId,
                                                             List<Map<String,String>> gradeMapList,
                                                             String houseGrade,
                                                             String currentReason){
        if(TextUtils.isEmpty(houseId)){
            throw new NullPointerException("houseId == null");
        }
        if(gradeMapList == null  || gradeMapList.size() == 0){
            throw new NullPointerException("gradeMapList == null");
        }

        HouseModifyGradeDialogFragment fragment = new HouseModifyGradeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(HOUSE_ID,houseId);

        List<Map<String,String>> list = null;
        // putSerializable needs a Serializable list, so a list type that is not one is copied into
        // an ArrayList; addAll copies only references, so the maps inside are the caller's own.
        if (!(gradeMapList instanceof Serializable)){
            list = new ArrayList<>();
            list.addAll(gradeMapList);
        }else {
            list = gradeMapList;
        }

        bundle.putSerializable(GRADE_MAP_LIST, (Serializable) list);
        bundle.putString(HOUSE_GRADE,houseGrade);
        bundle.putString(CURRENT_REASON,currentReason);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any view exists, so the confirm handler can use it.
        sourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        Bundle arguments = getArguments();
        // Without arguments all four data fields stay null.
        if(arguments != null){
            houseId = arguments.getString(HOUSE_ID);
            gradeMapList = (List<Map<String, String>>) arguments.getSerializable(GRADE_MAP_LIST);
            houseGrade = arguments.getString(HOUSE_GRADE);
            currentReason = arguments.getString(CURRENT_REASON);
        }
    }

    @Override
    public int getTheme() {
        return R.style.BottomInOutTheme;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pins the dialog to the bottom at full screen width; touches outside it do not close it.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.house_source_modify_grade_dialog_layout, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        flEditContainer = (ViewGroup) view.findViewById(R.id.fl_edit_container);
        editText = (EditText) view.findViewById(R.id.house_modify_grade_dialog_et);
        // Caps the reason at MAX_LENGTH characters.
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(MAX_LENGTH)
        });
        editText.requestFocus();
        countTv = (TextView) view.findViewById(R.id.house_modify_grade_dialog_text_count_tv);
        // Starting counter; afterTextChanged rewrites it on every edit.
        countTv.setText("0/100");

        // The watcher is attached before the rows are built, so the reason that setGradeState
        // fills in for a preselected grade already updates the counter, e.g. a 12-character reason
        // shows 12/100.
        editText.addTextChangedListener(textWatcher);
        view.findViewById(R.id.house_modify_grade_dialog_cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.house_modify_grade_dialog_confirm_btn).setOnClickListener(this);
        // Counted once and reused by every row listener when it repaints the icons.
        final int size = CollectionUtil.size(gradeMapList);

        uncheckedDrawableRes = R.drawable.icon_checkbox_unchecked;
        checkedDrawableRes = R.drawable.icon_checkbox_checked;
        mGradeLayout = (ViewGroup) view.findViewById(R.id.ll_house_grade_layout);

        for (int i = 0; i < size; i++) {
            // Each row is inflated without a parent and added to mGradeLayout at the end of its
            // loop pass.
            @SuppressLint("InflateParams") View itemView = View.inflate(LibConfig.getContext(), R.layout.house_detail_grade_item, null);
            Map<String, String> stringMap = gradeMapList.get(i);
            final ImageView checkButton = itemView.findViewById(R.id.house_grade_iv);
            mCheckButtonList.add(checkButton);
            ((TextView) itemView.findViewById(R.id.tv_house_grade_name)).setText(stringMap.get("name"));

            final int finalI = i;
            checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A return of 1 from the analytics bridge drops the click.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    // Clicking the row that is already checked does nothing, so an edited reason
                    // is kept; choosing another row goes through setGradeState, which replaces the
                    // text with currentReason or clears it.
                    if (finalI != mSelectIndex) {
                        mSelectIndex = finalI;
                        level = gradeMapList.get(mSelectIndex).get("value");
                        setGradeState(mSelectIndex);
                        // Every icon is repainted, so only the new row shows as checked.
                        for (int i = 0; i < size; i++) {
                            mCheckButtonList.get(i).setImageResource(i == mSelectIndex ? checkedDrawableRes : uncheckedDrawableRes);
                        }
                    }
                }
            });

            // The entry whose value matches houseGrade starts out checked. If none matches,
            // mSelectIndex stays -1 with no item checked, and level stays null. The value entry
            // must be present or this throws.
            if (stringMap.get("value").equals(houseGrade)) {
                checkButton.setImageResource(checkedDrawableRes);
                mSelectIndex = i;
                level = stringMap.get("value");
                setGradeState(i);
            } else {
                checkButton.setImageResource(uncheckedDrawableRes);
            }
            mGradeLayout.addView(itemView);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the current length against the cap, e.g. 37/100 after 37 characters; the
            // length filter keeps the count from passing 100.
            countTv.setText(s.length() +"/"+ 100);
        }
    };

    /**
     * Keys off list position, not the grade value: with four grades, index 0 or 1 hides and clears
     * the input, and index 2 or 3 shows it filled with currentReason. Clearing matters because
     * confirm sends the edit text as the reason even when none is needed.
     */
    private void setGradeState(int index) {
        // the first two grades need no reason; the others show the reason input
        if (index < 2) {
            needContent = false;
            editText.setText(null);
            flEditContainer.setVisibility(View.GONE);
        } else {
            needContent = true;
            editText.setText(currentReason);
            flEditContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel closes without a request; confirm checks the input, then sends.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        int id = v.getId();
        if (id == R.id.house_modify_grade_dialog_cancel_btn) {
            dismiss();
        } else if (id == R.id.house_modify_grade_dialog_confirm_btn) {

            // Confirming without changing a grade that needs no reason closes the dialog and sends
            // no request.
            if (TextUtils.equals(level, houseGrade) && !needContent){
                dismiss();
                return;
            }
            // Read on every path below; for a selected grade that needs no reason it is the empty
            // text that setGradeState left.
            final String commission = editText.getText().toString();

            if (needContent) {
                // An empty required reason stops here with a toast and leaves the dialog open.
                if (TextUtils.isEmpty(commission)) {
                    ToastUtilWrapper.toast(R.string.house_reason_is_null);
                    return;
                }
                // An unchanged reason on the unchanged grade also closes without a request; a new
                // grade is sent even with the reason it had.
                if (TextUtils.equals(level, houseGrade) && Objects.equals(currentReason, commission)) {
                    dismissAllowingStateLoss();
                    return;
                }
            }

            // Agent id from stored config, or an empty string when no agent info is stored.
            String aid = ConfigSpUtils.getAgentInfoVo() != null ? ConfigSpUtils.getAgentInfoVo().id : "";

            // After two fixed leading values, sends the house id, chosen level, reason text and
            // agent id; the call is kept in httpCall so onDestroy can cancel it.
            httpCall = sourceApi.modifyHouseGrade("linkApp", "APP_SECRET_PLACEHOLDER",houseId, level, commission, aid);
            httpCall.enqueue(new LinkCallbackAdapter<Result<ModifyHouseGradeVo>>(getActivity()) {

                @Override
                public void onResponse(Result<ModifyHouseGradeVo> result, Response<?> response, Throwable t) {
                    // Errno -600004 with data bypasses the adapter's handling: the server's
                    // message lines go to a separate alert and this dialog closes without
                    // reporting success.
                    if (result != null && result.errno == -600004 && result.data != null) {
                        showHintDialog(result.data.msg);
                        HouseModifyGradeDialogFragment.this.dismissAllowingStateLoss();
                        return;
                    }
                    // dataCorrect, a field of LinkCallbackAdapter, is read only after
                    // super.onResponse has handled the result.
                    super.onResponse(result, response, t);
                    if (dataCorrect) {
                        ToastUtilWrapper.toast(R.string.house_modify_grade_success);
                        // The callback receives the values that were sent, not values from the
                        // reply.
                        if(callback != null){
                            callback.onGradeModified(level,commission);
                        }
                    }
                    // Reached on every response that skips the branch above, so the dialog closes
                    // whether or not the change was saved.
                    HouseModifyGradeDialogFragment.this.dismissAllowingStateLoss();
                }
            });
        }

    }

    /**
     * Optional listener for a successful change; without one, success only shows a toast.
     */
    private Callback callback;

    public void setCallback(Callback callback){
        this.callback = callback;
    }


    public interface Callback{
        void onGradeModified(String grade, String commission);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the watcher along with the view, since the watcher writes to countTv from that
        // view.
        editText.removeTextChangedListener(textWatcher);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a call that has been enqueued is cancelled; a dialog closed before any confirm has
        // no call.
        if (httpCall != null && httpCall.isExecuted()){
            httpCall.cancel();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits with commitAllowingStateLoss instead of the default commit, so showing after the
        // host has saved its state does not throw.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    private void showHintDialog(List<String> msgList) {
        // Does nothing without a Context or without message lines.
        if (mContext == null || CollectionUtil.isEmpty(msgList)) return;
        StringBuilder builder = new StringBuilder();
        for (String str : msgList) {
            builder.append(str);
            builder.append("\n");
        }
        // Lines are joined with newlines and the last newline is dropped, so lines a and b become
        // a, a newline, then b.
        String msg = builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";

        MyAlertDialog dialog = new MyAlertDialog(mContext);
        // The positive button only closes this alert.
        dialog.setSubTitle("保存失败").setMessage(msg).setNegativeButton(null, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) return;
                        dialogInterface.dismiss();
                    }
                });
        dialog.show();
    }
}
