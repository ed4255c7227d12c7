/*
 * Opens the account database in app storage and creates both account tables on first use. When the
 * stored version is below DATABASE_VERSION, it drops and rebuilds them, discarding saved accounts.
 */
package cn.uc.gamesdk.ar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.uc.gamesdk.ar.log.UcLog;

/**
 * uc游戏登录SDK数据库访问类
 * 
  */
final class SdkOpenHelper extends SQLiteOpenHelper{
	/**
	 * AccountDatabase also stamps this on external database files, so both storage paths share one
	 * schema version.
	 */
	final static int DATABASE_VERSION = 1;
	/**
	 * Used only for its tag in the upgrade log.
	 */
	private AccountDatabase owner;
	
	SdkOpenHelper(AccountDatabase owner,Context context,String db_name) {
		super(context, db_name, null, DATABASE_VERSION);
		this.owner=owner;
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL(UCAccountSchema.CREATE_TABLE_SQL);
		db.execSQL(AppAccountSchema.CREATE_TABLE_SQL);
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		UcLog.warn(this.owner.tag, "Upgrading database from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
		db.execSQL(UCAccountSchema.DROP_TABLE_SQL);
		db.execSQL(AppAccountSchema.DROP_TABLE_SQL);
        onCreate(db);
	}
	
}
