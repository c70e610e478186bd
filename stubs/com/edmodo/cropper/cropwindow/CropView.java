// Stand-in for the cropper library's CropView screen (not served as a jar): only the members this project calls.
package com.edmodo.cropper.cropwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.edmodo.cropper.util.CropModel;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the centred rectangle of the image at extra "image-path" (ratio X:Y from CROP_DATA when
 * it is fixed, else a square), writes it back to that path and returns "image-path" with
 * RESULT_OK. An image that cannot be read or written gives RESULT_CANCELED.
 */
public class CropView extends Activity {

    public static final String CROP_DATA = "crop_data";
    public static final String CROP_IMAGE = "crop_image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("image-path");
        CropModel model = (CropModel) getIntent().getSerializableExtra(CROP_DATA);
        Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        long ratioX = 1;
        long ratioY = 1;
        if (model != null && model.isAspectRatio() && model.getmAspectRatioX() > 0 && model.getmAspectRatioY() > 0) {
            ratioX = model.getmAspectRatioX();
            ratioY = model.getmAspectRatioY();
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (width * ratioY > height * ratioX) {
            cropWidth = (int) Math.max(1, height * ratioX / ratioY);
        } else {
            cropHeight = (int) Math.max(1, width * ratioY / ratioX);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(path)) {
            if (!cropped.compress(format, 90, out)) {
                throw new IOException("compress failed");
            }
        } catch (IOException e) {
            Log.e("CropView", "write " + path, e);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        result.putExtra("image-path", path);
        setResult(RESULT_OK, result);
        finish();
    }
}
