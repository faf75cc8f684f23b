/*
 * Collects static helpers for screen-size scaling, store links, connectivity checks and bitmap
 * loading. The scaling methods assume a 640x1066 design layout. Each one calls initSizeParam
 * first, which fills the static display fields while any of them is zero and reuses them
 * afterwards, so the first Activity measured decides the values. downloadImageFile chooses between
 * a bundled asset, a cached file, a network download and an offline dialog, and getBitmapFromUrl
 * keeps its own file cache keyed by the URL's hash. The store links try the market scheme first
 * and fall back to the web page.
 */
package com.veltefen.christmascard.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.veltefen.christmascard.DownloadFileFromURL;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

public class Utility
{
    public static String rslt = "";
    /**
     * Cached screen size in pixels. From API 14 on, height is the longer side and width the
     * shorter. Zero means not yet measured.
     */
    public static int displayHeight = 0;
    public static int displayWidth = 0;
    /**
     * Display density from the resources' DisplayMetrics. Zero until first measured.
     */
    public static float displayScale = 0f;
    /**
     * The screen's height/width divided by the design's 1066/640. A value above 1 means the screen
     * is taller than the design, and the value stays 1 until measured.
     */
    public static float displayRatio = 1;

    /**
     * Maps package names of common share apps to display labels. A new map is built on every call,
     * so callers may change it freely.
     */
    public static HashMap<String, String> mapCommonShareApp()
    {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("com.facebook.katana", "Facebook");
        map.put("com.facebook.orca", "Messenger");
        map.put("com.instagram.android", "Instagram");
        map.put("com.twitter.android", "Twitter");
        return map;
    }

    /**
     * Rescales each view's layout width and height from design units to this screen and replaces
     * its params with new LinearLayout params. Any margins, weight or gravity in the old params
     * are not carried over.
     */
    public static void resizeControls(List<View> lstControl, Activity parentActivity)
    {
        initSizeParam(parentActivity);
        for (View v : lstControl)
        {
            ViewGroup.LayoutParams oldParam = v.getLayoutParams();
            // The int math runs first and truncates: width 320 on a 1080-wide screen at density 3
            // gives 320*1080/640 = 540, then 540/3 = 180. Height is also divided by displayRatio.
            // On 1080x1920 (ratio about 1.067), height 533 gives 960/3 = 320, then about 299.
            int newWidth = (int) (oldParam.width * displayWidth / 640 / displayScale);
            int newHeight = (int) (oldParam.height * displayHeight / 1066 / displayScale / (displayRatio));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(newWidth, newHeight);
            v.setLayoutParams(params);
        }
    }

    public static int getResizeWidth(Activity activity, int width)
    {
        initSizeParam(activity);
        // Unlike resizeControls, this multiplies by density. Width 100 on a 1080-wide screen at
        // density 3 gives 108000/640 = 168 after truncation, and 168 times 3 = 504.
        return (int) (displayWidth * width / 640 * displayScale);
    }

    public static int getResizeHeight(Activity activity, int height)
    {
        initSizeParam(activity);
        // Follows the same pattern against the 1066 design height, with a further division by
        // displayRatio.
        return (int) (displayHeight * height / 1066 * displayScale / displayRatio);
    }

    public static float getResizeAssetScaleX(Activity activity)
    {
        initSizeParam(activity);
        // Float scale from the 640 design width to this screen, multiplied by density. The 640f
        // literal keeps the division in floating point.
        return (displayWidth / 640f) * displayScale;
    }

    public static float getResizeAssetScaleX(Activity activity, int designWidth)
    {
        initSizeParam(activity);
        // The cast avoids integer division. A designWidth of 0 gives Infinity.
        return ((float) displayWidth / designWidth) * displayScale;
    }


    public static float getResizeScaleX(Activity activity)
    {
        initSizeParam(activity);
        // Divides by density instead: 1080/640/3 = 0.5625.
        return (displayWidth / 640f) / displayScale;
    }

    public static float getResizeScaleX(Activity activity, int designWidth)
    {
        initSizeParam(activity);
        return ((float) displayWidth / designWidth) / displayScale;
    }

    public static float getResizeScaleY(Activity activity)
    {
        initSizeParam(activity);
        // Vertical counterpart against the 1066 design height, also divided by displayRatio.
        return (displayHeight / 1066f) / displayScale / displayRatio;
    }


    public static void initSizeParam(Activity parentActivity)
    {
        // Measures only while some metric is zero. Later calls keep the first values, even when
        // they come from another Activity or after rotation.
        if (displayHeight == 0 || displayWidth == 0 || displayScale == 0)
        {
            displayScale = parentActivity.getResources().getDisplayMetrics().density;
            // get actual screen size, with height as the longer side
            WindowManager windowManager = (WindowManager) parentActivity.getSystemService(Context.WINDOW_SERVICE);

            // Up to API 13, the display's width and height are used as reported, so in landscape
            // the width is the longer side. From API 14, the longer side of getSize always goes to
            // height.
            if (Build.VERSION.SDK_INT <= 13)
            {
                displayHeight = windowManager.getDefaultDisplay().getHeight();
                displayWidth = windowManager.getDefaultDisplay().getWidth();
            }
            else
            {
                Point point = new Point();
                windowManager.getDefaultDisplay().getSize(point);
                displayHeight = point.x > point.y ? point.x : point.y;
                displayWidth = point.x < point.y ? point.x : point.y;
            }

            // Layout is designed for 640x1066; compare the actual screen ratio with the design ratio
            double screenRatio = displayHeight * 1.0 / displayWidth;
            // Example: a 1080x1920 screen gives 1.7778/1.665625, or about 1.067.
            double designRatio = 1066.0 / 640.0;// 1.665625
            displayRatio = (float) (screenRatio / designRatio);
        }
    }

