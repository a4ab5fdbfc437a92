/*
 * Lets the user attach recommendation labels and a free-text remark to a house item passed in the
 * launching intent, then hands the edited item back as the activity result. initView reads the
 * item, builds a header card for its house and a footer holding the remark box, and seeds the
 * adapter with the labels already chosen; fillView later marks those labels in the fetched label
 * groups. Tapping an unselected label appends it to the remark as a quoted token, comma-separated
 * from earlier text, and tapping a selected one strips that token. A backspace touching a quoted
 * token removes the whole token and clears that label's selection, through handleDelLabel,
 * handleContent and removeLabelFromList. saveInfo copies the adapter's selection and the remark
 * text into the item and finishes.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.adapter.RecommendReasonListAdapter;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowHouseVo;
import com.cydetec.link.customer.bookshow.model.RecommendReasonLabels;
import com.cydetec.link.customer.bookshow.model.RecommendReasonVo;
import com.cydetec.link.customer.common.presenter.HouseCardHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendReasonActivity extends BaseHttpCallActivity<ListVo<RecommendReasonVo>> implements View.OnClickListener,
        View.OnKeyListener, RecommendReasonListAdapter.ItemClickListener<RecommendReasonLabels>, TextView.OnEditorActionListener {
    private ListView mListView;
    private TextView mTvSave;
    private TextView mTvNum;
    private EditText mEtRemark;
    private RecommendReasonListAdapter mAdapter;
    /**
     * Backing list handed to the adapter; fillView refills it in place and removeLabelFromList
     * walks it to find labels by name.
     */
    private List<RecommendReasonVo> mLabelList = new ArrayList<>();
    private BookShowHouseVo mBookShowItem;
    /**
     * Maximum remark length, shown in the counter and checked in saveInfo; onItemClick checks the
     * same limit as a literal 200.
     */
    private static final int TOTAL_NUM = 200;

    /**
     * Each label in the remark is written between quotes and tokens are joined by commas, e.g.
     * "A","BC"; every parsing step below depends on this shape.
     */
    private static final char SYMBOL_QUOTE = '"';
    private static final char SYMBOL_COMMA = ',';

    /**
     * Does nothing unless both the activity and the item are non-null; the item travels as a
     * Serializable under "data", the key initView reads and saveInfo writes back.
     */
    public static void startActivityForResult(Activity activity, BookShowHouseVo bookShowItem, int requestCode) {
        if (activity != null && bookShowItem != null) {
            Intent intent = new Intent(activity, RecommendReasonActivity.class);
            intent.putExtra("data", bookShowItem);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_recommend_reason;
    }

    @Override
    protected HttpCall<Result<ListVo<RecommendReasonVo>>> getLinkCall() {
        // Null when no item was read; otherwise the call fetches the grouped recommendation
        // labels.
        if (mBookShowItem == null) {
            return null;
        } else {
            return ServiceGenerator.createService(BookShowApi.class).getRecommendLabels();
        }
    }

    @Override
    protected void initView(View view) {
        mBookShowItem = (BookShowHouseVo) getIntent().getExtras().getSerializable("data");
        if (mBookShowItem == null) {
            ToastUtilWrapper.toast("数据异常，请返回重试");
            // Returns before any view is set up, so the list, adapter and remark box are left
            // unassigned.
            return;
        }
        initSelfView(view);
        // FOCUS_AFTER_DESCENDANTS lets the footer's EditText take focus before the ListView itself
        // does.
        mListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        mAdapter = new RecommendReasonListAdapter(this, R.layout.cu_item_with_gridview, mLabelList);
        mAdapter.setOnItemClickListener(this);
        // Labels saved on the item become the adapter's starting selection, which fillView later
        // matches by id.
        if (CollectionUtil.isNotEmpty(mBookShowItem.labels)) {
            mAdapter.setSelectedLabels(mBookShowItem.labels);
        }
        // Header and footer are added before setAdapter, an order older ListView versions require.
        initHeaderView(mBookShowItem.houseInfo);
        initFooterView();
        mListView.setAdapter(mAdapter);
    }

    private void initHeaderView(HouseSourceListVo houseSourceListVo) {
        if (houseSourceListVo == null) {
            return;
        }

        View headerView = LayoutInflater.from(this).inflate(R.layout.cu_activity_recommend_reason_list_header, null);
        View contentView = headerView.findViewById(R.id.house_container);
        contentView.setBackground(UIUtils.getDrawable(R.color.white));
        HouseCardHolder holder = new HouseCardHolder(contentView);
        HouseCardHolder.bindValueToViewHolder(this, holder, houseSourceListVo);
        holder.mLlBookShowInfo.setVisibility(View.GONE);
        // Passing false for isSelectable keeps the house card from acting as a list item.
        mListView.addHeaderView(headerView, null, false);
    }

    private void initFooterView() {
        // create footerView and add it to ListView
        View footerView = LayoutInflater.from(this).inflate(R.layout.cu_activity_recommend_reason_list_footer, null);
        mEtRemark = (EditText) footerView.findViewById(R.id.et_remark);
        mTvNum = (TextView) footerView.findViewById(R.id.tv_num);

        mEtRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter only reports the length, e.g. "12/200"; typing past the limit is
                // allowed and rejected only on save.
                mTvNum.setText(mEtRemark.getText().toString().length() + "/" + TOTAL_NUM);
            }
        });

        mEtRemark.setOnKeyListener(this);
        // Text is set after the watcher is attached so the counter is filled from the saved
        // comment at once.
        mEtRemark.setText(mBookShowItem == null || TextUtils.isEmpty(mBookShowItem.comment) ? "" : mBookShowItem.comment);
        mListView.addFooterView(footerView, null, false);
    }

    @Override
    protected void fillView(ListVo<RecommendReasonVo> listVo) {
        // An empty response leaves the current label list and adapter data untouched.
        if (CollectionUtil.size(listVo.voList) > 0) {
            // 网络请求到的标签labels，待选中的状态为0
            // 本侧选中的标签labelId，将数据源中标签的选中状态改为1
            // 本侧选过但后台已被删除的不能显示，则数据源标签条目不能增加
            // 这样既满足了选中标签正确显示的需求，又满足了刷新标签时选中标签被删除不能显示的需求
            if (CollectionUtil.isNotEmpty(mAdapter.getSelectedLabels())) {
                for (RecommendReasonLabels selected : mAdapter.getSelectedLabels()) {
                    Iterator iterator = listVo.voList.iterator();
                    while (iterator.hasNext()) {
                        List<RecommendReasonLabels> labels = ((RecommendReasonVo) iterator.next()).labels;
                        if (CollectionUtil.isEmpty(labels)) {
                            continue;
                        }
                        for (RecommendReasonLabels expression : labels) {
                            if (selected.labelId == expression.labelId) {
                                expression.setSelected(1);
                            }
                        }
                    }
                }
            }

            // Refilled in place rather than replaced, so the adapter and removeLabelFromList keep
            // working on the same list object.
            mLabelList.clear();
            mLabelList.addAll(listVo.voList);
            mAdapter.setData(mLabelList);
        }
    }

    @SuppressLint("RestrictedApi")
    public void saveInfo() {
        // Over-long remarks keep the activity open with a toast and nothing is written to the
        // item.
        if (mEtRemark.getText().length() > TOTAL_NUM) {
            ToastUtilWrapper.toast(R.string.cu_useful_expression_input_limit);
            return;
        }
        // The saved labels come from the adapter's selection, not from parsing the remark text.
        mBookShowItem.labels = new ArrayList<RecommendReasonLabels>();
        mBookShowItem.labels.addAll(mAdapter.getSelectedLabels());
        mBookShowItem.comment = mEtRemark.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", mBookShowItem);

        setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View v) {
        // A result of 1 from the analytics bridge ends handling before the save button check.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.ll_save) {
            saveInfo();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        //KEYCODE_DEL 是点击删除按钮，只处理 ACTION_DOWN 的作用是防止多次调用
        if (KeyEvent.KEYCODE_DEL == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Returning true consumes the key so the EditText does not also delete one character;
            // false lets the normal backspace run.
            Log.d("zjj", "------KEYCODE_DEL-----");
            return handleDelLabel();
        }
        return false;
    }

    /**
     * Finds the label token the caret touches by inspecting the character before it (eIndex) and
     * returns true only when a whole token was removed. Example with text "A","BC" (indices 0 to
     * 7): caret at 4 puts a comma at eIndex 3 with a quote at 2, so the text between the quote at
     * 0 and index 2 gives "A"; caret at 8 puts the closing quote at eIndex 7, the previous quote
     * is at 4, giving "BC".
     */
    private Boolean handleDelLabel() {
        String content = mEtRemark.getText().toString();
        int currentStart = mEtRemark.getSelectionStart();
        int eIndex = currentStart - 1;
        Log.d("zjj", "----eIndex----" + eIndex);
        if (eIndex >= 0 && content.charAt(eIndex) == SYMBOL_COMMA) {
            //","
            Log.d("zjj", "----COMMA----");
            if (eIndex - 1 >= 0 && content.charAt(eIndex - 1) == SYMBOL_QUOTE) {
                //","前的"
                int lIndex = eIndex - 2;//","前第二个"
                if (lIndex >= 0) {
                    String tempstr = "";
                    // Searching back from lIndex (the character before that quote) lands on the
                    // token's opening quote.
                    int sIndex = content.lastIndexOf(SYMBOL_QUOTE, lIndex);//","前第一个"
                    if (sIndex >= 0) {
                        tempstr = content.substring(sIndex + 1, eIndex - 1);
                    }
                    Log.d("zjj", "----startIndex----" + (sIndex + 1) + "----endIndex----" + (eIndex - 1));
                    return handleContent(tempstr);
                }
            }
        } else if (eIndex >= 0 && content.charAt(eIndex) == SYMBOL_QUOTE) {
            //"
            Log.d("zjj", "----QUOTE----");
            // A quote at the very start is an opening quote, so the label runs up to the next
            // quote.
            if (eIndex == 0) {
                //在内容开始时的"
                Log.d("zjj", "----sQUOTE----");
                int sIndex = eIndex + 1;//后一个"
                String tempstr = "";
                sIndex = content.indexOf(SYMBOL_QUOTE, sIndex);
                if (sIndex >= 0) {
                    tempstr = content.substring(eIndex + 1, sIndex);
                }
                Log.d("zjj", "----startIndex----" + (eIndex + 1) + "----endIndex----" + sIndex);
                return handleContent(tempstr);
            } else if (eIndex - 1 >= 0 && content.charAt(eIndex - 1) == SYMBOL_COMMA) {
                // When this quote is the last character it skips this branch and falls through to
                // the closing-quote handling below.
                if (eIndex + 1 < content.length()) {
                    //","后的"
                    Log.d("zjj", "----sQUOTE----");
                    int sIndex = eIndex + 1;//后一个"
                    String tempstr = "";
                    sIndex = content.indexOf(SYMBOL_QUOTE, sIndex);
                    if (sIndex >= 0) {
                        tempstr = content.substring(eIndex + 1, sIndex);
                    }
                    Log.d("zjj", "----startIndex----" + (eIndex + 1) + "----endIndex----" + sIndex);
                    return handleContent(tempstr);
                }
            } else if (eIndex != content.length() - 1 && !(eIndex + 1 < content.length() && content.charAt(eIndex + 1) == SYMBOL_COMMA && eIndex - 1 >= 0)) {
                return false;
            }

            //最后一个"
            Log.d("zjj", "----eQUOTE----");
            String tempstr = "";
            int lIndex = eIndex - 1;//前一个"
            // Searching back from eIndex - 1 finds the opening quote of the token that ends at
            // eIndex.
            lIndex = content.lastIndexOf(SYMBOL_QUOTE, lIndex);
            if (lIndex >= 0 && (lIndex + 1) < content.length()) {
                tempstr = content.substring(lIndex + 1, eIndex);
            }
            Log.d("zjj", "----startIndex----" + lIndex + "----endIndex----" + eIndex);
            return handleContent(tempstr);
        } else {
            Log.d("zjj", "----MIDDLE----");
            //其它匹配
            int fIndex = content.lastIndexOf(SYMBOL_QUOTE, eIndex);
            int lIndex = content.indexOf(SYMBOL_QUOTE, eIndex);
            Log.d("zjj", "----firstIndex----" + fIndex + "----lastIndex----" + lIndex);
            if (fIndex < lIndex && fIndex != -1) {
                if (fIndex - 1 >= 0 && content.charAt(fIndex - 1) == SYMBOL_COMMA) {
                    String tempstr = content.substring(fIndex + 1, lIndex);
                    return handleContent(tempstr);
                }
                if (lIndex + 1 < content.length() && content.charAt(lIndex + 1) == SYMBOL_COMMA) {
                    String tempstr = content.substring(fIndex + 1, lIndex);
                    return handleContent(tempstr);
                }
            }
        }
        return false;
    }

    /**
     * Removes every occurrence of the quoted label, first with its trailing comma, then bare;
     * removing the last token leaves the comma before it, e.g. "A","BC" becomes "A",. The text
     * changes only when a label with that exact name exists in the list, so unknown quoted text
     * falls back to a normal backspace.
     */
    public boolean handleContent(String tempstr) {
        Log.d("zjj", "----label----" + tempstr);
        String content = mEtRemark.getText().toString();
        if (tempstr.length() > 0) {
            String temp = content;
            temp = temp.replace(SYMBOL_QUOTE + tempstr + SYMBOL_QUOTE + SYMBOL_COMMA, "");
            temp = temp.replace(SYMBOL_QUOTE + tempstr + SYMBOL_QUOTE, "");
            Log.d("zjj", "----content----");
            boolean isCanDeleted = removeLabelFromList(tempstr);
            if (isCanDeleted && mEtRemark != null) {
                mEtRemark.setText(temp);
                // The caret goes to the end because the removal shifts the text around it.
                mEtRemark.setSelection(temp.length());
            }
            return isCanDeleted;
        }
        return false;
    }

    /**
     * Matches by labelName, clears the first match in each group in both the adapter's selection
     * and the data, then refreshes the adapter; true if any match was found.
     */
    private boolean removeLabelFromList(String label) {
        if (mAdapter == null || TextUtils.isEmpty(label)) {
            return false;
        }
        boolean mark = false;
        for (int i = 0; i < CollectionUtil.size(mLabelList); i++) {
            RecommendReasonVo recommendReasonVo = mLabelList.get(i);
            if (recommendReasonVo == null) {
                continue;
            }
            for (int j = 0; j < CollectionUtil.size(recommendReasonVo.labels); j++) {
                if (recommendReasonVo.labels == null) {
                    continue;
                }
                RecommendReasonLabels recommendReasonLabels = recommendReasonVo.labels.get(j);
                if (recommendReasonLabels != null && label.equals(recommendReasonLabels.labelName)) {
                    mark = true;
                    mAdapter.removeSelectedLabel(recommendReasonLabels);
                    recommendReasonVo.labels.get(j).setSelected(0);
                    // Only the inner loop ends, so later groups are still searched for the same
                    // name.
                    break;
                }
            }
        }
        mAdapter.setData(mLabelList);

        return mark;
    }

    @Override
    public boolean onItemClick(int position, RecommendReasonLabels item, View view) {
        // A selected state of 0 means the label is not yet chosen, so its token is appended;
        // otherwise its token is stripped. Example: "A" becomes "A","BC" on tapping BC, and no
        // comma is added when the text is empty or already ends with one.
        String content = mEtRemark.getText().toString();
        String labelContent = "";
        StringBuilder labelText = new StringBuilder();
        if (item.getSelected() == 0) {
            labelText.append(content);
            if (!content.endsWith(String.valueOf(SYMBOL_COMMA)) && content.length() != 0) {
                labelText.append(String.valueOf(SYMBOL_COMMA));
            }
            labelText.append(String.valueOf(SYMBOL_QUOTE)).append(item.labelName).append(String.valueOf(SYMBOL_QUOTE));
            labelContent = labelText.toString();
        } else {
            labelContent = content;
            labelContent = labelContent.replace(SYMBOL_QUOTE + item.labelName + SYMBOL_QUOTE + SYMBOL_COMMA, "");
            labelContent = labelContent.replace(SYMBOL_QUOTE + item.labelName + SYMBOL_QUOTE, "");
        }
        // An over-long result leaves the text unchanged and returns false.
        if (labelContent.length() > 200) {
            ToastUtilWrapper.toast("超出字数限制");
            return false;
        }

        mEtRemark.setText(labelContent);
        mEtRemark.setSelection(mEtRemark.getText().length());
        return true;
    }

    @SuppressLint("RestrictedApi")
    private void initSelfView(View view) {
        mListView = (ListView) view.findViewById(R.id.lv_filter);
        // The save view is looked up by R.id.ll_save and cast to TextView; clicks on it reach
        // onClick.
        mTvSave = (TextView) view.findViewById(R.id.ll_save);
        mTvSave.setVisibility(View.VISIBLE);
        mTvSave.setOnClickListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //KEYCODE_DEL 是点击删除按钮，只处理 ACTION_DOWN 的作用是防止多次调用
        if (KeyEvent.KEYCODE_DEL == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.d("zjj", "------KEYCODE_DEL-----");
            return handleDelLabel();
        }
        return false;
    }
}
