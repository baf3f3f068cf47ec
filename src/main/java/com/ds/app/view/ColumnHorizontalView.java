/*
 * A horizontally scrolling strip of column names. setCmsEntries rebuilds one TextView per entry
 * inside a single LinearLayout, and setSelectedPosition recolours every name and scrolls to the
 * chosen one. A tap first selects its own name and then calls the listener, so a listener must be
 * set before any name is tapped. setSelectedPosition never calls the listener, so a pager can
 * drive the strip from code without the strip reporting the change back.
 */
package com.ds.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dfsx.core.common.Util.Util;
import com.ds.app.R;
import com.ds.app.model.ColumnCmsEntry;

import java.util.List;

/**
 * A horizontal row of column names; the selected one is drawn in the marked colour.
 */
public class ColumnHorizontalView extends HorizontalScrollView {

    public interface OnSelectedChangeListener {
        void onSelectedChange(int position);
    }

    /**
     * The scroll view's single child. Names are added in entry order, so a child's index equals
     * its entry's position.
     */
    private final LinearLayout container;
    private OnSelectedChangeListener listener;

    public ColumnHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        addView(container);
    }

    public void setSelectedChangeListener(OnSelectedChangeListener listener) {
        this.listener = listener;
    }

    public void setCmsEntries(List<ColumnCmsEntry> entries) {
        // Old names are removed first, so a second call replaces the strip instead of appending.
        // New names keep the default text colour until setSelectedPosition runs.
        container.removeAllViews();
        // 12dp at the sides and 6dp above and below, converted to pixels once for all names.
        int padding = Util.dp2px(getContext(), 12);
        for (int i = 0; i < entries.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(entries.get(i).getName());
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, padding / 2, padding, padding / 2);
            // Copied into an effectively final local so that each click lambda keeps its own
            // index.
            int position = i;
            textView.setOnClickListener(v -> {
                setSelectedPosition(position);
                listener.onSelectedChange(position);
            });
            container.addView(textView);
        }
    }

    public void setSelectedPosition(int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView textView = (TextView) container.getChildAt(i);
            textView.setTextColor(ContextCompat.getColor(getContext(),
                    i == position ? R.color.public_purple_bkg : R.color.color_text_gray));
            if (i == position) {
                // Scrolls so that the selected name's left edge meets the strip's left edge.
                // Before the first layout getLeft is 0, so an early selection scrolls to the
                // start.
                smoothScrollTo(textView.getLeft(), 0);
            }
        }
    }
}
