/*
 * Serves files through FileProvider but reports every URI as image/jpeg, logging a warning on each
 * type lookup.
 */
package com.veltefen.christmascard;

import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;

public class MyFileProvider extends FileProvider {


    @Override
    public String getType(Uri uri) {
        return toMime(uri);
    }

    private String toMime(Uri uri) {
        String fileType = "image/jpeg";
        Log.w("MyFileProvider", "filetype : " + fileType);
        return fileType;
    }
}
