/*
 * Renders one practice-mode question as a review list: question text and image, text or image
 * options, single or range numerical answer fields, and top and bottom captions, with the row
 * layout picked by getItemViewType. Option rows show the user's selection next to a green or red
 * marker that AMGUtils derives from comparing it with the correct answer. Tapping an option or
 * editing a numerical field saves the answer through AMGUtils, updates static counters and
 * progress in PortraitPracticeModeActivity, and sets whether CustomPracticeModePager may swipe.
 * Handlers share questionVO, optionClickedCount and isReset from the base adapter plus the answer
 * fields here. After each click, setCurrentContext re-tags the pager with this adapter and
 * refreshes the review list.
 */
package com.obrirex.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.activity.PortraitPracticeModeActivity;
import com.obrirex.activity.ShowImagePreviewActivity;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.util.AMGUtils;
import com.obrirex.util.CustomPracticeModePager;
import com.obrirex.util.CustomScaleImageView;
import com.obrirex.vo.PracticeModePagerTagObject;
import com.obrirex.vo.QuestionVO;

import java.util.List;

public class PPMReviewQuestionRenderAdapter extends PPMBaseQuestionRenderAdapter {
	
	/**
	 * Last text the single numerical watcher has seen; binding sets it to the stored answer before
	 * the watcher is attached, so afterTextChanged saves only when the text really differs. It is
	 * one field for the whole adapter, so the most recently bound numerical row owns it.
	 */
	private String answer;
	/**
	 * Last seen "from" half of a range answer; it is also passed to the save helper so the full
	 * "from-to" string can be rebuilt when only the "to" half changes.
	 */
	private String fromAnswer;
	/**
	 * Last seen "to" half of a range answer, used the same way as fromAnswer for edits to the
	 * "from" field.
	 */
	private String toAnswer;
	
	/**
	 * All arguments go to the base adapter; optionClickedCount, isReset and examId become the
	 * shared state that the click and text handlers below read and change, and questionVO is the
	 * question whose answer is read and saved.
	 */
	public PPMReviewQuestionRenderAdapter(List<QuestionVO> questionVOList, Activity activity, QuestionVO questionVO, Integer optionClickedCount, Boolean isReset, Integer examId) {
		super(questionVOList, activity, questionVO, optionClickedCount, isReset, examId);
	}

