/*
 * Runs the main query screen with two tabs picked by a radio group: a city-to-city route search
 * and a single station search. Each tab switch inflates a fresh layout into the content area,
 * attaches autocomplete over the shared start-city list, and restores earlier text from static
 * fields that TextWatcherEx keeps current. The search handler cleans and validates the input and
 * checks the network. It then starts StationsInfo_Async or StationInfo_Async with the shared URL
 * and a query string. Enter keys go to the same handler, and the title button opens history for
 * the tab shown last.
 */
package cn.telrinex.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.telrinex.coach.ad.activity.TrainActivity;
import cn.telrinex.coach.async.StationInfo_Async;
import cn.telrinex.coach.async.StationsInfo_Async;
import cn.telrinex.coach.comm.AutoCompleteTextViewEx;
import cn.telrinex.coach.comm.ButtonEx;
import cn.telrinex.coach.comm.baseActivity;
import cn.telrinex.coach.comm.titleButtonClickListener;
import cn.telrinex.coach.filter.StationFilterAdapter;
import cn.telrinex.coach.history.HistoryActivity;
import cn.telrinex.coach.main.R;

import com.mobclick.android.MobclickAgent;

import java.net.URLEncoder;

/**
 *程序主界面Activity
 */
public class CoachMainActivity extends baseActivity {

	public static final String PACKNAME = "cn.telrinex.coach.activity";

	// radio group pairs
	private RadioGroup mRadioGroup;

	private RadioButton mRadioButtonTransfer;

	private LinearLayout mLLContent;

	/**
	 * These static strings are shared by every instance of the activity, so typed text carries
	 * over when the screen is rebuilt.
	 */
	public static String startStation = "";

	public static String endStation = "";

	public static String startCity;

	public static String endCity;

	public static String stationCity;

	public static String curBusLine;

	// 当前查询的站点名称
	public static String curBusStation;

	/**
	 * The prev fields hold the value from before the latest edit of the matching cur field.
	 */
	public static String prevBusStation;

	private ButtonEx mButtonExStation;

	private AutoCompleteTextViewEx mEditTextExStation;

	// transfer group;
	// 起点
	public static String curTransferStartStation;

	public static String prevTransferStartStation;

	private ButtonEx mButtonExTransfer;

	private AutoCompleteTextViewEx mEditTextExTransferStart;

	private AutoCompleteTextViewEx mEditTextExTransferEnd;

	// 当前查询的站终点
	public static String curTransferEndStation;
	public static String prevTransferEndStation;

	/**
	 * Cleaned copies of the route inputs, taken when a search is pressed, not while typing.
	 */
	public static String mTransferEndStationString;

	public static String mTransferStartStationString;

	private StationFilterAdapter sFilterAdapter;

	private String param ;

