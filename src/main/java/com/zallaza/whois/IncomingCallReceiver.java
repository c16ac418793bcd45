/*
 * Shows a web search for an unknown caller's number in a floating panel while the phone rings, and
 * takes the panel down when the call is answered or ends. onReceive registers a call-state
 * listener. On ringing, the listener checks the "isallow" flag in the "whoispref" preferences and
 * asks contactExists whether the number is already a contact. Only then does showInfo build a
 * WebView plus a Close button inside relative1 and add it to the window manager. removeView undoes
 * this, and relative1 being non-null is what marks the panel as showing.
 */
package com.zallaza.whois;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

public class IncomingCallReceiver extends BroadcastReceiver {

	private WindowManager.LayoutParams params1;
	private RelativeLayout relative1;
	private WebView webView;
	private WindowManager wm;
	SharedPreferences pref;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephony.listen(new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				super.onCallStateChanged(state, incomingNumber);

				if (TelephonyManager.CALL_STATE_RINGING == state) {
					
					pref=context.getSharedPreferences("whoispref", Context.MODE_PRIVATE);
					
					// Both conditions must hold: the number matches no contact, and "isallow" is
					// true. If the key was never written, the default false keeps the panel off.
					if(!contactExists(context, incomingNumber) && pref.getBoolean("isallow",false)){
						wm = (WindowManager) context
								.getSystemService(Context.WINDOW_SERVICE);
						// wm is assigned just above because showInfo adds the panel through it.
						// The relative1 check stops a repeated ringing report from adding a second
						// panel.
						if (relative1 == null)
							showInfo(context, incomingNumber);
					}
					

				} else {

					// Off-hook or idle, as this listener is told, tears the overlay down, and the
					// listener stops listening once the call leaves ringing.
					if (TelephonyManager.CALL_STATE_OFFHOOK == state
							|| TelephonyManager.CALL_STATE_IDLE == state) {
						removeView(context);
						// Passing this listener with LISTEN_NONE unregisters it.
						telephony.listen(this, PhoneStateListener.LISTEN_NONE);
					}

				}
			}
		}, PhoneStateListener.LISTEN_CALL_STATE);
	}

	protected void showInfo(final Context context, String incomingNumber) {

		// TYPE_PRIORITY_PHONE puts the panel above other windows. NOT_FOCUSABLE with
		// NOT_TOUCH_MODAL lets touches outside the panel reach the windows below it.
		params1 = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSPARENT);
		

		// These values override the MATCH_PARENT height from the constructor. The result is a
		// 500-pixel strip pinned to the top, offset by 10.
		params1.height = 500;
		params1.width = WindowManager.LayoutParams.MATCH_PARENT;
		params1.x = 10;
		params1.y = 10;
		params1.format = PixelFormat.TRANSLUCENT;
		params1.gravity = Gravity.TOP;

		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);

		// Uri.encode escapes reserved characters, so "+15550100" is sent as "%2B15550100".
		String strPhNumber = incomingNumber.trim();

		// a String with the url of my search engine and the phone number
		String str = "https://www.google.co.in/search?q="
				+ Uri.encode(strPhNumber) + "&ie=utf-8&oe=utf-8";

		webView.loadUrl(str);

		// Returning true after loading the link in this same view keeps followed links inside the
		// panel.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		relative1 = new RelativeLayout(context);
		relative1.setBackgroundColor(Color.WHITE);

		final Button btn = new Button(context);
		btn.setText("Close");
		btn.setTextColor(Color.WHITE);
		btn.setBackgroundColor(Color.RED);
		btn.setTextSize(15.0f);
		btn.setPadding(2, 2, 2, 2);
		// The panel is removed on the first touch event of any kind. Returning false leaves the
		// event unconsumed.
		btn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				removeView(context);
				return false;
			}
		});

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

		// The button is added after the full-size WebView, so it draws on top of it in the
		// top-right corner.
		relative1.addView(webView, RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		relative1.addView(btn, params);
		wm.addView(relative1, params1);
		
	}

	/**
	 * Once relative1 is cleared, further calls do nothing. So a Close touch followed by the call
	 * ending removes the panel only once.
	 */
	protected void removeView(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		if (relative1 != null) {
			System.out
					.println("calling remoview relative layout is not null..");
			relative1.removeAllViews();
			wm.removeView(relative1);
			relative1 = null;
			webView = null;
		}
		
	}


	/**
	 * PhoneLookup's filter URI matches the number against stored contact numbers. A single
	 * returned row is enough to answer true.
	 */
	public boolean contactExists(Context context, String number) {
	    // number is the phone number
	    Uri lookupUri = Uri.withAppendedPath(
	            ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
	            Uri.encode(number));
	    String[] mPhoneNumberProjection = { ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME };
	    Cursor cur = context.getContentResolver().query(lookupUri,mPhoneNumberProjection, null, null, null);
	    try {
	        if (cur.moveToFirst()) {
	            return true;
	        }
	    } finally {
	        if (cur != null)
	            cur.close();
	    }
	    return false;
	}

}
