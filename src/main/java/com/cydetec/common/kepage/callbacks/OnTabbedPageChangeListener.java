/*
 * Callback contract for page scroll offsets, the newly selected page and changes in scroll state.
 */
package com.cydetec.common.kepage.callbacks;

public interface OnTabbedPageChangeListener {
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    public void onPageSelected(int position);

    public void onPageScrollStateChanged(int state);
}
