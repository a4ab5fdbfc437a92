/*
 * Inflates the question-and-answer card and keeps its two text views. Each updateAnswer call
 * copies a LiveHostInfo.Question's question and answer into them.
 */
package com.ke.common.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ke.common.live.R;
import com.ke.common.live.entity.LiveHostInfo;

/**
 * The card that answers a common question the viewer picked.
 */
public class QuestionAnswerView extends FrameLayout {
    private final TextView tvQuestion;
    private final TextView tvAnswer;

    public QuestionAnswerView(Context context) {
        this(context, null);
    }

    public QuestionAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.common_live_question_answer_layout, this);
        tvQuestion = findViewById(R.id.tv_title);
        tvAnswer = findViewById(R.id.tv_answer);
    }

    public void updateAnswer(LiveHostInfo.Question question) {
        // A null question leaves both texts as they were, so the card keeps showing the previous
        // answer.
        if (question == null) {
            return;
        }
        tvQuestion.setText(question.question);
        tvAnswer.setText(question.answer);
    }
}
