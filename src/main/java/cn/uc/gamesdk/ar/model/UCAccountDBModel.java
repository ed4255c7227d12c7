/*
 * Holds one account record: a row key, numeric uid, uuid, username, session ID, last login time
 * and a status code, with plain getters and setters and a toString for logging. Nothing is
 * validated; unset numeric fields read as 0 and unset strings as null.
 */
package cn.uc.gamesdk.ar.model;

public class UCAccountDBModel {
	private int _id;
	private long uid;
	private String uuid;
	private String username;
	private String sessionid;
	private long lastlogintime;
	private int status;// 状态
	
	public long getLastlogintime() {
		return lastlogintime;
	}
	public String getSessionid() {
		return sessionid;
	}
	public int getStatus() {
		return status;
	}
	public long getUid() {
		return uid;
	}
	public String getUsername() {
		return username;
	}
	public String getUuid() {
		return uuid;
	}
	public int get_id() {
		return _id;
	}
	public void setLastlogintime(long lastlogintime) {
		this.lastlogintime = lastlogintime;
	}
	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	@Override
	public String toString() {
		// Prints every field, the session ID included, in a fixed bracketed name=value form, and
		// null strings appear as the text null.
		return "UCAccountDBModel [_id=" + _id + ", uid=" + uid + ", uuid=" + uuid + ", username=" + username + ", sessionid="
				+ sessionid + ", lastlogintime=" + lastlogintime + ", status=" + status + "]";
	}
	
	
}
