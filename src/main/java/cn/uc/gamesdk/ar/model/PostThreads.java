/*
 * Holds one entry of a thread list: author name and ID, title, thread ID, status, comment count,
 * and creation and last-modified times. Unlike PostInfo it carries a count of comments instead of
 * the comments themselves, and it adds a status. All fields are Strings passed straight through
 * their setters and getters, with null for anything not set.
 */
package cn.uc.gamesdk.ar.model;

/**
 * 帖子
 */
public class PostThreads {
    /**
     * 发帖人.
     */
    private String author;
    /**
     * 发帖人ID
     */
    private String authoruid;

    /**
     * 评论数.
     */
    private String commentscount;

    /**
     * 创建时间.
     */
    private String createtime;

    /**
     * 最后修改时间.
     */
    private String modifytime;

    /**
     * 状态.
     */
    private String status;

    /**
     * 帖子ID.
     */
    private String threadid;

    /**
     * 标题.
     */
    private String title;

    public String getAuthor() {
        return author;
    }

    public String getAuthoruid() {
        return authoruid;
    }

    /**
     * The count is text, not a number, so callers must parse it and handle null or non-numeric
     * values themselves.
     */
    public String getCommentscount() {
        return commentscount;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getModifytime() {
        return modifytime;
    }

    public String getStatus() {
        return status;
    }

    public String getThreadid() {
        return threadid;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthoruid(String authoruid) {
        this.authoruid = authoruid;
    }

    public void setCommentscount(String commentscount) {
        this.commentscount = commentscount;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThreadid(String threadid) {
        this.threadid = threadid;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
