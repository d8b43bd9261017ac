package com.obrirex.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrirex.R;
import com.obrirex.activity.LandscapeTestModeActivity;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.vo.QuestionVO;

import java.util.List;

/**
 * One test question per page; page i shows the question of view order i + 1.
 */
public class LandscapeTestModePagerAdapter extends PagerAdapter {

	private Integer questionCount;
	private Integer examId;

	public LandscapeTestModePagerAdapter(Integer questionCount, Integer examId) {
		this.questionCount = questionCount;
		this.examId = examId;
	}

	@Override
	public int getCount() {
		return questionCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = LayoutInflater.from(container.getContext()).inflate(R.layout.ltm_question_screen, container, false);
		// Added as first child so that the activity's findViewById in inflateQuestionScreen finds
		// this page's list before those of the pages already kept by the pager.
		container.addView(page, 0);

		QuestionVO questionVO = DatabaseManager.getInstance().selectQuestion(position + 1, examId);
		List<QuestionVO> questionVOList = DatabaseManager.getInstance().selectQuestionParts(position + 1, examId);

		inflateQuestionScreen(questionVOList, questionVO);
		return page;
	}

	protected void inflateQuestionScreen(List<QuestionVO> questionVOList, QuestionVO questionVO) {
		LandscapeTestModeActivity.inflateQuestionScreen(questionVOList, questionVO);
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
