/*
 * Lets the user pick license classes in two modes, first license and extension, switched by a pair
 * of segment buttons. The saved license flag picks the starting mode. The mode matching the flag
 * restores the saved selection; the other mode gets a fresh adapter over that mode's classes from
 * the database. refreshList updates the label and list after the selection changes. Next and Back
 * both replace this screen with TestSettingsActivity.
 */
package com.obrirex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.adapters.ClassSelectionAdapter;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.ClassVOListWrapper;
import com.google.gson.Gson;

/**
 * Fields are static so that the static refreshList can reach the list, adapter and label; each
 * onCreate replaces them, and onDestroy of that instance clears them.
 */
public class ClassSelectionActivity extends Activity {
	   private static ClassSelectionActivity classSelectionActivity;
	   private  static ClassSelectionAdapter classSelectionAdapter ;
	   private static ListView classTabsL;
	   private Button firstLicenseB;
	   private Button extentionLicenseB;
	   private static TextView selectedClassT;
	   private Button nextB;
	 
	 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_selection_screen);
		classSelectionActivity =this;
		classTabsL = (ListView) findViewById(R.id.class_tabs_list);
		firstLicenseB = (Button) findViewById(R.id.first_license_button);
		extentionLicenseB = (Button) findViewById(R.id.extention_license_button);
		selectedClassT= (TextView) findViewById(R.id.selected_class_text);
		selectedClassT.setText(AMGUtils.getSelectedClasses(this));
		nextB = (Button) findViewById(R.id.cs_next_button);
		// Both branches build an adapter over this activity and load the saved selection into
		// ClassSelectionAdapter's static list and fund list. Only the first-license flag passed to
		// the adapter differs.
		if(AMGUtils.getLicenseFlag(getApplicationContext())) {
			firstLicenseActivate();
			classSelectionAdapter = new ClassSelectionAdapter(this);
			setSelectionPrerequisite();
			classSelectionAdapter.setIsFirstLicense(Boolean.TRUE);
			classTabsL.setAdapter(classSelectionAdapter);
		}
		else {
			extentionLicenseActivate();
			classSelectionAdapter = new ClassSelectionAdapter(this);
			setSelectionPrerequisite();
			classSelectionAdapter.setIsFirstLicense(Boolean.FALSE);
			classTabsL.setAdapter(classSelectionAdapter);
		}
		
		firstLicenseB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				firstLicenseActivate();
				// When the flag says first license, the saved selection is reloaded and the
				// current adapter object kept. Otherwise a new adapter is built over the
				// first-license classes from the database. The extension button mirrors this.
				if(AMGUtils.getLicenseFlag(classSelectionActivity.getApplicationContext())) 
					setSelectionPrerequisite();
				else
					classSelectionAdapter = new ClassSelectionAdapter(classSelectionActivity, DatabaseManager.getInstance().getFirstLicenseClasses());
				classSelectionAdapter.setIsFirstLicense(Boolean.TRUE);
				classTabsL.setAdapter(classSelectionAdapter);
			}
		});
		
		extentionLicenseB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				extentionLicenseActivate();
				if(AMGUtils.getLicenseFlag(classSelectionActivity.getApplicationContext()))
					classSelectionAdapter = new ClassSelectionAdapter(classSelectionActivity,DatabaseManager.getInstance().getExtensionClasses());
				else
					setSelectionPrerequisite();
				classSelectionAdapter.setIsFirstLicense(Boolean.FALSE);
				classTabsL.setAdapter(classSelectionAdapter);
				
			}
		});
		
		nextB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// starting again TestSettingsActivity
				Intent intent=new Intent(classSelectionActivity,TestSettingsActivity.class);
				// The activity finishes and sets its transition before starting the next screen;
				// onBackPressed follows the same order.
				classSelectionActivity.finish();
				classSelectionActivity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
				classSelectionActivity.startActivity(intent);
				
			}
		});
		

	}

	public void extentionLicenseActivate() {
		firstLicenseB.setBackgroundResource(R.drawable.disabled_segment_background_left_rc);
		extentionLicenseB.setBackgroundResource(R.drawable.enabled_segment_background_right_rc);
	}
public void firstLicenseActivate() {
	firstLicenseB.setBackgroundResource(R.drawable.enabled_segment_background_left_rc);
	extentionLicenseB.setBackgroundResource(R.drawable.disabled_segment_background_right_rc);
	}

public void setSelectionPrerequisite(){
	// Reads back the class list JSON stored in the preferences, such as the one written by
	// AppActivity.setClassBAsDefault.
	ClassVOListWrapper obj = new Gson().fromJson(AMGUtils.getClassVOWrapperJson(getApplicationContext()),ClassVOListWrapper.class);
	ClassSelectionAdapter.setClassVOList(obj.getClassVOList());
	ClassSelectionAdapter.setFundList(DatabaseManager.getInstance().getSelectedClass_FundList());
	
	
}
	/**
	 * Uses the static fields, so it only works between this activity's onCreate and onDestroy. An
	 * invalid combination shows "(-)" instead of the selected classes.
	 */
	public static void refreshList(Boolean isValidClassCombination){
        if(isValidClassCombination)
		   {
		        selectedClassT.setText(AMGUtils.getSelectedClasses(classSelectionActivity));
		   }
	 else {
      StringBuilder selectedClass = new StringBuilder();
        	  selectedClass.append("(").append("-").append(")");
        	  selectedClassT.setText(selectedClass.toString());
         }
   /*notify the adapter*/		 
      classSelectionAdapter.notifyDataSetChanged();
		
		
		
	}


	@Override
	public void onBackPressed() {
		//starting TestSettingActivity with animation
		Intent intent=new Intent(ClassSelectionActivity.this,TestSettingsActivity.class);
		ClassSelectionActivity.this.finish();
		ClassSelectionActivity.this.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
		ClassSelectionActivity.this.startActivity(intent);
	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The fields are cleared only if this is still the current instance, so destroying an
		// older instance after a newer onCreate leaves the newer fields intact.
		if (classSelectionActivity == this) {
			classSelectionActivity = null;
			classSelectionAdapter = null;
			classTabsL = null;
			selectedClassT = null;
		}
	}

}
