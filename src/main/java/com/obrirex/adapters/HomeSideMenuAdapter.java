/*
 * Builds a fixed nine-row side menu for a list view from three row layouts: header rows, icon rows
 * that respond to taps, and one icon row that also shows version text. getItemViewType picks the
 * layout by position. getView inflates each layout once and keeps its views in a holder stored as
 * the tag. getText and AMGUtils.getHSSImageName supply each row's label and icon. A tapped icon
 * row reads its position back from the view tag, then opens DisplayHTMLContentActivity with a menu
 * name, posts stats with a new dialog, or finishes the activity and opens feedback.
 */
package com.obrirex.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.activity.DisplayHTMLContentActivity;
import com.obrirex.activity.FeedbackActvity;
import com.obrirex.util.AMGUtils;
import com.crashlytics.android.Crashlytics;

public class HomeSideMenuAdapter extends BaseAdapter {

	/**
	 * Supplies the inflater, resources and package name, and starts the next screens; for feedback
	 * it also finishes itself.
	 */
	private Activity activity;
	/**
	 * Holds the dialog most recently created from row 4. Not static, so it goes with this adapter
	 * and its activity.
	 */
	private Dialog dialog;

	public HomeSideMenuAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the three values getItemViewType returns, 0 to 2, because the list keeps a
		// separate pool of recycled views for each type.
		return 3;
	}

	// Rows 0 and 5 are section headers, row 7 also shows the version text
	@Override
	public int getItemViewType(int position) {
		// For example, position 3 gives 1, an icon row, and position 7 gives 2, the row with the
		// version line.
		return position == 0 ? 0 : position == 5 ? 0 : position == 7 ? 2 : 1;
	}

	@Override
	public int getCount() {
		// Positions 0 to 8 match the cases in getText; a larger count would add rows with empty
		// labels.
		return 9;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MenuViewHolder menuVH = null;
		SubMenuViewHolder subMenuVH = null;
		SubMenuAboutAppViewHolder subMenuAboutAppVH = null;
		// Only the holder for this type is set below, and the final switch uses only that holder.
		Integer row = getItemViewType(position);

		if (convertView == null) {

			LayoutInflater li = activity.getLayoutInflater();

			switch (row) {

			case 0:
				convertView = li.inflate(R.layout.home_side_screen_menu_row,
						null);
				menuVH = new MenuViewHolder();
				menuVH.menuT = (TextView) convertView
						.findViewById(R.id.menu_text);
				convertView.setTag(menuVH);
				break;
			case 1:
				convertView = li.inflate(
						R.layout.home_side_screen_sub_menu_row, null);
				subMenuVH = new SubMenuViewHolder();
				subMenuVH.iconI = (ImageView) convertView
						.findViewById(R.id.sub_menu_icon_image);
				subMenuVH.subMenuT = (TextView) convertView
						.findViewById(R.id.sub_menu_text);
				subMenuVH.subMenuLL = (LinearLayout) convertView
						.findViewById(R.id.sub_menu_linear_layout);
				convertView.setTag(subMenuVH);
				break;
			case 2:
				convertView = li.inflate(
						R.layout.home_side_screen_sub_menu_about_app_row, null);
				subMenuAboutAppVH = new SubMenuAboutAppViewHolder();
				subMenuAboutAppVH.iconI = (ImageView) convertView
						.findViewById(R.id.sub_menu_about_app_icon_image);
				subMenuAboutAppVH.subMenuT = (TextView) convertView
						.findViewById(R.id.sub_menu_about_app_text);
				subMenuAboutAppVH.subMenuAboutAppT = (TextView) convertView
						.findViewById(R.id.sub_menu_about_app_version_text);
				subMenuAboutAppVH.subMenuLL = (LinearLayout) convertView
						.findViewById(R.id.sub_menu_about_app_linear_layout);
				convertView.setTag(subMenuAboutAppVH);
				break;
			}
		} else {
			// A recycled view comes from the same type's pool, so its tag is the holder created
			// for that type.
			switch (row) {

			case 0:
				menuVH = (MenuViewHolder) convertView.getTag();
				break;
			case 1:
				subMenuVH = (SubMenuViewHolder) convertView.getTag();
				break;
			case 2:
				subMenuAboutAppVH = (SubMenuAboutAppViewHolder) convertView
						.getTag();
				break;
			}
		}

		switch (row) {

		case 0:
			menuVH.menuT.setText(getText(position));
			break;
		case 1:
			subMenuVH.subMenuT.setText(getText(position));
			// The icon is found by drawable name; if no drawable has that name, getIdentifier
			// returns 0 and getDrawable throws Resources.NotFoundException.
			subMenuVH.iconI.setImageDrawable(activity.getResources()
					.getDrawable(
							activity.getResources().getIdentifier(
									AMGUtils.getHSSImageName(position),
									"drawable", activity.getPackageName())));
			// The position goes in the tag because the layout may be reused for another row; each
			// bind sets a new listener that replaces the old one.
			subMenuVH.subMenuLL.setTag(position);
			subMenuVH.subMenuLL
					.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							// Hides the outer position and reads it from the tag, so the click
							// acts on the row the layout shows now.
							Integer position = (Integer) v.getTag();
							String headerText = getText(position);
							Intent intent = new Intent(activity,
									DisplayHTMLContentActivity.class);
							intent.putExtra("HEADER TEXT", headerText);
							intent.putExtra("IS CALL FROM EXTRA SCREEN", Boolean.FALSE);

							// Positions 0 and 5 are headers, and 7 uses the second row type, which
							// sets no listener, so none of them needs a case here.
							switch (position) {
							case 1:
								intent.putExtra("EXTRA SCREEN MENU NAME",
										"menu_formula_help");
								activity.startActivity(intent);
								break;
							case 2:
								intent.putExtra("EXTRA SCREEN MENU NAME",
										"menu_useful_information");
								activity.startActivity(intent);
								break;
							case 3:
								intent.putExtra("EXTRA SCREEN MENU NAME",
										"menu_app_manual");
								activity.startActivity(intent);
								break;

							case 4:

								// Stored in the field before postStats receives it.
								dialog = new Dialog(
										new ContextThemeWrapper(
												activity,
												android.R.style.Theme_Holo_Dialog));
								// No intent is started here; AMGUtils.postStats gets the activity
								// and the dialog.
								AMGUtils.postStats(activity, dialog);
								break;
							case 6:
								intent.putExtra("EXTRA SCREEN MENU NAME",
										"menu_app_about");
								activity.startActivity(intent);
								break;
							case 8:
								Intent intent1 = new Intent(activity,
										FeedbackActvity.class);
								// The activity finishes before feedback starts, so Back does not
								// return to it.
								activity.finish();
								activity.overridePendingTransition(
										R.anim.slide_right, R.anim.slide_left);
								activity.startActivity(intent1);
								break;
							}
						}
					});
			break;
		case 2:
			subMenuAboutAppVH.subMenuT.setText(getText(position));
			subMenuAboutAppVH.iconI.setImageDrawable(activity.getResources()
					.getDrawable(
							activity.getResources().getIdentifier(
									AMGUtils.getHSSImageName(position),
									"drawable", activity.getPackageName())));
			// If the package lookup fails, the error is logged and the version text keeps whatever
			// it showed before.
			try {
				subMenuAboutAppVH.subMenuAboutAppT.setText(AMGUtils
						.getVersionAndDBVersionText(activity));
			} catch (PackageManager.NameNotFoundException e) {
				Crashlytics.logException(e);
				Crashlytics.log("Exception in getView(), HomeSideMenuAdapter "
						+ (e.getMessage() != null ? e.getMessage() : ""));
				AMGUtils.doLogError("AMG ERROR", e.getMessage());
			}
			break;
		}

		return convertView;
	}

	/**
	 * Maps positions 0 to 8 to string resources; any other position returns the empty string.
	 */
	private String getText(int position) {
		String text = "";
		switch (position) {
		case 0:
			text = activity.getResources().getString(
					R.string.view_menuother_extra);
			break;
		case 1:
			text = activity.getResources().getString(
					R.string.view_menuother_formulas);
			break;
		case 2:
			text = activity.getResources().getString(
					R.string.view_menuother_usefulInformation);
			break;
		case 3:
			text = activity.getResources().getString(
					R.string.view_menuother_help);
			break;
		case 4:
			text = activity.getResources().getString(
					R.string.view_menuother_sendStatistics);
			break;
		case 5:
			text = activity.getResources().getString(
					R.string.view_menuother_other);
			break;
		case 6:
			text = activity.getResources().getString(
					R.string.view_menuother_information);
			break;
		case 7:
			text = activity.getResources().getString(
					R.string.view_menuother_aboutApp);
			break;
		case 8:
			text = activity.getResources().getString(
					R.string.view_menuother_appFeedback);
			break;
		}
		return text;
	}

	class SubMenuViewHolder {
		public ImageView iconI;
		public TextView subMenuT;
		public LinearLayout subMenuLL;
	}

	class MenuViewHolder {
		public TextView menuT;
	}

	class SubMenuAboutAppViewHolder {
		public ImageView iconI;
		public TextView subMenuT;
		public TextView subMenuAboutAppT;
		public LinearLayout subMenuLL;
	}
}
