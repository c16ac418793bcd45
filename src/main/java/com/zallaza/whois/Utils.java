/*
 * Reports whether the device runs Honeycomb or a later API level.
 */
package com.zallaza.whois;

import android.os.Build;

public class Utils {

        /** Check if version is Honeycomb+ */
        public static boolean isHoneycomb() {
                
                // The value stays false if the version check throws.
                boolean returnValue = false;

                try {
                        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
                                returnValue =  true;  
                        }
                } catch ( Exception e ) {
               
                }
                
                return returnValue;
        }
}
