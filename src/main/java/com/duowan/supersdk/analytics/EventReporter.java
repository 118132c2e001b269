/*
 * Builds analytics events as query strings and sends them through one shared reporter instance.
 * Device fields come from SdkConfig and CommonUtils when the instance is created. Game, role and
 * account fields are filled by setters between reports. Each report call writes the action fields
 * into shared state, turns the fields into named parameters with a time-based MD5 key, encodes the
 * non-empty ones into a query and hands it to the HttpSender. All calls write the same instance
 * fields, so a value set once is sent with every later report until it is replaced.
 */
package com.duowan.supersdk.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.duowan.supersdk.config.SdkConfig;
import com.duowan.supersdk.entity.SdkGameDataInfo;
import com.duowan.supersdk.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 根据统计需求，实现数据上报。
 *
 */
class EventReporter {
	private static String actName = "ddmgevent";
	public static String ylogUrl = "http://ylog.example/c.gif?";
	public static String backupUrl = "http://203.0.113.10/c.gif?";
	private static EventReporter instance; // 单例对象
	private String actName2 = actName;
	private long uid = 0L;

	private String imei; // IMEI（aid）
	private String mac; // mac
	private String version; // 版本信息
	private String sdkVersion = "1.0"; // SDK版本信息
	private int sysType = 2; // 系统类型信息
	private String deviceModel; // 设备型号
	private String mobileOs; // 操作系统版本
	private String platformName = "java"; //
	private String screenResolution; // 分辨率
	private String networkType; // （“ntm”）网络类型
	private int netStatus = 0; // （“net”）网络
	private String gameId; // 游戏id
	private String serverId; // （“gser”）游戏服务器信息
	private String rso;
	private String extra;
	private String action; // 行为
	private long actTime; // 行为时间戳
	private String roleId; // （“roleid”）角色编号
	private String roleName;// （“rolename”）角色名称
	private String actionValue;// （“actionvalue”）行为值
	private String advertId;// ( advertid) 渠道ID
	private String source;// ( source ) 来源

	private HttpSender transport;

	private EventReporter(Context context) {
		// Device info is collected and the sender is initialized here in the constructor, so both
		// are ready before any report can run.
		collectDeviceInfo(context);
		transport = new HttpSender();
		transport.init();
	}

	/**
	 * The context is used only on the first call, to build the instance; later calls return that
	 * same instance and ignore their context. The method is synchronized so that two threads
	 * cannot each create an instance.
	 */
	public static synchronized EventReporter getInstance(Context context) {
		if (instance == null)
			instance = new EventReporter(context);
		return instance;
	}

	// --------------------getter
	public long getUid() {
		return uid;
	};;

	public String getImei() {
		return imei;
	}

	public String getMac() {
		return mac;
	}

