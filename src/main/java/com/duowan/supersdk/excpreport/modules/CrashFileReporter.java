/*
 * Reads each file in the app's private "yycrash" directory, deletes it, and reports its text as an
 * SDK crash or a game crash. The choice depends on whether the text mentions an SDK package name.
 * The file name is passed as the single extra parameter, which the crash modules use as the
 * report's action time.
 */
package com.duowan.supersdk.excpreport.modules;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.supersdk.excpreport.ExceptionReport;

import java.io.File;
import java.io.FileInputStream;

public class CrashFileReporter {


	public static void reportCrashFiles(Context mcontext) {

		File file = new File(mcontext.getFilesDir(), "yycrash");
		boolean flag = false;
		if (file.exists()) {
			flag = true;

		}
		if (flag) {
			File[] list = file.listFiles();
			if (list != null && list.length > 0) {
				Log.e("CrashReport","文件遍历");
				File cacheFile = null;
				for (int i = 0; i < list.length; i++) {
					cacheFile = list[i];
					long size = cacheFile.length();
					// The buffer is sized from the file length, so an empty file decodes to an
					// empty string; that file is deleted but not reported.
					byte[] buffer = new byte[Long.valueOf(size).intValue()];
					try {
						FileInputStream fis = new FileInputStream(cacheFile);
						fis.read(buffer);
						fis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

					String fileCont;
					try {
						fileCont = new String(buffer, "utf-8");
						// Deletion happens once the text is decoded, so a later call does not read
						// the same file again, whether or not a report was sent.
						cacheFile.delete();
						Log.e("CrashReport","删除文件");
						if (!TextUtils.isEmpty(fileCont)) {
							// 上报
							String fileName =cacheFile.getName();
							if(fileCont.contains("com.yy.yyplaysdk") || fileCont.contains("com.duowan.supersdk")){
								// 堆栈含SDK包名则为SDK崩溃
								ExceptionReport.normalExpReport(
										ExceptionReport.ExceptionType.Excep_SdkCrash.getCode(), fileCont,fileName);
							}
							else {
								// 其余为游戏崩溃
								ExceptionReport.normalExpReport(
										ExceptionReport.ExceptionType.Excep_GameCrash.getCode(), fileCont,fileName);
							}


						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
