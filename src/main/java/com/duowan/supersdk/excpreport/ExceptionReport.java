/*
 * Routes exception reports to report modules chosen by a numeric type code, once a one-time setup
 * has run. initEnv stores the application context, rebuilds the code-to-module map from five
 * modules, and initialises the shared ReportRecord template with the app id. Only after that does
 * hasInit let the report methods through; calls made earlier return without sending. crashReport
 * passes the stored context to CrashFileReporter, which calls back into normalExpReport with a
 * crash type code.
 */
package com.duowan.supersdk.excpreport;

import android.content.Context;

import com.duowan.supersdk.excpreport.modules.AnrModule;
import com.duowan.supersdk.excpreport.modules.CrashFileReporter;
import com.duowan.supersdk.excpreport.modules.ExceptionModule;
import com.duowan.supersdk.excpreport.modules.GameCrashModule;
import com.duowan.supersdk.excpreport.modules.NetworkModule;
import com.duowan.supersdk.excpreport.modules.SdkCrashModule;
import com.duowan.supersdk.excpreport.modules.UserOperationModule;
import com.duowan.supersdk.excpreport.report.ReportRecord;

import java.util.HashMap;

public class ExceptionReport {

	/**
	 * Keyed by each module's getCode(), so a later module with the same code replaces the earlier
	 * one.
	 */
	static HashMap<Integer, ExceptionModule> moduleHashMap = new HashMap<Integer, ExceptionModule>(2);
	private static Context context;
	private static boolean hasInit = false;

	/**
	 * The code values are the keys looked up in moduleHashMap, and typeName is what modules copy
	 * into a report's name field.
	 */
	public enum ExceptionType {
		Excep_GameCrash(1001,"游戏崩溃"),
		Excep_SdkCrash(1002,"SDK崩溃"),
		Excep_Anr(1003,"ANR异常"),
		Excep_Network(1004,"网络异常"),
		Excep_UserOpration(1005,"用户操作异常");
		private int code;
		private String typeName;

		private ExceptionType(int code, String typeName) {
			this.code = code;
			this.typeName = typeName;
		}

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public String getTypeName() {
			return typeName;
		}

		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}

	}



	/**
	 * The map is cleared first, so a second call rebuilds it instead of adding to it. hasInit is
	 * set last, after the record template is ready.
	 */
	public static void initEnv(Context mcontext,String appId){
		ExceptionReport.context =mcontext.getApplicationContext();
		moduleHashMap.clear();
		registerModule(new AnrModule());
		registerModule(new GameCrashModule());
		registerModule(new SdkCrashModule());
		registerModule(new NetworkModule());
		registerModule(new UserOperationModule());

		ReportRecord.getInstance().init(context, appId);
		hasInit = true;
	}

	private static void registerModule(ExceptionModule mod){
		moduleHashMap.put(mod.getCode(), mod);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * A code with no registered module, for example 9999, is dropped without error.
	 */
	public static void normalExpReport(int exceptionCode,String msg,String... paras){
		if(!hasInit){
			return;
		}
		ExceptionModule module = moduleHashMap.get(exceptionCode);
		if(module!=null){
			module.reportException(msg, paras);
		}
	}

	public static void normalExpReport(ExceptionReport.ExceptionType excepType,String msg,String... paras){
		if(!hasInit){
			return;
		}
		ExceptionModule module = moduleHashMap.get(excepType.getCode());
		if(module!=null){
			module.reportException(msg, paras);
		}
	}

	public static void crashReport(){
		if(hasInit){
			CrashFileReporter.reportCrashFiles(context);
		}
	}
}
