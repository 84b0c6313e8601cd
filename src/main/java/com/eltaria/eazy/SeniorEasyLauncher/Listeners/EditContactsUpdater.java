/*
 * Single callback that tells an implementer to refresh its user interface.
 */
package com.eltaria.eazy.SeniorEasyLauncher.Listeners;

public interface EditContactsUpdater {
    void updateUI();
}
