/*
 * Binds a list of ToolItemBean entries to gallery or list views. Each row is inflated from the
 * toolbox item layout and shows the bean's icon resource and title. Rows are recycled through a
 * view holder stored in the view's tag, so the lookups by id run once per inflated row, not on
 * every bind.
 */
package cn.telrinex.coach.toolbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telrinex.coach.main.R;

import java.util.List;

public class ToolAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ToolItemBean> toolList;


	public ToolAdapter(Context context,List<ToolItemBean> toolList) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// The caller's list is stored by reference, not copied, and getCount and getView read it
		// live.
		this.toolList=toolList;
	}

	@Override
	public int getCount() {
		return toolList.size();
	}

	@Override
	public ToolItemBean getItem(int position) {
		return toolList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only while the list order does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecentViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.toolbox_recom_item, null);

			holder = new RecentViewHolder();
			holder.iconImg = (ImageView) convertView
					.findViewById(R.id.toolbox_recom_item_icon);
			holder.titleTxt = (TextView) convertView
					.findViewById(R.id.toolbox_recom_item_title);

			convertView.setTag(holder);
		} else {
			holder = (RecentViewHolder) convertView.getTag();

		}
		// Both fields are rebound on every call because a recycled row still shows whichever entry
		// it held before.
		holder.iconImg.setImageResource(toolList.get(position).Icon);
		holder.titleTxt.setText(toolList.get(position).Title);
		return convertView;
	}

	private class RecentViewHolder {
		ImageView iconImg;
		TextView titleTxt;
	}
}
