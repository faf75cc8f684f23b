/*
 * Reads asset text files as lines, and saves or loads string lists in app-private files encrypted
 * with DES under a fixed key string from getCipher. Saved lists are Java-serialized ArrayLists
 * written through a CipherOutputStream, so a Load call can read only what the matching Save wrote
 * with the same key. A failed load yields an empty list instead of an exception. SaveBookmark and
 * LoadBookmark are the same pair bound to the file name Favorite.
 */
package com.veltefen.utility;

import android.app.Activity;
import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class FileReader {

	public static ArrayList<String> getAllStrings(String fileName,
			Activity contextActivity) {

		// 50 is only the initial capacity; the list grows as needed.
		ArrayList<String> listData = new ArrayList<String>(50);
		try {
			InputStream stream = contextActivity.getAssets().open(fileName);
			// available() is taken as the whole asset length, read() is called once, and the bytes
			// are decoded with the platform default charset.
			int size = stream.available();
			byte[] buffer = new byte[size];

			stream.read(buffer);
			stream.close();
			String resultStr = new String(buffer);
			// Splits on CRLF only, so a file with bare LF line endings comes back as one element.
			String[] resultData = resultStr.split("\r\n");
			for (int i = 0; i < resultData.length; i++) {
				String data = resultData[i];

				listData.add(data);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		return listData;
	}

	/**
	 * Returns null if key or cipher setup fails. DESKeySpec uses the first 8 bytes of the key, and
	 * getInstance("DES") takes the provider's default mode and padding.
	 */
	private static Cipher getCipher(String key, int mode) {
		Cipher cipher = null;

		try {
			DESKeySpec dks = new DESKeySpec(key.getBytes());
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			SecretKey desKey = skf.generateSecret(dks);

			cipher = Cipher.getInstance("DES");
			cipher.init(mode, desKey);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return cipher;

	}

	public static void encryptData(String fileName, Activity contextActivity) {

		try {
			InputStream stream = contextActivity.getAssets().open(fileName);

			// The output name is the asset name prefixed with encrypted_, written to internal
			// storage.
			FileOutputStream fos = contextActivity.openFileOutput("encrypted_"
					+ fileName, Context.MODE_PRIVATE);
			Cipher c = FileReader.getCipher("KEY_PLACEHOLDER", Cipher.ENCRYPT_MODE);
			CipherOutputStream cipher = new CipherOutputStream(fos, c);

			int size = stream.available();
			byte[] buffer = new byte[size];

			stream.read(buffer);
			stream.close();

			cipher.write(buffer);
			cipher.flush();
			cipher.close();

			stream.close();

		} catch (Exception ioe) {
			ioe.printStackTrace();
		}
	}

	public static void SaveUserData(ArrayList<String> list,
			Activity contextActivity, String key) {
		try {
			FileOutputStream fos = contextActivity.openFileOutput(key,
					Context.MODE_PRIVATE);

			Cipher c = FileReader.getCipher("KEY_PLACEHOLDER", Cipher.ENCRYPT_MODE);
			CipherOutputStream cipher = new CipherOutputStream(fos, c);

			// Closing out also closes the streams beneath it, and closing the cipher stream is
			// what writes the final padded block.
			ObjectOutput out = new ObjectOutputStream(cipher);

			out.writeObject(list);
			out.flush();
			out.close();
			cipher.close();
			fos.close();
		} catch (IOException e) {

		}
	}

	public static ArrayList<String> LoadUserData(Activity contextActivity,
			String key) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			FileInputStream foi = contextActivity.openFileInput(key);
			Cipher c = FileReader.getCipher("KEY_PLACEHOLDER", Cipher.DECRYPT_MODE);
			CipherInputStream cipher = new CipherInputStream(foi, c);
			ObjectInputStream input = new ObjectInputStream(cipher);
			// The file must hold a serialized ArrayList. Any read, decrypt or cast failure leaves
			// list as the empty list created above.
			list = (ArrayList<String>) input.readObject();
			cipher.close();
			foi.close();
			input.close();
		} catch (Exception e) {

		}
		return list;
	}

	public static ArrayList<String> LoadBookmark(Activity contextActivity) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			FileInputStream foi = contextActivity.openFileInput("Favorite");
			Cipher c = FileReader.getCipher("KEY_PLACEHOLDER", Cipher.DECRYPT_MODE);
			CipherInputStream cipher = new CipherInputStream(foi, c);
			ObjectInputStream input = new ObjectInputStream(cipher);
			list = (ArrayList<String>) input.readObject();
			cipher.close();
			foi.close();
			input.close();
		} catch (Exception e) {

		}
		return list;
	}

	public static void SaveBookmark(ArrayList<String> list,
			Activity contextActivity) {
		try {
			FileOutputStream fos = contextActivity.openFileOutput("Favorite",
					Context.MODE_PRIVATE);

			Cipher c = FileReader.getCipher("KEY_PLACEHOLDER", Cipher.ENCRYPT_MODE);
			CipherOutputStream cipher = new CipherOutputStream(fos, c);

			ObjectOutput out = new ObjectOutputStream(cipher);

			out.writeObject(list);
			out.flush();
			out.close();
			cipher.close();
			fos.close();
		} catch (IOException e) {

		}
	}
}
