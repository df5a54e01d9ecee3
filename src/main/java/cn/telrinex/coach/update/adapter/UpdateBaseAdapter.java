/*
 * Feeds a ListView of pending updates, where each row is an UpdateInfo of kind "APP" or "DB" drawn
 * from one of two layouts. The constructor decides which rows start checked and stores that choice
 * in checkedMap, keyed by list position. getCheckedMap hands out that same map, so a caller that
 * toggles boxes and later reads the selection works on shared state. getView reuses recycled rows
 * through a view holder, fills the text specific to the kind, then fills the fields both kinds
 * share. The constructor also records the app entry's version for getAppUpdate.
 */
package cn.telrinex.coach.update.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.telrinex.coach.comm.Common;
import cn.telrinex.coach.comm.ScrollForeverTextView;
import cn.telrinex.coach.main.R;
import cn.telrinex.coach.update.bean.UpdateInfo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateBaseAdapter extends BaseAdapter {
	/**
	 * Positions in checkedMap refer to indices of this list as it was when the adapter was built.
	 */
	private List<UpdateInfo> updateInfos;
	// 包含每个item选择状态的map值(key:position;value:是否选中)
	private Map<Integer, Boolean> checkedMap;
	private LayoutInflater mInflater;
	private static final int VIEW_TYPE_COUNT = 2;
	private static final int VIEW_TYPE_APP = 0;
	private static final int VIEW_TYPE_DB = 1;

	/**
	 * Version string of the "APP" entry; it stays "" when the list has none, and the last one wins
	 * if there are several.
	 */
	private String APP_Update = "";

	public UpdateBaseAdapter(Context context, Common comm,
			List<UpdateInfo> updateInfos) {
		this.updateInfos = updateInfos;
		checkedMap = new HashMap<Integer, Boolean>();
		// Every index gets an entry, so checkedMap.get(position) in getView finds a value for each
		// item present at construction.
		for (int i = 0; i < updateInfos.size(); i++) {
			boolean appUpdate = "APP".equals(updateInfos.get(i).getKind());
			if (appUpdate)
				APP_Update = updateInfos.get(i).getVer();
			// App updates are always pre-checked. A DB update is pre-checked only when it is not
			// modified and its eCity equals the current city's en_cityname, so a DB row for
			// another city starts unchecked.
			if (appUpdate
					|| ("DB".equals(updateInfos.get(i).getKind())
							&& !updateInfos.get(i).isModified() && updateInfos
							.get(i).geteCity().equals(comm.curCityInfo.en_cityname)))
				checkedMap.put(i, true);
			else
				checkedMap.put(i, false);
		}
		mInflater = LayoutInflater.from(context);
	}

	public Map<Integer, Boolean> getCheckedMap() {
		return checkedMap;
	}

	@Override
	public int getCount() {
		return updateInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return updateInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 返回item的类型(0表示app，1表示db，其他类型按app处理)
	@Override
	public int getItemViewType(int position) {
		// This must match the layout choice in getView. Because getViewTypeCount reports two
		// types, the ListView only hands back a recycled row of the same type, so an app row is
		// never refilled from a db layout.
		if ("APP".equals(updateInfos.get(position).getKind()))
			return VIEW_TYPE_APP;
		else if ("DB".equals(updateInfos.get(position).getKind()))
			return VIEW_TYPE_DB;
		else
			return VIEW_TYPE_APP;
	}

	// 返回item类型数
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final UpdateInfo updateInfo = updateInfos.get(position);
		RecentViewHolder holder;
		if (null == convertView) {
			holder = new RecentViewHolder();
			switch (getItemViewType(position)) {
			case VIEW_TYPE_APP:
				convertView = mInflater.inflate(R.layout.update_single_app,
						null);
				break;
			case VIEW_TYPE_DB:
				convertView = mInflater
						.inflate(R.layout.update_single_db, null);
				break;
			// Unreachable while getItemViewType returns only the two known types.
			default:
				break;
			}
			// Views missing from the inflated layout come back null. The checkbox and the current
			// version, latest version and size views are filled for every row, so both layouts
			// must contain them.
			holder.checkBoxUpdate = (CheckBox) convertView
					.findViewById(R.id.checkBoxUpdate);
			holder.textViewUpdateAPPChangelog = (TextView) convertView
					.findViewById(R.id.textViewUpdateAPPChangelog);
			holder.textViewUpdateDBChangelogStatic = (TextView) convertView
					.findViewById(R.id.textViewUpdateDBChangelogStatic);
			holder.textViewUpdateDBChangelog = (ScrollForeverTextView) convertView
					.findViewById(R.id.textViewUpdateDBChangelog);
			holder.textViewUpdateDBCity = (TextView) convertView
					.findViewById(R.id.textViewUpdateDBCity);
			holder.textViewUpdateCurVer = (TextView) convertView
					.findViewById(R.id.textViewUpdateCurVer);
			holder.textViewUpdateSize = (TextView) convertView
					.findViewById(R.id.textViewUpdateSize);
			holder.textViewUpdateVer = (TextView) convertView
					.findViewById(R.id.textViewUpdateVer);
			holder.textViewUpdateDate = (TextView) convertView
					.findViewById(R.id.textViewUpdateDate);
			convertView.setTag(holder);
		} else {
			holder = (RecentViewHolder) convertView.getTag();
		}

		// 设置内容
		if ("APP".equals(updateInfo.getKind())) {
			StringBuilder changelog = new StringBuilder();
			changelog.append("更新内容:");
			for (String log : updateInfo.getChangelog()) {
				changelog.append("\n" + log);
			}
			holder.textViewUpdateAPPChangelog.setText(changelog);
		} else if ("DB".equals(updateInfo.getKind())) {
			holder.textViewUpdateDBCity.setText(updateInfo.getCity());
			// An empty first changelog line hides the changelog and date views. Since rows are
			// recycled, the else branch must set them visible again, or a reused row would stay
			// hidden.
			if (updateInfo.getChangelog().get(0).equals("")) {
				holder.textViewUpdateDBChangelogStatic.setVisibility(View.GONE);
				holder.textViewUpdateDBChangelog.setVisibility(View.GONE);
				holder.textViewUpdateDate.setVisibility(View.GONE);
			} else {
				holder.textViewUpdateDBChangelogStatic.setVisibility(View.VISIBLE);
				holder.textViewUpdateDBChangelog.setVisibility(View.VISIBLE);
				holder.textViewUpdateDate.setVisibility(View.VISIBLE);
				holder.textViewUpdateDBChangelog.setText(updateInfo
						.getChangelog().get(0));
				// The fallback text is written into the bean itself, so later calls see it as the
				// stored date.
				if (updateInfo.getUpdateDate() == null)
					updateInfo.setUpdateDate("获取失败");
				holder.textViewUpdateDate.setText("更新日期: "
						+ updateInfo.getUpdateDate());
			}
		}
		holder.checkBoxUpdate.setChecked(checkedMap.get(position));
		holder.textViewUpdateCurVer.setText("当前版本: " + updateInfo.getCurVer());
		holder.textViewUpdateVer.setText("最新版本: " + updateInfo.getVer());
		// Bytes are converted to whole KiB first, truncating, then to MiB rounded half-up to two
		// places: 1,500,000 gives 1464, then 1.4296875, shown as 1.43MB.
		int size = (int) (updateInfo.getSize() / 1024);
		double sizeMb = (double) size / 1024;
		BigDecimal b = new BigDecimal(sizeMb);
		sizeMb = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		holder.textViewUpdateSize.setText("文件大小: " + sizeMb + "MB");
		return convertView;
	}

	public String getAppUpdate() {
		return APP_Update;
	}

	/**
	 * Caches a row's child views in the row's tag so that recycled rows skip findViewById.
	 */
	private static class RecentViewHolder {
		CheckBox checkBoxUpdate;
		TextView textViewUpdateCurVer, textViewUpdateVer, textViewUpdateSize,
				textViewUpdateAPPChangelog, textViewUpdateDBChangelogStatic,
				textViewUpdateDBCity;
		ScrollForeverTextView textViewUpdateDBChangelog;
		TextView textViewUpdateDate;
	}
}
