/*
 * Shows a settings screen whose single button opens a dialog of fixed offline-map setup
 * instructions.
 */
package cn.telrinex.coach.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.telrinex.coach.main.R;

public class MapSettingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.map_setting_activity);
		Button mButtonOffLineMap=(Button)findViewById(R.id.buttonOffLineMap);
		mButtonOffLineMap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog only informs; its one button closes it without further action.
				new AlertDialog.Builder(MapSettingActivity.this)
				.setTitle("离线地图设置方法")
				.setMessage("1、从百度下载选择相应的城市离线地图包，下载地址：http://shouji.baidu.com/map/map.html。\r\n"
						+ "2、解压离线地图包后，将其中的Mapdata文件夹拷入SD卡根目录下的BaiduMapSdk文件夹内，如有同名文件夹，请选择合并。\r\n"
						+ "注：畅行巴士离线地图暂时只支持旧版百度离线地图包，如有不便，请见谅。")
				.setPositiveButton("确定", null)
				.show();
			}
		});
		super.onCreate(savedInstanceState);
	}
}
