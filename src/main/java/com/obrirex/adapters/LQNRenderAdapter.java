/*
 * Renders a question navigator list with one row per QuestionNavigatorVO. The row whose view order
 * equals the constructor's viewOrder is highlighted. Other rows colour the caption by answer
 * status: red for 0 and green otherwise in review mode, black outside review mode, and a light
 * colour when there is no status. Tapping a row finishes the current activity and opens
 * LandscapeTestModeActivity, or in review mode LandscapeTestModeReviewActivity with the exam id,
 * passing that row's view order.
 */
package com.obrirex.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.activity.LandscapeTestModeActivity;
import com.obrirex.activity.LandscapeTestModeReviewActivity;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.QuestionNavigatorVO;

import java.util.ArrayList;
import java.util.List;

public class LQNRenderAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Each constructor replaces this empty list with the caller's list reference.
	 */
	private List<QuestionNavigatorVO> questionNavigatorVOList = new ArrayList<QuestionNavigatorVO>();
	private Boolean isTestModeReview;
	/**
	 * viewOrder picks the highlighted row; examId is sent only in review mode.
	 */
	private Integer viewOrder, examId;

	public LQNRenderAdapter(Activity activity,
			List<QuestionNavigatorVO> questionNavigatorVOList,
			Boolean isTestModeReview, Integer examId, Integer viewOrder) {
		this.activity = activity;
		this.questionNavigatorVOList = questionNavigatorVOList;
		this.isTestModeReview = isTestModeReview;
		this.examId = examId;
		this.viewOrder = viewOrder;
	}

	/**
	 * Review mode is off here and examId stays null, which is never sent because only the review
	 * branch adds it.
	 */
	public LQNRenderAdapter(Activity activity,
			List<QuestionNavigatorVO> questionNavigatorVOList, Integer viewOrder) {
		this.activity = activity;
		this.questionNavigatorVOList = questionNavigatorVOList;
		this.isTestModeReview = Boolean.FALSE;
		this.viewOrder = viewOrder;
	}

	@Override
	public int getCount() {
		return questionNavigatorVOList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		QuestionHolder qh;

		if (convertView == null) {

			convertView = activity.getLayoutInflater().inflate(
					R.layout.lqn_screen_row, null);
			qh = new QuestionHolder();
			qh.questionLL = (LinearLayout) convertView
					.findViewById(R.id.lqn_question_linear_layout);
			qh.markedQuestionI = (ImageView) convertView
					.findViewById(R.id.lqn_marked_question_image);
			qh.questionIdentifierT = (TextView) convertView
					.findViewById(R.id.lqn_question_identifier_text);
			qh.questionT = (TextView) convertView
					.findViewById(R.id.lqn_question_text);
			qh.arrowI = (ImageView) convertView
					.findViewById(R.id.lqn_arrow_image);
			qh.videoQuestionI = (ImageView) convertView
					.findViewById(R.id.lqn_video_question_image);
			convertView.setTag(qh);
		} else {
			qh = (QuestionHolder) convertView.getTag();
		}

		// Integer.equals compares values; each entry needs a non-null view order, or this call
		// throws.
		if (questionNavigatorVOList.get(position).getVieworder()
				.equals(viewOrder)) {

			qh.questionLL.setBackgroundColor(activity.getResources().getColor(
					R.color.header_background));
			qh.questionIdentifierT.setTextColor(activity.getResources()
					.getColor(android.R.color.white));
			qh.questionT.setTextColor(activity.getResources().getColor(
					android.R.color.white));
			qh.arrowI.setImageResource(R.drawable.arrow_white);

		} else {

			// Both branches set every colour and the arrow, because a recycled row may still carry
			// the highlight of another question.
			qh.questionLL.setBackgroundColor(activity.getResources().getColor(
					android.R.color.white));
			qh.arrowI.setImageResource(R.drawable.arrow);
			qh.questionIdentifierT.setTextColor(activity.getResources()
					.getColor(R.color.qn_light_text_color));

			if (questionNavigatorVOList.get(position).getAnswerstatus() != null) {
				// Unboxing requires isTestModeReview to be non-null; both constructors set it.
				if (isTestModeReview) {
					if (questionNavigatorVOList.get(position).getAnswerstatus()
							.equals(0)) {
						qh.questionT.setTextColor(activity.getResources()
								.getColor(R.color.stats_red_legend));
					} else {
						qh.questionT.setTextColor(activity.getResources()
								.getColor(R.color.stats_green_legend));
					}
				} else {
					qh.questionT.setTextColor(activity.getResources().getColor(
							android.R.color.black));
				}
			} else {
				qh.questionT.setTextColor(activity.getResources().getColor(
						R.color.qn_light_text_color));
			}
		}

		// Clearing the image for unmarked rows stops a recycled row from keeping another
		// question's marker; getIsmarked and getHasvideo must be non-null.
		if (questionNavigatorVOList.get(position).getIsmarked().equals(0)) {
			qh.markedQuestionI.setImageURI(null);
		} else {
			qh.markedQuestionI.setImageResource(R.drawable.marked_question_icon);
		}

		if (questionNavigatorVOList.get(position).getHasvideo().equals(0)) {
			qh.videoQuestionI.setImageURI(null);
		} else {
			// The tablet flag is a boolean resource, so the icon follows the device's resource
			// qualifiers.
			if ((activity.getResources().getBoolean(R.bool.isTablet))) {
				qh.videoQuestionI
						.setImageResource(R.drawable.video_question_identification_tablet);
			} else {
				qh.videoQuestionI
						.setImageResource(R.drawable.video_question_identification);
			}
		}

		qh.questionIdentifierT.setText(AMGUtils
				.getQuestionIdentifier(questionNavigatorVOList.get(position)));
		qh.questionT.setText(questionNavigatorVOList.get(position).getCaption());
		// The tag holds the view order, not the list position, and that value is sent to the next
		// screen.
		qh.questionLL.setTag(questionNavigatorVOList.get(position)
				.getVieworder());
		qh.questionLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				if (isTestModeReview) {
					intent = new Intent(activity,
							LandscapeTestModeReviewActivity.class);
					intent.putExtra("IS CALL FROM RESULTS", Boolean.FALSE);
					intent.putExtra("LTMRA EXAM ID", examId);

				} else {
					intent = new Intent(activity,
							LandscapeTestModeActivity.class);
				}
				intent.putExtra("LANDSCAPE QUESTION NAVIGATOR VIEW ORDER",
						(Integer) v.getTag());
				// Finishing first removes the navigator from the back stack, and the slide
				// animation is set before the new activity starts.
				activity.finish();
				activity.overridePendingTransition(R.anim.slide_right,
						R.anim.slide_left);
				activity.startActivity(intent);
			}
		});

		return convertView;
	}

	static class QuestionHolder {

		private LinearLayout questionLL;
		private ImageView markedQuestionI;
		private ImageView videoQuestionI;
		private TextView questionIdentifierT;
		private TextView questionT;
		private ImageView arrowI;
	}
}
