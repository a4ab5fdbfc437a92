/*
 * Contract for starting a load of a list of asynchronous cards and for cancelling that load.
 */
package com.cydetec.common.kepage.card;

import java.util.List;

public interface AsynCardLoadStrategy {
    void load(List<AsynCardInfo> asynTasks);
    void cancel();
}
