/*
 * Builds a CardAdapter for a card page and gives it a strategy for cards that load asynchronously.
 * Each finished task either swaps its placeholder card for the loaded card or removes the
 * placeholder. The parallel task runner is created on the first load and reused by every later
 * load and cancel on this adapter.
 */
package com.cydetec.common.kepage.cardpage;

import android.content.Context;

import com.cydetec.common.kepage.card.AsynCardInfo;
import com.cydetec.common.kepage.card.AsynCardLoadStrategy;
import com.cydetec.common.kepage.card.CardAdapter;
import com.cydetec.common.kepage.card.ParallelAsyncCardTaskRunner;
import com.cydetec.common.kepage.util.LogUtil;

import java.util.List;

public class CardAdapterHelper {

    public static CardAdapter createCardAdapter(Context context, ICardPageContainer pageContainer) {
        final CardAdapter cardAdapter = new CardAdapter(context, pageContainer);
        cardAdapter.setAsynCardLoadStrategy(new AsynCardLoadStrategy() {

            // Null until the first load call; cancel only reaches tasks once a load has created
            // it.
            private ParallelAsyncCardTaskRunner mTaskRunner;

            @Override
            public void load(List<AsynCardInfo> loadTaskList) {
                if (mTaskRunner == null) {
                    mTaskRunner = new ParallelAsyncCardTaskRunner();
                }
                mTaskRunner.start(loadTaskList, new ParallelAsyncCardTaskRunner.OnCompleteListener() {
                    @Override
                    public void onOneComplete(AsynCardInfo resultTask) {
                        LogUtil.d("KeCard", "onOneComplete: ");
                        // A task that produced no card drops its placeholder instead of leaving it
                        // on the page.
                        if (resultTask.loadedCardInfo == null) {
                            cardAdapter.removeCard(resultTask);
                        } else {
                            int result = cardAdapter.replaceCard(resultTask, resultTask.loadedCardInfo);
                            // replaceCard returning a negative value counts as a failed replace,
                            // so the placeholder is removed in that case as well.
                            if (result < 0) {
                                cardAdapter.removeCard(resultTask);
                            }
                        }
                    }

                    @Override
                    public void onAllComplete() {
                        LogUtil.d("KeCard", "onAllComplete: ");
                    }
                });
            }

            @Override
            public void cancel() {
                if (mTaskRunner != null) {
                    mTaskRunner.cancelAll();
                }
            }
        });
        return cardAdapter;
    }

}
