/*
 * Fills a language list with one row per LanguagesVO, showing its caption, a flag picked by row
 * position and sized by the isTablet resource, and a tick on the row whose position equals
 * clickedItemPosition. getView binds each row, and setLanguageFlag and setTickFlag decorate it.
 * Whenever the ticked row is bound, setLocale draws the tick and also stores that position as the
 * selected language through AMGUtils. clickedItemPosition must be set before the first getView
 * call, because setTickFlag calls equals on it. Tapping a row hands the position saved in its
 * holder to LanguageSelectionActivity.setAppLocale.
 */
package com.obrirex.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.activity.LanguageSelectionActivity;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.LanguagesVO;

import java.util.List;

/**
 * Adapter class for <code>LanguageSelectionActivity.java</code> class.
 * 
 */
public class LanguageSelectionAdapter extends BaseAdapter {

	/**
	 * IVs of the class.
	 */
	private List<LanguagesVO> languagesVOList;
	/**
	 * Supplies the layout inflater, the resources read for the isTablet flag and the application
	 * context given to AMGUtils.
	 */
	private Activity activity;
	/**
	 * Position of the row that gets the tick; it is compared with equals against the int row
	 * position, so 2 ticks row 2 only.
	 */
	private Integer clickedItemPosition;

	/**
	 * Constructor of the class.
	 * 
	 * @param languageSelectionActivity
	 * @param languagesVOList
	 */
	public LanguageSelectionAdapter(Activity languageSelectionActivity, List<LanguagesVO> languagesVOList) {
		activity = languageSelectionActivity;
		// List order decides which flag a caption sits next to: position 0 shows german_flag, 1
		// english_flag and so on up to 12, whatever the caption says.
		this.languagesVOList = languagesVOList;
	}

	/**
	 * Getter method for clickedItemPosition IV.
	 * 
	 * @return
	 */
	public Integer getClickedItemPosition() {
		return clickedItemPosition;
	}

	/**
	 * Setter method for clickedItemPosition IV.
	 * 
	 * @param clickedItemPosition
	 */
	public void setClickedItemPosition(Integer clickedItemPosition) {
		// Only rows bound after this call see the new value; nothing here redraws rows already on
		// screen.
		this.clickedItemPosition = clickedItemPosition;
	}

	/**
	 * Overrided method.
	 */
	public int getCount() {
		return languagesVOList.size();
	}

	/**
	 * Overrided method.
	 */
	public Object getItem(int position) {
		// Returns null for every position, so the VO cannot be fetched through the adapter;
		// getView reads languagesVOList directly.
		return null;
	}

