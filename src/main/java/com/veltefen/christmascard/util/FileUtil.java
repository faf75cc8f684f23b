package com.veltefen.christmascard.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * File helpers: cache file names of downloaded frames, listings of asset folders, decoding of
 * cached images.
 */
public class FileUtil
{
    /**
     * The last path segment without its extension: "http://host/a/card7.png" and "card7" both give
     * "card7". Downloaded frames are cached under this name.
     */
    public static String getFileNameWithoutExtension(String path)
    {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * The files of an asset folder as asset paths ("Fonts/x.ttf"), ready for
     * Typeface.createFromAsset or AssetManager.open, sorted by name. A missing or empty folder gives
     * an empty list.
     */
    public static ArrayList<String> getFilesFromAssetFolder(Context context, String folder)
    {
        ArrayList<String> files = new ArrayList<>();
        try
        {
            String[] names = context.getAssets().list(folder);
            Arrays.sort(names);
            for (String name : names)
            {
                files.add(folder + "/" + name);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return files;
    }

    /** The image in the file, or null when the file is missing or cannot be decoded. */
    public static Bitmap decodeFile(File f)
    {
        return BitmapFactory.decodeFile(f.getAbsolutePath());
    }

    public static void CopyStream(InputStream is, OutputStream os) throws IOException
    {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = is.read(buffer)) != -1)
        {
            os.write(buffer, 0, count);
        }
    }
}
