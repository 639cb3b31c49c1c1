/*
 * Lets the user pick a daily alarm time on a 12-hour TimePicker that starts from the stored
 * "hour:minute:AM/PM" string. Each change updates static fields, and Done saves the time (only if
 * it changed) and turns notifications on. onPause finishes the activity, so it never stays behind
 * in the background.
 */
package com.quanolix;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import com.daily.pedia.tamil.R;

import java.util.Calendar;

public class TimeActivity extends Activity {
	
	private MyApplication myApplication;
	private TimePicker timePicker;
	private String[] arrayOfTime = {"8", "31", "AM"};
	public static int hourOfDays = -1, minutes;
	public static int hourofDay = -1;
	public static boolean isDone;
	private boolean isChangeTime;
	
	protected static String am_pm = "";
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.time);
			
			myApplication = MyApplication.getInstance();

			Button done_btn = (Button)findViewById(R.id.btn_Done);
			Button cancel_btn = (Button)findViewById(R.id.btn_cancel);
			done_btn.setText(R.string.done_btn);
			cancel_btn.setText(R.string.cancel_btn);
			timePicker = (TimePicker)findViewById(R.id.timePicker1);
			Calendar calendar = Calendar.getInstance();
			hourOfDays = calendar.get(Calendar.HOUR);
			minutes = calendar.get(Calendar.MINUTE);
			am_pm = calendar.get(Calendar.AM_PM) == Calendar.AM? "AM": "PM";
			

			// The stored string is split on ":" and its first two parts must be integers, for
			// example "8:31:AM" gives hour 8 and minute 31.
			arrayOfTime = myApplication.getAlaramTime_str().split(":");
			timePicker.setCurrentHour(Integer.parseInt(arrayOfTime[0]));
			timePicker.setCurrentMinute(Integer.parseInt(arrayOfTime[1]));
			timePicker.setIs24HourView(false);
			timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				@Override
				public void onTimeChanged(TimePicker view, int hs, int m) {
					String am_p = "";
					hourOfDays = hs;
					hourofDay = hs;
					minutes = m;
					if (hs > 12) {
						am_p = "PM";
						hs = hs - 12;
					} else if (hs == 12) {
						am_p = "PM";
					} else if (hs<12) {
						am_p = "AM";
					}	
					am_pm = am_p;
					hourOfDays = hs;
					minutes = m;
					isChangeTime = true;
					Log.e("Time: ", "Time: am_pm: "+am_pm);
					Log.e("Time: ", hourOfDays+" Time: hourOfDay: "+hs);
					Log.e("Time: ", minutes+" Time: minute: "+m);
				}
			});
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			finish();
		}
		
		@Override
		protected void onResume() {
			super.onResume();
		}
	 
		@Override
		protected void onDestroy() {
			super.onDestroy();
		}
		
		public void onCancelClick(View v)
		{			
			// Sets the flag to false only when it is already false, so cancelling leaves the
			// setting as it was.
			if(!myApplication.isNotification())
			{				
				myApplication.setNotification(false);
			}
			isDone = false;
			finish();
		}
		
		public void onDoneClick(View v)
		{
			if (isChangeTime) {
				// Uses the 24-hour hourofDay and an unpadded minute, so 3:05 PM is saved as
				// "15:5:PM".
				myApplication.setAlaramTime_str(hourofDay+":"+minutes+":"+am_pm);
				isChangeTime = false;
			}
			myApplication.setNotification(true);
			isDone = true;
			finish();
		}
}
