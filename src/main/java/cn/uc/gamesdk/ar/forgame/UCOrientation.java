package cn.uc.gamesdk.ar.forgame;

/**
 * 游戏的显示方向，横向或纵向
 */
public enum UCOrientation {
	/**
	 * LANDSCAPE is what UCGameSDK uses when setOrientation is never called.
	 */
	LANDSCAPE, //横向
	PORTRAIT, //纵向
}
