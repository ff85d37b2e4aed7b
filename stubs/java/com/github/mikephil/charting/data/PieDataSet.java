/*
 * Small replacement for MPAndroidChart (PieDataSet): the slices of a pie. Not the real library.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * One entry per slice.
 */
public class PieDataSet extends DataSet<Entry> {

	public PieDataSet(List<Entry> entries, String label) {
		super(entries, label);
	}
}
