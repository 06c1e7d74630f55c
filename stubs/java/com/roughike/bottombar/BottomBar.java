/*
 * Working replacement for the BottomBar library, which is not served here. The tabs are the bar's
 * child views, named by their ids. Tapping a tab that is not selected selects it, shows it as
 * selected and tells the select listener; tapping the selected tab tells the reselect listener.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout implements View.OnClickListener {
    private static final float UNSELECTED_ALPHA = 0.6f;

    private View selectedTab;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(UNSELECTED_ALPHA);
            getChildAt(i).setOnClickListener(this);
        }
    }

    /**
     * Setting a listener does not call it here, and no tab starts selected. The library's bar
     * selects its default tab and, by default, calls a newly set listener with that tab at once.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }

    @Override
    public void onClick(View tab) {
        if (tab == selectedTab) {
            if (onTabReselectListener != null) {
                onTabReselectListener.onTabReSelected(tab.getId());
            }
            return;
        }
        if (selectedTab != null) {
            selectedTab.setSelected(false);
            selectedTab.setAlpha(UNSELECTED_ALPHA);
        }
        selectedTab = tab;
        tab.setSelected(true);
        tab.setAlpha(1f);
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tab.getId());
        }
    }
}
