/*
 * Levels for initSDK, mapped to UcLog levels 4, 3 and 1 only when Constants.versionMinor is 1.
 */
package cn.uc.gamesdk.ar.forgame;

/**
 * 日志输出等级枚举
 */
public enum UCLogLevel {
	ERROR, WARN, DEBUG
}
