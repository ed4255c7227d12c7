/*
 * Gson target for update counters, shared by Paser.parserGiftUpdate and Paser.parserGuidesUpdate.
 * Gson matches JSON keys to field names, so the read flag comes from the key isRead, not read, and
 * the update flag from hasUpdate.
 */
package cn.uc.gamesdk.ar.model;

// 更新统计类（攻略、礼包）
public class GuidesUpdate {
    private int count;
    private boolean hasUpdate;
    private boolean isRead;
    private int result;
    private long timestamp;
    public int getCount() {
        return count;
    }
    public int getResult() {
        return result;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public boolean isHasUpdate() {
        return hasUpdate;
    }
    public boolean isRead() {
        return isRead;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }
    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }
    public void setResult(int result) {
        this.result = result;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
