/*
 * Immutable value for one contact display choice: an integer value plus locked and selected flags,
 * all fixed at construction. getValue boxes the stored int into an Integer.
 */
package com.eltaria.eazy.SeniorEasyLauncher.Model;

public class ContactDisplayOption {
    private boolean isSelected;
    private int value;
    private boolean isLocked;

    public ContactDisplayOption(int value, boolean isLocked, boolean isSelected)
    {
        this.value = value;
        this.isLocked = isLocked;
        this.isSelected = isSelected;
    }

    public boolean isSelected() { return isSelected; }

    public Integer getValue() {
        return value;
    }

    public boolean isLocked() { return isLocked; }
}
