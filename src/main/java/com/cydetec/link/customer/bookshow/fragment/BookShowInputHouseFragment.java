/*
 * Runs the house step of a showing-input flow hosted by BookShowInputActivity: it lists the houses
 * picked for a showing and, for each one, lets the user set the house type, the customer's
 * feedback with reasons, owner visibility and who accompanied. The first rows come from the "data"
 * argument. The title-bar button or the empty-state layout opens BookShowSelectHouseActivity. Its
 * result is merged with the existing rows and sent to BookShowApi.getCooperateHolderList, and any
 * cooperate holder info returned is attached to the rows before the list refreshes. Row edits are
 * written straight into each row's CustomerShowHouse, and the next and previous buttons copy those
 * records into the host's shared input data before switching step.
 */
package com.cydetec.link.customer.bookshow.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.adapter.BaseRecyclerAdapter;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowInputActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowSelectHouseActivity;
import com.cydetec.link.customer.bookshow.activity.CustomerAddAccompanyActivity;
import com.cydetec.link.customer.bookshow.activity.InputStepInterface;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.dialog.CustomerHouseFeedbackDialog;
import com.cydetec.link.customer.bookshow.model.CooperateHolderInfoList;
import com.cydetec.link.customer.bookshow.model.CustomerShowHouse;
import com.cydetec.link.customer.bookshow.model.HouseCodeListVo;
import com.cydetec.link.customer.bookshow.model.IdNameOptions;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.link.customer.common.presenter.HouseCardHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

/**
 * 带看录入房源视图
 */
