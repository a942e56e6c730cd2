package com.norralia.access.bean.home;

/**
 * A home banner slide; url (optional) is the page a tap opens.
 */
public class HomeSlidesBean {

    private String title;
    private String image;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
