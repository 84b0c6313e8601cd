package com.vansuita.pickimage.bean;

import android.net.Uri;

/**
 * Stand-in for PickImage (com.github.jrvansuita), which no reachable registry serves: the picked
 * image's Uri and the path of its copy, or the error that stopped the pick.
 */
public class PickResult {

    private final Uri uri;
    private final String path;
    private final Exception error;

    public PickResult(Uri uri, String path, Exception error) {
        this.uri = uri;
        this.path = path;
        this.error = error;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public Exception getError() {
        return error;
    }
}
