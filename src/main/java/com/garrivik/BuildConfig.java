package com.garrivik;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.example.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "loopProd";
  public static final int VERSION_CODE = 82;
  public static final String VERSION_NAME = "1.25.0";
  public static final String APP_SECRET = "4C4AE793D26BB0C3D1BE603244E7A26C020A4202B231FC616AAD60CADEA0DBFA3E7545A86C669B759EBC";
  public static final String DEVELOPER_KEY = "7B6EF2D3B22E0B6A25CA2009E34F6ECD286A24E2F40A628ABE96C7A7660BF19ADCE4B3573265DDFA2717E9EC9EC25B56F03F14F41A5FB1";
  public static final String WEB_APP_BUNDLE_BASE_URL = "https://www.company.example/";
  public static final String ACTIONS_APP_BUNDLE_BASE_URL = "https://web.bundles.example/";
  public static final String CHAT_SERVER_URL = "https://io.company.example";
  public static final String FILE_UPLOAD_URL = "https://uploads.company.example/v1/upload";
  public static final String DESKTOP_URL = "https://desktop.company.example/activity/";
  public static final String TH_APP = "0F1FBFD687367E472291266F84190CDE265E0EB1F81863FCB23EEBEEBAFA9E217FA8A450690E0AD9";
  public static final String TH_APP_SECRET = "4C4AE793D26BB0C3D1BE603244E7A26C020A4202B231FC616AAD60CADEA0DBFA3E7545A86C669B759EBC";
  public static final String GIPHY_API_KEY = "0D70770AD3A62EEF9B013E9A50A5C57556A155008785A07189BFD577FB83F8889B153EB0A811F6909A8E62B1D1A4DD50";
  public static final String EMBEDLY_API_KEY = "5C42C48A9720E16A6F9873D0CA4B010598D448322F7C61FA3CDBB7F2EBDA96CAAA7A35FD48B0E7111B5AD0E42337A9F0";
  public static final Boolean ENABLE_BUGFENDER = true;
  public static final String _APP = "0F1FBFD687367E472291266F84190CDE265E0EB1F81863FCB23EEBEEBAFA9E217FA8A450690E0AD9";
  public static final String FLAVOR_app = "loop";
  public static final String FLAVOR_server = "prod";
}
