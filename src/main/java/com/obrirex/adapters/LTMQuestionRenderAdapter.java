/*
 * Renders one test question in landscape test mode as rows of nine kinds: question text, top and
 * bottom texts, a block of tickable options, numeric answer fields (a single value or a from–to
 * range, each with or without an image), and a video panel. getItemViewType picks each row's kind
 * from its entry's type string. getView inflates or recycles the matching layout through a holder,
 * then binds it from questionVOList and from questionVO, the single question being answered. Edits
 * and option clicks save answers through AMGUtils and report attempted/unattempted changes to
 * LandscapeTestModeActivity, with the shared isReset flag recording which state was last reported.
 */
package com.obrirex.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.activity.LandscapeTestModeActivity;
import com.obrirex.activity.ShowImagePreviewActivity;
import com.obrirex.activity.ShowVideoActivity;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.util.AMGConstants;
import com.obrirex.util.AMGUtils;
import com.obrirex.util.CustomScaleImageView;
import com.obrirex.vo.QuestionVO;
import com.obrirex.vo.TestModePagerTagObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses activity, questionVO, questionVOList, examId and the SE_ view-type constants without
 * declaring them, so they come from the base class.
 */
public class LTMQuestionRenderAdapter extends LTMBaseQuestionRenderAdpater {

	/**
	 * True while the question counts as unattempted. Each flip is paired with one
	 * updateUnAttemptedQuestionCount call, so a change is reported once rather than on every
	 * keystroke or click.
	 */
	private Boolean isReset = true;
	/**
	 * Number of currently ticked options in the option block. It is recounted from the option
	 * entries on each bind and then adjusted by every click.
	 */
	private Integer optionClickedCount;
	/**
	 * Last known halves of a range answer. Each range bind resets them and loads them from the
	 * stored answer, and the range watchers compare new text against them to skip saves when
	 * nothing changed.
	 */
	private String fromAnswer, toAnswer;

	/**
	 * Passes its arguments to the base constructor in a different order, with the activity first
	 * and the question list third.
	 */
	public LTMQuestionRenderAdapter(List<QuestionVO> queslist,
			Activity context, QuestionVO questionVO, Integer examId) {
		super(context, questionVO, queslist, examId);
	}

