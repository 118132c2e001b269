/*
 * Adapts the DwSuperPlatform SDK to the SingleSDKChannelAPI.SingleSDK channel interface. Game
 * calls for login, logout, pay, exit, data reports and activity lifecycle are forwarded to
 * DwSuperPlatform. Every asynchronous result comes back through the one listener registered in
 * init, which sorts results by category and answers through the IDispatcherCb saved by the
 * matching call. init must therefore run first, and login, buy and exit must save their callback
 * before the result arrives. A background lookup started in init fills ip, which is appended to
 * the session id returned on login.
 */
package prj.chameleon.yygame;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.duowan.supersdk.DwSuperPlatform;
import com.duowan.supersdk.entity.SdkGameDataInfo;
import com.duowan.supersdk.entity.SdkInitInfo;
import com.duowan.supersdk.entity.SdkPayOrder;
import com.duowan.supersdk.result.DwResult;
import com.duowan.supersdk.result.IResultListener;
import com.duowan.supersdk.result.SdkLoginResult;
import com.ijunhai.sdk.common.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.JsonMaker;
import prj.chameleon.channelapi.SingleSDKChannelAPI;
import prj.chameleon.channelapi.UserInfo;

public class YygameChannelAPI extends SingleSDKChannelAPI.SingleSDK
{
	/**
	 * Set by login, buy and exit respectively and read later by the init listener; each holds only
	 * the most recent caller's callback.
	 */
	private IDispatcherCb loginCb;
	private IDispatcherCb payCb;
	private IDispatcherCb exitCb;
	/**
	 * Set when the SDK reports a logout and cleared by the next login call, which then skips the
	 * SDK login.
	 */
	private boolean isSwitchAccount = false;
	/**
	 * Stays empty until GetNetIp finds an address; it is written on that background thread and
	 * read in the login result.
	 */
	private String ip = "";

