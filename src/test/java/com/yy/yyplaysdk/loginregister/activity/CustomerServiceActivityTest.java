/*
 * Opens the customer-service screen the way GameLauncher does and checks the URL its WebView
 * loads, both with and without a logged-in user, then feeds an image back through the page's
 * JavaScript bridge. open() takes the intent GameLauncher started and builds the activity from it,
 * and page() finds the WebView inside that activity. The image pick is played from start to end:
 * the bridge call starts a chooser, a PNG is registered under a content URI, the result is
 * delivered, and the script the page receives is decoded.
 */
package com.yy.yyplaysdk.loginregister.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.yy.yyplaysdk.GameLauncher;
import com.yy.yyplaysdk.LoginTestBase;
import com.yy.yyplaysdk.ResourceIds;
import com.yy.yyplaysdk.model.JsObject;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * The customer-service page: its address, and an image picked through the page's bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceActivityTest extends LoginTestBase {

    /**
     * GameLauncher only starts the activity through the application, so the intent is taken from
     * the application shadow and the activity is built by hand. Each call uses up one started
     * intent.
     */
    private static CustomerServiceActivity open() {
        GameLauncher.openCustomerService(GAME, 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CustomerServiceActivity.class, intent).setup().get();
    }

    private static WebView page(CustomerServiceActivity activity) {
        return activity.findViewById(ResourceIds.id("yyml_webView_customer_service"));
    }

    @Test
    public void pageOpensForTheUserAndGetsThePickedImage() throws Exception {
        // With nobody logged in, the URL ends at the game id and has no user parameter.
        assertTrue(shadowOf(page(open())).getLastLoadedUrl().endsWith("#app?gameId=" + GAME));

        JLoginHistoryItem item = JLoginHistoryItem.info(1001L, GAME);
        item.account = "player";
        JLoginHistoryItem.save(item);
        // Marks item as a successful login, so the next open adds entryUserId=1001, the uid that
        // was passed to info.
        session.onLoginRes(true, 0, item);
        CustomerServiceActivity activity = open();
        WebView page = page(activity);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("#app?gameId=" + GAME + "&entryUserId=1001"));

        ((JsObject) shadowOf(page).getJavascriptInterface("jsobject")).openImageChooser();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri image = Uri.parse("content://media/external/images/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4x4 PNG gives the activity image bytes to read and encode. The content resolver
        // returns these bytes for the picked URI.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
        // Runs whatever the result handling queued on the main looper before the evaluated script
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        String script = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(script.startsWith("javascript:receivePhotos(['") && script.endsWith("'])"));
        // Cuts off the prefix and the three closing characters '])' so that only the Base64
        // payload is left.
        String base64 = script.substring("javascript:receivePhotos(['".length(), script.length() - 3);
        assertTrue(Base64.decode(base64, Base64.NO_WRAP).length > 0);
    }
}
