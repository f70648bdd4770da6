package com.aldemex.msedu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldemex.msedu.R;

/**
 * Post text that shows at most MAX_LINES lines; a longer text gets a "全文" link below it that
 * expands it, and then a "收起" link that collapses it again.
 */
public class CollapsibleTextView extends LinearLayout {
    private static final int MAX_LINES = 6;
    private TextView mContentView;
    private TextView mToggleView;
    private boolean mCollapsed;

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContentView = new TextView(context);
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mContentView.setTextColor(getResources().getColor(R.color.color_0f1c33));
        addView(mContentView);
        mToggleView = new TextView(context);
        mToggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mToggleView.setTextColor(getResources().getColor(R.color.common_text_blue));
        mToggleView.setVisibility(GONE);
        mToggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCollapsed(!mCollapsed);
            }
        });
        addView(mToggleView);
    }

    /**
     * Shows text in full first; once laid out, a text of more than MAX_LINES lines is collapsed.
     */
    public void setText(String text) {
        mContentView.setMaxLines(Integer.MAX_VALUE);
        mToggleView.setVisibility(GONE);
        mContentView.setText(text);
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                if (mContentView.getLineCount() > MAX_LINES) {
                    mToggleView.setVisibility(VISIBLE);
                    setCollapsed(true);
                }
            }
        });
    }

    private void setCollapsed(boolean collapsed) {
        mCollapsed = collapsed;
        mContentView.setMaxLines(collapsed ? MAX_LINES : Integer.MAX_VALUE);
        mToggleView.setText(collapsed ? R.string.msedu_expand_text : R.string.msedu_collapse_text);
    }
}
