/*
 * Loads a list of configuration questions, shows them as rows (a header, optional titles, single
 * or multi choice rows, location pickers with dividers, and a closing remark), and submits the
 * answers as JSON. fillView takes the loaded ClueConfigVo and builds mModelList through
 * initModels. Choice rows report enable changes back through notifyModelList, which updates every
 * other row. Tapping a location row fetches a two-level option tree and opens
 * MultiChoiceBottomFragment. The confirmed selection is kept in per-kind fields (business circle
 * or subway) that drive the row text, getMultiNode and the submitted map. Back presses check
 * isModifyConfig before leaving.
 */
package com.cydetec.link.customer.clue.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.configitem.ClueConfigChoiceModel;
import com.cydetec.link.customer.clue.configitem.ClueConfigHeaderModel;
import com.cydetec.link.customer.clue.configitem.ClueConfigLocationModel;
import com.cydetec.link.customer.clue.configitem.ClueConfigTitleModel;
import com.cydetec.link.customer.clue.model.ClueConfigCommitResponse;
import com.cydetec.link.customer.clue.model.ClueConfigCommitVo;
import com.cydetec.link.customer.clue.model.ClueConfigItemVo;
import com.cydetec.link.customer.clue.model.ClueConfigVo;
import com.cydetec.link.customer.clue.model.DefaultMultiChoiceVo;
import com.cydetec.link.customer.clue.view.MultiChoiceBottomFragment;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.base.BaseTitleModel;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.newdetail.model.DemandCardLineModel;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Keeps separate selection state for the business-circle question and the subway question, so each
 * kind must be identified with ClueConfigItemVo.isBusinessCircleQuestion or isSubWayLinesQuestion
 * before its fields are read or written.
 */
