// Stand-in for MagicIndicator (not served here): a rounded line at the bottom, under the current
// title. MODE_WRAP_CONTENT makes it as wide as the title's text, MODE_MATCH_EDGE as wide as the
// title. While the pager scrolls, the line moves towards the next title; startInterpolator eases
// the left end and endInterpolator the right end.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a rounded line under the current title, easing its two ends towards the next title while
 * the pager scrolls.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private final List<Integer> colors = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<RectF> positions = new ArrayList<>();
    private final RectF line = new RectF();
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void onTitlesLaidOut(List<View> titles, int offsetX, int offsetY) {
        positions.clear();
        for (View title : titles) {
            float left = offsetX + title.getLeft();
            float right = offsetX + title.getRight();
            if (mode == MODE_WRAP_CONTENT && title instanceof TextView) {
                TextView text = (TextView) title;
                float textWidth = text.getPaint().measureText(text.getText().toString());
                float centre = (left + right) / 2f;
                left = centre - textWidth / 2f;
                right = centre + textWidth / 2f;
            }
            positions.add(new RectF(left, 0, right, 0));
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.offset = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions.isEmpty()) return;
        int index = Math.max(0, Math.min(position, positions.size() - 1));
        RectF current = positions.get(index);
        RectF next = positions.get(Math.min(index + 1, positions.size() - 1));
        float left = current.left + (next.left - current.left) * startInterpolator.getInterpolation(offset);
        float right = current.right + (next.right - current.right) * endInterpolator.getInterpolation(offset);
        line.set(left, getHeight() - lineHeight, right, getHeight());
        // The colour here is taken from the current index alone, whereas MagicIndicator blends the
        // current and next colours by the scroll offset.
        if (!colors.isEmpty()) paint.setColor(colors.get(index % colors.size()));
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    /** The line's colour per title, repeated when fewer colours than titles are given. */
    public void setColors(Integer... colors) {
        this.colors.clear();
        for (Integer color : colors) this.colors.add(color);
        invalidate();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        // This stub rejects MODE_EXACTLY (2), which MagicIndicator accepts to draw a line of fixed
        // width.
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        this.mode = mode;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    public void setStartInterpolator(Interpolator interpolator) {
        startInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public Interpolator getEndInterpolator() {
        return endInterpolator;
    }

    public void setEndInterpolator(Interpolator interpolator) {
        endInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }
}