	/**
	 * Works in two phases. First it gets a holder, either by inflating a new row or by reading the
	 * tag of a recycled one. Then it binds the row. Binding sets every text, image and listener
	 * again, because a recycled row still carries the previous entry's values and callbacks.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionHolder qholder = null;
		TTopHolder ttopHolder = null;
		ImageOptionsHolder imageOptionsHolder = null;
		ImageNumericalQuestionHolder imageNumericalQuestionHolder = null;
		NumericalQuestionHolder numericalQuestionHolder = null;
		TBotHolder tbotHolder = null;
		VideoQuestionHolder videoQuestionHolder = null;
		RangeNumericalAnswerHolder rangeNumericalAnswerHolder = null;
		RangeImageNumericalAnswerHolder rangeImageNumericalAnswerHolder = null;

		// The view type picks both the layout to inflate and the holder class to cast the tag to.
		// ListView only passes back a convertView made for the same view type, so the tag matches
		// the case.
		Integer currentItem = getItemViewType(position);

		// New row: inflate the layout for its type, look up its child views once, and store them
		// in a holder on the tag so later binds skip findViewById.
		if (convertView == null) {

			LayoutInflater inflater = activity.getLayoutInflater();

			switch (currentItem) {
			case SE_QUESTION:
				convertView = inflater.inflate(R.layout.ltm_screen_question_row,
						null);
				qholder = new QuestionHolder();
				qholder.questionT = (TextView) convertView
						.findViewById(R.id.ltm_question);
				convertView.setTag(qholder);
				break;
			case SE_TTOP:
				convertView = inflater
						.inflate(R.layout.ltm_screen_ttop_row, null);
				ttopHolder = new TTopHolder();
				ttopHolder.topT = (TextView) convertView
						.findViewById(R.id.ltm_top_text);
				convertView.setTag(ttopHolder);
				break;
			case SE_NUMERICAL_IMAGE:
				convertView = inflater.inflate(
						R.layout.ltm_screen_image_numerical_question_row, null);
				imageNumericalQuestionHolder = new ImageNumericalQuestionHolder();
				imageNumericalQuestionHolder.questionI = (ImageView) convertView
						.findViewById(R.id.ltm_question_image);
				imageNumericalQuestionHolder.kTopT = (TextView) convertView
						.findViewById(R.id.ltm_image_ktop_text);
				imageNumericalQuestionHolder.kBotT = (TextView) convertView
						.findViewById(R.id.ltm_image_kbot_text);
				imageNumericalQuestionHolder.answerET = (EditText) convertView
						.findViewById(R.id.ltm_image_numerical_question_answer_edit_text);
				convertView.setTag(imageNumericalQuestionHolder);
				break;
			case SE_TBOT:
				convertView = inflater
						.inflate(R.layout.ltm_screen_tbot_row, null);
				tbotHolder = new TBotHolder();
				tbotHolder.bottomT = (TextView) convertView
						.findViewById(R.id.ltm_bot_text);
				convertView.setTag(tbotHolder);
				break;
			case SE_OPTION:

				// The Arabic variant is chosen only when the row is inflated, so a recycled row
				// keeps the layout it was created with.
				if (AMGUtils.isArabiceSelected(activity))
					convertView = inflater.inflate(
							R.layout.ltm_screen_image_options_row_arabic, null);
				else
					convertView = inflater.inflate(
							R.layout.ltm_screen_image_options_row, null);

				imageOptionsHolder = new ImageOptionsHolder();
				imageOptionsHolder.questionI = (ImageView) convertView
						.findViewById(R.id.ltm_question_image);
				imageOptionsHolder.imageOptionsLL = (LinearLayout) convertView
						.findViewById(R.id.ltm_options_linear_layout);
				convertView.setTag(imageOptionsHolder);
				break;
			case SE_NUMERICAL:
				convertView = inflater.inflate(
						R.layout.ltm_screen_numerical_question_row, null);
				numericalQuestionHolder = new NumericalQuestionHolder();
				numericalQuestionHolder.kTopT = (TextView) convertView
						.findViewById(R.id.ltm_ktop_text);
				numericalQuestionHolder.kBotT = (TextView) convertView
						.findViewById(R.id.ltm_kbot_text);
				numericalQuestionHolder.answerET = (EditText) convertView
						.findViewById(R.id.ltm_numerical_question_answer_edit_text);
				convertView.setTag(numericalQuestionHolder);
				break;
			case SE_VIDEO:

				if (AMGUtils.isArabiceSelected(activity))
					convertView = inflater.inflate(
							R.layout.ltm_screen_video_row_arabic, null);
				else
					convertView = inflater.inflate(
							R.layout.ltm_screen_video_row, null);

				videoQuestionHolder = new VideoQuestionHolder();
				videoQuestionHolder.questionI = (ImageView) convertView
						.findViewById(R.id.ltm_video_question_image);
				videoQuestionHolder.videoStartB = (Button) convertView
						.findViewById(R.id.ltm_video_start_button);
				videoQuestionHolder.questionViewB = (Button) convertView
						.findViewById(R.id.ltm_video_question_display_button);
				videoQuestionHolder.remainingVideoViewT = (TextView) convertView
						.findViewById(R.id.ltm_video_remaining_attempt_text);
				// The button labels do not depend on the question, so they are set once at inflate
				// time, from translated strings, instead of on every bind.
				videoQuestionHolder.videoStartB
						.setText(DatabaseManager
								.getInstance()
								.getTranslatedInSelectedLanguage(
										"view.exam.playvideo"));
				videoQuestionHolder.questionViewB
						.setText(DatabaseManager
								.getInstance()
								.getTranslatedInSelectedLanguage(
										"view.exam.showOptions"));
				convertView.setTag(videoQuestionHolder);
				break;
			case SE_RANGE_NUMERICAL:
				convertView = inflater.inflate(
						R.layout.ltm_screen_range_numerical_question_row, null);
				rangeNumericalAnswerHolder = new RangeNumericalAnswerHolder();
				rangeNumericalAnswerHolder.kTopT = (TextView) convertView
						.findViewById(R.id.ltm_range_numerical_question_ktop_text);
				rangeNumericalAnswerHolder.fromAnswerET = (EditText) convertView
						.findViewById(R.id.ltm_range_numerical_question_from_answer_edit_text);
				rangeNumericalAnswerHolder.kBotT = (TextView) convertView
						.findViewById(R.id.ltm_range_numerical_question_kbot_text);
				rangeNumericalAnswerHolder.kMidT = (TextView) convertView
						.findViewById(R.id.ltm_range_numerical_question_kmid_text);
				rangeNumericalAnswerHolder.toAnswerET = (EditText) convertView
						.findViewById(R.id.ltm_range_numerical_question_to_answer_edit_text);
				convertView.setTag(rangeNumericalAnswerHolder);
				break;
			case SE_RANGE_NUMERICAL_IMAGE:
				convertView = inflater
						.inflate(
								R.layout.ltm_screen_range_image_numerical_question_row,
								null);
				rangeImageNumericalAnswerHolder = new RangeImageNumericalAnswerHolder();
				rangeImageNumericalAnswerHolder.questionI = (ImageView) convertView
						.findViewById(R.id.ltm_question_image);
				rangeImageNumericalAnswerHolder.kTopT = (TextView) convertView
						.findViewById(R.id.ltm_range_image_ktop_text);
				rangeImageNumericalAnswerHolder.fromAnswerET = (EditText) convertView
						.findViewById(R.id.ltm_range_image_numerical_question_from_answer_edit_text);
				rangeImageNumericalAnswerHolder.kBotT = (TextView) convertView
						.findViewById(R.id.ltm_range_image_kbot_text);
				rangeImageNumericalAnswerHolder.kMidT = (TextView) convertView
						.findViewById(R.id.ltm_range_image_kmid_text);
				rangeImageNumericalAnswerHolder.toAnswerET = (EditText) convertView
						.findViewById(R.id.ltm_range_image_numerical_question_to_answer_edit_text);
				convertView.setTag(rangeImageNumericalAnswerHolder);
				break;
			}

		} else {

			// Recycled row: only the holder is recovered here; all content is rebound below.
			switch (currentItem) {
			case SE_QUESTION:
				qholder = (QuestionHolder) convertView.getTag();
				break;
			case SE_TTOP:
				ttopHolder = (TTopHolder) convertView.getTag();
				break;
			case SE_NUMERICAL_IMAGE:
				imageNumericalQuestionHolder = (ImageNumericalQuestionHolder) convertView
						.getTag();
				break;
			case SE_TBOT:
				tbotHolder = (TBotHolder) convertView.getTag();
				break;
			case SE_OPTION:
				imageOptionsHolder = (ImageOptionsHolder) convertView.getTag();
				break;
			case SE_NUMERICAL:
				numericalQuestionHolder = (NumericalQuestionHolder) convertView
						.getTag();
				break;
			case SE_VIDEO:
				videoQuestionHolder = (VideoQuestionHolder) convertView.getTag();
				break;
			case SE_RANGE_NUMERICAL:
				rangeNumericalAnswerHolder = (RangeNumericalAnswerHolder) convertView
						.getTag();
				break;
			case SE_RANGE_NUMERICAL_IMAGE:
				rangeImageNumericalAnswerHolder = (RangeImageNumericalAnswerHolder) convertView
						.getTag();
				break;
			}
		}

		// Binding phase. Row content comes from questionVOList at this position, while answers,
		// video counters and flags come from the adapter-wide questionVO.
		switch (currentItem) {
		case SE_QUESTION:
			// For a video question the caption appears only once canShowVideo allows it; until
			// then the row shows the translated video-task text.
			if (questionVO.getIsVideoQuestion()) {
				if (AMGUtils.canShowVideo(questionVO.getShowvideooptions())) {
					qholder.questionT
							.setText(questionVOList.get(position).getCaption());
				} else {
					qholder.questionT
							.setText(DatabaseManager
									.getInstance()
									.getTranslatedInSelectedLanguage(
											"view.exam.videoTask"));
				}
			} else {
				qholder.questionT
						.setText(questionVOList.get(position).getCaption());
			}
			break;
		case SE_TTOP:
			// For a video question that may not yet show its options, the top text is left as it
			// is rather than set.
			if (questionVO.getIsVideoQuestion()) {
				if (AMGUtils.canShowVideo(questionVO.getShowvideooptions())) {
					ttopHolder.topT
							.setText(questionVOList.get(position).getCaption());
				}
			} else {
				ttopHolder.topT
						.setText(questionVOList.get(position).getCaption());
			}
			break;
		case SE_NUMERICAL_IMAGE:
			// The question image for the row is loaded through a bitmap cache helper keyed by the
			// entry's file name.
			imageNumericalQuestionHolder.questionI
					.setImageBitmap(AMGUtils
							.getAndPutQuestionImageInBitmapCache(
									questionVOList.get(position)
											.getBinfilename(), activity, false));
			imageNumericalQuestionHolder.kTopT.setText(questionVOList.get(
					position).getKtop());
			imageNumericalQuestionHolder.kBotT.setText(questionVOList.get(
					position).getKbot());
			// The stored answer is set before this bind's watcher is attached, so restoring it
			// does not trigger a save through that watcher. The watcher of an earlier bind of a
			// recycled row is removed first.
			imageNumericalQuestionHolder.answerET.removeTextChangedListener(imageNumericalQuestionHolder.answerTW);
			// A non-empty stored answer means the question is already attempted, so isReset is
			// cleared to keep the first keystroke from reporting the attempt a second time.
			if (questionVO.getAnswer() != null) {
				imageNumericalQuestionHolder.answerET.setText(questionVO
						.getAnswer());
				if (questionVO.getAnswer().length() > 0)
					isReset = false;
			}
			imageNumericalQuestionHolder.answerET
					.addTextChangedListener(imageNumericalQuestionHolder.answerTW = new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0,
								int arg1, int arg2, int arg3) {

						}

						@Override
						public void beforeTextChanged(CharSequence arg0,
								int arg1, int arg2, int arg3) {

						}

						@Override
						public void afterTextChanged(Editable et) {
							// Every edit is saved at once and may change the attempted count.
							saveNumericalAnswerPrequisite(et);
						}
					});
			break;
		case SE_TBOT:
			if (questionVO.getIsVideoQuestion()) {
				if (AMGUtils.canShowVideo(questionVO.getShowvideooptions())) {
					tbotHolder.bottomT.setText(questionVOList.get(position)
							.getCaption());
				}
			} else {
				tbotHolder.bottomT.setText(questionVOList.get(position)
						.getCaption());
			}
			break;
		case SE_OPTION:

			// The count is rebuilt from scratch because the field is shared and may still hold a
			// value from another bind.
			optionClickedCount = 0;
			imageOptionsHolder.imageOptionsLL.removeAllViews();
			Integer initialVal = 0;
			List<QuestionVO> iList = questionVOList.get(position)
					.getImageOptionsList();
			// Counts entries whose click flag is set; any ticked option marks the question as
			// attempted.
			for (QuestionVO qvo : iList) {
				if (qvo.getOptionClickHandler())
					optionClickedCount += 1;
			}
			if (optionClickedCount > 0)
				isReset = false;

			// When checkForImage is true, entry 0 of the option list holds the question image
			// rather than an option. It is shown at the top, and option rows start at index 1.
			if (AMGUtils.checkForImage(questionVOList.get(position))) {
				initialVal = 1;
				// The stored file name of entry 0 is rewritten in place, so the change persists in
				// the entry and later binds find the rewritten name.
				if (iList.get(0).getBinfilename().contains("anfang"))
					iList.get(0)
							.setBinfilename(
									iList.get(0)
											.getBinfilename()
											.replace("anfang", "ende"));
				imageOptionsHolder.questionI.setImageBitmap(AMGUtils
						.getAndPutQuestionImageInBitmapCache(iList.get(0)
								.getBinfilename(), activity, false));
				// The position is kept on the view so the listener reads it at click time and
				// opens a preview of entry 0's image in ShowImagePreviewActivity.
				imageOptionsHolder.questionI.setTag(position);
				imageOptionsHolder.questionI
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								Integer position = (Integer) v.getTag();
								Intent intent = new Intent(
										LTMQuestionRenderAdapter.this.activity,
										ShowImagePreviewActivity.class);
								intent.putExtra("EXAM_TYPE", "TEST");
								intent.putExtra(
										"IMAGE NAME",
										LTMQuestionRenderAdapter.this.questionVOList
												.get(position)
												.getImageOptionsList().get(0)
												.getBinfilename());
								LTMQuestionRenderAdapter.this.activity
										.startActivity(intent);
							}
						});
			}
			TextView optionText = null;
			// The isTablet resource flag picks larger checkbox drawables and an 8 dp rather than 5
			// dp top margin for the checkbox.
			boolean isTablet = activity.getResources().getBoolean(
					R.bool.isTablet);
			// One LayoutParams object is shared by the checkbox of every option row in this block.
			// Its alignment rule is added again on each pass with the same value.
			RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (isTablet) {
				ivParams.setMargins(0,
						AMGUtils.convertDpToPixel(8, activity
								.getApplicationContext()), 0, 0);
			} else {
				ivParams.setMargins(0,
						AMGUtils.convertDpToPixel(5, activity
								.getApplicationContext()), 0, 0);
			}
			// Only the first option row drawn gets a 2 dp top margin; later rows get 10 dp. The
			// loop starts at 0 or 1, so the first pass always meets the i == 0 || i == 1 test. For
			// example, with an image question the row for i = 1 gets 2 dp and rows for i = 2, 3
			// and so on get 10 dp.
			Boolean firstView = true;
			for (int i = initialVal; i < iList.size(); i++) {
				RelativeLayout.LayoutParams rlParams;
				if ((i == 0 || i == 1) && firstView) {
					rlParams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					rlParams.setMargins(AMGUtils.convertDpToPixel(2, activity
							.getApplicationContext()), AMGUtils
							.convertDpToPixel(2, activity
									.getApplicationContext()), 0, 0);
					firstView = false;
				} else {
					rlParams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					rlParams.setMargins(AMGUtils.convertDpToPixel(2, activity
							.getApplicationContext()), AMGUtils
							.convertDpToPixel(10, activity
									.getApplicationContext()), 0, 0);
				}
				// Each option gets its own RelativeLayout, so the checkbox ids below only need to
				// be unique within that one row.
				RelativeLayout optionView = new RelativeLayout(activity);
				optionView.setLayoutParams(rlParams);
				imageOptionsHolder.imageOptionsLL.addView(optionView);

				ImageView iView = new ImageView(activity);
				// An id of i + 1 keeps it above zero. The caption or image is placed beside the
				// checkbox by referring to this id.
				iView.setId(i + 1);

				// When Arabic is selected, the row is mirrored: the checkbox sits on the
				// right and the caption or image to its left.
				if (AMGUtils.isArabiceSelected(activity))
					ivParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				else
					ivParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

				iView.setLayoutParams(ivParams);

				// The checkbox drawable reflects the entry's stored click flag, so restored
				// selections show as ticked.
				if (iList.get(i).getOptionClickHandler()) {
					if (isTablet)
						iView.setImageResource(R.drawable.checked_tablet);
					else
						iView.setImageResource(R.drawable.checked);
				} else {
					if (isTablet)
						iView.setImageResource(R.drawable.unchecked_tablet);
					else
						iView.setImageResource(R.drawable.unchecked);
				}
				CustomScaleImageView optionImage = null;
				optionText = null;
				// An empty file name marks a text option; any other name is loaded as an image
				// option from the app assets.
				if (iList.get(i).getBinfilename().equals("")) {
					RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					rParams.setMargins(AMGUtils.convertDpToPixel(10, activity
							.getApplicationContext()), 0, AMGUtils
							.convertDpToPixel(10, activity
									.getApplicationContext()), 0);

					View layout = activity
							.getLayoutInflater().inflate(
									R.layout.ltm_option_text_view, null);
					optionText = (TextView) layout
							.findViewById(R.id.ltm_option_text);
					// In Arabic mode the caption sits left of the checkbox, otherwise right of it,
					// matching the checkbox alignment above.
					if (AMGUtils.isArabiceSelected(activity))
						rParams.addRule(RelativeLayout.LEFT_OF, iView.getId());
					else
						rParams.addRule(RelativeLayout.RIGHT_OF, iView.getId());
					optionText.setLayoutParams(rParams);
					optionText.setText(iList.get(i).getCaption());
				} else {
					RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					rParams.setMargins(AMGUtils.convertDpToPixel(10, activity
							.getApplicationContext()), 0, AMGUtils
							.convertDpToPixel(10, activity
									.getApplicationContext()), 0);
					if (AMGUtils.isArabiceSelected(activity))
						rParams.addRule(RelativeLayout.LEFT_OF, iView.getId());
					else
						rParams.addRule(RelativeLayout.RIGHT_OF, iView.getId());
					optionImage = new CustomScaleImageView(activity);
					optionImage.setLayoutParams(rParams);
					optionImage
							.setBackgroundColor(activity.getResources()
									.getColor(android.R.color.transparent));
					optionImage.setImageBitmap(AMGUtils
							.getOptionImageFromAssets(
									iList.get(i).getBinfilename(), activity));
				}

				// The checkbox is added before its neighbour, and only one of optionText and
				// optionImage is non-null for a given option.
				optionView.addView(iView);
				if (optionText != null)
					optionView.addView(optionText);
				if (optionImage != null) {
					optionView.addView(optionImage);
				}

				// The tag encodes both the question position and the option index, so one listener
				// class serves every option row.
				optionView.setTag(
						AMGUtils.getLandscapeOptionLayoutTag(position, i));
				optionView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// tag holds the question position and the option index, separated by a space
						String holderTag = (String) view.getTag();
						// For a tag "4 2", parts are "4" and "2", which select option 2 of the
						// entry at position 4.
						String[] parts = holderTag.split(" ");
						Integer position = Integer.parseInt(parts[0]);
						Integer optionPosition = Integer.parseInt(parts[1]);

						// A click toggles the option's stored flag and moves the shared ticked
						// count up or down to match.
						if (LTMQuestionRenderAdapter.this.questionVOList
								.get(position).getImageOptionsList()
								.get(optionPosition).getOptionClickHandler()) {
							LTMQuestionRenderAdapter.this.questionVOList
									.get(position).getImageOptionsList()
									.get(optionPosition)
									.setOptionClickHandler(false);
							optionClickedCount--;
						} else {
							LTMQuestionRenderAdapter.this.questionVOList
									.get(position).getImageOptionsList()
									.get(optionPosition)
									.setOptionClickHandler(true);
							optionClickedCount++;
						}
						// Falling to zero ticks reports the question as unattempted. Reaching one
						// tick reports it attempted only if isReset shows it was last reported
						// unattempted, so reticking after an untick reports once.
						if (optionClickedCount.equals(0)) {
							isReset = true;
							LandscapeTestModeActivity
									.updateUnAttemptedQuestionCount(true);
						} else if (optionClickedCount.equals(1) && isReset) {
							isReset = false;
							LandscapeTestModeActivity
									.updateUnAttemptedQuestionCount(false);
						}
						// Registers this adapter on the activity pager's tag and refreshes the
						// activity's list before the answer is saved.
						setCurrentContext();
						List<QuestionVO> selectedOptions = new ArrayList<QuestionVO>();
						Integer imgOptnCount = LTMQuestionRenderAdapter.this.questionVOList
								.get(position).getImageOptionsList().size();
						// With an image question, entry 0 is left out so only real option entries
						// are passed on; subList is a view of the same entries, not a copy.
						if (AMGUtils
								.checkForImage(LTMQuestionRenderAdapter.this.questionVOList
										.get(position))) {
							selectedOptions = LTMQuestionRenderAdapter.this.questionVOList
									.get(position).getImageOptionsList()
									.subList(1, imgOptnCount);
						} else
							selectedOptions = LTMQuestionRenderAdapter.this.questionVOList
									.get(position).getImageOptionsList();
						// The whole option list, with each entry's click flag, is passed along; no
						// filtering by ticked state happens here.
						AMGUtils.saveAnswer(LTMQuestionRenderAdapter.this.questionVO, selectedOptions, "TEST", LTMQuestionRenderAdapter.this.examId);
					}
				});
			}
			break;
		case SE_NUMERICAL:
			numericalQuestionHolder.kTopT.setText(questionVOList.get(position)
					.getKtop());
			numericalQuestionHolder.kBotT.setText(questionVOList.get(position)
					.getKbot());
			numericalQuestionHolder.answerET.removeTextChangedListener(numericalQuestionHolder.answerTW);
			if (questionVO.getAnswer() != null) {
				numericalQuestionHolder.answerET.setText(questionVO.getAnswer());
				if (questionVO.getAnswer().length() > 0)
					isReset = false;
			}
			// Same save-on-edit watcher as the image numerical row, for a layout without an image.
			numericalQuestionHolder.answerET.addTextChangedListener(numericalQuestionHolder.answerTW = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable et) {
					saveNumericalAnswerPrequisite(et);
				}
			});
			break;
		case SE_VIDEO:
			// The video panel is bound only when checkForImage finds a preview image in entry 0;
			// otherwise its views keep what they had.
			List<QuestionVO> iTempList = questionVOList.get(position)
					.getImageOptionsList();
			if (AMGUtils.checkForImage(questionVOList.get(position))) {
				// After at least one play, entry 0's file name is rewritten in place, so the
				// preview image changes once the video has been watched.
				if (!questionVO.getVideoplaycount().equals(0)) {
					iTempList.get(0).setBinfilename(
							iTempList.get(0).getBinfilename()
									.replace("anfang", "ende"));
				}
				videoQuestionHolder.questionI.setTag(position);

				// Three states by play count: 0 shows the all-attempts text, any count short of
				// VIDEO_MAX_PLAY_COUNT shows the remaining-attempts text built from the count, and
				// the maximum shows the attempts-over text. The texts are rendered from HTML.
				if (questionVO.getVideoplaycount().equals(0)) {
					videoQuestionHolder.questionI
							.setImageBitmap(AMGUtils
									.getAndPutQuestionImageInBitmapCache(
											iTempList.get(0).getBinfilename(),
											activity, true));
					videoQuestionHolder.remainingVideoViewT
							.setText(Html
									.fromHtml(AMGUtils
											.getAllVideoAttemptsRemainingText(DatabaseManager
													.getInstance()
													.getTranslatedInSelectedLanguage(
															"view.exam.allVideoAttemptsRemainingText"))));
				} else if (!questionVO.getVideoplaycount().equals(AMGConstants.VIDEO_MAX_PLAY_COUNT)) {
					videoQuestionHolder.questionI
							.setImageBitmap(AMGUtils
									.getAndPutQuestionImageInBitmapCache(
											iTempList.get(0).getBinfilename(),
											activity, true));
					videoQuestionHolder.remainingVideoViewT
							.setText(Html
									.fromHtml(AMGUtils
											.getRemainingVideoAttemptsRemainingText(
													DatabaseManager
															.getInstance()
															.getTranslatedInSelectedLanguage(
																	"view.exam.remainingVideoAttemptText"),
													questionVO
															.getVideoplaycount())));
				} else {
					videoQuestionHolder.questionI
							.setImageBitmap(AMGUtils
									.getAndPutQuestionImageInBitmapCache(
											iTempList.get(0).getBinfilename(),
											activity, false));

					videoQuestionHolder.remainingVideoViewT
							.setText(Html
									.fromHtml(AMGUtils
											.getNoVideoAttemptsRemainingText(DatabaseManager
													.getInstance()
													.getTranslatedInSelectedLanguage(
															"view.exam.videoAttemptOverText"))));
				}
				// At the play limit the play button is greyed and its listener cleared, and
				// tapping the image only opens a still preview. Below the limit, both the button
				// and the image start the video player.
				if (questionVO.getVideoplaycount().equals(AMGConstants.VIDEO_MAX_PLAY_COUNT)) {
					videoQuestionHolder.videoStartB
							.setTextColor(activity.getResources().getColor(
									R.color.video_question_play_button_disable_color));
					videoQuestionHolder.videoStartB.setOnClickListener(null);
					videoQuestionHolder.questionI
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Integer position = (Integer) v.getTag();
									Intent intent = new Intent(
											LTMQuestionRenderAdapter.this.activity,
											ShowImagePreviewActivity.class);
									intent.putExtra("EXAM_TYPE", "TEST");
									intent.putExtra(
											"IMAGE NAME",
											LTMQuestionRenderAdapter.this.questionVOList
													.get(position)
													.getImageOptionsList()
													.get(0).getBinfilename());
									LTMQuestionRenderAdapter.this.activity
											.startActivity(intent);

								}
							});

				} else {
					videoQuestionHolder.videoStartB
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									callShowVideoActivity();
								}
							});

					videoQuestionHolder.questionI
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									callShowVideoActivity();
								}
							});
				}
				// The show-options button carries the position in its tag. It stays hidden and
				// inert until the video has been played at least once.
				videoQuestionHolder.questionViewB.setTag(position);
				if (questionVO.getVideoplaycount().equals(0)) {
					videoQuestionHolder.questionViewB
							.setVisibility(View.INVISIBLE);
					videoQuestionHolder.questionViewB.setOnClickListener(null);
				} else {
					videoQuestionHolder.questionViewB.setVisibility(View.VISIBLE);
					videoQuestionHolder.questionViewB
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									// Below the play limit the user must confirm in a dialog
									// before options are revealed. At the limit they are revealed
									// directly, since no plays remain.
									if (!questionVO.getVideoplaycount().equals(
											AMGConstants.VIDEO_MAX_PLAY_COUNT)) {
										AlertDialog.Builder alertDialog = new AlertDialog.Builder(
												new ContextThemeWrapper(
														activity,
														android.R.style.Theme_Holo_Dialog));
										Resources resources = activity
												.getResources();
										alertDialog
												.setTitle(DatabaseManager
														.getInstance()
														.getTranslatedInSelectedLanguage(
																"view.exam.showOptionAlertTitle"));
										alertDialog
												.setMessage(DatabaseManager
														.getInstance()
														.getTranslatedInSelectedLanguage(
																"view.exam.showOptionAlertText"));
										alertDialog
												.setPositiveButton(
														resources.getString(R.string.view_app_prompt_yes),
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																// Confirming registers this adapter with the
																// activity, sets showvideooptions to 1 on the
																// question and stores that change by exam id and
																// view order.
																setCurrentContext();
																questionVO
																		.setShowvideooptions(1);
																DatabaseManager
																		.getInstance()
																		.updateShowVideoOptions(
																				questionVO
																						.getExamid(),
																				questionVO
																						.getVieworder());

															}
														});

										alertDialog
												.setNegativeButton(
														resources.getString(R.string.view_app_prompt_no),
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {
															}
														});

										alertDialog.show();
									} else {
										setCurrentContext();
										questionVO.setShowvideooptions(1);
										DatabaseManager
												.getInstance()
												.updateShowVideoOptions(
														questionVO.getExamid(),
														questionVO.getVieworder());
									}

								}
							});
				}
			}
			break;
		case SE_RANGE_NUMERICAL:
			// The range halves are reset for every range bind so a recycled row never compares
			// against another question's values.
			fromAnswer = "";
			toAnswer = "";
			rangeNumericalAnswerHolder.kTopT.setText(questionVOList.get(
					position).getKtop());
			rangeNumericalAnswerHolder.kBotT.setText(questionVOList.get(
					position).getKbot());
			rangeNumericalAnswerHolder.kMidT.setText(questionVOList.get(
					position).getKmid());
			rangeNumericalAnswerHolder.fromAnswerET.removeTextChangedListener(rangeNumericalAnswerHolder.fromAnswerTW);
			rangeNumericalAnswerHolder.toAnswerET.removeTextChangedListener(rangeNumericalAnswerHolder.toAnswerTW);
			// The stored range is split at its first hyphen: "3-7" gives from "3" and to "7", and
			// "10-" gives from "10" and an empty to. An answer without a hyphen leaves both fields
			// untouched.
			if (questionVO.getAnswer() != null && questionVO.getAnswer().contains("-")) {
				fromAnswer = questionVO.getAnswer().substring(0,
						questionVO.getAnswer().indexOf("-"));
				toAnswer = questionVO.getAnswer().substring(
						questionVO.getAnswer().indexOf("-") + 1);
				rangeNumericalAnswerHolder.fromAnswerET.setText(fromAnswer);
				rangeNumericalAnswerHolder.toAnswerET.setText(toAnswer);
				if (questionVO.getAnswer().length() > 0)
					isReset = false;
			}
			rangeNumericalAnswerHolder.fromAnswerET.addTextChangedListener(rangeNumericalAnswerHolder.fromAnswerTW = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable et) {
					// Saves only when the text differs from the last known value. The old to value
					// is passed along because saving rebuilds the full "from-to" string from both
					// halves.
					if (!LTMQuestionRenderAdapter.this.fromAnswer.equals(et
							.toString())) {
						saveRangeNumericalAnswerPrequisite(et, true,
								LTMQuestionRenderAdapter.this.fromAnswer,
								LTMQuestionRenderAdapter.this.toAnswer);
						LTMQuestionRenderAdapter.this.fromAnswer = et
								.toString();
					}
				}
			});

			rangeNumericalAnswerHolder.toAnswerET.addTextChangedListener(rangeNumericalAnswerHolder.toAnswerTW = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable et) {
					// Mirror of the from watcher: the old from value plus the new to text make the
					// saved answer.
					if (!LTMQuestionRenderAdapter.this.toAnswer.equals(et
							.toString())) {
						saveRangeNumericalAnswerPrequisite(et, false,
								LTMQuestionRenderAdapter.this.fromAnswer,
								LTMQuestionRenderAdapter.this.toAnswer);
						LTMQuestionRenderAdapter.this.toAnswer = et.toString();
					}
				}
			});

			break;
		case SE_RANGE_NUMERICAL_IMAGE:
			// Same range binding as the plain range row, with a question image loaded first.
			fromAnswer = "";
			toAnswer = "";
			rangeImageNumericalAnswerHolder.questionI
					.setImageBitmap(AMGUtils
							.getAndPutQuestionImageInBitmapCache(
									questionVOList.get(position)
											.getBinfilename(), activity, false));
			rangeImageNumericalAnswerHolder.kTopT.setText(questionVOList.get(
					position).getKtop());
			rangeImageNumericalAnswerHolder.kBotT.setText(questionVOList.get(
					position).getKbot());
			rangeImageNumericalAnswerHolder.kMidT.setText(questionVOList.get(
					position).getKmid());
			rangeImageNumericalAnswerHolder.fromAnswerET.removeTextChangedListener(rangeImageNumericalAnswerHolder.fromAnswerTW);
			rangeImageNumericalAnswerHolder.toAnswerET.removeTextChangedListener(rangeImageNumericalAnswerHolder.toAnswerTW);
			if (questionVO.getAnswer() != null && questionVO.getAnswer().contains("-")) {
				fromAnswer = questionVO.getAnswer().substring(0,
						questionVO.getAnswer().indexOf("-"));
				toAnswer = questionVO.getAnswer().substring(
						questionVO.getAnswer().indexOf("-") + 1);
				rangeImageNumericalAnswerHolder.fromAnswerET.setText(fromAnswer);
				rangeImageNumericalAnswerHolder.toAnswerET.setText(toAnswer);
				if (questionVO.getAnswer().length() > 0)
					isReset = false;
			}
			rangeImageNumericalAnswerHolder.fromAnswerET.addTextChangedListener(rangeImageNumericalAnswerHolder.fromAnswerTW = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable et) {
					if (!LTMQuestionRenderAdapter.this.fromAnswer.equals(et
							.toString())) {
						saveRangeNumericalAnswerPrequisite(et, true,
								LTMQuestionRenderAdapter.this.fromAnswer,
								LTMQuestionRenderAdapter.this.toAnswer);
						LTMQuestionRenderAdapter.this.fromAnswer = et
								.toString();
					}
				}
			});

			rangeImageNumericalAnswerHolder.toAnswerET.addTextChangedListener(rangeImageNumericalAnswerHolder.toAnswerTW = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable et) {
					if (!LTMQuestionRenderAdapter.this.toAnswer.equals(et
							.toString())) {
						saveRangeNumericalAnswerPrequisite(et, false,
								LTMQuestionRenderAdapter.this.fromAnswer,
								LTMQuestionRenderAdapter.this.toAnswer);
						LTMQuestionRenderAdapter.this.toAnswer = et.toString();
					}
				}
			});
			break;
		}
		return convertView;
	}

	/**
	 * Rebuilds the full answer from the edited half and the other stored half, updates the
	 * attempted state, saves the answer and stores it on questionVO.
	 */
	private void saveRangeNumericalAnswerPrequisite(Editable et,
			Boolean isFromAnswer, String fromAnswer, String toAnswer) {
		String answer = "";
		if (isFromAnswer) {
			answer = answer + et.toString() + "-" + toAnswer;
		} else {
			answer = answer + fromAnswer + "-" + et.toString();
		}
		// Length 2 means one side holds one character and the other is empty, as in "5-" after the
		// first keystroke, which marks the question attempted. Length 1 can only be "-", both
		// sides empty, which marks it unattempted. Longer strings such as "5-7" change nothing.
		if (answer.length() == 2 && isReset == true) {
			isReset = false;
			LandscapeTestModeActivity.updateUnAttemptedQuestionCount(false);
		} else if (answer.length() == 1 && isReset == false) {
			isReset = true;
			LandscapeTestModeActivity.updateUnAttemptedQuestionCount(true);
		}
		// A range with both sides empty is saved as an empty answer rather than a bare hyphen.
		if (answer.equals("-"))
			answer = "";
		AMGUtils.saveNumericalAnswer(answer, questionVO, "TEST", examId);
		questionVO.setAnswer(answer);
	}

