/*
 * Mutable preload state: started and data-received flags, a post counter seeded by the
 * constructor, a delay and a listener; nothing here calls the listener.
 */
package com.solrerel.kaochiaoapp.listener;

public class PreLoadObj {
    public PreLoadListener listener = null;
    private boolean PreLoadStart = false;
    private boolean ReceiveData = false;
    private int PostCount;
    public long DelayPostTime;

    public PreLoadObj(int PostCount,long DelayPostTime) {
        this.PostCount = PostCount;
        this.DelayPostTime = DelayPostTime;
    }

    public void setPreLoadStart(boolean PreLoadStart) {
        this.PreLoadStart = PreLoadStart;
    }
    public boolean getPreLoadStart() {
        return this.PreLoadStart;
    }
    public void setReceiveData(boolean ReceiveData) {
        this.ReceiveData = ReceiveData;
    }
    public boolean getReceiveData() {
        return this.ReceiveData;
    }
    /**
     * Increments with no upper bound and no synchronization.
     */
    public void addPostCount() {
        this.PostCount++;
    }
    public int getPostCount() {
        return this.PostCount;
    }
}
