/*
 * Plain holder of a user's state: real-name and adult flags, an hourly-limit flag, whether buying
 * is allowed, two int money limits, a time limit in seconds, and two further flags. The class
 * derives nothing itself, so canbuy is stored independently of the limits and of every other flag.
 * Unset fields default to false, 0 or 0L.
 */
package com.solnevik.base.http.bean;

/**
 * 用户当前状态
 */
public class UserStateBean {

    private boolean isrealname;
    private boolean isadult;
    private boolean islimithour;
    private boolean canbuy;
    /**
     * Two separate int limits, with nothing in this class relating one to the other.
     */
    private int moneylimit;
    private int moneylimittotal;
    /**
     * A long, unlike the two int money limits, and stored as given with no unit conversion here.
     */
    private long timelimitSeconds;
    private boolean isallowjump;
    private boolean issysopen;

    /**
     * The boolean accessors follow the bean form of is plus the capitalised field name, so
     * issysopen yields isIssysopen and setIssysopen, which is the pair that reflection-based
     * mappers look for.
     */
    public boolean isIssysopen() {
        return issysopen;
    }

    public void setIssysopen(boolean issysopen) {
        this.issysopen = issysopen;
    }

    public boolean isIsallowjump() {
        return isallowjump;
    }

    public void setIsallowjump(boolean isallowjump) {
        this.isallowjump = isallowjump;
    }

    public boolean isCanbuy() {
        return canbuy;
    }

    public void setCanbuy(boolean canbuy) {
        this.canbuy = canbuy;
    }

    public long getTimelimitSeconds() {
        return timelimitSeconds;
    }

    public void setTimelimitSeconds(long timelimitSeconds) {
        this.timelimitSeconds = timelimitSeconds;
    }

    public boolean isIsrealname() {
        return isrealname;
    }

    public void setIsrealname(boolean isrealname) {
        this.isrealname = isrealname;
    }

    public boolean isIsadult() {
        return isadult;
    }

    public void setIsadult(boolean isadult) {
        this.isadult = isadult;
    }

    public boolean isIslimithour() {
        return islimithour;
    }

    public void setIslimithour(boolean islimithour) {
        this.islimithour = islimithour;
    }

    public int getMoneylimit() {
        return moneylimit;
    }

    public void setMoneylimit(int moneylimit) {
        this.moneylimit = moneylimit;
    }

    public int getMoneylimittotal() {
        return moneylimittotal;
    }

    public void setMoneylimittotal(int moneylimittotal) {
        this.moneylimittotal = moneylimittotal;
    }
}
