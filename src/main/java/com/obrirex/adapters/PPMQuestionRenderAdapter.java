/*
 * Renders the rows of one practice-mode question in a list: its caption, question image, text or
 * image answer options, a single or range numerical input, top and bottom text, and a video play
 * button. getView builds a row's layout and view holder once per view type, caches the holder as
 * the view's tag, and rebinds it from questionVO and questionVOList on each call. Taps and typed
 * text update those objects, persist them through AMGUtils or DatabaseManager, and push state to
 * static members of PortraitPracticeModeActivity and CustomPracticeModePager. isReset records
 * whether the question is unanswered, so the unattempted count is changed only when an answer
 * appears or disappears.
 */
package com.obrirex.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.activity.PortraitPracticeModeActivity;
import com.obrirex.activity.ShowImagePreviewActivity;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.util.AMGConstants;
import com.obrirex.util.AMGUtils;
import com.obrirex.util.CustomPracticeModePager;
import com.obrirex.util.CustomScaleImageView;
import com.obrirex.vo.PracticeModePagerTagObject;
import com.obrirex.vo.QuestionVO;

import java.util.List;

public class PPMQuestionRenderAdapter extends PPMBaseQuestionRenderAdapter {

	/**
	 * Last text seen by the numerical watchers, shared by the whole adapter; each bind of a
	 * numerical row resets them, and a watcher saves only when the new text differs from the
	 * stored value.
	 */
	private String answer, fromAnswer, toAnswer;
	/**
	 * When true, a tap on the caption can only clear a mark, never set one, and the change is
	 * persisted through unMarkMarkedQ instead of updateMarkFlag.
	 */
	private boolean mOpenedMarkedQuestions=false;

