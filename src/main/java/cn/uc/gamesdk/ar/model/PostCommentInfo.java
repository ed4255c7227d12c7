/*
 * Gson target for a page of thread comments from Paser.parserPostCommentInfo, with the page and
 * total counts held as ints.
 */
package cn.uc.gamesdk.ar.model;

import java.util.List;

//论坛帖子评论列表类
public class PostCommentInfo {
    private int pagecount;
    private List<PostInfoComments> comments;
    private int totalcount;
    
    public int getPagecount() {
        return pagecount;
    }
    /**
     * The accessors named Threads read and write the comments field, which Gson fills from the
     * comments key.
     */
    public List<PostInfoComments> getThreads() {
        return comments;
    }
    public int getTotalcount() {
        return totalcount;
    }
    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }
    public void setThreads(List<PostInfoComments> comments) {
        this.comments = comments;
    }
    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }
}
