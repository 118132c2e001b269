/*
 * Collects SDK statistics into a local store and groups them for reporting. Records come in two
 * ways: as JSON records in a report file on external storage, split by RECORD_SEPARATOR, or
 * through the report methods, which build a JStatisItem in reportToDb and save it. The short task
 * drains the file on dispatcher thread 2. It then queries the items saved since the last query,
 * buckets them into ReportGroups keyed by game, channel and uid, and passes due groups to
 * reportStatis. The long task only rechecks groups that are still pending. reportGroups is shared
 * by these paths and locked on itself, and reportInit starts both tasks.
 */
package com.yy.yyplaysdk.serversdk.module.statis;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.yy.yyplaysdk.BaseStatisModule;
import com.yy.yyplaysdk.ThreadDispatcher;
import com.yy.yyplaysdk.AppConfig;
import com.yy.yyplaysdk.CryptoKeys;
import com.yy.yyplaysdk.Crypto;
import com.yy.yyplaysdk.NetworkUtils;
import com.yy.yyplaysdk.SdkLogger;
import com.yy.yyplaysdk.PathUtils;
import com.yy.yyplaysdk.SystemUtils;
import com.yy.yyplaysdk.LoginHistoryDao;
import com.yy.yyplaysdk.AppManager;
import com.yy.yyplaysdk.LogTags;
import com.yy.yyplaysdk.AppSession;
import com.yy.yyplaysdk.DeviceFinger;
import com.yy.yyplaysdk.ModuleRegistry;
import com.yy.yyplaysdk.StatisTimers;
import com.yy.yyplaysdk.ReportTimer;
import com.yy.yyplaysdk.StatisListener;
import com.yy.yyplaysdk.IdGenerator;
import com.yy.yyplaysdk.serversdk.fw.KeepAnnotation;
import com.yy.yyplaysdk.serversdk.module.DKeepMeRunnable;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.module.db.tables.JStatisItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class XGameSDKStatisModule extends BaseStatisModule implements StatisListener {
	/**
	 * drainReportFile splits on this quoted, so its characters match literally, not as a regex.
	 */
	private static final String RECORD_SEPARATOR = "\n--------##@@##--------\n";
	
	public static Charset CHARSET = Charset.forName("UTF-8");
	/**
	 * When false, reportExpiredGroups does nothing, so every group stays in state Init inside
	 * reportGroups.
	 */
	public static boolean reportEnabled = true;
	
    private static int maxRecords = 10;

	/**
	 * Shape of one JSON record in the report file as Gson decodes it; field names must match the
	 * JSON keys.
	 */
	@KeepAnnotation
	public static class StatisRecord {
		@KeepAnnotation
		public String appId;
		@KeepAnnotation
		public String xgame;
		@KeepAnnotation
		public long xts;
		@KeepAnnotation
		public long xuid;
		@KeepAnnotation
		public String xkey;
		@KeepAnnotation
		public String xcookie;
		@KeepAnnotation
		public String xchannel;
		@KeepAnnotation
		public int encrypt;
		@KeepAnnotation
		public String xreport;

		/**
		 * Copies every field, and when encrypt is 1 decrypts xreport with the key from CryptoKeys.
		 * If decryption throws or yields null, the stored text is kept; item.encrypt copies the
		 * record's flag whatever the outcome.
		 */
		public JStatisItem toStatisItem() {
			JStatisItem item = new JStatisItem();
			item.appid = appId;
			item.xgame = xgame;
			item.xts = xts;
			item.xuid = xuid;
			item.xkey = xkey;
			item.xcookie = xcookie;
			item.xchannel = xchannel;
			item.encrypt = encrypt;
			String parsedXReport = null;
			try {
				if (encrypt == 1) {
					parsedXReport = Crypto.decrypt(CryptoKeys.getKey(), xreport);
				}
			} catch (Exception e) {
			}
			item.xreport = parsedXReport != null ? parsedXReport : xreport;
			return item;
		};	
	}
	
	@KeepAnnotation
	public static class CrashRecord {
		@KeepAnnotation
		public Integer type;
		@KeepAnnotation
		public String crashInfo;
	}

	/**
	 * Init marks a group not yet reported, which reportExpiredGroups reports at once; after that
	 * it is Ing and is reported again only once more than 15 seconds have passed since
	 * lastReportTime.
	 */
	public enum ReportState {
		ReportState_Init,
		ReportState_Done,
		ReportState_Ing,
	}
	/**
	 * Items of one game, channel and uid gathered in a single groupStatisItems pass, with appId
	 * and cookie taken from the first item; groupId is its key in reportGroups.
	 */
	public static class ReportGroup {
		public long uid;
		public List<JStatisItem> items;
		public ReportState state;
		public int groupId;
		public String cookie;
		public String channel;
		public long lastReportTime;
		public String appId;
		public String game;

		
	}

	Gson gson = new Gson();
	/**
	 * Cursor between grouping passes: passed to queryStatis, then moved to the xts of the last
	 * item returned.
	 */
	long lastQueryTime = 0;
	/**
	 * Last value handed out by nextTimestamp, in seconds; static, so all instances share it,
	 * starting at class load time.
	 */
	public static long lastTimestamp = System.currentTimeMillis() / 1000;

	// Short tick: moves the report file into the store and groups the new items.
	DKeepMeRunnable.Task shortInterval = new DKeepMeRunnable.Task(10 * 1000) {
		@Override
		public void run() {
			drainReportFile();
			// Grouped on thread 2, after the records the drain hands there are saved.
			ThreadDispatcher.getInstance().execute(2, new Runnable() {
				@Override
				public void run() {
					groupStatisItems();
				}
			});
		}
	};
	// Long tick: reports again the groups still pending.
	DKeepMeRunnable.Task longInterval = new DKeepMeRunnable.Task(60 * 1000) {
		@Override
		public void run() {
			reportExpiredGroups();
		}
	};
	DKeepMeRunnable.Task extraInterval;		// 暂时没有用到
	/**
	 * statis/statis.txt under the app directory on external storage, shared by ensureReportFile
	 * and the drain.
	 */
	String reportFilePath;
	/**
	 * Set once in the constructor from whether debug.txt exists in the app directory; gates the
	 * tester log lines.
	 */
	private boolean debugEnabled = false;
	private int retryCount = 0;
	/**
	 * Per-appId ReportTimer map; setLoginStartTime and setPayStartTime replace the entry, and the
	 * report methods read durations from it.
	 */
	StatisTimers timers = new StatisTimers();
	/**
	 * Groups by groupId; groupStatisItems and reportExpiredGroups both synchronize on this map.
	 */
	HashMap<Integer, ReportGroup> reportGroups;
	public XGameSDKStatisModule() {
		ModuleRegistry.instance.register(this, timers);
		reportGroups = new HashMap<Integer, ReportGroup>();
		reportFilePath = PathUtils.join(
				Environment.getExternalStorageDirectory().getAbsolutePath(),
				"/", AppConfig.rootDirName, "/", AppConfig.appDirName, "/statis", "/statis.txt");
		String debugFilePath = PathUtils.join(Environment
				.getExternalStorageDirectory().getAbsoluteFile(), "/",
				AppConfig.rootDirName, "/", AppConfig.appDirName, "/debug.txt");
		File debugFile = new File(debugFilePath);
		if (debugFile != null && debugFile.exists()) {
			debugEnabled = true;
		} else {
			debugEnabled = false;
		}
		ensureReportFile();
	}
	private void ensureReportFile() {
		// Parent directories come first, since createNewFile throws when they are missing; a
		// failure is only logged and construction carries on.
		NetworkUtils.createParentDirs(reportFilePath);
		File reportFile = new File(reportFilePath);
		try {
			if (!reportFile.exists()) {
				reportFile.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
			SdkLogger.error(this, e.toString());
		}
	}
	// Moves the records buffered in the report file into the database and empties the file.
	private void drainReportFile() {
		FileOutputStream outFileStream = null;
		FileInputStream inFileStream = null;
		try {
			// Append mode, so opening does not empty the file; the lock is taken on this stream's
			// channel.
			outFileStream = new FileOutputStream(reportFilePath, true);
			FileLock lock = null;
			// keep retrying while another thread of this process holds the lock
			while (lock == null) {
				try {
					// tryLock returns null while another process holds the lock, so the loop keeps
					// trying; IOException or any other exception gives up with lock still null,
					// and nothing is drained.
					lock = outFileStream.getChannel().tryLock();
				} catch (OverlappingFileLockException ex){
					continue;	
				} catch (IOException ex) {
					break;
				} catch(Exception ex) {
					break;
				}
			}
			if (lock != null) {
				inFileStream = new FileInputStream(reportFilePath);
				// available() serves as the file size; e.g. 9,000,000 bytes exceeds 8,388,608, so
				// the file is truncated unread and fileSize becomes 0, dropping those records.
				int fileSize = inFileStream.available();
				if (fileSize > 8 * 1024 * 1024) {
					outFileStream.getChannel().truncate(0);
					SdkLogger.error(this, "There are too much Report In Disck: " + fileSize);
					fileSize = 0;
				}
				if (fileSize > 0) {
					byte[] fileBytes = new byte[fileSize];
					// One read fills the buffer, and the bytes are decoded with the platform
					// default charset.
					int count = inFileStream.read(fileBytes);
					if (count > 0) {
						String statisRecordsString = new String(fileBytes);
						// split drops trailing empty strings, so a separator at the end of the
						// file adds no element; parsing and saving happen later on thread 2, not
						// in this task.
						final String[] records = statisRecordsString.split(Pattern.quote(RECORD_SEPARATOR));
						ThreadDispatcher.getInstance().execute(2, new Runnable() {

							@Override
							public void run() {
								if (debugEnabled) {
									Log.d("tester", "savedb :=" +  records.length);
								}
								saveReportRecords(records);
								
							}
							
						});
					} 
					// Truncated while still locked, once the text is read and queued, so the next
					// drain starts from an empty file.
					outFileStream.getChannel().truncate(0);
				} 
				// Only reached on the normal path; if something throws earlier, closing the stream
				// in finally closes its channel, which releases the lock.
				lock.release();
			}
		} catch (Exception e) {
			SdkLogger.error(this, e.toString());
		} finally {
			if (outFileStream != null) {
				try {
					outFileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inFileStream != null) {
				try {
					inFileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Runs on thread 2 after the drain's save. Querying and grouping happen under the reportGroups
	 * lock, so reportExpiredGroups never sees a half-built group; it then takes the same lock
	 * itself.
	 */
	private void groupStatisItems() {
		List<JStatisItem> items;
		try {
			synchronized(reportGroups) {
				items = JStatisItem.queryStatis(lastQueryTime);
				if (!items.isEmpty()) {
					lastQueryTime = items.get(items.size() - 1).xts;
					// groupMap lives only for this pass, so two items with key g.c.7 in one pass
					// share a group, while one more in the next pass gets a new group and groupId.
					HashMap<String, ReportGroup> groupMap = new HashMap<String, ReportGroup>();
					for (JStatisItem item : items) {
						// Key is game.channel.uid; a null game or channel prints as null inside
						// the key.
						String groupKey = (item.xgame + "." + item.xchannel
								+ "." + item.xuid);
						ReportGroup group = groupMap.get(groupKey);
						if (group == null) {
							group = new ReportGroup();
							// lastReportTime starts at creation, but state Init makes the next
							// reportExpiredGroups report it anyway.
							group.lastReportTime = System.currentTimeMillis();
							group.appId = item.appid;
							group.game = item.xgame;
							group.uid = item.xuid;
							group.groupId = IdGenerator.next();
							group.state = ReportState.ReportState_Init;
							group.cookie = item.xcookie;
							group.channel = item.xchannel;
							group.items = new ArrayList<JStatisItem>();
							groupMap.put(groupKey, group);
							reportGroups.put(group.groupId, group);
						}
						group.items.add(item);
					}
				}
			}
			reportExpiredGroups();
		} catch (Exception e) {
			SdkLogger.error(this, e.getMessage());
		}
	}

	// After a successful init: starts the ticks of the attached module.
	public static void reportInit() {
		// Does nothing unless the module held in current is of this class; it then triggers both
		// tasks of that instance.
		if (current instanceof XGameSDKStatisModule) {
			XGameSDKStatisModule module = (XGameSDKStatisModule) current;
			DKeepMeRunnable.getInstance().trigger(module.shortInterval);
			DKeepMeRunnable.getInstance().trigger(module.longInterval);
		}
	}

	public static void refreshLoginState() {
		// Looks up the uid of the stored login for the current app's id; with no current app or an
		// empty id the lookup is skipped and the uid stays 0.
		Long yyuid = 0L;
		String appId = "";
		AppSession currentSession = AppManager.getInstance().currentApp;
		if (currentSession != null) {
			appId = currentSession.getAppId();
		}
		
		if (!TextUtils.isEmpty(appId)) {
			JLoginHistoryItem loginState = LoginHistoryDao.getInstance()
					.findByAppId(appId);
			if (loginState != null) {
				yyuid = loginState.uid;
			}
		}

	}

	/**
	 * Prefers the wlan_mac field of the deviceFinger JSON held by AppManager; when that string is
	 * empty it asks WifiManager for the connection's MAC, and gives an empty string when there is
	 * no connection info or the call throws.
	 */
	private static String getDeviceMacAddress() {
		String mac = AppManager.getInstance().deviceFinger;
		if (TextUtils.isEmpty(mac)) {
			try {
				WifiManager wifi = (WifiManager) BaseStatisModule.appContext
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();

				mac = info != null ? info.getMacAddress() : "";
			} catch (Exception exp) {
				SdkLogger.error(LogTags.DEVICE, "getDeviceFinger exception:" + exp);
				mac = "";
			}
		} else {
			DeviceFinger deviceInfo = new Gson().fromJson(mac, DeviceFinger.class);
			mac = deviceInfo.wlan_mac;
		}

		return mac;

	}

	// Reports new groups and groups whose report has been pending for more than 15 seconds.
	private void reportExpiredGroups() {
		if (reportEnabled) {
			long currentTime = System.currentTimeMillis();
			synchronized(reportGroups) {
				for (Map.Entry<Integer, ReportGroup> entity : reportGroups
						.entrySet()) {
					entity.getKey();
					ReportGroup group = entity.getValue();
					// A group is skipped only when already reported and its lastReportTime is at
					// most 15 s old; e.g. Ing at 10 s is skipped, at 16 s reported again. Nothing
					// here updates lastReportTime, so past 15 s an Ing group is reported on every
					// pass.
					if (group.state != ReportState.ReportState_Init
							&& (currentTime - group.lastReportTime) <= 15 * 1000) {
						continue;
					}
					reportStatis(group);
					group.state = ReportState.ReportState_Ing;
				}				
			}
		}
	}
	
	@Override
	public void attach(BaseStatisModule module) {
		super.attach(module);
	}

	/**
	 * Logs the group id to the tester tag when debug logging is on.
	 */
	private void reportStatis(ReportGroup group) {
		int groupId = group.groupId;
		if (debugEnabled) {
			try {
				Log.d("tester", "reportStatis doReport " + groupId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
		
	}

	public void reportCrashLog(Long uid, String date, Integer code, String msg) {

		// Writes uid, date and message to the SDK info log; code is not part of the message.
		SdkLogger.info(this, "sdk reportCrash XGAMESDkStatisModule to server: "+uid+"###"+date+"###"+msg);

	}

	/**
	 * Empty fragments, such as one before a leading separator, are skipped. A malformed record is
	 * logged and skipped, so later records are still saved.
	 */
	private void saveReportRecords(String[] records) {
		// An empty array, e.g. from a file holding only separators, saves nothing.
		if (records.length == 0) {
			return;
		}
		List<JStatisItem> items = new LinkedList<JStatisItem>();
		for (String record : records) {
			if (record.length() > 0) {
				StatisRecord result;
				try {
					// Each record is saved as soon as it parses, so a malformed later record does
					// not affect earlier saves; a null result is skipped.
					result = gson.fromJson(record, StatisRecord.class);
				} catch (JsonParseException e) {
					SdkLogger.error(this, e.toString());
					continue;
				}
				if (result != null) {
					JStatisItem item = result.toStatisItem();
					items.add(item);
					// Saved one at a time; groupStatisItems picks these rows up through
					// queryStatis on its next pass.
					JStatisItem.save(item);
				}
			}			
		}
	}

	@Override
	public void setLoginStartTime(String appId) {
		// Replaces any timer already held for this appId, so a pay timer started before is
		// dropped; reportLoginStatus reads the login duration from this one.
		ReportTimer timer = new ReportTimer();
		timer.startLogin();
		timers.timerMap.put(appId, timer);
	}

	@Override
	public void reportLoginStatus(final String appId,final int accountType,final int loginStatus,final String reason,final long udbid) {
		// Does nothing unless the app has a session with a login history; the Login_report is
		// built later on thread 2.
		AppSession session = AppSession.get(appId);
		final JLoginHistoryItem loginItem = session == null ? null : session.getLoginHistory();
		if(loginItem!=null){
			ThreadDispatcher.getInstance().execute(2, new Runnable() {
				
				@Override
				public void run() {
					try {
						ReportTimer timer = timers.timerMap.get(appId);
						Map<String,String> data = new HashMap<String, String>();
						data.put("yyUid", loginItem.uid+"");
						data.put("accountType", accountType+"");
						data.put("loginStatus", loginStatus+"");
						// If no timer was set for appId, this throws; the catch logs it and
						// nothing is stored. The duration is cast to int before becoming text.
						data.put("durationTime", (int)timer.getLoginDuration()+"");
						data.put("reason", reason);
						data.put("udbid", udbid+"");
						reportToDb(appId, "Login_report", data);
					} catch (Exception e) {
						SdkLogger.error(this, e.getMessage());
					}
					
				}
			});
		}
	}

	@Override
	public void reportUpdateStatus(final String appId,final String gameId,final String curVersion,final String newVersion,final int updateStatus,final String reason,final int incrUpdate) {
		
		// Stored under gameId itself as the key, with yyUid fixed to 0 and the network type read
		// when the task runs on thread 2.
		ThreadDispatcher.getInstance().execute(2, new Runnable() {
			
			@Override
			public void run() {
				try {
					final String key = gameId;
					ReportTimer timer = timers.timerMap.get(appId);
					Map<String,String> data = new HashMap<String, String>();
					data.put("yyUid", "0");
					data.put("curVersion", curVersion);
					data.put("newVersion", newVersion);
					data.put("network", SystemUtils.getNetworkType());
					data.put("updateStatus", updateStatus+"");
					data.put("reason", reason);
					data.put("isIncrUpdate", incrUpdate+"");
					reportToDb(appId,key,data);
				} catch (Exception e) {
					SdkLogger.error(this, e.getMessage());
				}
			}
		});
	}
	@Override
	public void setPayStartTime(String appId) {
		// Replaces any timer held for this appId, so a login timer started before is dropped;
		// reportPayStatus reads the pay duration from this one.
		ReportTimer timer = new ReportTimer();
		timer.startPay();
		timers.timerMap.put(appId, timer);
	}
	@Override
	public void reportPayStatus(final String appId,final String appOderId,final String sdkOrderId,final String payStatus,final String reason,final String payType) {
		ThreadDispatcher.getInstance().execute(2, new Runnable() {
			
			@Override
			public void run() {
				try {
					String key = "Pay_report";
					ReportTimer timer = timers.timerMap.get(appId);
					Map<String,String> data = new HashMap<String, String>();
					data.put("appOrderId", appOderId);
					data.put("sdkOrderId", sdkOrderId);
					data.put("payStatus", payStatus);
					data.put("reason", reason);
					// With no timer for appId this throws, and only an error is logged.
					data.put("durationTime", ""+timer.getPayDuration());
					data.put("payType", payType);
					reportToDb(appId,key,data);
				} catch (Exception e) {
					SdkLogger.error(this, e.getMessage());
				}
				
			}
		});
	};
	
	@Override
	public void reportCrash(String appId,Integer type,String crashInfo){
		// Runs on the caller's thread, unlike the other reports, storing type and crashInfo as a
		// Crash_report.
		try{
			String key="Crash_report";
			Map<String,Object> data = new HashMap<String, Object>();
			data.put("type", type);
			data.put("crashInfo", crashInfo);
			reportToDb(appId,key,data);
			SdkLogger.info(this,"sdk reportCrash: type####"+type+"####crashInfo->"+crashInfo);
		}catch(Exception e){
			SdkLogger.error(this,"sdk reportCrash: "+e.getMessage());
		}
		
	};
	
	@Override
	public void setReportInterval(long data,long ext){
		// data replaces the short task's default interval of 10 * 1000, and ext the long task's 60
		// * 1000.
		shortInterval.interval = data;
		longInterval.interval = ext;
	};
	/**
	 * Builds one JStatisItem. The game is the host package name, xts comes from nextTimestamp, and
	 * uid and cookie come from the login history, or 0 and empty without one. The channel is
	 * OFFICIAL for appid YYCPSSDK, else the session's configured channel. The data map is stored
	 * as JSON, then the short task is triggered so the item is drained and grouped soon; any
	 * exception, e.g. a null appid, is logged at info level.
	 */
	private void reportToDb(String appid,String xkey,Map data){
		SdkLogger.info(this,"sdk reportToDb start : "+appid+"####"+xkey+"####"+gson.toJson(data));
		 try{
			 AppSession session = AppSession.get(appid);
			 JLoginHistoryItem item = null;
			 if(session==null){
				 item=null;
			 }else{
				 item = session.getLoginHistory();
			 }
			JStatisItem statisItem = new JStatisItem();
			statisItem.appid= appid;
			statisItem.xgame = AppConfig.context.getPackageName();
			statisItem.xts = nextTimestamp();
			statisItem.xuid = item==null?0:item.uid;
			statisItem.xkey = xkey;
			statisItem.xcookie = item==null?"":item.cookie;
			
			statisItem.xreport = gson.toJson(data);
			if(appid.equals("YYCPSSDK")){
				statisItem.xchannel="OFFICIAL";
			}else{
				statisItem.xchannel=session==null?"":session.getConfig().channel;
			}
			SdkLogger.info(this,"sdk reportToDb finish"+statisItem.xreport);
			JStatisItem.save(statisItem);
			DKeepMeRunnable.getInstance().trigger(shortInterval);
		 }catch(Exception e){
			 SdkLogger.info(this,"sdk reportToDb error####"+e.getMessage());
		 }
	};
	
	// Returns a timestamp in seconds that is strictly greater than the previous one.
	public long nextTimestamp() {
		// E.g. three calls in second 1000 return 1000, 1001 and 1002; a call in second 1001 then
		// returns 1003, since it is not greater than 1002.
		long t = System.currentTimeMillis() / 1000;
		synchronized (this) {
			if (t > lastTimestamp) {
				lastTimestamp = t;
			} else {
				lastTimestamp++;
			}

			return lastTimestamp;
		}
	}

	public void release() {
		
	}


}
