/*
 * Chooses a folder for SQLite files once at class load and opens the SDK's JDb database there. The
 * static block prefers a hidden folder on mounted external storage when the sdcard setting and
 * write permission allow, falls back to the app's own database folder, and leaves dbDirPath empty
 * if anything throws. DbPathContext wraps the app context so databases opened through it resolve
 * against dbDirPath. The constructor registers with ModuleRegistry and opens the database, which
 * getDb then serves.
 */
package com.yy.yyplaysdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.yy.yyplaysdk.serversdk.module.db.JDb;

import java.io.File;

public class LocalDbHolder extends AppContextHolder implements DbProvider {
    private static String dbDirPath;
    private ModuleStore store = new ModuleStore();

    static {
        File dir = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    && PathConfig.isSdcardEnabled() && hasExternalStoragePermission()) {
                dir = new File(Environment.getExternalStorageDirectory().getPath(), ".yyplaysdkml_db");
            }
            if (dir == null) {
                // The name "a" only serves to reach the parent folder of the app's database path.
                dir = new File(AppConfig.appContext.getDatabasePath("a").getParent());
            }
            if (!dir.exists()) {
                // 创建db目录
                dir.mkdirs();
            }
        } catch (Exception e) {
            // Any failure, such as a null AppConfig.appContext at class load, leaves dbDirPath
            // empty, which DbPathContext treats as using the default path.
            e.printStackTrace();
            dir = null;
        }
        if (dir != null) {
            dbDirPath = dir.getAbsolutePath();
        } else {
            dbDirPath = "";
        }
    }

    static String getDbDir() {
        return dbDirPath;
    }

    private static boolean hasExternalStoragePermission() {
        boolean hasPermission = true;
        // Below API 23 write permission is granted at install, so true is returned unchecked; from
        // 23 on, an appContext that is not an Activity fails the cast and counts as no permission.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Activity activity = (Activity)AppConfig.appContext;
                int hasWriteExternalStorage = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasWriteExternalStorage == PackageManager.PERMISSION_GRANTED) {
                    hasPermission = true;
                } else {
                    hasPermission = false;
                }
            } catch (Exception e) {
                hasPermission = false;
                e.printStackTrace();
            }
        }
        return hasPermission;
    }

    public LocalDbHolder() {
        ModuleRegistry.instance.register(this, store);
        db = new JDb(new DbPathContext(appContext), "yy_play_sdk.db");
        db.open();
    }

    class DbPathContext extends ContextWrapper {

	    public DbPathContext(Context base) {
		    super(base);
	    }

	    @Override
        public File getDatabasePath(String name) {
            if (!TextUtils.isEmpty(dbDirPath)) {
                return new File(dbDirPath, name);
            } else {
                return super.getDatabasePath(name);
            }
        }

        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
            // mode, factory and the error handler are ignored; the file opens at the redirected
            // path.
            return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
        }

        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
            return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
        }
    }

    private JDb db;

    @Override
    public JDb getDb() {
        return db;
    }
}