	public String getVersion() {
		return version;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public int getSysType() {
		return sysType;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getMobileOs() {
		return mobileOs;
	}

	public String getPlatform() {
		return platformName;
	}

	public String getScreenResolution() {
		return screenResolution;
	}

	public String getNetworkType() {
		return networkType;
	}

	public int getNetStatus() {
		return netStatus;
	}

	public String getGameId() {
		return gameId;
	}

	public String getServerId() {
		return serverId;
	}

	public String getRso() {
		return rso;
	}

	public String getExtra() {
		return extra;
	}

	public String getAction() {
		return action;
	}

	public long getActTime() {
		return actTime;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getActionValue() {
		return actionValue;
	}

	public String getAdvertId() {
		return advertId;
	}

	public String getSource() {
		return source;
	}

	// --------------------setter
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setRso(String rso) {
		this.rso = rso;
	}

	public void setExtra(String extra) {
		// A null or empty extra is ignored, so a report without ext keeps the previous value. That
		// value starts as the device-id JSON set in collectDeviceInfo.
		if (!TextUtils.isEmpty(extra))
			this.extra = extra;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setActTime(long actTime) {
		this.actTime = actTime;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setActionValue(String actionValue) {
		this.actionValue = actionValue;
	}

	public void setAdvertId(String advertId) {
		this.advertId = advertId;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/* 设备本身属性 */
	public void collectDeviceInfo(Context context) {
		// Values are a snapshot of SdkConfig and the network state at call time. For example,
		// brand X and model Y give "X Y", and width 1080 with height 1920 gives "1080x1920".
		// Calling this again also resets rso and extra, overwriting values set through their
		// setters.
		imei = SdkConfig.getInstance().imei;
		mac = SdkConfig.getInstance().mac;// mac
		version = SdkConfig.getInstance().version;// 版本信息
		deviceModel = SdkConfig.getInstance().brand + " " + SdkConfig.getInstance().model; // 设备型号
		mobileOs = SdkConfig.getInstance().osVersion; // 操作系统版本
		screenResolution = SdkConfig.getInstance().width + "x" + SdkConfig.getInstance().height; // 分辨率
		networkType = CommonUtils.getNetworkType(context); // （“ntm”）网络类型
		netStatus = CommonUtils.getNetStatus(context);
		extra = String.format("{\"imei\":\"%s\"}", SdkConfig.getInstance().deviceId);
		rso = "duowan";

	}

	public void setUid(long uid) {
		this.uid = uid;
	};

	public void setGameDataInfo(SdkGameDataInfo gameDataInfo) {
		// A null info changes nothing. Otherwise role id, role name and server id are each
		// replaced, with an empty string when the source field is empty, so values left from an
		// earlier role are cleared.
		if (gameDataInfo != null) {
			if (!CommonUtils.isEmpty(gameDataInfo.mRoleId)) {
				setRoleId(gameDataInfo.mRoleId);
			} else {
				setRoleId("");
			}
			if (!CommonUtils.isEmpty(gameDataInfo.mRoleName)) {
				setRoleName(gameDataInfo.mRoleName);
			} else {
				setRoleName("");
			}
			if (!CommonUtils.isEmpty(gameDataInfo.mServerId)) {
				setServerId(gameDataInfo.mServerId);
			} else {
				setServerId("");
			}
		}
	}

	private void recordAction(String event, String eventLabel, String ext) {
		setAction(event);
		setActionValue(eventLabel);
		setExtra(ext);
		// actTime is in milliseconds, while the time parameter is in seconds.
		setActTime(System.currentTimeMillis());
	}

	// 组装URL参数
	private String buildQuery(HashMap<String, String> args) {
		// The query always begins with the act name. Parameter order follows HashMap iteration,
		// not insertion order. Entries whose value CommonUtils.isEmpty rejects are left out, and
		// an encoding failure drops only that one pair.
		StringBuffer sb = new StringBuffer();
		sb.append("act=");
		sb.append(actName);
		for (Map.Entry<String, String> e : args.entrySet()) {
			try {
				if (!CommonUtils.isEmpty(e.getValue())) {
					sb.append('&');
					sb.append(URLEncoder.encode(e.getKey(), "utf-8"));
					sb.append('=');
					sb.append(URLEncoder.encode(e.getValue(), "utf-8"));
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		return sb.toString();
	}

	private HashMap<String, String> buildParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The same seconds value goes into both the time parameter and the hashed string, so the
		// key can be recomputed from the query. For example, 1234567890123 ms gives time
		// 1234567890, and the string hashed is the act name, then 1234567890, then the private key
		// literal.
		long currentTime = System.currentTimeMillis() / 1000;
		// time（上报时间）&key=MD5（act+time+PrivateKey）
		params.put("time", String.valueOf(currentTime));
		params.put(
				"key",
				CommonUtils.md5(new StringBuilder().append(actName)
						.append(currentTime).append("YOUR_PRIVATE_KEY").toString())
						.toLowerCase());
		// Every field is added even when null; empty values are filtered out later in buildQuery.
		params.put("uid", String.valueOf(getUid()));
		params.put("imei", getImei());
		params.put("mac", getMac());
		params.put("ver", getVersion());
		params.put("sdkver", getSdkVersion());
		params.put("sys", String.valueOf(getSysType()));
		params.put("sjp", getDeviceModel());
		params.put("mbos", getMobileOs());
		params.put("mbl", getPlatform());
		params.put("sr", getScreenResolution());
		params.put("ntm", getNetworkType());
		params.put("net", String.valueOf(getNetStatus()));
		params.put("gameid", getGameId());
		params.put("gser", getServerId());
		params.put("rso", getRso());
		params.put("extra", getExtra());
		params.put("action", getAction());
		params.put("actime", String.valueOf(getActTime()));
		params.put("roleid", getRoleId());
		params.put("rolename", getRoleName());
		params.put("actionvalue", getActionValue());
		params.put("advertid", getAdvertId());// 渠道参数
		params.put("source", getSource());
		return params;
	}

	/**
	 *
	 * @param event
	 *            事件码
	 * @param eventLabel
	 *            事件值
	 * @param ext
	 *            扩展字段
	 */
	public synchronized void report(String event, String eventLabel, String ext) {
		// An empty event returns before any shared field is touched. The method is synchronized
		// because recordAction writes shared fields that buildParams reads right after. Without
		// the lock, two concurrent reports could mix their action, label and time.
		if (CommonUtils.isEmpty(event)) {
			return;
		}
		recordAction(event, eventLabel, ext);
		HashMap<String, String> params = buildParams();
		String query = buildQuery(params);
		// The query is appended with no separator of its own, because ylogUrl already ends with a
		// question mark.
		transport.send(ylogUrl, query);
	}
}
