package cn.telrinex.coach.main;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
