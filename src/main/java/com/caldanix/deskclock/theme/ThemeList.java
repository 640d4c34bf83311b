package com.caldanix.deskclock.theme;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.caldanix.deskclock.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists the installed themes; a row asks whether the theme is for portrait, landscape or both.
 */
public class ThemeList extends ListActivity implements OnItemClickListener {

	// The adapter is built over this same list, so rows and themes always match by position.
	List themes = new ArrayList();
	PackageManager packageManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_list);
		packageManager = getPackageManager();
		new ThemeListLoadTask(this, new ThemeListAdapter(this, this, R.layout.item_installed, themes)).execute(new String[0]);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog 0 is the loading spinner; it is cancelable, so back dismisses it.
		if (id == 0) {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.theme_loading));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	/**
	 * One theme per application whose activity answers the action, tagged with the given type.
	 */
	List findThemes(String action, int type) {
		List found = new ArrayList();
		List infos = packageManager.queryIntentActivities(new Intent(action), 0);
		Iterator it = infos.iterator();
		while (it.hasNext()) {
			// Entries follow matching activities, not packages: an application with two activities
			// for the action gives two themes of the same package.
			ResolveInfo info = (ResolveInfo) it.next();
			InstalledTheme theme = new InstalledTheme();
			theme.appInfo = info.activityInfo.applicationInfo;
			theme.type = type;
			found.add(theme);
		}
		return found;
	}

	/**
	 * The primary theme is the portrait one.
	 */
	void applyPrimaryTheme(InstalledTheme theme) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		// Portrait keys; applySecondaryTheme writes the same pair under the "_land" names.
		editor.putString("theme_pname", theme.appInfo.packageName);
		editor.putInt("theme_type", theme.type);
		// commit() writes before it returns, so package and type are stored together before any
		// later read.
		editor.commit();
	}

	/**
	 * The secondary theme is the landscape one.
	 */
	void applySecondaryTheme(InstalledTheme theme) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString("theme_pname_land", theme.appInfo.packageName);
		editor.putInt("theme_type_land", theme.type);
		editor.commit();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		InstalledTheme theme = (InstalledTheme) themes.get(position);
		// Titled with the app's label; the target picked from theme_targets is handled by
		// ThemeSelectListener with this theme.
		new AlertDialog.Builder(this)
			.setTitle(packageManager.getApplicationLabel(theme.appInfo))
			.setItems(R.array.theme_targets, new ThemeSelectListener(this, theme))
			.show();
	}
}
