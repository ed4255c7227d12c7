/*
 * Chooses where the account database file lives and hands out read or write connections to it for
 * the DAO subclasses. When external storage is requested and writable, the constructor uses a file
 * path there. Otherwise it uses the default name, handled by SdkOpenHelper in app storage. For an
 * external file it creates or rebuilds the tables itself by checking the stored schema version,
 * then closes the file. openWritable and openReadable therefore open a connection on each call,
 * and callers close what they get.
 */
package cn.uc.gamesdk.ar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import cn.uc.gamesdk.ar.log.UcLog;

import java.io.File;

public class AccountDatabase {
	/**
	 * Set by each subclass: its log tag and the table its queries use.
	 */
	protected String tag;
	protected String tableName;
	
	private boolean useFileDb;
	private boolean externalStorage;
	private SdkOpenHelper helper;
	private SQLiteDatabase fileDb;
	private Context context;
	private String dbPath;
	
	public AccountDatabase(String tag,String tableName,Context context,boolean externalStorage) {
		this.tag=tag;
		this.tableName=tableName;
		this.context=context;
		this.externalStorage=externalStorage;
		this.dbPath="9game_sdk.db";
		
		File sdcardDir = Environment.getExternalStorageDirectory();
		// External storage is used only when requested, writable, and its subdirectory exists or
		// can be created; every other case keeps the default name.
		if (sdcardDir!=null && sdcardDir.canWrite() && this.externalStorage) {
			// external storage is writable
			File file = new File(sdcardDir.getAbsolutePath()+"/9gamesdk/db");
			// make sure the dir exists
			if (file.exists() || file.mkdirs()) {
				dbPath = sdcardDir.getAbsolutePath() + "/9gamesdk/db/" + "9game_sdk.db";
			}else{
				dbPath = "9game_sdk.db";
			}
		}else{
			dbPath = "9game_sdk.db";
		}
		
		// A path equal to the default name means app storage through SdkOpenHelper; anything else
		// is a full external path opened directly.
		if(dbPath.equalsIgnoreCase("9game_sdk.db".toLowerCase())){
			helper= new SdkOpenHelper(this,this.context,dbPath);
			useFileDb=false;
		}else{
			useFileDb=true;
			fileDb=SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			if (fileDb!=null) {
				try {
					// Version 0 marks a newly created file, so both tables are built and the
					// version stamped. An older version drops both tables first, discarding their
					// rows.
					if(fileDb.getVersion()==0){
						createTables();
						UcLog.verbose(this.tag, "Create DB Version = " + SdkOpenHelper.DATABASE_VERSION);
					}else if(fileDb.getVersion()<SdkOpenHelper.DATABASE_VERSION){
						// 删除所有表，重新创建
						fileDb.execSQL(UCAccountSchema.DROP_TABLE_SQL);
						fileDb.execSQL(AppAccountSchema.DROP_TABLE_SQL);
						createTables();
						UcLog.verbose(this.tag, "Update DB Version = " + SdkOpenHelper.DATABASE_VERSION);
					}
				} catch (Exception e) {
					UcLog.error(this.tag, "\u6570\u636e\u5e93\u521b\u5efa\u6216\u66f4\u65b0\u5931\u8d25");
					e.printStackTrace();
				}finally{
					// Closed in every case; later access reopens the file by path.
					if (null != fileDb && fileDb.isOpen())fileDb.close();
				}
			}
		}
	}
	
	/**
	 * Needs fileDb open; the version is stamped only after both tables are created.
	 */
	private void createTables(){
		fileDb.execSQL(UCAccountSchema.CREATE_TABLE_SQL);
		fileDb.execSQL(AppAccountSchema.CREATE_TABLE_SQL);
		fileDb.setVersion(SdkOpenHelper.DATABASE_VERSION);
	}
	
	/**
	 * Opens a new handle by path for the external file, or returns the helper's database
	 * otherwise; the caller closes it.
	 */
	protected final SQLiteDatabase openWritable(){
		if(useFileDb && externalStorage){
			return SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
		}else{
			return helper.getWritableDatabase();
		}
	}
	
	protected final SQLiteDatabase openReadable(){
		if(useFileDb && externalStorage){
			return SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
		}else{
			return helper.getReadableDatabase();
		}
	}
}
