/*
 * Renders a result list in two row layouts: header rows show text built by
 * AMGUtils.getResultHeaderText, and course rows show the course name, an attempted-question count
 * and one small colored button per ResultVO, wrapped into horizontal rows sized from the device
 * width. getItemViewType picks the layout from getIsHeader. getView either inflates a layout and
 * tags it with a new holder, or reads the holder back from a recycled view of the same type, and
 * then binds the row. Tapping a question button opens LandscapeTestModeReviewActivity with the
 * constructor's exam id and the question id kept on that button's tag.
 */
package com.obrirex.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.activity.LandscapeTestModeReviewActivity;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.ResultVO;
import com.obrirex.vo.ResultWrapperVO;

import java.util.List;

public class ResultRenderAdapter extends BaseAdapter {
	
	/**
	 * Held by reference, not copied, and read by position in getCount, getItemViewType and
	 * getView.
	 */
	private List<ResultWrapperVO> resultWrapperVOList;
	private Activity activity;
	/**
	 * Sent as the exam id extra from every question button's click, whatever row the button
	 * belongs to.
	 */
	private Integer examId;
	
	public ResultRenderAdapter(Activity activity, List<ResultWrapperVO> resultVOWrapperList, Integer examId){
		
		this.activity = activity;
		this.resultWrapperVOList = resultVOWrapperList;
		this.examId = examId;
	}

	@Override
	public int getCount() {
		
		return resultWrapperVOList.size();
	}
	
	@Override
    public int getViewTypeCount() {
        // Two recycled-view pools, matching the 0 and 1 values getItemViewType returns, so a
        // recycled view only comes back for a row of the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows are type 0 and use the class-row layout; every other row is type 1 and uses
        // the course-row layout.
        return resultWrapperVOList.get(position).getIsHeader() ? 0 : 1;
    }

