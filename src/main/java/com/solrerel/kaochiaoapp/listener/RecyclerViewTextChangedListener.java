/*
 * No-argument callback; any data it needs must come from the implementer.
 */
package com.solrerel.kaochiaoapp.listener;

public interface RecyclerViewTextChangedListener {
    void GetScore();
}
