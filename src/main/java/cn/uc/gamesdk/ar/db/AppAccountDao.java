/*
 * Stores login records per game app id (appid, uid, last login time, auto-login flag) in the
 * appaccount table. saveAccount looks up the appid first, then inserts a new row or updates the
 * existing one. Both paths stamp the current system time as the last login time. Each private
 * helper opens its own connection through AccountDatabase and closes it in finally. Failures are
 * logged and return an empty list, 0 or false rather than throwing. The exception is insertRecord,
 * which throws when appid is absent.
 */
package cn.uc.gamesdk.ar.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import cn.uc.gamesdk.ar.log.UcLog;
import cn.uc.gamesdk.ar.model.AppAccountDBModel;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;

import java.util.ArrayList;

/**
 * 游戏账号登录记录，操作时间取当前系统时间.
 * 
 */
public final class AppAccountDao extends AccountDatabase{

	public AppAccountDao() {
		// Uses the activity held by GlobalRuntimeModel as context and asks for external storage.
		super(AppAccountSchema.TAG, AppAccountSchema.TABLE_NAME, GlobalRuntimeModel.getInstance().getActivity(), true);		
	}
	
	/**
	 * 修改游戏账号登录记录
	 * @param appId
	 * @param contentValues
	 * @return 更新的记录数
	 */
	private int updateByAppid(long appId, ContentValues contentValues){
		int updatedCount = 0;
		SQLiteDatabase db = null;
		// Works on a copy so the caller's values are left untouched; null becomes an empty set.
		final ContentValues values = contentValues != null ? new ContentValues(contentValues) : new ContentValues();	
		try {	
			db = openWritable();		
			// Updates the rows matching appid and returns their count; appid is unique in the
			// schema, so this is 0 or 1.
			updatedCount = db.update(tableName, values, "appid=?", new String[] { String.valueOf(appId)});
			UcLog.verbose(tag, "update records appid=@" + appId + ",records count:" + updatedCount);
		} catch (Exception e) {
			UcLog.error(tag, "\u66f4\u65b0\u64cd\u4f5c\u5f02\u5e38 appid=" + appId);
			e.printStackTrace();
		} finally {		
			if (null != db && db.isOpen())
				db.close();
		}
		return updatedCount;
	}
	
	/**
	 * 查询游戏账号记录
	 * @return
	 */
	private ArrayList<AppAccountDBModel> queryAccounts(String[] argColumns,
							String selection, String[] selectionArgs,String orderBy){
		SQLiteDatabase db = null;		
		Cursor cursor = null;
		final ArrayList<AppAccountDBModel> records = new ArrayList<AppAccountDBModel>();		
		
		try {	
			db = openReadable();
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables(tableName);
			// No grouping or having clause; orderBy decides which matching row comes first.
			cursor = qb.query(db, argColumns, selection, selectionArgs, null, null,orderBy);
			
			// Rows are mapped by looking up each COLUMNS name, so the projection passed in needs
			// all five columns.
			while (cursor.moveToNext()) {
				final AppAccountDBModel dbModel = new AppAccountDBModel();
				dbModel.set_id(cursor.getInt(cursor.getColumnIndex(AppAccountSchema.COLUMNS[0])));
				dbModel.setAppid(cursor.getLong(cursor.getColumnIndex(AppAccountSchema.COLUMNS[1])));
				dbModel.setUid(cursor.getLong(cursor.getColumnIndex(AppAccountSchema.COLUMNS[2])));
				dbModel.setLastlogintime(cursor.getLong(cursor.getColumnIndex(AppAccountSchema.COLUMNS[3])));
				dbModel.setIsautologin(cursor.getInt(cursor.getColumnIndex(AppAccountSchema.COLUMNS[4])));
				records.add(dbModel);
				UcLog.verbose(tag, "query records " + dbModel.toString());
			}
		} catch (Exception e) {
			UcLog.error(tag, "\u67e5\u8be2\u64cd\u4f5c\u5f02\u5e38");
			e.printStackTrace();
		} finally {
			if (cursor != null){
				cursor.close();
			}
							
			if (null != db && db.isOpen()){
				db.close();
			}
		}
		// After a failure this holds only the rows read before it, possibly none.
		return records;
	}
	
