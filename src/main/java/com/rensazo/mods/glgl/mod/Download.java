package com.rensazo.mods.glgl.mod;

import java.io.Serializable;

/**
 * One file of a mod: its title, the name it is saved under and the address it is fetched from.
 */
public class Download implements Serializable {

    private String title;
    private String fileName;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }
}
