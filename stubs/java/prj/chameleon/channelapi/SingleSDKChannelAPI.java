// Stand-in for the channel-dispatch host's plug-in base (the host program is not part of this
// project): holds what the host gives a channel plug-in and declares the calls it makes on it.
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public class SingleSDKChannelAPI {
    /** The host's settings for one channel. */
    public static class Config {
        public String appID;
        public boolean landscape;
    }

    public static class SingleSDK {
        public Config config = new Config();
        public String mChannelId;
        public UserInfo userInfo;
        public IAccountActionListener accountActionListener;

        public void init(Activity activity, boolean isDebug, IDispatcherCb cb) {
        }

        public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
            this.accountActionListener = accountActionListener;
        }

        public void logout(Activity activity, IDispatcherCb cb) {
        }

        public void charge(Activity activity, String orderId, String roleId, String roleName, String serverId,
                           String currencyName, String payInfo, int rate, int realPayMoney, boolean allowUserChange,
                           String notifyUrl, IDispatcherCb cb) {
        }

        public void buy(Activity activity, String orderId, String roleId, String roleName, String serverId,
                        String productName, String productID, String payInfo, int productCount, int realPayMoney,
                        String notifyUrl, IDispatcherCb cb) {
        }

        public void exit(Activity activity, IDispatcherCb cb) {
        }

        public void uploadUserData(Activity activity, JSONObject userData) {
        }

        public void onDestroy(Activity activity) {
        }

        public void onResume(Activity activity, IDispatcherCb cb) {
        }

        public void onPause(Activity activity) {
        }

        public void onStop(Activity activity) {
        }

        public void onNewIntent(Activity activity, Intent intent) {
        }

        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        }
    }
}