	/**
	 * The cur* fields start null, so setText may receive null on the first inflate.
	 */
	public CoachMainActivity() {
		super();
		rightTitleText = "历史";
		layoutId = R.layout.bus_main_activity;

		// historyType is read at click time, so history opens for the tab selected last: 1 for
		// route, 2 for station.
		RightTitleButtonClickListener = new titleButtonClickListener() {
			public void onTitleButtonClick() {
				Intent intent = new Intent(CoachMainActivity.this,
						HistoryActivity.class);
				intent.putExtra("historyType", historyType);
				startActivity(intent);
			}
		};
		// Each new instance starts with empty prev values, while the static cur texts carry over.
		prevBusStation = "";
		prevTransferStartStation = "";
		prevTransferEndStation = "";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Station names are loaded before setView builds the first tab.
		comm.loadStationNames();
		
		setView();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	private void setView() {
		mLLContent = (LinearLayout) findViewById(R.id.lLBusMainContent);

		// 切换焦点事件响应取
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroupBusMainGroup);
		// The listener must be attached before the setChecked call below, since that call builds
		// the first tab when it changes the checked state.
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {

						radioGroupCheckChanged(checkedId, true);

					}
				});

		mRadioButtonTransfer = (RadioButton) findViewById(R.id.radioButtonBusMainTransfer);
		mRadioButtonTransfer.setChecked(true);
		
		
		ImageView imgTrainRecommend = (ImageView)findViewById(R.id.train_recommend);

		// Opens the in-app TrainActivity when the train app package is not installed; otherwise it
		// starts that app through its launch intent.
		imgTrainRecommend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (!comm.isAppInstall("cn.lieche.main")) {
					Intent intent = new Intent(
							CoachMainActivity.this, TrainActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent = getPackageManager().getLaunchIntentForPackage(
							"cn.lieche.main");
					startActivity(intent);
				}
			}
		});
		
		Button btnAdClose = (Button)findViewById(R.id.ad_close);
		btnAdClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the whole recommendation block for this activity instance only; nothing is
				// saved, so a newly created screen shows it again.
				CoachMainActivity.this.findViewById(R.id.layout_train_recommend).setVisibility(View.GONE);
				
			}
		});

	}

	/**
	 * Compares two names after cutting each at its first '(', so a suffix in parentheses is
	 * ignored. For example, "A(1)" and "A" match, but "A(1)" and "B" do not. Neither argument may
	 * be null.
	 */
	private boolean isSame(String StartString, String mTransferStationString) {
		String StartParseString = StartString;
		String ParseString = mTransferStationString;

		if (ParseString.contains("(")) {
			ParseString = ParseString
					.substring(0, ParseString.indexOf("("));
		}

		if (StartParseString.contains("(")) {
			StartParseString = StartParseString.substring(0, StartParseString
					.indexOf("("));
		}

		if (StartParseString.equals(ParseString)) {
			return true;
		}
		return false;
	}
	
	private int historyType = 1;
	/**
	 * Rebuilds the content area from scratch on each call. removeAllViews drops the old tab, a new
	 * filter adapter is made over comm.startCityNameList, and the chosen layout is inflated into
	 * mLLContent. Because inflate is given the parent, it returns mLLContent itself. So
	 * view.findViewById searches the new tab, and the animation plays on the whole content area.
	 */
	private void radioGroupCheckChanged(int checkedId, boolean Animation) {
		// A utility class to inflater views and layouts from XML.
		LayoutInflater inflater = LayoutInflater.from(this);
		mLLContent.removeAllViews();

		sFilterAdapter = new StationFilterAdapter(this,
				R.layout.comm_actextview_item, R.id.actv_item,
				comm.startCityNameList);
		View view = null;
		switch (checkedId) {
		case R.id.radioButtonBusMainTransfer:
			view = inflater.inflate(R.layout.bus_main_transfer, mLLContent);
			historyType = 1;
			if (Animation) {
				view.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_right_in));
			}

			// Looked up on the activity rather than on view; both find it because the tab is
			// already attached.
			mEditTextExTransferStart = (AutoCompleteTextViewEx) findViewById(R.id.editTextExBusMainTransferStart);
			// Every rebuild creates new widgets and new watchers; the old widgets are gone from
			// the layout, so only the current ones update the static text.
			mEditTextExTransferStart.actv.addTextChangedListener(new TextWatcherEx(
					mEditTextExTransferStart));
			mEditTextExTransferEnd = (AutoCompleteTextViewEx) view
					.findViewById(R.id.editTextExBusMainTransferEnd);
			mEditTextExTransferEnd.actv.addTextChangedListener(new TextWatcherEx(
					mEditTextExTransferEnd));
			// Both route fields share one adapter and so filter the same city list.
			mEditTextExTransferStart.actv.setAdapter(sFilterAdapter);
			mEditTextExTransferEnd.actv.setAdapter(sFilterAdapter);


			mEditTextExTransferStart.actv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
			
				}
			});

			mEditTextExTransferEnd.actv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
				
				}
			});
			// Restores the text typed before the last tab switch.
			mEditTextExTransferStart.setText(curTransferStartStation);
			mEditTextExTransferEnd.setText(curTransferEndStation);
			

			mButtonExTransfer = (ButtonEx) view
					.findViewById(R.id.buttonExBusMainTransfer);
			mButtonExTransfer.setOnClickListener(searchOnClickListener);

			break;
		case R.id.radioButtonBusMainStation:
			view = inflater.inflate(R.layout.bus_main_station, mLLContent);
			historyType = 2;
			if (Animation) {
				view.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_left_in));
			}

			mEditTextExStation = (AutoCompleteTextViewEx) view
					.findViewById(R.id.editTextExBusMainStation);
			mEditTextExStation.actv.addTextChangedListener(new TextWatcherEx(
					mEditTextExStation));
			mEditTextExStation.actv.setAdapter(sFilterAdapter);

			// 自动完成控件，选中记录后的事件实现
			mEditTextExStation.actv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

				}
			});

			mEditTextExStation.setText(curBusStation);
			mButtonExStation = (ButtonEx) view
					.findViewById(R.id.buttonExBusMainStation);
			mButtonExStation.setOnClickListener(searchOnClickListener);

			break;
		}
	}

	/**
	 * Dispatches on the id of the view passed in, so dispatchKeyEvent can reuse it by passing the
	 * tab's button. Input has single quotes and percent signs removed and is then trimmed, so "
	 * A'% " becomes "A".
	 */
	View.OnClickListener searchOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String startString = "";
			switch (v.getId()) {
			case R.id.buttonExBusMainTransfer:
				// This first network result is only logged; the value used for the check is read
				// again just before the search.
				int NetWord = comm.checkNetwork();
				Log.e("checkNetwork", NetWord + " net");

				mTransferStartStationString = mEditTextExTransferStart.getText()
						.toString().replace("\'", "").replace("%", "").trim();
				mTransferEndStationString = mEditTextExTransferEnd.getText().toString()
						.replace("\'", "").replace("%", "").trim();

				if (!"".equals(mTransferStartStationString)
						&& !"".equals(mTransferEndStationString)) {
					// Single-character names are refused: both must be longer than one character,
					// or a prompt for complete input is shown.
					if ((mTransferStartStationString).length() != 1
							&& (mTransferEndStationString).length() != 1) {
						// 如果起点和终点相同，进行提示

						if (mTransferStartStationString.equals(mTransferEndStationString)) {

							Toast
									.makeText(
											CoachMainActivity.this,
											"出发城市和目的城市相同，请重新输入",
											Toast.LENGTH_LONG)
									.show();

						} else {
							NetWord = comm.checkNetwork();
							// State 4 is treated as no connection; any other value lets the search
							// go ahead.
							if (NetWord == 4) {
								Toast.makeText(CoachMainActivity.this, "无网络连接，请检查网络设置！", Toast.LENGTH_LONG).show();
								return;
							}
							findBusLineByBusw(mTransferStartStationString,
									mTransferEndStationString);
						}

					} else {
						Toast.makeText(CoachMainActivity.this, "请输入完整查询信息", Toast.LENGTH_LONG)
								.show();
					}
				} else if ("".equals(mTransferStartStationString)
						&& !"".equals(mTransferEndStationString)) {
					Toast.makeText(CoachMainActivity.this, "请输入出发城市名称",
							Toast.LENGTH_LONG).show();
				} else if (!"".equals(mTransferStartStationString)
						&& "".equals(mTransferEndStationString)) {
					Toast.makeText(CoachMainActivity.this, "请输入目的城市名称",
							Toast.LENGTH_LONG).show();
				} else if ("".equals(mTransferStartStationString)
						&& "".equals(mTransferEndStationString)) {
					Toast.makeText(CoachMainActivity.this,
							"请输入出发城市名称和目的城市名称", Toast.LENGTH_LONG).show();
				}
				break;

			case R.id.buttonExBusMainStation:
				startString = mEditTextExStation.getText()
						.toString().replace("\'", "").replace("%", "").trim();
				// Unlike the route branch, the network is checked before the one-character test,
				// so with no network a single character still gets the no-network message.
				if (!"".equals(startString)) {
					// 如果输入的内容有效，执行查询
					NetWord = comm.checkNetwork();
					if (NetWord == 4) {
						Toast.makeText(CoachMainActivity.this, "无网络连接，请检查网络设置！", Toast.LENGTH_LONG).show();
						return;
					}
					if (startString.length() != 1) {
						findStation(startString);
					} else {
						Toast.makeText(CoachMainActivity.this, "请输入完整查询信息",
								Toast.LENGTH_LONG).show();
					}

				} else {
					// 异常显示
					Toast.makeText(CoachMainActivity.this, "请输入站点名称",
							Toast.LENGTH_LONG).show();
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds the route query with zt=1, q for the start and z for the end, each URL-encoded with
	 * the platform default encoding. It hands the shared base URL plus this string to
	 * StationsInfo_Async. For example, start A and end B give zt=1&q=A&z=B.
	 */
	private void findBusLineByBusw(String start,
			String end) {

		MobclickAgent.onEvent(comm.ApplicationContext, "line");
		param = "zt=1&q="+URLEncoder.encode(start)+"&z="+URLEncoder.encode(end);

		new StationsInfo_Async(CoachMainActivity.this, comm).execute(new String[]{comm.url,param});

	}

	/**
	 * Same pattern for a station lookup: zt=2, with zhan carrying the encoded name, sent through
	 * StationInfo_Async.
	 */
	private void findStation(String Station) {
		MobclickAgent.onEvent(comm.ApplicationContext, "station");
		param = "zt=2&zhan="+ URLEncoder.encode(Station);
		new StationInfo_Async(CoachMainActivity.this, comm).execute(new String[]{comm.url,param});

	}

	/**
	 * Each field gets its own watcher that holds its widget, so one class can update the right
	 * pair of static fields.
	 */
	class TextWatcherEx implements TextWatcher {
		private AutoCompleteTextViewEx editTextEx;

		public TextWatcherEx(AutoCompleteTextViewEx editTextEx) {
			this.editTextEx = editTextEx;
		}

		public void afterTextChanged(Editable s) {

			// Switches on the wrapper's id, not the inner text view's; ids not listed are ignored.
			switch (editTextEx.getId()) {
			case R.id.editTextExBusMainStation:
				// Moves the old value to prev before storing the new text, so prev always trails
				// cur by one edit.
				prevBusStation = curBusStation;
				curBusStation = s.toString();
				break;

			case R.id.editTextExBusMainTransferStart:
				prevTransferStartStation = curTransferStartStation;
				curTransferStartStation = s.toString();

				break;

			case R.id.editTextExBusMainTransferEnd:
				prevTransferEndStation = curTransferEndStation;
				curTransferEndStation = s.toString();

				break;
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
 
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}



	/**
	 * When the Enter key is released, the route tab moves focus from start to end. Enter in the
	 * end field or the station field runs the search as if its button were clicked. The event is
	 * always passed on to the base class afterwards.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		switch (event.getKeyCode()) {

		case KeyEvent.KEYCODE_ENTER:
			if (event.getAction() == KeyEvent.ACTION_UP) {
				switch (mRadioGroup.getCheckedRadioButtonId()) {
				case R.id.radioButtonBusMainTransfer:
					if (mEditTextExTransferStart.actv.isFocused()) {
						mEditTextExTransferEnd.actv.requestFocus();
					} else if (mEditTextExTransferEnd.actv.isFocused()) {
						searchOnClickListener.onClick(mButtonExTransfer);
					}
					break;

				case R.id.radioButtonBusMainStation:
					if (mEditTextExStation.actv.isFocused()) {
						searchOnClickListener.onClick(mButtonExStation);
					}
					break;
				}
			}
			break;
		}

		return super.dispatchKeyEvent(event);
	}
	
}
