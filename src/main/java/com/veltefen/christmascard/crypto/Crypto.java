/*
 * Decrypts DES-encrypted streams into text, either as one string or as a list of lines. It also
 * encrypts asset files into external storage using the same cipher setup. Every public method
 * builds its Cipher through getCipher with the same fixed key string, and only the mode differs,
 * so data written by encryptData can be read back by the two decrypt methods. Errors are printed
 * and swallowed, so callers get an empty list, a null or no file instead of an exception.
 */
package com.veltefen.christmascard.crypto;

import android.app.Activity;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Crypto
{
    /**
     * Builds a DES cipher from the key string's bytes in the platform default charset. DESKeySpec
     * uses the first 8 bytes and throws if there are fewer. Any failure is printed and null is
     * returned, so a caller that wraps the result in a cipher stream fails later inside its own
     * try.
     */
    private static Cipher getCipher(String keyString, int mode)
    {
        Cipher cipher = null;
        DESKeySpec keySpec;
        try
        {
            keySpec = new DESKeySpec(keyString.getBytes());
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            SecretKey key = skf.generateSecret(keySpec);
            cipher = Cipher.getInstance("DES");
            cipher.init(mode, key);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return cipher;
    }

    /**
     * Decrypts the whole stream into memory, then returns one entry per line, with each entry
     * ending in CRLF. When decryption throws, the list comes back empty rather than null.
     */
    public static ArrayList<String> descryptData(InputStream stream)
    {
        ArrayList<String> listData = new ArrayList<>(50);
        try
        {
            Cipher c = getCipher("YOUR_KEY", Cipher.DECRYPT_MODE);
            CipherInputStream cipher = new CipherInputStream(stream, c);
            // The buffer is sized from available() on the raw stream. The loop keeps reading until
            // the cipher stream reports end of stream, so this size only sets the chunk length.
            int size = stream.available();
            byte buffer[] = new byte[size];
            int byteRead;
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            while ((byteRead = cipher.read(buffer)) >= 0)
            {
                content.write(buffer, 0, byteRead);
            }
            cipher.close();
            stream.close();

            // Bytes become text in the platform default charset. The split accepts LF or CRLF, and
            // the limit of -1 keeps trailing empty pieces: "a\r\nb\n" gives "a", "b" and "".
            String[] resultData = content.toString().split("\r?\n", -1);
            for (int i = 0; i < resultData.length; i++)
            {
                String data = resultData[i];
                if (data.startsWith("\r\n"))
                {
                    data = data.replaceFirst("\n", "");
                }
                // The split has already removed every separator, so CRLF is appended to each
                // entry, including empty ones: the example above ends as "a\r\n", "b\r\n" and
                // "\r\n".
                if (!data.endsWith("\r\n"))
                {
                    data = data + "\r\n";
                }
                listData.add(data);
            }
        }
        catch (Exception ioe)
        {
            ioe.printStackTrace();
        }
        return listData;
    }

    /**
     * Uses the same decryption as descryptData but returns the text unsplit, decoded with the
     * platform default charset. Null signals any failure.
     */
    public static String descryptDataToString(InputStream stream)
    {
        try
        {
            Cipher c = getCipher("YOUR_KEY", Cipher.DECRYPT_MODE);
            CipherInputStream cipher = new CipherInputStream(stream, c);
            int size = stream.available();
            byte buffer[] = new byte[size];
            int byteRead;
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            while ((byteRead = cipher.read(buffer)) >= 0)
            {
                content.write(buffer, 0, byteRead);
            }
            cipher.close();
            stream.close();
            return content.toString();
        }
        catch (Exception ioe)
        {
            ioe.printStackTrace();
        }
        return null;
    }

    /**
     * Encrypts a data file from the assets Data/ folder and writes it to external storage.
     * @param fileName
     * @param contextActivity
     */
    public static void encryptData(String fileName, Activity contextActivity)
    {
        try
        {
            InputStream stream = contextActivity.getAssets().open("Data/" + fileName);
            // The output goes to a ChristmasCard folder on external storage, with .json replaced
            // by .xml in the name, so cards.json becomes cards.xml. mkdirs creates the folder on
            // first use, and FileOutputStream truncates any existing file.
            File file = new File(Environment.getExternalStorageDirectory() + "/ChristmasCard", fileName.replace(".json", ".xml"));
            file.getParentFile().mkdirs();
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);

            Cipher c = getCipher("YOUR_KEY", Cipher.ENCRYPT_MODE);
            CipherOutputStream cipher = new CipherOutputStream(fos, c);

            // The whole asset is read with one read call into a buffer sized by available().
            int size = stream.available();
            byte buffer[] = new byte[size];
            stream.read(buffer);
            stream.close();

            cipher.write(buffer);
            cipher.flush();
            // Closing the cipher stream writes the final padded block and closes the file stream.
            // Without this close, the file would lack its last block.
            cipher.close();
            stream.close();
        }
        catch (Exception ioe)
        {
            ioe.printStackTrace();
        }
    }

    /**
     * Returns the Base64 text, with DEFAULT flags, of the UTF-8 bytes. If UTF-8 is unsupported, it
     * falls back to the encoding of an empty array, and the return inside finally makes that the
     * result.
     */
    private static String encodeString(String s)
    {
        String result = Base64.encodeToString(new byte[0], Base64.DEFAULT);
        try
        {
            result = Base64.encodeToString(s.getBytes("UTF-8"), Base64.DEFAULT);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            result = Base64.encodeToString(new byte[0], Base64.DEFAULT);
        }
        finally
        {
            return result;
        }

    }

    /**
     * Reads the decoded bytes as UTF-8 and returns an empty string if that charset is unsupported.
     * Malformed Base64 makes decode throw IllegalArgumentException, which happens outside the try.
     */
    private static String decodeString(String encode)
    {
        byte[] dataDec = Base64.decode(encode, Base64.DEFAULT);
        String decodedString = "";
        try
        {
            decodedString = new String(dataDec, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        finally
        {
            return decodedString;
        }
    }

    // Reads all lines from the stream and joins them without line breaks
    private static String readFromFile(InputStream inputStream)
    {
        // A null stream yields an empty string. FileNotFoundException is caught before its parent
        // IOException, so the two cases log distinct messages.
        String ret = "";
        try
        {
            if (inputStream != null)
            {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null)
                {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e)
        {
            Log.e("login activity", "File not found: " + e.toString());
        }
        catch (IOException e)
        {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return ret;
    }
}
