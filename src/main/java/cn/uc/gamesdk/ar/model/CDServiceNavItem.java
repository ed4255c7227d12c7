package cn.uc.gamesdk.ar.model;

/**
 * 用户中心导航项
 */
public class CDServiceNavItem {
}
