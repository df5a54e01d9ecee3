/*
 * Shows one coach station's details and offers dialing, copying, sharing and error reporting for
 * it. onCreate fills a LongBusSite from the Intent, either as a serialized object when mOperaIndex
 * is 1 or as a Gson JSON string in the "cache" extra. It then writes the site's fields into the
 * text views and, on a background thread, records the site as a STATION history entry stored as
 * JSON. siteInfo and stationId are set in onCreate and read later by the button handlers:
 * copyContent builds the shared text, correction sends or opens an error report keyed by
 * stationId, and the call button dials directly or through phone when several numbers are given.
 */
package cn.telrinex.coach.stations;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.telrinex.coach.comm.baseDialogActivity;
import cn.telrinex.coach.comm.titleButtonClickListener;
import cn.telrinex.coach.correction.CorrectInWebviewActivity;
import cn.telrinex.coach.history.HistoryActivity;
import cn.telrinex.coach.history.HistoryBean;
import cn.telrinex.coach.history.HistoryDao;
import cn.telrinex.coach.main.R;
import cn.telrinex.coach.share.tools;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 汽车单个站点的详细信息显示
 *
 */
public class SingleStationActivity extends baseDialogActivity {
	private LongBusSite siteInfo;
	private TextView textViewStation, textViewBusSite, textViewPhone,
			textViewAddress, textViewBusCount;
	private Button callPhone, copyBtn, shareBtn, correctionBtn;
	private int mOperaIndex;
	private String stationId;
	private HistoryDao mHistoryDao;
	public SingleStationActivity() {

		rightTitleText = "历史";
		layoutId = R.layout.bus_station_activity;
		hideBottomBar = true;

		RightTitleButtonClickListener = new titleButtonClickListener() {

			@Override
			public void onTitleButtonClick() {
				Intent intent = new Intent(SingleStationActivity.this,
						HistoryActivity.class);
				intent.putExtra("historyType", 2);
				startActivity(intent);
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starting with an empty site means that, when mOperaIndex is neither 1 nor 2, the getters
		// below return null rather than failing on a null siteInfo.
		siteInfo = new LongBusSite();

		mOperaIndex = getIntent().getExtras().getInt("mOperaIndex");
		switch (mOperaIndex) {
		case 1:
			// 获取前一个窗口传递过来的值
			siteInfo = (LongBusSite) getIntent().getSerializableExtra("siteInfo");
			stationId = siteInfo.getSiteId();
		// Case 1 has no break and continues here. When a non-null cache extra is also present, the
		// JSON site replaces the one read from siteInfo, and stationId is replaced with it.
		case 2:
			//从历史记录传递过来json，反序列化
			String cache = getIntent().getStringExtra("cache");
				if(cache!=null){
					Gson gson = new Gson();
					// The TypeToken gives Gson the target type. The JSON parsed here has the same
					// form that toJson writes into the history entry below.
					Type type = new TypeToken<LongBusSite>() {}.getType();
					siteInfo = gson.fromJson(cache, type);
					stationId = siteInfo.getSiteId();
				}			
			break;
		}

		textViewStation = (TextView) findViewById(R.id.textViewStation);
		textViewPhone = (TextView) findViewById(R.id.textViewPhone);
		textViewAddress = (TextView) findViewById(R.id.textViewAddress);
		textViewBusSite = (TextView) findViewById(R.id.textViewBusLine);
		copyBtn = (Button) findViewById(R.id.content_copy);
		shareBtn = (Button) findViewById(R.id.content_share);
		correctionBtn = (Button) findViewById(R.id.content_correction);
		callPhone = (Button) findViewById(R.id.callPhone);

		// 设置站点图标
		textViewStation.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
				R.drawable.com_edittext_single_station), null, null, null);

		textViewStation.setText(siteInfo.getStartStation()); 
		textViewPhone.setText(siteInfo.getStationPhone()); 
		// Either placeholder text means there is no usable number, so the call button is hidden.
		// Any other value, including null or empty, keeps the button visible, and the click
		// handler deals with it.
		if ("暂无相关信息".equals(siteInfo.getStationPhone())
				|| "暂无信息".equals(siteInfo.getStationPhone())) {
			callPhone.setVisibility(View.GONE);
		}
		textViewAddress.setText(siteInfo.getAddress()); 
		// Routes are passed through comm.toDBC only when they are non-null and non-empty;
		// otherwise the view keeps the layout's own text.
		if (siteInfo.getBusSite() != null && !siteInfo.getBusSite().equals("")) {
			textViewBusSite.setText(comm
					.toDBC(siteInfo.getBusSite())); 

		}
		
		// The database insert runs off the UI thread, and its exceptions are only printed, so a
		// failed history write leaves the screen unaffected.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					mHistoryDao = HistoryDao.getInstance(SingleStationActivity.this);
					mHistoryDao.insert(new HistoryBean(
							"STATION", "", "", siteInfo
							.getStartStation(), "",
							new Gson().toJson(siteInfo))); 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

		copyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				copyContent(1);
			}
		});

		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				copyContent(2);
			}
		});

		correctionBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				correction();
			}
		});

		// 拨打电话
		callPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The number is trimmed first. A null or blank result shows an error toast and
				// dials nothing.
				String phone_number = siteInfo.getStationPhone();
				if (phone_number != null) {
					phone_number = phone_number.trim();
				}
				if (phone_number == null || "".equals(phone_number)) {
					Toast.makeText(SingleStationActivity.this, "号码有误！", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				// A slash separates several numbers: "111/222" gives a two-item picker in phone,
				// while a single number opens the dialer directly.
				if (phone_number.contains("/")) {
					phone(phone_number);
				} else {
					try {
						// ACTION_DIAL only opens the dialer with the number filled in. If no app
						// handles the Intent, startActivity throws and the toast reports that no
						// dialer is available.
						Uri uri = Uri.parse("tel:" + phone_number);
						Intent it = new Intent(Intent.ACTION_DIAL, uri);
						startActivity(it);
					} catch (Exception e) {
						Toast.makeText(SingleStationActivity.this, "没有可用的拨号程序", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

	}

	/**
	 * Type 1 copies the text to the clipboard and type 2 shares it through share2. Any other value
	 * builds the text and discards it. Null fields appear as the text "null" because they are
	 * appended as strings.
	 */
	private void copyContent(int type) {
		tools shareTool = new tools(comm);

		StringBuilder content = new StringBuilder();
		content.append(siteInfo.getStartStation()); // 站点
		content.append("的信息：");
		content.append("，联系电话：" + siteInfo.getStationPhone()); // 联系电话
		content.append("，联系地址：" + siteInfo.getAddress()); // 联系地址
		content.append("，公交路线 : " + siteInfo.getBusSite()); // 公交路线
		content.append("\n");

		if (type == 1) {
			shareTool.shareClipboard(content.toString());
		} else if (type == 2) {
			shareTool.share2(content.toString(), this);
		}
	}

	/**
	 * 选择报错类型并提交
	 */
	private void correction() {
		// The tapped index maps to array. Index 0 sends the cancellation report directly through
		// comm.HttpGet and thanks the user. Indexes 1 and 2 open CorrectInWebviewActivity with
		// correctionType 3 or 4 plus stationId.
		new AlertDialog.Builder(this).setTitle("报错类型").setItems(array, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				String url = "";

				switch (which) {
				case 0:
					url = "http://coach.example/wap.php?act=zhan_quxiao&sid="
							+ stationId;
					comm.HttpGet(url);
					Toast.makeText(SingleStationActivity.this, "谢谢，您的修改已提交，请等待工作人员审核！",
							Toast.LENGTH_LONG).show();
					break;
				case 1:
					intent.putExtra("correctionType", 3);
					intent.putExtra("stationId", stationId);
					intent.setClass(SingleStationActivity.this,
							CorrectInWebviewActivity.class);
					startActivity(intent);
					break;
				case 2:
					intent.putExtra("correctionType", 4);
					intent.putExtra("stationId", stationId);
					intent.setClass(SingleStationActivity.this,
							CorrectInWebviewActivity.class);
					startActivity(intent);
					break;
				}
			}

		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * The order must match the which values handled in correction, since the dialog reports the
	 * tapped index.
	 */
	private final String[] array = { 
			"站点已取消",
			"站点信息有误",
			"其他" };

	/**
	 * 拨打电话
	 * 
	 * @param number
	 */
	public void phone(String number) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		// split keeps empty pieces between consecutive slashes but drops trailing ones. For
		// example, "111//222" gives three items with a blank one in the middle, and "111/" gives a
		// single item.
		final String[] tels = number.split("/");
		ad.setItems(tels, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String selectedTel = tels[which];
				try {
					Uri uri = Uri.parse("tel:" + selectedTel);
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
				} catch (Exception e) {
					Log.e("test", "error" + which);

					Toast.makeText(SingleStationActivity.this, "没有可用的拨号程序",
							Toast.LENGTH_SHORT).show();
					return;
				} finally {
					dialog.cancel();

				}
			}
		});
		ad.setTitle("选择拨号");
		ad.setNegativeButton("取消", null);
		ad.show();
	}

	
}
