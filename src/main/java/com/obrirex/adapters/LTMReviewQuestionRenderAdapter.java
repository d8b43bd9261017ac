/*
 * Builds the rows of a landscape review screen for one exam question, where each entry of the
 * question list becomes a caption row, a numerical answer row or a row of options. getItemViewType
 * sorts each entry by its etyp, binfilename and kmid into a row kind, and getView inflates or
 * recycles the matching layout, caches its views in a holder, then fills it. Captions, labels and
 * pictures come from the list entries, while the given answer, correct answer, video data and play
 * count all come from the single questionVO passed to the constructor. Correctness shows as a
 * green or red border on the correct-answer box of numerical rows, and as a marker icon beside
 * each option, picked from a combination code that AMGUtils works out. Option rows are rebuilt in
 * code on every bind, with tablet or phone drawables and margins chosen by a resource flag.
 */
package com.obrirex.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.activity.LandscapeTestModeReviewActivity;
import com.obrirex.activity.ShowImagePreviewActivity;
import com.obrirex.activity.ShowVideoActivity;
import com.obrirex.util.AMGConstants;
import com.obrirex.util.AMGUtils;
import com.obrirex.util.CustomScaleImageView;
import com.obrirex.vo.QuestionVO;

import java.util.List;

/**
 * Review-mode adapter on top of the shared landscape base class, which holds questionVOList,
 * activity, questionVO and the exam id used throughout getView.
 */
public class LTMReviewQuestionRenderAdapter extends LTMBaseQuestionRenderAdpater {

    /**
     * Margins for each per-option row container; a new instance is made for every option, so the
     * first row can get a smaller top margin than the rest.
     */
    private LinearLayout.LayoutParams imageOptionLinearLayoutLP;
    /**
     * Margins for the correctness marker icon; one instance is built per bind and reused by every
     * option row in that bind.
     */
    private LinearLayout.LayoutParams correctOptionImageLP;
    /**
     * Margins for the selected or unselected icon, likewise built once per bind and shared by all
     * option rows of that bind.
     */
    private LinearLayout.LayoutParams optionImageLP;
    /**
     * Margins for an option's caption or picture; rebuilt for each option because text and picture
     * options use different top margins.
     */
    private LinearLayout.LayoutParams optionLP;

    /**
     * Takes the list first, but passes the arguments to the base constructor in the order
     * activity, questionVO, list, examId.
     */
    public LTMReviewQuestionRenderAdapter(List<QuestionVO> questionVOList,
                                          Activity activity,
                                          QuestionVO questionVO,
                                          Integer examId) {
        super(activity, questionVO, questionVOList, examId);
    }

