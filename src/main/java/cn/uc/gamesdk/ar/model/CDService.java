/*
 * Holds configuration sent by the server, read from JSON by Paser.parserCDService through Gson,
 * which matches JSON keys to these field names. Fields start at built-in defaults, so keys missing
 * from the JSON keep them. The int getters for paging and registration counts also fall back to
 * the default when the stored value is zero or negative. The string getters and the message
 * counters return whatever was stored, null included. toString prints the raw fields, not the
 * values after fallback.
 */
package cn.uc.gamesdk.ar.model;

import java.util.List;

/**
 * 服务端下发的配置属性
 */
public class CDService {

    /**
     * Defaults shared by the field initializers and the fallback getters below; changing one
     * changes both the starting value and the fallback.
     */
    private final String DEFAULT_DOWN_URL = "http://downloads.example/store/client.apk";
    private final String DEFAULT_APP_VERSION = "1.0";
    private final int DEFAULT_REGISTER_FG = 1;
    private final int DEFAULT_REGISTER_COUNT = 5;

    private final int DEFAULT_NEWS_PAGESIZE = 5;
    private final int DEFAULT_NEWS_TOTALCOUNT = 10;
    private final int DEFAULT_THREADS_PAGESIZE = 5;
    private final int DEFAULT_THREADS_TOTALCOUNT = 10;
    private final int DEFAULT_KA_PAGESIZE = 5;
    private final int DEFAULT_KA_TOTALCOUNT = 10;
    /**
     * The default exit_url holds JSON text with a type key rather than an address.
     */
    private final String DEFAULT_EXIT_URL = "{\"type\":\"morepost\"}";

    /**
     * 更新URL
     */
    private String down_url = DEFAULT_DOWN_URL;
    /**
     * 当前版本
     */
    private String app_version = DEFAULT_APP_VERSION;
    /**
     * 游客绑定频次
     */
    private int register_fq = DEFAULT_REGISTER_FG;
    /**
     * 注册软提示相关的登录次数
     */
    private int register_count = DEFAULT_REGISTER_COUNT;
    /**
     * 消息频次
     */
    private int msg_fq;
    /**
     * 未读消息总数
     */
    private int msg_count;
    /**
     * 退出软提示文字
     */
    private String exit_prompt = "";
    /**
     * 退出软提示跳转链接
     */
    private String exit_url = DEFAULT_EXIT_URL;
    /**
     * 用户中心导航项
     */
    private List<CDServiceNavItem> navigations;
    /**
     * 新闻列表的每页记录数
     */
    private int news_pagesize = DEFAULT_NEWS_PAGESIZE;
    /**
     * 新闻列表的最大总记录数
     */
    private int news_totalcount = DEFAULT_NEWS_TOTALCOUNT;
    /**
     * 帖子列表的每页记录数
     */
    private int threads_pagesize = DEFAULT_THREADS_PAGESIZE;
    /**
     * 帖子列表的最大总记录数
     */
    private int threads_totalcount = DEFAULT_THREADS_TOTALCOUNT;
    /**
     * 卡号记录的每页记录数
     */
    private int ka_pagesize = DEFAULT_KA_PAGESIZE;
    /**
     * 卡号记录的最大总记录数
     */
    private int ka_totalcount = DEFAULT_KA_TOTALCOUNT;

    public String getApp_version() {
        return app_version;
    }

    public String getDown_url() {
        return down_url;
    }

    public String getExit_prompt() {
        return exit_prompt;
    }

    public String getExit_url() {
        return exit_url;
    }

    public int getKa_pagesize() {
        // Fallback rule shared by every paging and registration getter: a value at or below 0,
        // such as an explicit 0 from the server, yields the default. So ka_pagesize 0 returns 5,
        // while ka_pagesize 8 returns 8.
        return ka_pagesize > 0 ? ka_pagesize : DEFAULT_KA_PAGESIZE;
    }

