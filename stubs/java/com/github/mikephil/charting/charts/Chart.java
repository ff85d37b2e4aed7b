/*
 * Small replacement for MPAndroidChart (Chart): the base of the chart views; it keeps the data and
 * description and draws the description in the bottom right corner. Not the real library.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A view that draws data of type T.
 */
public abstract class Chart<T> extends View {

	protected final Paint m_textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint m_fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String m_description = "";
	private T m_data;

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_textPaint.setColor(Color.DKGRAY);
		m_textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
		m_fillPaint.setStyle(Paint.Style.FILL);
	}

	/** The text drawn in the bottom right corner; empty draws none. */
	public void setDescription(String description) {
		m_description = description == null ? "" : description;
		invalidate();
	}

	/** The data to show; the chart redraws. */
	public void setData(T data) {
		m_data = data;
		invalidate();
	}

	public T getData() {
		return m_data;
	}

	/** The height of one line of text. */
	protected float lineHeight() {
		return m_textPaint.getFontSpacing();
	}

	/** A value as text: whole numbers without decimals, others with one. */
	protected static String format(float value) {
		return value == Math.rint(value) ? Integer.toString((int) value) : String.format("%.1f", value);
	}

	/** Draws the data into the given area, which leaves room for the description. */
	protected abstract void drawData(Canvas canvas, T data, float width, float height);

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float height = getHeight();
		if (!m_description.isEmpty()) {
			height -= lineHeight();
			m_textPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(m_description, getWidth(), getHeight() - m_textPaint.descent(), m_textPaint);
		}
		if (m_data == null) {
			m_textPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("No chart data", getWidth() / 2f, height / 2f, m_textPaint);
			return;
		}
		drawData(canvas, m_data, getWidth(), height);
	}
}
