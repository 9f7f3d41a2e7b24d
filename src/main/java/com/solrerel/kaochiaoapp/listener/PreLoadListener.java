/*
 * Single callback with no arguments, run when preloading finishes.
 */
package com.solrerel.kaochiaoapp.listener;

public interface PreLoadListener {
    void onDone();
}
