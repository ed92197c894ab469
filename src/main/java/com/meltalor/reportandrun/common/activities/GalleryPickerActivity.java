package com.meltalor.reportandrun.common.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Lets the user pick images with the system's document picker, and reads the picked images from
 * its result.
 */
public final class GalleryPickerActivity {

    private GalleryPickerActivity() {
    }

    /**
     * Starts the picker for a result, allowing several images. Every supported Android version
     * (API 21 and later) can pick several, so the result comes with multipleRequestCode;
     * singleRequestCode is the code of a one-image picker, which these versions do not need.
     */
    public static void launchPicker(Activity activity, int singleRequestCode, int multipleRequestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(intent, multipleRequestCode);
    }

    /**
     * The images of a picker result: every entry of its clip data, or else its data URI. Empty
     * when the result holds none.
     */
    public static ArrayList<Uri> getResultUris(Intent data) {
        ArrayList<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
