/*
 * Lists practice courses, each with its name, its question count in parentheses, an arrow when it
 * has questions and a four-segment progress bar sized by AMGUtils.getWeights. isBoth is fixed at
 * construction, picks the row layout for every row, and only the single-course layout has a
 * chapter index. Tapping a course with questions calls DatabaseManager.createPracticeMode with the
 * code from AMGUtils.getSelectedCourse, "PRAC", and the course's id and link table. A course with
 * zero questions shows an OK dialog instead.
 */
package com.obrirex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.CourseSelectionVO;

import java.util.List;

public class PracticeCourseSelectionAdapter extends BaseAdapter {

	/**
	 * IVs of the class.
	 */
	private List<CourseSelectionVO> courseSelectionVOList;
	private Activity activity;
	/**
	 * Because isBoth never changes, every recycled row already has the layout getView would
	 * inflate, and chapterIndexT stays null in both-course rows.
	 */
	private Boolean isBoth;

	/**
	 * Constructor for the class.
	 * 
	 * @param studyModeActivity
	 * @param courseSelectionVOList
	 * @param isBoth
	 */
	public PracticeCourseSelectionAdapter(Activity studyModeActivity,
			List<CourseSelectionVO> courseSelectionVOList, Boolean isBoth) {
		this.courseSelectionVOList = courseSelectionVOList;
		activity = studyModeActivity;
		this.isBoth = isBoth;
	}

