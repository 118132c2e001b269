/*
 * Holds the fields of one exception report and turns them into a signed URL query string. A single
 * instance serves as a template: init fills in device, app and network details once and packs two
 * groups of them into JSON strings. Each module makes a shallow copy by cloning, then sets the
 * per-report fields on the copy. buildQuery encodes every field, appends the report time, and adds
 * a sign computed from the app id, the code and that time.
 */
package com.duowan.supersdk.excpreport.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.duowan.supersdk.device.DeviceIdUtils;
import com.duowan.supersdk.util.CommonUtils;
import com.duowan.supersdk.util.UIUtils;
import com.google.gson.Gson;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.HashMap;

public class ReportRecord implements Cloneable {
	/**
	 * Created eagerly, so getInstance returns the same object even before init, when only platform
	 * and hijack are set.
	 */
	private static ReportRecord instance = new ReportRecord();
	private String appId;
	private int code;// 异常编号,可参考异常类型定义
	private String name;// 错误名称
	private String msg;// 错误信息
	private String gameId;// 游戏ID
	private String channel;// 渠道号
	private String machine;// 手机型号
	private String mid;// 用户设备ID
	private String imei;// 用户设备IMEI
	private int hijack = 0;// 是否被劫持
	private String uid;// 用户ID
	private String serverId;// 用户区服ID
	private String extra;// 透传字段
	private String actTime;// 用户行为时间
	private String gameInfo;// 游戏信息
	private String devInfo;// 设备信息
	private String platform = "2";// 平台：Android：2
	private String appVersion;// 应用版本号
	private String sdkVersion;// SDK版本号
	private String packageName;// 包名
	private String mac;// 网卡MAC
	private String osVer;// 操作系统版本
	private String osLang;// 开发语言
	private String screen; // 宽x高
	private String netOper;// 网络运营商
	private String netType;// 网络类型
	
	private ReportRecord(){
		
	}
	
	public static ReportRecord getInstance(){
		return instance;
	}
	/**
	 * Values such as mac, osVer and appVersion reach the query only through the gameInfo and
	 * devInfo JSON strings built at the end of this method.
	 */
	public void init(Context context, String appId){
		this.appId = appId;
		mid = DeviceIdUtils.getDeviceId(context);
		imei = CommonUtils.getImei(context);
		machine = Build.BRAND + " " + Build.DEVICE;
		mac = readMacAddress();
		osVer = "android"+Build.VERSION.RELEASE;
		osLang = "java";
		screen = UIUtils.getScreenWidth(context)+"x"+ UIUtils.getScreenHeight(context);
		netOper  = CommonUtils.getNetOperator(context);
		netType ="" + CommonUtils.getNetType(context);
		this.platform = "2";
		appVersion = CommonUtils.getAppVersion(context);
		sdkVersion ="1.0" ;
		serverId = "0";
		packageName = context.getPackageName();
		
		// The one map is reused for both JSON strings. Clearing it in between keeps the five
		// gameInfo keys (platform, version, sdkVer, serverId, pkgName) out of devInfo.
		HashMap<String, String> map = new HashMap<String, String>(2);
		map.put("platform", platform);
		map.put("version", appVersion);
		map.put("sdkVer", sdkVersion);
		map.put("serverId", serverId);
		map.put("pkgName", packageName);
		gameInfo = new Gson().toJson(map);
		map.clear();
		
		map.put("mac", mac);
		map.put("osVer", osVer);
		map.put("osLang", osLang);
		map.put("screen", screen);
		map.put("netOper", netOper);
		map.put("netType",netType);
		devInfo = new Gson().toJson(map);
		map.clear();

	}

	public String getAppId() {
		return appId;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getMachine() {
		return machine;
	}

	public String getMid() {
		return mid;
	}

	public String getImei() {
		return imei;
	}

	public int getHijack() {
		return hijack;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getExtra() {
		return extra;
	}

	public String getActTime() {
		return actTime;
	}

	public void setActTime(String actTime) {
		this.actTime = actTime;
	}

	public String getGameInfo(){
		return gameInfo;
	}
	
	public String getDevInfo(){
		return devInfo;
	}
	
	@Override
	public Object clone() {
		ReportRecord o = null;
		try {
			o = (ReportRecord) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * Null or empty values become empty parameters, such as "uid=&". repTime goes in unencoded
	 * because it holds only digits, and the same repTime string is passed to the sign so the two
	 * always match.
	 */
	public String buildQuery() {
		StringBuffer sb = new StringBuffer();
		sb.append("pid="+urlEncode(getAppId())).append("&");
		sb.append("code="+urlEncode(getCode()+"")).append("&");
		sb.append("name=" + urlEncode(getName())).append("&");
		sb.append("msg="+urlEncode(getMsg())).append("&");
		sb.append("gameId="+urlEncode(getGameId())).append("&");
		sb.append("channel="+urlEncode(getChannel())).append("&");
		
		sb.append("machine=" + urlEncode(getMachine())).append("&");
		sb.append("mid="+urlEncode(getMid())).append("&");
		sb.append("imei=" +urlEncode(getImei())).append("&");
		sb.append("gameInfo=" + urlEncode(getGameInfo())).append("&");
		sb.append("devInfo=" +urlEncode(getDevInfo())).append("&");
		sb.append("hijack=" + urlEncode(getHijack() + "")).append("&");
		sb.append("uid=" +urlEncode(getUid())).append("&");
		sb.append("extra=" + urlEncode(getExtra())).append("&");
		sb.append("actTime=" +urlEncode(getActTime())).append("&");
		String repTime = System.currentTimeMillis()+"";
		sb.append("repTime=" +repTime).append("&");
		sb.append("sign="+computeSign(repTime));
		return sb.toString();
	}

	/**
	 * The parts are joined without separators. For example, app id 10, code 1001 and repTime 123
	 * give "pid=10code=1001repTime=123" plus the constant suffix, and that text is hashed by
	 * CommonUtils.hash.
	 */
	private String computeSign(String repTime){
		StringBuffer sb = new StringBuffer(2);
		sb.append("pid=" + getAppId()).append("code=" + getCode()).append("repTime=" + repTime).append("SIGN_SECRET_PLACEHOLDER");
			
		String sgn = CommonUtils.hash(sb.toString());
		return sgn;
	}
	
	
	/**
	 * Returns "" for null or empty input, and also when encoding throws.
	 */
	private String urlEncode(String src) {
		String rst = "";
		if (TextUtils.isEmpty(src)) {
			return rst;
		}
		try {
			rst = URLEncoder.encode(src, "utf-8");
		} catch (Exception e) {

		}
		return rst;
	}

	/**
	 * Tries eth0 and then wlan0. The default is returned when neither interface exists, when there
	 * is no hardware address, or on a SocketException. Each byte becomes two uppercase hex digits
	 * and a colon, and the trailing colon is removed, so bytes 0x0A, 0x1B give "0A:1B".
	 */
	private String readMacAddress() {
		StringBuffer sb = new StringBuffer();
		NetworkInterface networkInterface;
		String macString = "02:00:00:00:00:02";
		try {
			networkInterface = NetworkInterface.getByName("eth0");
			if (networkInterface == null) {
				networkInterface = NetworkInterface.getByName("wlan0");
			}
			if (networkInterface == null) {
				macString = "02:00:00:00:00:02";
			} else {
				byte[] addr = networkInterface.getHardwareAddress();
				// 无法读取硬件地址时使用默认值
				if (addr == null) {
					return macString;
				}
				for (byte b : addr) {
					sb.append(String.format("%02X:", b));
				}
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}
				macString = sb.toString();
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}

		return macString;
	}

}
