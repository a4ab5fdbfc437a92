/*
 * Renders a house-detail card about agent-produced videos from one AgentAGCVideoVO. bindData looks
 * up the views, fills the shared title bar, then picks one of two bodies: a video pager when
 * either the agent's own list or the other agents' list has entries, or an invitation card
 * otherwise. initTitleBar must run first because it copies producePermission, which both bodies
 * read to style their buttons and to pick which analytics show event to post. The pager adapter is
 * kept in a field, so a later bind onto the same pager can keep its pages instead of rebuilding
 * them.
 */
package com.cydetec.link.house.detail.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.indicator.CircleTabView;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.detail.adapter.HouseAgcVideoAdapter;
import com.cydetec.link.house.detail.bean.newdetail.AgentAGCVideoVO;
import com.cydetec.link.house.detail.helper.ModelHelper;
import com.cydetec.link.house.detail.view.detail.DetailAGCVideoItem;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.zeus.ui.indicator.IZeusTab;
import com.zeus.ui.indicator.IZeusTabIndicator;
import com.zeus.ui.indicator.ZeusCommonNavigator;
import com.zeus.ui.indicator.ZeusIndicator;
import com.zeus.ui.indicator.ZeusIndicatorHeleper;
import com.zeus.ui.indicator.adapter.ZeusIndicatorAdapter;

import java.util.ArrayList;
import java.util.List;

public class HouseAgcVideoModel extends OrdinaryAdapter.AbstractModelWrapper {

    /**
     * Flattened list of own videos followed by other agents' videos. It is cleared and refilled
     * from both source lists on each call to initVideoItem.
     */
    private final List<AgentAGCVideoVO.AgcVideoInfo> videoList = new ArrayList<>();

    /**
     * Source data for every bind; initVideoItem also writes into the first own video, setting the
     * agent flag and review status on it.
     */
    private AgentAGCVideoVO agentAGCVideoVO;

    /**
     * These view references are looked up again on every bindData, so they always point at the
     * holder bound most recently.
     */
    private TextView title;
    private TextView description;
    private LinearLayout moreRules;
    private TextView uploadVideo;
    private TextView permissionDesc;
    private ConstraintLayout cardView;
    private LinearLayout videoView;
    private ViewPager viewPager;

    /**
     * Copied from the data in initTitleBar and read afterwards by initAGCCardView and
     * initAGCVideoView; nothing else writes it.
     */
    private boolean producePermission;

    /**
     * Survives between binds; initVideoItem compares it with the pager's current adapter to decide
     * whether the pages must be rebuilt.
     */
    private HouseAgcVideoAdapter houseAgcVideoAdapter;

    private String houseId;

    public HouseAgcVideoModel(AgentAGCVideoVO agentAGCVideoVO, String houseId) {
        this.agentAGCVideoVO = agentAGCVideoVO;
        this.houseId = houseId;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_house_detail_agc_video;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        title = holder.findViewById(R.id.tv_agc_common_card_title);
        description = holder.findViewById(R.id.tv_agc_common_card_desc);
        moreRules = holder.findViewById(R.id.ll_more_rules);
        uploadVideo = holder.findViewById(R.id.tv_video_upload);
        permissionDesc = holder.findViewById(R.id.tv_permission_desc);
        cardView = holder.findViewById(R.id.cl_card_view);
        videoView = holder.findViewById(R.id.ll_video_view);
        viewPager = holder.findViewById(R.id.vp_agc_video);

        // Runs before either body, so producePermission is set and the click listeners exist
        // before the bodies adjust clickability. setOnClickListener makes a view clickable, so
        // attaching listeners after the bodies would undo their setClickable(false).
        initTitleBar(holder);
        // A null list counts as empty. For example, an own list with zero entries and an others
        // list with one entry still selects the video body.
        if ((agentAGCVideoVO.agentVideoList != null && !agentAGCVideoVO.agentVideoList.isEmpty())
                || (agentAGCVideoVO.otherAgentVideoList != null && !agentAGCVideoVO.otherAgentVideoList.isEmpty())) {
            initAGCVideoView(holder);
        } else {
            initAGCCardView(holder);
        }
    }

