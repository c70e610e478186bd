// Stand-in for the cropper library's CropModel (not served as a jar): only the members this project calls.
package com.edmodo.cropper.util;

import java.io.Serializable;

/** Crop settings handed to CropView as an extra. */
public class CropModel implements Serializable {

    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;
    private boolean aspectRatio;

    public void setmAspectRatioX(int mAspectRatioX) {
        this.mAspectRatioX = mAspectRatioX;
    }

    public void setmAspectRatioY(int mAspectRatioY) {
        this.mAspectRatioY = mAspectRatioY;
    }

    public void setAspectRatio(boolean aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public int getmAspectRatioX() {
        return mAspectRatioX;
    }

    public int getmAspectRatioY() {
        return mAspectRatioY;
    }

    public boolean isAspectRatio() {
        return aspectRatio;
    }
}
