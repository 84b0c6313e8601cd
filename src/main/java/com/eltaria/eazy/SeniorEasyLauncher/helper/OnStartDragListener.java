/*
 * Callback that asks for a drag to begin on the given RecyclerView view holder.
 */
package com.eltaria.eazy.SeniorEasyLauncher.helper;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {

   void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