	@Override
	public int getCount() {
		return courseSelectionVOList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			viewHolder = new ViewHolder();
			// The two layouts use different ids for the four segments, so each branch looks them
			// up separately; the name, count and arrow ids are shared.
			if (isBoth) {
				convertView = layoutInflater.inflate(R.layout.pcs_screen_both_course_row, null);

				viewHolder.firstColorPBI = (ImageView) convertView.findViewById(R.id.both_course_first_color_pb_image);
				viewHolder.secondColorPBI = (ImageView) convertView.findViewById(R.id.both_course_second_color_pb_image);
				viewHolder.thirdColorPBI = (ImageView) convertView.findViewById(R.id.both_course_third_color_pb_image);
				viewHolder.fourthColorPBI = (ImageView) convertView.findViewById(R.id.both_course_fourth_color_pb_image);
			} else {
				convertView = layoutInflater.inflate(R.layout.pcs_screen_course_row, null);

				viewHolder.firstColorPBI = (ImageView) convertView.findViewById(R.id.first_color_pb_image);
				viewHolder.secondColorPBI = (ImageView) convertView.findViewById(R.id.second_color_pb_image);
				viewHolder.thirdColorPBI = (ImageView) convertView.findViewById(R.id.third_color_pb_image);
				viewHolder.fourthColorPBI = (ImageView) convertView.findViewById(R.id.fourth_color_pb_image);
				viewHolder.chapterIndexT = (TextView) convertView.findViewById(R.id.chapter_index_text);
			}

			viewHolder.courseNameT = (TextView) convertView.findViewById(R.id.course_name_text);
			viewHolder.totalQuestionsT = (TextView) convertView.findViewById(R.id.total_questions_text);
			viewHolder.courseSelectionArrowI = (ImageView) convertView.findViewById(R.id.course_selection_arrow_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Stored on each bind so the click listener, which gets the row view, can find the course
		// through the holder tag.
		viewHolder.position = position;

		if (!isBoth) {
			// Skipped for both-course rows, whose holder has no chapterIndexT.
			viewHolder.chapterIndexT.setText(courseSelectionVOList.get(position).getNumber());
		}

		viewHolder.courseNameT.setText(courseSelectionVOList.get(position).getCoursename());
		// For example, a course with 12 questions shows "(12)".
		viewHolder.totalQuestionsT.setText("(" + courseSelectionVOList.get(position).getTotalquestion() + ")");

		setLayoutForPB(position, viewHolder);

		// Courses with questions get the arrow; a recycled row loses it for a course without.
		if (!courseSelectionVOList.get(position).getTotalquestion().equals(0))
			viewHolder.courseSelectionArrowI.setImageResource(R.drawable.arrow);
		else
			viewHolder.courseSelectionArrowI.setImageDrawable(null);

		// Set on the whole row and replaced on every bind.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewHolder viewHolder = (ViewHolder) view.getTag();
				CourseSelectionVO courseSelectionVO = courseSelectionVOList.get(viewHolder.position);
				// This repeats the zero check used for the arrow: a course with 0 questions opens
				// nothing and shows the no-questions dialog instead.
				if (!courseSelectionVO.getTotalquestion().equals(0)) {
					// The selected course code becomes the first argument; only UNDF, GRND and
					// ZUSA start a practice mode, and with any other code the tap does nothing.
					if (AMGUtils.getSelectedCourse(activity.getApplicationContext()).equals("UNDF")) {
						DatabaseManager.getInstance().createPracticeMode("UNDF", "PRAC", courseSelectionVO.getCourseselectionid(), courseSelectionVO.getLinktable(), activity, courseSelectionVO);
					} else if (AMGUtils.getSelectedCourse(activity.getApplicationContext()).equals("GRND")) {
						DatabaseManager.getInstance().createPracticeMode("GRND", "PRAC", courseSelectionVO.getCourseselectionid(), courseSelectionVO.getLinktable(), activity, courseSelectionVO);
					} else if (AMGUtils.getSelectedCourse(activity.getApplicationContext()).equals("ZUSA")) {
						DatabaseManager.getInstance().createPracticeMode("ZUSA", "PRAC", courseSelectionVO.getCourseselectionid(), courseSelectionVO.getLinktable(), activity, courseSelectionVO);
					}
				} else {
					// Show Alert Dialog box saying there are no questions
					AMGUtils.showOkDialog(activity, R.string.view_alert_noQuestionsFound, R.string.view_alert_oktitle);
				}
			}
		});
		return convertView;
	}

	/**
	 * This method sets the layout params for the progress bar.
	 * 
	 * @param position
	 * @param holder
	 */
	public void setLayoutForPB(int position, ViewHolder holder) {
		// First color View
		LinearLayout.LayoutParams firstVParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		// getWeights must return at least four values, one per segment, in bar order.
		List<Float> weightList = AMGUtils.getWeights(courseSelectionVOList.get(position));
		// A width of 0 with a weight lets the parent LinearLayout share its width by weight;
		// weights 0.5, 0.25, 0.25 and 0 give half, a quarter, a quarter and nothing.
		firstVParams.weight = weightList.get(0);
		// New params on each bind overwrite the widths left by a recycled row.
		holder.firstColorPBI.setLayoutParams(firstVParams);

		// Second color View
		LinearLayout.LayoutParams secondVParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		secondVParams.weight = weightList.get(1);
		holder.secondColorPBI.setLayoutParams(secondVParams);

		// Third color View
		LinearLayout.LayoutParams thirdVParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		thirdVParams.weight = weightList.get(2);
		holder.thirdColorPBI.setLayoutParams(thirdVParams);

		// Fourth color View
		LinearLayout.LayoutParams fourthVParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		fourthVParams.weight = weightList.get(3);
		holder.fourthColorPBI.setLayoutParams(fourthVParams);
	}

	/**
	 * Static ViewHolder class to hold View widgets.
	 * 
	 */
	static class ViewHolder {
		/**
		 * IVs of the class.
		 */
		private ImageView firstColorPBI;
		private ImageView secondColorPBI;
		private ImageView thirdColorPBI;
		private ImageView fourthColorPBI;
		private ImageView courseSelectionArrowI;
		private TextView chapterIndexT;
		private TextView courseNameT;
		private TextView totalQuestionsT;
		/**
		 * Index into courseSelectionVOList of the course currently bound to this row.
		 */
		private int position;
	}

}
