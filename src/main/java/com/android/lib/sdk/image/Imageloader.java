/*
 * Adds nothing to GlideUtils and exposes its image loading under this class name.
 */
package com.android.lib.sdk.image;

public class Imageloader extends GlideUtils {
}
