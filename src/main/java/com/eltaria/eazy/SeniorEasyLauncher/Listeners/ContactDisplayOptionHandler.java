/*
 * Callback contract that receives a chosen contact display option number and a chosen Theme.
 */
package com.eltaria.eazy.SeniorEasyLauncher.Listeners;

import com.eltaria.eazy.SeniorEasyLauncher.Model.Theme;

public interface ContactDisplayOptionHandler {

    void onHandleOption(Integer option);

    void onHandleTheme(Theme theme);
}
