/*
 * Small replacement for MPAndroidChart (ColorTemplate): colour sets for chart data. Not the real
 * library.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * Colour sets for DataSet.setColors.
 */
public class ColorTemplate {

	/** Bright colours: green, red, amber, blue, purple. */
	public static final int[] JOYFUL_COLORS = { Color.rgb(76, 175, 80), Color.rgb(229, 57, 53),
			Color.rgb(255, 179, 0), Color.rgb(30, 136, 229), Color.rgb(142, 36, 170) };
}
