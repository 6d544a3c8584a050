package com.rensazo.mods.glgl.mod;

import java.io.Serializable;

/**
 * One screenshot of a mod.
 */
public class Image implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
