/*
 * Gathers SDK-wide constants: intent extra keys, message prefixes, request codes, the SDK
 * directory on external storage, and version numbers. The version fields are final but are filled
 * once in the static block from the host app's PackageInfo, so AppContextHolder.context must be
 * set before this class is first used.
 */
package com.yy.yyplaysdk;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class AppConstants
{

    public final static String INTENT_KEY_ID = "intent_key_id";
    public final static String INTENT_KEY_IDENTIFY = "intent_key_identify";
    public final static String INTENT_KEY_PARAM = "intent_key_param";
    public static final String INTENT_KEY_INTERCEPTOR = "intent_key_interceptor"; // 用户拦截web网页事件的回调接口
    public static final String INTENT_KEY_INJECT_JS_HANDLER = "intent_key_inject_js_handler"; // 用户注入js到web网页的回调接口

    public final static String TXT_TAG = "#TXT#"; // 文本类的消息体前缀标识
    public final static String TITLE_PREFIX = "title://";
    public final static String ERROR_PREFIX = "E_O_0_";

    public static final int REQUEST_CODE_ONE = 0x00000011;
    public static final int REQUEST_CODE_TWO = 0x00000101;
    public static final int REQUEST_CODE_THREE = 0x00001601;
    public static final String SDK_NAME = "YYCPSSDK";
    /**
     * Built while the class initializes, from the "sdCard" entry of PathConfig's map; the cast
     * requires that entry to be a File.
     */
    public static final File SDK_DIR = new File((File) PathConfig.getPaths().get("sdCard"), "YYPLAYSDK");
    public static final String CHANNEL_OFFICIAL = "OFFICIAL"; // 正式客户端版本

    public static final int VERSION_CODE; // 版本号

    public static final String VERSION_NAME; // 展示的版本名

    public static final int INTERNAL_VERSION_CODE; // 内部版本号
    public static final long ONE_SECOND_MILLIS = 1000L;

    public static final String USER_AGREEMENT_URL = "http://mobdev.sdk-vendor.example/s/mgame/user-agreement.html";

    static {
        int versionCode = 1;
        String versionName = "1.0.0";

        // Any failure here, including a null context, is only logged and leaves the defaults of 1
        // and "1.0.0" in place.
        try {
            PackageManager packageManager = AppContextHolder.context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(AppContextHolder.context
                    .getPackageName(), 0);
            versionCode = packInfo.versionCode;
            versionName = packInfo.versionName;
            SdkLogger.debug("DConst", "getVersionCode:" + versionCode);
        } catch (Exception e) {
            SdkLogger.error("DConst", "getVersionCode Exception:" + e.toString());
        }
        VERSION_CODE = versionCode;
        VERSION_NAME = versionName;
        // Adds bit 24 to the package version code; for versionCode 3 this gives 16777216 + 3 =
        // 16777219.
        INTERNAL_VERSION_CODE = (1 << 24) + VERSION_CODE;
    }
}
