package com.tordabex.easytouch2.utils.circlelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container in the middle of the panel that holds the settings sub-panel and its back button.
 * MenuView only shows and hides it.
 */
public class CenterButton extends FrameLayout {

    public CenterButton(Context context) {
        super(context);
    }

    public CenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
