package jp.elritec.DGunsF;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
