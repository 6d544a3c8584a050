package com.rensazo.mods.glgl.mod;

import java.io.Serializable;
import java.util.List;

/**
 * One add-on of the catalog, filled by Gson from the server's JSON by field name.
 */
public class Mod implements Serializable {

    private String title;
    private String support;
    private String category;
    private String image;
    private String rates;
    /**
     * The description, in HTML.
     */
    private String text;
    private List<Image> images;
    private List<Download> downloads;

    public String getTitle() {
        return title;
    }

    public String getSupport() {
        return support;
    }

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }

    public String getRates() {
        return rates;
    }

    public String getText() {
        return text;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<Download> getDownloads() {
        return downloads;
    }
}
