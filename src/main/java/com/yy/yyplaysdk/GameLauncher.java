/*
 * Every SDK screen starts from the context in AppContextHolder with a new-task flag. screenIntent
 * stamps that intent with the game id and this process's IDENTIFY token, which isValidIdentify
 * compares later. The launchGame pair closes screens rather than starting a game: one finishes the
 * current FloatBundleActivity and the session's screens, the other finishes the activity it is
 * given. Several open methods only forward to another with the same arguments.
 */
package com.yy.yyplaysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yy.yyplaysdk.floatwindowfragment.activity.FloatBundleActivity;
import com.yy.yyplaysdk.loginregister.activity.CustomerServiceActivity;
import com.yy.yyplaysdk.loginregister.activity.SetPasswordActivity;
import com.yy.yyplaysdk.loginregister.browser.WebWindow;

import java.util.UUID;

/**
 * Opens and leaves the SDK's screens.
 */
public class GameLauncher {
    // Screens the SDK opens carry this process's token; BaseActivity refuses the others
    private static final String IDENTIFY = UUID.randomUUID().toString();
    private static final String HELP_URL = "https://kf.service.example/s/MobileGame/CustomerService/help.html#app?gameId=%s";

    /**
     * Leaves the SDK's screens for the game of gameId.
     */
    public static void launchGame(String gameId) {
        SdkLogger.debug("GameLauncher", "launchGame " + gameId);
        FloatBundleActivity.finishCurrent();
        // An unknown gameId has no session, so only the float bundle activity is finished.
        AppSession session = AppSession.get(gameId);
        if (session != null) {
            session.closeScreens();
        }
    }

    /**
     * Back to the game from the screen of context, for the account uid.
     */
    public static void launchGame(Context context, long uid) {
        SdkLogger.debug("GameLauncher", "launchGame uid:" + uid);
        // A context that is not an activity is left alone; uid is only logged.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Opens the user center of gameId at the tab its tab config's viewOrder names.
     */
    public static void openUserCenter(String gameId) {
        // The game id is stored on the SdkContext singleton before the tab is started, so code
        // reading SdkContext from then on sees this game.
        SdkContext.getInstance().gameId = gameId;
        FloatBundleActivity.startTab(gameId, CharacterInputValidator.currentTab);
    }

    /**
     * A login of gameId succeeded: the login screens close.
     */
    public static void onLoginSuccess(String gameId) {
        // The statistics event goes out before the screens close.
        StatsReporter.report("loginsuccess");
        launchGame(gameId);
    }

    public static boolean isValidIdentify(String identify) {
        // The token is random per process, so an intent with no token, or with a token from an
        // earlier run of the process, compares false.
        return IDENTIFY.equals(identify);
    }

    // The intent of the SDK screen activity for gameId
    private static Intent screenIntent(String gameId, Class<? extends Activity> activity) {
        Intent intent = new Intent(AppContextHolder.context, activity);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AppConstants.INTENT_KEY_ID, gameId);
        intent.putExtra(AppConstants.INTENT_KEY_IDENTIFY, IDENTIFY);
        return intent;
    }

    /**
     * Opens the SDK screen activity (one of loginregister.activity's) for gameId.
     */
    public static void openScreen(String gameId, Class<? extends Activity> activity) {
        AppContextHolder.context.startActivity(screenIntent(gameId, activity));
    }

    /**
     * Opens the last step of phone registration (reset false) or of password reset (reset
     * true) for the phone that smsToken checked; hide hides the screen's tip. uid is unused by it.
     */
    public static void openSetPassword(String gameId, long uid, String phone, String smsToken, String picCode, boolean hide, boolean reset) {
        // SetPasswordActivity.fillIntent adds the phone, token, code and the two flags to an
        // intent that already carries the game id and identify token.
        AppContextHolder.context.startActivity(SetPasswordActivity.fillIntent(screenIntent(gameId, SetPasswordActivity.class),
                phone, smsToken, picCode, hide, reset));
    }

    /**
     * Opens the customer-service page for gameId; the page itself names the logged-in user.
     */
    public static void openCustomerService(String gameId, long uid) {
        openScreen(gameId, CustomerServiceActivity.class);
    }

    public static void openStaffService(String gameId, long uid) {
        // Staff service opens the same customer-service screen.
        openCustomerService(gameId, uid);
    }

    /**
     * Opens the help page of gameId in a web window.
     */
    public static void openHelpPage(String gameId, long uid) {
        Intent intent = new Intent(AppContextHolder.context, WebWindow.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This intent is built without screenIntent, so it carries neither the game id extra nor
        // the identify token; the game id goes only into the page address.
        intent.putExtra(AppConstants.INTENT_KEY_PARAM, String.format(HELP_URL, gameId));
        AppContextHolder.context.startActivity(intent);
    }

    public static void openResetPassword(String gameId, long uid, String phone, String smsToken, String picCode, boolean hide, boolean reset) {
        // Only a synonym: the reset flag the caller passes, not this method's name, picks password
        // reset over registration.
        openSetPassword(gameId, uid, phone, smsToken, picCode, hide, reset);
    }
}
