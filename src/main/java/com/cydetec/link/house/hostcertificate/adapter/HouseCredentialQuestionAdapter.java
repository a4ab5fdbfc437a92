/*
 * Binds question-and-answer entries as collapsible rows. The question is always visible, while the
 * answer, rendered from HTML, stays hidden until the row is tapped. The expand state lives in the
 * ViewHolder cached in the view's tag. It is reset to collapsed on every bind, so an opened answer
 * does not survive rebinding or view reuse. Tapping the question layout toggles the answer and
 * swaps the arrow icon.
 */
package com.cydetec.link.house.hostcertificate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.hostcertificate.bean.HouseCredentialQuestionVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseCredentialQuestionAdapter extends ResourceListAdapter<HouseCredentialQuestionVo> {

    public HouseCredentialQuestionAdapter(Context context) {
        super(context, R.layout.house_credential_question_item);
    }

    @Override
    public void bindView(View view, int i, HouseCredentialQuestionVo houseCredentialQuestionVo) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // The holder is made once per view and stored in its tag. The expand state lives in the
        // holder and is reset to collapsed on each bind.
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // These three lines set the collapsed look: flag false, answer gone and down arrow. A
        // reused view therefore never shows an answer it had open before.
        holder.isExpand = false;
        holder.mAnswerTv.setVisibility(View.GONE);
        doArrowChange(holder.mArrowIv, true);
        holder.mQuestionTv.setText(houseCredentialQuestionVo.question);
        // The answer text is set even while hidden, so expanding only needs to change visibility.
        UIUtils.setTextFromHtml(holder.mAnswerTv, houseCredentialQuestionVo.answer);

        // The anonymous listener needs a final reference, and holder is reassigned above.
        final ViewHolder finalHolder = holder;
        holder.mQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (finalHolder.isExpand) {
                    finalHolder.mAnswerTv.setVisibility(View.GONE);
                } else {
                    finalHolder.mAnswerTv.setVisibility(View.VISIBLE);
                }
                // Called with the state before the flip. Collapsed (false) shows the up arrow
                // while the answer opens, and expanded (true) restores the down arrow, after which
                // the flag is inverted.
                doArrowChange(finalHolder.mArrowIv, finalHolder.isExpand);
                finalHolder.isExpand = !finalHolder.isExpand;
            }
        });
    }

    /**
     * true selects icon_arrow_down, which bind uses for the collapsed row, and false selects
     * icon_arrow_up_main_color, shown while the answer is open.
     */
    private void doArrowChange(ImageView imageView, boolean isExpanded) {
        if (isExpanded) {
            imageView.setImageDrawable(UIUtils.getDrawable(R.drawable.icon_arrow_down));
        } else {
            imageView.setImageDrawable(UIUtils.getDrawable(R.drawable.icon_arrow_up_main_color));
        }
    }

    public class ViewHolder {
        TextView mQuestionTv;
        TextView mAnswerTv;
        ImageView mArrowIv;
        LinearLayout mQuestionLayout;

        /**
         * Tracks whether the answer is showing; it is written by bind and by the click listener on
         * this holder only.
         */
        boolean isExpand = false;

        public ViewHolder(View view) {
            mQuestionTv = (TextView) view.findViewById(R.id.house_credential_question_tv);
            mAnswerTv = (TextView) view.findViewById(R.id.house_credential_answer_tv);
            mArrowIv = (ImageView) view.findViewById(R.id.house_credential_question_arrow_iv);
            mQuestionLayout = (LinearLayout) view.findViewById(R.id.house_credential_question_layout);
        }
    }
}
