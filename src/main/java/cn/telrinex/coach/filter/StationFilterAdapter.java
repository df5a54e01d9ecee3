/*
 * Filters a list of StationNameBean for typed text and shows the matches as a drop-down. The
 * adapter keeps two lists: allNames, which it never changes, and shownNames, which is what the
 * list displays. StationFilter rebuilds shownNames from each new text, and the adapter then
 * redraws the list. Each row, and the text put back when a row is chosen, is the bean's cName.
 */
package cn.telrinex.coach.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市名称自动完成: 输入的文字与中文名或拼音匹配, 列表显示中文名, 选中后填入中文名
 */
public class StationFilterAdapter extends BaseAdapter implements Filterable {
	private LayoutInflater mInflater;
	private int resource;
	private int textViewResourceId;
	private List<StationNameBean> allNames;
	/**
	 * Starts empty, so the list shows nothing until the first filtering runs.
	 */
	private List<StationNameBean> shownNames = new ArrayList<StationNameBean>();
	private Filter mFilter;

	public StationFilterAdapter(Context context, int resource,
			int textViewResourceId, List<StationNameBean> names) {
		mInflater = LayoutInflater.from(context);
		this.resource = resource;
		this.textViewResourceId = textViewResourceId;
		// Holds the caller's list itself, so later changes to it count at the next filtering; a
		// null list fails as soon as non-empty text is filtered.
		allNames = names;
	}

	@Override
	public int getCount() {
		return shownNames.size();
	}

	@Override
	public StationNameBean getItem(int position) {
		return shownNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position within shownNames.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when one is given and inflates a new one only when there is
		// none.
		if (convertView == null) {
			convertView = mInflater.inflate(resource, parent, false);
		}
		TextView textView = (TextView) convertView
				.findViewById(textViewResourceId);
		textView.setText(getItem(position).getcName());
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new StationFilter();
		}
		return mFilter;
	}

	private class StationFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			List<StationNameBean> matched = new ArrayList<StationNameBean>();
			// Null or empty text matches nothing, so the drop-down empties rather than showing
			// every name.
			if (constraint != null && constraint.length() > 0) {
				// The text is trimmed and lowercased. pName matches if it starts with the text,
				// ignoring case. cName matches if it contains the text anywhere, and case counts
				// there because cName is not lowercased. For example, "Xi " gives "xi", which
				// matches a pName of "Xian".
				String text = constraint.toString().trim().toLowerCase();
				for (StationNameBean bean : allNames) {
					String cName = bean.getcName();
					String pName = bean.getpName();
					if ((cName != null && cName.contains(text))
							|| (pName != null && pName.toLowerCase()
									.startsWith(text))) {
						matched.add(bean);
					}
				}
			}
			FilterResults results = new FilterResults();
			results.values = matched;
			results.count = matched.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// The new matches replace the shown list as a whole, so an earlier result is dropped,
			// not merged.
			shownNames = (List<StationNameBean>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				// An empty result invalidates the list rather than just redrawing it.
				notifyDataSetInvalidated();
			}
		}

		@Override
		public CharSequence convertResultToString(Object resultValue) {
			// The chosen item is turned back into its cName, so that is the text that goes into
			// the field.
			return ((StationNameBean) resultValue).getcName();
		}
	}
}