    /**
     * idApp is appended right after the question mark, so the caller passes the whole query
     * string. The market scheme is tried first, then the Play web page, and a toast appears if
     * neither can be handled.
     */
    public static void viewMoreApp(Activity parentActivity, String idApp)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?" + idApp));
        if (!MyStartActivity(intent, parentActivity))
        {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?" + idApp));
            if (!MyStartActivity(intent, parentActivity))
            {
                Toast.makeText(parentActivity, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uses the same fallback chain for a fixed developer page.
     */
    public static void viewMoreApps(Activity parentActivity)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://developer?id=VelteFenMobile"));
        if (!MyStartActivity(intent, parentActivity))
        {
            intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=VelteFenMobile"));
            if (!MyStartActivity(intent, parentActivity))
            {
                Toast.makeText(parentActivity, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true once startActivity returns, and false only when no activity handles the intent.
     * Other exceptions propagate to the caller.
     */
    private static boolean MyStartActivity(Intent aIntent, Activity parentActivity)
    {
        boolean isSuccessful = false;
        try
        {
            parentActivity.startActivity(aIntent);
            isSuccessful = true;
        }
        catch (ActivityNotFoundException e)
        {
            return isSuccessful;
        }
        return isSuccessful;
    }

    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only a null active network counts as offline. Whether that network is actually connected
        // is not checked.
        return activeNetworkInfo != null;
    }


    public static Bitmap getBitmapFromUrl(File cacheDir, String url)
    {
        // The cache file name is the URL's hash code in decimal with a leading minus removed, so
        // -12345 becomes 12345.
        String filename = String.valueOf(url.hashCode());
        if (filename != null && filename.contains("-"))
        {
            filename = filename.substring(1);
        }

        File f = new File(cacheDir, filename);

        // Is the bitmap in our cache?
        Bitmap b = FileUtil.decodeFile(f);

        // A null decode counts as a cache miss. The URL is then downloaded into the same file and
        // decoded from it, and any exception yields null.
        if (b == null)
        {

            // Nope, have to download it
            try
            {
                InputStream is = new URL(url).openStream();
                OutputStream os = new FileOutputStream(f);
                FileUtil.CopyStream(is, os);


                os.close();
                is.close();
                b = FileUtil.decodeFile(f);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                b = null;
            }
        }

        return b;
    }

    /**
     * Same as resizeControls, except the height is not divided by displayRatio.
     */
    public static void resizeControlsInterstitial(List<View> lstControl, Activity parentActivity)
    {
        initSizeParam(parentActivity);
        for (View v : lstControl)
        {
            ViewGroup.LayoutParams oldParam = v.getLayoutParams();
            int newWidth = (int) (oldParam.width * displayWidth / 640 / displayScale);
            int newHeight = (int) (oldParam.height * displayHeight / 1066 / displayScale );

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(newWidth, newHeight);
            v.setLayoutParams(params);
        }
    }

    /**
     * Delivers a bitmap to the handler by one of four paths: a bundled asset URL through Glide, a
     * file already in the cache directory, a download followed by a Glide load when online, or an
     * offline dialog. The handler is called only from onResourceReady and may be null.
     */
    public static void downloadImageFile(Activity activity, String remoteFile, DownloadFileFromURL.IBitmapCompleted handler)
    {
        if (remoteFile.contains("file:///android_asset"))
        {
            System.out.println("Select local card:" + remoteFile);
            // Memory and disk caching are turned off, so each call decodes the asset afresh.
            Glide.with(activity)
                    .asBitmap()
                    .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                    .load(remoteFile)
                    .into(new SimpleTarget<Bitmap>()
                    {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
                        {
                            System.out.println("Select local card ready");
                            if (handler != null)
                            {
                                handler.onCompleted(resource);
                            }
                        }
                    });
        }
        else
        {
            // The cache file is named by FileUtil.getFileNameWithoutExtension of the URL, and the
            // same name is passed to DownloadFileFromURL below.
            File localFile = new File(activity.getCacheDir(), FileUtil.getFileNameWithoutExtension(remoteFile));
            if (localFile.exists())
            {
                System.out.println("Select cache:" + remoteFile);
                Glide.with(activity)
                        .asBitmap()
                        .load(localFile)
                        .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(new SimpleTarget<Bitmap>()
                        {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
                            {
                                if (handler != null)
                                {
                                    handler.onCompleted(resource);
                                }
                            }
                        });
            }

            else if (isNetworkAvailable(activity))
            {
                new DownloadFileFromURL(activity, FileUtil.getFileNameWithoutExtension(remoteFile)
                        , new DownloadFileFromURL.ICompleted()
                {
                    @Override
                    public void onCompleted()
                    {
                        // Once the download completes, Glide loads from remoteFile itself rather
                        // than from the cached file, using its default caching.
                        Glide.with(activity)
                                .asBitmap()
                                .load(remoteFile)
                                .into(new SimpleTarget<Bitmap>()
                                {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
                                    {
                                        if (handler != null)
                                        {
                                            handler.onCompleted(resource);
                                        }
                                    }
                                });
                    }
                }).execute(remoteFile);
            }
            else
            {
                // This path runs when the device is offline and no cached copy exists. It shows a
                // non-cancelable dialog whose OK button does nothing, and the handler is never
                // called.
                new AlertDialog.Builder(activity)
                        .setMessage(activity.getString(com.veltefen.christmascard.R.string.no_internet))
                        .setCancelable(false)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                            }
                        })
                        .show();
            }
        }
    }
}