    @Override
    public int getCount() {
        // One row per list entry, caption and label entries included, so positions in getView and
        // getItemViewType index questionVOList directly.
        return questionVOList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item object; row data is read straight from questionVOList by position
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        // Only the holder matching this row's type is ever assigned; the others stay null and are
        // never touched in the bind pass.
        QuestionHolder questionHolder = null;
        TTopHolder tTopHolder = null;
        TBotHolder tBotHolder = null;
        ImageOptionsHolder imageOptionsHolder = null;
        NumericalAnswerHolder numericalAnswerHolder = null;
        ImageNumericalAnswerHolder imageNumericalAnswerHolder = null;
        RangeNumericalAnswerHolder rangeNumericalAnswerHolder = null;
        RangeImageNumericalAnswerHolder rangeImageNumericalAnswerHolder = null;

        // Worked out once and used by all three switches, so the layout inflated, the holder
        // recovered and the fields bound always agree.
        int currentItem = getItemViewType(position);

        // A fresh row inflates the layout for its type, looks up its child views once and stores
        // them as the tag, so later recycles skip findViewById.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            switch (currentItem) {
                case SE_QUESTION:
                    // Inflated without a parent; the caption row keeps only its question text
                    // view.
                    convertView = inflater.inflate(R.layout.ltm_screen_question_row, null);
                    questionHolder = new QuestionHolder();
                    questionHolder.questionT = (TextView) convertView.findViewById(R.id.ltm_question);
                    convertView.setTag(questionHolder);
                    break;
                case SE_TTOP:
                    convertView = inflater.inflate(R.layout.ltm_screen_ttop_row, null);
                    tTopHolder = new TTopHolder();
                    tTopHolder.topT = (TextView) convertView.findViewById(R.id.ltm_top_text);
                    convertView.setTag(tTopHolder);
                    break;
                case SE_TBOT:
                    convertView = inflater.inflate(R.layout.ltm_screen_tbot_row, null);
                    tBotHolder = new TBotHolder();
                    tBotHolder.bottomT = (TextView) convertView.findViewById(R.id.ltm_bot_text);
                    convertView.setTag(tBotHolder);
                    break;
                case SE_OPTION:
                    // Option rows hold the question picture and an empty container that the bind
                    // pass fills with one child layout per option.
                    convertView = inflater.inflate(R.layout.ltm_screen_image_options_row, null);
                    imageOptionsHolder = new ImageOptionsHolder();
                    imageOptionsHolder.questionI = (ImageView) convertView.findViewById(R.id.ltm_question_image);
                    imageOptionsHolder.imageOptionsLL = (LinearLayout) convertView.findViewById(R.id.ltm_options_linear_layout);
                    convertView.setTag(imageOptionsHolder);
                    break;
                case SE_NUMERICAL:
                    // Single numerical rows keep the two label texts around the answer plus the
                    // user's answer box and the correct-answer box.
                    convertView = inflater.inflate(R.layout.ltm_screen_review_numerical_question_row, null);
                    numericalAnswerHolder = new NumericalAnswerHolder();
                    numericalAnswerHolder.kTopT = (TextView) convertView.findViewById(R.id.ltm_review_ktop_text);
                    numericalAnswerHolder.kBotT = (TextView) convertView.findViewById(R.id.ltm_review_kbot_text);
                    numericalAnswerHolder.answerET = (EditText) convertView.findViewById(R.id.ltm_review_numerical_question_answer_edit_text);
                    numericalAnswerHolder.correctAnswerET = (EditText) convertView.findViewById(R.id.ltm_review_numerical_question_correct_answer_edit_text);
                    convertView.setTag(numericalAnswerHolder);
                    break;
                case SE_RANGE_NUMERICAL:
                    // Range rows add a middle label and separate from and to answer boxes.
                    convertView = inflater.inflate(R.layout.ltm_screen_review_range_numerical_question_row, null);
                    rangeNumericalAnswerHolder = new RangeNumericalAnswerHolder();
                    rangeNumericalAnswerHolder.kTopT = (TextView) convertView.findViewById(R.id.ltm_review_range_numerical_question_ktop_text);
                    rangeNumericalAnswerHolder.fromAnswerET = (EditText) convertView.findViewById(R.id.ltm_review_range_numerical_question_from_answer_edit_text);
                    rangeNumericalAnswerHolder.kBotT = (TextView) convertView.findViewById(R.id.ltm_review_range_numerical_question_kbot_text);
                    rangeNumericalAnswerHolder.kMidT = (TextView) convertView.findViewById(R.id.ltm_review_range_numerical_question_kmid_text);
                    rangeNumericalAnswerHolder.toAnswerET = (EditText) convertView.findViewById(R.id.ltm_review_range_numerical_question_to_answer_edit_text);
                    rangeNumericalAnswerHolder.correctAnswerET = (EditText) convertView.findViewById(R.id.ltm_review_range_numerical_question_correct_answer_edit_text);
                    convertView.setTag(rangeNumericalAnswerHolder);
                    break;
                case SE_NUMERICAL_IMAGE:
                    convertView = inflater.inflate(R.layout.ltm_screen_review_image_numerical_question_row, null);
                    imageNumericalAnswerHolder = new ImageNumericalAnswerHolder();
                    imageNumericalAnswerHolder.questionI = (ImageView) convertView.findViewById(R.id.ltm_review_question_image);
                    imageNumericalAnswerHolder.kTopT = (TextView) convertView.findViewById(R.id.ltm_review_image_ktop_text);
                    imageNumericalAnswerHolder.kBotT = (TextView) convertView.findViewById(R.id.ltm_review_image_kbot_text);
                    imageNumericalAnswerHolder.answerET = (EditText) convertView.findViewById(R.id.ltm_review_image_numerical_question_answer_edit_text);
                    imageNumericalAnswerHolder.correctAnswerET = (EditText) convertView.findViewById(R.id.ltm_review_image_numerical_question_correct_answer_edit_text);
                    convertView.setTag(imageNumericalAnswerHolder);
                    break;
                case SE_RANGE_NUMERICAL_IMAGE:
                    convertView = inflater.inflate(R.layout.ltm_screen_review_range_image_numerical_question_row, null);
                    rangeImageNumericalAnswerHolder = new RangeImageNumericalAnswerHolder();
                    rangeImageNumericalAnswerHolder.questionI = (ImageView) convertView.findViewById(R.id.ltm_question_image);
                    rangeImageNumericalAnswerHolder.kTopT = (TextView) convertView.findViewById(R.id.ltm_review_range_image_ktop_text);
                    rangeImageNumericalAnswerHolder.fromAnswerET = (EditText) convertView.findViewById(R.id.ltm_review_range_image_numerical_question_from_answer_edit_text);
                    rangeImageNumericalAnswerHolder.kBotT = (TextView) convertView.findViewById(R.id.ltm_review_range_image_kbot_text);
                    rangeImageNumericalAnswerHolder.kMidT = (TextView) convertView.findViewById(R.id.ltm_review_range_image_kmid_text);
                    rangeImageNumericalAnswerHolder.toAnswerET = (EditText) convertView.findViewById(R.id.ltm_review_range_image_numerical_question_to_answer_edit_text);
                    rangeImageNumericalAnswerHolder.correctAnswerET = (EditText) convertView.findViewById(R.id.ltm_review_range_image_numerical_question_correct_answer_edit_text);
                    convertView.setTag(rangeImageNumericalAnswerHolder);
                    break;
                default:
                    break;
            }
        } else {
            // A recycled row reuses the holder stored as its tag by the first pass.
            switch (currentItem) {
                case SE_QUESTION:
                    questionHolder = (QuestionHolder) convertView.getTag();
                    break;
                case SE_TTOP:
                    tTopHolder = (TTopHolder) convertView.getTag();
                    break;
                case SE_TBOT:
                    tBotHolder = (TBotHolder) convertView.getTag();
                    break;
                case SE_OPTION:
                    imageOptionsHolder = (ImageOptionsHolder) convertView.getTag();
                    break;
                case SE_NUMERICAL:
                    numericalAnswerHolder = (NumericalAnswerHolder) convertView.getTag();
                    break;
                case SE_RANGE_NUMERICAL:
                    rangeNumericalAnswerHolder = (RangeNumericalAnswerHolder) convertView.getTag();
                    break;
                case SE_RANGE_NUMERICAL_IMAGE:
                    rangeImageNumericalAnswerHolder = (RangeImageNumericalAnswerHolder) convertView.getTag();
                    break;
                case SE_NUMERICAL_IMAGE:
                    imageNumericalAnswerHolder = (ImageNumericalAnswerHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }

        // Fills the holder; caption, label and picture fields come from the list entry at this
        // position, answer fields from questionVO.
        switch (currentItem) {
            case SE_QUESTION:
                questionHolder.questionT.setText(questionVOList.get(position).getCaption());
                break;
            case SE_TTOP:
                tTopHolder.topT.setText(questionVOList.get(position).getCaption());
                break;
            case SE_TBOT:
                tBotHolder.bottomT.setText(questionVOList.get(position).getCaption());
                break;
            case SE_RANGE_NUMERICAL:
                // The correct answer is shown in every case; its border alone signals whether the
                // given answer matched.
                rangeNumericalAnswerHolder.correctAnswerET.setText(questionVO.getCorrectanswer());
                rangeNumericalAnswerHolder.kTopT.setText(questionVOList.get(position).getKtop());
                rangeNumericalAnswerHolder.kBotT.setText(questionVOList.get(position).getKbot());
                rangeNumericalAnswerHolder.kMidT.setText(questionVOList.get(position).getKmid());

                // With no answer the user boxes are left as they are and the correct-answer border
                // turns red, so an unanswered question reads as wrong.
                if (questionVO.getAnswer() != null) {
                    // Correctness here is decided by AMGUtils.isCorrectNumericalAnswer rather than
                    // by plain string equality.
                    if (AMGUtils.isCorrectNumericalAnswer(questionVO.getAnswer(), questionVO.getCorrectanswer())) {
                        rangeNumericalAnswerHolder.correctAnswerET.setBackgroundResource(R.drawable.numerical_answer_et_green_border);
                    } else {
                        rangeNumericalAnswerHolder.correctAnswerET.setBackgroundResource(R.drawable.numerical_answer_et_red_border);
                    }
                    // The stored range answer is split at its first hyphen, so "3-7" puts "3" in
                    // the from box and "7" in the to box. A hyphen must be present; without one
                    // indexOf gives -1 and substring(0, -1) throws.
                    rangeNumericalAnswerHolder.fromAnswerET.setText(questionVO.getAnswer().substring(0, questionVO.getAnswer().indexOf("-")));
                    rangeNumericalAnswerHolder.toAnswerET.setText(questionVO.getAnswer().substring(questionVO.getAnswer().indexOf("-") + 1));
                } else {
                    rangeNumericalAnswerHolder.correctAnswerET.setBackgroundResource(R.drawable.numerical_answer_et_red_border);
                }
                break;
            case SE_RANGE_NUMERICAL_IMAGE:
                // The question picture is loaded by the entry's binfilename through the shared
                // bitmap cache, with the flag set to FALSE.
                rangeImageNumericalAnswerHolder.questionI.setImageBitmap(AMGUtils.getAndPutQuestionImageInBitmapCache(questionVOList.get(position).getBinfilename(), activity, Boolean.FALSE));
                rangeImageNumericalAnswerHolder.correctAnswerET.setText(questionVO.getCorrectanswer());
                rangeImageNumericalAnswerHolder.kTopT.setText(questionVOList.get(position).getKtop());
                rangeImageNumericalAnswerHolder.kBotT.setText(questionVOList.get(position).getKbot());
                rangeImageNumericalAnswerHolder.kMidT.setText(questionVOList.get(position).getKmid());

                if (questionVO.getAnswer() != null) {
                    // In this branch the border follows an exact String.equals match between
                    // answer and correct answer.
                    if (questionVO.getAnswer().equals(questionVO.getCorrectanswer())) {
                        rangeImageNumericalAnswerHolder.correctAnswerET.setBackgroundResource(R.drawable.numerical_answer_et_green_border);
                    } else {
                        rangeImageNumericalAnswerHolder.correctAnswerET.setBackgroundResource(R.drawable.numerical_answer_et_red_border);
                    }
                    // Same first-hyphen split as the plain range row: "12-15" fills the boxes with
                    // "12" and "15".
                    rangeImageNumericalAnswerHolder.fromAnswerET.setText(questionVO.getAnswer().substring(0, questionVO.getAnswer().indexOf("-")));
                    rangeImageNumericalAnswerHolder.toAnswerET.setText(questionVO.getAnswer().substring(questionVO.getAnswer().indexOf("-") + 1));
                } else {
                    rangeImageNumericalAnswerHolder.correctAnswerET.setBackgroundResource(R.drawable.numerical_answer_et_red_border);
                }
                break;
            case SE_NUMERICAL:
                numericalAnswerHolder.correctAnswerET.setText(questionVO.getCorrectanswer());
                numericalAnswerHolder.kTopT.setText(questionVOList.get(position).getKtop());
                numericalAnswerHolder.kBotT.setText(questionVOList.get(position).getKbot());

                // Same border rule as the range row: green only when isCorrectNumericalAnswer
                // accepts the answer, red when it rejects it or when there is none.
                if (questionVO.getAnswer() != null) {
                    if (AMGUtils.isCorrectNumericalAnswer(questionVO.getAnswer(), questionVO.getCorrectanswer())) {
                        numericalAnswerHolder.correctAnswerET.setBackgroundResource(R.drawable.numerical_answer_et_green_border);
                    } else {
                        numericalAnswerHolder.correctAnswerET.setBackgroundResource(R.drawable.numerical_answer_et_red_border);
                    }
                    // The whole answer string goes into one box; unanswered rows leave the box
                    // untouched.
                    numericalAnswerHolder.answerET.setText(questionVO.getAnswer());
                } else {
                    numericalAnswerHolder.correctAnswerET.setBackgroundResource(R.drawable.numerical_answer_et_red_border);
                }
                break;
            case SE_NUMERICAL_IMAGE:
                // Picture first, then the labels and the correct answer, from the list entry and
                // questionVO respectively.
                imageNumericalAnswerHolder.questionI.setImageBitmap(AMGUtils.getAndPutQuestionImageInBitmapCache(questionVOList.get(position).getBinfilename(), activity, Boolean.FALSE));
                imageNumericalAnswerHolder.kTopT.setText(questionVOList.get(position).getKtop());
                imageNumericalAnswerHolder.kBotT.setText(questionVOList.get(position).getKbot());
                imageNumericalAnswerHolder.correctAnswerET.setText(questionVO.getCorrectanswer());
                if (questionVO.getAnswer() != null) {
                    // Correctness again uses exact string equality here, not the numerical check.
                    if (questionVO.getAnswer().equals(questionVO.getCorrectanswer())) {
                        imageNumericalAnswerHolder.correctAnswerET.setBackgroundResource(R.drawable.numerical_answer_et_green_border);
                    } else {
                        imageNumericalAnswerHolder.correctAnswerET.setBackgroundResource(R.drawable.numerical_answer_et_red_border);
                    }
                    imageNumericalAnswerHolder.answerET.setText(questionVO.getAnswer());
                } else {
                    imageNumericalAnswerHolder.correctAnswerET.setBackgroundResource(R.drawable.numerical_answer_et_red_border);
                }
                break;
            case SE_OPTION:
                // A recycled row still holds the option views of its last bind, so they are
                // removed before new ones are added.
                imageOptionsHolder.imageOptionsLL.removeAllViews();
                // Index into the entry's image option list; it starts past index 0 when that entry
                // is used as the question picture.
                int imageOptionCount = 0;
                List<QuestionVO> imageOptionVOList = questionVOList.get(position).getImageOptionsList();

                // When AMGUtils.checkForImage accepts the entry, element 0 of its option list is
                // the question picture or video still, so the option loop below starts at 1.
                if (AMGUtils.checkForImage(questionVOList.get(position))) {
                    imageOptionCount = 1;
                    // For video questions that have been played at least once, the still's file
                    // name has "anfang" replaced by "ende". The change is written into the list
                    // entry, and String.replace finds nothing more to swap on later binds.
                    if (questionVOList.get(position).getEtyp().equals("VIDEO_OPTIONS") && !questionVO.getVideoplaycount().equals(0)) {
                        imageOptionVOList.get(0).setBinfilename(imageOptionVOList.get(0).getBinfilename().replace("anfang", "ende"));
                    }
                    // Video stills are fetched from the cache with the flag TRUE, other question
                    // pictures with FALSE.
                    if (questionVOList.get(position).getEtyp().equals("VIDEO_OPTIONS")) {
                        imageOptionsHolder.questionI.setImageBitmap(AMGUtils.getAndPutQuestionImageInBitmapCache(imageOptionVOList.get(0).getBinfilename(), activity, Boolean.TRUE));
                    } else {
                        imageOptionsHolder.questionI.setImageBitmap(AMGUtils.getAndPutQuestionImageInBitmapCache(imageOptionVOList.get(0).getBinfilename(), activity, Boolean.FALSE));
                    }
                    // The position is stored on the view because the listener object outlives this
                    // call and the view may be rebound to another row.
                    imageOptionsHolder.questionI.setTag(position);

                    // Image questions open a full-screen preview of the element 0 picture, found
                    // again through the position tag when tapped.
                    if (questionVOList.get(position).getEtyp().equals("IMAGE_OPTIONS")) {
                        imageOptionsHolder.questionI.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Integer position = (Integer) view.getTag();
                                Intent imageDisplayIntent = new Intent(activity, ShowImagePreviewActivity.class);
                                imageDisplayIntent.putExtra("EXAM_TYPE", "TEST");
                                imageDisplayIntent.putExtra("IMAGE NAME", questionVOList.get(position).getImageOptionsList().get(0).getBinfilename());
                                activity.startActivity(imageDisplayIntent);
                            }
                        });
                    } else {
                        // Every other etyp here starts the video player with questionVO's view
                        // order, video link, the exam id held statically by the review activity,
                        // and a code identifying this screen as the caller.
                        imageOptionsHolder.questionI.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent videoPlayerIntent = new Intent(activity, ShowVideoActivity.class);
                                videoPlayerIntent.putExtra("showvideovieworder", questionVO.getVieworder());
                                videoPlayerIntent.putExtra("showvideocallingactivity", AMGConstants.LTMReviewActivityVideoActivityCode);
                                videoPlayerIntent.putExtra("showvideoexamid", LandscapeTestModeReviewActivity.examId);
                                videoPlayerIntent.putExtra("VIDEO NAME", questionVO.getVideoLink());
                                activity.startActivity(videoPlayerIntent);
                            }
                        });
                    }
                }

                // Read once per bind; picks tablet or phone drawables and an 8dp or 5dp top margin
                // for both icon columns.
                boolean isTablet = activity.getResources().getBoolean(R.bool.isTablet);
                // Marker icons get only a top margin, so they sit flush left in each option row.
                correctOptionImageLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (isTablet) {
                    correctOptionImageLP.setMargins(0, AMGUtils.convertDpToPixel(8, activity.getApplicationContext()), 0, 0);
                } else {
                    correctOptionImageLP.setMargins(0, AMGUtils.convertDpToPixel(5, activity.getApplicationContext()), 0, 0);
                }

                // The selection icon sits 5dp right of the marker, with the same top margin as the
                // marker.
                optionImageLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (isTablet) {
                    optionImageLP.setMargins(AMGUtils.convertDpToPixel(5, activity.getApplicationContext()), AMGUtils.convertDpToPixel(8, activity.getApplicationContext()), 0, 0);
                } else {
                    optionImageLP.setMargins(AMGUtils.convertDpToPixel(5, activity.getApplicationContext()), AMGUtils.convertDpToPixel(5, activity.getApplicationContext()), 0, 0);
                }

                // True only for the first loop pass, which starts at 0 or 1; so (count 0 or 1) and
                // firstOption means exactly the first option drawn.
                boolean firstOption = true;
                for (; imageOptionCount < imageOptionVOList.size(); imageOptionCount++) {

                    // The first drawn option gets a 2dp top margin and each later one 10dp, which
                    // spaces the rows apart without a gap above the first.
                    if ((imageOptionCount == 0 || imageOptionCount == 1) && firstOption) {
                        imageOptionLinearLayoutLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        imageOptionLinearLayoutLP.setMargins(AMGUtils.convertDpToPixel(2, activity.getApplicationContext()), AMGUtils.convertDpToPixel(2, activity.getApplicationContext()), 0, 0);
                        firstOption = false;
                    } else {
                        imageOptionLinearLayoutLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        imageOptionLinearLayoutLP.setMargins(AMGUtils.convertDpToPixel(2, activity.getApplicationContext()), AMGUtils.convertDpToPixel(10, activity.getApplicationContext()), 0, 0);
                    }

                    // Each option becomes its own horizontal row of marker, selection icon and
                    // caption or picture, added to the holder's container.
                    LinearLayout imageOptionLL = new LinearLayout(activity);
                    imageOptionLL.setLayoutParams(imageOptionLinearLayoutLP);
                    imageOptionsHolder.imageOptionsLL.addView(imageOptionLL);

                    ImageView correctOptionImage = new ImageView(activity);
                    correctOptionImage.setLayoutParams(correctOptionImageLP);
                    // -1 stays the value only if getOptionCombination returns it, in which case
                    // the switch sets no marker image.
                    Integer optionReviewCombination = -1;
                    if (questionVO.getAnswer() != null) {
                        optionReviewCombination = AMGUtils.getOptionCombination(questionVO, questionVOList.get(position).getImageOptionsList().get(imageOptionCount));
                    } else {
                        // With no answer yet, a default answer built from the correct answer is
                        // written into questionVO before computing the code. Because this mutates
                        // questionVO, later options, later binds and the numerical branches all
                        // see a non-null answer afterwards.
                        questionVO.setAnswer(AMGUtils.getDefaultAnswer(questionVO.getCorrectanswer()));
                        optionReviewCombination = AMGUtils.getOptionCombination(questionVO, questionVOList.get(position).getImageOptionsList().get(imageOptionCount));
                    }

                    // 0: checked green, 1: checked red, 2: unchecked red, 3: unchecked green
                    switch (optionReviewCombination) {
                        case 0:
                            if (isTablet) {
                                correctOptionImage.setImageResource(R.drawable.checked_green_tablet);
                            } else {
                                correctOptionImage.setImageResource(R.drawable.checked_green);
                            }
                            break;
                        case 1:
                            if (isTablet) {
                                correctOptionImage.setImageResource(R.drawable.checked_red_tablet);
                            } else {
                                correctOptionImage.setImageResource(R.drawable.checked_red);
                            }
                            break;
                        case 2:
                            if (isTablet) {
                                correctOptionImage.setImageResource(R.drawable.unchecked_red_tablet);
                            } else {
                                correctOptionImage.setImageResource(R.drawable.unchecked_red);
                            }
                            break;
                        case 3:
                            if (isTablet) {
                                correctOptionImage.setImageResource(R.drawable.unchecked_green_tablet);
                            } else {
                                correctOptionImage.setImageResource(R.drawable.unchecked_green);
                            }
                            break;
                        default:
                            break;
                    }
                    // The marker goes in first, so it is always the leftmost child of the option
                    // row.
                    imageOptionLL.addView(correctOptionImage);

                    ImageView optionImage = new ImageView(activity);
                    optionImage.setLayoutParams(optionImageLP);

                    // The second icon follows the option's click-handler flag: a checked box when
                    // it is true, an unchecked box otherwise.
                    if (imageOptionVOList.get(imageOptionCount).getOptionClickHandler()) {
                        if (isTablet) {
                            optionImage.setImageResource(R.drawable.checked_tablet);
                        } else {
                            optionImage.setImageResource(R.drawable.checked);
                        }
                    } else {
                        if (isTablet) {
                            optionImage.setImageResource(R.drawable.unchecked_tablet);
                        } else {
                            optionImage.setImageResource(R.drawable.unchecked);
                        }
                    }

                    imageOptionLL.addView(optionImage);

                    // An option with an empty binfilename is shown as its caption text; any other
                    // value is loaded as a picture from the assets.
                    if (imageOptionVOList.get(imageOptionCount).getBinfilename().equals("")) {
                        optionLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Text options get 10dp side margins and no top margin, so the text lines
                        // up with the icons.
                        optionLP.setMargins(AMGUtils.convertDpToPixel(10, activity.getApplicationContext()), 0, AMGUtils.convertDpToPixel(10, activity.getApplicationContext()), 0);

                        View translateView = activity.getLayoutInflater().inflate(R.layout.ltm_option_text_view, null);
                        TextView optionTranslationTV = (TextView) translateView.findViewById(R.id.ltm_option_text);
                        optionTranslationTV.setLayoutParams(optionLP);
                        optionTranslationTV.setText(imageOptionVOList.get(imageOptionCount).getCaption());
                        imageOptionLL.addView(optionTranslationTV);
                    } else {
                        optionLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        optionLP.setMargins(AMGUtils.convertDpToPixel(10, activity.getApplicationContext()), AMGUtils.convertDpToPixel(5, activity.getApplicationContext()), AMGUtils.convertDpToPixel(10, activity.getApplicationContext()), 0);

                        // Picture options use CustomScaleImageView with a transparent background
                        // and an extra 5dp top margin.
                        ImageView optionTranslationIV = new CustomScaleImageView(activity);
                        optionTranslationIV.setLayoutParams(optionLP);
                        optionTranslationIV.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                        optionTranslationIV.setImageBitmap(AMGUtils.getOptionImageFromAssets(imageOptionVOList.get(imageOptionCount).getBinfilename(), activity));
                        imageOptionLL.addView(optionTranslationIV);
                    }

                    // Each option row is tagged with a key built from the list position and the
                    // option index by AMGUtils.getLandscapeOptionLayoutTag.
                    imageOptionLL.setTag(AMGUtils.getLandscapeOptionLayoutTag(position, imageOptionCount));
                }
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Tells the list how many row layouts to keep in its recycle pools: one more than the
     * highest type that getItemViewType returns (8).
     */
    @Override
    public int getViewTypeCount() {
        return 9;
    }

    // 0: question, 1: top text, 2: image numerical, 3: bottom text, 4: options,
    // 5: numerical, 7: range numerical, 8: range image numerical
    @Override
    public int getItemViewType(int position) {
        QuestionVO questionVO = questionVOList.get(position);
        // Checks are made in order on the entry's etyp; any value other than Q, TTOP, K or TBOT
        // falls through to the option row type.
        if (questionVO.getEtyp().equals("Q")) {
            return SE_QUESTION;
        } else if (questionVO.getEtyp().equals("TTOP")) {
            return SE_TTOP;
        } else if (questionVO.getEtyp().equals("K")) {
            // A K entry with a non-empty binfilename gets a picture variant; then an empty kmid
            // means a single answer and any other kmid a range, so etyp K, binfilename empty and
            // kmid non-empty gives SE_RANGE_NUMERICAL.
            if (questionVOList.get(position).getBinfilename().length() > 0) {
                if (questionVO.getKmid().equals("")) {
                    return SE_NUMERICAL_IMAGE;
                } else {
                    return SE_RANGE_NUMERICAL_IMAGE;
                }
            } else {
                if (questionVO.getKmid().equals("")) {
                    return SE_NUMERICAL;
                } else {
                    return SE_RANGE_NUMERICAL;
                }
            }
        } else if (questionVO.getEtyp().equals("TBOT")) {
            return SE_TBOT;
        } else {
            return SE_OPTION;
        }
    }

    /**
     * Cached views for a numerical row that also shows a question picture.
     */
    static class ImageNumericalAnswerHolder {
        ImageView questionI;
        TextView kTopT;
        TextView kBotT;
        EditText answerET;
        EditText correctAnswerET;
    }

    /**
     * Cached views for a single numerical answer row without a picture.
     */
    static class NumericalAnswerHolder {
        TextView kTopT;
        TextView kBotT;
        EditText answerET;
        EditText correctAnswerET;
    }

    /**
     * Cached views for a range answer row with a question picture; the from and to boxes are
     * filled from the hyphen-split answer.
     */
    static class RangeImageNumericalAnswerHolder {
        ImageView questionI;
        TextView kTopT;
        EditText fromAnswerET;
        TextView kBotT;
        EditText correctAnswerET;
        TextView kMidT;
        EditText toAnswerET;
    }

    /**
     * Cached views for a range answer row without a picture.
     */
    static class RangeNumericalAnswerHolder {
        TextView kTopT;
        EditText fromAnswerET;
        TextView kBotT;
        TextView kMidT;
        EditText toAnswerET;
        EditText correctAnswerET;
    }
}
