/*
 * Shows a bottom dialog of feedback tags grouped by class, fetched from the server, and returns
 * the tags the user picks as CustomerOptions. mLabels, which can be preset through setmLabels, is
 * the selection. initSelectedDatas marks matching tags as selected and applies exclusivity, and
 * onItemClick adds or removes entries as tags are tapped. The fetch starts in onCreate, is
 * cancelled on detach and is retried on the next attach if no data arrived. Save hands mLabels and
 * the list position to the listener and closes the dialog.
 */
package com.cydetec.link.customer.bookshow.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.OtherGridView;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.adapter.FeedbackTagsAdapter;
import com.cydetec.link.customer.bookshow.model.CustomerTagsResponse;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

public class CustomerHouseFeedbackDialog extends SafeDialog implements OnItemClickListener<CustomerTagsResponse.tagsBean.LabelsBean> {

    private CustomerTagsResponse mDatas;
    private LinearLayout mContainerLayout;
    private List<CustomerOptions> mLabels;
    private OnItemClickListener<List<CustomerOptions>> callback;
    private HttpCall<Result<CustomerTagsResponse>> mTagsCall;
    /**
     * Row position passed back unchanged to the listener on save, so the caller can tell which
     * list item the tags belong to.
     */
    private int currentListItemPos;

    public CustomerHouseFeedbackDialog(Context context, OnItemClickListener<List<CustomerOptions>> listener, int currentItemPos) {
        super(context, R.style.dialog_bottom);
        this.callback = listener;
        currentListItemPos = currentItemPos;

    }

