/*
 * Gson target for one page of game gift results in Paser.parserGiftList: the gift list plus page
 * count and total count. Both counts are held as strings, so callers convert them before
 * arithmetic.
 */
package cn.uc.gamesdk.ar.model;

import java.util.List;

//游戏礼包类
public class Gift {
    private List<GiftContent> gifts;
    private String pagecount;
    private String totalcount;
    
    public List<GiftContent> getGifts() {
        return gifts;
    }
    public String getPagecount() {
        return pagecount;
    }
    public String getTotalcount() {
        return totalcount;
    }
    public void setGifts(List<GiftContent> gifts) {
        this.gifts = gifts;
    }
    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }
    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }
}
