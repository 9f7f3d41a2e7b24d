/*
 * Callback receiving an int position, though its method is named onClick.
 */
package com.solrerel.kaochiaoapp.listener;

public interface ViewPagerSelectedListener {
    void onClick(int position);
}
