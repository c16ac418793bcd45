/*
 * Shows the contact text in a single TextView that fills the screen. E-mail addresses in that text
 * become tappable links, and the screen keeps no state of its own.
 */
package com.zallaza.whois;

import android.app.Activity;
import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.TextView;

public class ContactUsActivity extends Activity 
{
		@Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			TextView text=new TextView(this);
			//the address becomes a mailto link that can be tapped
			text.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
			text.setText(R.string.contact_text);
			setContentView(text);
		}
}
