/*
 * Small replacement for MPAndroidChart (BarEntry): the value of one bar. Not the real library.
 */
package com.github.mikephil.charting.data;

/**
 * The height of the bar at an x index.
 */
public class BarEntry extends Entry {

	public BarEntry(float val, int xIndex) {
		super(val, xIndex);
	}
}
