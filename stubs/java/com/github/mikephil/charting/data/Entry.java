/*
 * Small replacement for MPAndroidChart (Entry): one value of a chart at an x index. Not the real
 * library.
 */
package com.github.mikephil.charting.data;

/**
 * A value and the index of its x label.
 */
public class Entry {

	private final float m_val;
	private final int m_xIndex;

	public Entry(float val, int xIndex) {
		m_val = val;
		m_xIndex = xIndex;
	}

	public float getVal() {
		return m_val;
	}

	public int getXIndex() {
		return m_xIndex;
	}
}
