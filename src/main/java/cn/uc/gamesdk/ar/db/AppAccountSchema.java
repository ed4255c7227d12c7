/*
 * Defines the app account table (name, log tag, create and drop SQL, column list), with one row
 * per unique appid.
 */
package cn.uc.gamesdk.ar.db;

/**
 * 数据定义.
 * 
 */
final class AppAccountSchema {
	public static String TAG = "AppAccountDBDao";
	public static String TABLE_NAME = "appaccount";
	
	/**建表语句*/
	public static String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME
			   + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, appid BIGINT UNIQUE NOT NULL, " +
			   		"uid BIGINT NOT NULL, lastlogintime BIGINT NOT NULL, " +
			   		"isautologin INTEGER NOT NULL);";
	/**
	 * The DAO reads and writes columns by position in this array (1 appid, 3 lastlogintime), so
	 * order matters.
	 */
	public final static String[] COLUMNS = new String[] { "_id", "appid", "uid", "lastlogintime", "isautologin" };
	
	/**删除表语句*/
	public static String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
