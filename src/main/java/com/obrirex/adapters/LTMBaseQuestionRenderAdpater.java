/*
 * Extends BaseQuestionRenderAdapter with pieces for subclasses: eight int row-type codes, a layout
 * params field and small view holder classes. The constructor only passes its arguments to the
 * superclass.
 */
package com.obrirex.adapters;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrirex.vo.QuestionVO;

import java.util.List;

public class LTMBaseQuestionRenderAdpater extends BaseQuestionRenderAdapter {

	/**
	 * Not set in this class; code that uses it must assign it first.
	 */
	protected LinearLayout.LayoutParams imageOptionLinearLayoutLP;

	/**
	 * The codes are distinct values from 1 to 8, so each one can serve as its own switch case.
	 */
	protected static final int SE_TTOP = 1;
	protected static final int SE_NUMERICAL_IMAGE = 2;
	protected static final int SE_TBOT = 3;
	protected static final int SE_OPTION = 4;
	protected static final int SE_NUMERICAL = 5;
	protected static final int SE_VIDEO = 6;
	protected static final int SE_RANGE_NUMERICAL = 7;
	protected static final int SE_RANGE_NUMERICAL_IMAGE = 8;

	public LTMBaseQuestionRenderAdpater(Activity activity,
			QuestionVO questionVO, List<QuestionVO> questionVOList,
			Integer examId) {
		super(activity, questionVO, questionVOList, examId);
	}

	static class QuestionHolder {
		TextView questionT;
	}

	static class TTopHolder {
		TextView topT;
	}

	static class TBotHolder {
		TextView bottomT;
	}

	static class ImageOptionsHolder {
		ImageView questionI;
		LinearLayout imageOptionsLL;
	}
}
