/*
 * One row of the guide list; its newsid is what ContentApi.getNewsInfo takes to load the full
 * GuidesInfo.
 */
package cn.uc.gamesdk.ar.model;

/**
 * 游戏攻略列表中的一条
 */
public class GuidesNews {
    private String newsid;
    private String title;
    private String author;
    private String createtime;

    public String getNewsid() {
        return newsid;
    }
    public String getTitle() {
        return title;
    }
    public String getAuthor() {
        return author;
    }
    public String getCreatetime() {
        return createtime;
    }
}
