/*
 * Wraps one question as a list row that shows its short text and falls back to the full text.
 */
package com.ke.common.live.model;

import android.widget.TextView;

import com.ke.common.live.R;
import com.ke.common.live.entity.LiveHostInfo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * One common question of the room, shown by its short form.
 */
public class QuestionModel extends OrdinaryAdapter.AbstractModelWrapper {
    private final LiveHostInfo.Question question;

    public QuestionModel(LiveHostInfo.Question question) {
        this.question = question;
    }

    public LiveHostInfo.Question getQuestion() {
        return question;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.common_live_model_question_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (holder == null || question == null) {
            return;
        }
        TextView tvTitle = holder.findViewById(R.id.tv_title);
        // The fallback happens only for null: an empty simpleQuestion shows a blank row rather
        // than the full question.
        tvTitle.setText(question.simpleQuestion != null ? question.simpleQuestion : question.question);
    }
}
