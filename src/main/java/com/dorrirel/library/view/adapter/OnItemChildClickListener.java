package com.dorrirel.library.view.adapter;

import android.view.View;

/**
 * Click on a child view of a list row; registered per view id with
 * ViewHolderHelper.setItemChildClickListener.
 */
public interface OnItemChildClickListener {

    void onItemChildClick(View v, int position);

}
