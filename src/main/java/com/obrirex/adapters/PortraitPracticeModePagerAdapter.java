package com.obrirex.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrirex.R;
import com.obrirex.activity.PortraitPracticeModeActivity;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.vo.QuestionVO;

import java.util.List;

/**
 * One practice question per page. Page i shows the question that the activity's viewOrderHM maps
 * to key i + 1, the same mapping the activity uses for its header and solution view.
 */
public class PortraitPracticeModePagerAdapter extends PagerAdapter {

	private Integer questionCount;

	public PortraitPracticeModePagerAdapter(Integer questionCount) {
		this.questionCount = questionCount;
	}

	@Override
	public int getCount() {
		return questionCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = LayoutInflater.from(container.getContext()).inflate(R.layout.ppm_question_screen, container, false);
		// Added as first child so that the activity's findViewById in inflateQuestionScreen finds
		// this page's list before those of the pages already kept by the pager.
		container.addView(page, 0);

		Integer viewOrder = PortraitPracticeModeActivity.viewOrderHM.get(position + 1);
		QuestionVO questionVO = DatabaseManager.getInstance().selectQuestion(viewOrder, PortraitPracticeModeActivity.examId);
		List<QuestionVO> questionVOList = DatabaseManager.getInstance().selectQuestionParts(viewOrder, PortraitPracticeModeActivity.examId);

		PortraitPracticeModeActivity.inflateQuestionScreen(questionVOList, questionVO, position);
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
