package com.rensazo.mods.glgl;

import java.io.Serializable;

/**
 * A progress report of DownloadService: the id holds the file's name, progress runs from 0 to 100.
 */
public class Download implements Serializable {

    private final String id;
    private final int progress;

    public Download(String id, int progress) {
        this.id = id;
        this.progress = progress;
    }

    public String getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }
}