    private void initTitleBar(OrdinaryAdapter.ViewHolderWrapper holder) {
        producePermission = agentAGCVideoVO.producePermission;
        int producePermissionStatus = agentAGCVideoVO.producePermissionStatus;

        String titleDesc = UIUtils.getString(R.string.house_title_agc_video);
        SensitiveDataMonitor.monitor(titleDesc);
        title.setText(titleDesc);

        String moreDesc = UIUtils.getString(R.string.house_more_rules);
        SensitiveDataMonitor.monitor(moreDesc);
        description.setText(moreDesc);


        ImageView permissionIcon = holder.findViewById(R.id.iv_permission_icon);
        LinearLayout reviewLayout = holder.findViewById(R.id.ll_video_review_status);
        // The review row shows only when a description is present and the status is one of the
        // three handled values. Any other status hides the row even when a description exists, and
        // the text set above stays behind the hidden row.
        if (agentAGCVideoVO.producePermissionDesc == null || agentAGCVideoVO.producePermissionDesc.isEmpty()) {
            reviewLayout.setVisibility(View.GONE);
        } else {
            String desc = agentAGCVideoVO.producePermissionDesc;
            SensitiveDataMonitor.monitor(desc);
            permissionDesc.setText(desc);
            /* -1：审核不通过 0：审核中 4：审核通过 */
            switch (producePermissionStatus) {
                case 0:
                    reviewLayout.setVisibility(View.VISIBLE);
                    permissionIcon.setBackgroundResource(R.drawable.icon_reviewing);
                    break;
                case -1:
                    reviewLayout.setVisibility(View.VISIBLE);
                    permissionIcon.setBackgroundResource(R.drawable.icon_review_reject);
                    break;
                case 4:
                    reviewLayout.setVisibility(View.VISIBLE);
                    permissionIcon.setBackgroundResource(R.drawable.icon_review_complete);
                    break;
                default:
                    reviewLayout.setVisibility(View.GONE);
            }
        }

        // Both links are read from the data object at click time rather than at bind time.
        moreRules.setOnClickListener(v -> {
            SchemeAction.doUriAction(LibConfig.getContext(), agentAGCVideoVO.ruleUrl);
        });

        // In the video body without permission this listener stays attached, but initAGCVideoView
        // turns clickability off afterwards, so it does not fire.
        uploadVideo.setOnClickListener(v -> {
            HouseDigStaticsManager.postDetailAGCUploadClickEvent(houseId);
            SchemeAction.doUriAction(LibConfig.getContext(), agentAGCVideoVO.produceUrl);
        });
    }

    /**
     * Chosen when there are no videos. It swaps the title-bar upload link for the rules link and
     * shows the card instead of the pager.
     */
    private void initAGCCardView(OrdinaryAdapter.ViewHolderWrapper holder) {
        /* 权限：true 有权限 ；false 无权限 */
        moreRules.setVisibility(View.VISIBLE);
        uploadVideo.setVisibility(View.GONE);
        cardView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);

        TextView cardSubTitle = holder.findViewById(R.id.tv_sub_title);
        TextView cardAwardDesc = holder.findViewById(R.id.tv_reward_desc);
        TextView bottomBtn = holder.findViewById(R.id.tv_agc_btn);
        LinearLayout bottomJumpUrl = holder.findViewById(R.id.ll_agc_upload_btn);
        ImageView bottomArrow = holder.findViewById(R.id.iv_btn_arrow_right);

        String sub = agentAGCVideoVO.title;
        SensitiveDataMonitor.monitor(sub);
        cardSubTitle.setText(sub);
        // A null or empty title hides the subtitle.
        cardSubTitle.setVisibility(agentAGCVideoVO.title == null || agentAGCVideoVO.title.isEmpty() ? View.GONE : View.VISIBLE);

        // Unlike the subtitle, the reward line is not hidden when rewardDesc is null or empty.
        String award = agentAGCVideoVO.rewardDesc;
        SensitiveDataMonitor.monitor(award);
        cardAwardDesc.setText(award);

        // A card click opens the same produceUrl as the upload link but posts its own card-click
        // event. The setClickable calls below, which run after this listener is attached, decide
        // whether the card reacts.
        cardView.setOnClickListener(v -> {
            HouseDigStaticsManager.postDetailAGCCardClickEvent(houseId);
            SchemeAction.doUriAction(LibConfig.getContext(), agentAGCVideoVO.produceUrl);
        });

