/*
 * Small replacement for MPAndroidChart (BarDataSet): the bars of a bar chart. Not the real library.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * One entry per bar.
 */
public class BarDataSet extends DataSet<BarEntry> {

	public BarDataSet(List<BarEntry> entries, String label) {
		super(entries, label);
	}
}
