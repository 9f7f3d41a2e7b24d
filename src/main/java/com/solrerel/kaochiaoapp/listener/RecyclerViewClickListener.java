/*
 * Callback that receives an int position when an item is clicked.
 */
package com.solrerel.kaochiaoapp.listener;

public interface RecyclerViewClickListener {
    void onClick(int position);
}
