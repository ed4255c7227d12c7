/*
 * Gson target for one page of forum threads from Paser.parserPostList: the forum id, the thread
 * list, and page and total counts. The counts are held as strings, so callers convert them before
 * arithmetic.
 */
package cn.uc.gamesdk.ar.model;

import java.util.List;

//游戏帖子类
public class Post {
    private String forumid;
    private String pagecount;
    private List<PostThreads> threads;
    private String totalcount;
    
    public String getForumid() {
        return forumid;
    }
    public String getPagecount() {
        return pagecount;
    }
    public List<PostThreads> getThreads() {
        return threads;
    }
    public String getTotalcount() {
        return totalcount;
    }
    public void setForumid(String forumid) {
        this.forumid = forumid;
    }
    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }
    public void setThreads(List<PostThreads> threads) {
        this.threads = threads;
    }
    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }
}
