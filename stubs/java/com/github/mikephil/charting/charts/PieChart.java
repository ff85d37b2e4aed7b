/*
 * Small replacement for MPAndroidChart (PieChart): a view that draws its data set as pie slices in
 * the set's colours, each with its label and value. Not the real library.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

/**
 * A pie of the entries' values, the data set's label above it.
 */
public class PieChart extends Chart<PieData> {

	public PieChart(Context context) {
		this(context, null);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawData(Canvas canvas, PieData data, float width, float height) {
		PieDataSet set = data.getDataSet();
		List<Entry> entries = set.getEntries();
		float top = lineHeight();
		m_textPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(set.getLabel(), 0, top - m_textPaint.descent(), m_textPaint);

		// Only positive values make slices; with none (e.g. all NaN) the pie is left out.
		float total = 0;
		for (Entry entry : entries) {
			if (entry.getVal() > 0) {
				total += entry.getVal();
			}
		}
		float radius = Math.min(width, height - top) / 2f;
		float cx = width / 2f;
		float cy = top + (height - top) / 2f;
		if (total <= 0 || radius <= 0) {
			m_textPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("No chart data", cx, cy, m_textPaint);
			return;
		}
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		float start = -90;
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).getVal() > 0) {
				float sweep = entries.get(i).getVal() / total * 360f;
				m_fillPaint.setColor(set.getColor(i));
				canvas.drawArc(oval, start, sweep, true, m_fillPaint);
				start += sweep;
			}
		}
		// The labels go on top of every slice, at the middle of each slice's angle.
		m_textPaint.setTextAlign(Paint.Align.CENTER);
		start = -90;
		for (Entry entry : entries) {
			if (entry.getVal() > 0) {
				float sweep = entry.getVal() / total * 360f;
				double middle = Math.toRadians(start + sweep / 2f);
				float x = cx + (float) Math.cos(middle) * radius * 0.6f;
				float y = cy + (float) Math.sin(middle) * radius * 0.6f;
				List<String> xVals = data.getXVals();
				if (entry.getXIndex() < xVals.size()) {
					canvas.drawText(xVals.get(entry.getXIndex()), x, y, m_textPaint);
				}
				canvas.drawText(format(entry.getVal()), x, y + lineHeight(), m_textPaint);
				start += sweep;
			}
		}
	}
}
