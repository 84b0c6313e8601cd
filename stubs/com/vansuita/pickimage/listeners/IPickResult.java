package com.vansuita.pickimage.listeners;

import com.vansuita.pickimage.bean.PickResult;

/**
 * Stand-in for PickImage (com.github.jrvansuita), which no reachable registry serves: the activity
 * that shows PickImageDialog receives the picked image here.
 */
public interface IPickResult {

    void onPickResult(PickResult r);
}
