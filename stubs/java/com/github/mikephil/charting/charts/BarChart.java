/*
 * Small replacement for MPAndroidChart (BarChart): a view that draws its data sets as bars scaled to
 * the largest value, each with its value above and its x label below. Not the real library.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Bars by x index; the sets of bars stand side by side in each x slot, a legend of the sets above.
 */
public class BarChart extends Chart<BarData> {

	public BarChart(Context context) {
		this(context, null);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawData(Canvas canvas, BarData data, float width, float height) {
		List<BarDataSet> sets = data.getDataSets();
		List<String> xVals = data.getXVals();
		float line = lineHeight();

		// Legend: a square in each set's first colour, then its label.
		m_textPaint.setTextAlign(Paint.Align.LEFT);
		float x = 0;
		for (BarDataSet set : sets) {
			m_fillPaint.setColor(set.getColor(0));
			canvas.drawRect(x, line * 0.2f, x + line * 0.6f, line * 0.8f, m_fillPaint);
			x += line;
			canvas.drawText(set.getLabel(), x, line - m_textPaint.descent(), m_textPaint);
			x += m_textPaint.measureText(set.getLabel()) + line;
		}

		int slots = xVals.size();
		float max = 0;
		for (BarDataSet set : sets) {
			for (BarEntry entry : set.getEntries()) {
				slots = Math.max(slots, entry.getXIndex() + 1);
				max = Math.max(max, entry.getVal());
			}
		}
		if (slots == 0 || sets.isEmpty()) {
			return;
		}
		// Bars stand on the base line above the x labels and leave a line above for their values.
		float base = height - line;
		float plotTop = 2 * line;
		float slotWidth = width / slots;
		float barWidth = slotWidth * 0.8f / sets.size();
		m_textPaint.setTextAlign(Paint.Align.CENTER);
		for (int s = 0; s < sets.size(); s++) {
			List<BarEntry> entries = sets.get(s).getEntries();
			for (int i = 0; i < entries.size(); i++) {
				BarEntry entry = entries.get(i);
				float value = entry.getVal();
				float barHeight = max > 0 && value > 0 ? value / max * (base - plotTop) : 0;
				float left = entry.getXIndex() * slotWidth + slotWidth * 0.1f + s * barWidth;
				m_fillPaint.setColor(sets.get(s).getColor(i));
				canvas.drawRect(left, base - barHeight, left + barWidth, base, m_fillPaint);
				canvas.drawText(format(value), left + barWidth / 2f, base - barHeight - m_textPaint.descent(),
						m_textPaint);
			}
		}
		for (int i = 0; i < xVals.size(); i++) {
			canvas.drawText(xVals.get(i), i * slotWidth + slotWidth / 2f, height - m_textPaint.descent(),
					m_textPaint);
		}
		m_fillPaint.setColor(m_textPaint.getColor());
		canvas.drawLine(0, base, width, base, m_fillPaint);
	}
}
