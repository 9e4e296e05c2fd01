/*
 * Reports whether this device's Build.MODEL matches, ignoring case, any entry in the static models
 * array; onAngleChanged uses the result to decide whether to skip a renderer state refresh.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.os.Build;

public class DeviceBlacklist {
   private static String[] models = new String[0];

   public static boolean isBlacklistedDevice() {
      String phoneModel = Build.MODEL;
      int size = models.length;

      for(int i = 0; i < size; ++i) {
         if(phoneModel.equalsIgnoreCase(models[i])) {
            return true;
         }
      }

      return false;
   }
}
