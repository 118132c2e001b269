/*
 * Static front that forwards event tracking and settings to the shared EventReporter. init must
 * run first: until it does, every track and setter call is silently dropped. The shorter track
 * overloads pass null for the missing label and ext, and all of them end in report. A login event
 * first clears role and server data.
 */
package com.duowan.supersdk.analytics;

import android.content.Context;

import com.duowan.supersdk.entity.SdkGameDataInfo;
import com.duowan.supersdk.util.CommonUtils;

/**
 * 
 * 数据统计上报
 * 
 */
public class EventTracker {
	
	public static String initEvent = "init";
	public static String installEvent = "install";
	public static String loginEvent = "login";
	public static String loginOutEvent = "loginout";
	public static String exitEvent = "exit";
	public static String createRoleEvent = "creterole";
	public static String accessEvent="access";
	public static String levelUpEvent ="levelup";
	public static String onSceneEvent ="onscene";
	
	
	private static EventReporter reporter;
	/**
	 * Set only by init and never reset.
	 */
	private static boolean initialized = false;
	
	public static void init(Context context) {
		reporter = EventReporter.getInstance(context);
		initialized = true;
	}
	
	/**
	 * 只上报事件，没有具体事件内容
	 * @param eventId 事件码
	 */
	public static void track(String eventId) {
		if(initialized) {
			// A login event, matched ignoring case, first replaces role id, role name and server
			// id with values from a fresh SdkGameDataInfo. This keeps details of an earlier role
			// out of the login report.
			if(eventId.equalsIgnoreCase(loginEvent))reportGameData(new SdkGameDataInfo());
			track(eventId, null);
		}
	}
	
	/**
	 * 上报事件及事件对应的值
	 * @param eventId 事件码
	 * @param eventLabel 事件值
	 */
	public static void track(String eventId, String eventLabel) {
		if(initialized) {
			track(eventId, eventLabel, null);
		}
	}
	
	/**
	 * 上报事件及事件对应的值
	 * @param eventId 事件码
	 * @param eventLabel 事件值
	 * @param ext 扩展字段
	 */
	public static void track(String eventId, String eventLabel, String ext) {
		if(initialized) {
			reporter.report(eventId, eventLabel, ext);
		}
	}
	
	public static void setGameId(String gameId) {
		if(initialized) reporter.setGameId(gameId);
	}
	
	public static void setRso(String rso) {
		if(initialized)reporter.setRso(rso);
	}
	
	public static void setAdvertId(String advertId) {
		if(initialized)reporter.setAdvertId(advertId);
	}
	
	public static void setUid(String uid) {
		if(initialized) {
			try {
				// A null or empty uid keeps the current value. A non-numeric one such as "abc"
				// throws during parsing, is caught, and also leaves the uid unchanged.
				if(!CommonUtils.isEmpty(uid)) {
					reporter.setUid(Long.parseLong(uid));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setSource(String source) {
		if(initialized)reporter.setSource(source);
	}
	
	public static void reportGameData(SdkGameDataInfo info) {
		if(initialized)reporter.setGameDataInfo(info);
	}
	
	public static void sendHeartbeat() {
		// Goes through the one-argument track, so the heartbeat is sent with a null label and ext.
		if(initialized) track("heartbeat");
	}
}