	/**
	 * Starts ShowVideoActivity with the question's view order, exam id, the calling-activity code,
	 * the current play count and the video link.
	 */
	protected void callShowVideoActivity() {
		Intent intent = new Intent(activity, ShowVideoActivity.class);
		intent.putExtra("showvideovieworder", questionVO.getVieworder());
		intent.putExtra("showvideoexamid", questionVO.getExamid());
		intent.putExtra("showvideocallingactivity",
				AMGConstants.LTMActivityVideoActivityCode);
		intent.putExtra("currentvideoplaycount",
				questionVO.getVideoplaycount());
		intent.putExtra("VIDEO NAME", questionVO.getVideoLink());
		activity.startActivity(intent);

	}

	/**
	 * One character typed into an empty field reports the question attempted; clearing the field
	 * reports it unattempted. The text is saved on every change, including the empty string.
	 */
	private void saveNumericalAnswerPrequisite(Editable et) {
		String answer = et.toString();
		if (answer.length() == 1 && isReset == true) {
			isReset = false;
			LandscapeTestModeActivity.updateUnAttemptedQuestionCount(false);
		} else if (answer.length() == 0 && isReset == false) {
			isReset = true;
			LandscapeTestModeActivity.updateUnAttemptedQuestionCount(true);
		}
		AMGUtils.saveNumericalAnswer(answer,
				questionVO, "TEST", examId);
	}

