/*
 * Keeps account login records in the ucaccount table, one row per unique uid, with uuid, username,
 * session id, last login time and status. saveAccount queries by uid first. It then inserts a full
 * row or updates username, session id, time and status on the existing one, stamping the current
 * system time. findAll and findActive return rows newest login first, and findActive leaves out
 * status 3. The private helpers open a connection through AccountDatabase, close it in finally,
 * and log failures instead of throwing.
 */
package cn.uc.gamesdk.ar.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import cn.uc.gamesdk.ar.log.UcLog;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;
import cn.uc.gamesdk.ar.model.UCAccountDBModel;

import java.util.ArrayList;

/**
 * UC账号登录记录，操作时间取当前系统时间.
 * 
 */
public final class UCAccountDao extends AccountDatabase{

	public UCAccountDao() {
		// Uses the activity held by GlobalRuntimeModel as context and asks for external storage.
		super(UCAccountSchema.TAG, UCAccountSchema.TABLE_NAME, GlobalRuntimeModel.getInstance().getActivity(), true);
	}
	
	/**
	 * 修改已登录的UC账号登录记录
	 * @param uid
	 * @param contentValues
	 * @return 更新的记录数
	 */
	private int updateByUid(long uid, ContentValues contentValues){
		int updatedCount = 0;
		SQLiteDatabase db = null;
		// Works on a copy so the caller's values are left untouched; null becomes an empty set.
		final ContentValues values = contentValues != null ? new ContentValues(contentValues) : new ContentValues();	
		try {	
			db = openWritable();		
			// uid is unique in the schema, so the count is 0 or 1.
			updatedCount = db.update(tableName, values, "uid=?", new String[] { String.valueOf(uid)});
			UcLog.verbose(tag, "update records uid=@" + uid + ",records count:" + updatedCount);
		} catch (Exception e) {
			UcLog.error(tag, "\u66f4\u65b0\u64cd\u4f5c\u5f02\u5e38 uid=" + uid);
			e.printStackTrace();
		} finally {		
			if (null != db && db.isOpen())
				db.close();
		}
		return updatedCount;
	}
	
