/*
 * Builds the installed theme list in two stages. In the background it reads the remote
 * tab-separated list and keeps only the themes whose package is installed. Afterwards, on the UI
 * thread, it merges in themes found locally under two theme actions. Dialog 0 covers the fetch,
 * and the adapter is told of the merged additions once both merges are done.
 */
package com.caldanix.deskclock.theme;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.netlib.io.IoUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

class ThemeListLoadTask extends AsyncTask {
	
	final ThemeList themeList;
	
	private final ArrayAdapter adapter;

	ThemeListLoadTask(ThemeList themeList, ArrayAdapter adapter) {
		this.themeList = themeList;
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
		themeList.showDialog(0);
	}

	/**
	 * Returns true after a complete read even if no theme was kept; false only when the fetch or
	 * the read throws.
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
					if (fields.length > 3) {
						// Each field check matches the download task, so an unknown type string
						// also ends up as the static Super Clock type.
						InstalledTheme item = new InstalledTheme();
						String packageName = fields[1].trim();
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
							PackageInfo packageInfo = themeList.getPackageManager().getPackageInfo(packageName, 0);
							// A package that is not installed throws from getPackageInfo, so the
							// item is never added and the exception is ignored.
							item.appInfo = packageInfo.applicationInfo;
							themeList.themes.add(item);
						} catch (Exception e) {
						}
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
	 * Themes found locally are merged in after the adapter is set, and both run even when the
	 * download failed, so the installed themes still show.
	 */
	protected void publishResult(Boolean result) {
		super.onPostExecute(result);
		try { themeList.dismissDialog(0); } catch (Exception e) {}
		themeList.setListAdapter(adapter);
		themeList.getListView().setOnItemClickListener(themeList);

		// Locally found video themes are added only if no theme with the same package is already
		// listed, because equality goes by package name.
		List superClockThemes = themeList.findThemes("com.caldanix.deskclock.VIDEO_THEME", com.caldanix.deskclock.theme.InstalledTheme.TYPE_SUPER_CLOCK_VIDEO);
		if (superClockThemes != null) {
			Iterator it = superClockThemes.iterator();
			while (it.hasNext()) {
				InstalledTheme skin = (InstalledTheme) it.next();
				if (!themeList.themes.contains(skin)) {
					themeList.themes.add(skin);
				} 
			}
		}
		
		// The same merge for static themes; a package that appears under both actions is kept
		// once, with the first type found.
		List superClockStaticThemes = themeList.findThemes("com.caldanix.deskclock.STATIC_THEME", com.caldanix.deskclock.theme.InstalledTheme.TYPE_SUPER_CLOCK_STATIC);
		if (superClockStaticThemes != null) {
			Iterator it = superClockStaticThemes.iterator();
			while (it.hasNext()) {
				InstalledTheme skin = (InstalledTheme) it.next();
				if (!themeList.themes.contains(skin)) {
					themeList.themes.add(skin);
				} 
			}
		}
		// The adapter shows themeList.themes, which grew after it was set.
		adapter.notifyDataSetChanged();
	}
}
