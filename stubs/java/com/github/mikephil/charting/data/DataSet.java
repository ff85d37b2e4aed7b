/*
 * Small replacement for MPAndroidChart (DataSet): entries of a chart with their label and colours.
 * Not the real library.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries, a label and the colours they are drawn in.
 */
public abstract class DataSet<T extends Entry> {

	private final List<T> m_entries;
	private final String m_label;
	private List<Integer> m_colors = new ArrayList<Integer>();

	public DataSet(List<T> entries, String label) {
		m_entries = entries;
		m_label = label;
		m_colors.add(Color.GRAY);
	}

	public List<T> getEntries() {
		return m_entries;
	}

	public String getLabel() {
		return m_label;
	}

	/** The colours of the entries, taken in turn; an empty list keeps the current ones. */
	public void setColors(List<Integer> colors) {
		if (!colors.isEmpty()) {
			m_colors = colors;
		}
	}

	/** The colour of the entry at the given place, the colours repeating in turn. */
	public int getColor(int index) {
		return m_colors.get(index % m_colors.size()).intValue();
	}
}
