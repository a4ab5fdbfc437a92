/*
 * Loads one house's comment form, which has a title plus a list of comment types, and lets the
 * user edit each entry in a dialog. Each edit is checked locally by length and then by the server.
 * Accepted text is kept in mFinishedCommentMap, keyed by the type code, or by KEY_TITLE for the
 * title. initView must run first because it creates houseSourceApi and reads houseId, which
 * getLinkCall needs; fillView then calls initData, which sets mData and seeds both collections.
 * The title-bar button checks required types and count limits, posts a JSON payload with HTML tags
 * stripped, broadcasts refresh events and closes the screen.
 */
package com.cydetec.link.house.detail.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.adapter.HouseCommentEditListAdapter;
import com.cydetec.link.house.detail.bean.HouseCommentEditVo;
import com.cydetec.link.house.detail.dialog.HouseCommentEditDialogBuilder;
import com.cydetec.link.house.event.HouseRefreshCommentEvent;
import com.cydetec.plugin.alliance.event.HouseDetailRefreshEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class HouseCommentEditActivity extends BaseHttpCallListActivity<HouseCommentEditVo.TypeListItem, HouseCommentEditVo> {

    /**
     * A server validation result counts as accepted only when its code equals this value; any
     * other code sends the server message to the open dialog through setInvalidText.
     */
    private static final String CHECK_PASS_COE = "1";

    /**
     * Used both as the Intent extra name and as a key in the posted JSON.
     */
    private static final String KEY_HOUSE_ID = "houseId";
    private static final String KEY_ID = "id";

    /**
     * Also the map key for the title entry, so a comment type whose code equals this string would
     * share the title's slot in mFinishedCommentMap.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_COMMENT_TYPE = "commentType";
    private static final String KEY_COMMENT_CONTENT = "commentContent";
    private static final String KEY_DETAIL_LIST = "detailList";

    private HouseSourceApi houseSourceApi;

    private MyProgressBar mProgressBar;

    /**
     * Holds the accepted text for each entry, and an entry counts as finished only while its key
     * is present. The title entry is left out of the type count on save.
     */
    private HashMap<String, String> mFinishedCommentMap = new HashMap<>();
    /**
     * Codes of types flagged necessary; entries are only ever added, in initData.
     */
    private HashSet<String> mNecessaryCommentSet = new HashSet<>();

    /**
     * Matches any "<...>" tag, so replaceAll with "" turns "<b>good</b>" into "good" before
     * posting.
     */
    private static final String RegForHtml = "<([^>]*)>";

    /**
     * An empty or null id is rejected with a NullPointerException before any Intent is built.
     */
    public static void startWithHouseId(Context context, String houseId) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }

        Intent intent = new Intent(context, HouseCommentEditActivity.class);
        intent.putExtra(KEY_HOUSE_ID, houseId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_comment_edit_layout;
    }

    /**
     * Assigned from the launching Intent in initView, and stays null if that extra is absent.
     */
    String houseId;

    /**
     * page and pageSize are ignored; the whole form comes back in one request.
     */
    @Override
    protected HttpCall<Result<HouseCommentEditVo>> getLinkCall(int page, int pageSize) {
        return houseSourceApi.getHouseCommentInfo(houseId);
    }

    @Override
    protected BaseDataAdapter<HouseCommentEditVo.TypeListItem> createAdapter() {
        return new HouseCommentEditListAdapter(this);
    }

    @Override
    protected void onItemClick(View view, int position, HouseCommentEditVo.TypeListItem data) {
        showWriteCommentDialog(data, view);
    }

    /**
     * The most recently shown edit dialog; the asynchronous validation callback uses it to show
     * errors or to dismiss it.
     */
    private Dialog mEditDialog;

    /**
     * Writes the server message into the dialog's error view and replaces the edit field with the
     * server's content rendered as HTML. It does nothing when there is no dialog or the message is
     * empty.
     */
    private void setInvalidText(Result<HouseCommentEditVo.ItemValidateVo> result) {
        if (result == null) {
            return;
        }
        if (mEditDialog != null && !TextUtils.isEmpty(result.data.msg)) {
            TextView wrongTextTv = (TextView) mEditDialog.findViewById(R.id.wrong_text_tv);
            TextView editText = (TextView) mEditDialog.findViewById(R.id.edittext);
            if (wrongTextTv != null) {
                wrongTextTv.setText(result.data.msg);
            }
            if (editText != null) {
                UIUtils.setTextFromHtml(editText, result.data.content);
            }
        }
    }

    /**
     * A null data means the title entry, whose length limits come from mData. The dialog text
     * prefers what the user already had accepted in this session over the server's stored text.
     */
    private void showWriteCommentDialog(final HouseCommentEditVo.TypeListItem data, final View view) {
        HouseCommentEditDialogBuilder builder = new HouseCommentEditDialogBuilder(this);
        builder.setEnterTextCallback(new HouseCommentEditDialogBuilder.EnterTextDialogCallback() {
            @Override
            public boolean onConfirm(String text) {
                // validateData returns true only when the text is cleared; non-empty text is
                // settled later by the network callback, which dismisses mEditDialog itself.
                return validateData(data, text, view);
            }

            @Override
            public void onCancel() {
            }
        });
        if (data == null) {
            builder.setTitle(getString(R.string.house_comment_title));
            builder.setTextMaxLength(mData.titleMaxWordCount);
            builder.setTextMinLength(mData.titleMinWordCount);

            if (mFinishedCommentMap.containsKey(KEY_TITLE)) {
                builder.setDefaultText(mFinishedCommentMap.get(KEY_TITLE));
            } else {
                builder.setDefaultText(mData.commentTitle);
            }
        } else {
            builder.setTitle(data.name);
            builder.setTextMaxLength(data.maxWordCount);
            builder.setTextMinLength(data.minWordCount);
            builder.setHint(data.reminder);

            if (mFinishedCommentMap.containsKey(data.code)) {
                builder.setDefaultText(mFinishedCommentMap.get(data.code));
            } else {
                builder.setDefaultText(data.commentContent);
            }
        }
        builder.show();
        // Captured after show so that setInvalidText and the validation callback can reach the
        // live dialog.
        mEditDialog = builder.getDialog();
    }

    /**
     * v is the tapped row, and its info_tv shows the accepted text. Empty text removes the entry,
     * clears the model field and returns true. Otherwise a length outside the limits shows a toast
     * and returns false; for example, with min 5, "abc" (length 3) is too short. Text within the
     * limits goes to the server.
     */
    private boolean validateData(final HouseCommentEditVo.TypeListItem data, final String text, View v) {
        final TextView tv = (TextView) v.findViewById(R.id.info_tv);

        final String key;
        if (data == null) {
            key = KEY_TITLE;
            if (TextUtils.isEmpty(text)) {
                mFinishedCommentMap.remove(KEY_TITLE);
                if (mData != null) {
                    mData.commentTitle = "";
                }
                if (tv != null) {
                    tv.setText("");
                }
                return true;
            }

            // length() counts UTF-16 chars, not words, despite the word-count names.
            int count = text.length();
            if (count < mData.titleMinWordCount) {
                ToastUtilWrapper.toast(String.format(getString(R.string.house_comment_too_short), mData.titleMinWordCount));
                return false;
            } else if (count > mData.titleMaxWordCount){
                ToastUtilWrapper.toast(String.format(getString(R.string.house_comment_too_long), mData.titleMaxWordCount));
                return false;
            }
        } else {
            key = data.code;
            if (TextUtils.isEmpty(text)) {
                mFinishedCommentMap.remove(data.code);
                data.commentContent = "";
                if (tv != null) {
                    tv.setText("");
                }
                return true;
            }

            int count = text.length();
            if (count < data.minWordCount) {
                ToastUtilWrapper.toast(String.format(getString(R.string.house_comment_too_short), data.minWordCount));
                return false;
            } else if (count > data.maxWordCount){
                ToastUtilWrapper.toast(String.format(getString(R.string.house_comment_too_long), data.maxWordCount));
                return false;
            }
        }

        // On a pass, the map keeps the user's raw text while the model and the row show the
        // server-returned content; both are needed because generateData reads only the map.
        houseSourceApi.getCommentValidateInfo(houseId, key, text).enqueue(new LinkCallbackAdapter<Result<HouseCommentEditVo.ItemValidateVo>>(this) {
            @Override
            public void onResponse(Result<HouseCommentEditVo.ItemValidateVo> result, Response<?> origResp, Throwable t) {
                super.onResponse(result, origResp, t);
                if (dataCorrect &&  result != null && result.data != null) {
                    if (CHECK_PASS_COE.equals(result.data.code)) {
                        mFinishedCommentMap.put(key, text);
                        if (data == null) {
                            mData.commentTitle = result.data.content;
                        } else {
                            data.commentContent = result.data.content;
                        }
                        if (tv != null) {
                            UIUtils.setTextFromHtml(tv, result.data.content);
                        }
                        if (mEditDialog != null) {
                            mEditDialog.dismiss();
                        }
                    } else {
                        setInvalidText(result);
                    }
                }
            }
        });

        // For non-empty text this always returns false after enqueuing; acceptance happens only in
        // the callback above.
        return false;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);

        // These must be set here because getLinkCall dereferences houseSourceApi and houseId.
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        mProgressBar = new MyProgressBar(this);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(KEY_HOUSE_ID)) {
                houseId = intent.getStringExtra(KEY_HOUSE_ID);
            }
        }
    }

    @Override
    protected void fillView(final HouseCommentEditVo data) {
        // The base class renders voList, so the type list is copied into it before super.fillView.
        data.voList = data.typesList;
        super.fillView(data);

        // With no types, the title row and save button are left unwired.
        if (data.voList == null || data.voList.size() == 0) {
            return;
        }
        initData(data);

        final View titleLayout = findViewById(R.id.house_title);
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge swallows the click.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                showWriteCommentDialog(null, titleLayout);
            }
        });
        TextView tv = (TextView) titleLayout.findViewById(R.id.title_tv);
        if (tv != null) {
            tv.setText(String.format(getString(R.string.house_comment_title_limit), data.titleMinWordCount, data.titleMaxWordCount));
            if ("20".equals(data.commentStatus)) {
                tv.setTextColor(getResources().getColor(R.color.color_fa5741));
            }
        }
        if (!TextUtils.isEmpty(data.commentTitle)) {
            TextView infoTv = (TextView) titleLayout.findViewById(R.id.info_tv);
            // Caps the title preview width so long titles do not crowd the row.
            infoTv.setMaxEms(10);
            UIUtils.setTextFromHtml(infoTv, data.commentTitle);
        }
        tv = (TextView) findViewById(R.id.comment_dimension_limit_tv);
        tv.setText(String.format(getString(R.string.house_comment_dimension_limit), data.minSelectNum, data.maxSelectNum));

        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        if (data.needApproval) {
            titleBar.setRightView(0, getString(R.string.house_comment_push_audit));
        } else {
            titleBar.setRightView(0, getString(R.string.save));
        }
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Checks run in this order: every necessary type is filled, then the number of
                // filled types lies between minSelectNum and maxSelectNum.
                if (!isNecessaryFinish()) {
                    ToastUtilWrapper.toast(getString(R.string.house_comment_need_finish_necessary));
                    return;
                }
                // The title is excluded from the count; for example, with entries {title, A, B}
                // the count is 2, which fails if minSelectNum is 3.
                int count = mFinishedCommentMap.size();
                if (mFinishedCommentMap.containsKey(KEY_TITLE)) {
                    count--;
                }
                if (count < mData.minSelectNum) {
                    ToastUtilWrapper.toast(String.format(getString(R.string.house_comment_too_less), data.minSelectNum));
                    return;
                }
                if (count > mData.maxSelectNum) {
                    ToastUtilWrapper.toast(String.format(getString(R.string.house_comment_too_more), data.maxSelectNum));
                    return;
                }
                if (mProgressBar == null) {
                    mProgressBar = new MyProgressBar(HouseCommentEditActivity.this);
                }
                mProgressBar.show();
                final JSONObject arg = generateData();
                if (arg != null) {
                    houseSourceApi.postCommentInfo(arg.toString()).enqueue(new LinkCallbackAdapter<Result>(HouseCommentEditActivity.this) {
                        @Override
                        public void onResponse(Result result, Response<?> origResp, Throwable t) {
                            super.onResponse(result, origResp, t);
                            mProgressBar.dismiss();
                            // Only a correct response broadcasts the detail and comment refresh
                            // events and closes the screen; otherwise the screen stays open for
                            // another try.
                            if (dataCorrect) {
                                PluginEventBusUtil.post(new HouseDetailRefreshEvent());
                                PluginEventBusUtil.post(new HouseRefreshCommentEvent());
                                finish();
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Null until initData runs from the first successful fillView.
     */
    private HouseCommentEditVo mData;

    /**
     * Seeds the map with comments already saved on the server, so they count as finished and are
     * re-posted even if untouched.
     */
    private void initData(HouseCommentEditVo data) {
        if (data == null || data.typesList == null) {
            return;
        }
        mData = data;

        if (!TextUtils.isEmpty(mData.commentTitle)) {
            mFinishedCommentMap.put(KEY_TITLE, mData.commentTitle);
        }

        for (HouseCommentEditVo.TypeListItem item : data.typesList) {
            if (item.necessary) {
                mNecessaryCommentSet.add(item.code);
            }
            if (!TextUtils.isEmpty(item.commentContent)) {
                mFinishedCommentMap.put(item.code, item.commentContent);
            }
        }
    }

    /**
     * Returns true when every necessary code has an entry, including when no type is necessary.
     */
    private boolean isNecessaryFinish() {
        for (String commentKey : mNecessaryCommentSet) {
            if (!mFinishedCommentMap.containsKey(commentKey)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds {id, houseId, title, detailList:[{commentType, commentContent}]} from the map.
     * detailList follows HashMap iteration order, not the on-screen order. Returns null if mData
     * is unset or the top-level puts fail.
     */
    private JSONObject generateData() {
        if (mData == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        Iterator<Map.Entry<String, String>> iterator = mFinishedCommentMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String > pair = iterator.next();
            JSONObject obj = new JSONObject();
            // The title entry is skipped here because it is written at the top level instead.
            if (KEY_TITLE.equals(pair.getKey())) {
            } else {
                try {
                    obj.put(KEY_COMMENT_TYPE, pair.getKey());
                    obj.put(KEY_COMMENT_CONTENT, pair.getValue().replaceAll(RegForHtml, ""));
                    array.put(obj);
                } catch (Exception e) {
                    // A failed put drops just that one entry from detailList.
                    e.printStackTrace();
                }
            }
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put(KEY_ID, String.valueOf(mData.id));
            obj.put(KEY_HOUSE_ID, houseId);
            // Sends the tag-stripped title, or an empty string when no title was accepted.
            obj.put(KEY_TITLE, mFinishedCommentMap.containsKey(KEY_TITLE) ? Objects.requireNonNull(mFinishedCommentMap.get(KEY_TITLE)).replaceAll(RegForHtml, "") : "");
            obj.put(KEY_DETAIL_LIST, array);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return obj;
    }
}
