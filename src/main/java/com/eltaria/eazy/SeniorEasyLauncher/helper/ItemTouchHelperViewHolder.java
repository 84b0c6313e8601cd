package com.eltaria.eazy.SeniorEasyLauncher.helper;

/**
 * Optional for view holders; the callback checks instanceof before calling either method.
 */
public interface ItemTouchHelperViewHolder {
    /**
     * Called when the {@link androidx.recyclerview.widget.ItemTouchHelper} selects an item to work with.
     */
    void onItemSelected();


    /**
     * Called when the {@link androidx.recyclerview.widget.ItemTouchHelper} stops working with an item.
     */
    void onItemClear();
}
