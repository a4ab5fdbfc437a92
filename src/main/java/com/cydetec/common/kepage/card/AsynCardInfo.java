/*
 * Card data whose real content comes from the subclass's loadTask, with a field for the loaded
 * result and a cancel flag.
 */
package com.cydetec.common.kepage.card;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsynCardInfo<T extends CardInfo> extends CardInfo {
    public abstract T loadTask();
    volatile AtomicBoolean mIsCanceled = new AtomicBoolean();

    /**
     * The subclass's doCancel runs before the flag is set, so during doCancel mIsCanceled still
     * reads false.
     */
    public final void cancel(){
        doCancel();
        mIsCanceled.set(true);
    }

    public abstract void doCancel();
    public T loadedCardInfo;
}
