/*
 * Shows the details of one coach trip that arrives through the launching Intent, as a serialized
 * CoachTrip under "tripContent" plus the startCity, station and endCity strings. onCreate fills
 * each text view, putting the placeholder "暂无信息" in place of any null or empty field, and hides
 * the call button when no usable phone is known. The buttons lead to copyContent, which copies or
 * shares a one-line summary through tools. They also lead to correction, a choice dialog that
 * either sends an HTTP GET or opens CorrectInWebviewActivity, and to dialing, where a phone string
 * holding "/" goes through phone() so the user can pick one number. The right title button opens
 * HistoryActivity.
 */
package cn.telrinex.coach.trip;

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
import cn.telrinex.coach.main.R;
import cn.telrinex.coach.share.tools;

import java.net.URLEncoder;

public class TripContentActivity extends baseDialogActivity{

	/**
	 * The trip being displayed, read from the Intent in onCreate; every handler below reads it, so
	 * none may run before onCreate.
	 */
	private CoachTrip tripContent;
	private TextView textViewStartTime;
	private TextView textViewType;
	private TextView textViewRoad;
	private TextView textViewSite;
	private TextView textViewIsNoStop;
	private TextView textViewTime;
	private TextView textViewStationPhone;
	private TextView textViewNote;
	private TextView textViewStartStation;
	private TextView textViewEndCity;
	private Button copyBtn;
	private Button shareBtn;
	private Button correctionBtn;
	private Button callPhone;
	/**
	 * startCity, station and endCity come straight from the Intent extras and are reused by
	 * copyContent and correction; a missing extra leaves the field null.
	 */
	private String startCity;
	private String station;
	private String endCity;
	//错误信息的分类
	private final String[] array = new String[] { "线路已取消", "线路信息有误", "其他" };
	
