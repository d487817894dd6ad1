/*
 * Fixed key strings for the preference store, where each value is the same text as its constant's
 * name. Renaming a constant keeps its stored key only if the string itself is left unchanged.
 */
package com.solnevik.base.config;

/**
 * SP存储Key
 */
public class SpConfig {

    public final static String TOKEN = "TOKEN";
    public final static String USER_ID = "USER_ID";
    public final static String SHOWPRIVACYPOLICY = "SHOWPRIVACYPOLICY";
    public final static String LAST_GAME_TIME = "LAST_GAME_TIME";
    public final static String VERIFIEDCONTENT = "VERIFIEDCONTENT";
    public final static String MARK_ID = "MARK_ID";
    public final static String PRIVACYPOLICY = "PRIVACYPOLICY";
    public final static String OVERTIME = "OVERTIME";

}
