/*
 * Adapter that renders each CoachTrip as a row showing its departure time, end station, bus type
 * and price, plus the shared start station passed in at construction. Rows alternate between two
 * background drawables by position and are recycled through a view holder stored in the tag.
 * getItem and getItemId index the given list directly, using the position as the id.
 */
package cn.telrinex.coach.trip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telrinex.coach.main.R;

import java.util.List;

public class CoachTripsBaseAdapter extends BaseAdapter {

	private Context mContext;
	private List<CoachTrip> tripInfos;
	private LayoutInflater mInflater;
	private String startStation;

	public CoachTripsBaseAdapter(Context context, List<CoachTrip> tripInfos, String station) {
		mContext = context;
		this.tripInfos = tripInfos;
		// One start station applies to every row, since each trip record carries only its end
		// station.
		startStation = station;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return tripInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return tripInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecentViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.coach_trips_item, null);
			holder = new RecentViewHolder();
			holder.textViewTime = ((TextView) convertView.findViewById(R.id.line_busTime));
			holder.textViewStation = ((TextView) convertView.findViewById(R.id.line_endStation));
			holder.textViewType = ((TextView) convertView.findViewById(R.id.line_busType));
			holder.textViewPrice = ((TextView) convertView.findViewById(R.id.line_price));
			holder.textViewStrat = ((TextView) convertView.findViewById(R.id.line_startStation));
			holder.conchTripItem = ((LinearLayout) convertView.findViewById(R.id.coach_trip_item));
			convertView.setTag(holder);
		} else {
			holder = (RecentViewHolder) convertView.getTag();
		}

		// The background is set on every bind, not only on inflate, because a recycled row may
		// come from a position of the other parity. For example, a row first shown at position 3
		// and reused at position 4 must switch to bg2.
		if (position % 2 == 0)
			convertView.setBackgroundResource(R.drawable.trips_listview_bg2);
		else
			convertView.setBackgroundResource(R.drawable.trips_listview_bg1);

		String time = tripInfos.get(position).getTripTime();
		// Times longer than 11 characters are cut to their first 11; for example, a 16-character
		// value keeps characters 0 through 10. Shorter values are shown whole. The departure
		// suffix is then appended in both cases.
		if (time.length() < 11) {
			holder.textViewTime.setText(time + "发车");
		} else {
			holder.textViewTime.setText(time.substring(0, 11) + "发车");
		}
		holder.textViewStation.setText("终:" + tripInfos.get(position).getEndStation());
		holder.textViewType.setText(tripInfos.get(position).getBusType());
		holder.textViewPrice.setText("￥" + tripInfos.get(position).getPrice());
		holder.textViewStrat.setText("起:" + startStation);

		return convertView;
	}

	private class RecentViewHolder {
		public TextView textViewTime;
		public TextView textViewStation;
		public TextView textViewType;
		public TextView textViewPrice;
		public TextView textViewStrat;
		public LinearLayout conchTripItem;
	}
}