	/**
	 * Works in three passes: inflate a layout and build a holder (or take the holder from a
	 * recycled view), then bind data and listeners for the row type.
	 */
	@Override
	public View getView(int position, View convertView,
			ViewGroup viewGroup) {

    	QuestionHolder questionHolder = null;
    	QuestionImageHolder questionImageHolder = null;
    	OptionHolder normalOptionHolder = null;
    	NumericalAnswerHolder numericalAnswerHolder = null;
    	ImageOptionHolder imageOptionHolder = null;
    	RangeNumericalAnswerHolder rangeNumericalAnswerHolder = null;
    	TTopHolder ttopHolder = null;
    	TBotHolder tbotHolder = null;
    	
    	// One value drives all three switches, so the layout, the holder cast and the binding
    	// always agree for a given position.
    	final Integer currentItem = getItemViewType(position);
    	
        // A recycled view's tag is cast straight to the holder for this position's type, so this
        // only works if recycled views are handed back for rows of the same type.
        if (convertView == null) {
        	
            LayoutInflater inflater = activity.getLayoutInflater();
            
            switch(currentItem) {
            
            case SE_QUESTION:
            	// Inflating with a null root means the parent's layout params are not applied to
            	// the row's root view.
            	convertView = inflater.inflate(R.layout.ppm_screen_question_row, null);
            	questionHolder = new QuestionHolder();
            	questionHolder.questionT = (TextView) convertView.findViewById(R.id.ppm_question);
            	questionHolder.questionLL = (LinearLayout) convertView.findViewById(R.id.ppm_question_linear_layout);
            	convertView.setTag(questionHolder);
            	break;
            case SE_QUES_IMAGE:
            	convertView = inflater.inflate(R.layout.ppm_screen_question_image_row, null);
            	questionImageHolder = new QuestionImageHolder();
            	questionImageHolder.questionI = (ImageView) convertView.findViewById(R.id.ppm_question_image);
            	convertView.setTag(questionImageHolder);
            	break;
            case SE_OPTION:
            	// Arabic gets its own option layout; the same view ids are looked up afterwards,
            	// so both layouts must define every one of them.
            	if (AMGUtils.isArabiceSelected(activity)) {
        			convertView = inflater.inflate(R.layout.ppm_screen_review_option_row_arabic, null);
            	} else {
            		convertView = inflater.inflate(R.layout.ppm_screen_review_option_row, null);
            	}
            	normalOptionHolder = new OptionHolder();
            	normalOptionHolder.reviewOptionLL = (LinearLayout) convertView.findViewById(R.id.ppm_review_option_linear_layout);
            	normalOptionHolder.checkUncheckI = (ImageView) convertView.findViewById(R.id.ppm_review_option_checkbox_image);
            	normalOptionHolder.correctCheckUncheckI = (ImageView) convertView.findViewById(R.id.ppm_review_right_option_checkbox_image);
            	normalOptionHolder.optionT = (TextView) convertView.findViewById(R.id.ppm_review_option_text);
            	convertView.setTag(normalOptionHolder);
            	break;
            case SE_OPTION_IMAGE:
            	if (AMGUtils.isArabiceSelected(activity)) {
        			convertView = inflater.inflate(R.layout.ppm_screen_review_image_option_row_arabic, null);
            	} else {
            		convertView = inflater.inflate(R.layout.ppm_screen_review_image_option_row, null);
            	}
            	imageOptionHolder = new ImageOptionHolder();
            	imageOptionHolder.reviewOptionLL = (LinearLayout) convertView.findViewById(R.id.ppm_review_image_option_linear_layout);
            	imageOptionHolder.checkUncheckI = (ImageView) convertView.findViewById(R.id.ppm_review_image_option_checkbox_image);
            	imageOptionHolder.correctCheckUncheckI = (ImageView) convertView.findViewById(R.id.ppm_review_right_image_option_checkbox_image);
            	imageOptionHolder.optionI = (CustomScaleImageView) convertView.findViewById(R.id.ppm_review_image_option_image);
            	convertView.setTag(imageOptionHolder);
            	break;
            case SE_NUMERICAL:
            	convertView = inflater.inflate(R.layout.ppm_screen_review_numerical_question_row, null);
            	numericalAnswerHolder = new NumericalAnswerHolder();
            	numericalAnswerHolder.kTopT = (TextView) convertView.findViewById(R.id.ppm_review_numerical_question_ktop_text);
            	numericalAnswerHolder.answerET = (EditText) convertView.findViewById(R.id.ppm_review_numerical_question_answer_edit_text);
            	numericalAnswerHolder.correctAnswerET = (EditText) convertView.findViewById(R.id.ppm_review_numerical_question_correct_answer_edit_text);
            	numericalAnswerHolder.kBotT = (TextView) convertView.findViewById(R.id.ppm_review_numerical_question_kbot_text);
            	convertView.setTag(numericalAnswerHolder);
            	break;
            case SE_TTOP:
            	convertView = inflater.inflate(R.layout.ppm_screen_ttop_row, null);
            	ttopHolder = new TTopHolder();
            	ttopHolder.topT = (TextView) convertView.findViewById(R.id.ppm_top_text);
            	convertView.setTag(ttopHolder);
            	break;
            case SE_TBOT:
            	convertView = inflater.inflate(R.layout.ppm_screen_tbot_row, null);
            	tbotHolder = new TBotHolder();
            	tbotHolder.bottomT = (TextView) convertView.findViewById(R.id.ppm_bottom_text);
            	convertView.setTag(tbotHolder);
            	break;
            case SE_RANGE_NUMERICAL:
            	convertView = inflater.inflate(R.layout.ppm_screen_review_range_numerical_question_row, null);
            	rangeNumericalAnswerHolder = new RangeNumericalAnswerHolder();
            	rangeNumericalAnswerHolder.kTopT = (TextView) convertView.findViewById(R.id.ppm_review_range_numerical_question_ktop_text);
            	rangeNumericalAnswerHolder.fromAnswerET = (EditText) convertView.findViewById(R.id.ppm_review_range_numerical_question_from_answer_edit_text);
            	rangeNumericalAnswerHolder.kBotT = (TextView) convertView.findViewById(R.id.ppm_review_range_numerical_question_kbot_text);
            	rangeNumericalAnswerHolder.kMidT = (TextView) convertView.findViewById(R.id.ppm_review_range_numerical_question_kmid_text);
            	rangeNumericalAnswerHolder.toAnswerET = (EditText) convertView.findViewById(R.id.ppm_review_range_numerical_question_to_answer_edit_text);
            	rangeNumericalAnswerHolder.correctAnswerET = (EditText) convertView.findViewById(R.id.ppm_review_range_numerical_question_correct_answer_edit_text);
            	convertView.setTag(rangeNumericalAnswerHolder);
            	break;
            }
        	
        } else {
        	
            switch(currentItem) {
            
            case SE_QUESTION:
            	questionHolder = (QuestionHolder) convertView.getTag();
            	break;
            case SE_QUES_IMAGE:
            	questionImageHolder = (QuestionImageHolder) convertView.getTag();
            	break;
            case SE_OPTION:
            	normalOptionHolder = (OptionHolder) convertView.getTag();
            	break;
            case SE_OPTION_IMAGE:
            	imageOptionHolder = (ImageOptionHolder) convertView.getTag();
            	break;
            case SE_NUMERICAL:
            	numericalAnswerHolder = (NumericalAnswerHolder) convertView.getTag();
            	break;
            case SE_TTOP:
            	ttopHolder = (TTopHolder) convertView.getTag();
            	break;
            case SE_TBOT:
            	tbotHolder = (TBotHolder) convertView.getTag();
            	break;
            case SE_RANGE_NUMERICAL:
            	rangeNumericalAnswerHolder = (RangeNumericalAnswerHolder) convertView.getTag();
            	break;
            }
        	
        }
        
        // Binding runs for new and recycled views alike, so every branch must reset anything a
        // previous row may have left on the view.
        switch (currentItem) {
        
        case SE_QUESTION:
        	// A null mark flag changes no background, so a recycled row keeps whatever colour it
        	// had before.
        	if (questionVO.getIsmarked() != null) {
        		if (questionVO.getIsmarked().equals(1)) {
        			questionHolder.questionLL.setBackgroundColor(activity.getResources().getColor(R.color.question_mark_background_color));
        		} else {
                	questionHolder.questionLL.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
            	} 
        	}
        	questionHolder.questionT.setText(questionVOList.get(position).getCaption());
        	// Toggles the mark: 0 becomes 1, any other value becomes 0, and null becomes 0
        	// (unmarked) rather than 1. Both the adapter's question and the activity's static
        	// question are updated so they agree before the flag is saved to the database and the
        	// list is refreshed.
        	questionHolder.questionLL.setOnClickListener(new View.OnClickListener() {
              
        		@Override
              	public void onClick(View view) {
        			
        			if (questionVO.getIsmarked() != null) {
                		if (questionVO.getIsmarked().equals(0)) {
							questionVO.setIsmarked(1);
							PortraitPracticeModeActivity.questionVO.setIsmarked(1);
						} else {
							questionVO.setIsmarked(0);
							PortraitPracticeModeActivity.questionVO.setIsmarked(0);
						}
                	} else {
                		questionVO.setIsmarked(0);
                		PortraitPracticeModeActivity.questionVO.setIsmarked(0);
                	}
            		DatabaseManager.getInstance().updateMarkFlag(questionVO);
            		setCurrentContext();
        		}
        		
        	});
        	break;
        	
        case SE_QUES_IMAGE:
        	// The position goes into the tag so the click listener can find its row even after the
        	// view is recycled.
        	questionImageHolder.questionI.setTag(position);
        	if (questionVO.getIsVideoQuestion()) {
        		// When the video has been played at least once, every "anfang" in the filename
        		// becomes "ende"; the change is written into the list item, so later binds already
        		// see the new name.
        		if (!questionVO.getVideoplaycount().equals(0)) {
        			questionVOList.get(position).setBinfilename(questionVOList.get(position).getBinfilename().replace("anfang", "ende"));
    			}
    			// The last argument to the bitmap cache lookup is true for video questions and
    			// false for still images.
    			questionImageHolder.questionI.setImageBitmap(AMGUtils.getAndPutQuestionImageInBitmapCache(questionVOList.get(position).getBinfilename(), activity, true));
            	// A tap on a video question's image goes to the base adapter's
            	// callShowVideoActivity.
            	questionImageHolder.questionI.setOnClickListener(new View.OnClickListener() {
                  
                	@Override
                  	public void onClick(View arg0) {
                		callShowVideoActivity();
            		}
                	
            	});
        	} else {
        		// Use the end image instead of the start image
        		if(questionVOList.get(position).getBinfilename().contains("anfang")){
	        	    questionVOList.get(position).setBinfilename(questionVOList.get(position).getBinfilename().replace("anfang", "ende"));
	        	}
    			questionImageHolder.questionI.setImageBitmap(AMGUtils.getAndPutQuestionImageInBitmapCache(questionVOList.get(position).getBinfilename(), activity, false));
    			questionImageHolder.questionI.setOnClickListener(new View.OnClickListener() {
              
		        	@Override
		          	public void onClick(View view) {
		        		// The filename is read at click time from the tagged position, so it picks
		        		// up the swapped name set during binding.
		        		Integer positionData=(Integer) view.getTag();
		        		Intent i=new Intent(activity,ShowImagePreviewActivity.class);
		        		i.putExtra("EXAM_TYPE", "PRAC");
		        		i.putExtra("IMAGE NAME", questionVOList.get(positionData).getBinfilename());
		        		activity.startActivity(i);
		      		}
		        	
		    	});
			}
        	break;
       
        case SE_OPTION:
        	// The count is rebuilt from the list on every bind, so it matches the selections even
        	// if earlier click handlers changed it for another row.
        	optionClickedCount = 0;
        	for (QuestionVO questionVOObject : questionVOList) {
        		if (questionVOObject.getOptionClickHandler()) {
        			optionClickedCount++;
        		}
        	}
        	// Binding only ever clears isReset; it is set back to true only by a click handler
        	// when the selection count falls to zero.
        	if (optionClickedCount > 0) {
        		isReset = false;
        	}
        	// This checkbox shows the user's own selection; tablet devices, flagged by the
        	// isTablet resource, use larger drawables.
        	if (questionVOList.get(position).getOptionClickHandler()) {
        		if (activity.getResources().getBoolean(R.bool.isTablet)) {
        			normalOptionHolder.checkUncheckI.setImageResource(R.drawable.checked_tablet);
        		} else {
        			normalOptionHolder.checkUncheckI.setImageResource(R.drawable.checked);
        		}
        	} else {
        		if (activity.getResources().getBoolean(R.bool.isTablet)) {
        			normalOptionHolder.checkUncheckI.setImageResource(R.drawable.unchecked_tablet);
        		} else {
        			normalOptionHolder.checkUncheckI.setImageResource(R.drawable.unchecked);
        		}
        	}          
        	// With no stored answer, a default built from the correct answer is stored in
        	// questionVO first, so later binds take the first branch and the combination is always
        	// computed against a non-null answer.
        	Integer answerCombination = -1;
        	if (questionVO.getAnswer() != null) {
        		answerCombination = AMGUtils.getOptionCombination(questionVO, questionVOList.get(position));
        	} else {
        		questionVO.setAnswer(AMGUtils.getDefaultAnswer(questionVO.getCorrectanswer()));
        		answerCombination = AMGUtils.getOptionCombination(questionVO, questionVOList.get(position));
        	}
        	// 0 gives checked green, 1 checked red, 2 unchecked red and 3 unchecked green; any
        	// other value leaves the marker a recycled view already had.
        	switch (answerCombination) {
        		case 0:
        			if (activity.getResources().getBoolean(R.bool.isTablet)) {
        				normalOptionHolder.correctCheckUncheckI.setImageResource(R.drawable.checked_green_tablet);
        			} else {
        				normalOptionHolder.correctCheckUncheckI.setImageResource(R.drawable.checked_green);
        			}
        			break;
        		case 1:
        			if (activity.getResources().getBoolean(R.bool.isTablet)) {
        				normalOptionHolder.correctCheckUncheckI.setImageResource(R.drawable.checked_red_tablet);
        			} else {
        				normalOptionHolder.correctCheckUncheckI.setImageResource(R.drawable.checked_red);
        			}	
        			break;
        		case 2:
        			if (activity.getResources().getBoolean(R.bool.isTablet)) {
        				normalOptionHolder.correctCheckUncheckI.setImageResource(R.drawable.unchecked_red_tablet);
        			} else {
        				normalOptionHolder.correctCheckUncheckI.setImageResource(R.drawable.unchecked_red);
        			}	
        			break;
        		case 3:
        			if (activity.getResources().getBoolean(R.bool.isTablet)) {
        				normalOptionHolder.correctCheckUncheckI.setImageResource(R.drawable.unchecked_green_tablet);
        			} else {
        				normalOptionHolder.correctCheckUncheckI.setImageResource(R.drawable.unchecked_green);
        			}	
        			break;
        	}
        	normalOptionHolder.reviewOptionLL.setTag(position);
        	normalOptionHolder.optionT.setText(questionVOList.get(position).getCaption());
        	// Toggles this option, rebuilds the stored answer from the whole list, then updates
        	// the unattempted count. Example: with count 0 and isReset true, a first tap makes the
        	// count 1 and reports the question attempted; removing that tap makes the count 0 and
        	// reports it unattempted again; a second option (count 2) reports nothing.
        	normalOptionHolder.reviewOptionLL.setOnClickListener(new View.OnClickListener() {
              
        		@Override
              	public void onClick(View view) {
        			Integer positionData=(Integer) view.getTag();
            		if (questionVOList.get(positionData).getOptionClickHandler()) {
                		questionVOList.get(positionData).setOptionClickHandler(false);
                		optionClickedCount--;
                	} else {
                		questionVOList.get(positionData).setOptionClickHandler(true);
                		optionClickedCount++;
                	} 
            		questionVO.setAnswer(AMGUtils.saveAnswer(questionVO, questionVOList, "PRAC", examId));
            		if (optionClickedCount.equals(0)) {
            			isReset = true;
    					PortraitPracticeModeActivity.updateUnAttemptedQuestionCount(true);
    				} else if (optionClickedCount.equals(1) && isReset){
    					isReset = false;
    					PortraitPracticeModeActivity.updateUnAttemptedQuestionCount(false);
    				}
            		// Swiping is blocked only when the answer status is exactly 0; a null or any
            		// other status allows it.
            		if (questionVO.getAnswerstatus() != null && questionVO.getAnswerstatus().equals(0)) {
            			CustomPracticeModePager.canSwipe = false;
            		} else {
            			CustomPracticeModePager.canSwipe = true;
            		}
            		// setCurrentContext comes last, so the refreshed list is drawn from the answer
            		// and counters updated above.
            		PortraitPracticeModeActivity.updateTestProgress(true);
                	setCurrentContext();
        		}
        		
        	});
        	break;
        
        case SE_OPTION_IMAGE:
        	// Same bind logic as text options; only the holder differs and the option image comes
        	// from assets by the row's filename.
        	optionClickedCount = 0;
        	for (QuestionVO questionVOObject : questionVOList) {
        		if (questionVOObject.getOptionClickHandler()) {
        			optionClickedCount++;
        		}
        	}
        	if (optionClickedCount > 0) {
        		isReset = false;
        	}
        	if (questionVOList.get(position).getOptionClickHandler()) {
        		if (activity.getResources().getBoolean(R.bool.isTablet)) {
        			imageOptionHolder.checkUncheckI.setImageResource(R.drawable.checked_tablet);
        		} else {
        			imageOptionHolder.checkUncheckI.setImageResource(R.drawable.checked);
        		}
        	} else {
        		if (activity.getResources().getBoolean(R.bool.isTablet)) {
        			imageOptionHolder.checkUncheckI.setImageResource(R.drawable.unchecked_tablet);
        		} else {
        			imageOptionHolder.checkUncheckI.setImageResource(R.drawable.unchecked);
        		}
        	}          
        	answerCombination = -1;
        	if (questionVO.getAnswer() != null) {
        		answerCombination = AMGUtils.getOptionCombination(questionVO, questionVOList.get(position));
        	} else {
        		questionVO.setAnswer(AMGUtils.getDefaultAnswer(questionVO.getCorrectanswer()));
        		answerCombination = AMGUtils.getOptionCombination(questionVO, questionVOList.get(position));
        	}
        	switch (answerCombination) {
        		case 0:
        			if (activity.getResources().getBoolean(R.bool.isTablet)) {
        				imageOptionHolder.correctCheckUncheckI.setImageResource(R.drawable.checked_green_tablet);
        			} else {
        				imageOptionHolder.correctCheckUncheckI.setImageResource(R.drawable.checked_green);
        			}
        			break;
        		case 1:
        			if (activity.getResources().getBoolean(R.bool.isTablet)) {
        				imageOptionHolder.correctCheckUncheckI.setImageResource(R.drawable.checked_red_tablet);
        			} else {
        				imageOptionHolder.correctCheckUncheckI.setImageResource(R.drawable.checked_red);
        			}	
        			break;
        		case 2:
        			if (activity.getResources().getBoolean(R.bool.isTablet)) {
        				imageOptionHolder.correctCheckUncheckI.setImageResource(R.drawable.unchecked_red_tablet);
        			} else {
        				imageOptionHolder.correctCheckUncheckI.setImageResource(R.drawable.unchecked_red);
        			}	
        			break;
        		case 3:
        			if (activity.getResources().getBoolean(R.bool.isTablet)) {
        				imageOptionHolder.correctCheckUncheckI.setImageResource(R.drawable.unchecked_green_tablet);
        			} else {
        				imageOptionHolder.correctCheckUncheckI.setImageResource(R.drawable.unchecked_green);
        			}	
        			break;
        	}
      	  	imageOptionHolder.reviewOptionLL.setTag(position);
      	  	imageOptionHolder.optionI.setImageBitmap(AMGUtils.getOptionImageFromAssets(questionVOList.get(position).getBinfilename(), activity));
      	  	// Same toggle, save, counter and swipe steps as the text-option handler, applied to
      	  	// image options.
      	  	imageOptionHolder.reviewOptionLL.setOnClickListener(new View.OnClickListener() {
              
      		  	@Override
      		  	public void onClick(View view) {
        			Integer positionData = (Integer) view.getTag();
        			if (questionVOList.get(positionData).getOptionClickHandler()) {
        				questionVOList.get(positionData).setOptionClickHandler(false);
        				optionClickedCount--;
        			} else {
        				questionVOList.get(positionData).setOptionClickHandler(true);
        				optionClickedCount++;
        			}
        			questionVO.setAnswer(AMGUtils.saveAnswer(questionVO, questionVOList, "PRAC", examId));
        			if (optionClickedCount.equals(0)) {
        				isReset = true;
        				PortraitPracticeModeActivity.updateUnAttemptedQuestionCount(true);
        			} else if (optionClickedCount.equals(1) && isReset){
        				isReset = false;
        				PortraitPracticeModeActivity.updateUnAttemptedQuestionCount(false);
        			}
        			if (questionVO.getAnswerstatus() != null && questionVO.getAnswerstatus().equals(0)) {
        				CustomPracticeModePager.canSwipe = false;
        			} else {
        				CustomPracticeModePager.canSwipe = true;
        			}
        			PortraitPracticeModeActivity.updateTestProgress(true);
        			setCurrentContext();
        		}
        	});
        	break;
        
        case SE_NUMERICAL:
        	// The correct answer is always shown, and its border turns green only when AMGUtils
        	// judges the stored answer correct; a missing answer gives red.
        	numericalAnswerHolder.correctAnswerET.setText(questionVO.getCorrectanswer());
        	numericalAnswerHolder.kTopT.setText(questionVOList.get(position).getKtop());
        	numericalAnswerHolder.kBotT.setText(questionVOList.get(position).getKbot());
        	answer = "";
        	// The old watcher is detached before setText so that filling in the stored answer does
        	// not run a save; the watcher is kept in the holder for exactly this.
        	numericalAnswerHolder.answerET.removeTextChangedListener(numericalAnswerHolder.answerTW);
        	if (questionVO.getAnswer() != null) {
        		if (AMGUtils.isCorrectNumericalAnswer(questionVO.getAnswer(), questionVO.getCorrectanswer())) {
        			numericalAnswerHolder.correctAnswerET.setBackgroundResource(R.drawable.numerical_answer_et_green_border);
        		} else {
        			numericalAnswerHolder.correctAnswerET.setBackgroundResource(R.drawable.numerical_answer_et_red_border);
        		}
            	answer = questionVO.getAnswer();
        		numericalAnswerHolder.answerET.setText(questionVO.getAnswer());
            	// A non-empty stored answer means the question counts as attempted, so isReset is
            	// cleared; an empty string leaves it as is.
            	if (questionVO.getAnswer().length() > 0) {
    	    		isReset = false;
    	    	}
        	} else {
        		numericalAnswerHolder.correctAnswerET.setBackgroundResource(R.drawable.numerical_answer_et_red_border);
        	}
        	// The new watcher is stored in the holder so the next bind of this view can detach it.
        	numericalAnswerHolder.answerET.addTextChangedListener(numericalAnswerHolder.answerTW = new TextWatcher() {
          	  
                @Override 
                public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) { 
          
                } 
          
                @Override 
                public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) { 

                } 
          
                @Override 
                public void afterTextChanged(Editable s) {
                	// Equal text means nothing new to save; otherwise the save runs first and the
                	// field is updated afterwards.
                	if (!answer.equals(s.toString())) {
                		saveNumericalAnswerPrequisite(s);
                		answer = s.toString();
                	}	
                } 

               
           }); 
        	break;
        
