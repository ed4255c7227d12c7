package ltzd.miniplay.lordrush.ninegame;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
