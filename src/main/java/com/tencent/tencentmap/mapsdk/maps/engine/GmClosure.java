package com.tencent.tencentmap.mapsdk.maps.engine;

import javax.microedition.khronos.opengles.GL10;

class GmClosure implements MapEngineController.GlTask {
   MapEngineController controller;

   @Override
   public void runOnGlThread(GL10 gl) {
      if(this.controller.engine != null) {
         this.controller.glResources.flush(gl);
      }

   }
}
