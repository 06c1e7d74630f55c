/*
 * Working replacement for the BottomBar library, which is not served here: see BottomBar.
 */
package com.roughike.bottombar;

import android.support.annotation.IdRes;

public interface OnTabSelectListener {
    void onTabSelected(@IdRes int tabId);
}
