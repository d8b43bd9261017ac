package com.obrirex.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrirex.R;
import com.obrirex.activity.HomeMenuPagerActivity;

/**
 * The four home tabs: 0 study, 1 test, 2 statistics, 3 extras. Each page is inflated and added to
 * the pager first, because the static builders of HomeMenuPagerActivity look their views up
 * through the activity.
 */
public class HomeMenuPagerAdapter extends PagerAdapter {

	private static final int[] PAGE_LAYOUTS = { R.layout.practice_course_selection_screen,
			R.layout.test_screen, R.layout.statistics_screen, R.layout.extras_screen };

	@Override
	public int getCount() {
		return PAGE_LAYOUTS.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = LayoutInflater.from(container.getContext()).inflate(PAGE_LAYOUTS[position], container, false);
		container.addView(page);

		switch (position) {
		case 0:
			HomeMenuPagerActivity.inflateLearningLayout();
			break;
		case 1:
			HomeMenuPagerActivity.inflateTestLayout();
			break;
		case 2:
			HomeMenuPagerActivity.inflateStatisticsLayout();
			break;
		case 3:
			HomeMenuPagerActivity.inflateExtrasLayout();
			break;
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