        case SE_TTOP:
        	// For video questions the caption is set only when canShowVideo allows it; otherwise a
        	// recycled view keeps its old text.
        	if (questionVO.getIsVideoQuestion()) {
        		if(AMGUtils.canShowVideo(questionVO.getShowvideooptions())) {
        			ttopHolder.topT.setText(questionVOList.get(position).getCaption());
        		}
        	} else {
        		ttopHolder.topT.setText(questionVOList.get(position).getCaption());
        	}
        	break;
        
        case SE_TBOT:
        	if (questionVO.getIsVideoQuestion()) {
        		if(AMGUtils.canShowVideo(questionVO.getShowvideooptions())) {
        			tbotHolder.bottomT.setText(questionVOList.get(position).getCaption());
        		}
        	} else {
        		tbotHolder.bottomT.setText(questionVOList.get(position).getCaption());
        	}
        	break;
        	
        case SE_RANGE_NUMERICAL:
        	// Both halves are reset so a question with no stored answer does not inherit the
        	// previous row's values.
        	fromAnswer = "";
        	toAnswer = "";
        	rangeNumericalAnswerHolder.correctAnswerET.setText(questionVO.getCorrectanswer());
        	rangeNumericalAnswerHolder.kTopT.setText(questionVOList.get(position).getKtop());
        	rangeNumericalAnswerHolder.kBotT.setText(questionVOList.get(position).getKbot());
        	rangeNumericalAnswerHolder.kMidT.setText(questionVOList.get(position).getKmid());
        	rangeNumericalAnswerHolder.fromAnswerET.removeTextChangedListener(rangeNumericalAnswerHolder.fromAnswerTW);
        	rangeNumericalAnswerHolder.toAnswerET.removeTextChangedListener(rangeNumericalAnswerHolder.toAnswerTW);
        	if (questionVO.getAnswer() != null) {
        		if (AMGUtils.isCorrectNumericalAnswer(questionVO.getAnswer(), questionVO.getCorrectanswer())) {
        			rangeNumericalAnswerHolder.correctAnswerET.setBackgroundResource(R.drawable.numerical_answer_et_green_border);
        		} else {
        			rangeNumericalAnswerHolder.correctAnswerET.setBackgroundResource(R.drawable.numerical_answer_et_red_border);
        		}
        		// The stored range is split at its first "-"; for example "2.5-7" gives from "2.5"
        		// and to "7".
        		fromAnswer = questionVO.getAnswer().substring(0, questionVO.getAnswer().indexOf("-"));
        		toAnswer = questionVO.getAnswer().substring(questionVO.getAnswer().indexOf("-") + 1);
        		rangeNumericalAnswerHolder.fromAnswerET.setText(fromAnswer);
        		rangeNumericalAnswerHolder.toAnswerET.setText(toAnswer);
            	// The stored string is never empty here, since it contains at least the separator,
            	// so any stored range clears isReset.
            	if (questionVO.getAnswer().length() > 0) {
    	    		isReset = false;
    	    	}
        	} else {
        		rangeNumericalAnswerHolder.correctAnswerET.setBackgroundResource(R.drawable.numerical_answer_et_red_border);
        	}
        	// Each half has its own watcher and its own last-seen field, and passes both current
        	// halves so the save helper can rebuild the whole answer.
        	rangeNumericalAnswerHolder.fromAnswerET.addTextChangedListener(rangeNumericalAnswerHolder.fromAnswerTW = new TextWatcher() {
         	  
                @Override 
                public void onTextChanged(CharSequence arg0, int arg1,int arg2,int arg3) { 
          
                } 
          
                @Override 
                public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) { 

                } 
          
                @Override 
                public void afterTextChanged(Editable s) {
                	if (!fromAnswer.equals(s.toString())) {
                		saveRangeNumericalAnswerPrequisite(s, true, fromAnswer, toAnswer);
                		fromAnswer = s.toString();
                	}
                    
                } 
               
            }); 
        	// Edits to the "to" field rebuild the answer with the current "from" half kept as it
        	// is.
        	rangeNumericalAnswerHolder.toAnswerET.addTextChangedListener(rangeNumericalAnswerHolder.toAnswerTW = new TextWatcher() {
          	  
                @Override 
                public void onTextChanged(CharSequence arg0, int arg1,int arg2,int arg3) { 
          
                } 
          
                @Override 
                public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) { 

                } 
          
                @Override 
                public void afterTextChanged(Editable s) {
                	if (!toAnswer.equals(s.toString())) {
                		saveRangeNumericalAnswerPrequisite(s, false, fromAnswer, toAnswer);
                		toAnswer = s.toString();
                	}
                } 
               
           }); 
        	break;
     
        }     
    	return convertView;
	}
	
	/**
	 * Wraps this adapter in a tag object on the activity's static pager before asking the activity
	 * to refresh the review list, so the activity can reach the adapter through the pager's tag.
	 */
	public void setCurrentContext() {
		PracticeModePagerTagObject obj = new PracticeModePagerTagObject();
    	obj.setPpmReviewQuestionRenderAdapter(this);
    	PortraitPracticeModeActivity.pager.setTag(obj);
    	PortraitPracticeModeActivity.refreshReviewList();
	}
	
	/**
	 * Builds "from-to" from the edited half and the other half's last value. Example: typing "4"
	 * into an empty from field with an empty to gives "4-", length 2, so a question still marked
	 * reset is reported attempted; clearing it back to "-" (length 1) reports it unattempted
	 * again.
	 */
	private void saveRangeNumericalAnswerPrequisite(Editable s, Boolean isFromAnswer, String fromAnswer, String toAnswer) {
		String answer = "";
		String newAnswer = s.toString();
		if (isFromAnswer) {
			answer = answer + newAnswer + "-" + toAnswer;
		} else {
			answer = answer + fromAnswer + "-" + newAnswer;
		}
		// Length 2 here means exactly one character beside the separator; a longer answer changes
		// no counters.
		if (answer.length() == 2 && isReset) {
			isReset = false;
			PortraitPracticeModeActivity.updateUnAttemptedQuestionCount(false);
		} else if (answer.length() == 1 && !isReset){
			isReset = true;
			PortraitPracticeModeActivity.updateUnAttemptedQuestionCount(true);
		}
		// Only the separator left, so nothing has been entered
		if (answer.length() == 1) {
			answer = "";
		}
		// This helper passes false to updateTestProgress, while the single numerical and option
		// handlers pass true.
		PortraitPracticeModeActivity.updateTestProgress(false);
		AMGUtils.saveNumericalAnswer(answer, questionVO, "PRAC", examId);
		if (questionVO.getAnswerstatus() != null && questionVO.getAnswerstatus().equals(0)) {
			CustomPracticeModePager.canSwipe = false;
		} else {
			CustomPracticeModePager.canSwipe = true;
		}
		if (answer.equals("")) {
			questionVO.setAnswer(null);
		} else {
			questionVO.setAnswer(answer);
		}
	}
	
	/**
	 * Length 1 with isReset set means the first character was just typed, which reports the
	 * question attempted; length 0 reports it unattempted again. Unlike the range helper, an empty
	 * answer is stored as "" rather than null.
	 */
	private void saveNumericalAnswerPrequisite(Editable s) {
		String answer = s.toString();
		if (answer.length() == 1 && isReset) {
			isReset = false;
			PortraitPracticeModeActivity.updateUnAttemptedQuestionCount(false);
		} else if (answer.length() == 0 && !isReset){
			isReset = true;
			PortraitPracticeModeActivity.updateUnAttemptedQuestionCount(true);
		}
		PortraitPracticeModeActivity.updateTestProgress(true);
		AMGUtils.saveNumericalAnswer(answer, questionVO, "PRAC", examId);
		if (questionVO.getAnswerstatus() != null && questionVO.getAnswerstatus().equals(0)) {
			CustomPracticeModePager.canSwipe = false;
		} else {
			CustomPracticeModePager.canSwipe = true;
		}
		questionVO.setAnswer(answer);
	}
	
	/**
	 * answerTW holds the watcher currently attached to answerET, so the next bind can detach it
	 * before changing the text.
	 */
	static class NumericalAnswerHolder {
		TextView kTopT;
		EditText answerET;
		EditText correctAnswerET;
    	TextView kBotT;
		TextWatcher answerTW;
	}
	
	/**
	 * Each of the two fields keeps its own attached watcher so both can be detached on rebind.
	 */
	static class RangeNumericalAnswerHolder {
		TextView kTopT;
		EditText fromAnswerET;
		EditText correctAnswerET;
    	TextView kBotT;
    	TextView kMidT;
    	EditText toAnswerET;
		TextWatcher fromAnswerTW, toAnswerTW;
	}

    /**
     * checkUncheckI shows the user's selection and correctCheckUncheckI shows the marker for the
     * option's answer combination.
     */
    static class OptionHolder {
    	LinearLayout reviewOptionLL;
    	ImageView checkUncheckI;
    	ImageView correctCheckUncheckI;
    	TextView optionT;
    }
    
    /**
     * Same layout as OptionHolder, except the option is a scalable image instead of text.
     */
    static class ImageOptionHolder {
    	LinearLayout reviewOptionLL;
    	ImageView checkUncheckI;
    	ImageView correctCheckUncheckI;
    	CustomScaleImageView optionI;
    }

}
