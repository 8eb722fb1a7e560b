// Stand-in for cdflynn's CheckView: a view that draws a check mark once check() is called, without the animation.
package cdflynn.android.library.checkview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CheckView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mChecked;

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Draws the mark whole on the next redraw, where the library's check() animates it in.
     */
    public void check() {
        mChecked = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mChecked) {
            float w = getWidth();
            float h = getHeight();
            mPaint.setStrokeWidth(Math.min(w, h) / 10);
            canvas.drawLine(w * 0.25f, h * 0.5f, w * 0.42f, h * 0.68f, mPaint);
            canvas.drawLine(w * 0.42f, h * 0.68f, w * 0.75f, h * 0.32f, mPaint);
        }
    }
}
