/*
 * Drives IncomingCallReceiver under Robolectric. A fake contacts provider knows one number. ring()
 * sets the shadow phone to ringing, broadcasts the state change and drains the main looper, and
 * overlays() reads the views the shadow window manager holds. The tests expect an unknown caller
 * to get a single overlay: its first child is a WebView searching the trimmed number and its
 * second child closes it. They also expect the overlay to go when the call goes off hook, and no
 * overlay for a known contact or while isallow is off.
 */
package com.zallaza.whois;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallReceiverTest {

    /** The phone's contacts, the host's part: they hold the one number 5550001. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The row has three values, so a caller's projection must name exactly three columns,
            // or MatrixCursor.addRow throws. Any other number gives an empty cursor, which is what
            // makes it unknown.
            if (uri.getLastPathSegment().equals("5550001")) cursor.addRow(new Object[] {1, "5550001", "Ann"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Registering under the com.android.contacts authority makes the receiver's
        // ContactsContract lookups reach Contacts above.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        // Each test starts with the lookup switch on. contactOrLookupOffShowsNone turns it off
        // only for its last step.
        app.getSharedPreferences("whoispref", Context.MODE_PRIVATE).edit().putBoolean("isallow", true).commit();
    }

    private ShadowTelephonyManager phone() {
        return shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    private void ring(String number) {
        // The shadow also passes the new state to any PhoneStateListener registered with it, which
        // the off-hook step in the first test relies on.
        phone().setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Idling delivers the queued broadcast and runs anything posted to the main looper, so the
        // overlay already exists when ring returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<View> overlays() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void unknownNumberShowsOneSearchOverlayUntilOffHook() {
        // The padded number is expected to be trimmed: " 5559999 " must search for 5559999. A
        // second ring for the same call must not add a second overlay.
        ring(" 5559999 ");
        ring(" 5559999 ");
        assertEquals(1, overlays().size());
        WebView web = (WebView) ((ViewGroup) overlays().get(0)).getChildAt(0);
        assertEquals("https://www.google.co.in/search?q=5559999&ie=utf-8&oe=utf-8", shadowOf(web).getLastLoadedUrl());
        // On the phone the off-hook broadcast goes to a new receiver: the listener takes it down.
        phone().setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(overlays().isEmpty());
        // and stops, or the next call would show its own overlay too.
        phone().setCallState(TelephonyManager.CALL_STATE_RINGING, "5559999");
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void closeButtonTakesOverlayDown() {
        ring("5559999");
        View close = ((ViewGroup) overlays().get(0)).getChildAt(1);
        // Only a down event at (0,0) is sent, with no up, so the close view must react to the
        // touch itself rather than to a click.
        close.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void contactOrLookupOffShowsNone() {
        // These calls query the fake provider directly: 5550001 returns its row and 5559999
        // returns none.
        assertTrue(new IncomingCallReceiver().contactExists(app, "5550001"));
        assertFalse(new IncomingCallReceiver().contactExists(app, "5559999"));
        ring("5550001");
        assertTrue(overlays().isEmpty());
        app.getSharedPreferences("whoispref", Context.MODE_PRIVATE).edit().putBoolean("isallow", false).commit();
        ring("5559999");
        assertTrue(overlays().isEmpty());
    }
}
