package com.eltaria.eazy.SeniorEasyLauncher.Listeners;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A separate type from helper.OnStartDragListener despite the identical method, so the two are not
 * interchangeable.
 */
public interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
