/*
 * Chooses among nine row layouts for a question screen by the entry type of each QuestionVO, and
 * launches the video screen for the adapter-wide questionVO. getItemViewType reads etyp,
 * binfilename and kmid from each row and the video flags of questionVO. getViewTypeCount must stay
 * above every value that getItemViewType returns.
 */
package com.obrirex.adapters;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrirex.activity.ShowVideoActivity;
import com.obrirex.util.AMGConstants;
import com.obrirex.vo.QuestionVO;

import java.util.List;

public class PPMBaseQuestionRenderAdapter extends BaseQuestionRenderAdapter {

	/**
	 * Constants for practice mode module.
	 */
	protected static final int SE_QUES_IMAGE = 1;
	protected static final int SE_OPTION = 2;
	protected static final int SE_OPTION_IMAGE = 3;
	protected static final int SE_NUMERICAL = 4;
	protected static final int SE_TTOP = 5;
	protected static final int SE_TBOT = 6;
	protected static final int SE_RANGE_NUMERICAL = 7;
	protected static final int SE_VIDEO = 8;

	/**
	 * IVs of the class.
	 */
	protected Integer optionClickedCount;
	protected Boolean isReset;

	/**
	 * Contructor for the class.
	 * 
	 * @param practiceModeActivity
	 * @param questionVOList
	 * @param optionClickedCount
	 * @param isReset
	 */
	public PPMBaseQuestionRenderAdapter(List<QuestionVO> questionVOList, Activity practiceModeActivity, QuestionVO questionVO,
			Integer optionClickedCount, Boolean isReset, Integer examId) {
		super(practiceModeActivity, questionVO, questionVOList, examId);
		this.optionClickedCount = optionClickedCount;
		this.isReset = isReset;
	}

	@Override
	public int getViewTypeCount() {
		// The nine types are SE_QUESTION, which is not declared here, plus the eight constants
		// above, which run from 1 to 8.
		return 9;
	}

	@Override
	public int getItemViewType(int position) {
		QuestionVO currentQuestionVO = questionVOList.get(position);
		// etyp "Q" gives SE_QUESTION, "I" gives SE_QUES_IMAGE, any value starting with "M" gives
		// an option row, "K" gives SE_NUMERICAL or SE_RANGE_NUMERICAL when kmid is non-empty,
		// "TTOP" gives SE_TTOP and anything else gives SE_TBOT. Option rows become SE_VIDEO while
		// questionVO is a video question with play count 0; otherwise a non-empty binfilename
		// gives SE_OPTION_IMAGE. For example, "M1" with "a.png" after one play gives 3.
		return (currentQuestionVO.getEtyp().equals("Q")) ? SE_QUESTION
				: ((currentQuestionVO.getEtyp().equals("I")) ? SE_QUES_IMAGE
						: ((currentQuestionVO.getEtyp().matches("M.*")) ? 
								(questionVO.getIsVideoQuestion() && questionVO.getVideoplaycount() == 0) ?
										SE_VIDEO : 
											(currentQuestionVO.getBinfilename().equals("")) ? SE_OPTION : SE_OPTION_IMAGE : 
												((currentQuestionVO.getEtyp().equals("K")) ? (currentQuestionVO.getKmid().equals("")) ? SE_NUMERICAL : SE_RANGE_NUMERICAL
														: ((currentQuestionVO.getEtyp().equals("TTOP")) ? SE_TTOP : SE_TBOT))));

	}
	
	/**
	 * This method calls the show video activity.
	 * 
	 */
	protected void callShowVideoActivity() {
		Intent intent = new Intent(activity, ShowVideoActivity.class);
		// The extras carry the view order, exam id, calling-screen code, current play count and
		// video link, and their key strings must match what ShowVideoActivity reads.
		intent.putExtra("showvideovieworder", questionVO.getVieworder());
		intent.putExtra("showvideoexamid", questionVO.getExamid());
		intent.putExtra("showvideocallingactivity", AMGConstants.PPMActivityVideoActivityCode);
		intent.putExtra("currentvideoplaycount", questionVO.getVideoplaycount());
		intent.putExtra("VIDEO NAME", questionVO.getVideoLink());
		activity.startActivity(intent);
	}

	/**
	 * Static ViewHolder class to hold the widgets.
	 * 
	 */
	static class QuestionHolder {
		TextView questionT;
		LinearLayout questionLL;
	}

	/**
	 * Static ViewHolder class to hold the widgets.
	 * 
	 */
	static class QuestionImageHolder {
		ImageView questionI;
	}

	/**
	 * Static ViewHolder class to hold the widgets.
	 * 
	 */
	static class TTopHolder {
		TextView topT;
	}

	/**
	 * Static ViewHolder class to hold the widgets.
	 * 
	 */
	static class TBotHolder {
		TextView bottomT;
	}
}
