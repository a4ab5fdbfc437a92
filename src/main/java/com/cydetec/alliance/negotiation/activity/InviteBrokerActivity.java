/*
 * Lets the user pick a broker to invite into the online-viewing room named by the "roomId" extra.
 * onCreate reads the room id, wires up the list and the search box, and loads a first page with an
 * empty keyword. Every later edit of the box calls search again, which cancels the request still
 * in flight, so only the newest keyword can fill the list. A tap on a row packs the room id, that
 * broker's ucid, phone and name, and TYPE_BROKER into the "data" bundle, sets RESULT_OK and closes
 * the page.
 */
package com.cydetec.alliance.negotiation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.alliance.negotiation.R;
import com.cydetec.alliance.negotiation.adapter.BrokerInfoListAdapter;
import com.cydetec.alliance.negotiation.api.NegotiationApi;
import com.cydetec.alliance.negotiation.model.BrokerInfoVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import retrofit2.Response;

/**
 * Invites a broker to an online viewing: searches brokers by the typed keyword and returns the
 * tapped one, with the room id (extra "roomId"), as the result's "data" bundle.
 */
public class InviteBrokerActivity extends BaseActivity {

    /**
     * Each search asks for at most this many brokers, and no further pages are requested.
     */
    private static final int PAGE_SIZE = 20;

    private BrokerInfoListAdapter mAdapter;
    /**
     * The request for the latest keyword, kept so that the next search can cancel it.
     */
    private HttpCall<Result<ListVo<BrokerInfoVo>>> mCall;
    private String mRoomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the page is already finishing when the base onCreate returns, no layout is set and no
        // search starts.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_invite_broker);
        mRoomId = getIntent().getStringExtra(InviteConstants.KEY_ROOM_ID);
        ((LinkTitleBar) findViewById(R.id.title_bar)).setTitleText(getString(R.string.invite_broker_title));

        ListView listView = (ListView) findViewById(R.id.lv_broker);
        mAdapter = new BrokerInfoListAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BrokerInfoVo broker = mAdapter.getItem(position);
                // A null item leaves the page open and sets no result.
                if (broker == null) {
                    return;
                }
                Bundle data = new Bundle();
                data.putString(InviteConstants.KEY_ROOM_ID, mRoomId);
                data.putString(InviteConstants.KEY_INVITEE_UCID, broker.ucid);
                data.putString(InviteConstants.KEY_INVITEE_PHONE, broker.phone);
                data.putString(InviteConstants.KEY_INVITEE_NAME, broker.name);
                data.putInt(InviteConstants.KEY_INVITEE_TYPE, InviteConstants.TYPE_BROKER);
                setResult(RESULT_OK, new Intent().putExtra(InviteConstants.KEY_DATA, data));
                finish();
            }
        });

        EditText search = (EditText) findViewById(R.id.et_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing three letters starts three searches in a row, each cancelling the one
                // before it. Surrounding spaces are trimmed, so "  ab " searches for "ab".
                search(s.toString().trim());
            }
        });
        // The first load uses an empty keyword.
        search("");
    }

    /**
     * Loads the brokers for keyword; a newer keyword cancels the older request.
     */
    private void search(String keyword) {
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = ServiceGenerator.createService(NegotiationApi.class).getBrokerSelectList(PAGE_SIZE, keyword);
        lifeCycle(mCall).enqueue(new LinkCallbackAdapter<Result<ListVo<BrokerInfoVo>>>(this) {
            @Override
            public void onResponse(Result<ListVo<BrokerInfoVo>> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // After a failed or empty answer, the list keeps what it showed before.
                if (dataCorrect && result.data != null) {
                    mAdapter.setDatas(result.data.voList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
