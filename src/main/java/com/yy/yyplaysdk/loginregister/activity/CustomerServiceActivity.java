/*
 * Full-screen screen that loads a web customer-service page for the current game in a WebView,
 * with JavaScript enabled and a JsObject bridge. bindData builds the page URL from gameId and,
 * when a user is logged in, the user's uid. openImageChooser starts the system content picker. The
 * chosen image comes back in onActivityResult, is compressed to Base64 JPEG and is passed to the
 * page's receivePhotos function through the WebView's queue.
 */
package com.yy.yyplaysdk.loginregister.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.yyplaysdk.StatsReporter;
import com.yy.yyplaysdk.ResourceIds;
import com.yy.yyplaysdk.ToastUtil;
import com.yy.yyplaysdk.model.JsObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CustomerServiceActivity extends BaseActivity{
    WebView webView;
    /**
     * This request code ties the picker result in onActivityResult to openImageChooser.
     */
    private static final int REQUEST_CODE_IMAGE = 0;
    private TextView titleView;
    private ImageView closeButton;
    private String urlFormat;
    private String url;

    @Override
    protected boolean shouldShowBackButton() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout("yyml_activity_customer_service");
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams() {
        // Fills the screen, which overrides the sized layout that the base class would choose.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(ResourceIds.id("yyml_webView_customer_service"));
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient(){
        });
        // The page reaches the JsObject bridge under the name "jsobject".
        webView.addJavascriptInterface(new JsObject(this), "jsobject");

        titleView = (TextView) findViewById(ResourceIds.id("yyml_fragment_title"));
        closeButton = (ImageView) findViewById(ResourceIds.id("yyml_fragment_close"));
    }

    @Override
    protected void initData() {
        StatsReporter.trackCustomerService();
    }

    @Override
    protected void bindData() {
        // A missing user or a uid of 0 counts as logged out, and the user parameter is left out.
        // For example, gameId "g1" with uid 42 appends gameId=g1 and entryUserId=42 to the
        // fragment.
        if (session.getUser() == null || session.getUser().uid == 0){
            urlFormat = "https://kf.service.example/s/MobileGame/CustomerService/index.html#app?gameId=%s";
            url = String.format(urlFormat, gameId);
        }else{
            urlFormat = "https://kf.service.example/s/MobileGame/CustomerService/index.html#app?gameId=%s&entryUserId=%s";
            url = String.format(urlFormat, gameId, session.getUser().uid);
        }
        webView.loadUrl(url);

        // Passes a string resource id, which TextView resolves itself.
        titleView.setText(ResourceIds.string("yyml_custmer_service"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    @Override
    protected void initExtras() {

    }

    public void openImageChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_CODE_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the image request are handled, and a null intent skips the upload.
        if (requestCode == REQUEST_CODE_IMAGE) {
            if (data == null) {
                return;
            }
            try {
                // Decoding the chosen URI may throw IOException. That is logged and reported with
                // a toast, and nothing is sent to the page.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap (this.getContentResolver(), data.getData());
                sendImageToWeb(bitmapToBase64(bitmap));
            }catch (IOException e){
                e.printStackTrace();
                ToastUtil.show("上传图片出现问题");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 40 keeps the payload small. NO_WRAP avoids line breaks, which would
        // split the single-quoted JavaScript string built in sendImageToWeb.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    private void sendImageToWeb(final String base64Image) {
        // Posting to the WebView queues the script on its UI thread.
        webView.post(new Runnable() {
            @Override
            @SuppressLint(value = {"NewApi"})
            public void run() {
                // Older platforms run the script through a javascript: URL; newer ones use
                // evaluateJavascript and ignore the value it returns.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    webView.loadUrl("javascript:receivePhotos(['" + base64Image + "'])");
                } else {
                    webView.evaluateJavascript("javascript:receivePhotos(['" + base64Image + "'])", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }

            }

        });
    }
}
