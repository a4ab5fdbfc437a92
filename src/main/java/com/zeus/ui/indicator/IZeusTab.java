package com.zeus.ui.indicator;

import com.cydetec.common.indicator.ITab;

/**
 * A tab of the Zeus indicator; the Zeus indicator is the common indicator (com.cydetec.common
 * .indicator) under the Zeus UI names, so a Zeus tab gets the same callbacks.
 */
public interface IZeusTab extends ITab {
}