	/**
	 * Puts a tag object holding this adapter on the activity's static pager, then asks the
	 * activity to refresh its list, so the activity can reach the adapter whose row changed.
	 */
	public void setCurrentContext() {
		TestModePagerTagObject testModePagerTagObject = new TestModePagerTagObject();
		testModePagerTagObject.setLtmQuestionRenderAdapter(this);
		LandscapeTestModeActivity.pager.setTag(testModePagerTagObject);
		LandscapeTestModeActivity.refreshList();
	}

	/**
	 * Matches the nine row kinds returned by getItemViewType and handled in getView.
	 */
	@Override
	public int getViewTypeCount() {
		return 9;
	}

	/**
	 * "Q", "TTOP" and "TBOT" map to text rows. "K" maps to a numeric row: image or plain depending
	 * on whether the entry has a file name, and single or range depending on whether kmid is
	 * empty. "VIDEO_OPTIONS" maps to the video panel only while canShowVideo is false for
	 * questionVO's showvideooptions; in every other case, that type included, the row is an option
	 * block.
	 */
	@Override
	public int getItemViewType(int position) {
		QuestionVO currentQuestionVO = questionVOList.get(position);
		return (currentQuestionVO.getEtyp().equals("Q") ? SE_QUESTION
				: (currentQuestionVO.getEtyp().equals("TTOP") ? SE_TTOP
						: (currentQuestionVO.getEtyp().equals("K") ? (questionVOList
								.get(position).getBinfilename().length() > 0 ? (currentQuestionVO
								.getKmid().equals("") ? SE_NUMERICAL_IMAGE : SE_RANGE_NUMERICAL_IMAGE)
								: (currentQuestionVO.getKmid().equals("") ? SE_NUMERICAL
										: SE_RANGE_NUMERICAL))
								: (currentQuestionVO.getEtyp().equals("TBOT") ? SE_TBOT
										: (currentQuestionVO.getEtyp().equals(
												"VIDEO_OPTIONS")
												&& !AMGUtils
														.canShowVideo(questionVO
																.getShowvideooptions()) ? SE_VIDEO
												: SE_OPTION)))));

	}

