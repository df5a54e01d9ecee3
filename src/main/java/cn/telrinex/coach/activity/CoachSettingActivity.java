/*
 * Builds a settings dialog for automatic data updates, keeping every choice as a string in the
 * config store under "cn.zaltador.bus.activity" through the shared Common instance. The
 * auto-detect toggle saves busAutoUpdate and shows or hides the interval button and its label. The
 * wifi toggle saves isWifiUpdate and, when turned on while checkNetwork reports 2 or 3, starts
 * sendDownDB(true) at once. The interval dialog stores the chosen position (0 to 3) in
 * autoDetectInterval and today's date in lastupdatedate. After that, setIntervalText reads the
 * stored position back to refresh the label.
 */
package cn.telrinex.coach.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.telrinex.coach.comm.Common;
import cn.telrinex.coach.comm.SettingButtonEx;
import cn.telrinex.coach.comm.SettingButtonExListener;
import cn.telrinex.coach.main.App;
import cn.telrinex.coach.main.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CoachSettingActivity extends Activity {

	/**
	 * Holds the interval dialog most recently built, so the item listener, which runs later, can
	 * dismiss it. Each click on the interval button replaces it.
	 */
	private AlertDialog alert;
	private TextView intervalText;
	private Common comm;
	/**
	 * Mirrors the stored busAutoUpdate value and is updated by the auto-detect toggle listener.
	 */
	protected boolean flag_auto;
	protected boolean flag_wifi_auto;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Dialog);
		setContentView(R.layout.bus_bussettingact);
		SettingButtonEx autoUpdate = (SettingButtonEx) findViewById(R.id.bus_autoupdate_settingButton);
		SettingButtonEx wifiUpdate = (SettingButtonEx) findViewById(R.id.bus_wifiAutoUpdate_settingButton);
		final Button updateCyle = (Button) findViewById(R.id.buttonAutoDetectInterval);
		intervalText = (TextView) findViewById(R.id.intervalText);
		comm = App.comm;

		// An absent key defaults to "true", so auto-detection counts as on until switched off.
		// Boolean.parseBoolean yields false for any text other than "true" in any case.
		String auto = comm.getConfigParams("cn.zaltador.bus.activity",
				"busAutoUpdate", "true");
		flag_auto = Boolean.parseBoolean(auto);
		// The interval button and its label appear only while auto-detection is on, so the
		// starting view matches the saved flag.
		if (flag_auto) {
			updateCyle.setVisibility(View.VISIBLE);
			intervalText.setVisibility(View.VISIBLE);
		} else {
			updateCyle.setVisibility(View.GONE);
			intervalText.setVisibility(View.GONE);
			updateCyle.setVisibility(View.GONE);
		}
		// Wifi updating defaults to "false" when the key has never been saved.
		String wifiAuto = comm.getConfigParams("cn.zaltador.bus.activity",
				"isWifiUpdate", "false");
		flag_wifi_auto = Boolean.parseBoolean(wifiAuto);

		wifiUpdate.init("wifi下自动更新", flag_wifi_auto, new SettingButtonExListener() {

			@Override
			public void onClick(View v, boolean flag) {
				if (flag) {
					comm.setConfigParams("cn.zaltador.bus.activity",
							"isWifiUpdate", "true");
					comm.showToast("wifi自动更新已经开启");
					// A download starts right away only when checkNetwork returns 2 or 3.
					// Otherwise only the setting is saved.
					if (comm.checkNetwork() == 2
							|| comm.checkNetwork() == 3) {
						comm.sendDownDB(true);
					}
				} else {
					comm.setConfigParams("cn.zaltador.bus.activity",
							"isWifiUpdate", "false");
					comm.showToast("wifi自动更新已经关闭");
				}
			}
		});
		autoUpdate.init("自动检测", flag_auto, new SettingButtonExListener() {

			@Override
			public void onClick(View v, boolean flag) {
				// Updates the field before branching, so the branch below and later reads see the
				// new state.
				flag_auto = flag;
				comm.setConfigParams("cn.zaltador.bus.activity",
						"busAutoUpdate", String.valueOf(flag));

				if (flag_auto) {// 开启自动更新
					// Refreshes the label from the store before showing it again.
					setIntervalText();
					updateCyle.setClickable(flag);
					Toast.makeText(CoachSettingActivity.this, "自动更新已开启",
							Toast.LENGTH_SHORT).show();

					updateCyle.setVisibility(View.VISIBLE);
					intervalText.setVisibility(View.VISIBLE);

				} else {
					updateCyle.setClickable(flag);
					Toast.makeText(CoachSettingActivity.this, "自动更新已关闭",
							Toast.LENGTH_SHORT).show();
					updateCyle.setVisibility(View.GONE);
					// 去掉提示文本
					intervalText.setVisibility(View.GONE);
				}
			}
		});
		// Fills the label once at start, even when it is hidden, so it is already correct if
		// auto-detection is turned on later.
		setIntervalText();

		updateCyle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position of each item is what gets stored: 0 each launch, 1 daily, 2 every
				// three days, 3 weekly. This order must match the cases in setIntervalText.
				final CharSequence[] items = { "每次启动", "每天", "三天", "每周" };

				AlertDialog.Builder builder = new AlertDialog.Builder(
						CoachSettingActivity.this);
				builder.setTitle("检测周期设置");
				// The default "1" preselects the daily entry when nothing is saved.
				// Integer.parseInt throws NumberFormatException if the stored text is not a
				// number.
				String DetectInterval = comm.getConfigParams(
						"cn.zaltador.bus.activity", "autoDetectInterval", "1");

				builder.setSingleChoiceItems(items,
						Integer.parseInt(DetectInterval),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								comm.setConfigParams(
										"cn.zaltador.bus.activity",
										"autoDetectInterval",
										String.valueOf(item));
								// Records the day of the choice as a yyyy-MM-dd string in the
								// device's default time zone.
								Calendar rightNow = Calendar.getInstance();

								SimpleDateFormat fmt = new SimpleDateFormat(
										"yyyy-MM-dd");
								String sysDatetime = fmt.format(rightNow
										.getTime());

								comm.setConfigParams(
										"cn.zaltador.bus.activity",
										"lastupdatedate", sysDatetime);
								// A single-choice list does not close itself on selection, so the
								// dialog is dismissed here after saving.
								alert.dismiss();

								// Relabels only after the new position is saved, because
								// setIntervalText reads the store rather than taking a parameter.
								setIntervalText();
							}
						});
				alert = builder.create();

				alert.show();
			}
		});
	}

	// 设置检测周期提示的具体函数
	public void setIntervalText() {

		// Reads the saved position again, so the label always shows what was persisted. When
		// nothing is saved, the default "1" shows the daily text.
		String updateCyle = comm.getConfigParams("cn.zaltador.bus.activity",
				"autoDetectInterval", "1");

		switch (Integer.parseInt(updateCyle)) {
		case 0:
			intervalText.setText("每次启动检测");
			break;
		case 1:
			intervalText.setText("每天自动检测");
			break;
		case 2:
			intervalText.setText("每三天自动检测");
			break;
		case 3:
			intervalText.setText("每周自动检测");
			break;
		// Values outside 0 to 3 leave the previous label text unchanged.
		default:
			break;
		}

	}

}
