/*
 * A circular checkable view whose look depends on one boolean. setChecked stores the value and
 * invalidates the view, so the next onDraw fills a green circle or strokes a gray ring.
 */
package vn.prireza.conversation.custom.checkbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

// A round check box: a ring when unchecked, a filled circle when checked
public class SmoothCheckBox extends View implements Checkable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mChecked;

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 4 px stroke only shows in the unchecked ring, and onDraw's 2 px inset keeps its
        // outer half inside the view bounds.
        mPaint.setStrokeWidth(4);
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 48x40 view gives a radius of 40/2 - 2 = 18, centred at (24, 20).
        float radius = Math.min(getWidth(), getHeight()) / 2f - 2;
        mPaint.setStyle(mChecked ? Paint.Style.FILL : Paint.Style.STROKE);
        mPaint.setColor(mChecked ? Color.rgb(67, 160, 71) : Color.GRAY);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
    }
}