	/**
	 * Holds the views of an image numeric row plus the watcher attached on the last bind, so the
	 * next bind can remove it before attaching its own.
	 */
	static class ImageNumericalQuestionHolder {
		ImageView questionI;
		TextView kTopT;
		TextView kBotT;
		EditText answerET;
		TextWatcher answerTW;
	}

	static class NumericalQuestionHolder {
		TextView kTopT;
		TextView kBotT;
		EditText answerET;
		TextWatcher answerTW;
	}

	/**
	 * Holds the video panel's preview image, play and show-options buttons, and the attempts text.
	 */
	static class VideoQuestionHolder {
		ImageView questionI;
		Button videoStartB;
		Button questionViewB;
		TextView remainingVideoViewT;
	}

	/**
	 * Holds the views of a range row, with the text between the two fields in kMidT, plus the
	 * watcher of each field from the last bind.
	 */
	static class RangeNumericalAnswerHolder {
		TextView kTopT;
		EditText fromAnswerET;
		TextView kMidT;
		TextView kBotT;
		EditText toAnswerET;
		TextWatcher fromAnswerTW, toAnswerTW;
	}

	/**
	 * Same as the range holder, with the question image added.
	 */
	static class RangeImageNumericalAnswerHolder {
		ImageView questionI;
		TextView kTopT;
		EditText fromAnswerET;
		TextView kMidT;
		TextView kBotT;
		EditText toAnswerET;
		TextWatcher fromAnswerTW, toAnswerTW;
	}
}
