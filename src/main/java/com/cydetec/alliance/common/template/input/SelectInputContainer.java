/*
 * Renders one template field as a tappable select row and keeps the chosen id in mSelectId. A tap
 * opens a list picker from the item's fixed options. When the item has a select uri, the options
 * are first loaded from the server, using the current values of its parent fields as query
 * parameters. Every change of choice is posted as a SelectChangeEvent on the plugin event bus.
 * Remote-loaded fields subscribe to those events, reset themselves when a parent's value changes,
 * and post their own reset so that fields depending on them reset too.
 */
package com.cydetec.alliance.common.template.input;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.dialog.InputDialog;
import com.cydetec.alliance.common.dialog.ListPickerDialogBuilder;
import com.cydetec.alliance.common.template.TemplateApi;
import com.cydetec.alliance.common.template.TemplateInputActivity;
import com.cydetec.alliance.common.template.TemplateInputItemVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import retrofit2.Response;

public class SelectInputContainer extends BaseInputContainer implements View.OnClickListener {
    public static final String TYPE_IDENTIFY = "identifyType";
    private static final String PLUGIN_EVENTBUS_CLASSNAME
            = PluginEventBusIPC.class.getSimpleName();
    private TextView mTvName;
    private TextView mTvRequire;
    private TextView mTvSelect;
    private TextView mTvUnit;
    /**
     * Value id of the current choice, or the typed text for a free-text child option. Null or
     * empty means nothing is chosen, which validate rejects for required fields.
     */
    private String mSelectId;
    /**
     * Maps each parent field key to a (display name, value) pair. It is only created for
     * remote-loaded fields. Its values become the request query and are checked to make sure every
     * listed parent is filled.
     */
    private Map<String, Pair<String, String>> mQueryMap;
    /**
     * Set only when the host context is a TemplateInputActivity. It is told the OCR type when the
     * identifyType field is chosen.
     */
    private TemplateInputActivity mActivity;

