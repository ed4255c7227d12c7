/*
 * Gson target for a single gift inside Gift.gifts. Each field is filled from the JSON key of the
 * same name, and keys the JSON lacks leave 0 or null.
 */
package cn.uc.gamesdk.ar.model;

/**
 * 礼包数据格式（单个游戏礼包）
 */
public class GiftContent {
    private String content;
    /**
     * The exchange window bounds are read as longs; nothing here converts or compares them.
     */
    private long exchangeEndtime;
    private long exchangeStarttime;
    /**
     * The identifiers gameid, instanceid, kaid and instancecode are strings, so Gson also accepts
     * numeric JSON ids for them and stores them as text.
     */
    private String gameid;
    private String instancecode;
    private String instanceid;
    private String instruction;
    private String kaid;
    private String name;
    /**
     * params is kept as one string and is not parsed here.
     */
    private String params;
    /**
     * state, totalcount and usecount are ints, unlike the string ids. A JSON value that cannot be
     * read as a number makes Gson fail the whole Gift parse.
     */
    private int state;
    private int totalcount;
    private int usecount;
    
    public String getContent() {
        return content;
    }
    public long getExchangeEndtime() {
        return exchangeEndtime;
    }
    public long getExchangeStarttime() {
        return exchangeStarttime;
    }
    public String getGameid() {
        return gameid;
    }
    public String getInstancecode() {
        return instancecode;
    }
    public String getInstanceid() {
        return instanceid;
    }
    public String getInstruction() {
        return instruction;
    }
    public String getKaid() {
        return kaid;
    }
    public String getName() {
        return name;
    }
    public String getParams() {
        return params;
    }
    public int getState() {
        return state;
    }
    public int getTotalcount() {
        return totalcount;
    }
    public int getUsecount() {
        return usecount;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setExchangeEndtime(long exchangeEndtime) {
        this.exchangeEndtime = exchangeEndtime;
    }
    public void setExchangeStarttime(long exchangeStarttime) {
        this.exchangeStarttime = exchangeStarttime;
    }
    public void setGameid(String gameid) {
        this.gameid = gameid;
    }
    public void setInstancecode(String instancecode) {
        this.instancecode = instancecode;
    }
    public void setInstanceid(String instanceid) {
        this.instanceid = instanceid;
    }
    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }
    public void setKaid(String kaid) {
        this.kaid = kaid;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setParams(String params) {
        this.params = params;
    }
    public void setState(int state) {
        this.state = state;
    }
    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }
    public void setUsecount(int usecount) {
        this.usecount = usecount;
    }
    
}