	/**
	 * 插入游戏账号记录
	 * @param contentValues 
	 * @return 
	 */
	private boolean insertRecord(ContentValues contentValues) {
		SQLiteDatabase db = null;
		boolean isTransactionSuccessful = false;
		final ContentValues values = contentValues != null ? new ContentValues(contentValues) : new ContentValues();	
		
		// Without an appid the method throws before opening the database.
		if (!values.containsKey(AppAccountSchema.COLUMNS[1])){
			throw new IllegalArgumentException("null contents to insert exception :" + contentValues);
		}
		final long appId = values.getAsLong(AppAccountSchema.COLUMNS[1]);
		try {	
			db = openWritable();

			long rowId = db.insert(tableName, null, values);
			// insert gives -1 when SQLite rejects the row, for example a second row with the same
			// appid.
			isTransactionSuccessful=rowId != -1;
			if (rowId == -1){
				UcLog.warn(tag, "insert table fail, unique key conflict appid=" + appId);					
			}
			else {
				UcLog.verbose(tag, "insert tables new records appid="+ appId);
			}
		} catch (Exception e) {	
			UcLog.error(tag, "\u63d2\u5165\u64cd\u4f5c\u5f02\u5e38");
			e.printStackTrace();
		} finally {
			if (null != db && db.isOpen())
				db.close();
		}
		
		return isTransactionSuccessful;		
	}
	
	/**
	 * 按appid查找最近登录的记录
	 * @param appId 游戏ID
	 * @return
	 */
	public final AppAccountDBModel findByAppid(long appId) {
		// Filters on appid and orders the newest login first; the first row is returned, or null
		// when none match.
		final String selection = AppAccountSchema.COLUMNS[1] + "=?";
		final String[] selectionArgs = { String.valueOf(appId) };
		// 按最后登录时间从新到旧排序
		String orderBy = AppAccountSchema.COLUMNS[3] + " DESC";
		final ArrayList<AppAccountDBModel> accounts = this.queryAccounts(AppAccountSchema.COLUMNS, selection, selectionArgs, orderBy);
		if (!accounts.isEmpty()){
			return accounts.get(0);
		}
		else{
			return null;
		}
	}
	
	/**
	 * 更新已登录的游戏登录记录
	 * @param dbModel
	 * @return 
	 */
    public final boolean updateRecord(AppAccountDBModel dbModel) {
    	// Only uid, last login time and auto-login flag change; appid stays the key and _id is
    	// kept.
    	final ContentValues values = new ContentValues();
    	values.put(AppAccountSchema.COLUMNS[2], dbModel.getUid());
    	values.put(AppAccountSchema.COLUMNS[3], System.currentTimeMillis());
    	values.put(AppAccountSchema.COLUMNS[4], dbModel.getIsautologin());
    	// True only when at least one row with this appid was updated.
    	return updateByAppid(dbModel.getAppid(), values) > 0; 
    }
	
	/**
	 * 更新或插入游戏账号信息
	 * @param dbModel 
	 * @return 
	 */
	public final boolean saveAccount(AppAccountDBModel dbModel) {
		boolean isTransactionSuccessful = false;
		// A null result, which a failed query also produces, leads to an insert. Otherwise the
		// existing row is updated through updateRecord.
		final AppAccountDBModel findByAppid = this.findByAppid(dbModel.getAppid());		
		if (findByAppid == null) {
			final ContentValues values = new ContentValues();
			values.put(AppAccountSchema.COLUMNS[1], dbModel.getAppid());
			values.put(AppAccountSchema.COLUMNS[2], dbModel.getUid());
			values.put(AppAccountSchema.COLUMNS[3], System.currentTimeMillis());
			values.put(AppAccountSchema.COLUMNS[4], dbModel.getIsautologin());
			
			isTransactionSuccessful = insertRecord(values);	
		} else {
			isTransactionSuccessful = updateRecord(dbModel);
		}		
				
		return isTransactionSuccessful;
	}
	 
}
