package com.obrirex.adapters;

import com.obrirex.activity.LandscapeTestModeReviewActivity;
import com.obrirex.vo.QuestionVO;

import java.util.List;

/**
 * One question of a finished test per page, read-only; page i shows the question of view order
 * i + 1.
 */
public class LTMReviewPagerAdapter extends LandscapeTestModePagerAdapter {

	public LTMReviewPagerAdapter(Integer questionCount, Integer examId) {
		super(questionCount, examId);
	}

	@Override
	protected void inflateQuestionScreen(List<QuestionVO> questionVOList, QuestionVO questionVO) {
		LandscapeTestModeReviewActivity.inflateQuestionScreen(questionVOList, questionVO);
	}
}