	@Override
	public Object getItem(int position) {
		
		// No item object is exposed; getView looks rows up in resultWrapperVOList by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}
	
	/**
	 * Caches a course row's child views on its tag so recycled rows skip findViewById.
	 */
	static class CourseHolder{
		
		private TextView courseT;
		private LinearLayout questionsLL;
		private TextView attemptedQuestionsCountT;
	}
	
	static class CourseHeaderHolder{
		
		private TextView courseHeaderT;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		
		CourseHeaderHolder courseHeaderHolder = null;
		CourseHolder courseHolder = null;
		
		// The type decides both which layout is inflated and which holder class is cast from a
		// recycled view's tag; the two must stay paired or the cast fails.
		int currentItem = getItemViewType(position);
		
		
		if(convertView == null){
			
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			
			switch(currentItem){
			
				case 0:
					convertView = layoutInflater.inflate(R.layout.result_screen_class_row, null);
					
					courseHeaderHolder = new CourseHeaderHolder();
					
					courseHeaderHolder.courseHeaderT = (TextView)convertView.findViewById(R.id.rs_course_header_text);
					
					convertView.setTag(courseHeaderHolder);
					
					break;
					
				case 1:
					convertView = layoutInflater.inflate(R.layout.result_screen_course_row, null);
					
					courseHolder = new CourseHolder();
					
					courseHolder.courseT = (TextView)convertView.findViewById(R.id.rs_course_name_text);
					courseHolder.questionsLL = (LinearLayout)convertView.findViewById(R.id.rs_questions_linear_layout);
					courseHolder.attemptedQuestionsCountT = (TextView) convertView.findViewById(R.id.attempted_question_count_text);
					
					convertView.setTag(courseHolder);	
					
					break;
			};
			
		}
		else{
			
			switch(currentItem){
		
				case 0:
					courseHeaderHolder = (ResultRenderAdapter.CourseHeaderHolder)convertView.getTag();
					
					break;
					
				case 1:
					courseHolder = (ResultRenderAdapter.CourseHolder)convertView.getTag();
					
					break;
			};
		}
		
		
		// Binding runs for both new and recycled views, so every field shown must be set here each
		// time.
		switch(currentItem){
		
			case 0:
				courseHeaderHolder.courseHeaderT.setText(AMGUtils.getResultHeaderText(resultWrapperVOList.get(position), activity));
				
				break;
			
			case 1:
				
				// A recycled row still holds the previous row's buttons, so they are cleared
				// before this row's buttons are built.
				courseHolder.questionsLL.removeAllViews();
				
				List<ResultVO> resVOList = resultWrapperVOList.get(position).getResultVOList();
				LinearLayout llTemp = null;
				
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Each row of buttons gets a 2dp gap above and below.
				linearParams.setMargins(0, AMGUtils.convertDpToPixel(2, activity.getApplicationContext()), 0, AMGUtils.convertDpToPixel(2, activity.getApplicationContext()));
				
				LinearLayout.LayoutParams buttonParams;
				
				// On tablets buttons are 40dp squares and otherwise 24dp, each with 2dp side
				// margins, so one slot is 44dp or 28dp wide; that slot width is what gets passed
				// with the device width to work out buttons per row.
				boolean isTablet = activity.getResources().getBoolean(R.bool.isTablet);
				
				int resultQuestionLoopIndex;
				
				if(isTablet){
					
					buttonParams = new LinearLayout.LayoutParams(AMGUtils.convertDpToPixel(40, activity.getApplicationContext()), AMGUtils.convertDpToPixel(40, activity.getApplicationContext()));
					buttonParams.setMargins(AMGUtils.convertDpToPixel(2, activity.getApplicationContext()), 0, AMGUtils.convertDpToPixel(2, activity.getApplicationContext()), 0);
					// The result is used as a modulus below, so it must be at least 1; for
					// example, 10 puts questions 0–9 in the first row and 10–19 in the second.
					resultQuestionLoopIndex = AMGUtils.getResultQuestionIndexLoopCounter(AMGUtils.getDeviceWidth(activity), AMGUtils.convertDpToPixel(44, activity));
				}
				else{
					buttonParams = new LinearLayout.LayoutParams(AMGUtils.convertDpToPixel(24, activity.getApplicationContext()), AMGUtils.convertDpToPixel(24, activity.getApplicationContext()));
					buttonParams.setMargins(AMGUtils.convertDpToPixel(2, activity.getApplicationContext()), 0, AMGUtils.convertDpToPixel(2, activity.getApplicationContext()), 0);
					resultQuestionLoopIndex = AMGUtils.getResultQuestionIndexLoopCounter(AMGUtils.getDeviceWidth(activity), AMGUtils.convertDpToPixel(28, activity));
				}
				
				// At i == 0 the modulus test is always true, so llTemp is set before the first
				// button is added.
				for(int i=0; i < resVOList.size(); i++){
					
					// start a new row of buttons once the current one is full
					if(i % resultQuestionLoopIndex == 0){
						llTemp = new LinearLayout(activity);
						courseHolder.questionsLL.addView(llTemp, linearParams);  
					}
					
					Button qNumCB = new Button(activity);
					
					qNumCB.setPadding(AMGUtils.convertDpToPixel(5, activity.getApplicationContext()), AMGUtils.convertDpToPixel(1, activity.getApplicationContext()), AMGUtils.convertDpToPixel(5, activity.getApplicationContext()), AMGUtils.convertDpToPixel(3, activity.getApplicationContext())); 
				    qNumCB.setGravity(Gravity.CENTER);
				    qNumCB.setTypeface(null, Typeface.BOLD);
				    
				    if(isTablet)
				    qNumCB.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.very_small_font_size));
				    
				    // The button label is the penalty value, turned into a string.
				    qNumCB.setText(resVOList.get(i).getPenalty()+"");
				    qNumCB.setTextColor(activity.getResources().getColor(android.R.color.white));
				    // Background is black when there is no answer status, red when the status
				    // equals 0 and green for any other status.
				    if(resVOList.get(i).getAnswerstatus() != null){
				    
					    if(resVOList.get(i).getAnswerstatus().equals(0)){
					    	qNumCB.setBackgroundColor(activity.getResources().getColor(R.color.stats_red_legend));
					    }
					    else
					    	qNumCB.setBackgroundColor(activity.getResources().getColor(R.color.stats_green_legend));
				    }
				    else
				    	qNumCB.setBackgroundColor(activity.getResources().getColor(android.R.color.black));
				    
				    // The question id rides on the tag so one listener body can read the id of
				    // whichever button was tapped.
				    qNumCB.setTag(resVOList.get(i).getQuesid());
				    
					qNumCB.setLayoutParams(buttonParams);
					
					llTemp.addView(qNumCB);
					
					qNumCB.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							
							Intent in = new Intent(activity, LandscapeTestModeReviewActivity.class);
							in.putExtra("LTMRA EXAM ID", examId);
							in.putExtra("IS CALL FROM RESULTS", Boolean.TRUE);
							in.putExtra("LRTMA QUES ID", (Integer)v.getTag());
							
							activity.startActivity(in);						
						}});
				}
				
				courseHolder.courseT.setText(AMGUtils.getCourseName(resultWrapperVOList.get(position)));
				courseHolder.attemptedQuestionsCountT.setText(resultWrapperVOList.get(position).getAttemptedquestioncount());
				
				break;
		}
		
		
		return convertView;
	}

}