@PageId("clue/config")
public class ClueConfigActivity extends BaseHttpCallActivity<ClueConfigVo> implements View.OnClickListener,
        MultiChoiceBottomFragment.CallBackListener {

    private MyProgressBar mProgressBar;
    private RecyclerView mRecyclerView;
    private TextView mTvSubmit;
    private OrdinaryAdapter mClueConfigAdapter;

    /**
     * Rebuilt in place by initModels and handed to the adapter with replace, then walked by
     * notifyModelList, isModifyConfig and getCommitList to read the current answers.
     */
    private List<OrdinaryAdapter.AbstractModel<?>> mModelList;
    //当前选择的商圈和地铁展示文案
    private String mBusinessName;
    private String mSubWayName;
    /**
     * Computed once per load from the whole question list, and used as the starting enable state
     * for every row except RECEIVE_CLUE_TYPE rows; isModifyConfig compares against it.
     */
    private boolean mIsCanClick;
    private LinkTitleBar mTitleBar;//标题
    /**
     * Set before the location request starts so that getMultiNode, called by the bottom fragment,
     * can return the selection that belongs to this row's kind.
     */
    private ClueConfigLocationModel mLocationModel;//点击的位置Model
    //请求
    private HttpCall<Result<ConfigVo>> mLocationCall;
    /**
     * Held so onDestroy can cancel a pending submit.
     */
    private HttpCall<Result<ClueConfigCommitResponse>> mSubmitCall;
    /**
     * The option tree from the last confirmed business-circle pick; it is stored together with the
     * selection because the selection keys are positions in this tree's children.
     */
    private ConfigVo mBusinessConfigVo;
    /**
     * The outer key is used as the argument to children.get of the stored tree to find the
     * first-level option; each inner array holds the chosen second-level ConfigVo entries. Null
     * until the user confirms a pick.
     */
    private SparseArray<SparseArray<ConfigVo>> mBusinessMultiSecondNode;
    private ConfigVo mSubWayConfigVo;
    private SparseArray<SparseArray<ConfigVo>> mSubWayMultiSecondNode;

    /**
     * Opens the screen through CustomerBusUtil with a fixed route string and no extras, rather
     * than with an explicit Intent.
     */
    public static void startActivity(Context ctx) {
        CustomerBusUtil.start(ctx, "lianjiaatom://ershou/clue/config", null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_clue_config;
    }

    @Override
    protected HttpCall<Result<ClueConfigVo>> getLinkCall() {
        // Creates a new service and a new question-list call each time it is asked.
        return ServiceGenerator.createService(CustomerApi.class).getConfigQuestionList();
    }

    /**
     * The progress bar is created here, so the null checks on it elsewhere only matter for calls
     * made before this method.
     */
    @Override
    protected void initView(View view) {
        mProgressBar = new MyProgressBar(this);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mTvSubmit = view.findViewById(R.id.tv_submit);
        mTitleBar = view.findViewById(R.id.title_bar);
        // Title-bar left clicks go to onClick, which treats the R.id.left id as back.
        mTitleBar.setOnLeftClickListener(this);
        mClueConfigAdapter = new OrdinaryAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mClueConfigAdapter);
        // Only ClueConfigLocationModel rows react to the hook; clicks on any other model type are
        // ignored.
        mClueConfigAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {
                if (model instanceof ClueConfigLocationModel) {
                    onClickLocation((ClueConfigLocationModel) model);
                }
            }

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper holder) {
                List<View> list = new ArrayList<>();
                // Only the location_layout child of a row is registered, so taps on other parts of
                // the row do not reach onClick.
                list.add(holder.findViewById(R.id.location_layout));
                return list;
            }
        });
    }

    /**
     * The submit listener is attached only after data arrives; getCommitList iterates mModelList,
     * which is still null before the first initModels.
     */
    @Override
    protected void fillView(ClueConfigVo data) {
        initModels(data);
        mTvSubmit.setOnClickListener(this);
        for (OrdinaryAdapter.AbstractModel<?> abstractModel : mModelList) {
            if (abstractModel instanceof ClueConfigChoiceModel) {
                ((ClueConfigChoiceModel) abstractModel).setOnClickItemListener(new ClueConfigChoiceModel.OnClickItemListener() {
                    @Override
                    public void setCanClick(boolean isCanClick) {
                        notifyModelList(isCanClick);
                    }
                });
            }
        }
    }

    /**
     * Clearing instead of reallocating keeps the same list object across reloads and avoids
     * duplicated rows. Example: items [A single choice with a description, B business-circle net
     * question without one] give header, title A, choice A, location B, divider, remark.
     */
    private void initModels(ClueConfigVo data) {
        if (mModelList == null) {
            mModelList = new ArrayList<>();
        } else {
            mModelList.clear();
        }
        mModelList.add(new ClueConfigHeaderModel(data.title1, data.title2));
        if (CollectionUtil.isNotEmpty(data.preferConfigQuestionVoList)) {
            List<ClueConfigItemVo> configItemVoList = data.preferConfigQuestionVoList;

            // Evaluated on the whole list before the loop, so every row starts from the same
            // enable decision.
            mIsCanClick = ClueConfigItemVo.isCanClickForList(configItemVoList);
            for (int i = 0; i < configItemVoList.size(); i++) {
                ClueConfigItemVo itemVo = configItemVoList.get(i);
                if (itemVo != null) {
                    if (!TextUtils.isEmpty(itemVo.questionDesc)) {
                        // The first question's title gets no top margin so it sits right under the
                        // header. The index counts null items as well, so a null first item still
                        // gives the next title a margin of 30.
                        int topMargin = (i == 0 ? 0 : 30);
                        // RECEIVE_CLUE_TYPE questions are always enabled; every other question
                        // follows mIsCanClick.
                        boolean checkEnable = (itemVo.questionCode == ClueConfigItemVo.QUESTION_CODE.RECEIVE_CLUE_TYPE || mIsCanClick);
                        mModelList.add(new ClueConfigTitleModel(itemVo, R.style.cu_clue_config_desc, topMargin, 16, checkEnable));
                    }
                    //单选或者多选
                    if (ClueConfigItemVo.QUESTION_TYPE.SINGLE_TYPE == itemVo.questionSelectTypeCode || ClueConfigItemVo.QUESTION_TYPE.MULTI_TYPE == itemVo.questionSelectTypeCode) {
                        // Same enable rule as the title row above, so a question's title and its
                        // options start out in the same state.
                        boolean checkEnable = true;
                        if (itemVo.questionCode != ClueConfigItemVo.QUESTION_CODE.RECEIVE_CLUE_TYPE && !mIsCanClick) {
                            checkEnable = false;
                        }
                        mModelList.add(new ClueConfigChoiceModel(itemVo, this, checkEnable));
                    } else if (ClueConfigItemVo.QUESTION_TYPE.NET_TYPE == itemVo.questionSelectTypeCode) {
                        // Location rows use mIsCanClick alone, without the RECEIVE_CLUE_TYPE
                        // exemption, and each one is followed by a divider row.
                        mModelList.add(new ClueConfigLocationModel(itemVo, mIsCanClick, ClueConfigItemVo.getLocationDefaultText(itemVo)));
                        mModelList.add(new DemandCardLineModel(0, true));

                        //设置默认值
                        if (ClueConfigItemVo.isBusinessCircleQuestion(itemVo)) {
                            mBusinessName = ClueConfigItemVo.getLocationDefaultText(itemVo);
                        } else if (ClueConfigItemVo.isSubWayLinesQuestion(itemVo)) {
                            mSubWayName = ClueConfigItemVo.getLocationDefaultText(itemVo);
                        }
                    }
                }
            }
        }
        // The remark row is added even when the question list is empty, so the list always has at
        // least a header and a remark.
        mModelList.add(new BaseTitleModel(data.remark, R.style.cu_clue_config_remark, 20, 20));
        mClueConfigAdapter.replace(mModelList);
    }

    /**
     * Title and choice rows with a null item or RECEIVE_CLUE_TYPE keep their state. Every location
     * row follows the flag and has its text recomputed by notifyLocationMode.
     */
    private void notifyModelList(boolean isCanClick) {
        for (OrdinaryAdapter.AbstractModel<?> abstractModel : mModelList) {
            if (abstractModel instanceof ClueConfigTitleModel) {
                ClueConfigTitleModel model = (ClueConfigTitleModel) abstractModel;
                ClueConfigItemVo itemVo = model.getClueConfigItemVo();
                if (itemVo != null && itemVo.questionCode != ClueConfigItemVo.QUESTION_CODE.RECEIVE_CLUE_TYPE) {
                    model.setCanClick(isCanClick);
                    mClueConfigAdapter.notifyModelChanged(abstractModel);
                }
            } else if (abstractModel instanceof ClueConfigChoiceModel) {
                ClueConfigChoiceModel model = (ClueConfigChoiceModel) abstractModel;
                ClueConfigItemVo itemVo = model.getClueConfigItemVo();
                if (itemVo != null && itemVo.questionCode != ClueConfigItemVo.QUESTION_CODE.RECEIVE_CLUE_TYPE) {
                    model.setCanClick(isCanClick);
                    mClueConfigAdapter.notifyModelChanged(abstractModel);
                }
            } else if (abstractModel instanceof ClueConfigLocationModel) {
                ClueConfigLocationModel model = (ClueConfigLocationModel) abstractModel;
                model.setCanClick(isCanClick);
                notifyLocationMode(model, isCanClick);
            }
        }
    }

    //获取当前
    private SparseArray<SparseArray<ConfigVo>> getCurrentMultiNode(ClueConfigLocationModel model) {
        if (model != null && model.getClueConfigItemVo() != null) {
            if (ClueConfigItemVo.isBusinessCircleQuestion(model.getClueConfigItemVo())) {
                return mBusinessMultiSecondNode;
            } else if (ClueConfigItemVo.isSubWayLinesQuestion(model.getClueConfigItemVo())) {
                return mSubWayMultiSecondNode;
            }
        }
        return null;
    }

    /**
     * A disabled row shows the limit text. An enabled row shows the last confirmed names, or the
     * default text if there are none. Rows of any other kind show an empty string. Example: after
     * picking "East,Park", disabling shows the limit text, and enabling again shows "East,Park"
     * because mBusinessName is kept.
     */
    private void notifyLocationMode(ClueConfigLocationModel model, boolean isCanClick) {
        final ClueConfigItemVo itemVo = model.getClueConfigItemVo();
        if (itemVo != null) {
            String locationDefaultText;
            if (!isCanClick) {
                locationDefaultText = ClueConfigItemVo.getLimitText(itemVo);
            } else if (ClueConfigItemVo.isBusinessCircleQuestion(itemVo)) {
                locationDefaultText = TextUtils.isEmpty(mBusinessName) ? ClueConfigItemVo.getLocationDefaultText(itemVo) : mBusinessName;
            } else if (ClueConfigItemVo.isSubWayLinesQuestion(itemVo)) {
                locationDefaultText = TextUtils.isEmpty(mSubWayName) ? ClueConfigItemVo.getLocationDefaultText(itemVo) : mSubWayName;
            } else {
                locationDefaultText = "";
            }
            model.setLocationText(locationDefaultText);
            mClueConfigAdapter.notifyModelChanged(model);

        }
    }

    //获取二级联动 数据
    private void onClickLocation(final ClueConfigLocationModel model) {
        mLocationModel = model;
        final ClueConfigItemVo itemVo = model.getClueConfigItemVo();
        // Cancels any earlier location request so only the latest tap can open a sheet.
        if (mLocationCall != null && !mLocationCall.isCanceled()) {
            mLocationCall.cancel();
            mLocationCall = null;
        }
        if (mProgressBar != null) {
            mProgressBar.show();
        }
        if (ClueConfigItemVo.isBusinessCircleQuestion(itemVo)) {
            // Business-circle questions load the district tree and subway questions load the
            // subway tree; for any other question mLocationCall stays null and no request is sent.
            mLocationCall = ServiceGenerator.createService(CustomerApi.class).getClueDistrictConfig();
        } else if (ClueConfigItemVo.isSubWayLinesQuestion(itemVo)) {
            mLocationCall = ServiceGenerator.createService(CustomerApi.class).getClueSubWayConfig();
        }
        if (mLocationCall != null) {
            mLocationCall.enqueue(new LinkCallbackAdapter<Result<ConfigVo>>(this) {
                @Override
                public void onResponse(Result<ConfigVo> result, Response<?> response, Throwable throwable) {
                    // Dismissed first so the spinner does not stay up when the data check below
                    // fails.
                    if (mProgressBar != null) {
                        mProgressBar.dismiss();
                    }
                    // dataCorrect is read only after super.onResponse has run.
                    super.onResponse(result, response, throwable);
                    if (dataCorrect && result.data != null) {
                        final ConfigVo mConfigVo = result.data;
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // The fragment gets the fetched tree and the question's server default
                        // selection from oneTwoLevelOptionVoList.
                        MultiChoiceBottomFragment fragment = MultiChoiceBottomFragment.newInstance(mConfigVo, itemVo.oneTwoLevelOptionVoList);
                        fragment.setOnItemClickListener(new MultiChoiceBottomFragment.OnItemClickListener() {

                            @Override
                            public void onMultiItemClick(int oneLevelItemIndex, SparseArray<SparseArray<ConfigVo>> selectMap) {
                                //这里是多选数据
                                setCurrentLocationMode(model, mConfigVo, selectMap);
                            }
                        });
                        transaction.add(fragment, "multiChoiceTag");
                        // commitAllowingStateLoss lets the sheet open even if the response arrives
                        // after the activity state has been saved, where a plain commit would
                        // throw.
                        transaction.commitAllowingStateLoss();
                    }
                }
            });
        }
    }

    //设置当前选择数据
    private void setCurrentLocationMode(ClueConfigLocationModel model, ConfigVo configVo, SparseArray<SparseArray<ConfigVo>> multiChoiceMap) {
        if (model != null && model.getClueConfigItemVo() != null) {
            ClueConfigItemVo itemVo = model.getClueConfigItemVo();
            String finalSelectText = handleSelectData(configVo, multiChoiceMap);
            notifyLocationModel(finalSelectText, model);
            if (ClueConfigItemVo.isBusinessCircleQuestion(itemVo)) {
                mBusinessMultiSecondNode = multiChoiceMap;
                mBusinessConfigVo = configVo;
                mBusinessName = finalSelectText;
            } else if (ClueConfigItemVo.isSubWayLinesQuestion(itemVo)) {
                mSubWayMultiSecondNode = multiChoiceMap;
                mSubWayConfigVo = configVo;
                mSubWayName = finalSelectText;
            }

        }
    }

    //处理数据显示
    private String handleSelectData(ConfigVo mConfigVo, SparseArray<SparseArray<ConfigVo>> selectMap) {
        StringBuilder firstNodeStr = new StringBuilder();
        StringBuilder secondNodeStr = new StringBuilder();
        if (CollectionUtil.isNotEmpty(mConfigVo.children)) {
            if (selectMap.size() > 0) {
                for (int j = 0; j < selectMap.size(); j++) {
                    int key = selectMap.keyAt(j);
                    // Keys with no matching child add nothing to either string.
                    if (mConfigVo.children.get(key) == null) {
                        continue;
                    }
                    SparseArray<ConfigVo> twoNode = selectMap.valueAt(j);
                    // The separator is left off only at the last index; a comma left over from
                    // skipped entries is removed by the endsWith check below.
                    if (j == selectMap.size() - 1) {//最后一项过滤分隔符
                        firstNodeStr.append(mConfigVo.children.get(key).name);
                    } else {
                        firstNodeStr.append(mConfigVo.children.get(key).name).append(",");
                    }
                    if (twoNode != null && twoNode.size() > 0) {
                        for (int k = 0; k < twoNode.size(); k++) {
                            // Second-level entries with an empty value are kept out of the display
                            // text.
                            if (twoNode.valueAt(k) != null && !TextUtils.isEmpty(twoNode.valueAt(k).value)) {
                                if (j == selectMap.size() - 1 && k == twoNode.size() - 1) {
                                    secondNodeStr.append(twoNode.valueAt(k).name);
                                } else {
                                    secondNodeStr.append(twoNode.valueAt(k).name).append(",");
                                }
                            }
                        }
                    }

                }
            }
        }
        String finalSelectText;
        // When there are no second-level names, the text is the first-level names alone.
        if (TextUtils.isEmpty(secondNodeStr.toString())) {
            finalSelectText = firstNodeStr.toString();
        } else {
            finalSelectText = firstNodeStr.append(",").append(secondNodeStr).toString();
        }
        if (finalSelectText.endsWith(",")) {
            finalSelectText = finalSelectText.substring(0, finalSelectText.length() - 1);
        }
        return finalSelectText;
    }

    //展示在界面上
    private void notifyLocationModel(String text, ClueConfigLocationModel model) {
        for (OrdinaryAdapter.AbstractModel<?> abstractModel : mModelList) {
            if (abstractModel == model) {
                model.setLocationText(text);
                mClueConfigAdapter.notifyModelChanged(model);
            }
        }
    }

    /**
     * Called by the bottom fragment; returns the stored selection for the kind of row tapped last,
     * or null.
     */
    @Override
    public SparseArray<SparseArray<ConfigVo>> getMultiNode() {
        return getCurrentMultiNode(mLocationModel);
    }

    //构建选择
    private Map<String, List<String>> getMultiChoiceMap(ClueConfigItemVo itemVo, ConfigVo configVo, SparseArray<SparseArray<ConfigVo>> multiSecondNode) {
        Map<String, List<String>> locationMap = new HashMap<>();
        if (multiSecondNode != null && multiSecondNode.size() != 0) {
            // A stored selection with a null or empty tree yields an empty map, not the defaults.
            if (configVo != null && CollectionUtil.isNotEmpty(configVo.children)
                    && multiSecondNode.size() > 0) {
                for (int i = 0; i < multiSecondNode.size(); i++) {
                    List<String> secondNodeList = new ArrayList<>();
                    SparseArray<ConfigVo> twoNode = multiSecondNode.valueAt(i);
                    if (twoNode != null && twoNode.size() > 0) {
                        for (int k = 0; k < twoNode.size(); k++) {
                            if (twoNode.valueAt(k) != null) {
                                secondNodeList.add(twoNode.valueAt(k).value);
                            }
                        }
                    }
                    if (configVo.children.get(multiSecondNode.keyAt(i)) != null && CollectionUtil.isNotEmpty(secondNodeList)) {
                        // HashMap.put means a later entry with the same first-level value replaces
                        // an earlier one.
                        locationMap.put(configVo.children.get(multiSecondNode.keyAt(i)).value, secondNodeList);
                    }
                }
            }
        } else {
            locationMap = getMultiChoiceMap(itemVo.oneTwoLevelOptionVoList);
        }
        return locationMap;
    }

    //构建选择
    private Map<String, List<String>> getMultiChoiceMap(List<DefaultMultiChoiceVo> mapList) {
        Map<String, List<String>> locationMap = new HashMap<>();
        if (CollectionUtil.isNotEmpty(mapList)) {
            for (DefaultMultiChoiceVo itemVo : mapList) {
                if (itemVo != null) {
                    locationMap.put(itemVo.oneLevelValue, itemVo.twoLevelValueList);
                }
            }
        }
        return locationMap;
    }

    //判断是否修改过配置信息
    private boolean isModifyConfig() {
        if (CollectionUtil.isNotEmpty(mModelList)) {
            for (OrdinaryAdapter.AbstractModel<?> abstractModel : mModelList) {
                if (abstractModel instanceof ClueConfigChoiceModel) {
                    ClueConfigItemVo choiceItemVo = ((ClueConfigChoiceModel) abstractModel).getClueConfigItemVo();
                    // Rebuilds the starting enable rule from initModels so that it can be compared
                    // with the row's current state.
                    boolean initCanClick = mIsCanClick || (choiceItemVo != null && choiceItemVo.questionCode == ClueConfigItemVo.QUESTION_CODE.RECEIVE_CLUE_TYPE);
                    if (initCanClick != ((ClueConfigChoiceModel) abstractModel).isCanClick()) {
                        return true;
                    }
                    // Answers in disabled choice rows are not checked.
                    if (!((ClueConfigChoiceModel) abstractModel).isCanClick()) {
                        continue;
                    } else {
                        if (((ClueConfigChoiceModel) abstractModel).isModify()) {
                            return true;
                        }
                    }
                } else if (abstractModel instanceof ClueConfigLocationModel) {
                    ClueConfigLocationModel model = ((ClueConfigLocationModel) abstractModel);
                    String defaultLocationText = ClueConfigItemVo.getLocationDefaultText(model.getClueConfigItemVo());
                    if (!defaultLocationText.equals(model.getLocationText())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //获取提交的数据
    private List<ClueConfigCommitVo> getCommitList() {
        List<ClueConfigCommitVo> commitList = new ArrayList<>();
        for (OrdinaryAdapter.AbstractModel<?> abstractModel : mModelList) {
            if (abstractModel instanceof ClueConfigChoiceModel) {
                ClueConfigChoiceModel model = (ClueConfigChoiceModel) abstractModel;
                final ClueConfigItemVo itemVo = model.getClueConfigItemVo();
                if (itemVo != null) {
                    //提交数据总结
                    ClueConfigCommitVo commitVo = new ClueConfigCommitVo();
                    commitVo.questionCode = itemVo.questionCode;
                    commitVo.questionSelectTypeCode = itemVo.questionSelectTypeCode;
                    // Choice answers are taken whether or not the row is enabled.
                    commitVo.questionOptionAnswerCodeList = model.getSelectCodeList();
                    commitList.add(commitVo);
                }
            } else if (abstractModel instanceof ClueConfigLocationModel) {
                ClueConfigLocationModel model = ((ClueConfigLocationModel) abstractModel);
                final ClueConfigItemVo itemVo = model.getClueConfigItemVo();
                if (itemVo != null) {
                    //提交数据总结
                    ClueConfigCommitVo commitVo = new ClueConfigCommitVo();
                    commitVo.questionCode = itemVo.questionCode;
                    commitVo.questionSelectTypeCode = itemVo.questionSelectTypeCode;
                    if (ClueConfigItemVo.isBusinessCircleQuestion(itemVo)) {
                        commitVo.questionOptionAnswerCodeMap = getMultiChoiceMap(itemVo,
                                mBusinessConfigVo, mBusinessMultiSecondNode);
                    } else if (ClueConfigItemVo.isSubWayLinesQuestion(itemVo)) {
                        commitVo.questionOptionAnswerCodeMap = getMultiChoiceMap(itemVo,
                                mSubWayConfigVo, mSubWayMultiSecondNode);
                    }
                    commitList.add(commitVo);
                }
            }
        }
        return commitList;
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click goes no further.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.tv_submit) {
            onClickSubmit();
        } else if (v.getId() == R.id.left) {
            onClickBack();
        }
    }

    /**
     * System back goes through the same modification check and does not call super, so the screen
     * closes only through finish.
     */
    @Override
    public void onBackPressed() {
        onClickBack();
    }

    /**
     * With changes present, a confirmation dialog opens: cancel only closes the dialog, and
     * confirm closes the screen without saving. With no changes, the screen closes at once.
     */
    private void onClickBack() {
        if (isModifyConfig()) {
            new MyAlertDialog(this).setSubTitle(UIUtils.getString(R.string.cu_config_back_dialog_title))
                    .setMessage(UIUtils.getString(R.string.cu_config_back_dialog_content))
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }

                            dialog.cancel();
                        }
                    })
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }

                            finish();
                        }
                    })
                    .show();
        } else {
            finish();
        }
    }

    /**
     * The whole answer list is sent as one JSON string parameter, with no checks on the client
     * side.
     */
    private void onClickSubmit() {
        String jsonList = GsonUtils.toJson(getCommitList());
        if (mProgressBar != null) {
            mProgressBar.show();
        }
        mSubmitCall = ServiceGenerator.createService(CustomerApi.class).clueConfigCommit(jsonList);
        mSubmitCall.enqueue(new LinkCallbackAdapter<Result<ClueConfigCommitResponse>>(this) {
            @Override
            public void onResponse(Result<ClueConfigCommitResponse> result, Response<?> response, Throwable throwable) {
                if (mProgressBar != null) {
                    mProgressBar.dismiss();
                }
                super.onResponse(result, response, throwable);
                if (dataCorrect && result.data != null) {
                    // SUCCESS_CODE closes the page. FAIL_CODE shows the message and stays on the
                    // page. Any other code does nothing.
                    if (ClueConfigCommitResponse.RESULT_CODE.SUCCESS_CODE == result.data.commitResultCode) {
                        ToastUtilWrapper.toast(result.data.commitResultRemind);
                        finish();
                    } else if (result.data.commitResultCode == ClueConfigCommitResponse.RESULT_CODE.FAIL_CODE) {
                        ToastUtilWrapper.toast(result.data.commitResultRemind);
                    }
                }
            }
        });
    }

    /**
     * Cancels any pending location or submit request and empties both stored selections.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationCall != null) {
            mLocationCall.cancel();
        }
        if (mSubmitCall != null) {
            mSubmitCall.cancel();
        }
        if (mBusinessMultiSecondNode != null) {
            mBusinessMultiSecondNode.clear();
            mBusinessMultiSecondNode = null;
        }
        if (mSubWayMultiSecondNode != null) {
            mSubWayMultiSecondNode.clear();
            mSubWayMultiSecondNode = null;
        }
    }
}