	/**
	 * 查询UC账号信息
	 * @return
	 */
	private ArrayList<UCAccountDBModel> queryAccounts(String[] argColumns,
							String selection, String[] selectionArgs,String orderBy){
		SQLiteDatabase db = null;		
		Cursor cursor = null;
		final ArrayList<UCAccountDBModel> records = new ArrayList<UCAccountDBModel>();		
		
		try {	
			db = openReadable();
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables(tableName);
			cursor = qb.query(db, argColumns, selection, selectionArgs, null, null,orderBy);
			
			// Columns are looked up by their COLUMNS names. uuid, username and session id are read
			// as strings, uid and last login time as longs.
			while (cursor.moveToNext()) {
				final UCAccountDBModel dbModel = new UCAccountDBModel();
				dbModel.set_id(cursor.getInt(cursor.getColumnIndex(UCAccountSchema.COLUMNS[0])));
				dbModel.setUuid(cursor.getString(cursor.getColumnIndex(UCAccountSchema.COLUMNS[1])));
				dbModel.setUid(cursor.getLong(cursor.getColumnIndex(UCAccountSchema.COLUMNS[2])));
				dbModel.setUsername(cursor.getString(cursor.getColumnIndex(UCAccountSchema.COLUMNS[3])));
				dbModel.setSessionid(cursor.getString(cursor.getColumnIndex(UCAccountSchema.COLUMNS[4])));
				dbModel.setLastlogintime(cursor.getLong(cursor.getColumnIndex(UCAccountSchema.COLUMNS[5])));
				dbModel.setStatus(cursor.getInt(cursor.getColumnIndex(UCAccountSchema.COLUMNS[6])));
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
		// Empty when nothing matches or the query failed.
		return records;
	}
	
	/**
	 * 插入UC账号记录
	 * @param contentValues 
	 * @return 
	 */
	private boolean insertRecord(ContentValues contentValues) {
		SQLiteDatabase db = null;
		boolean isTransactionSuccessful = false;
		final ContentValues values = contentValues != null ? new ContentValues(contentValues) : new ContentValues();	
		
		// Without a uid the method throws before opening the database.
		if (!values.containsKey(UCAccountSchema.COLUMNS[2])){
			throw new IllegalArgumentException("null contents to insert exception :" + contentValues);
		}
		final long uid = values.getAsLong(UCAccountSchema.COLUMNS[2]);
		try {	
			db = openWritable();

			long rowId = db.insert(tableName, null, values);
			// -1 means SQLite rejected the row, for example a duplicate uid or a null uuid in the
			// NOT NULL column.
			isTransactionSuccessful=rowId != -1;
			if (rowId == -1){
				UcLog.warn(tag, "insert table fail, unique key conflict uid=" + uid);					
			}
			else {
				UcLog.verbose(tag, "insert tables new records uid="+ uid);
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
	 * 按uid查找最近登录的记录
	 * @param uid 用户ID
	 * @return
	 */
	public final UCAccountDBModel findByUid(long uid) {
		// Filters on uid and orders the newest login first; the first row is returned, or null.
		final String selection = UCAccountSchema.COLUMNS[2] + "=?";
		final String[] selectionArgs = { String.valueOf(uid) };
		// 按最后登录时间从新到旧排序
		String orderBy = UCAccountSchema.COLUMNS[5] + " DESC";
		final ArrayList<UCAccountDBModel> accounts = this.queryAccounts(UCAccountSchema.COLUMNS, selection, selectionArgs, orderBy);
		if (!accounts.isEmpty()){
			return accounts.get(0);
		}
		else{
			return null;
		}
	}
	
	/**
	 * 更新或插入UC账号信息
	 * @param dbModel 
	 * @return 
	 */
	public final boolean saveAccount(UCAccountDBModel dbModel) {
		boolean isTransactionSuccessful = false;
		// A failed query also yields null here and so leads to an insert attempt.
		final UCAccountDBModel findByUid = this.findByUid(dbModel.getUid());		
		if (findByUid == null) {
			final ContentValues values = new ContentValues();
			// Every column except _id is written; SQLite assigns _id.
			values.put(UCAccountSchema.COLUMNS[1], dbModel.getUuid());
			values.put(UCAccountSchema.COLUMNS[2], dbModel.getUid());
			values.put(UCAccountSchema.COLUMNS[3], dbModel.getUsername());
			values.put(UCAccountSchema.COLUMNS[4], dbModel.getSessionid());
			values.put(UCAccountSchema.COLUMNS[5], System.currentTimeMillis());
			values.put(UCAccountSchema.COLUMNS[6], dbModel.getStatus());
			isTransactionSuccessful = insertRecord(values);	
		} else {
			// The update leaves the stored uuid and uid as they are.
			final ContentValues values = new ContentValues();
			values.put(UCAccountSchema.COLUMNS[3], dbModel.getUsername());
			values.put(UCAccountSchema.COLUMNS[4], dbModel.getSessionid());
			values.put(UCAccountSchema.COLUMNS[5], System.currentTimeMillis());
			values.put(UCAccountSchema.COLUMNS[6], dbModel.getStatus());
			
			int nSize = updateByUid(dbModel.getUid(), values);
			// Success means at least one row was updated.
			isTransactionSuccessful = nSize > 0;
		}		
				
		return isTransactionSuccessful;
	}
	
	/**
	 * 查询全部UC账号，按最后登录时间从新到旧排序
	 * @return 查询结果列表
	 */
	public final ArrayList<UCAccountDBModel> findAll(){
		// No filter: every row, newest login first.
		String orderBy = UCAccountSchema.COLUMNS[5] + " DESC";
		return queryAccounts(UCAccountSchema.COLUMNS, null, null, orderBy);
	}
	
	/**
	 * 查询状态不为3的UC账号
	 * @return 查询结果列表
	 */
	public final ArrayList<UCAccountDBModel> findActive(){
		// Keeps rows whose status is not 3, passed as a bound argument.
		final String selection = UCAccountSchema.COLUMNS[6] + "<>?";
		final String[] selectionArgs = { "3" };
		// 按最后登录时间从新到旧排序
		String orderBy = UCAccountSchema.COLUMNS[5] + " DESC";
		return this.queryAccounts(UCAccountSchema.COLUMNS, selection, selectionArgs, orderBy);		
	}
	
	 
}
