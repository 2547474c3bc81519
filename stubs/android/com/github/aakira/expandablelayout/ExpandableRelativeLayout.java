/*
 * Stand-in for ExpandableRelativeLayout (com.github.aakira:expandable-layout, which no registry
 * serves): a RelativeLayout that shows its content on expand() and hides it on collapse(), at once
 * and without animation. It reads no XML attributes and starts collapsed (the library's default).
 * As in the library, isExpanded() changes when the move has ended (here: on the next turn of the
 * main looper), while toggle() goes by what is shown now.
 */
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean expanded;

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void expand() {
        move(true);
    }

    public void collapse() {
        move(false);
    }

    public void toggle() {
        move(getVisibility() != VISIBLE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    private void move(final boolean open) {
        setVisibility(open ? VISIBLE : GONE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                expanded = open;
            }
        });
    }
}
