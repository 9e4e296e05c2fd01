/*
 * Flushes the controller's GL resources on the GL thread, but only while the controller has an
 * engine.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import javax.microedition.khronos.opengles.GL10;

class GlResourceFlushTask implements MapEngineController.GlTask {
   MapEngineController controller;

   @Override
   public void runOnGlThread(GL10 gl) {
      if(this.controller.engine != null) {
         this.controller.glResources.flush(gl);
      }

   }
}
