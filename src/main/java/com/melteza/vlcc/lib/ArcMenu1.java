/*
 * A LinearLayout to which addItem appends a view after giving it a click listener, so items appear
 * in the order they were added.
 */
package com.melteza.vlcc.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ArcMenu1 extends LinearLayout {

    public ArcMenu1(Context context) {
        super(context);
    }

    public ArcMenu1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addItem(View item, OnClickListener listener) {
        item.setOnClickListener(listener);
        addView(item);
    }
}
