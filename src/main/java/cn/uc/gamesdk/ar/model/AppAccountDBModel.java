/*
 * Plain row model linking one user to one game: the game key as appid, the user's uid, that user's
 * last login time and auto-login flag, and the row id in _id.
 * GlobalRuntimeModel.createAppAccountDBModel fills every field except _id, which therefore stays 0
 * there.
 */
package cn.uc.gamesdk.ar.model;

/**
 * 数据库，用户
 */
public class AppAccountDBModel {

    private int _id;
    private long appid;
    private long uid;
    private long lastlogintime;
    private int isautologin;

    public long getAppid() {
        return appid;
    }

    public int getIsautologin() {
        return isautologin;
    }

    public long getLastlogintime() {
        return lastlogintime;
    }

    public long getUid() {
        return uid;
    }

    public int get_id() {
        return _id;
    }

    public void setAppid(long appid) {
        this.appid = appid;
    }

    public void setIsautologin(int isautologin) {
        this.isautologin = isautologin;
    }

    public void setLastlogintime(long lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        return "AppAccountDBModel [_id=" + _id + ", appid=" + appid + ", uid="
                + uid + ", lastlogintime=" + lastlogintime + ", isautologin="
                + isautologin + "]";
    }

}
