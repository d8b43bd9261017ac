/*
 * Lists question navigator entries, each with an identifier, caption, marked icon and video icon,
 * and highlights the entry whose vieworder equals the viewOrder passed in. The caption color
 * reports the answer: light when unanswered, black while neither isSolution nor showResults holds,
 * and otherwise red for answerstatus 0 and green for any other value. Tapping an entry sets two
 * static flags and passes the entry's vieworder to PortraitPracticeModeActivity.updateViewOrder.
 * It then finishes the current activity and starts PortraitPracticeModeActivity.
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
import com.obrirex.activity.PortraitPracticeModeActivity;
import com.obrirex.util.AMGUtils;
import com.obrirex.util.CustomPracticeModePager;
import com.obrirex.vo.QuestionNavigatorVO;

import java.util.ArrayList;
import java.util.List;

public class PQNRenderAdapter extends BaseAdapter {

	/**
	 * IVs of the class.
	 */
	private List<QuestionNavigatorVO> questionNavigatorVOList = new ArrayList<QuestionNavigatorVO>();
	private Activity activity;
	/**
	 * vieworder of the current question; the entry with the same value is drawn highlighted.
	 */
	private Integer viewOrder;
	/**
	 * When both are false, answered captions stay black; when either is true, they turn red or
	 * green.
	 */
	private Boolean isSolution, showResults;

	/**
	 * Contructor for the class.
	 * 
	 * @param portraitPracticeModeActivity
	 * @param questionNavigatorVOList
	 * @param viewOrder
	 * @param isSolution
	 * @param showResults
	 */
	public PQNRenderAdapter(Activity portraitPracticeModeActivity, List<QuestionNavigatorVO> questionNavigatorVOList,
			Integer viewOrder, boolean isSolution, Boolean showResults) {
		super();
		this.activity = portraitPracticeModeActivity;
		this.questionNavigatorVOList = questionNavigatorVOList;
		this.viewOrder = viewOrder;
		this.isSolution = isSolution;
		this.showResults = showResults;
	}

	@Override
	public int getCount() {
		return questionNavigatorVOList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup viewGroup) {
		QuestionHolder questionHolder;

		// The first time, a row is inflated and its six widgets are cached in a QuestionHolder
		// tag; recycled rows reuse that holder.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.pqn_screen_row, null);
			questionHolder = new QuestionHolder();

			questionHolder.questionLL = (LinearLayout) convertView.findViewById(R.id.pqn_question_linear_layout);
			questionHolder.markedQuestionI = (ImageView) convertView.findViewById(R.id.pqn_marked_question_image);
			questionHolder.questionIdentifierT = (TextView) convertView.findViewById(R.id.pqn_question_identifier_text);
			questionHolder.questionT = (TextView) convertView.findViewById(R.id.pqn_question_text);
			questionHolder.arrowI = (ImageView) convertView.findViewById(R.id.pqn_arrow_image);
			questionHolder.videoQuestionI = (ImageView) convertView.findViewById(R.id.pqn_video_question_image);

			convertView.setTag(questionHolder);
		} else {
			questionHolder = (QuestionHolder) convertView.getTag();
		}

		// Each branch sets the background, arrow and text colors, so a recycled row never keeps
		// another row's highlight.
		if (questionNavigatorVOList.get(position).getVieworder().equals(viewOrder)) {
			questionHolder.questionLL.setBackgroundColor(activity.getResources().getColor(R.color.header_background));
			questionHolder.questionIdentifierT.setTextColor(activity.getResources().getColor(android.R.color.white));
			questionHolder.questionT.setTextColor(activity.getResources().getColor(android.R.color.white));
			questionHolder.arrowI.setImageResource(R.drawable.arrow_white);
		} else {
			questionHolder.questionLL.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
			questionHolder.arrowI.setImageResource(R.drawable.arrow);
			questionHolder.questionIdentifierT.setTextColor(activity.getResources().getColor(R.color.qn_light_text_color));

			if (questionNavigatorVOList.get(position).getAnswerstatus() != null) {
				// Outside solution or results mode, an answered entry only turns black.
				if (!isSolution && !showResults) {
					questionHolder.questionT.setTextColor(activity.getResources().getColor(android.R.color.black));
				} else if (questionNavigatorVOList.get(position).getAnswerstatus() .equals(0)) {
					questionHolder.questionT.setTextColor(activity.getResources().getColor(R.color.stats_red_legend));
				} else {
					questionHolder.questionT.setTextColor(activity.getResources().getColor(R.color.stats_green_legend));
				}

			} else {
				questionHolder.questionT.setTextColor(activity.getResources().getColor(R.color.qn_light_text_color));
			}
		}

		// ismarked 0 clears an icon left by a recycled row, and any other value shows the marked
		// icon; hasvideo follows the same rule below.
		if (questionNavigatorVOList.get(position).getIsmarked().equals(0)) {
			questionHolder.markedQuestionI.setImageURI(null);
		} else {
			questionHolder.markedQuestionI.setImageResource(R.drawable.marked_question_icon);
		}
		if (questionNavigatorVOList.get(position).getHasvideo().equals(0)) {
			questionHolder.videoQuestionI.setImageURI(null);
		} else {
			questionHolder.videoQuestionI.setImageResource(R.drawable.video_question_identification);
		}

		questionHolder.questionIdentifierT.setText(AMGUtils.getQuestionIdentifier(questionNavigatorVOList.get(position)));
		questionHolder.questionT.setText(questionNavigatorVOList.get(position).getCaption());
		// The vieworder is kept as the tag of questionLL, the view the listener receives, so the
		// tap reads it back with a cast to Integer.
		questionHolder.questionLL.setTag(questionNavigatorVOList.get(position).getVieworder());

		questionHolder.questionLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// These are static values read by other classes: swiping is re-enabled and
				// toastFlag is cleared before the practice screen is started again.
				CustomPracticeModePager.canSwipe = true;
				PortraitPracticeModeActivity.toastFlag = false;
				Intent intent = new Intent(activity, PortraitPracticeModeActivity.class);
				// The new view order is stored in the activity's static state before
				// startActivity, so it is in place when the new instance starts.
				PortraitPracticeModeActivity.updateViewOrder((Integer) view.getTag());
				activity.finish();
				// Finishes this screen and applies the slide_right and slide_left animations to
				// the switch.
				activity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
				activity.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Static ViewHolder class to hold the widgets.
	 * 
	 */
	static class QuestionHolder {
		/**
		 * IVs of the class.
		 */
		private LinearLayout questionLL;
		private ImageView markedQuestionI;
		private TextView questionIdentifierT;
		private TextView questionT;
		private ImageView arrowI;
		private ImageView videoQuestionI;
	}
}
