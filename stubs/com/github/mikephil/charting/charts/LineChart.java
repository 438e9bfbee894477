// Stand-in for MPAndroidChart's LineChart: a plain View that draws the axes, lines, values, legend and
// description of its LineData on its canvas. No touch handling.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;
import java.util.Locale;

public class LineChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF content = new RectF();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private LineData data;
    private boolean drawBorders;
    private boolean drawGridBackground = true;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private final float[] extraOffsets = new float[4];
    private float minVisibleRange;
    private float maxVisibleRange = Float.MAX_VALUE;
    /** Part of the x range drawn so far by animateX. */
    private float phaseX = 1f;
    // The value ranges of the current onDraw pass.
    private float xLo, xHi, yLo, yHi;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setDrawBorders(boolean drawBorders) {
        this.drawBorders = drawBorders;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    public void setGridBackgroundColor(int gridBackgroundColor) {
        this.gridBackgroundColor = gridBackgroundColor;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public void setPinchZoom(boolean pinchZoom) {
        this.pinchZoom = pinchZoom;
    }

    /** Extra space in dp around the chart: left, top, right, bottom. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Shows the first maxXRange x units (at least minXRange) from the lowest x value. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        minVisibleRange = minXRange;
        maxVisibleRange = maxXRange;
        invalidate();
    }

    /**
     * The easing argument is ignored and the reveal is always linear, whereas MPAndroidChart
     * applies the given easing to the animation.
     */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data or no entries nothing is drawn at all, whereas MPAndroidChart shows its
        // no-data text in that case.
        if (data == null || !computeRanges()) return;
        float[] yPositions = axisLeft.getLabelPositions(yLo, yHi);
        String[] yLabels = new String[yPositions.length];
        float yLabelWidth = 0;
        textStyle(axisLeft);
        for (int i = 0; i < yPositions.length; i++) {
            yLabels[i] = axisLeft.getFormattedLabel(yPositions[i]);
            yLabelWidth = Math.max(yLabelWidth, paint.measureText(yLabels[i]));
        }
        float legendHeight = dp(Math.max(legend.getFormSize(), legend.getTextSize()) + 8);
        float xLabelHeight = dp(xAxis.getTextSize() + 6);
        content.set(dp(extraOffsets[0] + 4) + (axisLeft.isDrawLabelsEnabled() ? yLabelWidth + dp(6) : 0),
                dp(extraOffsets[1] + 10), getWidth() - dp(extraOffsets[2] + 10),
                getHeight() - dp(extraOffsets[3]) - legendHeight - xLabelHeight);
        if (content.width() <= 0 || content.height() <= 0) return;

        if (drawGridBackground) {
            fill(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }
        if (drawBorders) {
            stroke(Color.BLACK, 1);
            canvas.drawRect(content, paint);
        }
        // Only axisLeft is drawn and used for the y range of every set; axisRight's settings are
        // never read, whereas MPAndroidChart also draws an enabled right axis and scales each set
        // by the axis it depends on.
        drawYAxis(canvas, yPositions, yLabels);
        drawXAxis(canvas);
        List<ILineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            drawDataSet(canvas, (LineDataSet) sets.get(i), i);
        }
        drawLegend(canvas, sets);
        String text = description.getText();
        if (text != null && !text.isEmpty()) {
            textStyle(description);
            paint.setTextAlign(description.getTextAlign());
            canvas.drawText(text, content.right - dp(4), content.bottom - dp(4), paint);
        }
    }

    /** Sets the x and y ranges shown; false when there is no entry. */
    private boolean computeRanges() {
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) return false;
        xLo = minX;
        xHi = Math.max(Math.min(maxX, minX + maxVisibleRange), minX + minVisibleRange);
        if (xHi <= xLo) {
            xLo -= 0.5f;
            xHi += 0.5f;
        }
        float space = (maxY - minY) * 0.1f;
        yLo = axisLeft.getAxisMinimum(minY - space);
        yHi = axisLeft.getAxisMaximum(maxY + space);
        if (yHi <= yLo) {
            yLo -= 1;
            yHi += 1;
        }
        return true;
    }

    private void drawYAxis(Canvas canvas, float[] positions, String[] labels) {
        for (int i = 0; i < positions.length; i++) {
            float y = py(positions[i]);
            if (axisLeft.isDrawGridLinesEnabled()) {
                stroke(axisLeft.getGridColor(), 1);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axisLeft.isDrawLabelsEnabled()) {
                textStyle(axisLeft);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(labels[i], content.left - dp(6), y + paint.getTextSize() / 3, paint);
            }
        }
        if (axisLeft.isDrawAxisLineEnabled()) {
            stroke(Color.GRAY, 1);
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        for (float value : xAxis.getLabelPositions(xLo, xHi)) {
            float x = px(value);
            if (xAxis.isDrawGridLinesEnabled()) {
                stroke(xAxis.getGridColor(), 1);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                textStyle(xAxis);
                paint.setTextAlign(Paint.Align.CENTER);
                String label = xAxis.getFormattedLabel(value);
                float half = paint.measureText(label) / 2;
                // This clamping always happens here, whereas MPAndroidChart does it only after
                // setAvoidFirstLastClipping(true) and otherwise lets edge labels be cut.
                x = Math.max(half, Math.min(getWidth() - half, x)); // keeps the first and last label inside
                canvas.drawText(label, x, content.bottom + dp(4) + paint.getTextSize(), paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            stroke(Color.GRAY, 1);
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, int index) {
        float cutoff = xLo + phaseX * (xHi - xLo);
        path.reset();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() > cutoff) break;
            if (i == 0) path.moveTo(px(e.getX()), py(e.getY()));
            else path.lineTo(px(e.getX()), py(e.getY()));
        }
        canvas.save();
        canvas.clipRect(content);
        stroke(set.getColor(), set.getLineWidth());
        canvas.drawPath(path, paint);
        canvas.restore();
        float radius = dp(set.getCircleRadius());
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() < xLo || e.getX() > Math.min(xHi, cutoff)) continue;
            float x = px(e.getX()), y = py(e.getY());
            if (y < content.top || y > content.bottom) continue;
            fill(set.getCircleColor());
            canvas.drawCircle(x, y, radius, paint);
            String value = set.getValueFormatter() != null
                    ? set.getValueFormatter().getFormattedValue(e.getY(), e, index, viewPortHandler)
                    : String.format(Locale.US, "%.1f", e.getY());
            fill(set.getValueTextColor());
            paint.setTextSize(dp(set.getValueTextSize()));
            paint.setTypeface(null);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(value, x, y - radius - dp(4), paint);
        }
    }

    private void drawLegend(Canvas canvas, List<ILineDataSet> sets) {
        float form = dp(legend.getFormSize());
        float x = dp(extraOffsets[0] + 4);
        float bottom = getHeight() - dp(extraOffsets[3] + 4);
        for (ILineDataSet set : sets) {
            fill(((LineDataSet) set).getColor());
            canvas.drawRect(x, bottom - form, x + form, bottom, paint);
            x += form + dp(4);
            if (set.getLabel() != null) {
                textStyle(legend);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(set.getLabel(), x, bottom, paint);
                x += paint.measureText(set.getLabel());
            }
            x += dp(12);
        }
    }

    private float px(float x) {
        return content.left + (x - xLo) / (xHi - xLo) * content.width();
    }

    private float py(float y) {
        return content.bottom - (y - yLo) / (yHi - yLo) * content.height();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private void textStyle(ComponentBase component) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(component.getTextColor());
        paint.setTextSize(dp(component.getTextSize()));
        paint.setTypeface(component.getTypeface());
    }

    private void fill(int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    private void stroke(int color, float widthDp) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(dp(widthDp));
    }
}