	public PPMQuestionRenderAdapter(List<QuestionVO> questionVOList, Activity activity, QuestionVO questionVO, Integer optionClickedCount, Boolean isReset, Integer examId, boolean openedMarkedQuestions) {
		super(questionVOList, activity, questionVO, optionClickedCount, isReset, examId);
		this.mOpenedMarkedQuestions=openedMarkedQuestions;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup viewGroup) {
		QuestionHolder questionHolder = null;
		QuestionImageHolder questionImageHolder = null;
		NumericalAnswerHolder numericalAnswerHolder = null;
		ImageOptionHolder imageOptionHolder = null;
		OptionHolder optionHolder = null;
		TTopHolder ttopHolder = null;
		TBotHolder tbotHolder = null;
		RangeNumericalAnswerHolder rangeNumericalAnswerHolder = null;
		VideoQuestionHolder videoQuestionHolder=null;

		// The casts in the recycled branch rely on convertView having been inflated for this same
		// view type, since each type tags its view with a different holder class.
		Integer currentItem = getItemViewType(position);

		if(convertView == null){
			LayoutInflater inflater = activity.getLayoutInflater();

			switch(currentItem){
			case SE_QUESTION:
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
				// The Arabic and default layouts must use the same view ids, because the holder
				// lookups below do not depend on which one was inflated.
				if (AMGUtils.isArabiceSelected(activity)){
					convertView = inflater.inflate(R.layout.ppm_screen_option_row_arabic, null);
				} else {
					convertView = inflater.inflate(R.layout.ppm_screen_option_row, null);
				}
				optionHolder = new OptionHolder();
				optionHolder.optionLL = (LinearLayout) convertView.findViewById(R.id.ppm_option_linear_layout);
				optionHolder.checkUncheckI = (ImageView) convertView.findViewById(R.id.ppm_option_checkbox_image);
				optionHolder.optionT = (TextView) convertView.findViewById(R.id.ppm_option_text);
				convertView.setTag(optionHolder);
				break;
			case SE_OPTION_IMAGE:
				if(AMGUtils.isArabiceSelected(activity)){
					convertView = inflater.inflate(R.layout.ppm_screen_image_option_row_arabic, null);
				}
				else{
					convertView = inflater.inflate(R.layout.ppm_screen_image_option_row, null);
				}
				imageOptionHolder = new ImageOptionHolder();
				imageOptionHolder.optionLL = (LinearLayout) convertView.findViewById(R.id.ppm_image_option_linear_layout);
				imageOptionHolder.checkUncheckI = (ImageView) convertView.findViewById(R.id.ppm_image_option_checkbox_image);
				imageOptionHolder.optionI = (CustomScaleImageView) convertView.findViewById(R.id.ppm_image_option_image);
				convertView.setTag(imageOptionHolder);
				break;
			case SE_NUMERICAL:
				convertView = inflater.inflate(R.layout.ppm_screen_numerical_question_row, null);
				numericalAnswerHolder = new NumericalAnswerHolder();
				numericalAnswerHolder.kTopT = (TextView) convertView.findViewById(R.id.ppm_numerical_question_ktop_text);
				numericalAnswerHolder.answerET = (EditText) convertView.findViewById(R.id.ppm_numerical_question_answer_edit_text);
				numericalAnswerHolder.kBotT = (TextView) convertView.findViewById(R.id.ppm_numerical_question_kbot_text);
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
				convertView = inflater.inflate(R.layout.ppm_screen_range_numerical_question_row, null);
				rangeNumericalAnswerHolder = new RangeNumericalAnswerHolder();
				rangeNumericalAnswerHolder.kTopT = (TextView) convertView.findViewById(R.id.ppm_range_numerical_question_ktop_text);
				rangeNumericalAnswerHolder.fromAnswerET = (EditText) convertView.findViewById(R.id.ppm_range_numerical_question_from_answer_edit_text);
				rangeNumericalAnswerHolder.kBotT = (TextView) convertView.findViewById(R.id.ppm_range_numerical_question_kbot_text);
				rangeNumericalAnswerHolder.kMidT = (TextView) convertView.findViewById(R.id.ppm_range_numerical_question_kmid_text);
				rangeNumericalAnswerHolder.toAnswerET = (EditText) convertView.findViewById(R.id.ppm_range_numerical_question_to_answer_edit_text);
				convertView.setTag(rangeNumericalAnswerHolder);
				break;

			case SE_VIDEO:
				convertView = inflater.inflate(R.layout.ppm_screen_video_row, null);
				videoQuestionHolder = new VideoQuestionHolder();
				videoQuestionHolder.videoStartB = (Button) convertView.findViewById(R.id.ppm_video_start_button);
				// The label is translated only when the view is inflated, so a recycled video row
				// keeps the text it got at that point.
				videoQuestionHolder.videoStartB.setText(DatabaseManager.getInstance().getTranslatedInSelectedLanguage("view.exam.playvideo"));
				convertView.setTag(videoQuestionHolder);
				break;

			}
		}

		else {
		
			switch(currentItem){
			case SE_QUESTION:
				questionHolder = (QuestionHolder) convertView.getTag();
				break;
			case SE_QUES_IMAGE:
				questionImageHolder = (QuestionImageHolder) convertView.getTag();
				break;
			case SE_OPTION:
				optionHolder = (OptionHolder) convertView.getTag();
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
			case SE_VIDEO:
				videoQuestionHolder=(VideoQuestionHolder) convertView.getTag();
				break;
			}
		}

		switch(currentItem){
		case SE_QUESTION: 
			// A null mark flag leaves the background as the recycled view had it; 1 highlights the
			// row and any other value makes it transparent.
			if(questionVO.getIsmarked()!= null){
				if(questionVO.getIsmarked().equals(1))
					questionHolder.questionLL.setBackgroundColor(activity.getResources().getColor(R.color.question_mark_background_color));
				else
					questionHolder.questionLL.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
			}

			// An unplayed video question shows a translated task text in place of its caption.
			if(questionVO.getIsVideoQuestion() && questionVO.getVideoplaycount() == 0)
				questionHolder.questionT.setText(DatabaseManager.getInstance().getTranslatedInSelectedLanguage("view.exam.videoTask"));
			else			
				questionHolder.questionT.setText(questionVOList.get(position).getCaption());

			questionHolder.questionLL.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggles the mark: 0 becomes 1 unless the marked-questions list is open, any
					// other value becomes 0, and null also becomes 0. Each change is mirrored on
					// PortraitPracticeModeActivity.questionVO so both objects match before
					// persisting.
					if(questionVO.getIsmarked() != null){
						if(questionVO.getIsmarked().equals(0)){
							if (!mOpenedMarkedQuestions) {
								questionVO.setIsmarked(1);
								PortraitPracticeModeActivity.questionVO.setIsmarked(1);
							}

						}
						else{
							questionVO.setIsmarked(0);
							PortraitPracticeModeActivity.questionVO.setIsmarked(0);
						}
					}
					else{
						questionVO.setIsmarked(0);
						PortraitPracticeModeActivity.questionVO.setIsmarked(0);
					}
					if (mOpenedMarkedQuestions) {
						DatabaseManager.getInstance().unMarkMarkedQ(questionVO);
					}else {
						DatabaseManager.getInstance().updateMarkFlag(questionVO);
					}
					// Republishes this adapter on the pager and refreshes the list so the new
					// background appears.
					setCurrentContext();
				}
			});
			break;

		case SE_QUES_IMAGE:
			// The position is stored on the view because the click listener reads it back from the
			// tag rather than capturing it.
			questionImageHolder.questionI.setTag(position);
			if(questionVO.getIsVideoQuestion()){
				// Once the video has been played at least once, "anfang" is replaced by "ende" in
				// the file name, and the result is written back into the list item so later binds
				// load the same file.
				if(!questionVO.getVideoplaycount().equals(0))
					questionVOList.get(position).setBinfilename(questionVOList.get(position).getBinfilename().replace("anfang", "ende"));
				questionImageHolder.questionI.setImageBitmap(AMGUtils.getAndPutQuestionImageInBitmapCache(questionVOList.get(position).getBinfilename(), activity, true));
				questionImageHolder.questionI.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						callShowVideoActivity();
					}
				});
			}else{
				// Non-video questions always get the "ende" file name; the rewrite is stored in
				// the list item, so it happens at most once per item.
				if(questionVOList.get(position).getBinfilename().contains("anfang"))
					questionVOList.get(position).setBinfilename(questionVOList.get(position).getBinfilename().replace("anfang", "ende"));
				
				questionImageHolder.questionI.setImageBitmap(AMGUtils.getAndPutQuestionImageInBitmapCache(questionVOList.get(position).getBinfilename(), activity, false));
				questionImageHolder.questionI.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Shadows the getView parameter; the tag holds the position this view was
						// last bound to.
						Integer position = (Integer) v.getTag();
						Intent intent = new Intent(activity, ShowImagePreviewActivity.class);
						intent.putExtra("EXAM_TYPE", "PRAC");
						intent.putExtra("IMAGE NAME", questionVOList.get(position).getBinfilename());
						activity.startActivity(intent);
					}
				});
			}
			break;

		case SE_OPTION:
			// The selected count is rebuilt from every list item on each bind, so it stays correct
			// after other rows change. For example, 2 of 4 options selected gives 2 and clears
			// isReset. The loop variable hides the questionVO field only inside the loop.
			optionClickedCount=0;
			for(QuestionVO questionVO:questionVOList){
				if(questionVO.getOptionClickHandler()){
					optionClickedCount++;
				}
			}
			if(optionClickedCount > 0){
				isReset = false;
			}

			// The checkbox drawable depends on both the selection state and the tablet resource
			// flag.
			if(questionVOList.get(position).getOptionClickHandler()){
				if(activity.getResources().getBoolean(R.bool.isTablet))
					optionHolder.checkUncheckI .setImageResource(R.drawable.checked_tablet);
				else
					optionHolder.checkUncheckI .setImageResource(R.drawable.checked);
			}
			else{
				if(activity.getResources().getBoolean(R.bool.isTablet))
					optionHolder.checkUncheckI .setImageResource(R.drawable.unchecked_tablet);
				else
					optionHolder.checkUncheckI .setImageResource(R.drawable.unchecked);
			}

			optionHolder.optionLL.setTag(position);
			optionHolder.optionT.setText(questionVOList.get(position).getCaption());
			optionHolder.optionLL.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Integer pos = (Integer) v.getTag();

					// Flips this option's selection and moves the shared count by one in the same
					// direction.
					if(questionVOList.get(pos).getOptionClickHandler()){
						questionVOList.get(pos).setOptionClickHandler(false);
						optionClickedCount--;
					}
					else{
						questionVOList.get(pos).setOptionClickHandler(true);
						optionClickedCount++;
					}
					// The whole option list is saved, so multiple selections are stored together
					// with questionVO.
					AMGUtils.saveAnswer(questionVO, questionVOList,"PRAC", examId);
					// Only two transitions report to the activity: the count dropping to 0 marks
					// the question unattempted, and reaching 1 from a reset state marks it
					// attempted. Going from 1 to 2 selected changes neither.
					if(optionClickedCount.equals(0)){
						isReset = true;
						PortraitPracticeModeActivity.updateUnAttemptedQuestionCount(true);
					}
					else if(optionClickedCount.equals(1) && isReset){
						isReset = false;
						PortraitPracticeModeActivity.updateUnAttemptedQuestionCount(false);
					}
					// Swiping is blocked only while the saved answer status equals 0; a null
					// status allows swiping.
					if(questionVO.getAnswerstatus() != null && questionVO.getAnswerstatus().equals(0)){
						CustomPracticeModePager.canSwipe = false;
					}
					else{
						CustomPracticeModePager.canSwipe = true;
					}
					// Progress is updated and the adapter republished after every toggle, whether
					// or not the attempted state changed.
					PortraitPracticeModeActivity.updateTestProgress(false);
					setCurrentContext();
				}
			});
			break;

		case SE_OPTION_IMAGE:
			// Same selection counting and toggling as text options; only the option content is an
			// image loaded from assets.
			optionClickedCount=0;
			for(QuestionVO questionVO : questionVOList){
				if(questionVO.getOptionClickHandler()){
					optionClickedCount++;
				}
			}
			if(optionClickedCount > 0){
				isReset = false;
			}

			if(questionVOList.get(position).getOptionClickHandler()){
				if(activity.getResources().getBoolean(R.bool.isTablet))
					imageOptionHolder.checkUncheckI.setImageResource(R.drawable.checked_tablet);
				else
					imageOptionHolder.checkUncheckI.setImageResource(R.drawable.checked);
			}
			else{
				if(activity.getResources().getBoolean(R.bool.isTablet))
					imageOptionHolder.checkUncheckI.setImageResource(R.drawable.unchecked_tablet);
				else
					imageOptionHolder.checkUncheckI.setImageResource(R.drawable.unchecked);
			}

			imageOptionHolder.optionLL.setTag(position);
			imageOptionHolder.optionI.setImageBitmap(AMGUtils.getOptionImageFromAssets(questionVOList.get(position).getBinfilename(), activity));
			imageOptionHolder.optionLL.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Integer pos = (Integer) v.getTag();

					if(questionVOList.get(pos).getOptionClickHandler()){
						questionVOList.get(pos).setOptionClickHandler(false);
						optionClickedCount--;
					}
					else{
						questionVOList.get(pos).setOptionClickHandler(true);
						optionClickedCount++;
					}
					AMGUtils.saveAnswer(questionVO, questionVOList, "PRAC", examId);
					if(optionClickedCount.equals(0)){
						isReset = true;
						PortraitPracticeModeActivity.updateUnAttemptedQuestionCount(true);
					}
					else if(optionClickedCount.equals(1) && isReset){
						isReset = false;
						PortraitPracticeModeActivity.updateUnAttemptedQuestionCount(false);
					}
					if(questionVO.getAnswerstatus() != null && questionVO.getAnswerstatus().equals(0)){
						CustomPracticeModePager.canSwipe = false;
					}
					else{
						CustomPracticeModePager.canSwipe = true;
					}
					PortraitPracticeModeActivity.updateTestProgress(false);
					setCurrentContext();

				}
			});
			break;

		case SE_NUMERICAL:
			numericalAnswerHolder.kTopT.setText(questionVOList.get(position).getKtop());
			numericalAnswerHolder.kBotT.setText(questionVOList.get(position).getKbot());
			// The previous watcher is removed before restoring text so setText does not fire a
			// save. The holder keeps the watcher so the next bind of a recycled view can remove
			// it.
			answer="";
			numericalAnswerHolder.answerET.removeTextChangedListener(numericalAnswerHolder.answerTW);

			// Reads the field explicitly; a non-empty stored answer means the question counts as
			// attempted.
			if(this.questionVO.getAnswer() != null){
				answer = this.questionVO.getAnswer();
				numericalAnswerHolder.answerET.setText(this.questionVO.getAnswer());
				if(this.questionVO.getAnswer().length() > 0){
					isReset = false;
				}
			}
			numericalAnswerHolder.answerET.addTextChangedListener(numericalAnswerHolder.answerTW = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Saves only when the text really changed from the last value seen, then
					// records the new text as that value.
					if(!answer.equals(s.toString())){
						saveNumericalAnswerPrequisite(s);
						answer = s.toString();
					}
				}
			});

			break;
			
		case SE_TTOP:
			// For video questions the caption is set only when canShowVideo allows it for the
			// question's video options; otherwise the text view is left untouched.
			if(questionVO.getIsVideoQuestion()){
				if(AMGUtils.canShowVideo(questionVO.getShowvideooptions())){
					ttopHolder.topT.setText(questionVOList.get(position).getCaption());
				}
			}
			else{
				ttopHolder.topT.setText(questionVOList.get(position).getCaption());
			}
			break;
		
		case SE_TBOT:
			if(questionVO.getIsVideoQuestion()){
				if(AMGUtils.canShowVideo(questionVO.getShowvideooptions()))
					tbotHolder.bottomT.setText(questionVOList.get(position).getCaption());
			}
			else{
				tbotHolder.bottomT.setText(questionVOList.get(position).getCaption());
			}
			break;
			
		case SE_RANGE_NUMERICAL:
			fromAnswer = "";
			toAnswer = "";
			rangeNumericalAnswerHolder.kTopT.setText(questionVOList.get(position).getKtop());
			rangeNumericalAnswerHolder.kBotT.setText(questionVOList.get(position).getKbot());
			rangeNumericalAnswerHolder.kMidT.setText(questionVOList.get(position).getKmid());
			rangeNumericalAnswerHolder.fromAnswerET.removeTextChangedListener(rangeNumericalAnswerHolder.fromAnswerTW);
			rangeNumericalAnswerHolder.toAnswerET.removeTextChangedListener(rangeNumericalAnswerHolder.toAnswerTW);

			if(questionVO.getAnswer() != null){
				// The stored range answer is split at the first "-": "3-7" gives from "3" and to
				// "7", and "-7" gives an empty from and to "7".
				fromAnswer = questionVO.getAnswer().substring(0, questionVO.getAnswer().indexOf("-"));
				toAnswer = questionVO.getAnswer().substring(questionVO.getAnswer().indexOf("-")+1);
				rangeNumericalAnswerHolder.fromAnswerET.setText(fromAnswer);
				rangeNumericalAnswerHolder.toAnswerET.setText(toAnswer);
				if(questionVO.getAnswer().length() > 0){
					isReset = false;
				}
			}

			rangeNumericalAnswerHolder.fromAnswerET.addTextChangedListener(rangeNumericalAnswerHolder.fromAnswerTW = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {		
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					if(!fromAnswer.equals(s.toString())){
						// Passes the other half's last known value so the combined "from-to"
						// string can be rebuilt before fromAnswer is updated.
						saveRangeNumericalAnswerPrequisite(s, true, fromAnswer, toAnswer);
						fromAnswer = s.toString();
					}
				}
			});

			rangeNumericalAnswerHolder.toAnswerET.addTextChangedListener(rangeNumericalAnswerHolder.toAnswerTW = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if(!toAnswer.equals(s.toString())){
						saveRangeNumericalAnswerPrequisite(s, false, fromAnswer, toAnswer);
						toAnswer = s.toString();
					}
				}
			});
			break;

		case SE_VIDEO:
			// At the maximum play count the button is recolored and its listener cleared, so
			// further taps do nothing; below it, a tap starts the video.
			if(questionVO.getVideoplaycount().equals(AMGConstants.VIDEO_MAX_PLAY_COUNT)){
				videoQuestionHolder.videoStartB.setTextColor(activity.getResources().getColor(R.color.video_question_play_button_disable_color));
				videoQuestionHolder.videoStartB.setOnClickListener(null);
			}
			else{
				videoQuestionHolder.videoStartB.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						callShowVideoActivity();
					}
				});
			}
			break;
		}
		return convertView;
	}

	/**
	 * Rebuilds the full "from-to" answer from the edited half and the other half's last value.
	 * With both halves empty the string is just "-", of length 1; typing one character into either
	 * side gives "5-" or "-5", of length 2, which is the point where the question becomes
	 * attempted.
	 */
	private void saveRangeNumericalAnswerPrequisite(Editable s, Boolean isFromAnswer, String fromAnswer, String toAnswer){
		String answer="";
		if(isFromAnswer){
			answer+=s.toString()+"-"+toAnswer;
		}
		else{
			answer+= fromAnswer+"-"+s.toString();
		}
		if(answer.length() == 2 && isReset){
			isReset = false;
			PortraitPracticeModeActivity.updateUnAttemptedQuestionCount(false);

		}
		else if(answer.length() == 1 && !isReset){
			isReset = true;
			PortraitPracticeModeActivity.updateUnAttemptedQuestionCount(true);
		}
		// A lone "-" is saved as an empty answer.
		if(answer.length() == 1)
			answer="";
		PortraitPracticeModeActivity.updateTestProgress(false);

		AMGUtils.saveNumericalAnswer(answer, questionVO, "PRAC", examId);
		if(questionVO.getAnswerstatus() != null && questionVO.getAnswerstatus().equals(0)){
			CustomPracticeModePager.canSwipe = false;
		}
		else{
			CustomPracticeModePager.canSwipe = true;
		}
		// An empty answer is stored as null so the bind code skips splitting it at "-".
		if(answer.equals(""))
			questionVO.setAnswer(null);
		else
			questionVO.setAnswer(answer);
	}

	/**
	 * Stores this adapter inside a tag object on the static pager so the activity can reach the
	 * current adapter, then asks the activity to refresh its list.
	 */
	public void setCurrentContext() {
		PracticeModePagerTagObject practiceModePagerTagObject = new PracticeModePagerTagObject();
		practiceModePagerTagObject.setPpmQuestionRenderAdapter(this);
		PortraitPracticeModeActivity.pager.setTag(practiceModePagerTagObject);
		PortraitPracticeModeActivity.refreshList();
	}

	/**
	 * Single-value version of the range handler: going from empty to one character marks the
	 * question attempted, and becoming empty marks it unattempted. For example, typing "4" into an
	 * empty field with isReset true reports attempted once.
	 */
	private void saveNumericalAnswerPrequisite(Editable s){

		String answer = s.toString();
		if(answer.length() == 1 && isReset){
			isReset = false;
			PortraitPracticeModeActivity.updateUnAttemptedQuestionCount(false);
		}
		else if(answer.length() == 0 && !isReset){
			isReset = true;
			PortraitPracticeModeActivity.updateUnAttemptedQuestionCount(true);
		}
		PortraitPracticeModeActivity.updateTestProgress(false);
		AMGUtils.saveNumericalAnswer(answer, questionVO, "PRAC", examId);
		if(questionVO.getAnswerstatus() != null && questionVO.getAnswerstatus().equals(0)){
			CustomPracticeModePager.canSwipe = false;
		}
		else{
			CustomPracticeModePager.canSwipe = true;
		}
		// Unlike the range handler, an empty answer is kept as "" rather than null.
		questionVO.setAnswer(answer);
	}

	/**
	 * Holds the views of a text option row so rebinding avoids repeated findViewById calls.
	 */
	static class OptionHolder
	{
		TextView optionT;
		LinearLayout optionLL;
		ImageView checkUncheckI;
	}

	/**
	 * Same as OptionHolder, with a scalable image in place of the text.
	 */
	static class ImageOptionHolder
	{
		CustomScaleImageView optionI;
		LinearLayout optionLL;
		ImageView checkUncheckI;
	}

	/**
	 * Keeps the installed TextWatcher so it can be removed before the recycled row is rebound.
	 */
	static class NumericalAnswerHolder
	{
		TextView kTopT;
		TextView kBotT;
		EditText answerET;
		TextWatcher answerTW;
	}

	/**
	 * Keeps both watchers so each field's listener can be removed before rebinding.
	 */
	static class RangeNumericalAnswerHolder
	{
		TextView kTopT;
		TextView kBotT;
		EditText fromAnswerET;
		TextView kMidT;
		EditText toAnswerET;
		TextWatcher fromAnswerTW, toAnswerTW;
	}
	
	static class VideoQuestionHolder{
		Button videoStartB;
	}
}
