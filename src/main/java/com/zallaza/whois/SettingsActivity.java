/*
 * Shows one checkbox bound to the isallow flag in the whoispref preferences, the flag
 * IncomingCallReceiverTest shows gating the overlay. The box starts from the stored value, or
 * false if nothing was ever written, and each tick writes the new value straight back.
 */
package com.zallaza.whois;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class SettingsActivity extends Activity 
{
		@Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			final SharedPreferences pref= getSharedPreferences("whoispref", MODE_PRIVATE);
			CheckBox box=new CheckBox(this);
			box.setText(R.string.allow);
			box.setChecked(pref.getBoolean("isallow",false));
			//every change turns the lookup of IncomingCallReceiver on or off at once
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean checked) {
					// commit writes synchronously, so a screen or receiver that reads the flag
					// right after the tap already sees the new value.
					pref.edit().putBoolean("isallow",checked).commit();
				}
			});
			setContentView(box);
		}
}
