/*
 * Base class for the per-type report modules; reportException runs the prepare, fill and after
 * steps in that order. The prepare step copies the shared ReportRecord template into the report
 * field. The fill step sets code, name, time and message, then sends the query string to reportUrl
 * through one static ReportSender.
 */
package com.duowan.supersdk.excpreport.modules;

import android.text.TextUtils;

import com.duowan.supersdk.excpreport.report.ReportRecord;
import com.duowan.supersdk.excpreport.report.ReportSender;

public abstract class ExceptionModule {
	protected ReportRecord report;
	private static ReportSender sender = new ReportSender();
	public static String reportUrl = "https://report.example/app/log.do";

	static {
		sender.init();// 初始化
	}

	public abstract int getCode();

	public abstract String getTypeName();

	/**
	 * Declared final, so subclasses can only override the steps. The fill step relies on
	 * prepareReport having set report first.
	 */
	public final void reportException(String msg,String... paras){
		prepareReport(msg, paras);
		fillReport(msg, paras);
		afterReport(msg, paras);
	}

	public void prepareReport(String msg, String... paras){
		report = (ReportRecord)ReportRecord.getInstance().clone();
	}
	public void fillReport(String msg,String... paras){
		fillAndSend(msg);
	}
	public void afterReport(String msg,String... paras){

	}

	/**
	 * The action time here is the current epoch milliseconds. An empty msg leaves the msg copied
	 * from the template in place.
	 */
	private void fillAndSend(String msg){
		if(report!=null){
			report.setCode(this.getCode());
			report.setName(this.getTypeName());
			report.setActTime(System.currentTimeMillis()+"");
			if(!TextUtils.isEmpty(msg)){
				report.setMsg(msg);
			}
			send();
		}
	}

	protected void send(){
		if(report!=null){
			sender.send(reportUrl, report.buildQuery());
		}
	}
}
