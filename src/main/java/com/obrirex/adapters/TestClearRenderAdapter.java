/*
 * Lists exams on a clearing screen: rows whose status is "BUSY" use an in-progress layout showing
 * the creation time, other rows a completed layout with pass/fail text and a two-part bar weighted
 * from AMGUtils.getTestQuestionPBWeights. Each row's clear button carries its exam id in its tag.
 * A tap deletes that exam through DatabaseManager, removes matching entries from the list shared
 * with the caller, and then calls HomeMenuPagerActivity.refreshTestList. When the list becomes
 * empty, it first hides the activity's static toggle button and separator and clears its guide
 * text.
 */
package com.obrirex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.activity.HomeMenuPagerActivity;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.ExamVO;

import java.util.List;

public class TestClearRenderAdapter extends BaseAdapter {
	
	/**
	 * Same list instance the caller passed in; deleteTestFromList removes entries from it in
	 * place, so the caller sees the removals.
	 */
	private List<ExamVO> examVOList;
	private Activity activity;
	
	public TestClearRenderAdapter(List<ExamVO> exVOList, Activity activity){
		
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
	 * Caches the in-progress row's views on its tag for reuse when the list recycles rows.
	 */
	static class InprogressTestHolder{
		
		TextView inprogressTestCreationTimeT;
		LinearLayout inprogressTestLL;
		Button inprogressClearTestB;
	}
	
	static class CompletedTestHolder{
		
		TextView completedTestCreationTimeT;
		TextView passFailT;
		LinearLayout completedTestLL;
		ImageView correctQuestionPBI;
		ImageView wrongQuestionPBI;
		Button completedClearTestB;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		
		InprogressTestHolder inprogressTestHolder = null;
		CompletedTestHolder completedTestHolder = null;
		
		// The type picks the layout to inflate and the holder class to cast from a recycled view's
		// tag; these must stay paired.
		int currentItem = getItemViewType(position);
		
		if(convertView == null){
			LayoutInflater inflater = activity.getLayoutInflater();
			
			switch(currentItem){
				
				case 0: // BUSY TEST
					convertView = inflater.inflate(R.layout.test_screen_clear_inprogress_test_row, null);
					
					inprogressTestHolder = new InprogressTestHolder();
					
					inprogressTestHolder.inprogressTestCreationTimeT = (TextView)convertView.findViewById(R.id.clear_inprogress_test_creation_time_text);
					inprogressTestHolder.inprogressTestLL = (LinearLayout)convertView.findViewById(R.id.clear_inprogress_test_linear_layout);
					inprogressTestHolder.inprogressClearTestB = (Button)convertView.findViewById(R.id.inprogress_clear_test_button);
					
					convertView.setTag(inprogressTestHolder);
					
					break;
					
				case 1:
					convertView = inflater.inflate(R.layout.test_screen_clear_completed_test_row, null);
					
					completedTestHolder = new CompletedTestHolder();
					
					completedTestHolder.completedTestCreationTimeT = (TextView)convertView.findViewById(R.id.clear_completed_test_creation_time_text);
					completedTestHolder.passFailT = (TextView)convertView.findViewById(R.id.clear_test_pass_fail_text);
					completedTestHolder.completedTestLL = (LinearLayout)convertView.findViewById(R.id.clear_completed_test_linear_layout);
					completedTestHolder.correctQuestionPBI = (ImageView)convertView.findViewById(R.id.clear_test_correct_question_pb_image);
					completedTestHolder.wrongQuestionPBI = (ImageView)convertView.findViewById(R.id.clear_test_wrong_question_pb_image);
					completedTestHolder.completedClearTestB = (Button)convertView.findViewById(R.id.completed_clear_test_button);
					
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
		
		// Both row types show the formatted creation date followed by a space and the
		// view_general_timeUhr string.
		String createdDate = AMGUtils.getFormattedTestCreatedDate(examVOList.get(position).getCreatedat(), activity.getApplicationContext());
		String formattedDate = createdDate + " " +  activity.getString(R.string.view_general_timeUhr);
		
		switch(currentItem){
			
			case 0: // BUSY TEST
				
				// The tag and listener are reset on every bind, so a recycled button always clears
				// the exam of the row it now shows.
				inprogressTestHolder.inprogressClearTestB.setTag(examVOList.get(position).getExamid());
				inprogressTestHolder.inprogressTestCreationTimeT.setText(formattedDate);
				inprogressTestHolder.inprogressClearTestB.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						deleteTestFromList((Integer)v.getTag(), examVOList);						
					}});
				
				break;
				
			case 1:
				
				completedTestHolder.completedTestCreationTimeT.setText(formattedDate);
				
				// A getDonepassed value of 0 means failed; any other value is shown as passed,
				// each with its own text color.
				if(examVOList.get(position).getDonepassed().equals(0)){
					completedTestHolder.passFailT.setText(R.string.view_testStart_testFailed);
					completedTestHolder.passFailT.setTextColor(activity.getResources().getColor(R.color.ts_fail_text_color));
				}
				else{
					completedTestHolder.passFailT.setText(R.string.view_testStart_testPassed);
					completedTestHolder.passFailT.setTextColor(activity.getResources().getColor(R.color.ts_pass_text_color));
				}
				
				// Width 0 plus a weight sizes each image by its weight. In a horizontal parent,
				// weights 3 and 1 would give the correct image three quarters and the wrong image
				// one quarter.
				LinearLayout.LayoutParams correctQParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
				List<Float> pbWeightList = AMGUtils.getTestQuestionPBWeights(examVOList.get(position));
				
				correctQParams.weight = pbWeightList.get(0);
				completedTestHolder.correctQuestionPBI.setLayoutParams(correctQParams);
				
				LinearLayout.LayoutParams wrongQParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
				wrongQParams.weight = pbWeightList.get(1);
				completedTestHolder.wrongQuestionPBI.setLayoutParams(wrongQParams);
				
				completedTestHolder.completedClearTestB.setTag(examVOList.get(position).getExamid());
				completedTestHolder.completedClearTestB.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
					
						deleteTestFromList((Integer)v.getTag(), examVOList);
						
					}});
				
				break;
		}
		
		return convertView;
	}
	
	/**
	 * Deletes the exam from the database before touching the list, then drops matching entries
	 * from the shared list and refreshes the home screen.
	 */
	private void deleteTestFromList(Integer examIdToBeCleared, List<ExamVO> exVOList){
		
		DatabaseManager.getInstance().deleteTest(examIdToBeCleared);
		
		for(int i = 0; i < exVOList.size(); i++){
			
			if(exVOList.get(i).getExamid().equals(examIdToBeCleared))
				exVOList.remove(i);
		}
		
		// An empty list means nothing is left to clear, so the activity's test controls are hidden
		// and its guide text is emptied.
		if(exVOList.size() == 0){
			
			HomeMenuPagerActivity.testToggleB.setVisibility(View.INVISIBLE);
			HomeMenuPagerActivity.testSeparator.setVisibility(View.INVISIBLE);
			HomeMenuPagerActivity.testOpenGuideT.setText("");
		}
		
		// Called whether or not the list became empty, after the list has been updated.
		HomeMenuPagerActivity.refreshTestList();
	}

}
