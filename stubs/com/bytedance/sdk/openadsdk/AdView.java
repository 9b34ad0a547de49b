// Stand-in for the view of a Pangle banner, feed or splash ad: a plain light grey placeholder that reports when it is shown (attached
// to a window) and clicked, with a dark grey close mark (its child 0) for the dislike or skip button.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

class AdView extends FrameLayout {
    private final Runnable shown;

    AdView(Context context, Runnable shown, final Runnable clicked, final Runnable closed) {
        super(context);
        this.shown = shown;
        setMinimumHeight(100);
        setBackgroundColor(Color.LTGRAY);
        View close = new View(context);
        close.setBackgroundColor(Color.DKGRAY);
        addView(close, new LayoutParams(40, 40, Gravity.END));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clicked.run();
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                closed.run();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        shown.run();
    }
}
