/*
 * Main screen. It requests an interstitial ad and, on first launch, stores the default
 * preferences. Its click handlers open the settings, contact and about screens.
 */
package com.zallaza.whois;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

public class MainActivity extends Activity 
{
		@Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			
			super.onCreate(savedInstanceState);
			setContentView(R.layout.main);
			//loading the adds.....
			AdmobLoadClass ads=new AdmobLoadClass();
			ads.loadAd(this);
			SharedPreferences pref= getSharedPreferences("whoispref", MODE_PRIVATE);
			// A missing "checkfirsttime" means the app has never run. In that case "isallow" is
			// set to true so the incoming-call panel starts enabled. Later launches skip this
			// block and keep whatever value "isallow" then holds.
			if(pref.getString("checkfirsttime", null)==null){
				SharedPreferences.Editor editor=pref.edit();
				editor.putBoolean("isallow",true);
				editor.putString("checkfirsttime","no");
				// commit writes the values to storage synchronously before onCreate continues.
				editor.commit();
			}
			
		}

		//click the settings button goes here
		 public void onClickSetting(View view){
		    	Intent intent=new Intent(MainActivity.this,com.zallaza.whois.SettingsActivity.class);
		    	startActivity(intent);

		 }
		 
		  //onclick handled here
		 public void onClickContactUs(View view){
		    	Intent intent=new Intent(MainActivity.this,com.zallaza.whois.ContactUsActivity.class);
		    	startActivity(intent);
	
		   }

		 //on click handled here
		 public void onClickAboutus(View view){
		    	Intent intent=new Intent(MainActivity.this,com.zallaza.whois.AboutActivity.class);
		    	startActivity(intent);
	   }

}
