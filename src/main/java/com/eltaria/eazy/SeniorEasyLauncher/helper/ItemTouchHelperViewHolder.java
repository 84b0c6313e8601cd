package com.eltaria.eazy.SeniorEasyLauncher.helper;

/**
 * Optional for view holders; the callback checks instanceof before calling either method.
 */
public interface ItemTouchHelperViewHolder {
    /**
     * Called when the {@link android.support.v7.widget.helper.ItemTouchHelper} selects an item to work with.
     */
    void onItemSelected();


    /**
     * Called when the {@link android.support.v7.widget.helper.ItemTouchHelper} stops working with an item.
     */
    void onItemClear();
}
