package com.android.lib.ui.pic.imgselector.common;

import java.util.ArrayList;
import java.util.List;

public class Constant {

    /** Paths picked in the image list; kept between launches when rememberSelected is on. */
    public static final List<String> imageList = new ArrayList<>();
}