public class BookShowInputHouseFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code passed to BookShowSelectHouseActivity and matched in handleAddHouseResult; it
     * must differ from REQUEST_ADD_ACCOMPANY so onActivityResult can tell the two results apart.
     */
    public static int REQUEST_SELECT_HOUSE = 1525;
    /**
     * Request code used when starting CustomerAddAccompanyActivity from a row, matched in
     * handleAddAccompanyResult.
     */
    public static int REQUEST_ADD_ACCOMPANY = 1638;

    private RecyclerView mRecyclerHouse;
    private LinearLayout mNoneLayout;
    private BottomBtnsLayout mBtnsLayout;

    /**
     * The host activity, cast in onAttach; it supplies the title bar, the shared input form and
     * the step switching, and is used without null checks everywhere below.
     */
    private InputStepInterface mInputListener;
    /**
     * Holds the rows on screen; its records are what updateCommitForm copies into the form.
     */
    private InputHouseAdapter mAdapter;

    /**
     * Stores the starting rows under "data", the key initView reads back; a null or empty list
     * opens on the empty-state layout.
     */
    public static BookShowInputHouseFragment newInstance(ArrayList<HouseAdapterItem> houselists) {
        BookShowInputHouseFragment fragment = new BookShowInputHouseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", houselists);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 通过客户类型获取客户品牌
     */
    private int getDelTypeBrand() {
        // Parses the form's delTypeBrand string; a null or non-numeric value throws, is caught
        // here, is reported with the generic server-error toast and becomes 0, so house selection
        // still opens with brand 0.
        try {
            return Integer.valueOf(mInputListener.getInputData().delTypeBrand);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtilWrapper.toast(UIUtils.getString(R.string.error_server));
            return 0;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_bookshow_fragment_input_house;
    }

    @Override
    protected void initView(View view) {
        mRecyclerHouse = (RecyclerView) view.findViewById(R.id.rv_house);
        mNoneLayout = (LinearLayout) view.findViewById(R.id.ll_none);
        mNoneLayout.setOnClickListener(this);
        mBtnsLayout = (BottomBtnsLayout) view.findViewById(R.id.button_layout);
        // The add-house button is installed here as well as in onHiddenChanged, because a
        // fragment's first display does not pass through a hidden change.
        setTitleBtn(true);
        initBottomBtn();

        // Requires the arguments set by newInstance; a fragment created any other way has no
        // arguments here.
        ArrayList<HouseAdapterItem> houselists = (ArrayList<HouseAdapterItem>) getArguments().getSerializable("data");
        initHouseRecycler(houselists);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Rule: the fragment must be attached to BookShowInputActivity, since only then is
        // mInputListener assigned, and initView already uses it.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity instanceof BookShowInputActivity) {
                try {
                    mInputListener = (InputStepInterface) activity;
                } catch (ClassCastException e) {
                    throw new ClassCastException(activity.toString() + "must implement InputStepInterface listener");
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The title bar belongs to the host activity, so this step puts its add-house button there
        // only while visible and takes it down when hidden.
        setTitleBtn(!hidden);
    }

    /**
     * Showing sets the add-house text and routes its clicks to onClick, where they are matched by
     * R.id.right; hiding removes both the listener and the text.
     */
    private void setTitleBtn(boolean isShow) {
        if (isShow) {
            mInputListener.getTitleBar().setRightView(0, getString(R.string.cu_add_house));
            mInputListener.getTitleBar().setOnRightClickListener(this);
        } else {
            mInputListener.getTitleBar().setOnRightClickListener(null);
            mInputListener.getTitleBar().setRightView(0, null);
        }
    }

    private void initBottomBtn() {
        // Starts from an empty button row so the two step buttons are added exactly once per call.
        mBtnsLayout.removeAllBtn();
        mBtnsLayout.addRightBtn(R.string.cu_next_step, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge ends the click here; every click
                // handler in this file opens with the same guard.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // The form is written only after validate() passes, and only then does the host
                // move to the summary step.
                if (validate()) {
                    updateCommitForm();
                    mInputListener.showSummaryFragment();
                }
            }
        });
        mBtnsLayout.addRightBtn(R.string.previous_step, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Emptying the adapter first means getshowDatas returns null, so the form is
                // stored with no houses and the picks are not kept when going back to the time
                // step.
                notifyHouseDataChange(null);//清空当前房源列表
                updateCommitForm();//存储当前结果
                mInputListener.showTimeFragment();
            }
        });
    }

    private boolean validate() {
        // A null or empty list is rejected before any per-house check.
        if (CollectionUtil.isEmpty(mAdapter.getDatas())) {
            ToastUtilWrapper.toast(R.string.cu_bookshow_no_house_hint);
            return false;
        }
        // Checks run house by house in list order and stop at the first problem, with a toast
        // naming that house; 0 in houseType or feedbackType means no button has been chosen yet.
        for (HouseAdapterItem house : mAdapter.getDatas()) {
            if (house.showHouse.houseType == 0) {
                ToastUtilWrapper.toast(getString(R.string.cu_bookshow_select_type_hint_1, house.sourceVo.name));
                return false;
            }
            if (house.showHouse.feedbackType == 0) {
                ToastUtilWrapper.toast(getString(R.string.cu_bookshow_select_type_hint_2, house.sourceVo.name));
                return false;
            }
            // Dissatisfied feedback needs at least one reason label, which only the feedback
            // dialog sets.
            if (house.showHouse.feedbackType == CustomerShowHouse.FEEDBACK_DISCONTENT && CollectionUtil.isEmpty(house.showHouse.labels)) {
                ToastUtilWrapper.toast(getString(R.string.cu_bookshow_select_type_hint_3, house.sourceVo.name));
                return false;
            }
        }
        return true;
    }

    private void updateCommitForm() {
        // Stores the rows' CustomerShowHouse objects themselves in a new list, so later edits to a
        // row still reach the stored form; an empty adapter stores null.
        mInputListener.getInputData().customerShowHouses = mAdapter.getshowDatas();
    }

    private void initHouseRecycler(ArrayList<HouseAdapterItem> houselists) {
        mRecyclerHouse.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(UIUtils.getDrawable(R.drawable.cu_wide_divider));
        mRecyclerHouse.addItemDecoration(itemDecoration);

        // The adapter starts with no data; notifyHouseDataChange then fills it and picks between
        // the list and the empty layout.
        mAdapter = new InputHouseAdapter(getContext(), null, mRecyclerHouse);
        mRecyclerHouse.setAdapter(mAdapter);
        if (CollectionUtil.isEmpty(houselists)) {
            notifyHouseDataChange(null);
        } else {
            notifyHouseDataChange(houselists);
        }
    }

    /***
     * UI刷新
     * @param house
     */
    private void notifyHouseDataChange(List<HouseAdapterItem> house) {
        // Null and empty are treated alike: the clickable empty-state layout replaces the list and
        // the adapter is cleared; otherwise the given list becomes the adapter's data.
        if (CollectionUtil.isEmpty(house)) {
            mNoneLayout.setVisibility(View.VISIBLE);
            mRecyclerHouse.setVisibility(View.GONE);
            mAdapter.clearData();
        } else {
            mNoneLayout.setVisibility(View.GONE);
            mRecyclerHouse.setVisibility(View.VISIBLE);
            mAdapter.setData(house);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each handler returns true only when it consumed the result, so the house-selection
        // result is tried before the accompany result.
        if (handleAddHouseResult(requestCode, resultCode, data)) {
            return;
        }
        if (handleAddAccompanyResult(requestCode, resultCode, data)) {
            return;
        }
    }

    private boolean handleAddHouseResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for REQUEST_SELECT_HOUSE is handled; its "data" extra is the whole new
        // selection, not an addition to the current rows.
        if (requestCode == REQUEST_SELECT_HOUSE && resultCode == Activity.RESULT_OK) {
            ArrayList<HouseSourceListVo> houses = (ArrayList<HouseSourceListVo>) data.getSerializableExtra("data");
            // An empty selection removes every row.
            if (CollectionUtil.isEmpty(houses)) {
                notifyHouseDataChange(null);
            } else {
                List<HouseAdapterItem> houselists = mAdapter.getDatas();
                List<HouseAdapterItem> newHouse = new ArrayList<HouseAdapterItem>();

                //合作状态房源获取
                HouseCodeListVo codeListVo = new HouseCodeListVo();
                codeListVo.houseCodeList = new ArrayList<>();

                // Rebuilds the rows in selection order, reusing an existing row with the same
                // houseID so its inputs survive, and dropping rows no longer selected. Example:
                // rows [A, B] with input and a selection [B, C] give [B (old item), C (new item)]
                // and codes [B, C].
                for (HouseSourceListVo vo : houses) {
                    boolean find = false;
                    if (CollectionUtil.isNotEmpty(houselists)) {
                        for (HouseAdapterItem house : houselists) {
                            if (TextUtils.equals(house.sourceVo.houseID, vo.houseID)) {
                                newHouse.add(house);
                                // Every selected houseID goes into the code list, reused or new,
                                // so the server is asked about all the rows.
                                codeListVo.houseCodeList.add(vo.houseID);
                                find = true;
                                break;
                            }
                        }
                    }
                    if (!find) {
                        newHouse.add(new HouseAdapterItem(vo));
                        codeListVo.houseCodeList.add(vo.houseID);
                    }
                }

                // The rows are not shown until the cooperate-holder request answers.
                refreshHouseList(newHouse, codeListVo);
            }
        } else {
            return false;
        }

        return true;
    }

    private void refreshHouseList(final List<HouseAdapterItem> newList, HouseCodeListVo houseCodeListVo) {
        final List<HouseAdapterItem> finalList = new ArrayList<>();
        final MyProgressBar prBar = new MyProgressBar(getActivity());
        // The progress bar stays up until the callback dismisses it.
        prBar.show();
        // The code list is sent as a JSON string.
        ServiceGenerator.createService(BookShowApi.class)
                .getCooperateHolderList(GsonUtils.toJson(houseCodeListVo))
                .enqueue(new LinkCallbackAdapter<Result<CooperateHolderInfoList>>(getActivity()) {
                    @Override
                    public void onResponse(Result<CooperateHolderInfoList> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        prBar.dismiss();
                        // On a usable answer with at least one holder, matching rows get their
                        // info attached; on failure or with no holders the merged rows are shown
                        // unchanged, so a failed request still updates the list.
                        if (dataCorrect && result.data != null && CollectionUtil.isNotEmpty(result.data.cooperateHolderInfo)) {
                            finalList.addAll(getCooperateBookShowHouseList(newList, result.data.cooperateHolderInfo));
                        } else {
                            finalList.addAll(newList);
                        }
                        // finalList is empty only when newList is, so in that case the empty
                        // merged list leads to the empty-state layout.
                        notifyHouseDataChange(CollectionUtil.isEmpty(finalList) ? newList : finalList);
                    }
                });
    }

    /**
     * Attaches to each row the first holder info whose houseCode equals the row's
     * showHouse.houseCode, changing the rows in place, and returns every row in order, matched or
     * not. Example: rows [H1, H2] with info only for H2 give [H1, H2] with H2 carrying it. Either
     * input being empty gives an empty list.
     */
    public List<HouseAdapterItem> getCooperateBookShowHouseList(
            List<HouseAdapterItem> showHouses, List<CooperateHolderInfoList.CooperateHolderInfo> cooperates) {
        List<HouseAdapterItem> list = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(cooperates) && CollectionUtil.isNotEmpty(showHouses)) {
            for (HouseAdapterItem vo : showHouses) {
                for (CooperateHolderInfoList.CooperateHolderInfo info : cooperates) {
                    if (TextUtils.equals(info.houseCode, vo.showHouse.houseCode)) {
                        vo.showHouse.cooperateHolderInfo = info;
                        break;
                    }
                }
                list.add(vo);
            }
        }
        return list;
    }

    private boolean handleAddAccompanyResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for REQUEST_ADD_ACCOMPANY is handled; with no rows it returns false
        // and nothing changes.
        if (requestCode == REQUEST_ADD_ACCOMPANY && resultCode == Activity.RESULT_OK) {
            if (CollectionUtil.isEmpty(mAdapter.getshowDatas())) {
                return false;
            }
            // The returned "id" is compared with each record's houseCode; the launch intent
            // carried the row's houseID under the same key.
            String id = data.getStringExtra("id");
            AgentInfoVo agentInfoVo = (AgentInfoVo) data.getSerializableExtra("data");
            // The chosen agent becomes an accompany entry built from its id and name.
            IdNameOptions agent = new IdNameOptions(agentInfoVo.id, agentInfoVo.name);
            for (CustomerShowHouse house : mAdapter.getshowDatas()) {
                if (TextUtils.equals(id, house.houseCode)) {
                    // Duplicates are skipped using IdNameOptions.equals, and only the first row
                    // with a matching code is updated.
                    if (!house.showingAccompanies.contains(agent)) {
                        house.showingAccompanies.add(agent);
                        // The rebind refreshes the accompany text, and it also ticks the
                        // owner-accompany box when the added agent is the listing's holder.
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
        // Both the title-bar right view and the empty-state layout open house selection.
        if (view.getId() == R.id.right || view.getId() == R.id.ll_none) {
            startBookShowSelectHouse();
        }
    }

    private void startBookShowSelectHouse() {
        // Passes the customer id, the brand from getDelTypeBrand, the current listings (null when
        // there are none), the literal 6 and the request code.
        BookShowSelectHouseActivity.startActivityForResult(this, mInputListener.getInputData().customerId,
                getDelTypeBrand(), mAdapter.getsourceDatas(), 6, REQUEST_SELECT_HOUSE);
    }

    /**
     * One row: the listing shown on the card, paired with the CustomerShowHouse record that
     * collects this step's input and is later copied to the form.
     */
    public static class HouseAdapterItem {
        HouseSourceListVo sourceVo;
        CustomerShowHouse showHouse;

        /**
         * Creates a fresh record from the listing's houseID; used for houses that are new to the
         * list.
         */
        HouseAdapterItem(HouseSourceListVo sourceVo) {
            this.sourceVo = sourceVo;
            showHouse = new CustomerShowHouse(sourceVo.houseID);
        }

        /**
         * Pairs an existing record with its listing, keeping any inputs already entered.
         */
        public HouseAdapterItem(CustomerShowHouse showHouse, HouseSourceListVo sourceListVo) {
            this.showHouse = showHouse;
            this.sourceVo = sourceListVo;
        }
    }

    /**
     * Binds the rows and writes each user change directly into the row's record. The three
     * SparseBooleanArrays are keyed by adapter position, not by house, and mirror the three
     * checkboxes; bindData recomputes the visibility and owner-accompany entries from the record
     * on every bind.
     */
    private class InputHouseAdapter extends BaseRecyclerAdapter<HouseAdapterItem, ViewHolder> {

        private SparseBooleanArray mVCheckStates = new SparseBooleanArray();//是否与户主可见
        private SparseBooleanArray mACheckStatus = new SparseBooleanArray();//是否有户主带看
        private SparseBooleanArray mCCheckStatus = new SparseBooleanArray();//是否有合作方带看

        InputHouseAdapter(Context context, List<HouseAdapterItem> datas, RecyclerView recyclerView) {
            super(context, datas, recyclerView);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.cu_bookshow_item_input_house, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void bindData(ViewHolder holder, final int position, final HouseAdapterItem item) {
            // Fills the house card from the listing; tapping the card opens the listing's detail
            // through its schemeUrl and houseID.
            HouseCardHolder.bindValueToViewHolder(BookShowInputHouseFragment.this.getContext(), holder.mHouseHolder, item.sourceVo,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                            NewCommonBusUtil.startHostingOrHouseDetailActivity(BookShowInputHouseFragment.this.getContext(), item.sourceVo.schemeUrl, item.sourceVo.houseID);
                        }
                    }
            );

            // 房源可见类型
            holder.mGroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Maps each radio button id to a house type stored on the record.
                    if (i == R.id.rb_type_1) {
                        item.showHouse.houseType = CustomerShowHouse.HOUSE_TYPE_THIS;
                    } else if (i == R.id.rb_type_2) {
                        item.showHouse.houseType = CustomerShowHouse.HOUSE_TYPE_SAME;
                    } else if (i == R.id.rb_type_3) {
                        item.showHouse.houseType = CustomerShowHouse.HOUSE_TYPE_CONTRARY;
                    }
                }
            });
            // The new listener is set before check(), so on a recycled holder the restore runs
            // this row's listener rather than the previous row's, and it writes back the same
            // type. Any other value clears the group, and the -1 from clearCheck matches no
            // listener branch.
            switch (item.showHouse.houseType) {
                case CustomerShowHouse.HOUSE_TYPE_THIS:
                    holder.mGroupType.check(R.id.rb_type_1);
                    break;

                case CustomerShowHouse.HOUSE_TYPE_SAME:
                    holder.mGroupType.check(R.id.rb_type_2);
                    break;

                case CustomerShowHouse.HOUSE_TYPE_CONTRARY:
                    holder.mGroupType.check(R.id.rb_type_3);
                    break;

                default:
                    holder.mGroupType.clearCheck();
                    break;
            }

            //客户反馈状态
            holder.mGroupFeedback.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    if (i == R.id.rb_feedback_1) {
                        item.showHouse.feedbackType = CustomerShowHouse.FEEDBACK_INTENTION;
                        holder.mLayoutReason.setVisibility(View.GONE);
                    } else if (i == R.id.rb_feedback_2) {
                        item.showHouse.feedbackType = CustomerShowHouse.FEEDBACK_CONSIDER;
                        holder.mLayoutReason.setVisibility(View.GONE);

                    } else if (i == R.id.rb_feedback_3) {
                        // The third button maps to FEEDBACK_DISCONTENT, which validate() checks
                        // when it requires at least one label.
                        item.showHouse.feedbackType = CustomerShowHouse.FEEDBACK_DISCONTENT;
                        holder.mLayoutReason.setVisibility(View.VISIBLE);
                        // Choosing dissatisfied while no reasons have been picked opens the reason
                        // dialog at once.
                        if (CollectionUtil.isEmpty(item.showHouse.labels)) {
                            showFeedbackDialog(position);
                        }
                    }
                }
            });
            // Restores the feedback button and the reason row from the record; only dissatisfied
            // shows the reason row.
            switch (item.showHouse.feedbackType) {
                case CustomerShowHouse.FEEDBACK_INTENTION:
                    holder.mGroupFeedback.check(R.id.rb_feedback_1);
                    holder.mLayoutReason.setVisibility(View.GONE);
                    break;

                case CustomerShowHouse.FEEDBACK_CONSIDER:
                    holder.mGroupFeedback.check(R.id.rb_feedback_2);
                    holder.mLayoutReason.setVisibility(View.GONE);
                    break;

                case CustomerShowHouse.FEEDBACK_DISCONTENT:
                    holder.mGroupFeedback.check(R.id.rb_feedback_3);
                    holder.mLayoutReason.setVisibility(View.VISIBLE);
                    break;

                default:
                    holder.mGroupFeedback.clearCheck();
                    holder.mLayoutReason.setVisibility(View.GONE);
                    break;
            }

            // Shows the chosen reasons, or the tap-to-choose hint when there are none; tapping the
            // reason row reopens the dialog for this position.
            updateDisconsiderReason(holder, item);
            holder.mLayoutReason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                    showFeedbackDialog(position);
                }
            });

            // Lists the accompanying people; tapping opens CustomerAddAccompanyActivity with this
            // row's houseID, and handleAddAccompanyResult receives the answer.
            updateAccompanyStr(holder.mAccompany, item);
            holder.mAccompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                    Intent intent = new Intent(BookShowInputHouseFragment.this.getContext(), CustomerAddAccompanyActivity.class);
                    intent.putExtra("id", item.sourceVo.houseID);
                    startActivityForResult(intent, REQUEST_ADD_ACCOMPANY);
                }
            });

            // The hint names the holder and uses different wording for hosted listings.
            holder.mTvVisible.setText(getString(item.sourceVo.isHosting ?
                    R.string.cu_bookshow_hosting_visible_to_owner : R.string.cu_bookshow_visible_to_owner,
                    item.sourceVo.holderName));
            // The tag carries the position from the last bind, which the listener reads to update
            // the matching state entry.
            holder.mCheckVisible.setTag(position);
            // The state arrays are keyed by adapter position, not by house, so binding resets
            // this position's entry from the house's own value.
            mVCheckStates.put(position, item.showHouse.isOwnerVisible == CustomerShowHouse.RESULT_CHECKED);
            // Set before setChecked below, so the restore runs this row's listener, which writes
            // the same value back into the record.
            holder.mCheckVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(compoundButton, b)) return;
                    int i = (Integer) compoundButton.getTag();
                    mVCheckStates.put(i, b);
                    item.showHouse.isOwnerVisible = b ? CustomerShowHouse.RESULT_CHECKED : CustomerShowHouse.RESULT_UNCHECKED;
                }
            });
            // A missing entry reads as false, so the box starts unchecked.
            holder.mCheckVisible.setChecked(mVCheckStates.get(position, false));
            // Tapping the row flips the stored state and pushes it to the checkbox, whose listener
            // then saves it in the record.
            holder.mLayoutOwnerVisible.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                    mVCheckStates.put(position, !mVCheckStates.get(position, false));
                    holder.mCheckVisible.setChecked(mVCheckStates.get(position, false));
                }
            });

            holder.mTvOwnerAccompany.setText(getString(item.sourceVo.isHosting ?
                    R.string.cu_bookshow_hosting_owner_accompany : R.string.cu_bookshow_owner_accompany, item.sourceVo.holderName));
            holder.mCheckOwnerAccompany.setTag(position);
            // The entry is recomputed on each bind: it is true only when the listing has both a
            // holder id and a holder name and that id is already among the accompanies.
            mACheckStatus.delete(position);
            for (IdNameOptions id : item.showHouse.showingAccompanies) {
                if (TextUtils.equals(id.id, item.sourceVo.holderId) &&
                        !TextUtils.isEmpty(item.sourceVo.holderId) &&
                        !TextUtils.isEmpty(item.sourceVo.holderName)) {
                    mACheckStatus.put(position, true);
                    break;
                }
            }
            holder.mCheckOwnerAccompany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(compoundButton, b)) return;
                    int i = (Integer) compoundButton.getTag();
                    // Unchecking removes the first accompany with the holder's id; the loop breaks
                    // right after remove, so the for-each iterator is never advanced over the
                    // changed list.
                    if (!b) {
                        // 去除ID
                        for (IdNameOptions id : item.showHouse.showingAccompanies) {
                            if (TextUtils.equals(id.id, item.sourceVo.holderId)) {
                                item.showHouse.showingAccompanies.remove(id);
                                mACheckStatus.delete(i);
                                break;
                            }
                        }
                        updateAccompanyStr(holder.mAccompany, item);
                    } else {
                        // Without a holder id or name the box cannot stay checked: the toast
                        // explains why, and setChecked(false) re-enters this listener with false.
                        if (TextUtils.isEmpty(item.sourceVo.holderId) ||
                                TextUtils.isEmpty(item.sourceVo.holderName)) {
                            mACheckStatus.delete(i);
                            ToastUtilWrapper.toast(getString(R.string.cu_bookshow_input_no_holder));
                            holder.mCheckOwnerAccompany.setChecked(false);
                        } else {
                            // 添加ID
                            if (!mACheckStatus.get(i, false)) {
                                item.showHouse.showingAccompanies.add(new IdNameOptions(item.sourceVo.holderId, item.sourceVo.holderName));
                                mACheckStatus.put(i, true);
                            }
                        }
                        updateAccompanyStr(holder.mAccompany, item);
                    }
                }
            });
            // get without a default returns false for a missing entry, so rows whose holder is not
            // among the accompanies start unchecked.
            holder.mCheckOwnerAccompany.setChecked(mACheckStatus.get(position));
            holder.mLayoutOwnerAccompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                    // The row tap checks for a holder first and otherwise toggles from the stored
                    // entry, leaving the list change to the checkbox listener.
                    if (TextUtils.isEmpty(item.sourceVo.holderId) ||
                            TextUtils.isEmpty(item.sourceVo.holderName)) {
                        ToastUtilWrapper.toast(getString(R.string.cu_bookshow_input_no_holder));
                        holder.mCheckOwnerAccompany.setChecked(false);
                    } else {
                        holder.mCheckOwnerAccompany.setChecked(!mACheckStatus.get(position, false));
                    }
                }
            });

            // Every row on this screen can be removed.
            holder.mHouseHolder.mIvDelete.setVisibility(View.VISIBLE);
            holder.mHouseHolder.mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                    // Removes the row from the adapter's own list and passes that list back, so
                    // deleting the last row switches to the empty-state layout.
                    mData.remove(item);
                    notifyHouseDataChange(mData);
                    ToastUtilWrapper.toast(R.string.delete_success);
                }
            });

            // 托管状态标记
            if (item.sourceVo.isHosting) {
                // Hosted listings get the hosting text and background on the card label.
                holder.mHouseHolder.mTvLabel.setVisibility(View.VISIBLE);
                holder.mHouseHolder.mTvLabel.setText(UIUtils.getString(R.string.hosting_string));
                holder.mHouseHolder.mTvLabel.setBackgroundResource(R.drawable.house_source_label_hosting);
            }

            // 合作方带看信息处理
            if (item.showHouse.cooperateHolderInfo == null) {
                // Rows without cooperate holder info hide the cooperator section; that info is
                // attached only in refreshHouseList.
                holder.mLayoutCooperatorAccompany.setVisibility(View.GONE);
            } else {
                holder.mLayoutCooperatorAccompany.setVisibility(View.VISIBLE);
                holder.mTvCooperatorAccompany.setText(
                        UIUtils.getString(R.string.cu_bookshow_cooperation_accompany, item.showHouse.cooperateHolderInfo.cooperateHolderName));
                holder.mCheckCooperatorAccompany.setTag(position);
                // A holder already marked as accompanying (1) sets this position's entry; any
                // other value leaves the entry as it was.
                if (item.showHouse.cooperateHolderInfo.isCooperateHolderAccompany == 1) {
                    mCCheckStatus.put(position, true);
                }
                holder.mCheckCooperatorAccompany.setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(compoundButton, b)) return;
                                int i = (Integer) compoundButton.getTag();
                                if (!b) {
                                    // 去除带看
                                    for (IdNameOptions id : item.showHouse.showingAccompanies) {
                                        // Matches the accompany by the cooperate holder's ucid,
                                        // breaking right after remove as in the owner case.
                                        if (TextUtils.equals(id.id, item.showHouse.cooperateHolderInfo.cooperateHolderUcid)) {
                                            item.showHouse.showingAccompanies.remove(id);
                                            mCCheckStatus.delete(i);
                                            break;
                                        }
                                    }
                                    updateAccompanyStr(holder.mAccompany, item);
                                } else {
                                    // Without a ucid or name the box is forced back to unchecked.
                                    if (TextUtils.isEmpty(item.showHouse.cooperateHolderInfo.cooperateHolderUcid) ||
                                            TextUtils.isEmpty(item.showHouse.cooperateHolderInfo.cooperateHolderName)) {
                                        mCCheckStatus.delete(i);
                                        holder.mCheckCooperatorAccompany.setChecked(false);
                                    } else {
                                        // 添加带看
                                        if (!mCCheckStatus.get(i, false)) {
                                            // The entry guard stops the same cooperator from being
                                            // added twice.
                                            item.showHouse.showingAccompanies.add(new IdNameOptions(
                                                    item.showHouse.cooperateHolderInfo.cooperateHolderUcid,
                                                    item.showHouse.cooperateHolderInfo.cooperateHolderName));
                                            mCCheckStatus.put(i, true);
                                        }
                                    }
                                    updateAccompanyStr(holder.mAccompany, item);
                                }
                                // Records the latest box state on the info object, which the next
                                // bind reads to set this position's entry.
                                item.showHouse.cooperateHolderInfo.isCooperateHolderAccompany = b ? 1 : 0;
                            }
                        });
                holder.mLayoutCooperatorAccompany.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        // The row tap toggles from the stored entry, or just unchecks when the
                        // cooperator has no ucid or name.
                        if (TextUtils.isEmpty(item.showHouse.cooperateHolderInfo.cooperateHolderUcid) ||
                                TextUtils.isEmpty(item.showHouse.cooperateHolderInfo.cooperateHolderName)) {
                            holder.mCheckCooperatorAccompany.setChecked(false);
                        } else {
                            holder.mCheckCooperatorAccompany.setChecked(!mCCheckStatus.get(position, false));
                        }
                    }
                });
            }
        }

        private void updateDisconsiderReason(ViewHolder holder, HouseAdapterItem item) {
            if (CollectionUtil.isEmpty(item.showHouse.labels)) {
                holder.mTvReason.setText(R.string.cu_click_check_detail);
            } else {
                // Joins the names with an ideographic comma by adding one after each name and
                // dropping the last character: labels A and B give "A、B、", then "A、B".
                StringBuilder labels = new StringBuilder();
                for (CustomerOptions opt : item.showHouse.labels) {
                    labels.append(opt.name).append("、");
                }
                holder.mTvReason.setText(labels.substring(0, labels.length() - 1));
            }
        }

        private void updateAccompanyStr(TextView view, HouseAdapterItem item) {
            // Uses the same joining as the reasons; an empty list shows the wait-to-add hint.
            if (CollectionUtil.isEmpty(item.showHouse.showingAccompanies)) {
                view.setText(R.string.cu_bookshow_wait_add);
            } else {
                StringBuilder accompanyStr = new StringBuilder();
                for (IdNameOptions id : item.showHouse.showingAccompanies) {
                    accompanyStr.append(id.name).append("、");
                }
                view.setText(accompanyStr.substring(0, accompanyStr.length() - 1));
            }
        }

        private void showFeedbackDialog(final int pos) {
            // The dialog also receives the row's position.
            new CustomerHouseFeedbackDialog(BookShowInputHouseFragment.this.getContext(), new com.cydetec.alliance.common.itf.OnItemClickListener<List<CustomerOptions>>() {
                @Override
                public void onItemClick(int position, List<CustomerOptions> options, View view) {
                    // pos was captured when the row was bound, and rows may be removed before the
                    // dialog answers, so an index outside the list is ignored.
                    if (pos >= mAdapter.getDatas().size() || pos < 0) {
                        return;
                    }
                    // The chosen options replace the record's labels; notifyDataSetChanged rebinds
                    // the rows so the reason text updates.
                    mAdapter.getDatas().get(pos).showHouse.labels = options;
                    mAdapter.notifyDataSetChanged();
                }
            }, pos).show();
        }

        /**
         * Returns the adapter's own list, not a copy, so any change made through it changes the
         * adapter.
         */
        List<HouseAdapterItem> getDatas() {
            return mData;
        }

        /**
         * Returns null rather than an empty list when there are no rows; otherwise it returns the
         * rows' records in order, the same objects the rows hold.
         */
        List<CustomerShowHouse> getshowDatas() {
            if (CollectionUtil.isEmpty(mData)) {
                return null;
            }
            List<CustomerShowHouse> temp = new ArrayList<>();
            for (HouseAdapterItem item : getDatas()) {
                temp.add(item.showHouse);
            }
            return temp;
        }

        /**
         * Works like getshowDatas but for listings, returning null when empty; the result is
         * passed to the selection screen as the current selection.
         */
        ArrayList<HouseSourceListVo> getsourceDatas() {
            if (CollectionUtil.isEmpty(mData)) {
                return null;
            }
            ArrayList<HouseSourceListVo> temp = new ArrayList<>();
            for (HouseAdapterItem item : getDatas()) {
                temp.add(item.sourceVo);
            }
            return temp;
        }

        /**
         * Does nothing on an empty list, so no refresh is posted in that case.
         */
        void clearData() {
            if (CollectionUtil.isNotEmpty(mData)) {
                mData.clear();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Looks up every row view once, when the holder is created; mHouseHolder wraps the card layout
     * that HouseCardHolder.bindValueToViewHolder fills.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        HouseCardHolder mHouseHolder;
        private TextView mAccompany;
        private RadioGroup mGroupType;//房源可见权
        private RadioGroup mGroupFeedback;//客户反馈
        private ViewGroup mLayoutReason;
        private TextView mTvReason;
        private ViewGroup mLayoutOwnerVisible;
        private TextView mTvVisible;
        private CheckBox mCheckVisible;
        private ViewGroup mLayoutOwnerAccompany;
        private TextView mTvOwnerAccompany;
        private CheckBox mCheckOwnerAccompany;
        private ViewGroup mLayoutCooperatorAccompany;
        private TextView mTvCooperatorAccompany;
        private CheckBox mCheckCooperatorAccompany;

        public ViewHolder(View view) {
            super(view);
            mHouseHolder = new HouseCardHolder(view.findViewById(R.id.layout_house));
            mAccompany = (TextView) view.findViewById(R.id.tv_accompany);
            mGroupType = (RadioGroup) view.findViewById(R.id.rg_house_type);
            mGroupFeedback = (RadioGroup) view.findViewById(R.id.rg_house_feedback);
            mLayoutOwnerVisible = (ViewGroup) view.findViewById(R.id.layout_owner_visible);
            mCheckVisible = (CheckBox) view.findViewById(R.id.cb_owner_visible);
            mTvVisible = (TextView) view.findViewById(R.id.tv_owner_visible_hint);
            mLayoutOwnerAccompany = (ViewGroup) view.findViewById(R.id.layout_owner_accompany);
            mCheckOwnerAccompany = (CheckBox) view.findViewById(R.id.cb_owner_accompany);
            mTvOwnerAccompany = (TextView) view.findViewById(R.id.tv_owner_accompany_hint);
            mLayoutReason = (ViewGroup) view.findViewById(R.id.rl_house_prefer);
            mTvReason = (TextView) view.findViewById(R.id.tv_show_reason);
            mLayoutCooperatorAccompany = (ViewGroup) view.findViewById(R.id.layout_cooperation_accompany);
            mCheckCooperatorAccompany = (CheckBox) view.findViewById(R.id.cb_cooperation_accompany);
            mTvCooperatorAccompany = (TextView) view.findViewById(R.id.tv_cooperation_accompany_hint);
        }
    }
}
