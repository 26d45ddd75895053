/*
 * Keeps the launcher's app list for search: a map from component key to app, a sorted copy rebuilt
 * on each add, remove or reset, and an optional ordered filter of search results. onAppsUpdated
 * sorts by app name and, for Simplified Chinese, regroups the apps by alphabetic section, with
 * section names cached per title. getFiltersAppInfos returns either all sorted apps or the
 * filtered keys in filter order, building app entries for keys not in the map. Predicted apps are
 * resolved through the same map.
 */
package com.android.launcher3.allapps;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;

import com.android.launcher3.AppInfo;
import com.android.launcher3.IconCache;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.compat.AlphabeticIndexCompat;
import com.android.launcher3.compat.LauncherAppsCompat;
import com.android.launcher3.compat.UserManagerCompat;
import com.android.launcher3.util.ComponentKey;
import com.android.launcher3.util.ComponentKeyMapper;
import com.android.launcher3.util.LabelComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public final class SearchAppsList {
	/**
	 * Returned directly by getApps, and by getFiltersAppInfos when no filter is set, so callers
	 * see later re-sorts.
	 */
	private final ArrayList sortedApps = new ArrayList();
	private final HashMap<ComponentKey, AppInfo> mComponentToAppMap = new HashMap<>();
	private final Launcher mLauncher;
	private AlphabeticIndexCompat mIndexer;
	private AppInfoComparator mAppNameComparator;
	/**
	 * Null means no filter; set through setOrderedFilter.
	 */
	private ArrayList<ComponentKey> mSearchResults;
	private int mNumPredictedAppsPerRow;
	private final ArrayList predictedSlots = new ArrayList();
	private final ArrayList predictedKeys = new ArrayList();
	private final ArrayList lastPredictedApps = new ArrayList();
	/**
	 * Keyed by title and never cleared, so each distinct title's section is computed once.
	 */
	private HashMap<CharSequence, String> mCachedSectionNames = new HashMap<>();

	public SearchAppsList(Context context) {
		mLauncher = Launcher.getLauncher(context);
		mIndexer = new AlphabeticIndexCompat(context);
		mAppNameComparator = new AppInfoComparator(context);
	}

	private String getAndUpdateCachedSectionName(CharSequence title) {
		String sectionName = mCachedSectionNames.get(title);
		if (sectionName == null) {
			sectionName = mIndexer.computeSectionName(title);
			mCachedSectionNames.put(title, sectionName);
		}
		return sectionName;
	}

	private void onAppsUpdated() {
		sortedApps.clear();
		sortedApps.addAll(mComponentToAppMap.values());
		Collections.sort(sortedApps, mAppNameComparator);
		if (mLauncher.getResources().getConfiguration().locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			// Regroup the sorted apps by their section names
			TreeMap treeMap = new TreeMap(new LabelComparator());
			Iterator it = sortedApps.iterator();
			while (it.hasNext()) {
				AppInfo appInfo = (AppInfo) it.next();
				String sectionName = getAndUpdateCachedSectionName(appInfo.title);
				ArrayList appList = (ArrayList) treeMap.get(sectionName);
				if (appList == null) {
					appList = new ArrayList();
					treeMap.put(sectionName, appList);
				}
				appList.add(appInfo);
			}
			sortedApps.clear();
			it = treeMap.entrySet().iterator();
			while (it.hasNext()) {
				sortedApps.addAll((ArrayList) ((Map.Entry) it.next()).getValue());
			}
			return;
		}
		// Other locales keep the plain sort and only fill the section cache.
		Iterator it = sortedApps.iterator();
		while (it.hasNext()) {
			getAndUpdateCachedSectionName(((AppInfo) it.next()).title);
		}
	}

	public final void addOrUpdateApps(List<AppInfo> list) {
		Iterator it = list.iterator();
		while (it.hasNext()) {
			AppInfo appInfo = (AppInfo) it.next();
			// An existing key is replaced, so updates don't add duplicates.
			mComponentToAppMap.put((ComponentKey) appInfo.toComponentKey(), appInfo);
		}
		onAppsUpdated();
	}

	public final List<AppInfo> getFiltersAppInfos() {
		if (mSearchResults == null) {
			return sortedApps;
		}
		List<AppInfo> arrayList = new ArrayList<>();
		LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(mLauncher);
		IconCache cache = LauncherAppState.getInstance(mLauncher).getIconCache();
		UserManagerCompat userManager = UserManagerCompat.getInstance(mLauncher);
		Iterator it = mSearchResults.iterator();
		while (it.hasNext()) {
			ComponentKey actualKey = (ComponentKey) it.next();
			AppInfo appInfo = mComponentToAppMap.get(actualKey);
			if (appInfo != null) {
				arrayList.add(appInfo);
			} else {
				// Keys missing from the map are looked up among the package's activities for that
				// user. If none matches the component, the key is dropped from the result.
				Iterator it2 = launcherApps.getActivityList(actualKey.componentName.getPackageName(), actualKey.user).iterator();
				while (it2.hasNext()) {
					LauncherActivityInfo launcherActivityInfo = (LauncherActivityInfo) it2.next();
					if (launcherActivityInfo.getComponentName().equals(actualKey.componentName)) {
						appInfo = new AppInfo(launcherActivityInfo, actualKey.user, userManager.isQuietModeEnabled(actualKey.user));
						// Fills the title and icon from the icon cache.
						cache.getTitleAndIcon(appInfo, false);
						arrayList.add(appInfo);
						break;
					}
				}
			}
		}
		return arrayList;
	}

	public final void removeApps(List<AppInfo> list) {
		Iterator it = list.iterator();
		while (it.hasNext()) {
			mComponentToAppMap.remove((ComponentKey) ((AppInfo) it.next()).toComponentKey());
		}
		onAppsUpdated();
	}

	public final void setApps(List<AppInfo> list) {
		// Clearing first makes this a full replace rather than a merge.
		mComponentToAppMap.clear();
		addOrUpdateApps(list);
	}

	public final boolean setOrderedFilter(ArrayList<ComponentKey> arrayList) {
		boolean z = false;
		// Returns true only when the filter changes. The same list object gives false, and an
		// equal list gives false but still becomes the stored filter. For example, going from null
		// to a new list gives true.
		if (mSearchResults != arrayList) {
			if (mSearchResults != null && mSearchResults.equals(arrayList)) {
				z = true;
			}
			mSearchResults = arrayList;
			return !z;
		}
		return false;
	}

	public final void setPredictedApps(List<ComponentKeyMapper<AppInfo>> list) {
		predictedKeys.clear();
		predictedKeys.addAll(list);
		List emptyList;
		if (mComponentToAppMap.isEmpty()) {
			emptyList = Collections.emptyList();
		} else {
			ArrayList arrayList = new ArrayList();
			Iterator it = list.iterator();
			while (it.hasNext()) {
				ComponentKeyMapper mapper = (ComponentKeyMapper) it.next();
				Objects.requireNonNull(mapper);
				AppInfo appInfo = mComponentToAppMap.get(mapper.componentKey);
				if (appInfo != null) {
					arrayList.add(appInfo);
				}
				// The limit is checked after each add, so with a limit of zero it is never reached
				// and every resolved app is kept.
				if (arrayList.size() == mNumPredictedAppsPerRow) {
					break;
				}
			}
			emptyList = arrayList;
		}
		if (!emptyList.equals(lastPredictedApps)) {
			// With the same count, the stored list and slots are overwritten in place; a different
			// count rebuilds the sorted list.
			if (emptyList.size() == lastPredictedApps.size()) {
				lastPredictedApps.clear();
				lastPredictedApps.addAll(emptyList);
				int size = emptyList.size();
				for (int i = 0; i < size; i++) {
					predictedSlots.set(i, (AppInfo) emptyList.get(i));
				}
			} else {
				onAppsUpdated();
			}
		}
	}

	public final void setNumPredictedAppsPerRow(int numPredictedAppsPerRow) {
		mNumPredictedAppsPerRow = numPredictedAppsPerRow;
	}

	public final List<AppInfo> getApps() {
		return sortedApps;
	}
}
