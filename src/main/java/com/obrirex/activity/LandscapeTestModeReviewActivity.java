/*
 * Shows the review of one exam's questions in a swipeable pager, with a header that shows the
 * question counter, the false-point text, the class name and colours that depend on the question's
 * mark flag. The starting question is found by looking up a question id in the database when the
 * results extra is true or missing; otherwise a view order passed in the intent is used and saved
 * as the last one. Each page change reads the question record for that 1-based view order again,
 * refreshes the header and saves it as the last view order. A bottom dialog lists class tabs and a
 * grid of numbered question buttons for the chosen class; tapping a button moves the pager, and
 * another button replaces this screen with the navigator activity. The static pager, examId and
 * activity reference let the static inflateQuestionScreen bind a question list into this screen,
 * so onCreate must have run before it is called.
 */
package com.obrirex.activity;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.adapters.LTMReviewPagerAdapter;
import com.obrirex.adapters.LTMReviewQuestionRenderAdapter;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.util.AMGConstants;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.LandscapeQuestionNavigatorVO;
import com.obrirex.vo.QuestionVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Every pager position equals a question's view order minus one, and every handler here converts
 * between the two.
 */
public class LandscapeTestModeReviewActivity extends Activity{

	/**
	 * Public and static so that code outside this instance can reach the pager; it is reassigned
	 * on each onCreate.
	 */
	public static ViewPager pager;
	
	/**
	 * Holds the most recently created instance, set in onCreate; listeners use it as their
	 * Context, and the static inflateQuestionScreen uses it to find its list view.
	 */
	static LandscapeTestModeReviewActivity landscapeTestModeReviewActivity = null;
	
	/**
	 * Total number of questions in the exam, read once in onCreate; it sets the adapter's page
	 * count and is the total shown in the header counter.
	 */
	private static Integer questionCount;
	
	/**
	 * Its background is switched by processMarkFlag between the marked and unmarked header
	 * colours.
	 */
	private LinearLayout questionHeaderLL;
	private TextView headerQuestionCountT;
	private TextView headerFalsePointT;
	private ImageButton previousIB;
	private ImageButton nextIB;
	private ImageButton showQuestionNavigatorDialogIB; 
	private TextView classT;
	
	/**
	 * Exam id from the intent, or 0 when the extra is missing; it is used in every database call
	 * and passed on to the adapters and the navigator.
	 */
	public static Integer examId;
	/**
	 * 1-based view order of the question on screen; onPageSelected keeps it in step with the
	 * pager, the dialog uses it to highlight the current question, and the navigator receives it.
	 */
	private Integer viewOrder;
	/**
	 * Set only on the results path, where it is turned into a view order.
	 */
	private Integer quesId;
	
	private String className;
	
	/**
	 * Record of the question on screen, replaced on every page change; processMarkFlag reads its
	 * mark value.
	 */
	private QuestionVO questionVO;
	
