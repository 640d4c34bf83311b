/*
 * Fetches a tab-separated theme list in the background and turns each usable line into an entry in
 * the activity's entries list, checking whether its package is installed. Before the fetch, dialog
 * 0 is shown; after it, publishResult dismisses the dialog and either sets the adapter and item
 * listener or shows a failure toast. The parsing runs off the UI thread and the adapter is
 * attached only afterwards.
 */
package com.caldanix.deskclock.theme;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.netlib.io.IoUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

class ThemeDownloadTask extends AsyncTask {
	
	final ThemeDownload themeDownload;
	
	private final ArrayAdapter adapter;

	ThemeDownloadTask(ThemeDownload themeDownload, ArrayAdapter adapter) {
		this.themeDownload = themeDownload;
		this.adapter = adapter;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return downloadList((String[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		publishResult((Boolean) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		themeDownload.showDialog(0);
	}

	/**
	 * Returns true once the whole stream has been read, even if no line was usable; it returns
	 * false only when opening or reading throws.
	 */
	protected Boolean downloadList(String...params) {
		
		InputStream in = null;
		try {
			com.netlib.io.http.UrlFetcher client = new com.netlib.io.http.UrlFetcher();
			in = client.open("http://sites.google.com/site/caldanix/home/theme-1/theme.txt");
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = br.readLine()) != null) {
				if (!TextUtils.isEmpty(line)) {
					String[] fields = line.split("\t");
					// Lines with fewer than four fields are skipped, and fields after the fourth
					// are ignored; for example "title, package, detail, GO_STATIC" joined by tabs
					// gives type 1.
					if (fields.length > 3) {
						ThemeDownloadEntry item = new ThemeDownloadEntry();
						item.title = fields[0].trim();
						item.packageName = fields[1].trim();
						item.detail = fields[2].trim();
						String skinType = fields[3].trim();
						if ("GO_VIDEO".equals(skinType)) {
							item.type = com.caldanix.deskclock.theme.InstalledTheme.TYPE_GO_VIDEO;
						} else if ("GO_STATIC".equals(skinType)) {
							item.type = com.caldanix.deskclock.theme.InstalledTheme.TYPE_GO_STATIC;
						} else if ("SUPER_CLOCK_VIDEO".equals(skinType)) {
							item.type = com.caldanix.deskclock.theme.InstalledTheme.TYPE_SUPER_CLOCK_VIDEO;
						} else {
							item.type = com.caldanix.deskclock.theme.InstalledTheme.TYPE_SUPER_CLOCK_STATIC;
						}
						try {
							PackageInfo packageInfo = themeDownload.getPackageManager().getPackageInfo(item.packageName, 0);
							// An installed package sets status 0; a lookup that throws leaves the
							// default 2, and the entry is still added.
							item.installStatus = packageInfo != null ? 0 : 1;
						} catch (Exception e) {
						}
						themeDownload.entries.add(item);
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(in);
		}
		return false;
	}
	
	/**
	 * The dismiss is guarded so that an exception there does not stop the adapter from being set
	 * or the toast from being shown.
	 */
	protected void publishResult(Boolean result) {
		super.onPostExecute(result);
		try { themeDownload.dismissDialog(0); } catch (Exception e) {}
		if (result) {
			themeDownload.setListAdapter(adapter);
			themeDownload.getListView().setOnItemClickListener(themeDownload);
		} 
		else {
			Toast.makeText(themeDownload, "Skin list download failed", Toast.LENGTH_SHORT).show();
		}
	}
}