	/**
	 * Overrided method.
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Overrided method.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// With no recycled row, inflate one and cache its four widgets in a ViewHolder set as the
		// view's tag, so later binds skip findViewById.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.language_selection_screen_row, null);
			viewHolder = new ViewHolder();
			viewHolder.languageT = (TextView) convertView.findViewById(R.id.language_text);
			viewHolder.flagI = (ImageView) convertView.findViewById(R.id.country_flag_image);
			viewHolder.tickI = (ImageView) convertView.findViewById(R.id.tick_image);
			viewHolder.languageRowLL = (LinearLayout) convertView.findViewById(R.id.language_row_linear_layout);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row reuses its cached holder, and its widgets still show the previous
			// row's content until they are reset below.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.languageT.setText(languagesVOList.get(position).getCaption());
		setLanguageFlag(viewHolder, position);
		// Clears a tick left over on a recycled row before setTickFlag decides whether this row
		// gets one.
		viewHolder.tickI.setImageURI(null);
		setTickFlag(viewHolder, position);
		// Saved in the holder so the click listener reads the row's current position from a tag
		// rather than from the getView parameter.
		viewHolder.position = position;
		// A new listener replaces the old one on each bind, so a recycled row never keeps a
		// listener from an earlier position.
		viewHolder.languageRowLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Integer pos = ((ViewHolder) view.getTag()).position;
				// Passes the row position, for example 4 for the French row, to the activity's
				// static setAppLocale.
				LanguageSelectionActivity.setAppLocale(pos);
			}
		});
		return convertView;
	}

	/**
	 * This method sets the country flag icon on the flag image view.
	 * 
	 * @param holder
	 * @param position
	 */
	private void setLanguageFlag(ViewHolder holder, int position) {
		// Positions 0 to 12 each map to one flag, with the _tablet drawable used when the isTablet
		// boolean resource is true; other positions match no case and leave the image view as it
		// was.
		switch (position) {
			case 0:// German
				// For example, position 2 gives turkish_flag_tablet on a tablet and turkish_flag
				// otherwise.
				if (activity.getResources().getBoolean(R.bool.isTablet)) {
					holder.flagI.setImageResource(R.drawable.german_flag_tablet);
				} else {
					holder.flagI.setImageResource(R.drawable.german_flag);
				}
				break;
			case 1:// English
				if (activity.getResources().getBoolean(R.bool.isTablet)) {
					holder.flagI.setImageResource(R.drawable.english_flag_tablet);
				} else {
					holder.flagI.setImageResource(R.drawable.english_flag);
				}
				break;
			case 2:// Turkish
				if (activity.getResources().getBoolean(R.bool.isTablet)) {
					holder.flagI.setImageResource(R.drawable.turkish_flag_tablet);
				} else {
					holder.flagI.setImageResource(R.drawable.turkish_flag);
				}
				break;
			case 3:// Spanish
				if (activity.getResources().getBoolean(R.bool.isTablet)) {
					holder.flagI.setImageResource(R.drawable.spanish_flag_tablet);
				} else {
					holder.flagI.setImageResource(R.drawable.spanish_flag);
				}
				break;
			case 4:// French
				if (activity.getResources().getBoolean(R.bool.isTablet)) {
					holder.flagI.setImageResource(R.drawable.french_flag_tablet);
				} else {
					holder.flagI.setImageResource(R.drawable.french_flag);
				}
				break;
			case 5:// Greek
				if (activity.getResources().getBoolean(R.bool.isTablet)) {
					holder.flagI.setImageResource(R.drawable.greek_flag_tablet);
				} else {
					holder.flagI.setImageResource(R.drawable.greek_flag);
				}
				break;
			case 6:// Croatian
				if (activity.getResources().getBoolean(R.bool.isTablet)) {
					holder.flagI.setImageResource(R.drawable.croatian_flag_tablet);
				} else {
					holder.flagI.setImageResource(R.drawable.croatian_flag);
				}
				break;
			case 7:// Italian
				if (activity.getResources().getBoolean(R.bool.isTablet)) {
					holder.flagI.setImageResource(R.drawable.italian_flag_tablet);
				} else {
					holder.flagI.setImageResource(R.drawable.italian_flag);
				}
				break;
			case 8:// Polish
				if (activity.getResources().getBoolean(R.bool.isTablet)) {
					holder.flagI.setImageResource(R.drawable.polish_flag_tablet);
				} else {
					holder.flagI.setImageResource(R.drawable.polish_flag);
				}
				break;
			case 9:// Portuguese
				if (activity.getResources().getBoolean(R.bool.isTablet)) {
					holder.flagI.setImageResource(R.drawable.portuguese_flag_tablet);
				} else {
					holder.flagI.setImageResource(R.drawable.portuguese_flag);
				}
				break;

			case 10:// Romanian
				if (activity.getResources().getBoolean(R.bool.isTablet)) {
					holder.flagI.setImageResource(R.drawable.romanian_flag_tablet);
				} else {
					holder.flagI.setImageResource(R.drawable.romanian_flag);
				}
				break;

			case 11:// Russian
				if (activity.getResources().getBoolean(R.bool.isTablet)) {
					holder.flagI.setImageResource(R.drawable.russian_flag_tablet);
				} else {
					holder.flagI.setImageResource(R.drawable.russian_flag);
				}
				break;
			case 12:// Arabic
				if (activity.getResources().getBoolean(R.bool.isTablet)) {
					holder.flagI.setImageResource(R.drawable.arabic_flag_tablet);
				} else {
					holder.flagI.setImageResource(R.drawable.arabic_flag);
				}
				break;
		}
	}

	/**
	 * This method sets the tick icon on the clicked item tick's imageview.
	 * 
	 * @param holder
	 * @param position
	 */
	private void setTickFlag(ViewHolder holder, int position) {
		// Only the row equal to clickedItemPosition goes on; with clickedItemPosition 3, row 3
		// reaches setLocale and every other row keeps its cleared tick.
		if (clickedItemPosition.equals(position)) {
			// Every case from 0 to 12 makes the same call, so the switch only limits the tick to
			// positions in that range.
			switch (position) {
				case 0:// German
					setLocale(holder, position);
					break;
				case 1:// English
					setLocale(holder, position);
					break;
				case 2:// Turkish
					setLocale(holder, position);
					break;
				case 3:// Spanish
					setLocale(holder, position);
					break;
				case 4:// French
					setLocale(holder, position);
					break;
				case 5:// Greek
					setLocale(holder, position);
					break;
				case 6:// Croatian
					setLocale(holder, position);
					break;
				case 7:// Italian
					setLocale(holder, position);
					break;
				case 8:// Polish
					setLocale(holder, position);
					break;
				case 9:// Portuguese
					setLocale(holder, position);
					break;
				case 10:// Romanian
					setLocale(holder, position);
					break;
				case 11:// Russian
					setLocale(holder, position);
					break;
				case 12:// Arabic
					setLocale(holder, position);
					break;
			}
		}
	}
	
	/**
	 * Shows the tick on the row and stores the selected language.
	 * @param holder
	 * @param position
	 */
	private void setLocale(ViewHolder holder, int position) {
		holder.tickI.setImageResource(R.drawable.tick);
		// This runs on each bind of the ticked row, not only on a tap, so scrolling that row back
		// into view stores the same position again.
		AMGUtils.setSelectedLanguage(activity.getApplicationContext(), position);
	}

	/**
	 * Static ViewHolder class to hold widgets.
	 * 
	 */
	static class ViewHolder {
		/**
		 * IVs of the static class.
		 */
		public TextView languageT;
		/**
		 * flagI shows the position's flag; tickI stays blank unless this is the clicked row.
		 */
		public ImageView flagI, tickI;
		public LinearLayout languageRowLL;
		/**
		 * Position shown in this row, rewritten on every bind and read when the row is tapped.
		 */
		public Integer position;
	}
}
