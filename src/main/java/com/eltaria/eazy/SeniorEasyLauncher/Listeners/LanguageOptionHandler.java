/*
 * Callback that receives the language a user picked, passed as a string.
 */
package com.eltaria.eazy.SeniorEasyLauncher.Listeners;

public interface LanguageOptionHandler {

    void onHandleLanguageOption(String language);

}
