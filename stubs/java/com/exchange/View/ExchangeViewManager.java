package com.exchange.View;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Stand-in for the app-exchange ad wall SDK, which filled a list with recommended apps from its
 * server. There is no such server here, so it leaves the list as it is.
 */
public class ExchangeViewManager {

	public void addView(Context context, ViewGroup fatherLayout, ListView listView) {
	}
}
