/*
 * Binds rows of up to four class tab buttons, with AMGUtils mapping a row position and a slot
 * index 0 to 3 to an index in the class list. classVOList and fundList are static, so every
 * instance and the static setters share them; the one-argument constructor relies on a list set
 * earlier. A tab click adds the class's fund to fundList and resets and recomputes the active and
 * selected flags through AMGUtils and DatabaseManager. When the combination is valid it is saved
 * as JSON, then ClassSelectionActivity.refreshList redraws the screen. The click may then repeat
 * itself once for an auto-included class.
 */
package com.obrirex.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.obrirex.R;
import com.obrirex.activity.ClassSelectionActivity;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.util.AMGApplication;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.ClassVO;
import com.obrirex.vo.ClassVOListWrapper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ClassSelectionAdapter extends BaseAdapter 
{
	private Activity activity;
	/**
	 * Shared by every instance. getCount and getView read it without a null check, so it must be
	 * set before the adapter is shown.
	 */
	private static List<ClassVO> classVOList;
	
	/**
	 * handleClassTabClick changes this list in place through AMGUtils.refreshFundList, and its
	 * contents decide which combinations the database is asked for.
	 */
	private static List<Integer> fundList = new ArrayList<Integer>();
	
	/**
	 * Sent with every database query and to setLicenseFlag on each click. It starts as true.
	 */
	public Boolean isFirstLicense = true;
	
	public ClassSelectionAdapter( Activity activity )
	{
		this.activity = activity;
	}
	
	public ClassSelectionAdapter( Activity activity, List<ClassVO> classVOList )
	{
		this.activity = activity;
		ClassSelectionAdapter.classVOList = classVOList;
	}
	
	public static List<Integer> getFundList() {
		return fundList;
	}

	public static void setFundList(List<Integer> fundList) {
		ClassSelectionAdapter.fundList = fundList;
	}
	
	/**
	 * Empties the current list object in place, so a reference obtained earlier from getFundList
	 * is emptied too. setFundList, by contrast, swaps in a new object.
	 */
	public static void clearFundList() 
	{
		fundList.clear();
	}
	
	
	/**
	 * @return the isFirstLicense
	 */
	public Boolean getIsFirstLicense() {
		return isFirstLicense;
	}

	/**
	 * @param isFirstLicense the isFirstLicense to set
	 */
	public void setIsFirstLicense(Boolean isFirstLicense) {
		this.isFirstLicense = isFirstLicense;
	}

	public static List<ClassVO> getClassVOList() 
	{
		return classVOList;
	}

	public static void setClassVOList(List<ClassVO> classVOList) 
	{
		ClassSelectionAdapter.classVOList = classVOList;
	}

	@Override
	public int getCount() 
	{	
		// The row count comes from the class count through AMGUtils rather than equalling it,
		// because one row holds several tab slots.
		return AMGUtils.getCountToRenderFirstPurchase(classVOList.size());
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{		
		// The holder is reused, so a slot that canAdd rejects is hidden rather than left with the
		// tab of an earlier binding, and a slot in use is shown again. Slot 0 always holds a class.
		ViewHolder viewHolder = null;
		// A new row is inflated only when no view is offered for reuse. The four buttons are then
		// looked up once and kept in a ViewHolder stored as the view's tag.
		if ( convertView == null )
		{
			convertView  = activity.getLayoutInflater().inflate( R.layout.class_selection_screen_row, null );
			viewHolder   = new ViewHolder();

			viewHolder.firstClassTabIB  = (ImageButton) convertView.findViewById(R.id.first_class_tab_image_button);
			viewHolder.secondClassTabIB = (ImageButton) convertView.findViewById(R.id.second_class_tab_image_button);
			viewHolder.thirdClassTabIB  = (ImageButton) convertView.findViewById(R.id.third_class_tab_image_button);
			viewHolder.fourthClassTabIB = (ImageButton) convertView.findViewById(R.id.fourth_class_tab_image_button);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each slot shows one of three states. A selected class gets the combination image at full
		// opacity, an active class gets its plain image at full opacity, and any other class gets
		// its plain image dimmed to 0.4. All three states use the same background.
		if(AMGUtils.canAdd(classVOList,position,0))
		{	
			if(classVOList.get(AMGUtils.getId(position, 0)).getIsselected()) 
			{
				// The drawable is found by name at run time. If no drawable has that name,
				// getIdentifier returns 0 and getDrawable throws Resources.NotFoundException.
				viewHolder.firstClassTabIB.setImageDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier(
						AMGUtils.getImageCombinationName(classVOList, position, 0), "drawable", activity.getPackageName())));
				// The R.bool.isTablet resource chooses between the tablet and phone versions of
				// the same background.
				if(activity.getResources().getBoolean(R.bool.isTablet)) 
				{
					viewHolder.firstClassTabIB.setBackgroundResource(R.drawable.active_selected_class_background_tablet);
				}
				else
				{
					viewHolder.firstClassTabIB.setBackgroundResource(R.drawable.active_selected_class_background);
				}
				viewHolder.firstClassTabIB.setAlpha(1.0f);
				// The tag holds the index into classVOList that AMGUtils computed for this slot;
				// the click listener reads it back.
				viewHolder.firstClassTabIB.setTag(AMGUtils.getId(position, 0));
			} 
			else
			{
				if(classVOList.get(AMGUtils.getId(position, 0)).getIsactive()) 
				{			
					viewHolder.firstClassTabIB.setImageDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier(
							AMGUtils.getImageName(classVOList, position, 0), "drawable", activity.getPackageName())));
					if(activity.getResources().getBoolean(R.bool.isTablet)) 
					{
						viewHolder.firstClassTabIB.setBackgroundResource(R.drawable.active_selected_class_background_tablet);
					}
					else
					{
						viewHolder.firstClassTabIB.setBackgroundResource(R.drawable.active_selected_class_background);
					}
					viewHolder.firstClassTabIB.setAlpha(1.0f);
					viewHolder.firstClassTabIB.setTag(AMGUtils.getId(position, 0));
				} 
				else
				{             
					viewHolder.firstClassTabIB.setImageDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier(
							AMGUtils.getImageName(classVOList, position, 0), "drawable", activity.getPackageName())));
					if(activity.getResources().getBoolean(R.bool.isTablet)) 
					{
						viewHolder.firstClassTabIB.setBackgroundResource(R.drawable.active_selected_class_background_tablet);
					}
					else
					{
						viewHolder.firstClassTabIB.setBackgroundResource(R.drawable.active_selected_class_background);
					}
					// Dimmed tabs still get the click listener below, so they can still be tapped.
					viewHolder.firstClassTabIB.setAlpha(0.4f);
					viewHolder.firstClassTabIB.setTag(AMGUtils.getId(position, 0));
				}
			}
			
			// The listener reads the index from the button's tag at click time instead of holding
			// the position. When a row is reused, setting a new tag is enough to change where the
			// click goes.
			viewHolder.firstClassTabIB.setOnClickListener(new View.OnClickListener() 
			{		
				@Override
				public void onClick(View v) 
				{
					handleClassTabClick((Integer)v.getTag(),true);
				}
			});
		}

		// Slot 1 repeats slot 0's three-state logic with slot index 1. Unlike slot 0, it makes its
		// button visible before binding.
		if(AMGUtils.canAdd(classVOList,position,1)) 
		{
			viewHolder.secondClassTabIB.setVisibility(View.VISIBLE);
			if(classVOList.get(AMGUtils.getId(position, 1)).getIsselected())
			{
				viewHolder.secondClassTabIB.setImageDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier(
						AMGUtils.getImageCombinationName(classVOList, position, 1), "drawable", activity.getPackageName())));
				if(activity.getResources().getBoolean(R.bool.isTablet)) 
				{
					viewHolder.secondClassTabIB.setBackgroundResource(R.drawable.active_selected_class_background_tablet);
				}
				else
				{
					viewHolder.secondClassTabIB.setBackgroundResource(R.drawable.active_selected_class_background);
				}
				viewHolder.secondClassTabIB.setAlpha(1.0f);
				viewHolder.secondClassTabIB.setTag(AMGUtils.getId(position, 1));
			}
			else
			{
				if(classVOList.get(AMGUtils.getId(position, 1)).getIsactive()) 
				{			
					viewHolder.secondClassTabIB.setImageDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier(
							AMGUtils.getImageName(classVOList, position, 1), "drawable", activity.getPackageName())));
					if(activity.getResources().getBoolean(R.bool.isTablet)) 
					{
						viewHolder.secondClassTabIB.setBackgroundResource(R.drawable.active_selected_class_background_tablet);
					}
					else
					{
						viewHolder.secondClassTabIB.setBackgroundResource(R.drawable.active_selected_class_background);
					}
					viewHolder.secondClassTabIB.setAlpha(1.0f);
					viewHolder.secondClassTabIB.setTag(AMGUtils.getId(position, 1));
				}
				else
				{             
					viewHolder.secondClassTabIB.setImageDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier(
							AMGUtils.getImageName(classVOList, position, 1), "drawable", activity.getPackageName())));
					if(activity.getResources().getBoolean(R.bool.isTablet)) 
					{
						viewHolder.secondClassTabIB.setBackgroundResource(R.drawable.active_selected_class_background_tablet);
					}
					else
					{
						viewHolder.secondClassTabIB.setBackgroundResource(R.drawable.active_selected_class_background);
					}
					viewHolder.secondClassTabIB.setAlpha(0.4f);
					viewHolder.secondClassTabIB.setTag(AMGUtils.getId(position, 1));
				}
			}	
			
			viewHolder.secondClassTabIB.setOnClickListener(new View.OnClickListener() 
			{		
				@Override
				public void onClick(View v) 
				{
					handleClassTabClick((Integer)v.getTag(),true);
				}
			});
		}
		else
			viewHolder.secondClassTabIB.setVisibility(View.INVISIBLE);

		// Slot 2 follows the same logic with slot index 2.
		if(AMGUtils.canAdd(classVOList,position,2)) 
		{
			viewHolder.thirdClassTabIB.setVisibility(View.VISIBLE);
			if(classVOList.get(AMGUtils.getId(position, 2)).getIsselected())
			{
				viewHolder.thirdClassTabIB.setImageDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier(
						AMGUtils.getImageCombinationName(classVOList, position, 2), "drawable", activity.getPackageName())));
				if(activity.getResources().getBoolean(R.bool.isTablet)) 
				{
					viewHolder.thirdClassTabIB.setBackgroundResource(R.drawable.active_selected_class_background_tablet);
				}
				else
				{
					viewHolder.thirdClassTabIB.setBackgroundResource(R.drawable.active_selected_class_background);
				}
				viewHolder.thirdClassTabIB.setAlpha(1.0f);
				viewHolder.thirdClassTabIB.setTag(AMGUtils.getId(position, 2));
			} 
			else
			{
				if(classVOList.get(AMGUtils.getId(position, 2)).getIsactive()) 
				{		
					viewHolder.thirdClassTabIB.setImageDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier(
							AMGUtils.getImageName(classVOList, position, 2), "drawable", activity.getPackageName())));
					if(activity.getResources().getBoolean(R.bool.isTablet)) 
					{
						viewHolder.thirdClassTabIB.setBackgroundResource(R.drawable.active_selected_class_background_tablet);
					}
					else
					{
						viewHolder.thirdClassTabIB.setBackgroundResource(R.drawable.active_selected_class_background);
					}
					viewHolder.thirdClassTabIB.setAlpha(1.0f);
					viewHolder.thirdClassTabIB.setTag(AMGUtils.getId(position, 2));
				}
				else
				{           
					viewHolder.thirdClassTabIB.setImageDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier(
							AMGUtils.getImageName(classVOList, position, 2), "drawable", activity.getPackageName())));
					if(activity.getResources().getBoolean(R.bool.isTablet)) 
					{
						viewHolder.thirdClassTabIB.setBackgroundResource(R.drawable.active_selected_class_background_tablet);
					}
					else
					{
						viewHolder.thirdClassTabIB.setBackgroundResource(R.drawable.active_selected_class_background);
					}
					viewHolder.thirdClassTabIB.setAlpha(0.4f);
					viewHolder.thirdClassTabIB.setTag(AMGUtils.getId(position, 2));
				}
			}
			
			viewHolder.thirdClassTabIB.setOnClickListener(new View.OnClickListener() 
			{		
				@Override
				public void onClick(View v) 
				{
					handleClassTabClick((Integer)v.getTag(),true);
				}
			});
		}
		else
			viewHolder.thirdClassTabIB.setVisibility(View.INVISIBLE);

		// Slot 3 follows the same logic with slot index 3, the last tab in a row.
		if(AMGUtils.canAdd(classVOList,position,3)) 
		{
			viewHolder.fourthClassTabIB.setVisibility(View.VISIBLE);
			if(classVOList.get(AMGUtils.getId(position, 3)).getIsselected())
			{
				viewHolder.fourthClassTabIB.setImageDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier(
						AMGUtils.getImageCombinationName(classVOList, position, 3), "drawable", activity.getPackageName())));
				if(activity.getResources().getBoolean(R.bool.isTablet)) 
				{
					viewHolder.fourthClassTabIB.setBackgroundResource(R.drawable.active_selected_class_background_tablet);
				}
				else
				{
					viewHolder.fourthClassTabIB.setBackgroundResource(R.drawable.active_selected_class_background);
				}
				viewHolder.fourthClassTabIB.setAlpha(1.0f);
				viewHolder.fourthClassTabIB.setTag(AMGUtils.getId(position, 3));
			} 
			else
			{
				if(classVOList.get(AMGUtils.getId(position, 3)).getIsactive()) 
				{		
					viewHolder.fourthClassTabIB.setImageDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier(
							AMGUtils.getImageName(classVOList, position, 3), "drawable", activity.getPackageName())));
					if(activity.getResources().getBoolean(R.bool.isTablet)) 
					{
						viewHolder.fourthClassTabIB.setBackgroundResource(R.drawable.active_selected_class_background_tablet);
					}
					else
					{
						viewHolder.fourthClassTabIB.setBackgroundResource(R.drawable.active_selected_class_background);
					}
					viewHolder.fourthClassTabIB.setAlpha(1.0f);
					viewHolder.fourthClassTabIB.setTag(AMGUtils.getId(position, 3));
				}
				else
				{             
					viewHolder.fourthClassTabIB.setImageDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier(
							AMGUtils.getImageName(classVOList, position, 3), "drawable", activity.getPackageName())));
					if(activity.getResources().getBoolean(R.bool.isTablet)) 
					{
						viewHolder.fourthClassTabIB.setBackgroundResource(R.drawable.active_selected_class_background_tablet);
					}
					else
					{
						viewHolder.fourthClassTabIB.setBackgroundResource(R.drawable.active_selected_class_background);
					}
					viewHolder.fourthClassTabIB.setAlpha(0.4f);
					viewHolder.fourthClassTabIB.setTag(AMGUtils.getId(position, 3));
				}
			}
			
			viewHolder.fourthClassTabIB.setOnClickListener(new View.OnClickListener() 
			{		
				@Override
				public void onClick(View v) 
				{
					handleClassTabClick((Integer)v.getTag(),true);
				}
			});
		}
		else
			viewHolder.fourthClassTabIB.setVisibility(View.INVISIBLE);
		return convertView;
	}

	/**
	 * Recomputes the whole tab state after a click on the class at list index pos. When
	 * isCheckAutoIncludeClass is true, it may also apply the same click to the class auto-included
	 * with the newly selected class.
	 */
	private void handleClassTabClick( int pos, boolean isCheckAutoIncludeClass ) 
	{
		Boolean isValidClassCombination = false; 

		//Add the selected fund to the fund List
		Integer fund = classVOList.get(pos).getFund1();
		// The fund is read before the flags are reset, so the reset cannot change which fund is
		// added.
		AMGUtils.refreshFundList(classVOList,fundList,fund);

		//Process the Fund List and prepare the selected List for Class Combination
		AMGUtils.processSelectedTabFields( classVOList, fund, fundList );

		//Resets the active and selected fields in the list
		AMGUtils.resetActiveAndSelectedFields(classVOList);

		// If fundList is empty after the refresh, there is no database lookup, and every tab keeps
		// the cleared active and selected flags from the reset.
		if( fundList.size() > 0 )
		{	
			//Retrieve all combination from the database with the given fund List
			List<ClassVO> resultClassVOList = DatabaseManager.getInstance().getCombinationsByFundList(fundList, isFirstLicense);

			//Set the Active Tabs
			AMGUtils.setActiveTabs( resultClassVOList, classVOList );

			//Set the Selected Tabs
			AMGUtils.setSelectedTabs( classVOList, fundList );
		}

		//Sets the License Flag to know that whether it is First Puchase or Second Purchase
		AMGUtils.setLicenseFlag(activity.getApplicationContext(),isFirstLicense);

		//Checks whether the selected tabs are valid combination
		if(DatabaseManager.getInstance().checkIsValidClassCombination_AndSetClassId(classVOList,isFirstLicense)) 
		{
			// This flag is passed to ClassSelectionActivity.refreshList below and is true only
			// when the database accepts the current combination.
			isValidClassCombination = true;
			DatabaseManager.getInstance().updateCurrentClassCombination();

			// The whole class list, with its current active and selected flags, is wrapped and
			// serialized with Gson, and the JSON is saved through AMGUtils.
			ClassVOListWrapper classVOListWrapper = new ClassVOListWrapper();
			classVOListWrapper.setClassVOList(classVOList);
			String classVOWrapperJson = new Gson().toJson(classVOListWrapper);
			AMGUtils.setClassVOWrapperJson(activity.getApplicationContext(),classVOWrapperJson);
		}

		// The screen is refreshed whether or not the combination is valid, so dimmed and active
		// tabs always match the new flags.
		ClassSelectionActivity.refreshList(isValidClassCombination);
		
		// The recursive call below passes false, so the auto-include chain goes only one level
		// deep and cannot loop between two classes that include each other.
		if( isCheckAutoIncludeClass )
		{
			Integer autoIncludeClassId = null;
			//Also select the class that is auto-included with the selected class
			Integer selectedClassId = AMGUtils.getSelectedClassId(AMGApplication.getContext());
			List<ClassVO> autoIncludeClassVOList = DatabaseManager.getInstance().getAutoIncludeClasses();
			// If more than one auto-include entry matches the selected class, the last match's
			// auto-included class is used.
			for(ClassVO autoIncludeClassVO : autoIncludeClassVOList )
			{
				if(autoIncludeClassVO.getClassid() == selectedClassId )
				{
					autoIncludeClassId = autoIncludeClassVO.getAutoIncludeClass();
				}
			}			
			
			if( autoIncludeClassId != null )
			{
				for( ClassVO classVo : classVOList )
				{
					// For each class whose id matches the auto-included id, the tab click is
					// repeated at that class's index from indexOf, which is the first equal
					// element in the list.
					if( classVo.getClassid() == autoIncludeClassId )
					{
						handleClassTabClick(classVOList.indexOf(classVo),false);
					}
				}	
			}
		}
	}

	/**
	 * Holds the four tab buttons of one row so that getView can rebind a reused row without
	 * calling findViewById again.
	 */
	class ViewHolder 
	{
		ImageButton firstClassTabIB;
		ImageButton secondClassTabIB;
		ImageButton thirdClassTabIB;
		ImageButton fourthClassTabIB;
	}		
}