    public void setCurrentListItemPos(int currentListItemPos) {
        this.currentListItemPos = currentListItemPos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_bookshow_dialog_house_feedback);
        initContainer();
        initDatas();
    }

    /**
     * Preset options are copied into tag beans, with code taken from value and name from name, and
     * then matched against the server tags. Set them before showing, since selection flags are
     * computed on attach and on fetch.
     */
    public void setmLabels(List<CustomerOptions> labels) {
        this.mLabels = labels;
    }

    private void initContainer() {
        mContainerLayout = (LinearLayout) findViewById(R.id.ll_container_layout);
    }

    private void initDatas() {
        // The call is kept so onDetachedFromWindow can cancel it and onAttachedToWindow can tell
        // whether a fetch has already been made.
        mTagsCall = ServiceGenerator.createService(CustomerApi.class).getFeedBackLabels();
        mTagsCall.enqueue(new LinkCallbackAdapter<Result<CustomerTagsResponse>>(getContext()) {
            @Override
            public void onResponse(Result<CustomerTagsResponse> result, Response<?> response, Throwable tr) {
                super.onResponse(result, response, tr);
                // An empty list or a failed response leaves mDatas null, so no groups are drawn.
                if (dataCorrect && result.data != null && CollectionUtil.isNotEmpty(result.data.list)) {
                    mDatas = result.data;
                    initSelectedDatas();
                    notifyView(mDatas);
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initSelectedDatas();
        // Refetches only when no data has arrived and no call is held. Detaching before the
        // response cancels the call and nulls it, so the next attach starts a new one. After a
        // successful fetch, reattaching with mDatas present does not refetch.
        if (mDatas == null && mTagsCall == null) {
            initDatas();
        }
    }

    /**
     * Resets the enable and select flags on every tag. With no preset labels, mLabels becomes a
     * new empty list and nothing is selected, and because the list stays empty, later groups also
     * take this branch.
     */
    private void initSelectedDatas() {
        if (mDatas != null && CollectionUtil.isNotEmpty(mDatas.list)) {
            int size = mDatas.list.size();
            for (int i = 0; i < size; i++) {
                CustomerTagsResponse.tagsBean bean = mDatas.list.get(i);
                if (CollectionUtil.isEmpty(mLabels)) {
                    mLabels = new ArrayList<>();
                    //去掉默认选择标签
                    for (CustomerTagsResponse.tagsBean.LabelsBean labelBean : bean.labels) {
                        labelBean.isEnable = true;
                        labelBean.isSelected = false;
                    }

                } else {
                    // Preset options become tag beans in a set. Adding a server tag fails exactly
                    // when an equal bean is already there, and that marks the tag as selected.
                    Set<CustomerTagsResponse.tagsBean.LabelsBean> labelsBeanSet = new HashSet<>();
                    for (CustomerOptions options : mLabels) {
                        CustomerTagsResponse.tagsBean.LabelsBean beanLabel = new CustomerTagsResponse.tagsBean.LabelsBean();
                        beanLabel.code = options.value;
                        beanLabel.name = options.name;
                        labelsBeanSet.add(beanLabel);
                    }

                    for (CustomerTagsResponse.tagsBean.LabelsBean labelsBean : bean.labels) {
                        labelsBean.isEnable = true;
                    }
                    for (CustomerTagsResponse.tagsBean.LabelsBean labelsBean : bean.labels) {
                        //若被选择 设置为选中 并检测是否存在互斥关系
                        if (!labelsBeanSet.add(labelsBean)) {
                            labelsBean.isSelected = true;
                            // A selected tag with an exclusive code disables every tag in its
                            // group except the one whose code equals that value. A later selected
                            // tag with its own exclusive code overwrites these flags.
                            if (!StringUtil.isBlanks(labelsBean.exclusive)) {
                                for (CustomerTagsResponse.tagsBean.LabelsBean childrenBean : bean.labels) {
                                    childrenBean.isEnable = childrenBean.code.equals(labelsBean.exclusive);
                                }
                            }
                        } else {
                            labelsBean.isSelected = false;
                        }
                    }
                }
            }
        }
    }

    private void notifyView(CustomerTagsResponse data) {
        int size = data.list.size();
        for (int i = 0; i < size; i++) {
            CustomerTagsResponse.tagsBean beanLabel = data.list.get(i);
            addView(beanLabel);
        }
        // The save button is wired only here, after the tags are drawn, so it does nothing before
        // a successful fetch.
        initListener();
    }

    private void initListener() {
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // An empty selection shows a hint and keeps the dialog open. Otherwise the same
                // mLabels list is handed to the listener and the dialog closes.
                if (CollectionUtil.isEmpty(mLabels)) {
                    ToastUtilWrapper.toast(UIUtil.getString(getContext(), R.string.cu_bookshow_disconsider_dialog_tips));
                } else {
                    callback.onItemClick(currentListItemPos, mLabels, v);
                    CustomerHouseFeedbackDialog.this.dismiss();
                }

            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != mTagsCall) {
            mTagsCall.cancel();
            mTagsCall = null;
        }
    }

    /**
     * Each group adds a 16dp title and a four-column grid. The grid's adapter calls back into this
     * dialog's onItemClick.
     */
    private void addView(CustomerTagsResponse.tagsBean beanLabel) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(UIUtil.getColor(getContext(), R.color.new_light_black));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setText(beanLabel.className);
        textView.setLayoutParams(layoutParams);

        OtherGridView gvView = new OtherGridView(getContext());
        gvView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        gvView.setNumColumns(4);
        FeedbackTagsAdapter adapter = new FeedbackTagsAdapter(getContext(), this);
        adapter.setmDatas(beanLabel.labels);
        gvView.setAdapter(adapter);
        mContainerLayout.addView(textView);
        mContainerLayout.addView(gvView);
    }

    /**
     * Reads the tag's isSelected flag. When it is set, the tag's code and name are appended to
     * mLabels. When it is clear, every option whose value equals the code is removed, so
     * duplicates are removed too.
     */
    @Override
    public void onItemClick(int position, CustomerTagsResponse.tagsBean.LabelsBean labelsBean, View view) {
        if (labelsBean.isSelected) {
            CustomerOptions options = new CustomerOptions();
            options.value = labelsBean.code;
            options.name = labelsBean.name;
            mLabels.add(options);
        } else {
            Iterator<CustomerOptions> iterator = mLabels.iterator();
            while (iterator.hasNext()) {
                CustomerOptions options = iterator.next();
                if (options.value.equals(labelsBean.code)) {
                    iterator.remove();
                }
            }
        }
    }
}
