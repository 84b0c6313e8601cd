package com.eltaria.eazy.SeniorEasyLauncher.Model;

/**
 * A row of the theme dialog: the theme's display name and whether it is the saved one.
 */
public class Theme {
    private String title;
    private boolean selected;

    /**
     * selected is true for the saved theme's row, which shows the check icon.
     */
    public Theme(String title, boolean selected)
    {
        this.title = title;
        this.selected = selected;
    }

    public String getTitle() { return title; }

    public boolean getSelected() { return selected; }
}
