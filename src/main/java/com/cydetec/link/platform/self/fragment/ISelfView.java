/*
 * Base view contract that gives the attached Context and an isFJH flag.
 */
package com.cydetec.link.platform.self.fragment;

import android.content.Context;

public interface ISelfView {
    Context getAttachedContext();

    boolean isFJH();

}
