package com.belrelor.jxhclocal;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.k9.game1654";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sg_kuaiwan";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String TAPDB_CHANNEL = "sgkw";
  public static final String CLIENT_HOST = "https://client.game.example/";
  public static final String GAME_HOST = "https://client.game.example/game/74/";
  public static final String RES_HOST = "https://res.game.example/res_files/";
  public static final String RES_FOLDER = "res";
  public static final String TAPDB_APPID = "YOUR_TAPDB_APP_ID";
}
