/*
 * Runs one test exam in landscape, one question per ViewPager page, and keeps a header in step
 * with the selected page: counter, class, false points, mark state and remaining count. onCreate
 * picks the start question, fills the header, sets the pager adapter and wires the controls. Each
 * page change reloads the question from DatabaseManager and saves it as the resume point. Static
 * methods reach the live screen through the static instance reference, so they need onCreate to
 * have run first. Tap counts on two header areas open a password dialog, and a navigator dialog
 * jumps between questions grouped by class.
 */
package com.obrirex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.adapters.LTMQuestionRenderAdapter;
import com.obrirex.adapters.LandscapeTestModePagerAdapter;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.util.AMGConstants;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.LandscapeQuestionNavigatorVO;
import com.obrirex.vo.QuestionVO;
import com.obrirex.vo.TestModePagerTagObject;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

public class LandscapeTestModeActivity extends Activity {

    /**
     * Counts taps on the question counter. When it reaches LEFT_TAP_MAX_COUNT the password dialog
     * opens in correct-all mode. It is reset on each page change until that mode is unlocked, and
     * also whenever the dialog opens.
     */
    private static Integer leftTapCount = 0;
    /**
     * Same scheme for taps on the correct-answer/false-point area. At RIGHT_TAP_MAX_COUNT it opens
     * the dialog in show-answer mode instead.
     */
    private static Integer rightTapCount = 0;
    /**
     * Public and static so the static helpers here and other classes can page or refresh it. Its
     * position is zero-based, one less than the question's view order.
     */
    public static ViewPager pager;
    private static Integer examId;
    private static Integer questionCount;
    /**
     * Holds the most recently created instance. The static methods use it for resources, views and
     * navigation, so they only work after onCreate has stored it.
     */
    private static LandscapeTestModeActivity landscapeTestModeActivity;
    /**
     * Number of questions still without an answer. It drives the remaining-questions text and the
     * all-attempted tick, and updateUnAttemptedQuestionCount moves it by one as answers are set or
     * cleared.
     */
    private static Integer unAttemptedQuestionCount;
    private static EditText correctAllAnswersPasswordET;
    private static Button correctAllAnswersOkB;
    /**
     * Question on the current page. It is replaced on every page change and read by the mark
     * button, processMarkFlag and the answer reveal in the password dialog.
     */
    private static QuestionVO questionVO;
    /**
     * Set once the password dialog has ticked all answers correct on this screen. It blocks a
     * second run and stops the left tap count from being reset on page changes.
     */
    private static Boolean isAllAnswersCorrected;
    /**
     * Set once the correct answer has been revealed. From then on each page change writes the new
     * question's correct answer into correctAnswerT instead of resetting the right tap count.
     */
    private static Boolean isAnswerViewed;
    private static TextView remainingQuestionsT;
    private static TextView correctAnswerT;
    private static ImageView attemptQuestionI;

