/*
 * Detail of one guide: author, body and creation time as strings, readable only through getters.
 */
package cn.uc.gamesdk.ar.model;

/**
 * 单条游戏攻略的详情
 */
public class GuidesInfo {
    private String author;
    private String content;
    private String createtime;

    public String getAuthor() {
        return author;
    }
    public String getContent() {
        return content;
    }
    public String getCreatetime() {
        return createtime;
    }
}
