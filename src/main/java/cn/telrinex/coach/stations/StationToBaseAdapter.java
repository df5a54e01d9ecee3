/*
 * Feeds a list of CoachStation items to a ListView, showing each station's name in a row with
 * alternating background colours. The list is held by reference, not copied. getCount, getItem and
 * getView therefore read whichever list was last passed to a constructor or to setData.
 */
package cn.telrinex.coach.stations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telrinex.coach.main.R;

import java.util.List;

public class StationToBaseAdapter extends BaseAdapter {
	
	/*views & resources(cache in class) */
	private LayoutInflater mInflater;
	
	/* special content data */
	private List<CoachStation> busStations4Show; // 要显示的数据

	public StationToBaseAdapter(Context context, List<CoachStation> busStations) {
		busStations4Show = busStations;
		mInflater = LayoutInflater.from(context);
	}

	public StationToBaseAdapter(Context context, List<CoachStation> busStations,
			String MetroStations) {
		busStations4Show = busStations;
		mInflater = LayoutInflater.from(context);
	}
	

	/**
	 * 更新数据源
	 * @param newBusStations
	 */
	public void setData(List<CoachStation> newBusStations) {
		busStations4Show = newBusStations;
	}

	@Override
	public int getCount() {
		return busStations4Show.size();
	}

	@Override
	public CoachStation getItem(int position) {
		return busStations4Show.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row ID is just the position, so it carries no station identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecentViewHolder holder = null;
		// A row is inflated only when no recycled view is supplied. The holder stored as the
		// view's tag avoids repeating findViewById when the row is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.bus_line_single, null);
			holder = new RecentViewHolder();
			holder.textViewName = (TextView) convertView.findViewById(R.id.textViewStationSingleListName);
			convertView.setTag(holder);
		} else {
			holder = (RecentViewHolder) convertView.getTag();
		}
		// Even positions get many_list_item_d and odd ones many_list_item_f. The colour is set on
		// every call because a recycled row may still carry the other colour.
		if(position%2==0){
			convertView.setBackgroundResource(R.color.many_list_item_d);
		}else {
			convertView.setBackgroundResource(R.color.many_list_item_f);
		}

		
		holder.textViewName.setText(busStations4Show.get(position).getStartStation());
		
		return convertView;
	}

	private class RecentViewHolder {
		TextView textViewName;
	}

}