	/**
	 * This field and the views and layout params below are assigned again each time the navigator
	 * dialog is opened, so they always refer to the latest dialog.
	 */
	private ImageButton hideQuestionNavigatorDialogIB;
	private ImageButton questionNavigatorIB;
	private LinearLayout classTabsLL;
	private LinearLayout questionIndexLL;
	private LinearLayout.LayoutParams questionIndexLayoutLP;
	private LinearLayout.LayoutParams questionIndexButtonLP;
	private LinearLayout.LayoutParams classTabsButtonLP;
	private LinearLayout.LayoutParams classMarkImageLP;
	/**
	 * Navigator entries for the exam, fetched and then reformatted when the dialog opens;
	 * addQuestionIndex indexes into this list through the start and end indexes returned for a
	 * class.
	 */
	private List<LandscapeQuestionNavigatorVO> landscapeQuestionNavigatorVOList;
	/**
	 * Parallel to classMarkImageList: index i in both lists belongs to the same tab, because
	 * addNewClassTabs always appends one button and one image together.
	 */
	List<Button> classTabsButtonList = new ArrayList<Button>();
	List<ImageView> classMarkImageList = new ArrayList<ImageView>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landscape_review_test_mode_screen);
		
		// Assigned first, because the locale call and every later listener reach the activity
		// through this static field.
		landscapeTestModeReviewActivity = LandscapeTestModeReviewActivity.this;
		
		// Applies the language read from saved settings to this activity; onResume repeats the
		// call.
		AMGUtils.setAppLocale(AMGUtils.getSelectedLanguage(landscapeTestModeReviewActivity.getApplicationContext()),
				landscapeTestModeReviewActivity);
		
		pager = (ViewPager) findViewById(R.id.lrtm_pager);
		
		// A missing extra gives exam id 0.
		examId = getIntent().getIntExtra("LTMRA EXAM ID", 0);
		// The count is read before the pager adapter is built, since the adapter is given it as
		// its page count.
		questionCount = DatabaseManager.getInstance().getQuestionCount(examId);
		
		// initializing screen ui
		questionHeaderLL = (LinearLayout) findViewById(R.id.lrtm_question_header_linear_layout);
		headerQuestionCountT = (TextView) findViewById(R.id.lrtm_question_counter_text);
		headerFalsePointT = (TextView) findViewById(R.id.lrtm_false_point_text);
		previousIB = (ImageButton) findViewById(R.id.lrtm_previous_image_button);
		nextIB = (ImageButton) findViewById(R.id.lrtm_next_image_button);
		classT = (TextView) findViewById(R.id.lrtm_class_text);
		showQuestionNavigatorDialogIB = (ImageButton) findViewById(R.id.lrtm_show_lqnd_image_button);
		
		// The default of TRUE means a missing extra is treated as coming from results. On that
		// path the position comes from the question id; otherwise the view order is taken as given
		// and also saved as the last view order.
		if(getIntent().getBooleanExtra("IS CALL FROM RESULTS", Boolean.TRUE)){
			quesId = getIntent().getIntExtra("LRTMA QUES ID", 0);
			viewOrder = DatabaseManager.getInstance().getLandscapeReviewTestViewOrder(examId, quesId);
		}else{
			viewOrder = getIntent().getIntExtra("LANDSCAPE QUESTION NAVIGATOR VIEW ORDER", 0);
			DatabaseManager.getInstance().setLastViewOrder(viewOrder, examId);
		}
		
		// Header counter for the starting question, built from the total and the 1-based view
		// order.
		headerQuestionCountT.setText(AMGUtils.getTestModeQuestionCounter(questionCount,viewOrder));
		
		//instantiating current question record
		questionVO 					= 		DatabaseManager.getInstance().selectQuestion(viewOrder, examId);

		// get class name
		className         = DatabaseManager.getInstance().getClassName(questionVO.getClassfundid());
		
		// The same class-name lookup runs again on each page change.
		classT.setText(className);
		
		//changing header based on mark
		processMarkFlag();
		
		//setting question point and save status
		headerFalsePointT.setText(AMGUtils.getTestModeQuestionFalsePoint(questionVO, landscapeTestModeReviewActivity.getApplicationContext()));
		
		//loading viewpager with specified position of question
		pager.setAdapter(new LTMReviewPagerAdapter(questionCount,examId));
		// Converts the 1-based view order to a 0-based item, so view order 5 opens item 4. The
		// page-change listener is attached after this call, so the starting question's header
		// comes from the setup above and not from onPageSelected.
		pager.setCurrentItem(viewOrder-1,Boolean.TRUE);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				headerQuestionCountT.setText(AMGUtils.getTestModeQuestionCounter(questionCount, position+1));
				questionVO 					= 		DatabaseManager.getInstance().selectQuestion(position+1,examId);
				
				className         = DatabaseManager.getInstance().getClassName(questionVO.getClassfundid());
				classT.setText(className);
				
				//setting question point and save status
				headerFalsePointT.setText(AMGUtils.getTestModeQuestionFalsePoint(questionVO, landscapeTestModeReviewActivity.getApplicationContext()));
				// Saves the page just shown as the exam's last view order, as the non-results path
				// in onCreate also does.
				DatabaseManager.getInstance().setLastViewOrder(position+1, examId);
				
				// Updated here so the navigator dialog and the navigator intent use the page now
				// on screen.
				viewOrder = position + 1;
				
				// Runs after questionVO is replaced, so the header colours follow the new
				// question.
				processMarkFlag();
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		
		//setting up listeners
		nextIB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// ViewPager clamps the requested item to its valid range, so on the last question
				// this leaves the page unchanged.
				pager.setCurrentItem(pager.getCurrentItem()+1,Boolean.TRUE);
				
			}
		});
		
		previousIB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The same clamping means that on the first question, moving to item -1 stays on
				// item 0.
				pager.setCurrentItem(pager.getCurrentItem()-1,Boolean.TRUE);
				
			}
		});
		
		// Each tap builds a new dialog and new tab and grid views from the database.
		showQuestionNavigatorDialogIB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Wraps the activity in the Holo dialog theme to style this dialog.
				final Dialog dialog = new Dialog(new ContextThemeWrapper(landscapeTestModeReviewActivity,
						 android.R.style.Theme_Holo_Dialog));
				 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				 // The window is fully transparent, so only the layout's own background shows.
				 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
				 // The content is set before the window layout and gravity are set; the window
				 // then spans the full width, takes its content's height and sits at the bottom of
				 // the screen.
				 dialog.setContentView(R.layout.landscape_question_navigator_dialog);
				 dialog.getWindow().setLayout(
						 android.view.WindowManager.LayoutParams.MATCH_PARENT,
						 android.view.WindowManager.LayoutParams.WRAP_CONTENT);
				 dialog.getWindow().setGravity(Gravity.BOTTOM);
				 
				 // These fields now point at this dialog's views, and addNewClassTabs and
				 // addQuestionIndex add their views into them.
				 classTabsLL = (LinearLayout) dialog.findViewById(R.id.lqnd_class_tabs_linear_layout);
				 questionIndexLL = (LinearLayout) dialog.findViewById(R.id.lqnd_question_index_linear_layout);
				 hideQuestionNavigatorDialogIB = (ImageButton) dialog.findViewById(R.id.hide_lqnd_image_button);
				 questionNavigatorIB = (ImageButton) dialog.findViewById(R.id.landscape_question_navigator_image_button);
				 
				 landscapeQuestionNavigatorVOList = DatabaseManager.getInstance().getAllLandscapeNavigatorQuestions(examId);
				 
				 // Called on the list before the tabs read getIsclassmarked from its entries.
				 AMGUtils.setClassMarkFlag(landscapeQuestionNavigatorVOList);
       
				 // Each row of question buttons gets a 2dp left and 5dp top margin.
				 questionIndexLayoutLP = new LinearLayout.LayoutParams(
        				 LinearLayout.LayoutParams.WRAP_CONTENT,
        				 LinearLayout.LayoutParams.WRAP_CONTENT);
       
				 questionIndexLayoutLP.setMargins(AMGUtils.convertDpToPixel(2, landscapeTestModeReviewActivity.getApplicationContext()),
        		       			 				 AMGUtils.convertDpToPixel(5, landscapeTestModeReviewActivity.getApplicationContext()), 0, 0);
				 classTabsButtonLP = new LinearLayout.LayoutParams(
        				 LinearLayout.LayoutParams.WRAP_CONTENT,
        				 LinearLayout.LayoutParams.WRAP_CONTENT);
				 
				 // The mark image fills the tab row's height and sits 5dp after the tab before it.
				 classMarkImageLP = new LinearLayout.LayoutParams(
						 LinearLayout.LayoutParams.WRAP_CONTENT,
	        			 LinearLayout.LayoutParams.MATCH_PARENT);
				 
				 classMarkImageLP.setMargins(AMGUtils.convertDpToPixel(5, landscapeTestModeReviewActivity.getApplicationContext()),
        		   						0, 0, 0);
				 
				 // Tablets get 55dp square buttons and phones 39dp square ones; with the 2dp left
				 // and right margins set below, each takes 59dp or 43dp, the widths
				 // addQuestionIndex uses to fit buttons on a row.
				 if(getResources().getBoolean(R.bool.isTablet)){
					 questionIndexButtonLP = new LinearLayout.LayoutParams(
							 AMGUtils.convertDpToPixel(55, landscapeTestModeReviewActivity.getApplicationContext()),
							 AMGUtils.convertDpToPixel(55, landscapeTestModeReviewActivity.getApplicationContext()));
				 }else{
					 questionIndexButtonLP = new LinearLayout.LayoutParams(
							 AMGUtils.convertDpToPixel(39, landscapeTestModeReviewActivity.getApplicationContext()),
							 AMGUtils.convertDpToPixel(39, landscapeTestModeReviewActivity.getApplicationContext()));
				 }
        
				 questionIndexButtonLP.setMargins(AMGUtils.convertDpToPixel(2, landscapeTestModeReviewActivity.getApplicationContext()),
             			 							0, AMGUtils.convertDpToPixel(2, landscapeTestModeReviewActivity.getApplicationContext()), 0);
				 
				 // Reformatted with the current view order before the tabs and grid are built from
				 // it.
				 landscapeQuestionNavigatorVOList = AMGUtils.getFormattedLQNList(landscapeQuestionNavigatorVOList, viewOrder);
				 
				 // The first entry always gets a tab; the list must hold at least one entry, since
				 // get(0) on an empty list throws.
				 addNewClassTabs(landscapeQuestionNavigatorVOList.get(0),
						 		 landscapeQuestionNavigatorVOList.get(0).getIsfirstclasstab(),
						 		 dialog);
        
				 // A new tab is added only where the class id differs from the entry before, so
				 // class ids A, A, B, B, A give three tabs: A, B, A. The list must be grouped by
				 // class to give one tab per class.
				 for(int listItemCounter=1; listItemCounter<landscapeQuestionNavigatorVOList.size();listItemCounter++){
        	 
					 if(!landscapeQuestionNavigatorVOList.get(listItemCounter).getClassidfund().equals(landscapeQuestionNavigatorVOList.get(listItemCounter-1).getClassidfund()))
						 addNewClassTabs(landscapeQuestionNavigatorVOList.get(listItemCounter),
								 		 landscapeQuestionNavigatorVOList.get(listItemCounter).getIsfirstclasstab(),
								 		 dialog);
				 }
        
				 // The first entry flagged as the first class tab decides which class fills the
				 // grid when the dialog opens; if no entry is flagged, the grid starts empty.
				 for(int listItemCounter=0;listItemCounter<landscapeQuestionNavigatorVOList.size();listItemCounter++){
                
					 if(landscapeQuestionNavigatorVOList.get(listItemCounter).getIsfirstclasstab()){
						 addQuestionIndex(landscapeQuestionNavigatorVOList.get(listItemCounter).getNameclean(),
                        				 dialog);
						 break;
					 }
				 }
				 
	        // Closes the dialog without moving the pager.
	        hideQuestionNavigatorDialogIB.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					dialog.dismiss();
				}
			});
	        
	        // Sends the exam id, the review flag and the current view order. The dialog is
	        // dismissed and this activity finished before the navigator starts, so the navigator
	        // replaces this screen.
	        questionNavigatorIB.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent questionNavigatorIntent = new Intent(landscapeTestModeReviewActivity,
							 LandscapeQuestionNavigatorActivity.class);
					
					questionNavigatorIntent.putExtra("LANDSCAPE QUESTION NAVIGATION EXAM ID", examId);
					questionNavigatorIntent.putExtra("IS TEST MODE REVIEW", Boolean.TRUE);
					questionNavigatorIntent.putExtra("LANDSCAPE QUESTION NAVIGATOR VIEW ORDER", viewOrder);
					
					dialog.dismiss();
					landscapeTestModeReviewActivity.finish();
					landscapeTestModeReviewActivity.overridePendingTransition(R.anim.slide_right,
																		  R.anim.slide_left);
					landscapeTestModeReviewActivity.startActivity(questionNavigatorIntent);
				}
			});
	        
			 dialog.show();
			 
			}
			// Builds one tab as a mark image followed by a button, appends both to the parallel
			// lists and to the tab row, and wires the button to restyle every tab and rebuild the
			// grid for its class.
			private void addNewClassTabs(LandscapeQuestionNavigatorVO landscapeQuestionNavigatorVO,
									 Boolean isFirstClassTab,
									 final Dialog dialog){

		         final Button classTabs = new Button(landscapeTestModeReviewActivity);
		         ImageView classMarkImage = new ImageView(landscapeTestModeReviewActivity);
		         
		         classTabsButtonList.add(classTabs);
		         classMarkImageList.add(classMarkImage);
		         
		         // Left and bottom padding are 5dp converted to pixels, while top and right are a
		         // raw 10 pixels.
		         classTabs.setPadding(AMGUtils.convertDpToPixel(5, landscapeTestModeReviewActivity.getApplicationContext()),
              						  10,
              						  10,
              						  AMGUtils.convertDpToPixel(5, landscapeTestModeReviewActivity.getApplicationContext()));
		         
		         // The two class ids compared here get a fixed string resource as their label; any
		         // other class gets a label built from the settings class string and its clean
		         // name.
		         if(!landscapeQuestionNavigatorVO.getClassidfund().equals(AMGConstants.CLASS_GRUND_ID) &&
		        		 !landscapeQuestionNavigatorVO.getClassidfund().equals(AMGConstants.CLASS_GRUND_MOFA_ID)){
		        	 classTabs.setText(AMGUtils.getClassName(getResources().getString(R.string.view_settings_class),
                   			 										 landscapeQuestionNavigatorVO.getNameclean()));
		          }else{
		        	  classTabs.setText(R.string.view_chapter_grundstoff);
		          }
		          
		          classTabs.setTypeface(null, Typeface.BOLD);
		          // Only tablets override the text size, using the small font dimension in pixels.
		          if(getResources().getBoolean(R.bool.isTablet)){
		        	  classTabs.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font_size));
		          }
	               
		          // The class-level mark flag decides which padding helper styles the mark image.
		          if(landscapeQuestionNavigatorVO.getIsclassmarked()){
		        	  AMGUtils.setClassMarkImagePadding(classMarkImage,
	                				  						landscapeTestModeReviewActivity);
	               }else{
	            	   AMGUtils.setClassUnmarkImagePadding(classMarkImage,
	                				  							landscapeTestModeReviewActivity);
	               }
		          
		          // A first-class tab starts with the highlight colour and white text; every other
		          // tab starts white with black text.
		          if(isFirstClassTab){
		        	  classMarkImage.setBackgroundColor(getResources().getColor(R.color.lqnd_background_color));
		  			  classTabs.setBackgroundColor(getResources().getColor(R.color.lqnd_background_color));
		  			  classTabs.setTextColor(getResources().getColor(android.R.color.white));
		          }else{
		        	  classMarkImage.setBackgroundColor(getResources().getColor(android.R.color.white));
		  			  classTabs.setBackgroundColor(getResources().getColor(android.R.color.white));
		  			  classTabs.setTextColor(getResources().getColor(android.R.color.black));
		          }
		          
		          classMarkImage.setLayoutParams(classMarkImageLP);
		          classTabs.setGravity(Gravity.CENTER);
		          classTabs.setLayoutParams(classTabsButtonLP);
		          // The image is added before the button, so each mark image sits to the left of
		          // its tab.
		          classTabsLL.addView(classMarkImage);
		          classTabsLL.addView(classTabs);
	         
		          // The clean name is both the key used to find the tab on click and the class
		          // passed to addQuestionIndex; tabs sharing a name are all highlighted together.
		          classTabs.setTag(landscapeQuestionNavigatorVO.getNameclean());
		          classTabs.setOnClickListener(new View.OnClickListener() {
				
		        	  @Override
		        	  public void onClick(View v) {
		        		  // Walks both parallel lists by the same index, highlighting tabs whose
		        		  // tag matches the clicked one and resetting all the others to white with
		        		  // black text.
		        		  for(int i=0; i<classTabsButtonList.size(); i++){
		        			  
		        			  if(classTabsButtonList.get(i).getTag().equals(v.getTag())){
		        				  classMarkImageList.get(i).setBackgroundColor(getResources().getColor(R.color.lqnd_background_color));
		        				  classTabsButtonList.get(i).setBackgroundColor(getResources().getColor(R.color.lqnd_background_color));
		        				  classTabsButtonList.get(i).setTextColor(getResources().getColor(android.R.color.white));
		        			  }
		        			  else{
		        				  classMarkImageList.get(i).setBackgroundColor(getResources().getColor(android.R.color.white));
		        				  classTabsButtonList.get(i).setBackgroundColor(getResources().getColor(android.R.color.white));
		        				  classTabsButtonList.get(i).setTextColor(getResources().getColor(android.R.color.black));
		        			  }
		        		  }
		        	  
		        	  // The grid is cleared first, so the new class's rows replace the old ones
		        	  // instead of being added below them.
		        	  questionIndexLL.removeAllViews();
		        	  addQuestionIndex((String) v.getTag(),
		        	 		 dialog);
		          }
		         });
			}
			
			//this function adds question index in the questionIndexLL.
			private void addQuestionIndex(String className,
        							  	  final Dialog dialog){

        	// Numbers buttons from 1 within the class; this is the label only, since each button's
        	// tag holds the entry's real view order.
        	int loopCounter 	= 0;
        	
        	// Stays null until the first pass of the loop, where questionCounter 0 always starts a
        	// new row.
        	LinearLayout questionIndexHorizontalLL = null;

        	// get start index and end index from the questionNavigatorVOList corresponding to the className. 
        	final int[] indexArray	 		  	   = AMGUtils.getIndexArray(className,
                            												landscapeQuestionNavigatorVOList);
            
            //calculating number of elements to be displayed on a line for the question index
            int questionIndexListRate   			= 0;
            
            // Read once and reused for both the row width and each button's text size.
            final boolean isTabletSize					= getResources().getBoolean(R.bool.isTablet);
            
            if(isTabletSize){
            	 
            	// The number of buttons per row comes from the device width and 59dp per button
            	// (55dp plus 2dp on each side).
            	questionIndexListRate			= AMGUtils.getQuestionIndexLoopCounter(AMGUtils.getDeviceWidth(landscapeTestModeReviewActivity),
					 					AMGUtils.convertDpToPixel(59, landscapeTestModeReviewActivity));
            }else{
            	// On phones each button takes 43dp (39dp plus 2dp on each side).
            	questionIndexListRate 		= AMGUtils.getQuestionIndexLoopCounter(AMGUtils.getDeviceWidth(landscapeTestModeReviewActivity),
					 					AMGUtils.convertDpToPixel(43, landscapeTestModeReviewActivity));
            }

            // The index range is inclusive at both ends. With 8 buttons per row and indexes 20 to
            // 37, there are 18 buttons, and new rows start at counters 0, 8 and 16, giving rows of
            // 8, 8 and 2. The per-row count must not be zero, since the modulo below would then
            // throw.
            for(int listItemCounter=indexArray[0], questionCounter=0; listItemCounter<=indexArray[1]; listItemCounter++,questionCounter++){
            	
            	if(questionCounter%questionIndexListRate==0){
            		
            		questionIndexHorizontalLL = new LinearLayout(landscapeTestModeReviewActivity);
            		questionIndexHorizontalLL.setGravity(Gravity.LEFT | Gravity.CENTER);
                 
            		questionIndexLL.addView(questionIndexHorizontalLL,questionIndexLayoutLP);
            	}

            	// The chain below tests four things on the entry: a mark value other than 0, a
            	// non-null answer, a view order equal to the current one, and a video flag of 0 or
            	// 1. Each of the sixteen combinations has its own background drawable, and with
            	// any other video flag value the button keeps its default background.
            	Button questionIndexButton = new Button(landscapeTestModeReviewActivity);
            	questionIndexButton.setGravity(Gravity.CENTER);
            	
            	questionIndexButton.setTypeface(null, Typeface.BOLD);
            	
            	if(isTabletSize){
            		questionIndexButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font_size));
            	}
            	
            	 //this code is to set background for the question index
                if(!landscapeQuestionNavigatorVOList.get(listItemCounter).getIsmarked().equals(0)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getAnswer()!=null
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getVieworder().equals(viewOrder)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getHasvideo().equals(0)){//mark and selected
                    
                	// Every answered combination, whether marked or not, also sets white text.
                	questionIndexButton.setBackgroundResource(R.drawable.lqnd_mark_selected_attempted);
                	questionIndexButton.setTextColor(getResources().getColor(android.R.color.white));
                }
                //mark- selected - video question
                else if(!landscapeQuestionNavigatorVOList.get(listItemCounter).getIsmarked().equals(0)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getAnswer()!=null
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getVieworder().equals(viewOrder)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getHasvideo().equals(1)){
                
                	questionIndexButton.setBackgroundResource(R.drawable.lqnd_mark_selected_attempted_video);
                	questionIndexButton.setTextColor(getResources().getColor(android.R.color.white));
                }
                else if(!landscapeQuestionNavigatorVOList.get(listItemCounter).getIsmarked().equals(0)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getAnswer()!=null
                		&& !landscapeQuestionNavigatorVOList.get(listItemCounter).getVieworder().equals(viewOrder)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getHasvideo().equals(0)){//mark and saved
                    
                	questionIndexButton.setBackgroundResource(R.drawable.lqnd_mark_attempted);
                	questionIndexButton.setTextColor(getResources().getColor(android.R.color.white));
                }
                else if(!landscapeQuestionNavigatorVOList.get(listItemCounter).getIsmarked().equals(0)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getAnswer()!=null
                		&& !landscapeQuestionNavigatorVOList.get(listItemCounter).getVieworder().equals(viewOrder)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getHasvideo().equals(1)){
                    
                	questionIndexButton.setBackgroundResource(R.drawable.lqnd_mark_attempted_video);
                	questionIndexButton.setTextColor(getResources().getColor(android.R.color.white));
                }
                else if(!landscapeQuestionNavigatorVOList.get(listItemCounter).getIsmarked().equals(0)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getAnswer()==null
                		&& !landscapeQuestionNavigatorVOList.get(listItemCounter).getVieworder().equals(viewOrder)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getHasvideo().equals(0)){//mark
                    
                	// The unanswered combinations set only a background and keep the button's
                	// default text colour.
                	questionIndexButton.setBackgroundResource(R.drawable.lqnd_mark_normal);
                	
                }
                else if(!landscapeQuestionNavigatorVOList.get(listItemCounter).getIsmarked().equals(0)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getAnswer()==null
                		&& !landscapeQuestionNavigatorVOList.get(listItemCounter).getVieworder().equals(viewOrder)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getHasvideo().equals(1)){
                	
                	questionIndexButton.setBackgroundResource(R.drawable.lqnd_mark_normal_video);
                	
                } 
                else if(landscapeQuestionNavigatorVOList.get(listItemCounter).getIsmarked().equals(0)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getAnswer()!=null
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getVieworder().equals(viewOrder)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getHasvideo().equals(0)){//Selected and attempted
                    
                	// This branch and the ones after it handle entries whose mark value is 0,
                	// apart from the two marked, unanswered, current cases further down.
                	questionIndexButton.setBackgroundResource(R.drawable.lqnd_selected_attempted);
                	questionIndexButton.setTextColor(getResources().getColor(android.R.color.white));
                }
                //Selected and attempted video
                else if(landscapeQuestionNavigatorVOList.get(listItemCounter).getIsmarked().equals(0)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getAnswer()!=null
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getVieworder().equals(viewOrder)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getHasvideo().equals(1)){
                   
                	questionIndexButton.setBackgroundResource(R.drawable.lqnd_selected_attempted_video);
                	questionIndexButton.setTextColor(getResources().getColor(android.R.color.white));
                } 
                else if(landscapeQuestionNavigatorVOList.get(listItemCounter).getIsmarked().equals(0)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getAnswer()!=null
                		&& !landscapeQuestionNavigatorVOList.get(listItemCounter).getVieworder().equals(viewOrder)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getHasvideo().equals(0)){//saved
                    
                	questionIndexButton.setBackgroundResource(R.drawable.lqnd_attempted);
                	questionIndexButton.setTextColor(getResources().getColor(android.R.color.white));
                }
                else if(landscapeQuestionNavigatorVOList.get(listItemCounter).getIsmarked().equals(0)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getAnswer()!=null
                		&& !landscapeQuestionNavigatorVOList.get(listItemCounter).getVieworder().equals(viewOrder)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getHasvideo().equals(1)){//saved video
                    
                	questionIndexButton.setBackgroundResource(R.drawable.lqnd_attempted_video);
                	questionIndexButton.setTextColor(getResources().getColor(android.R.color.white));
                }
                else if(landscapeQuestionNavigatorVOList.get(listItemCounter).getIsmarked().equals(0)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getAnswer()==null
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getVieworder().equals(viewOrder)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getHasvideo().equals(0)){//selected unattempted
                	
                	questionIndexButton.setBackgroundResource(R.drawable.lqnd_selected_normal);             	
                }
                else if(landscapeQuestionNavigatorVOList.get(listItemCounter).getIsmarked().equals(0)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getAnswer()==null
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getVieworder().equals(viewOrder)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getHasvideo().equals(1)){
                    
                	questionIndexButton.setBackgroundResource(R.drawable.lqnd_selected_normal_video);
                }

                else if(!landscapeQuestionNavigatorVOList.get(listItemCounter).getIsmarked().equals(0)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getAnswer()==null
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getVieworder().equals(viewOrder)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getHasvideo().equals(0)){//mark and selected
                    
                	questionIndexButton.setBackgroundResource(R.drawable.lqnd_mark_selected);
                }
                else if(!landscapeQuestionNavigatorVOList.get(listItemCounter).getIsmarked().equals(0)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getAnswer()==null
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getVieworder().equals(viewOrder)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getHasvideo().equals(1)){
                    
                	questionIndexButton.setBackgroundResource(R.drawable.lqnd_mark_selected_video);
                }
                else if(landscapeQuestionNavigatorVOList.get(listItemCounter).getIsmarked().equals(0)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getAnswer()==null
                		&& !landscapeQuestionNavigatorVOList.get(listItemCounter).getVieworder().equals(viewOrder)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getHasvideo().equals(0)){//unattempted
                    
                	questionIndexButton.setBackgroundResource(R.drawable.lqnd_normal);
                }
                else if(landscapeQuestionNavigatorVOList.get(listItemCounter).getIsmarked().equals(0)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getAnswer()==null
                		&& !landscapeQuestionNavigatorVOList.get(listItemCounter).getVieworder().equals(viewOrder)
                		&& landscapeQuestionNavigatorVOList.get(listItemCounter).getHasvideo().equals(1)){//unattempted-video
                    
                	questionIndexButton.setBackgroundResource(R.drawable.lqnd_normal_video);
                }
                
                // Incremented before use, so the first button reads "1".
                loopCounter++;
                questionIndexButton.setText(""+loopCounter);
                questionIndexButton.setLayoutParams(questionIndexButtonLP);
                // Never null here, since the first pass of the loop always creates a row.
                questionIndexHorizontalLL.addView(questionIndexButton);
                
                // Tag view order 12 maps to pager item 11; the page change then runs
                // onPageSelected, which updates the header and saves the last view order.
                questionIndexButton.setTag(landscapeQuestionNavigatorVOList.get(listItemCounter).getVieworder());
                questionIndexButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pager.setCurrentItem((Integer)v.getTag()-1,Boolean.TRUE);
						dialog.dismiss();
					}
				});
            }
        }

				});

	}
	
	//this function is to change the question header colour
	private void processMarkFlag() {
		
		// Only a mark value of exactly 1 gives the marked colour with black text; any other value
		// gives the default header with white text.
		if(questionVO.getIsmarked().equals(1)){
			
			questionHeaderLL.setBackgroundColor(landscapeTestModeReviewActivity.getResources().
					getColor(R.color.question_mark_background_color));
			headerQuestionCountT.setTextColor(landscapeTestModeReviewActivity.getResources().getColor(android.R.color.black));
			headerFalsePointT.setTextColor(landscapeTestModeReviewActivity.getResources().getColor(android.R.color.black));
			classT.setTextColor(landscapeTestModeReviewActivity.getResources().getColor(android.R.color.black));
		}
		else{
			
			questionHeaderLL.setBackgroundColor(landscapeTestModeReviewActivity.getResources().
					getColor(R.color.test_header_footer_background_color));
			headerQuestionCountT.setTextColor(landscapeTestModeReviewActivity.getResources().getColor(android.R.color.white));
			headerFalsePointT.setTextColor(landscapeTestModeReviewActivity.getResources().getColor(android.R.color.white));
			classT.setTextColor(landscapeTestModeReviewActivity.getResources().getColor(android.R.color.white));
		}
		
	}
	
	//this function processes the question list and binds it to the question list view
	public static void inflateQuestionScreen(List<QuestionVO> questionVOList,
											 QuestionVO questionVO){
		
		// Reaches the screen through the static activity reference, so it binds into whichever
		// instance ran onCreate most recently.
		ListView questionListView = (ListView) landscapeTestModeReviewActivity.findViewById(R.id.ltm_question_list);
    		   
		// An ekind of exactly "MUL" is processed together with the question; any other value takes
		// the numerical path, which uses only the list. A null ekind throws here.
		if(questionVO.getEkind().equals("MUL")){
			
			questionVOList = AMGUtils.getProcessedLTMQuestionList(questionVOList, questionVO);
		}else{
			
			questionVOList = AMGUtils.getProcessedNumericalLTMQuestionList(questionVOList);
		}

		//binds the processed question list to the listview using LTMReviewQuestionRenderAdapter.
		questionListView.setAdapter(new LTMReviewQuestionRenderAdapter(questionVOList,landscapeTestModeReviewActivity,
							questionVO,examId));
	}
	
	// this function is to set locale to current language which saved in preference file.
	@Override
	protected void onResume() {
		
		// Reads the saved language again and applies it on every resume, not only at creation.
		super.onResume();
		AMGUtils.setAppLocale(AMGUtils.getSelectedLanguage(landscapeTestModeReviewActivity.getApplicationContext()),
				landscapeTestModeReviewActivity);
	}
}