    public SelectInputContainer(Context context, TemplateInputItemVo item, ViewGroup parentView, OnSelectInitListener listener) {
        super(context, item, parentView);
        if (mContext instanceof TemplateInputActivity) {
            mActivity = (TemplateInputActivity)mContext;
            // For the identifyType field, the activity gets OCR type 1 when the id equals "001001"
            // and 3 otherwise, the same rule syncSelect applies after a pick.
            if (mPaperItem.key.equals(TYPE_IDENTIFY)) {
                if (TextUtils.equals(mSelectId, "001001")) {
                    mActivity.setOCRType(1);
                } else {
                    mActivity.setOCRType(3);
                }
            }
        }

        // Only fields with a select uri collect parent values and register on the event bus.
        // Fields with fixed options never receive SelectChangeEvent.
        if (isAsyncSelect()) {
            mQueryMap = new HashMap<>();
            if (mPaperItem.select.keys != null && mPaperItem.select.keys.size() > 0) {
                mQueryMap = new HashMap<>(mPaperItem.select.keys.size());
                for (String key : mPaperItem.select.keys) {
                    // A parent whose pair comes back null is left out of mQueryMap. asyncSelect
                    // only checks the entries held in mQueryMap.
                    Pair<String, String> pair = listener.getParentNameValue(key);
                    if (pair != null) {
                        mQueryMap.put(key, pair);
                    }
                }

            }
            PluginEventBusUtil.register(this);
        }
    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, ViewGroup parentView) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.view_input_select_item, parentView, false);
        mTvName = root.findViewById(R.id.tv_name);
        mTvRequire = root.findViewById(R.id.tv_require);
        mTvSelect = root.findViewById(R.id.tv_select);
        mTvUnit = root.findViewById(R.id.tv_unit);
        return root;
    }

    @Override
    protected void fillView(TemplateInputItemVo item) {
        mTvName.setText(item.name);
        mTvUnit.setText(item.unit);
        // The tv_require view is shown for required fields and hidden for optional ones.
        if (item.limit.required) {
            mTvRequire.setVisibility(View.VISIBLE);
        } else {
            mTvRequire.setVisibility(View.GONE);
        }
        // The text turns deep black only when a display value exists, so an unset field keeps the
        // layout's styling.
        if (!TextUtils.isEmpty(item.displayValue)) {
            mTvSelect.setText(item.displayValue);
            mTvSelect.setTextColor(mContext.getResources().getColor(R.color.new_deep_black));
        }
        mTvSelect.setOnClickListener(this);
        // A preset value is broadcast so dependent fields store it in their query maps as if the
        // user had picked it.
        if (!TextUtils.isEmpty(item.value)) {
            mSelectId = item.value;
            PluginEventBusUtil.post(new SelectChangeEvent(mPaperItem.key, item.displayValue, mSelectId));
        }
    }

    @Override
    public boolean validate() {
        // Only mSelectId is checked, not the shown text, so a field that shows text but has no id
        // still fails when required.
        if (mPaperItem.limit.required && TextUtils.isEmpty(mSelectId)) {
            ToastUtilWrapper.toast(mContext.getString(R.string.please_choose) + mPaperItem.name);
            return false;
        }
        return true;
    }

    @Override
    public String getDisplayValue() {
        return mTvSelect.getText().toString();
    }

    @Override
    public Pair<String, String> getValue() {
        return new Pair<>(mPaperItem.key, mSelectId);
    }

    @Override
    public void setEditable(boolean requiredEditable) {
        // Editing on restores the click listener and the down-arrow drawable. Editing off removes
        // both, so taps do nothing.
        if (requiredEditable) {
            mTvSelect.setOnClickListener(this);
            mTvSelect.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
        } else {
            mTvSelect.setOnClickListener(null);
            mTvSelect.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is not handled further.
        if(1 == AnalyticsEventsBridge.onViewClick(v,this)) return;
        if (v.getId() == R.id.tv_select) {
            // A non-empty fixed list is used directly. A null or empty list goes to asyncSelect.
            // onSelectChange clears a loaded list, so the next tap refetches the options with the
            // new parent values.
            if (mPaperItem.select.list != null && mPaperItem.select.list.size() > 0) {
                syncSelect();
            } else {
                asyncSelect();
            }
        }
    }

    /**
     * Shows a picker of option names and preselects the first option whose value equals mSelectId.
     * For example, values [a, b, c] with mSelectId b preselect index 1. With no match, index 0 is
     * preselected.
     */
    private void syncSelect() {
        ArrayList<String> list = new ArrayList<>();
        //设置默认选中
        int initSelected = -1;
        for (int i = 0; i < mPaperItem.select.list.size(); i++) {
            TemplateInputItemVo.SelectKeyValue value = mPaperItem.select.list.get(i);
            list.add(value.name);
            if (-1 == initSelected && TextUtils.equals(value.value, mSelectId)) {
                initSelected = i;
            }
        }
        if (-1 == initSelected) {
            initSelected = 0;
        }
        ListPickerDialogBuilder listPickerDialogBuilder = new ListPickerDialogBuilder(mContext).setData(list);
        listPickerDialogBuilder.setTitle(mPaperItem.name).setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
            @Override
            public void onComfirm(String data, int pos) {
                TemplateInputItemVo.SelectKeyValue selectKeyValue = mPaperItem.select.list.get(pos);
                // An option whose child input is "text" asks for free text instead. The typed
                // string becomes both the stored id and the shown text.
                if (null != selectKeyValue.child && TextUtils.equals(selectKeyValue.child.input, "text")) {
                    InputDialog dialog = new InputDialog(mContext, new InputDialog.IDialog() {
                        @Override
                        public void inputConfirm(Dialog dialog, String s) {
                            mSelectId = s;
                            mTvSelect.setText(s);
                            mTvSelect.setTextColor(mContext.getResources().getColor(R.color.new_deep_black));
                            PluginEventBusUtil.post(new SelectChangeEvent(mPaperItem.key, s, mSelectId));
                            dialog.dismiss();
                        }
                    });
                    dialog.setHint(mContext.getString(R.string.please_input_other_reason));
                    dialog.setTitle(mPaperItem.name);
                    // Typed text is capped at 5 characters unless the child limit gives a positive
                    // max, truncated to int; for example, 12.7 allows 12.
                    dialog.setMaxLen(5);
                    if (null != selectKeyValue.child.limit && selectKeyValue.child.limit.max > 0) {
                        dialog.setMaxLen((int) (selectKeyValue.child.limit.max));
                    }
                    dialog.show();
                } else {
                    // For a plain option, its name is shown and its value is stored as the id.
                    final String _selectName = mPaperItem.select.list.get(pos).name;
                    mSelectId = mPaperItem.select.list.get(pos).value;
                    if (null != mActivity && mPaperItem.key.equals(TYPE_IDENTIFY)) {
                        if (TextUtils.equals(mSelectId, "001001")) {
                            mActivity.setOCRType(1);
                        } else {
                            mActivity.setOCRType(3);
                        }
                    }
                    mTvSelect.setText(_selectName);
                    mTvSelect.setTextColor(mContext.getResources().getColor(R.color.new_deep_black));
                    PluginEventBusUtil.post(new SelectChangeEvent(mPaperItem.key, _selectName, mSelectId));
                }
            }

            // Cancelling leaves the previous choice untouched.
            @Override
            public void onCancel() {

            }
        }).setInitSelected(initSelected).show();
    }

    /**
     * Refuses to load while any parent in mQueryMap has an empty value, toasting that parent's
     * name. Otherwise it sends each parent key with its value to the item's select uri.
     */
    private void asyncSelect() {
        TemplateApi api = ServiceGenerator.createService(TemplateApi.class);
        //先判断父字段是否已经填充数值
        for (Pair<String, String> pair : mQueryMap.values()) {
            if (TextUtils.isEmpty(pair.second)) {
                ToastUtilWrapper.toast("请先选择" + pair.first);
                return;
            }
        }
        Map<String, String> map = new HashMap<>(mQueryMap.size());
        for (Map.Entry<String, Pair<String, String>> entry : mQueryMap.entrySet()) {
            map.put(entry.getKey(), entry.getValue().second);
        }
        HttpCall<Result<TemplateInputItemVo.SelectVo>> call = api.getHousePapersSelect(mPaperItem.select.uri, map);
        MyProgressBar progressBar = new MyProgressBar(mContext);
        progressBar.show();
        call.enqueue(new LinkCallbackAdapter<Result<TemplateInputItemVo.SelectVo>>(mContext) {
            @Override
            public void onResponse(Result<TemplateInputItemVo.SelectVo> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                // The progress bar is dismissed whatever the outcome. Only when dataCorrect holds
                // do the loaded options replace the item's list and the picker open through
                // syncSelect.
                progressBar.dismiss();
                if (dataCorrect) {
                    mPaperItem.select.list = result.data.list;
                    syncSelect();
                }
            }
        });
    }

    /**
     * Reacts only to events from parents listed in select.keys. An empty value, or a value that
     * differs from the stored one, clears the choice and the cached options and stores the new
     * pair. For example, stored parent value 10 with event value 11 resets; event value 10 does
     * nothing. The self-post with a null value sends every dependent field down the empty-value
     * branch, so resets cascade along a chain of selects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectChange(SelectChangeEvent event) {
        if (isAsyncSelect()) {
            if (mPaperItem.select.keys.contains(event.id)) {
                Pair<String, String> oldPair = mQueryMap.get(event.id);
                //比较value，不相等时在改变
                if (TextUtils.isEmpty(event.value) || !event.value.equals(oldPair == null ? null : oldPair.second)) {
                    mSelectId = null;
                    mTvSelect.setText(mContext.getString(R.string.please_choose));
                    mTvSelect.setTextColor(mContext.getResources().getColor(R.color.new_light_black));
                    if (mPaperItem.select.list != null) {
                        mPaperItem.select.list.clear();
                    }
                    mQueryMap.put(event.id, new Pair<>(event.name, event.value));
                    //通知自己被更新
                    PluginEventBusUtil.post(new SelectChangeEvent(mPaperItem.key, null, mSelectId));
                }
            }
        }
    }

    /**
     * A field counts as remote-loaded exactly when its select uri is non-empty.
     */
    private boolean isAsyncSelect() {
        return !TextUtils.isEmpty(mPaperItem.select.uri);
    }

    /**
     * Sets only the id. The shown text, the OCR type and the event bus are not touched.
     */
    public void setSelectId(String selectId) {
        this.mSelectId = selectId;
    }
}
