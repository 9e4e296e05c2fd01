package com.zallelin.blesdk;

public final class R {
  public static final class string {
    public static int app_name;

    static {
      app_name = 2132082689;
    }
  }
}
