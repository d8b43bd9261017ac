/*
 * Renders the exam list on the test screen in two layouts chosen by status: "BUSY" exams become
 * in-progress rows showing the creation time, others become completed rows with pass/fail text and
 * a correct/wrong bar. Tapping an in-progress row saves its exam id via
 * AMGUtils.setCurrentTestModeExamId, finishes the current activity and starts
 * LandscapeTestModeActivity. Tapping a completed row opens ResultActivity with the exam id and a
 * caller marker as extras. Exam ids are stored on each row layout's tag during binding, and the
 * click listeners read them back from the tapped view.
 */
package com.obrirex.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.activity.LandscapeTestModeActivity;
import com.obrirex.activity.ResultActivity;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.ExamVO;

import java.util.List;

public class TestRenderAdapter extends BaseAdapter {
	
	/**
	 * Held by reference; rows are read by position on every getView call.
	 */
	private List<ExamVO> examVOList;
	private Activity activity;
	
	public TestRenderAdapter(List<ExamVO> exVOList, Activity activity){
		
		this.examVOList = exVOList;
		this.activity = activity;
	}

	@Override
	public int getCount() {

		return examVOList.size();
	}

	@Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Status "BUSY" gives type 0 (in-progress layout); any other status gives type 1
        // (completed layout).
        return examVOList.get(position).getEstatus().equals("BUSY") ? 0 : 1;
	}

	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}
	
	/**
	 * Caches the in-progress row's views on its tag so recycled rows skip findViewById.
	 */
	static class InprogressTestHolder{
		
		TextView inprogressTestCreationTimeT;
		LinearLayout inprogressTestLL;
	}
	
	static class CompletedTestHolder{
		
		TextView completedTestCreationTimeT;
		TextView passFailT;
		LinearLayout completedTestLL;
		ImageView correctQuestionPBI;
		ImageView wrongQuestionPBI; 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		
		InprogressTestHolder inprogressTestHolder = null;
		CompletedTestHolder completedTestHolder = null;
		
		// The type picks both the layout to inflate and the holder class to cast from a recycled
		// view's tag; they must stay paired.
		int currentItem = getItemViewType(position);
		
		if(convertView == null){
			LayoutInflater inflater = activity.getLayoutInflater();
			
			switch(currentItem){
				
				case 0: // BUSY TEST
					
					convertView = inflater.inflate(R.layout.test_screen_inprogress_test_row, null);
					
					inprogressTestHolder = new InprogressTestHolder();
					
					inprogressTestHolder.inprogressTestCreationTimeT = (TextView)convertView.findViewById(R.id.inprogress_test_creation_time_text);
					inprogressTestHolder.inprogressTestLL = (LinearLayout)convertView.findViewById(R.id.inprogress_test_linear_layout);
					
					convertView.setTag(inprogressTestHolder);
					
					break;
					
				case 1:
					
					convertView = inflater.inflate(R.layout.test_screen_completed_test_row, null);
					
					completedTestHolder = new CompletedTestHolder();
					
					completedTestHolder.completedTestCreationTimeT = (TextView)convertView.findViewById(R.id.completed_test_creation_time_text);
					completedTestHolder.passFailT = (TextView)convertView.findViewById(R.id.pass_fail_text);
					completedTestHolder.completedTestLL = (LinearLayout)convertView.findViewById(R.id.completed_test_linear_layout);
					completedTestHolder.correctQuestionPBI = (ImageView)convertView.findViewById(R.id.correct_question_pb_image);
					completedTestHolder.wrongQuestionPBI = (ImageView)convertView.findViewById(R.id.wrong_question_pb_image);
					
					convertView.setTag(completedTestHolder);
					
					break;
			}
			
		}
		else{
			
			switch(currentItem){
				
				case 0: // BUSY TEST
					
					inprogressTestHolder = (InprogressTestHolder)convertView.getTag();
					
					break;
					
				case 1:
					
					completedTestHolder = (CompletedTestHolder)convertView.getTag();
					
					break;
			}
		}
		
		// Both row types show the formatted creation date, a space and the view_general_timeUhr
		// string.
		String createdDate = AMGUtils.getFormattedTestCreatedDate(examVOList.get(position).getCreatedat(), activity.getApplicationContext());
		String formattedDate = createdDate + " " +  activity.getString(R.string.view_general_timeUhr);
		
		switch(currentItem){
			
			case 0: // BUSY TEST
					
					// Tag and listener are set on each bind, so a recycled row opens the exam it
					// currently shows.
					inprogressTestHolder.inprogressTestLL.setTag(examVOList.get(position).getExamid());
					inprogressTestHolder.inprogressTestCreationTimeT.setText(formattedDate);
					inprogressTestHolder.inprogressTestLL.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								// The intent below carries no extras, so this saved value is the
								// only way the exam id reaches the next screen.
								AMGUtils.setCurrentTestModeExamId(activity.getApplicationContext(), (Integer)v.getTag());
								
								Intent intent = new Intent(activity.getApplicationContext(), LandscapeTestModeActivity.class);
								// The current activity is finished before the new one starts, with
								// slide_right and slide_left set as the transition animations.
								activity.finish();
								activity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
					        	activity.startActivity(intent);
								
							}
						});
				
				break;
				
			case 1:
				
				completedTestHolder.completedTestCreationTimeT.setText(formattedDate);
				
				// A getDonepassed value of 0 shows the failed text and color; any other value
				// shows passed.
				if(examVOList.get(position).getDonepassed().equals(0)){
					completedTestHolder.passFailT.setText(R.string.view_testStart_testFailed);
					completedTestHolder.passFailT.setTextColor(activity.getResources().getColor(R.color.ts_fail_text_color));
				}
				else{
					completedTestHolder.passFailT.setText(R.string.view_testStart_testPassed);
					completedTestHolder.passFailT.setTextColor(activity.getResources().getColor(R.color.ts_pass_text_color));
				}
				
				// Width 0 plus a weight sizes each image by its weight. In a horizontal parent,
				// weights 3 and 1 would give three quarters and one quarter of the bar.
				LinearLayout.LayoutParams correctQParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
				List<Float> pbWeightList = AMGUtils.getTestQuestionPBWeights(examVOList.get(position));
				
				correctQParams.weight = pbWeightList.get(0);
				completedTestHolder.correctQuestionPBI.setLayoutParams(correctQParams);
				
				LinearLayout.LayoutParams wrongQParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
				wrongQParams.weight = pbWeightList.get(1);
				completedTestHolder.wrongQuestionPBI.setLayoutParams(wrongQParams);
				
				completedTestHolder.completedTestLL.setTag(examVOList.get(position).getExamid());
				completedTestHolder.completedTestLL.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(activity, ResultActivity.class);
						// Extra keys are plain strings, so they have to match the ones
						// ResultActivity looks up.
						intent.putExtra("TEST EXAM ID", (Integer)v.getTag());
						intent.putExtra("RESULT CALLING ACTIVITY", "TEST CALLING RESULT");
						activity.startActivity(intent);
						
					}
				});
				
				break;
		}
		
		return convertView;
	}

}
