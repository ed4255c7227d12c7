/*
 * Languages a game can pass to setLanguage; with none set, initSDK picks ARABIC for an "ar" device
 * locale and ENGLISH otherwise.
 */
package cn.uc.gamesdk.ar.forgame;

/**
 * SDK使用的语言枚举，开放给游戏接入方
 */
public enum UCLanguage {
	ARABIC, ENGLISH;
}
