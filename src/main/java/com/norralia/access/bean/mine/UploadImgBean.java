package com.norralia.access.bean.mine;

/**
 * Reply of an image upload: where the server now serves the image.
 */
public class UploadImgBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
