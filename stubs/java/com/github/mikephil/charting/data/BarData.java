/*
 * Small replacement for MPAndroidChart (BarData): what a BarChart shows. Not the real library.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The x labels, by x index, and the sets of bars.
 */
public class BarData {

	private final List<String> m_xVals;
	private final List<BarDataSet> m_dataSets;

	public BarData(List<String> xVals, List<BarDataSet> dataSets) {
		m_xVals = xVals;
		m_dataSets = dataSets;
	}

	public List<String> getXVals() {
		return m_xVals;
	}

	public List<BarDataSet> getDataSets() {
		return m_dataSets;
	}
}