    public int getKa_totalcount() {
        return ka_totalcount > 0 ? ka_totalcount : DEFAULT_KA_TOTALCOUNT;
    }

    /**
     * msg_count and msg_fq have no default and no fallback, so they read 0 when the server omits
     * them.
     */
    public int getMsg_count() {
        return msg_count;
    }

    public int getMsg_fq() {
        return msg_fq;
    }

    /**
     * Returns null when the JSON has no navigations key, since the field has no initializer.
     */
    public List<CDServiceNavItem> getNavigations() {
        return navigations;
    }

    public int getNews_pagesize() {
        return news_pagesize > 0 ? news_pagesize : DEFAULT_NEWS_PAGESIZE;
    }

    public int getNews_totalcount() {
        return news_totalcount > 0 ? news_totalcount : DEFAULT_NEWS_TOTALCOUNT;
    }

    public int getRegister_count() {
        return register_count > 0 ? register_count : DEFAULT_REGISTER_COUNT;
    }

    public int getRegister_fq() {
        // The default here is DEFAULT_REGISTER_FG, 1, so a stored register_fq of -3 yields 1.
        return register_fq > 0 ? register_fq : DEFAULT_REGISTER_FG;
    }

    public int getThreads_pagesize() {
        return threads_pagesize > 0 ? threads_pagesize
                : DEFAULT_THREADS_PAGESIZE;
    }

    public int getThreads_totalcount() {
        return threads_totalcount > 0 ? threads_totalcount
                : DEFAULT_THREADS_TOTALCOUNT;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    /**
     * String setters store the value as given; a null replaces the default, and the getter then
     * returns null.
     */
    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public void setExit_prompt(String exit_prompt) {
        this.exit_prompt = exit_prompt;
    }

    public void setExit_url(String exit_url) {
        this.exit_url = exit_url;
    }

    public void setKa_pagesize(int ka_pagesize) {
        // Int setters store raw values, even 0 or negative ones; the fallback happens only on
        // read.
        this.ka_pagesize = ka_pagesize;
    }

    public void setKa_totalcount(int ka_totalcount) {
        this.ka_totalcount = ka_totalcount;
    }

    public void setMsg_count(int msg_count) {
        this.msg_count = msg_count;
    }

    public void setMsg_fq(int msg_fq) {
        this.msg_fq = msg_fq;
    }

    public void setNavigations(List<CDServiceNavItem> navigations) {
        this.navigations = navigations;
    }

    public void setNews_pagesize(int news_pagesize) {
        this.news_pagesize = news_pagesize;
    }

    public void setNews_totalcount(int news_totalcount) {
        this.news_totalcount = news_totalcount;
    }

    public void setRegister_count(int register_count) {
        this.register_count = register_count;
    }

    public void setRegister_fq(int register_fq) {
        this.register_fq = register_fq;
    }

    public void setThreads_pagesize(int threads_pagesize) {
        this.threads_pagesize = threads_pagesize;
    }

    public void setThreads_totalcount(int threads_totalcount) {
        this.threads_totalcount = threads_totalcount;
    }

    @Override
    public String toString() {
        // Shows raw fields, so a stored page size of 0 prints as 0 even though its getter returns
        // the default.
        return "CDService [down_url=" + down_url + ", app_version="
                + app_version + ", register_fq=" + register_fq
                + ", register_count=" + register_count + ", msg_fq=" + msg_fq
                + ", msg_count=" + msg_count + ", exit_prompt=" + exit_prompt
                + ", exit_url=" + exit_url + ", navigations=" + navigations
                + ", news_pagesize=" + news_pagesize + ", news_totalcount="
                + news_totalcount + ", threads_pagesize=" + threads_pagesize
                + ", threads_totalcount=" + threads_totalcount
                + ", ka_pagesize=" + ka_pagesize + ", ka_totalcount="
                + ka_totalcount + "]";
    }

}
