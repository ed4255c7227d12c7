/*
 * Holds one logged-in account's fields. An instance is built from a database account row plus an
 * auto-login flag. Instances sort newest login first through compareTo. toJsonString writes JSON
 * whose keys equal the field names, so Paser.parserAccountInfo can read the same text back through
 * Gson. GlobalRuntimeModel keeps the current instance and copies its fields back into database
 * models.
 */
package cn.uc.gamesdk.ar.model;

import cn.uc.gamesdk.ar.log.UcLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统的用户类型（SP访问数据）
 */
public class AccountInfo implements Comparable<AccountInfo> {

    // 用户id
    private long uid;
    // 用户uuid
    private String uuid;
    // 用户名
    private String username;
    // sessionid
    private String sessionid;
    // 最后一次登录的时间
    private long lastlogintime;
    // 用户状态
    private int status;
    // 自动登录状态
    private int isautologin;

    /**
     * No-argument constructor, which Gson uses in Paser.parserAccountInfo; every field stays 0 or
     * null until set.
     */
    public AccountInfo() {

    }

    /**
     * When ucAccount is null, only isautologin is set: uid, lastlogintime and status stay 0 and
     * the strings stay null. This reverses GlobalRuntimeModel.createUCAccountDBModel, which copies
     * the same six fields the other way.
     */
    public AccountInfo(UCAccountDBModel ucAccount, int isAppAutoLogin) {
        if (ucAccount != null) {
            this.uuid = ucAccount.getUuid();
            this.uid = ucAccount.getUid();
            this.username = ucAccount.getUsername();
            this.sessionid = ucAccount.getSessionid();
            this.lastlogintime = ucAccount.getLastlogintime();
            this.status = ucAccount.getStatus();
        }
        this.isautologin = isAppAutoLogin;
    }

    @Override
    public int compareTo(AccountInfo another) {
        // Orders by lastlogintime, newest first, because the argument's time is compared against
        // this one's. With this at 200 and another at 100, Long 100 compared to 200 is negative,
        // so this, the later login, sorts first. Equal times give 0.
        return Long.valueOf(another.lastlogintime).compareTo(lastlogintime);
    }

    public int getIsautologin() {
        return isautologin;
    }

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

    public void setIsautologin(int isautologin) {
        this.isautologin = isautologin;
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

    /**
     * 用户信息类对象，输出JSON字符串
     * 
     * @param tag 日志标签
     * @return JSON字符串，转换失败时为空串
     */
    public String toJsonString(String tag) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("uuid", uuid);
            json.put("username", username);
            json.put("sessionid", sessionid);
            json.put("lastlogintime", lastlogintime);
            json.put("status", status);
            json.put("isautologin", isautologin);
        } catch (JSONException e) {
            String errorCode = "-101";
            String errorName = "JSON_PARSE_ERROR";
            String methodName = "sp.writeaccinfo";
            UcLog.reportError(errorCode, errorName, methodName);
            String msg = "SP 写入用户信息，转换失败";
            UcLog.error(tag, msg);
            return "";
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return "AccountInfo [uid=" + uid + ", uuid=" + uuid + ", username="
                + username + ", sessionid=" + sessionid + ", lastlogintime="
                + lastlogintime + ", status=" + status + ", isautologin="
                + isautologin + "]";
    }

}
