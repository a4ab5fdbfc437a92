/*
 * Shows one agent's battle team by loading its entries from UserApi and splitting them into a
 * leader list and a member list. The agent id comes from the "id" extra that startActivity puts in
 * the intent. getLinkCall reads it into mId, and fillView later passes mId to both adapters and
 * compares it with the logged-in agent to pick the title. Tapping a row opens another team screen,
 * a profile, a chat or a phone call for that row's agent.
 */
package com.cydetec.link.platform.self;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.view.ExpandListView;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.adapter.BattleTeamListAdapter;
import com.cydetec.link.platform.self.model.BattleTeamVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队战详情
 */

public class BattleTeamActivity extends BaseHttpCallActivity<ListVo<BattleTeamVo>> {


    protected ExpandListView mLvLeaderList;
    protected ExpandListView mLvMemberList;
    protected LinkTitleBar mTitleBar;
    private String mId;
    private BattleTeamListAdapter mMemberAdapter;
    private BattleTeamListAdapter mLeaderAdapter;

    /**
     * The preferred way to open this screen, since getLinkCall reads the "id" extra from the
     * intent's extras.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, BattleTeamActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_battle_team;
    }

    @Override
    protected HttpCall<Result<ListVo<BattleTeamVo>>> getLinkCall() {
        // fillView reads the mId set here, both for the adapters and for the title check.
        mId = getIntent().getExtras().getString("id");
        return ServiceGenerator.createService(UserApi.class).loadBattleTeamDetail(mId);
    }

    @Override
    protected void initView(View view) {
        mLvLeaderList = findViewById(R.id.lv_leader_list);
        mLvMemberList = findViewById(R.id.lv_member_list);
        mTitleBar = findViewById(R.id.title_bar);
    }

    @Override
    protected void fillView(ListVo<BattleTeamVo> data) {

        List<BattleTeamVo> leaders = new ArrayList<>();
        List<BattleTeamVo> members = new ArrayList<>();

        for (BattleTeamVo battleTeamVo : data.voList) {
            // A teamLeader value of 0 puts the entry in the leader list, and every other value
            // puts it among the members.
            if (battleTeamVo.teamLeader == 0) {
                leaders.add(battleTeamVo);
            } else {
                members.add(battleTeamVo);
            }
        }

        // Each list gets its own adapter, built with the same mId and given the same click
        // handling.
        mLeaderAdapter = new BattleTeamListAdapter(this, mId);
        mLvLeaderList.setAdapter(mLeaderAdapter);
        mLeaderAdapter.setDatas(leaders);
        setAdapterClickListener(mLeaderAdapter);

        mMemberAdapter = new BattleTeamListAdapter(this, mId);
        mLvMemberList.setAdapter(mMemberAdapter);
        mMemberAdapter.setDatas(members);
        setAdapterClickListener(mMemberAdapter);

        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        // When no agent info is stored, or its id differs from mId, the title reads as another
        // person's team.
        if (agentInfoVo != null && TextUtils.equals(mId, agentInfoVo.id)) {
            mTitleBar.setTitleText(getString(R.string.battle_team_myself));
        } else {
            mTitleBar.setTitleText(getString(R.string.battle_team_himself));
        }
    }

    private void setAdapterClickListener(BattleTeamListAdapter adapter) {
        adapter.setOnItemClickListener(new BattleTeamListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, BattleTeamVo data) {
                int id = view.getId();
                if (id == R.id.rl_detail) {
                    // Opens a new instance of this screen for the tapped agent, so the user can
                    // step down through nested teams.
                    BattleTeamActivity.startActivity(BattleTeamActivity.this, data.id);
                } else if (id == R.id.iv_avatar || id == R.id.tv_name) {
                    UserProfileActivity.startActivity(BattleTeamActivity.this, data.id);
                } else if (id == R.id.iv_chat) {
                    CommonMethodRouterUtil.goToChat(data.id);
                } else if (id == R.id.iv_call) {
                    // Dials the mobile number carried in the tapped row's data.
                    ContactUtil.goToCall(BattleTeamActivity.this, data.mobile);
                }
            }
        });
    }
}
