/*
 * Describes a fragment switch: the sender's class name, an optional item to open, and the
 * selection index path.
 */
package com.cydetec.common.kepage.commonfilter.more.event;

import com.cydetec.common.kepage.commonfilter.bean.FilterItem;

import java.util.List;

public class MoreFilterSwitchFragmentEvent {
    public String sourceFragment;
    public FilterItem data;
    public List<Integer> superSelection;
}
