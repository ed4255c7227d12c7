/*
 * Holds one post as plain mutable fields: author name and UID, title, content, creation and
 * last-modified times, thread ID, and the list of PostInfoComments under it. Each setter stores
 * its argument as given and each getter returns it unchanged, so no value is parsed, checked or
 * defaulted, and fields never set stay null.
 */
package cn.uc.gamesdk.ar.model;

import java.util.List;

/**
 * 帖子信息
 */
public class PostInfo {

    /**
     * 发帖人.
     */
    private String author;
    /**
     * 发帖人UID
     */
    private String authoruid;

    /**
     * 评论信息.
     */
    private List<PostInfoComments> comments;

    /**
     * 内容.
     */
    private String content;

    /**
     * 创建时间.
     */
    private String createtime;

    /**
     * 最后修改时间.
     */
    private String modifytime;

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
     * Returns the stored list itself, so changes made through it are seen by this object; it is
     * null until setComments is called.
     */
    public List<PostInfoComments> getComments() {
        return comments;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getModifytime() {
        return modifytime;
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

    /**
     * Keeps the reference passed in, not a copy, and accepts null.
     */
    public void setComments(List<PostInfoComments> comments) {
        this.comments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public void setThreadid(String threadid) {
        this.threadid = threadid;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
