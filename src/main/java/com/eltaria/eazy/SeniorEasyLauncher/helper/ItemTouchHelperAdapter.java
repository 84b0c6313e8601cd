/*
 * Receives reorder moves between two adapter positions and removals at a single position.
 */
package com.eltaria.eazy.SeniorEasyLauncher.helper;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
