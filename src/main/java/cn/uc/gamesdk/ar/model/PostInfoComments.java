/*
 * Holds one comment on a post: author name and UID, comment ID, content and creation time, all as
 * Strings. Each setter stores its argument as given and each getter returns it unchanged, so
 * nothing is validated or converted and unset fields read as null; the time stays text in whatever
 * form it was set.
 */
package cn.uc.gamesdk.ar.model;

/**
 * 帖子评论
 */
public class PostInfoComments {

    /**
     * 评论人.
     */
    private String author;
    /**
     * 评论者UID
     */
    private String authoruid;
    /**
     * 评论ID.
     */
    private String commentid;
    /**
     * 内容.
     */
    private String content;
    /**
     * 创建时间.
     */
    private String createtime;

    public String getAuthor() {
        return author;
    }

    public String getAuthoruid() {
        return authoruid;
    }

    public String getCommentid() {
        return commentid;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthoruid(String authoruid) {
        this.authoruid = authoruid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

}
