/*
 * Supplies HistoryBean rows to a ListView, each built from coach_history_line_item. Views are
 * recycled through a Holder kept in the view's tag. Backgrounds alternate by even or odd position.
 * TRIP rows show the start station and end city in the line layout, and STATION rows show the
 * start station in a single text view; both show the time formatted by CoachData.getTime. setArray
 * only swaps the backing list, so the caller must call notifyDataSetChanged afterwards.
 */
package cn.telrinex.coach.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telrinex.coach.main.R;
import cn.telrinex.coach.util.CoachData;

import java.util.ArrayList;

/**
 * 类 介 绍: 历史记录 ListView 数据适配器
 */
public class HistoryListAdapter extends BaseAdapter {

	private ArrayList<HistoryBean> array;
	private Context context;

	public HistoryListAdapter(Context context, ArrayList<HistoryBean> array) {
		this.context = context;
		this.array = array;
	}

	public void setArray(ArrayList<HistoryBean> array) {
		this.array = array;
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public long getItemId(int position) {
		// The item id is the list position, not the database _id; callers look the bean up with
		// getItem.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return array.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.coach_history_line_item, null);
			// =======站站记录==========
			holder.historyStart = (TextView) convertView
					.findViewById(R.id.history_start_city);
			holder.historyEnd = (TextView) convertView
					.findViewById(R.id.history_end_city);
			// =======站点记录========
			holder.otherTextView = (TextView) convertView
					.findViewById(R.id.string_layout_station);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.string_layout_time);
			holder.historyLine = (LinearLayout) convertView
					.findViewById(R.id.line_history);
			// The Holder is stored in the tag so a recycled view skips findViewById.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		HistoryBean hb = array.get(position);
		// ===设置颜色===
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.color.many_list_item_d);
		} else {
			convertView.setBackgroundResource(R.color.many_list_item_f);
		}

		// Each branch sets the visibility of both historyLine and otherTextView, since a recycled
		// row may last have shown the other type.
		if (hb.getType().equals("TRIP")) {
			holder.historyLine.setVisibility(View.VISIBLE);
			holder.historyStart.setText(hb.getStartStation());
			holder.historyEnd.setText(hb.getEndCity());
			holder.otherTextView.setVisibility(View.GONE);
			// 格式化时间
			holder.timeTextView.setText(CoachData.getTime(hb.getTime()));
		} else if (hb.getType().equals("STATION")) {
			holder.historyLine.setVisibility(View.GONE);
			holder.otherTextView.setVisibility(View.VISIBLE);
			holder.otherTextView.setText(hb.getStartStation());
			holder.timeTextView.setText(CoachData.getTime(hb.getTime()));
		}
		return convertView;
	}

	/**
	 * Holder caches the row's child views so each bind only sets text and visibility.
	 */
	static class Holder {
		TextView historyStart, historyEnd;
		TextView stationTextView1, timeTextView, otherTextView;
		LinearLayout historyLine;
	}

}
