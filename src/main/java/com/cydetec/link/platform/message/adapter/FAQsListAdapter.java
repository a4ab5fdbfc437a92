/*
 * Binds each FAQsQuestionVo into a question row: an optional colored label, the trimmed title, a
 * category line, the answer count and two dates. Each value is appended in a color after a
 * string-resource caption. Tapping a row opens a web view on the item's detailUrl. It passes a
 * page title and a parameter map built at click time from the stored agent info and token. The
 * base class supplies the row layout given to the constructor and calls bindView for every row.
 */
package com.cydetec.link.platform.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.message.model.FAQsQuestionVo;

import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 问题 list列表适配器
 */
public class FAQsListAdapter extends ResourceListAdapter<FAQsQuestionVo> {

    public FAQsListAdapter(Context context) {
        super(context, R.layout.item_all_question);
    }

    @Override
    public void bindView(View convertView, int position, final FAQsQuestionVo item) {
        // Rows come from the base class without a holder, so one is created and stored in the tag
        // on the first bind of each view and reused afterwards.
        ItemHolder view = (ItemHolder) convertView.getTag();
        if (view == null) {
            view = new ItemHolder(convertView);
            convertView.setTag(view);
        }

        // A pending extra question wins over an extra answer, so with both flags at 1 the red
        // comment label is shown.
        if (item.hasExtraQuestion == 1 || item.hasExtraAnswer == 1) {
            view.mItemTag.setVisibility(View.VISIBLE);
            if (item.hasExtraQuestion == 1) {
                view.mItemTag.setBackground(UIUtils.getDrawable(R.drawable.icon_redlabel_bg));
                view.mItemTag.setText(UIUtils.getString(R.string.qa_item_title_tag_comment));
            } else {
                view.mItemTag.setBackground(UIUtils.getDrawable(R.drawable.icon_green_zhuida_bg));
                view.mItemTag.setText(UIUtils.getString(R.string.qa_item_title_tag_answer));
            }
        } else {
            view.mItemTag.setVisibility(View.GONE);
        }
        view.mItemTitle.setText(StringUtil.trim(item.title));
        view.mItemSort.setText(UIUtils.getString(R.string.qa_item_sort));
        // The category is both trimmed tags joined by a dash. For example, tags "A" and "B" give
        // "A-B", which is appended in black after the caption.
        String sortStr = StringUtil.trim(item.tag1) + "-" + StringUtil.trim(item.tag2);
        view.mItemSort.append(StringUtil.getColorString(sortStr, UIUtils.getColor(R.color.black)));

        view.mCommentNum.setText(UIUtils.getString(R.string.qa_item_comment_nums));
        view.mCommentNum.append(StringUtil.getColorString(item.answerCount + "", Color.BLACK));

        SimpleDateFormat dateFormat = DateUtil.getSafeSimpleDateFormat("yyyy.MM.dd");
        view.mQuestionTime.setText(UIUtils.getString(R.string.qa_item_question_time));
        // A time of 0 means no value and shows a double dash. Any other value is formatted with
        // the year.month.day pattern.
        String crateTime = item.ctime == 0 ? "－－" : StringUtil.trim(DateUtil.getDateString(item.ctime, dateFormat));
        view.mQuestionTime.append(StringUtil.getColorString(crateTime, Color.BLACK));

        view.mAnswerTime.setText(UIUtils.getString(R.string.qa_item_answer_time));
        crateTime = item.newestAnswerTime == 0 ? "－－" : StringUtil.trim(DateUtil.getDateString(item.newestAnswerTime, dateFormat));
        view.mAnswerTime.append(StringUtil.getColorString(crateTime, Color.BLACK));


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge.onViewClick(v,this)) {
                    return;
                }
                // Parameters are read when the row is tapped, not when it is bound, so they
                // reflect the agent and token stored at that moment. ucId is left out when no
                // agent info is stored.
                HashMap<String, Object> params = new HashMap<>();
                AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
                if (agentInfoVo != null) {
                    params.put("ucId", agentInfoVo.id);
                }
                params.put("token", ConfigSpUtils.getToken());
                params.put("channel", "link");
                Bundle bundleData = new Bundle();
                bundleData.putString("title", UIUtils.getString(R.string.qa_detail_title));
                // The map travels as a Serializable in the bundle, which works because HashMap
                // implements Serializable.
                bundleData.putSerializable("params", params);

                PlatformBusUtil.startCommonWebViewWithData(mContext, item.detailUrl, bundleData);
            }
        });
    }


    /**
     * Holds the six text views of a row so bindView looks them up once per view.
     */
    public static class ItemHolder {
        public TextView mItemTag;
        public TextView mItemTitle;
        public TextView mItemSort;
        public TextView mCommentNum;
        public TextView mQuestionTime;
        public TextView mAnswerTime;

        public ItemHolder(View view) {
            mItemTag = (TextView) view.findViewById(R.id.tv_item_title_tag);
            mItemTitle = (TextView) view.findViewById(R.id.tv_item_title);
            mItemSort = (TextView) view.findViewById(R.id.tv_item_sort);
            mCommentNum = (TextView) view.findViewById(R.id.tv_comment_num);
            mQuestionTime = (TextView) view.findViewById(R.id.tv_item_question_time);
            mAnswerTime = (TextView) view.findViewById(R.id.tv_comment_answer_time);
        }
    }
}
