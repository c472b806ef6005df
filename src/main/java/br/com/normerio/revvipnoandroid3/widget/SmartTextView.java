package br.com.normerio.revvipnoandroid3.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class SmartTextView extends TextView {
    public SmartTextView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    public SmartTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmartTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Limit the text to the number of whole lines that fit in the available height
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        // Adding the spacing extra lets the last line count without trailing spacing: height 100,
        // extra 4, line height 26 gives 104/26 = 4 lines, where 100/26 alone truncates to 3.
        float lines = (height + getLineSpacingExtra()) / getLineHeight();

        // Exactly one line leaves maxLines as it is. An unspecified height sets no limit, and a
        // height that fits a line again shows the view that a smaller one hid.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            if (lines > 1) setMaxLines((int) lines);
            if (lines < 1) setVisibility(View.INVISIBLE);
            else if (getVisibility() == View.INVISIBLE) setVisibility(View.VISIBLE);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

        // Non-empty text makes the view visible again, undoing an INVISIBLE set while measuring.
        if (text == null || text.length() == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }

        requestLayout();
    }
}
