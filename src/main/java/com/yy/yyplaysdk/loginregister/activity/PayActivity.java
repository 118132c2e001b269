/*
 * Shows one app's pay panel and keeps it in step with that app's PayPanelState. show starts it by
 * app id. onCreate finds the session, binds the views, subscribes to the KEYS of the state and
 * draws once. Every later change of those keys redraws through render on the main thread. Channel
 * buttons and the page's redirect call into the session's PayOrderController, and onDestroy drops
 * the subscriptions.
 */
package com.yy.yyplaysdk.loginregister.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.yyplaysdk.AppConstants;
import com.yy.yyplaysdk.AppContextHolder;
import com.yy.yyplaysdk.AppSession;
import com.yy.yyplaysdk.KvoModel;
import com.yy.yyplaysdk.PayOrderController;
import com.yy.yyplaysdk.PayPanelState;
import com.yy.yyplaysdk.ResourceIds;
import com.yy.yyplaysdk.model.pay.PayType;

/**
 * The pay panel of an app's order, drawn from the PayPanelState in the app's session: the
 * progress text, the order with its pay channels, the success view or the message view. A URL
 * pay loads its page here, and the page's redirect asks for the result. Closing the panel, or
 * the panel being hidden, ends the order through cancelPay.
 */
public class PayActivity extends Activity implements KvoModel.KvoObserver {
    /**
     * The prefix of the URL the pay page redirects to when it is done; PayPageClient stops that
     * load and asks for the result instead.
     */
    public static final String PAY_REDIRECT = "yybridge://yysdk_pay_redirect";
    /**
     * The only state keys that trigger a redraw; a change to any other field alone leaves the
     * panel as it is until one of these changes.
     */
    private static final String[] KEYS = {PayPanelState.KEY_SHOW, PayPanelState.KEY_SHOW_TYPE,
            PayPanelState.KEY_CHANNELS, PayPanelState.KEY_PROGRESS_TEXT};

    private AppSession session;
    private PayPanelState state;
    private TextView progressView;
    private View infoView;
    private TextView successView;
    private TextView messageView;
    private LinearLayout channelsView;
    private WebView webView;

    /**
     * The activity is started from the application context, so NEW_TASK is required; the app id in
     * the extra is how onCreate finds the session.
     */
    public static void show(String appId) {
        Intent intent = new Intent(AppContextHolder.appContext, PayActivity.class);
        intent.putExtra(AppConstants.INTENT_KEY_ID, appId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.appContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = AppSession.find(getIntent().getStringExtra(AppConstants.INTENT_KEY_ID));
        // With no session or no pay controller there is no order to show, so the activity finishes
        // before any view is set up.
        if (session == null || session.getPayController() == null) {
            finish();
            return;
        }
        // state is only read here; its changes arrive through onKvoEvent.
        state = session.getUiModels().payModel;
        setContentView(ResourceIds.layout("yyml_activity_pay"));
        progressView = (TextView) findViewById(ResourceIds.id("yyml_pay_progress"));
        infoView = findViewById(ResourceIds.id("yyml_pay_info"));
        successView = (TextView) findViewById(ResourceIds.id("yyml_pay_success"));
        messageView = (TextView) findViewById(ResourceIds.id("yyml_pay_message"));
        channelsView = (LinearLayout) findViewById(ResourceIds.id("yyml_pay_channels"));
        webView = (WebView) findViewById(ResourceIds.id("yyml_pay_web"));
        // JavaScript is turned on for the channel's pay page, which loadPayUrl loads into this
        // view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PayPageClient());
        findViewById(ResourceIds.id("yyml_pay_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // The observers are added before the first render, so a change made in between still
        // causes a redraw.
        for (String key : KEYS) {
            state.addObserver(key, this);
        }
        render();
    }

    @Override
    protected void onDestroy() {
        // state is null when onCreate returned early for lack of a session, and then there are no
        // observers to remove.
        if (state != null) {
            for (String key : KEYS) {
                state.removeObserver(key, this);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    // Changes come from any thread: the panel redraws on the main thread.
    @Override
    public void onKvoEvent(KvoModel source, String key) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                render();
            }
        });
    }

    /**
     * This may be called from any thread. The page stays visible over the panel until the redirect
     * hides it, or until render hides it for any showType other than NONE.
     */
    public void loadPayUrl(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
            }
        });
    }

    // Finishes first: cancelPay hides the panel, which must not close it again.
    private void close() {
        finish();
        PayOrderController controller = session.getPayController();
        if (controller != null) {
            controller.cancelPay();
        }
    }

    /**
     * showType 1 shows the order and its channels, 2 the success view, 3 the message; otherwise
     * the progress text.
     */
    private void render() {
        // This skips redraws that onKvoEvent queued after close ran, so the panel being hidden by
        // cancelPay does not run close and cancelPay a second time.
        if (isFinishing()) {
            return;
        }
        // A hidden panel closes the activity, and close also runs cancelPay.
        if (!state.show) {
            close();
            return;
        }
        progressView.setText(state.progressText);
        // Each of the four views is visible only while showType equals its own constant.
        progressView.setVisibility(state.showType == PayPanelState.SHOW_TYPE_NONE ? View.VISIBLE : View.GONE);
        infoView.setVisibility(state.showType == PayPanelState.SHOW_TYPE_INFO ? View.VISIBLE : View.GONE);
        successView.setVisibility(state.showType == PayPanelState.SHOW_TYPE_SUCCESS ? View.VISIBLE : View.GONE);
        messageView.setVisibility(state.showType == PayPanelState.SHOW_TYPE_MESSAGE ? View.VISIBLE : View.GONE);
        // The web page can stay visible only while showType is NONE, that is, during the progress
        // text.
        if (state.showType != PayPanelState.SHOW_TYPE_NONE) {
            webView.setVisibility(View.GONE);
        }
        setText("yyml_pay_product", state.productName);
        // If amount carries a fraction, the cast drops it: 6.9 shows as 6.
        setText("yyml_pay_amount", (int) state.amount);
        setText("yyml_pay_server", state.serverId);
        setText("yyml_pay_account", state.account);
        successView.setText(getString(ResourceIds.string("yyml_pay_success_text"), state.productName, (int) state.amount));
        messageView.setText(state.message);
        // The buttons are rebuilt from state.channels on every render, so no button outlives its
        // channel; channels must not be null, or the loop throws.
        channelsView.removeAllViews();
        for (final PayType payType : state.channels) {
            Button button = new Button(this);
            button.setText(payType.getPayChannelname());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The controller is looked up again at click time and may be null by then, in
                    // which case the click does nothing.
                    PayOrderController controller = session.getPayController();
                    if (controller != null) {
                        controller.startPay(PayActivity.this, payType);
                    }
                }
            });
            channelsView.addView(button);
        }
    }

    // The view of the same name shows its string resource filled with value.
    private void setText(String name, Object value) {
        ((TextView) findViewById(ResourceIds.id(name))).setText(getString(ResourceIds.string(name), value));
    }

    /**
     * The pay page ends by redirecting to PAY_REDIRECT: the order state is then polled.
     */
    private class PayPageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any other URL, including the pay page's own navigation, loads as usual in the web
            // view.
            if (url == null || !url.startsWith(PAY_REDIRECT)) {
                return false;
            }
            // The page is hidden before the result is asked for, so the panel underneath shows the
            // state's updates.
            view.setVisibility(View.GONE);
            PayOrderController controller = session.getPayController();
            if (controller != null) {
                controller.queryPayResult();
            }
            // Returning true keeps the web view from loading the redirect URL itself.
            return true;
        }
    }
}
