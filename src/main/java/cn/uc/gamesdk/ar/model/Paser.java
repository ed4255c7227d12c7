/*
 * Turns JSON text into the model objects with Gson, one static method per target type. Each method
 * builds a new Gson and returns the result directly. Gson maps JSON keys to field names, ignores
 * unknown keys and leaves missing ones at the field's initial value, so renaming a model field
 * silently drops that key. A null or empty string yields null rather than an object, and malformed
 * JSON surfaces as Gson's unchecked JsonSyntaxException.
 */
package cn.uc.gamesdk.ar.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

/**
 * JSON解析类
 */
public class Paser {
	
	/**
	 * JSON解析用户信息
	 */
	public static AccountInfo parserAccountInfo(String jsonData) throws JSONException {
		Gson gson = new Gson();
		// The anonymous TypeToken subclass captures the target type; for these non-generic classes
		// it behaves like passing the class itself.
		AccountInfo accountInfo = gson.fromJson(jsonData, new TypeToken<AccountInfo>() {}.getType());
		
		return accountInfo;
	}
		
	/**
	 * JSON解析服务端下发的配置属性
	 */
	public static CDService parserCDService(String jsonData) throws JSONException {
		Gson gson = new Gson();
		CDService cdService = gson.fromJson(jsonData, new TypeToken<CDService>() {}.getType());
		
		return cdService;
	}
	
	/**
	 * JSON解析游戏礼包
	 */
	public static Gift parserGiftList(String jsonData) throws JSONException {
		Gson gson = new Gson();
		Gift gift = gson.fromJson(jsonData, new TypeToken<Gift>() {}.getType());
		
		return gift;
	}	
	
	/**
	 * JSON解析游戏礼包更新统计
	 */
	public static GuidesUpdate parserGiftUpdate(String jsonData) throws JSONException {
		// Gift and guide updates share GuidesUpdate, so both parsers produce the same shape.
		Gson gson = new Gson();
		GuidesUpdate guidesUpdate = gson.fromJson(jsonData, new TypeToken<GuidesUpdate>() {}.getType());
		
		return guidesUpdate;
	}
		
	/**
	 * JSON解析单条游戏攻略
	 */
	public static GuidesInfo parserGuidesInfo(String jsonData) throws JSONException {
		Gson gson = new Gson();
		GuidesInfo guidesInfo = gson.fromJson(jsonData, new TypeToken<GuidesInfo>() {}.getType());
		
		return guidesInfo;
	}
	
	/**
	 * JSON解析游戏攻略
	 */
	public static Guides parserGuidesList(String jsonData) throws JSONException {
		Gson gson = new Gson();
		Guides guides = gson.fromJson(jsonData, new TypeToken<Guides>() {}.getType());
		
		return guides;
	}
    
    /**
     * JSON解析游戏攻略更新统计
     */
    public static GuidesUpdate parserGuidesUpdate(String jsonData) throws JSONException {
        Gson gson = new Gson();
        GuidesUpdate guidesUpdate = gson.fromJson(jsonData, new TypeToken<GuidesUpdate>() {}.getType());
        
        return guidesUpdate;
    }

    /**
     * JSON解析游戏论坛帖子评论
     */
    public static PostCommentInfo parserPostCommentInfo(String jsonData) throws JSONException {
        Gson gson = new Gson();
        // The comments array lands in PostCommentInfo's comments field, even though that field's
        // accessors are named Threads.
        PostCommentInfo postCommentInfo = gson.fromJson(jsonData, new TypeToken<PostCommentInfo>() {}.getType());
        
        return postCommentInfo;
    }
	
	/**
	 * JSON解析单条游戏论坛帖子
	 */
	public static PostInfo parserPostInfo(String jsonData) throws JSONException {
		Gson gson = new Gson();
		PostInfo postInfo = gson.fromJson(jsonData, new TypeToken<PostInfo>() {}.getType());
		
		return postInfo;
	}

	/**
	 * JSON解析游戏论坛帖子
	 */
	public static Post parserPostList(String jsonData) throws JSONException {
		Gson gson = new Gson();
		Post post = gson.fromJson(jsonData, new TypeToken<Post>() {}.getType());
		
		return post;
	}
}
