/*
 * Starts a ThemeDownloadTask with an ArrayAdapter built over the entries list. A clicked row opens
 * the market page of that entry's package. Dialog id 0 is a cancelable, indeterminate progress
 * dialog showing the loading text.
 */
package com.caldanix.deskclock.theme;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;

import com.caldanix.deskclock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every theme of the online list; a row opens the theme's market page.
 */
public class ThemeDownload extends ListActivity implements OnItemClickListener {

	/**
	 * A raw list shared with the adapter made in onCreate. onItemClick reads ThemeDownloadEntry
	 * objects from it by row position, so its order must match the rows.
	 */
	List entries = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_download);
		new ThemeDownloadTask(this, new ArrayAdapter(this, android.R.layout.simple_list_item_1, entries)).execute(new String[0]);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 0) {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.theme_loading));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ThemeDownloadEntry entry = (ThemeDownloadEntry) entries.get(position);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + entry.packageName)));
	}
}
