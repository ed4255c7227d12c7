/*
 * Stores a game's CP id, channel and per-language game ids, resolving the active id from the
 * language held in GlobalRuntimeModel.
 */
package cn.uc.gamesdk.ar.forgame;

import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;

import java.util.Map;

public class GameParamInfo {
	
	private long cpId;
	private Map<UCLanguage, Long> gameIdMap; // 多语言平台游戏ID列表
	private String channel;

	public long getCpId() {
		return cpId;
	}
	
	public void setCpId(long cpId) {
		this.cpId = cpId;
	}
	
	public long getGameId() {
		UCLanguage ucLanguage = GlobalRuntimeModel.getInstance().getUcLanguage();
		// If the map has no entry for the current language, unboxing the null result throws
		// NullPointerException.
		return gameIdMap.get(ucLanguage);
	}
	
	public long getGameKey() {
		// Concatenates the English and Arabic ids as text and parses the result: 12 and 34 give
		// 1234; a missing id becomes "null" and throws NumberFormatException.
		return Long.valueOf(String.valueOf(gameIdMap.get(UCLanguage.ENGLISH))+String.valueOf(gameIdMap.get(UCLanguage.ARABIC)));
	}
	
	public void setGameIdMap(Map<UCLanguage, Long> gameIdMap) {
		this.gameIdMap = gameIdMap;
	}
	
	public String getChannel() {
		return channel;
	}
	
	public void setChannel(String channel) {
		this.channel = channel;
	}
	
}
