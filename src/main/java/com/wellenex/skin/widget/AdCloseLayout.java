package com.wellenex.skin.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tormeren.gameshell.R;

/**
 * The close button laid over an ad view: an "Ad" label and a close mark; the click listener set on
 * it is the close action.
 */
public class AdCloseLayout extends FrameLayout {
    private final View label;

    public AdCloseLayout(Context context) {
        super(context);
        // With attachToRoot, the inflated views become this layout's children, so findViewById
        // below finds the label.
        LayoutInflater.from(context).inflate(R.layout.skin_ad_close, this, true);
        label = findViewById(R.id.ad_label);
    }

    public void setShowLabel(boolean show) {
        // GONE rather than INVISIBLE, so a hidden label takes no room.
        label.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