        // With permission, the button gets the take-part label, the arrow and the first
        // background. Without it, the button gets the no-auth label, no arrow and the second
        // background, and the card stops taking clicks. Each branch posts its own show event on
        // every bind.
        if (producePermission) {
            String btnText = UIUtils.getString(R.string.house_agc_take_part_in);
            SensitiveDataMonitor.monitor(btnText);
            bottomBtn.setText(btnText);
            bottomArrow.setVisibility(View.VISIBLE);
            bottomJumpUrl.setBackgroundResource(R.drawable.bg_corner_6_1d61ff);
            cardView.setClickable(true);

            HouseDigStaticsManager.postDetailAGCCardShowEvent(houseId);
        } else {
            String btnText = UIUtils.getString(R.string.house_more_no_auth_title);
            SensitiveDataMonitor.monitor(btnText);
            bottomBtn.setText(btnText);
            bottomArrow.setVisibility(View.GONE);
            bottomJumpUrl.setBackgroundResource(R.drawable.bg_corner_6_331d61ff);
            cardView.setClickable(false);

            HouseDigStaticsManager.postDetailAGCCardNoPermissionShowEvent(houseId);
        }
    }

    /**
     * Posts its show event on every bind, hides the rules link and the card, and shows the pager
     * and the upload link, styled by producePermission.
     */
    private void initAGCVideoView(OrdinaryAdapter.ViewHolderWrapper holder) {
        HouseDigStaticsManager.postDetailAGCVideoShowEvent(houseId);

        moreRules.setVisibility(View.GONE);

        videoView.setVisibility(View.VISIBLE);
        cardView.setVisibility(View.GONE);
        uploadVideo.setVisibility(View.VISIBLE);
        // Only the colour and clickability change; the upload text stays as laid out.
        if (producePermission) {
            uploadVideo.setTextColor(UIUtils.getColor(R.color.main_color));
            uploadVideo.setClickable(true);

            HouseDigStaticsManager.postDetailAGCUploadShowEvent(houseId);
        } else {
            uploadVideo.setTextColor(UIUtils.getColor(R.color.color_999999));
            uploadVideo.setClickable(false);

            HouseDigStaticsManager.postDetailAGCUploadNoPermissionShowEvent(houseId);
        }

        initVideoItem(holder);
    }

    /**
     * Rebuilds the flattened list on each call with own videos first, so the flagged first own
     * video leads the first page.
     */
    private void initVideoItem(OrdinaryAdapter.ViewHolderWrapper holder) {
        videoList.clear();
        if (agentAGCVideoVO.agentVideoList != null && !agentAGCVideoVO.agentVideoList.isEmpty()) {
            // Only index 0 of the own list gets isAgentVideo and the current
            // producePermissionStatus; the other own videos keep their existing values.
            agentAGCVideoVO.agentVideoList.get(0).isAgentVideo = true;
            agentAGCVideoVO.agentVideoList.get(0).producePermissionStatus = agentAGCVideoVO.producePermissionStatus;
            videoList.addAll(agentAGCVideoVO.agentVideoList);
        }

        if (agentAGCVideoVO.otherAgentVideoList != null && !agentAGCVideoVO.otherAgentVideoList.isEmpty()) {
            videoList.addAll(agentAGCVideoVO.otherAgentVideoList);
        }

        // The pager and indicator are built when no adapter exists yet, the existing one is empty,
        // or the pager of this holder does not hold it. Otherwise the existing pages are kept.
        if ((viewPager == null || houseAgcVideoAdapter == null || houseAgcVideoAdapter.getCount() <= 0
                || viewPager.getAdapter() != houseAgcVideoAdapter)) {
            List<View> listViews = new ArrayList<>();
            // Each group returned for size 2 becomes one pager page, built by a new
            // DetailAGCVideoItem bound to that group.
            List<List<AgentAGCVideoVO.AgcVideoInfo>> chunkedAGCVideo = ModelHelper.subAGCVideoList(videoList, 2);
            for (List<AgentAGCVideoVO.AgcVideoInfo> item : chunkedAGCVideo) {
                DetailAGCVideoItem lifeImageItem = new DetailAGCVideoItem(houseId);
                lifeImageItem.bindData(item);
                listViews.add(lifeImageItem.getView());
            }
            houseAgcVideoAdapter = new HouseAgcVideoAdapter(listViews);
            // Once this adapter is set, a later bind on this pager skips the rebuild while it has
            // pages, because getAdapter then returns this same instance.
            viewPager.setAdapter(houseAgcVideoAdapter);
            ZeusIndicator indicator = holder.findViewById(R.id.zeus_indicator);
            // The dot indicator appears only with two or more pages. For example, three pages give
            // three CircleTabView dots, and one page hides the indicator.
            if (listViews.size() > 1) {
                indicator.setVisibility(View.VISIBLE);
                ZeusCommonNavigator commonNavigator = new ZeusCommonNavigator(indicator.getContext());

                commonNavigator.setIndicatorToFront(true);
                commonNavigator.setAdapter(new ZeusIndicatorAdapter() {

                    @Override
                    public int getCount() {
                        // Reads the captured page list, which does not change after the adapter is
                        // built, so the dot count matches the pager's page count.
                        return listViews.size();
                    }

                    @Override
                    public IZeusTab getTab(int index) {
                        return new CircleTabView(indicator.getContext());
                    }

                    @Override
                    public IZeusTabIndicator getIndicator() {
                        return null;
                    }
                });
                indicator.setNavigator(commonNavigator);

                ZeusIndicatorHeleper.bind(viewPager, commonNavigator);
            } else {
                indicator.setVisibility(View.GONE);
            }
        }
    }
}
