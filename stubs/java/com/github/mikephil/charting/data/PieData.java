/*
 * Small replacement for MPAndroidChart (PieData): what a PieChart shows. Not the real library.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The slice labels, by x index, and the slices.
 */
public class PieData {

	private final List<String> m_xVals;
	private final PieDataSet m_dataSet;

	public PieData(List<String> xVals, PieDataSet dataSet) {
		m_xVals = xVals;
		m_dataSet = dataSet;
	}

	public List<String> getXVals() {
		return m_xVals;
	}

	public PieDataSet getDataSet() {
		return m_dataSet;
	}
}
