/*
 * Callback that takes a Contact through HandleCall, and it extends Serializable so implementations
 * can be serialized.
 */
package com.eltaria.eazy.SeniorEasyLauncher.Listeners;

import com.eltaria.eazy.SeniorEasyLauncher.Model.Contact;

import java.io.Serializable;

public interface ttsTriggerHandler extends Serializable {

    void HandleCall(Contact contact);
}
