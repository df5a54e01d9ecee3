package com.exchange.View;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app-exchange ad wall SDK, which filled a list with recommended apps from its
 * server. With no server here it lists the launchable apps of the device other than the caller
 * (a tap opens one), or one line saying there is nothing to recommend.
 */
public class ExchangeViewManager {

	public void addView(final Context context, ViewGroup fatherLayout, ListView listView) {
		PackageManager pm = context.getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		final List<String> packages = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		for (ResolveInfo ri : pm.queryIntentActivities(launcher, 0)) {
			String pkg = ri.activityInfo.packageName;
			if (pkg.equals(context.getPackageName()) || packages.contains(pkg))
				continue;
			packages.add(pkg);
			names.add(String.valueOf(ri.loadLabel(pm)));
		}
		if (names.isEmpty())
			names.add("暂无推荐应用");
		listView.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= packages.size())
					return;
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(
						packages.get(position));
				if (intent != null)
					context.startActivity(intent);
			}
		});
	}
}
