/*
 * Gson target for one page of game guides from Paser.parserGuidesList: the news list plus page
 * count and total count held as strings, with the same shape as Gift and Post.
 */
package cn.uc.gamesdk.ar.model;

import java.util.List;

// 游戏攻略类
public class Guides {
    private List<GuidesNews> news;
    private String pagecount; 
    private String totalcount;
    
    public List<GuidesNews> getNews() {
        return news;
    }
    public String getPagecount() {
        return pagecount;
    }
    public String getTotalcount() {
        return totalcount;
    }
    public void setNews(List<GuidesNews> news) {
        this.news = news;
    }
    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }
    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }
}
