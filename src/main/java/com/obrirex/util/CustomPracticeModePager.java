/*
 * ViewPager usable from layout XML through its two-argument constructor, with one canSwipe flag
 * shared by all instances.
 */
package com.obrirex.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CustomPracticeModePager extends ViewPager {

	public static boolean  canSwipe = true;

	public CustomPracticeModePager(Context context, AttributeSet attrs)
	{
		super(context, attrs);   
	}  

}