    private TextView headerFalsePointT;
    private TextView headerQuestionCountT;
    private TextView classT;
    private LinearLayout.LayoutParams classTabsButtonLP;
    private LinearLayout.LayoutParams questionIndexButtonLP;
    private ImageButton nextIB;
    private ImageButton previousIB;
    private ImageButton showQuestionNavigatorDialogIB;
    private ImageButton hideQuestionNavigatorDialogIB;
    private ImageButton questionNavigatorIB;
    private Button endTestB;
    private Button moreB;
    private Button markB;
    private LinearLayout questionHeaderLL;
    private LinearLayout classTabsLL;
    private LinearLayout questionIndexLL;
    private LinearLayout.LayoutParams questionIndexLayoutLP;
    /**
     * Navigator rows for the whole exam. They are reloaded and reformatted each time the navigator
     * dialog opens, and addQuestionIndex indexes into them with the bounds from getIndexArray.
     */
    private List<LandscapeQuestionNavigatorVO> landscapeQuestionNavigatorVOList;
    /**
     * One-based position of the current question in the exam; the matching pager page is viewOrder
     * - 1.
     */
    private Integer viewOrder;
    private String className;
    /**
     * Parallel to classMarkImageList: index i of both lists belongs to the same class tab because
     * addNewClassTabs adds the pair together. The tab click handler relies on that pairing when
     * recolouring.
     */
    List<Button> classTabsButtonList = new ArrayList<Button>();
    private LinearLayout.LayoutParams classMarkImageLP;
    List<ImageView> classMarkImageList = new ArrayList<ImageView>();
    private LinearLayout correctAnswerFalsePointLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.landscape_test_mode_screen);
        // Must be stored before anything that calls processMarkFlag or the static helpers, because
        // they reach views and resources through this reference.
        landscapeTestModeActivity = this;
        // These flags are static and outlive a single instance, so they are cleared here and every
        // new screen starts with both back-door modes locked.
        isAllAnswersCorrected = Boolean.FALSE;
        isAnswerViewed = Boolean.FALSE;

        //set Language
        int lang = AMGUtils.getSelectedLanguage(landscapeTestModeActivity.getApplicationContext());
        // The locale is applied before any resource text below is read, so the header strings come
        // out in the chosen language.
        AMGUtils.setAppLocale(lang, landscapeTestModeActivity);

        pager = (ViewPager) findViewById(R.id.ltm_pager);
        // The exam id comes from stored app state, not from the intent. The question count becomes
        // the number of pager pages.
        examId = AMGUtils.getCurrentTestModeExamId(getApplicationContext());
        questionCount = DatabaseManager.getInstance().getQuestionCount(examId);
        questionHeaderLL = (LinearLayout) findViewById(R.id.ltm_question_header_linear_layout);
        headerQuestionCountT = (TextView) findViewById(R.id.ltm_question_counter_text);
        headerFalsePointT = (TextView) findViewById(R.id.ltm_false_point_text);
        previousIB = (ImageButton) findViewById(R.id.ltm_previous_image_button);
        nextIB = (ImageButton) findViewById(R.id.ltm_next_image_button);
        showQuestionNavigatorDialogIB = (ImageButton) findViewById(R.id.show_lqnd_image_button);
        endTestB = (Button) findViewById(R.id.ltm_end_test_button);
        markB = (Button) findViewById(R.id.ltm_mark_button);
        moreB = (Button) findViewById(R.id.ltm_next_button);
        classT = (TextView) findViewById(R.id.ltm_class_text);
        attemptQuestionI = (ImageView) findViewById(R.id.ltm_attempt_question_image);
        remainingQuestionsT = (TextView) findViewById(R.id.remaining_questions_text);
        correctAnswerFalsePointLL = (LinearLayout) findViewById(R.id.ltm_ca_fp_linear_layout);
        correctAnswerT = (TextView) findViewById(R.id.ltm_correct_answer_text);

        // An extra of 0, or no extra at all, means no explicit target, so the screen resumes at
        // the last view order saved for this exam. Otherwise the requested order is used and saved
        // as the new resume point; for example, an extra of 7 opens question 7 and stores 7.
        if (getIntent().getIntExtra("LANDSCAPE QUESTION NAVIGATOR VIEW ORDER", 0) == 0) {
            viewOrder = DatabaseManager.getInstance().getLastViewOrder(examId);
        } else {
            viewOrder = getIntent().getIntExtra("LANDSCAPE QUESTION NAVIGATOR VIEW ORDER", 0);
            DatabaseManager.getInstance().setLastViewOrder(viewOrder, examId);
        }

        // Counter text built from the exam total and the starting one-based view order.
        headerQuestionCountT.setText(AMGUtils.getTestModeQuestionCounter(questionCount, viewOrder));
        endTestB.setText(getResources().getString(R.string.view_exam_submit));
        moreB.setText(getResources().getString(R.string.view_exam_next));
        // selectQuestion takes the one-based view order, so this loads the question shown on the
        // starting page. The class name and false points below are read from it.
        questionVO = DatabaseManager.getInstance().selectQuestion(viewOrder, examId);
        className = DatabaseManager.getInstance().getClassName(questionVO.getClassfundid());
        classT.setText(className);
        // Read fresh from the database here; afterwards only updateUnAttemptedQuestionCount and
        // the correct-all path change it.
        unAttemptedQuestionCount = DatabaseManager.getInstance().getUnAttemptedQuestionCount(examId);

        // Only the all-answered case changes the image here; otherwise the image keeps whatever
        // the layout defines.
        if (unAttemptedQuestionCount.equals(0)) {
            if (landscapeTestModeActivity.getResources().getBoolean(R.bool.isTablet)) {
                attemptQuestionI.setImageResource(R.drawable.ltm_all_questions_attempted_tick_tablet);
            } else {
                attemptQuestionI.setImageResource(R.drawable.ltm_all_questions_attempted_tick);
            }
        }

        remainingQuestionsT.setText(AMGUtils.getRemainingQuestions(landscapeTestModeActivity.getApplicationContext(), unAttemptedQuestionCount));
        // Needs questionVO and the header views set above, since it reads the mark flag and
        // recolours those views.
        processMarkFlag();
        headerFalsePointT.setText(AMGUtils.getTestModeQuestionFalsePoint(questionVO, landscapeTestModeActivity.getApplicationContext()));
        // The adapter builds questionCount pages for this exam.
        pager.setAdapter(new LandscapeTestModePagerAdapter(questionCount, examId));
        // Converts the one-based view order to the pager's zero-based index; for example, view
        // order 5 opens page 4.
        pager.setCurrentItem(viewOrder - 1, true);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Hides any open soft keyboard when paging. The catch logs and swallows failures,
                // such as getCurrentFocus() returning null when no view has focus, so the header
                // update below still runs.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception exception) {
                    Crashlytics.logException(exception);
                    Crashlytics.log("Exception in onCreate() , LandscapeTestModeActivity " +
                            ((exception.getMessage() != null) ? exception.getMessage() : ""));
                }

                // arg0 is the zero-based page, so arg0 + 1 is the view order used for the counter,
                // the database lookup and the saved resume point. For example, page 0 is question
                // 1.
                headerQuestionCountT.setText(AMGUtils.getTestModeQuestionCounter(
                        questionCount, arg0 + 1));
                // The new question replaces the shared questionVO, so the mark button and answer
                // reveal act on the page now shown.
                questionVO = DatabaseManager.getInstance().selectQuestion(arg0 + 1, examId);
                className = DatabaseManager.getInstance().getClassName(questionVO.getClassfundid());
                classT.setText(className);
                headerFalsePointT.setText(AMGUtils.getTestModeQuestionFalsePoint(questionVO,
                        landscapeTestModeActivity.getApplicationContext()));
                // Persisting the order here lets the next onCreate without a target resume on this
                // question.
                DatabaseManager.getInstance().setLastViewOrder(arg0 + 1, examId);
                viewOrder = arg0 + 1;
                processMarkFlag();

                // The taps must all happen on a single page: switching pages starts the count
                // again, unless all answers are already corrected.
                if (!isAllAnswersCorrected) {
                    leftTapCount = 0;
                }

                if (!isAnswerViewed) {
                    rightTapCount = 0;
                } else {
                    // Once revealed, the correct answer follows the reader from page to page.
                    correctAnswerT.setText(AMGUtils.getBackDoorCorrectAnswer(questionVO));
                }

            }
        });

        nextIB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The next and more buttons both step one page forward from the pager's own
                // current index.
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
        });

        previousIB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() - 1, true);
            }
        });

        endTestB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The submit dialog gets a flag that is true once at least one question is
                // answered, that is, when the unanswered count differs from the total. With 30
                // questions and 30 unanswered it is false.
                boolean isShowFinalB;
                if (!questionCount.equals(unAttemptedQuestionCount)) {
                    isShowFinalB = true;
                } else {
                    isShowFinalB = false;
                }
                AMGUtils.showTestSubmitDialog(landscapeTestModeActivity,
                        R.string.view_alert_exitExam,
                        R.string.view_alert_submitExam,
                        R.string.view_alert_canceltitle,
                        R.string.view_alert_continuelater,
                        R.string.view_alert_end, isShowFinalB);
            }
        });

        markB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-zero value counts as marked and is flipped to 0, while 0 becomes 1. The
                // change is saved before processMarkFlag redraws the header from the same object.
                if (questionVO.getIsmarked().equals(0)) {//unmarked
                    questionVO.setIsmarked(1);
                    DatabaseManager.getInstance().updateMarkFlag(questionVO);
                    processMarkFlag();
                } else {
                    questionVO.setIsmarked(0);
                    DatabaseManager.getInstance().updateMarkFlag(questionVO);
                    processMarkFlag();
                }
            }
        });

        moreB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
        });

        headerQuestionCountT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is for equality, so the dialog opens exactly on the
                // LEFT_TAP_MAX_COUNT-th tap; showCorrectAllAnswersPasswordDialog then zeroes both
                // counts.
                leftTapCount++;
                if (leftTapCount.equals(AMGConstants.LEFT_TAP_MAX_COUNT)) {
                    if (!isAllAnswersCorrected) {
                        showCorrectAllAnswersPasswordDialog(Boolean.FALSE);
                    }
                }
            }
        });

        correctAnswerFalsePointLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same scheme on the right-hand area, but it opens the dialog in show-answer mode
                // and only while the answer is not yet revealed.
                rightTapCount++;
                if (rightTapCount.equals(AMGConstants.RIGHT_TAP_MAX_COUNT)) {
                    if (!isAnswerViewed) {
                        showCorrectAllAnswersPasswordDialog(Boolean.TRUE);
                    }
                }
            }
        });

        showQuestionNavigatorDialogIB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The navigator dialog is rebuilt from scratch on every tap: new views, fresh rows
                // from the database and new layout params. It is full width and anchored at the
                // bottom of the screen.
                final Dialog dialog = new Dialog(new ContextThemeWrapper(landscapeTestModeActivity, android.R.style.Theme_Holo_Dialog));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.landscape_question_navigator_dialog);
                dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().getAttributes().windowAnimations = R.anim.question_navigator_dialog_animation;

                classTabsLL = (LinearLayout) dialog.findViewById(R.id.lqnd_class_tabs_linear_layout);
                questionIndexLL = (LinearLayout) dialog.findViewById(R.id.lqnd_question_index_linear_layout);
                hideQuestionNavigatorDialogIB = (ImageButton) dialog.findViewById(R.id.hide_lqnd_image_button);
                questionNavigatorIB = (ImageButton) dialog.findViewById(R.id.landscape_question_navigator_image_button);

                landscapeQuestionNavigatorVOList = DatabaseManager.getInstance().getAllLandscapeNavigatorQuestions(examId);
                AMGUtils.setClassMarkFlag(landscapeQuestionNavigatorVOList);
                // Each question row gets 2 dp left and 5 dp top margin; the class mark image sits
                // 5 dp from the tab before it.
                questionIndexLayoutLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                questionIndexLayoutLP.setMargins(AMGUtils.convertDpToPixel(2, landscapeTestModeActivity.getApplicationContext()),
                        AMGUtils.convertDpToPixel(5, landscapeTestModeActivity.getApplicationContext()), 0, 0);

                classTabsButtonLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                classMarkImageLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                classMarkImageLP.setMargins(AMGUtils.convertDpToPixel(5, landscapeTestModeActivity.getApplicationContext()), 0, 0, 0);
                if (getResources().getBoolean(R.bool.isTablet)) {
                    // Question buttons are square: 55 dp on tablets and 39 dp otherwise, each with
                    // 2 dp side margins. addQuestionIndex uses the full widths of 59 and 43 dp to
                    // fit the rows.
                    questionIndexButtonLP = new LinearLayout.LayoutParams(AMGUtils.convertDpToPixel(55, landscapeTestModeActivity.getApplicationContext()),
                            AMGUtils.convertDpToPixel(55, landscapeTestModeActivity.getApplicationContext()));
                } else {
                    questionIndexButtonLP = new LinearLayout.LayoutParams(AMGUtils.convertDpToPixel(39, landscapeTestModeActivity.getApplicationContext()),
                            AMGUtils.convertDpToPixel(39, landscapeTestModeActivity.getApplicationContext()));
                }
                questionIndexButtonLP.setMargins(AMGUtils.convertDpToPixel(2, landscapeTestModeActivity.getApplicationContext()), 0, AMGUtils.convertDpToPixel(2, landscapeTestModeActivity.getApplicationContext()), 0);

                // The current view order is passed in, and the getIsfirstclasstab flags on the
                // result decide which tab starts highlighted and whose questions are listed when
                // the dialog opens.
                landscapeQuestionNavigatorVOList = AMGUtils.getFormattedLQNList(landscapeQuestionNavigatorVOList, viewOrder);

                // get(0) needs a non-empty list. A tab is added for the first row, then for each
                // row whose class id differs from the row before, so each class must form one
                // consecutive run. For example, ids 1,1,2,2,1 give three tabs.
                addNewClassTabs(landscapeQuestionNavigatorVOList.get(0),
                        landscapeQuestionNavigatorVOList.get(0).getIsfirstclasstab(), dialog);

                for (int i = 1; i < landscapeQuestionNavigatorVOList.size(); i++) {
                    if (!landscapeQuestionNavigatorVOList.get(i).getClassidfund().equals(landscapeQuestionNavigatorVOList.get(i - 1).getClassidfund())) {
                        addNewClassTabs(landscapeQuestionNavigatorVOList.get(i), landscapeQuestionNavigatorVOList.get(i).getIsfirstclasstab(), dialog);
                    }

                }

                // Only the first row flagged as first class tab fills the question grid. If no row
                // is flagged, the grid starts empty until a tab is tapped.
                for (int i = 0; i < landscapeQuestionNavigatorVOList.size(); i++) {
                    if (landscapeQuestionNavigatorVOList.get(i).getIsfirstclasstab()) {
                        addQuestionIndex(landscapeQuestionNavigatorVOList.get(i).getNameclean(), dialog);
                        break;
                    }
                }

                hideQuestionNavigatorDialogIB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                questionNavigatorIB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opening the full navigator finishes this screen and passes the exam id,
                        // a review flag of false and the current view order. The view order extra
                        // uses the same key that onCreate reads to choose its starting question.
                        Intent intent = new Intent(landscapeTestModeActivity, LandscapeQuestionNavigatorActivity.class);
                        intent.putExtra("LANDSCAPE QUESTION NAVIGATION EXAM ID", examId);
                        intent.putExtra("IS TEST MODE REVIEW", Boolean.FALSE);
                        intent.putExtra("LANDSCAPE QUESTION NAVIGATOR VIEW ORDER", viewOrder);
                        dialog.dismiss();
                        landscapeTestModeActivity.finish();
                        landscapeTestModeActivity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
                        landscapeTestModeActivity.startActivity(intent);
                    }
                });

                dialog.show();
            }

            // Adds one class tab to classTabsLL: a mark image followed by a button, both recorded
            // in the parallel lists. The button's tag is the class's nameclean, which the click
            // handler and addQuestionIndex use to pick that class's questions.
            private void addNewClassTabs(LandscapeQuestionNavigatorVO landscapeQuestionNavigatorVO, Boolean isFirstClassTab, final Dialog dialog) {

                final Button button = new Button(landscapeTestModeActivity);
                final ImageView imageView = new ImageView(landscapeTestModeActivity);

                classTabsButtonList.add(button);
                classMarkImageList.add(imageView);

                button.setPadding(AMGUtils.convertDpToPixel(5, landscapeTestModeActivity.getApplicationContext()), 10, 15, AMGUtils.convertDpToPixel(5, landscapeTestModeActivity.getApplicationContext()));


                // classes 1 and 99 are labelled with the Grundstoff chapter name
                if (landscapeQuestionNavigatorVO.getClassidfund().equals(AMGConstants.CLASS_GRUND_ID) || landscapeQuestionNavigatorVO.getClassidfund().equals(AMGConstants.CLASS_GRUND_MOFA_ID)) {
                    button.setText(R.string.view_chapter_grundstoff);
                } else {
                    button.setText(AMGUtils.getClassName(landscapeTestModeActivity.getResources().getString(R.string.view_settings_class), landscapeQuestionNavigatorVO.getNameclean()));
                }

                button.setTypeface(null, Typeface.BOLD);
                // On tablets the text size comes from a dimension resource given in pixels; phones
                // keep the default button size.
                if (getResources().getBoolean(R.bool.isTablet)) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeTestModeActivity.getResources().getDimension(R.dimen.small_font_size));
                }


                // The mark image shows the class's mark state through the padding that AMGUtils
                // applies.
                if (landscapeQuestionNavigatorVO.getIsclassmarked()) {
                    AMGUtils.setClassMarkImagePadding(imageView, landscapeTestModeActivity);
                } else {
                    AMGUtils.setClassUnmarkImagePadding(imageView, landscapeTestModeActivity);
                }

                // The selected tab uses the navigator background colour with white text; all other
                // tabs are white with black text. The click handler below uses the same two
                // schemes.
                if (isFirstClassTab) {
                    imageView.setBackgroundColor(landscapeTestModeActivity.getResources().getColor(R.color.lqnd_background_color));
                    button.setBackgroundColor(landscapeTestModeActivity.getResources().getColor(R.color.lqnd_background_color));
                    button.setTextColor(landscapeTestModeActivity.getResources().getColor(android.R.color.white));

                } else {
                    imageView.setBackgroundColor(landscapeTestModeActivity.getResources().getColor(android.R.color.white));
                    button.setBackgroundColor(landscapeTestModeActivity.getResources().getColor(android.R.color.white));
                    button.setTextColor(landscapeTestModeActivity.getResources().getColor(android.R.color.black));

                }


                imageView.setLayoutParams(classMarkImageLP);
                button.setGravity(Gravity.CENTER);
                button.setLayoutParams(classTabsButtonLP);
                classTabsLL.addView(imageView);
                // The image goes in before the button, so each mark image sits to the left of its
                // tab.
                classTabsLL.addView(button);
                button.setTag(landscapeQuestionNavigatorVO.getNameclean());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Highlights every tab whose tag equals the tapped one and resets all
                        // others, then rebuilds the grid for that class. Matching is by name, so
                        // tabs sharing a nameclean are highlighted together.
                        for (int i = 0; i < classTabsButtonList.size(); i++) {
                            if (classTabsButtonList.get(i).getTag().equals(v.getTag())) {
                                classMarkImageList.get(i).setBackgroundColor(landscapeTestModeActivity.getResources().getColor(R.color.lqnd_background_color));
                                classTabsButtonList.get(i).setBackgroundColor(landscapeTestModeActivity.getResources().getColor(R.color.lqnd_background_color));
                                classTabsButtonList.get(i).setTextColor(landscapeTestModeActivity.getResources().getColor(android.R.color.white));

                            } else {

                                classMarkImageList.get(i).setBackgroundColor(landscapeTestModeActivity.getResources().getColor(android.R.color.white));
                                classTabsButtonList.get(i).setBackgroundColor(landscapeTestModeActivity.getResources().getColor(android.R.color.white));
                                classTabsButtonList.get(i).setTextColor(landscapeTestModeActivity.getResources().getColor(android.R.color.black));
                            }

                        }
                        // Clearing first stops the new class's rows from stacking under the old
                        // ones.
                        questionIndexLL.removeAllViews();
                        addQuestionIndex((String) v.getTag(), dialog);


                    }
                });


            }

            // Fills questionIndexLL with numbered buttons for one class, wrapped into rows.
            // getIndexArray gives the inclusive first and last list index of the class; for
            // example, [10, 24] yields 15 buttons labelled 1 to 15.
            private void addQuestionIndex(String className, final Dialog dialog) {


                int array[] = AMGUtils.getIndexArray(className, landscapeQuestionNavigatorVOList);

                int questionIndex = 0;
                LinearLayout linearLayout = null;

                int questionIndexLoopCounter;
                // The per-row count comes from the screen width and one button's full width: 55 +
                // 2 + 2 = 59 dp on tablets, 39 + 2 + 2 = 43 dp on phones. It must be above zero,
                // since it is used as a divisor below.
                boolean isTabletSize = getResources().getBoolean(R.bool.isTablet);
                if (isTabletSize) {
                    questionIndexLoopCounter = AMGUtils.getQuestionIndexLoopCounter(AMGUtils.getDeviceWidth(landscapeTestModeActivity), AMGUtils.convertDpToPixel(59, landscapeTestModeActivity));
                } else {
                    questionIndexLoopCounter = AMGUtils.getQuestionIndexLoopCounter(AMGUtils.getDeviceWidth(landscapeTestModeActivity), AMGUtils.convertDpToPixel(43, landscapeTestModeActivity));
                }
                for (int i = array[0]; i <= array[1]; i++) {
                    // start a new row once the current one holds questionIndexLoopCounter buttons
                    if (questionIndex % questionIndexLoopCounter == 0) {
                        // questionIndex starts at 0, so the first pass always creates a row and
                        // linearLayout is never null when a button is added. For example, 8 per
                        // row opens rows at buttons 0, 8 and 16.
                        linearLayout = new LinearLayout(landscapeTestModeActivity);
                        linearLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        questionIndexLL.addView(linearLayout, questionIndexLayoutLP);

                    }
                    Button questionIndexB = new Button(landscapeTestModeActivity);
                    questionIndexB.setGravity(Gravity.CENTER);

                    questionIndexB.setTypeface(null, Typeface.BOLD);
                    if (isTabletSize) {
                        questionIndexB.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeTestModeActivity.getResources().getDimension(R.dimen.small_font_size));
                    }
                    // The background is chosen from four row properties: marked (ismarked not 0),
                    // answered (answer not null), current (vieworder equals viewOrder) and video
                    // (hasvideo 0 or 1). Each combination has its own drawable, and answered
                    // states also get white text. A hasvideo value other than 0 or 1 matches no
                    // branch and leaves the default background.
                    if (!landscapeQuestionNavigatorVOList.get(i).getIsmarked().equals(0) && landscapeQuestionNavigatorVOList.get(i).getAnswer() != null && landscapeQuestionNavigatorVOList.get(i).getVieworder().equals(viewOrder) && landscapeQuestionNavigatorVOList.get(i).getHasvideo().equals(0)) {
                        questionIndexB.setBackgroundResource(R.drawable.lqnd_mark_selected_attempted);
                        questionIndexB.setTextColor(landscapeTestModeActivity.getResources().getColor(android.R.color.white));
                    } else if (!landscapeQuestionNavigatorVOList.get(i).getIsmarked().equals(0) && landscapeQuestionNavigatorVOList.get(i).getAnswer() != null && landscapeQuestionNavigatorVOList.get(i).getVieworder().equals(viewOrder) && landscapeQuestionNavigatorVOList.get(i).getHasvideo().equals(1)) {
                        questionIndexB.setBackgroundResource(R.drawable.lqnd_mark_selected_attempted_video);
                        questionIndexB.setTextColor(landscapeTestModeActivity.getResources().getColor(android.R.color.white));
                    } else if (!landscapeQuestionNavigatorVOList.get(i).getIsmarked().equals(0) && landscapeQuestionNavigatorVOList.get(i).getAnswer() != null && !landscapeQuestionNavigatorVOList.get(i).getVieworder().equals(viewOrder) && landscapeQuestionNavigatorVOList.get(i).getHasvideo().equals(0)) {
                        questionIndexB.setBackgroundResource(R.drawable.lqnd_mark_attempted);
                        questionIndexB.setTextColor(landscapeTestModeActivity.getResources().getColor(android.R.color.white));
                    } else if (!landscapeQuestionNavigatorVOList.get(i).getIsmarked().equals(0) && landscapeQuestionNavigatorVOList.get(i).getAnswer() != null && !landscapeQuestionNavigatorVOList.get(i).getVieworder().equals(viewOrder) && landscapeQuestionNavigatorVOList.get(i).getHasvideo().equals(1)) {
                        questionIndexB.setBackgroundResource(R.drawable.lqnd_mark_attempted_video);
                        questionIndexB.setTextColor(landscapeTestModeActivity.getResources().getColor(android.R.color.white));
                    } else if (!landscapeQuestionNavigatorVOList.get(i).getIsmarked().equals(0) && landscapeQuestionNavigatorVOList.get(i).getAnswer() == null && !landscapeQuestionNavigatorVOList.get(i).getVieworder().equals(viewOrder) && landscapeQuestionNavigatorVOList.get(i).getHasvideo().equals(0)) {
                        questionIndexB.setBackgroundResource(R.drawable.lqnd_mark_normal);
                    } else if (!landscapeQuestionNavigatorVOList.get(i).getIsmarked().equals(0) && landscapeQuestionNavigatorVOList.get(i).getAnswer() == null && !landscapeQuestionNavigatorVOList.get(i).getVieworder().equals(viewOrder) && landscapeQuestionNavigatorVOList.get(i).getHasvideo().equals(1)) {
                        questionIndexB.setBackgroundResource(R.drawable.lqnd_mark_normal_video);
                    } else if (landscapeQuestionNavigatorVOList.get(i).getIsmarked().equals(0) && landscapeQuestionNavigatorVOList.get(i).getAnswer() != null && landscapeQuestionNavigatorVOList.get(i).getVieworder().equals(viewOrder) && landscapeQuestionNavigatorVOList.get(i).getHasvideo().equals(0)) {
                        questionIndexB.setBackgroundResource(R.drawable.lqnd_selected_attempted);
                        questionIndexB.setTextColor(landscapeTestModeActivity.getResources().getColor(android.R.color.white));
                    } else if (landscapeQuestionNavigatorVOList.get(i).getIsmarked().equals(0) && landscapeQuestionNavigatorVOList.get(i).getAnswer() != null && landscapeQuestionNavigatorVOList.get(i).getVieworder().equals(viewOrder) && landscapeQuestionNavigatorVOList.get(i).getHasvideo().equals(1)) {
                        questionIndexB.setBackgroundResource(R.drawable.lqnd_selected_attempted_video);
                        questionIndexB.setTextColor(landscapeTestModeActivity.getResources().getColor(android.R.color.white));
                    } else if (landscapeQuestionNavigatorVOList.get(i).getIsmarked().equals(0) && landscapeQuestionNavigatorVOList.get(i).getAnswer() != null && !landscapeQuestionNavigatorVOList.get(i).getVieworder().equals(viewOrder) && landscapeQuestionNavigatorVOList.get(i).getHasvideo().equals(0)) {
                        questionIndexB.setBackgroundResource(R.drawable.lqnd_attempted);
                        questionIndexB.setTextColor(landscapeTestModeActivity.getResources().getColor(android.R.color.white));
                    } else if (landscapeQuestionNavigatorVOList.get(i).getIsmarked().equals(0) && landscapeQuestionNavigatorVOList.get(i).getAnswer() != null && !landscapeQuestionNavigatorVOList.get(i).getVieworder().equals(viewOrder) && landscapeQuestionNavigatorVOList.get(i).getHasvideo().equals(1)) {
                        questionIndexB.setBackgroundResource(R.drawable.lqnd_attempted_video);
                        questionIndexB.setTextColor(landscapeTestModeActivity.getResources().getColor(android.R.color.white));
                    } else if (landscapeQuestionNavigatorVOList.get(i).getIsmarked().equals(0) && landscapeQuestionNavigatorVOList.get(i).getAnswer() == null && landscapeQuestionNavigatorVOList.get(i).getVieworder().equals(viewOrder) && landscapeQuestionNavigatorVOList.get(i).getHasvideo().equals(0)) {
                        questionIndexB.setBackgroundResource(R.drawable.lqnd_selected_normal);
                    } else if (landscapeQuestionNavigatorVOList.get(i).getIsmarked().equals(0) && landscapeQuestionNavigatorVOList.get(i).getAnswer() == null && landscapeQuestionNavigatorVOList.get(i).getVieworder().equals(viewOrder) && landscapeQuestionNavigatorVOList.get(i).getHasvideo().equals(1)) {
                        questionIndexB.setBackgroundResource(R.drawable.lqnd_selected_normal_video);
                    } else if (!landscapeQuestionNavigatorVOList.get(i).getIsmarked().equals(0) && landscapeQuestionNavigatorVOList.get(i).getAnswer() == null && landscapeQuestionNavigatorVOList.get(i).getVieworder().equals(viewOrder) && landscapeQuestionNavigatorVOList.get(i).getHasvideo().equals(0)) {
                        questionIndexB.setBackgroundResource(R.drawable.lqnd_mark_selected);
                    } else if (!landscapeQuestionNavigatorVOList.get(i).getIsmarked().equals(0) && landscapeQuestionNavigatorVOList.get(i).getAnswer() == null && landscapeQuestionNavigatorVOList.get(i).getVieworder().equals(viewOrder) && landscapeQuestionNavigatorVOList.get(i).getHasvideo().equals(1)) {
                        questionIndexB.setBackgroundResource(R.drawable.lqnd_mark_selected_video);
                    } else if (landscapeQuestionNavigatorVOList.get(i).getIsmarked().equals(0) && landscapeQuestionNavigatorVOList.get(i).getAnswer() == null && !landscapeQuestionNavigatorVOList.get(i).getVieworder().equals(viewOrder) && landscapeQuestionNavigatorVOList.get(i).getHasvideo().equals(0)) {
                        questionIndexB.setBackgroundResource(R.drawable.lqnd_normal);
                    } else if (landscapeQuestionNavigatorVOList.get(i).getIsmarked().equals(0) && landscapeQuestionNavigatorVOList.get(i).getAnswer() == null && !landscapeQuestionNavigatorVOList.get(i).getVieworder().equals(viewOrder) && landscapeQuestionNavigatorVOList.get(i).getHasvideo().equals(1)) {
                        questionIndexB.setBackgroundResource(R.drawable.lqnd_normal_video);
                    }


                    // The label is the position within the class, counted from 1, not the
                    // exam-wide view order.
                    questionIndex++;
                    questionIndexB.setText("" + questionIndex);

                    questionIndexB.setLayoutParams(questionIndexButtonLP);
                    linearLayout.addView(questionIndexB);

                    // The tag keeps the exam-wide view order. A click turns it into the zero-based
                    // page, so tag 12 selects page 11, then closes the dialog; the page change
                    // listener updates the header.
                    questionIndexB.setTag(landscapeQuestionNavigatorVOList.get(i).getVieworder());

                    questionIndexB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Selecting the page already shown fires no page change, so the header
                            // stays as it is.
                            pager.setCurrentItem((Integer) v.getTag() - 1, true);
                            dialog.dismiss();
                        }
                    });

                }

            }
        });
    }

    /**
     * Opens the back-door password dialog: isShowAnswer false means tick all answers correct, true
     * means reveal the current question's answer. Both tap counts are reset first, so another
     * attempt needs a full series of taps.
     */
    public static void showCorrectAllAnswersPasswordDialog(final Boolean isShowAnswer) {
        leftTapCount = 0;
        rightTapCount = 0;
        final Dialog dialog = new Dialog(new ContextThemeWrapper(landscapeTestModeActivity, android.R.style.Theme_Holo_Dialog));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.correct_all_answers_password_dialog);
        // The dialog fills the whole window.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        correctAllAnswersPasswordET = (EditText) dialog.findViewById(R.id.caa_password_edit_text);
        correctAllAnswersOkB = (Button) dialog.findViewById(R.id.caa_ok_button);

        correctAllAnswersOkB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Empty input and wrong input each close this dialog and show a message through
                // AMGUtils, passing isShowAnswer along.
                String password = correctAllAnswersPasswordET.getText().toString();
                if (password.length() > 0) {
                    if (password.equals(AMGUtils.getBackDoorPassword())) {
                        // The correct-all path runs at most once per screen. It marks every answer
                        // correct in the database, then forces the unanswered count to 1 so the
                        // decrement below lands on 0 (1 becomes 0) and the all-attempted tick
                        // appears.
                        if (!isShowAnswer && !isAllAnswersCorrected) {
                            dialog.dismiss();
                            isAllAnswersCorrected = true;

                            DatabaseManager.getInstance().tickAllAnswersCorrect(examId);
                            unAttemptedQuestionCount = 1;
                            updateUnAttemptedQuestionCount(Boolean.FALSE);
                            // A fresh adapter redraws the pages with the new answers. The saved
                            // position is restored because replacing the adapter moves the pager
                            // back to its first page.
                            Integer currentPagerPos = pager.getCurrentItem();
                            pager.setAdapter(new LandscapeTestModePagerAdapter(questionCount, examId));
                            pager.setCurrentItem(currentPagerPos, true);
                        } else {
                            // Reveal path. If the answer is already shown, nothing happens and the
                            // dialog stays open.
                            if (!isAnswerViewed) {
                                dialog.dismiss();
                                isAnswerViewed = true;
                                correctAnswerT.setText(AMGUtils.getBackDoorCorrectAnswer(questionVO));
                            }
                        }

                    } else {
                        dialog.dismiss();
                        AMGUtils.showOkDialogForBDWrongPassword(landscapeTestModeActivity,
                                R.string.view_alert_passworddonotmatchtext, R.string.view_alert_oktitle, isShowAnswer);
                    }
                } else {
                    dialog.dismiss();
                    AMGUtils.showOkDialogForBDWrongPassword(landscapeTestModeActivity,
                            R.string.view_alert_entervaluestext, R.string.view_alert_oktitle, isShowAnswer);
                }
            }
        });

        dialog.show();
    }

    /**
     * Recolours the header for the current questionVO. A value of 1 gives the unmark text and the
     * marked background with black text; any other value gives the mark text and the plain
     * background with white text.
     */
    private void processMarkFlag() {

        if (questionVO.getIsmarked().equals(1)) {
            markB.setText(AMGUtils.getMarkUnmarkText(R.string.view_exam_demarkQues,
                    landscapeTestModeActivity.getApplicationContext()));
            questionHeaderLL.setBackgroundColor(landscapeTestModeActivity.getResources().getColor(
                    R.color.question_mark_background_color));
            headerQuestionCountT.setTextColor(landscapeTestModeActivity.getResources().getColor(
                    android.R.color.black));
            headerFalsePointT.setTextColor(landscapeTestModeActivity.getResources().getColor(
                    android.R.color.black));
            correctAnswerT.setTextColor(landscapeTestModeActivity.getResources().getColor(
                    android.R.color.black));
            classT.setTextColor(landscapeTestModeActivity.getResources().getColor(
                    android.R.color.black));

        } else {

            markB.setText(AMGUtils.getMarkUnmarkText(R.string.view_exam_markQues,
                    landscapeTestModeActivity.getApplicationContext()));
            questionHeaderLL.setBackgroundColor(landscapeTestModeActivity.getResources().getColor(
                    R.color.test_header_footer_background_color));
            headerQuestionCountT.setTextColor(landscapeTestModeActivity.getResources().getColor(
                    android.R.color.white));
            headerFalsePointT.setTextColor(landscapeTestModeActivity.getResources().getColor(
                    android.R.color.white));
            correctAnswerT.setTextColor(landscapeTestModeActivity.getResources().getColor(
                    android.R.color.white));
            classT.setTextColor(landscapeTestModeActivity.getResources().getColor(
                    android.R.color.white));

        }
    }

    /**
     * Fills the activity's question list for one question. An ekind of "MUL" uses the processing
     * that also takes the question; any other kind uses the numerical one. The adapter gets this
     * activity, the question and the exam id.
     */
    public static void inflateQuestionScreen(List<QuestionVO> questionVOList, QuestionVO questionVO) {

        ListView questionLV = (ListView) landscapeTestModeActivity.findViewById(R.id.ltm_question_list);
        List<QuestionVO> processedLTMQuestionList = null;
        if (questionVO.getEkind().equals("MUL")) {
            processedLTMQuestionList = AMGUtils.getProcessedLTMQuestionList(questionVOList, questionVO);
        } else {
            processedLTMQuestionList = AMGUtils.getProcessedNumericalLTMQuestionList(questionVOList);
        }
        questionLV.setAdapter(new LTMQuestionRenderAdapter(processedLTMQuestionList, landscapeTestModeActivity, questionVO, examId));

    }

    /**
     * Requires the pager's tag to hold a TestModePagerTagObject with its render adapter, and
     * redraws that adapter's rows.
     */
    public static void refreshList() {
        ((TestModePagerTagObject) pager.getTag()).getLtmQuestionRenderAdapter().notifyDataSetChanged();
    }

    /**
     * Back goes to the home pager at item 1 and finishes this screen, instead of returning to the
     * previous activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomeMenuPagerActivity.class);
        intent.putExtra("HOME_SCREEN_ITEM_NUMBER", 1);
        finish();
        overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
        startActivity(intent);
    }

    /**
     * true means a question lost its answer: the count goes up and the attempted icon replaces the
     * tick. false means a question got answered: the count goes down and the tick appears at 0.
     * For example, 3 with false gives 2. The remaining text is refreshed in both cases.
     */
    public static void updateUnAttemptedQuestionCount(Boolean increaseUnattemptedQuestionCount) {

        boolean isTabletSize = landscapeTestModeActivity.getResources().getBoolean(R.bool.isTablet);
        if (increaseUnattemptedQuestionCount) {
            ++unAttemptedQuestionCount;
            if (isTabletSize) {
                attemptQuestionI.setImageResource(R.drawable.attempted_question_icon_tablet);
            } else {
                attemptQuestionI.setImageResource(R.drawable.attempted_question_icon);
            }
            remainingQuestionsT.setText(AMGUtils.getRemainingQuestions(landscapeTestModeActivity.getApplicationContext(), unAttemptedQuestionCount));
        } else {
            --unAttemptedQuestionCount;
            if (unAttemptedQuestionCount.equals(0)) {
                if (isTabletSize) {
                    attemptQuestionI.setImageResource(R.drawable.ltm_all_questions_attempted_tick_tablet);
                } else {
                    attemptQuestionI.setImageResource(R.drawable.ltm_all_questions_attempted_tick);
                }
            }
            remainingQuestionsT.setText(AMGUtils.getRemainingQuestions(landscapeTestModeActivity.getApplicationContext(), unAttemptedQuestionCount));
        }
    }

    /**
     * Leaves the exam for the home pager at item 1, the same target as the back button, and
     * finishes this screen.
     */
    public static void transferToTestAct() {
        Intent intent = new Intent(landscapeTestModeActivity, HomeMenuPagerActivity.class);
        intent.putExtra("HOME_SCREEN_ITEM_NUMBER", 1);
        landscapeTestModeActivity.finish();
        landscapeTestModeActivity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
        landscapeTestModeActivity.startActivity(intent);
    }

    /**
     * Records this exam for later stats posting by appending its id and a comma to the stored
     * list; for exam 9, "4," becomes "4,9,". It then opens ResultActivity with the exam id and a
     * caller tag and finishes this screen.
     */
    public static void transferToResultAct() {
        String unpostedStatsExamIds = AMGUtils.getUnpostedStatsExamIds(landscapeTestModeActivity.getApplicationContext());
        unpostedStatsExamIds += (examId + ",");

        AMGUtils.setUnpostedStatsExamIds(landscapeTestModeActivity.getApplicationContext(), unpostedStatsExamIds);
        Intent intent = new Intent(landscapeTestModeActivity, ResultActivity.class);
        intent.putExtra("TEST EXAM ID", examId);
        intent.putExtra("RESULT CALLING ACTIVITY", "LTMA CALLING RESULT");
        landscapeTestModeActivity.finish();
        landscapeTestModeActivity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
        landscapeTestModeActivity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //set Language
        int lang = AMGUtils.getSelectedLanguage(landscapeTestModeActivity.getApplicationContext());
        // The locale is applied again in case it changed while the screen was hidden.
        AMGUtils.setAppLocale(lang, landscapeTestModeActivity);
        // Rebuilding the adapter at the same position makes the pages show current language and
        // data after returning here. On first start this replaces the adapter onCreate just set.
        Integer item = pager.getCurrentItem();
        pager.setAdapter(new LandscapeTestModePagerAdapter(questionCount, examId));
        pager.setCurrentItem(item, true);
    }

}
