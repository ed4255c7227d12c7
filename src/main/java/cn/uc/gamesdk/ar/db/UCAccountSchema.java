/*
 * Defines the account table (name, log tag, create and drop SQL, column list), keyed by a unique
 * uid and holding uuid, username, session id, last login time and status.
 */
package cn.uc.gamesdk.ar.db;

/**
 * 数据定义.
 * 
 */
final class UCAccountSchema {
	public static String TAG = "UCAccountDBDao";
	public static String TABLE_NAME = "ucaccount";
	
	/**建表语句*/
	public static String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME
			   + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT NOT NULL, uid BIGINT UNIQUE NOT NULL, " +
			   		"username TEXT, sessionid TEXT, lastlogintime BIGINT NOT NULL, " +
			   		"status INTEGER NOT NULL);";
	/**
	 * The DAO indexes this array by position (2 uid, 5 lastlogintime, 6 status), so the order must
	 * stay as it is.
	 */
	public final static String[] COLUMNS = new String[] { "_id", "uuid", "uid", "username", "sessionid", "lastlogintime", "status" };
	
	/**删除表语句*/
	public static String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
