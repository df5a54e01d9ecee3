/*
 * Shows a "精品推荐" dialog that lists recommended apps. The constructor fills the title and layout
 * fields of baseDialogActivity, and then onCreate hands the tab1 container and list1 list to
 * ExchangeViewManager to populate.
 */
package cn.telrinex.coach.ad.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.telrinex.coach.comm.baseDialogActivity;
import cn.telrinex.coach.main.R;

import com.exchange.View.ExchangeViewManager;

public class ExchangeActivity extends baseDialogActivity {
	/**
	 * Sets the fields in the constructor so they are in place before super.onCreate runs.
	 */
	public ExchangeActivity() {
		middleTitleText = "精品推荐";
		layoutId = R.layout.ad_exchange;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup fatherLayout1 = (ViewGroup) findViewById(R.id.tab1);
		ListView listView1 = (ListView) findViewById(R.id.list1);
		ExchangeViewManager manager = new ExchangeViewManager();
		// The manager receives the activity, the container and the list, and adds its view into
		// them.
		manager.addView(this, fatherLayout1, listView1);

	}
}