    /**
     * Fetches a web page on a new thread, reads it whole and stores the first dotted IPv4 address
     * in the text as ip; on an I/O failure or when no address appears, ip keeps its earlier value.
     */
    private void GetNetIp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL infoUrl = null;
                InputStream inStream = null;
                HttpURLConnection httpConnection = null;
                String line;
                try {
                    infoUrl = new URL("http://www.cmyip.com/");
                    URLConnection connection = infoUrl.openConnection();
                    httpConnection = (HttpURLConnection)connection;
                    int responseCode = httpConnection.getResponseCode();
                    if(responseCode == HttpURLConnection.HTTP_OK) {
                        inStream = httpConnection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
                        StringBuilder strber = new StringBuilder();
                        while ((line = reader.readLine()) != null)
                            strber.append(line + "\n");
                        Pattern pattern = Pattern.compile("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))");
                        Matcher matcher = pattern.matcher(strber.toString());
                        if (matcher.find()) {
                            ip = matcher.group();
                            Log.d("IP = " + ip);
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the stream and connection whether reading
                    // succeeded or threw.
                    try {
                        if(inStream != null)
                            inStream.close();
                        httpConnection.disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

	@Override
	public void init(final Activity activity, boolean isDebug, final IDispatcherCb cb) {
		Log.d("yygame init");
        GetNetIp();
		SdkInitInfo sdkInitInfo = new SdkInitInfo();
		sdkInitInfo.appid = config.appID;
		sdkInitInfo.debug = false;
		// 0 = landscape, 1 = portrait
		sdkInitInfo.oritentation = config.landscape ? 0 : 1;
		
        // One listener serves init, login, logout, pay and exit results, told apart by
        // dwResult.category; other categories are ignored.
        DwSuperPlatform.init(activity, sdkInitInfo, new IResultListener() {
            @Override
            public void onResult(DwResult dwResult) {
                Log.d("yygame onResult, category = " + dwResult.category + ", code = " + dwResult.code + ", reason = " + dwResult.reason);
                switch (dwResult.category) {
                    case 0: // init
                        Log.d("yygame init result: " + dwResult.success);
                        // The init callback receives 0 on success and 4 on failure.
                        if(dwResult.success)
                            cb.onFinished(0, null);
                        else
                            cb.onFinished(4, null);
                        break;
                    case 1: // login
                        Log.d("yygame login result: " + dwResult.success);
                        if(dwResult.success) {
                            SdkLoginResult sdkLoginResult = (SdkLoginResult) dwResult;
                            userInfo = new UserInfo();
                            userInfo.uid = "uid";
                            userInfo.name = "name";
                            userInfo.sessionID = Base64.encodeToString((sdkLoginResult.sessionId + "#" + ip).getBytes(), Base64.NO_WRAP | Base64.CRLF);
                            JSONObject jsonObj = JsonMaker.makeLoginResponse(
                                    userInfo.uid,
                                    userInfo.name,
                                    userInfo.sessionID,
                                    mChannelId,
                                    false,
                                    "");
                            // The reply goes to loginCb, the callback from the last login call
                            // that reached the SDK.
                            loginCb.onFinished(0, jsonObj);
                            Log.d("userInfo = " + String.valueOf(userInfo));
                        }
                        else
                            loginCb.onFinished(4, null);
                        break;

                    case 2: // logout
                        Log.d("yygame logout callback");
                        // Marks the next login call as part of an account switch, so it does not
                        // start a second SDK login.
                        isSwitchAccount = true;
                        accountActionListener.onAccountLogout();
                        break;
                    case 3: // pay
                        Log.d("yygame pay result: " + dwResult.success);
                        if (dwResult.success) {
                            // The callback from the most recent buy receives 0 on success and 11
                            // on failure.
                            payCb.onFinished(0, null);
                        } else {
                            payCb.onFinished(11, null);
                        }
                        break;
                    case 4: // exit
                        Log.d("yygame exit result: " + dwResult.success);
                        JSONObject cbJSon = new JSONObject();
                        if(dwResult.success) {
                            // A successful exit with code 201 reports 26 with no data, and code
                            // 202 reports 25 with content 32; other success codes send nothing to
                            // exitCb.
                            if (dwResult.code == 201) {
                                exitCb.onFinished(26, null);
                            } else if (dwResult.code == 202) {
                                try {
                                    cbJSon.put("msg","退出游戏");
                                    cbJSon.put("content", 32);
                                    cbJSon.put("extra", "");
                                    exitCb.onFinished(25, cbJSon);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // A failed exit reports 25 with the continue-game message and content
                            // 33.
                            try {
                                cbJSon.put("msg","继续游戏");
                                cbJSon.put("content", 33);
                                cbJSon.put("extra", "");
                                exitCb.onFinished(25, cbJSon);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        break;
                    default:
                        break;
                }
            }
        });
	}

	@Override
	public void login(final Activity activity, final IDispatcherCb cb, final IAccountActionListener accountActionListener) {
		Log.d("yygame login, isSwitchAccount = " + isSwitchAccount);
		//如果用户切换账号但是没有登出游戏，就不调用登陆接口
		if(isSwitchAccount) {
			// loginCb is left unchanged here, so any later SDK login result still goes to the
			// earlier callback.
			isSwitchAccount = false;
		} else {
			loginCb = cb;
			super.login(activity, cb, accountActionListener);
			DwSuperPlatform.login(activity);
		}
	}

	@Override
	public void logout(Activity activity, IDispatcherCb cb) {
		Log.d("yygame logout");
		// The outcome arrives as a category 2 result in the init listener; cb is not called here.
		DwSuperPlatform.logout(activity);
	}

    @Override
    public void charge(Activity activity, String orderId, String roleId, String roleName, String serverId, String currencyName, String payInfo, int rate, int realPayMoney, boolean allowUserChange, String notifyUrl, IDispatcherCb cb) {
        // Charging goes through buy as a single item: the currency name becomes the product name,
        // the product id is empty and the count is 1, while rate and allowUserChange are not
        // passed on.
        buy(activity, orderId, roleId, roleName, serverId, currencyName, "", payInfo, 1, realPayMoney, notifyUrl, cb);
    }

    @Override
	public void buy(Activity activity, final String orderId, String roleId, String roleName, String serverId, final String productName,
                    final String productID, final String payInfo, final int productCount, final int realPayMoney, final String notifyUrl, final IDispatcherCb cb) {
		Log.d("yygame buy");
		// Saved before the pay call so the category 3 result can reach this caller.
		payCb = cb;

        SdkPayOrder sdkPayOrder = new SdkPayOrder();
        sdkPayOrder.orderId = orderId;
        sdkPayOrder.itemId = productID;       //产品ID
        sdkPayOrder.itemName = productName;   //产品名称
        // Integer division drops the remainder: realPayMoney 650 gives amount 6, and 99 gives 0.
        sdkPayOrder.amount = realPayMoney/100;             //金额
        sdkPayOrder.remark = orderId;      //CP订单ID
        sdkPayOrder.serverId = serverId;    //CP游戏服ID
        sdkPayOrder.roleId = roleId;
        DwSuperPlatform.pay(activity, sdkPayOrder);
	}

	@Override
	public void exit(Activity activity, IDispatcherCb cb) {
		Log.d("yygame exit");
		// Saved before exitGame so the category 4 result can reach this caller.
		exitCb = cb;
		DwSuperPlatform.exitGame(activity);
	}

	@Override
	public void uploadUserData(Activity context, JSONObject userData) {
		super.uploadUserData(context, userData);
		try {
			// An action of 1 reports server entry, 2 reports role creation without a level, and 3
			// reports a role update; other values report nothing. Levels are read as ints and sent
			// as decimal strings.
			int type = userData.getInt("action");
			if(type == 1) {
				DwSuperPlatform.reportGameData(context, SdkGameDataInfo.gameDataInfo_EntryServer(userData.getString("roleID"), userData.getString("roleName"), "" + userData.getInt("roleLevel"), userData.getString("serverID"), userData.getString("serverName")));
			} else if(type == 2) {
				DwSuperPlatform.reportGameData(context, SdkGameDataInfo.gameDataInfo_CreateRole(userData.getString("roleID"), userData.getString("roleName"), userData.getString("serverID"), userData.getString("serverName")));
			} else if(type == 3) {
				DwSuperPlatform.reportGameData(context, SdkGameDataInfo.gameDataInfo_RoleUpdate(userData.getString("roleID"), userData.getString("roleName"), "" + userData.getInt("roleLevel"), userData.getString("serverID"), userData.getString("serverName")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		// Lifecycle and intent events pass to the SDK unchanged so it can follow the activity's
		// state.
		DwSuperPlatform.onDestroy(activity);
	}

	@Override
	public void onResume(Activity activity, IDispatcherCb cb) {
		DwSuperPlatform.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		DwSuperPlatform.onPause(activity);
	}

	@Override
	public void onStop(final Activity activity) {
		DwSuperPlatform.onStop(activity);
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		DwSuperPlatform.onNewIntent(activity, intent);
	}

	@Override
	public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
		// Every activity result reaches both the superclass and the SDK.
		super.onActivityResult(activity, requestCode, resultCode, data);
		DwSuperPlatform.onActivityResult(activity, requestCode, resultCode, data);
	}
}
