/*
 * Holds the string names of SDK events such as app death, release, login, upgrade choices and
 * login failure, plus two static helpers that pass any object to SdkLogger's info and error
 * logging.
 */
package com.yy.yyplaysdk;

public class EventConstants
{

    public static final String EVENT_APP_DEAD = "AppDead";

    public static final String EVENT_APP_RELEASE = "AppRelease";

    public static final String EVENT_USER_LOGIN = "UserLogin";

    public static final String EVENT_UPGRADE_CHOOSE_NEXT = "UpgradeChooseNext";
    
    public static final String EVENT_UPGRADE_CHOOSE_CANCEL = "UpgradeChooseCancle";

    /**
     * 主动登录失败
     */
    public static final String EVENT_UDB_LOGIN_FAIL = "UdbLoginFail";
    /**
     * 未登录登录添加界面
     */
    public static final String EVENT_FORCE_CHANCE_FIRST_LOGIN = "forceChanceFirstLogin";

    /**
     * Both helpers only delegate and add no tag or formatting of their own.
     */
    public static final void logInfo (Object obj)
    {
        SdkLogger.info(obj);
    }

    public static final void logError (Object obj)
    {
        SdkLogger.error(obj);
    }
}
