package com.veltefen.christmascard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.veltefen.christmascard.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into the activity's cache folder under the given file name (the name the
 * callers look up next time), then calls back on the UI thread. The data goes to a temporary file
 * first and is renamed only when complete, so a failed download leaves no file behind and does not
 * call back.
 */
public class DownloadFileFromURL extends AsyncTask<String, Void, Boolean> {

    public interface ICompleted {
        void onCompleted();
    }

    public interface IBitmapCompleted {
        void onCompleted(Bitmap bitmap);
    }

    private final File target;
    private final ICompleted handler;

    public DownloadFileFromURL(Activity activity, String fileName, ICompleted handler) {
        this.target = new File(activity.getCacheDir(), fileName);
        this.handler = handler;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        File temp = new File(target.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    System.out.println("Download failed, HTTP " + connection.getResponseCode() + ": " + urls[0]);
                    return false;
                }
                InputStream is = connection.getInputStream();
                OutputStream os = new FileOutputStream(temp);
                try {
                    FileUtil.CopyStream(is, os);
                } finally {
                    os.close();
                    is.close();
                }
            } finally {
                connection.disconnect();
            }
            return temp.renameTo(target);
        } catch (IOException e) {
            e.printStackTrace();
            temp.delete();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean downloaded) {
        if (downloaded) {
            handler.onCompleted();
        }
    }
}