	/**
	 * The inherited title, layout and bottom-bar fields are assigned here, so they already hold
	 * these values when onCreate runs.
	 */
	public TripContentActivity()
	{
		rightTitleText = "历史";
		//设置主布局id
		layoutId = R.layout.longbus_content_activity;
		hideBottomBar = true;
		RightTitleButtonClickListener = new titleButtonClickListener()
		{
			@Override
			public void onTitleButtonClick() 
			{
				//点击右上角按钮事件
				Intent intent = new Intent(TripContentActivity.this,HistoryActivity.class);
				// historyType 1 is passed to HistoryActivity as is; its meaning is decided by that
				// activity.
				intent.putExtra("historyType", 1);
				startActivity(intent);
			}
			
		};
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		tripContent = new CoachTrip();
		// The Intent must carry extras with a CoachTrip under "tripContent"; otherwise getExtras()
		// or the later getters fail before any view is filled.
		tripContent = (CoachTrip) this.getIntent().getExtras().getSerializable("tripContent");
		
		textViewStartTime = (TextView) findViewById(R.id.textViewStartTime);
		textViewType = (TextView) findViewById(R.id.textViewType);
		textViewRoad = (TextView) findViewById(R.id.textViewRoad);
		textViewSite = (TextView) findViewById(R.id.textViewSite);
		textViewIsNoStop = (TextView) findViewById(R.id.textViewIsNoStop);
		textViewTime = (TextView) findViewById(R.id.textViewTime);
		textViewStationPhone = (TextView) findViewById(R.id.textViewStationPhone);
		textViewNote = (TextView) findViewById(R.id.textViewNote);
		textViewStartStation = (TextView) findViewById(R.id.textViewStartStation);
		textViewEndCity = (TextView) findViewById(R.id.textViewEndCity);
		copyBtn = (Button) findViewById(R.id.content_copy);
		shareBtn = (Button) findViewById(R.id.content_share);
		correctionBtn = (Button) findViewById(R.id.content_correction);
		callPhone = (Button) findViewById(R.id.callStationPhone);
		startCity = this.getIntent().getStringExtra("startCity");
		station = this.getIntent().getStringExtra("station");
		endCity = this.getIntent().getStringExtra("endCity");
		textViewEndCity.setText(endCity);
		textViewStartStation.setText(station);
		//发车时间的为空的处理
		if(tripContent.getTripTime()==null||tripContent.getTripTime().equals(""))
		{
			textViewStartTime.setText("暂无信息");
		}else
		{
			textViewStartTime.setText(tripContent.getTripTime());
		}
		//车型为空的处理
		if(tripContent.getBusType()==null||tripContent.getBusType().equals(""))
		{
			textViewType.setText("暂无信息");
		}else
		{
			textViewType.setText(tripContent.getBusType());
		}
		//参考里程的为空的处理
		if(tripContent.getRoadSize()==null||tripContent.getRoadSize().equals(""))
		{
			textViewRoad.setText("暂无信息");
		}else
		{
			textViewRoad.setText(tripContent.getRoadSize());
		}
		//途经地的为空的处理
		if(tripContent.getWaySite()==null||tripContent.getWaySite().equals(""))
		{
			textViewSite.setText("暂无信息");
		}else
		{
			textViewSite.setText(tripContent.getWaySite());
		}
		//是否直达的处理
		if(tripContent.getIsZhida()==null||tripContent.getIsZhida().equals(""))
		{
			textViewIsNoStop.setText("暂无信息");
		}else
		{
			textViewIsNoStop.setText(tripContent.getIsZhida());
		}
		//参考时间为空的处理
		if(tripContent.getTakeTime()==null||tripContent.getTakeTime().equals(""))
		{
			textViewTime.setText("暂无信息");
		}else
		{
			textViewTime.setText(tripContent.getTakeTime());
		}
		//电话为空的处理
		if(tripContent.getStationPhone()==null||tripContent.getStationPhone().equals(""))
		{
			textViewStationPhone.setText("暂无信息");
			// With no phone there is nothing to dial, so the call button is removed from the
			// layout rather than only disabled.
			callPhone.setVisibility(View.GONE);
		}else
		{
			// A phone field already holding the placeholder text is shown as is but treated like
			// an empty one, so the dial button stays hidden.
			if("暂无信息".equals(tripContent.getStationPhone()))
			{
				callPhone.setVisibility(View.GONE);
			}
			textViewStationPhone.setText(tripContent.getStationPhone());
		}
		//备注为空的处理
		if(tripContent.getNote()==null||tripContent.getNote().equals(""))
		{
			textViewNote.setText("暂无信息");
		}else
		{
			textViewNote.setText(tripContent.getNote());
		}
		//复制
		copyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				copyContent(1);
			}
		});
		//分享
		shareBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				copyContent(2);
			}
		});
		//纠错
		correctionBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				correction();
			}
		});
		//电话拨打
		callPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phone_number = tripContent.getStationPhone().trim();
				if(phone_number == null || "".equals(phone_number)){
					Toast.makeText(TripContentActivity.this, "号码有误！", Toast.LENGTH_SHORT).show();
				}else{	
					//一个号码以及拨号
					if(!phone_number.contains("/")){
						try {
							// ACTION_DIAL only opens the dialer with the number filled in and
							// places no call; if no app handles it, startActivity throws and the
							// catch shows a toast.
							Uri uri = Uri.parse("tel:" + phone_number);
							Intent it = new Intent(Intent.ACTION_DIAL, uri);
							startActivity(it);
						} catch (Exception e) {
							Toast.makeText(TripContentActivity.this, "没有可用的拨号程序", Toast.LENGTH_SHORT).show();
						}
					}else{
						//多个号码
						phone(phone_number);
					}
				}
			}
		});
	}
	/**
	 * 分享或复制
	 * @param type 1:复制   2：分享
	 */
	private void copyContent(int type)
	{
		// Builds the text "startCity开往endCity，出发站点：station，发车时间:…" and so on, so "A", "B", "S" and
		// "08:00" give "A开往B，出发站点：S，发车时间:08:00，…". Trip fields are appended as their getters
		// return them, without the placeholder used on screen. A type other than 1 or 2 builds the
		// text and does nothing with it.
		tools t = new tools(comm);
		StringBuilder content = new StringBuilder();
		content.append(startCity);
		content.append("开往");
		content.append(endCity);
		content.append("，出发站点：");
		content.append(station);
		content.append("，发车时间:"+tripContent.getTripTime());
		content.append("，乘坐车型:"+tripContent.getBusType());
		content.append("，参考里程:"+tripContent.getRoadSize());
		content.append("，车站电话:"+tripContent.getStationPhone());
		content.append("\n");
		if(type==1)
		{
			//复制
			t.shareClipboard(content.toString());
		}else if(type==2)
		{
			//分享
			t.share2(content.toString(), this);
		}
	}
	//纠错
	private void correction()
	{
		// The item index 'which' matches the order of array: 0 cancelled line, 1 wrong line
		// information, 2 other.
		new AlertDialog.Builder(this)
		.setTitle("纠错类型")
		.setItems(array, new DialogInterface.OnClickListener() 
			{
				// 点击事件
                @Override
                public void onClick(DialogInterface dialog, int which) 
                {
                    // Created before the switch because cases 1 and 2 fill it the same way, with
                    // only correctionType differing; case 0 leaves it unused.
                    Intent intent = new Intent();
                	switch (which) 
                    {
					case 0:
						// Sends the start city, station, end city and departure time, each
						// URL-encoded, as query parameters.
						String url = "http://coach-service.example/wap.php?act=lines_quxiao&cfcs="
								+ URLEncoder.encode(startCity)
								+ "&cfzd="+URLEncoder.encode(station)+"&ddcs="+URLEncoder.encode(endCity)+"&fcsj="+URLEncoder.encode(tripContent.getTripTime());
						// The return value is not inspected, so the thank-you toast appears
						// whatever the request's outcome.
						comm.HttpGet(url);
						Toast.makeText(TripContentActivity.this, "谢谢，您的修改已提交，请等待工作人员审核！", Toast.LENGTH_LONG).show();
						break;
					case 1:  
						intent.putExtra("correctionType", 1);
                        intent.putExtra("startCity", startCity);
                        intent.putExtra("endCity", endCity);
                        intent.putExtra("station", station);
                        intent.putExtra("time", tripContent.getTripTime());
                        intent.setClass(TripContentActivity.this,CorrectInWebviewActivity.class);
                        startActivity(intent);  
					break;
					case 2:
						intent.putExtra("correctionType", 2);
                        intent.putExtra("startCity", startCity);
                        intent.putExtra("endCity", endCity);
                        intent.putExtra("station", station);
                        intent.putExtra("time", tripContent.getTripTime());
                        intent.setClass(TripContentActivity.this,CorrectInWebviewActivity.class);
                        startActivity(intent);  
					break;	
					default:
						break;
					}  
            	}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss(); // 关闭对话框
	         	}
		}).show();
	}
	
	public void phone(final String number)
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		// Each "/"-separated part becomes one list item, e.g. "111/222" gives two. String.split
		// drops trailing empty parts, but a leading "/" yields an empty first item.
		final String[] tels = number.split("/");
		//设置显示项
		ad.setItems(tels, new DialogInterface.OnClickListener() {
			// 参数which为点击位置的索引
			public void onClick(DialogInterface dialog, int which) {
				// which is the position of the tapped item, so it indexes tels directly.
				String s = tels[which];
				try {
					Uri uri = Uri.parse("tel:" + s);
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
				} catch (Exception e) {
					Log.e("test", "error" + which);
					Toast.makeText(TripContentActivity.this, "没有可用的拨号程序", Toast.LENGTH_SHORT).show();
				} finally {
					// Runs whether or not the dialer started, so the choice dialog always closes
					// after a tap.
					dialog.cancel();
				}
			}
		});
		ad.setTitle("选择拨号");
		// A null listener is enough here, because the negative button already closes the dialog.
		ad.setNegativeButton("取消", null);
		ad.show();
	}
}
