// Stand-in for the Play services ad SDK, which no registry here serves: result codes only.
package com.google.android.gms.common;

/**
 * Only two of the SDK's result codes.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
