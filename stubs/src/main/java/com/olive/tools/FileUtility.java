// Stand-in for the olive tools library: file and asset helpers.
package com.olive.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class FileUtility {

	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
	}

	/** The bytes of an asset file, null when it can't be read. */
	public static byte[] getAssetsFileStream(Context context, String assetName) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(context.getAssets().open(assetName), out);
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Decodes the bytes in the given charset, null when the charset is unknown. */
	public static String readStringfromFile(byte[] data, String charset) {
		try {
			return new String(data, charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean fileIsExists(String path) {
		return new File(path).exists();
	}

	/** Copies an asset to destPath, creating its folder. */
	public static void copyFileForAssets(Context context, String assetName, String destPath) {
		try {
			File dest = new File(destPath);
			dest.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(dest);
			copy(context.getAssets().open(assetName), out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}

	/** Deletes everything in the folder; flag also deletes the folder itself. */
	public static void delDir(String path, boolean flag) {
		File dir = new File(path);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					delDir(f.getPath(), true);
				} else {
					f.delete();
				}
			}
		}
		if (flag) {
			dir.delete();
		}
	}

	/** Same as delDir(path, flag); the app always passes 1. */
	public static void delDir(String path, boolean flag, int n) {
		delDir(path, flag);
	}

	private static long size(File f) {
		File[] files = f.listFiles();
		if (files == null) {
			return f.length();
		}
		long size = 0;
		for (File child : files) {
			size += size(child);
		}
		return size;
	}

	/** Size of a file or folder, e.g. "1.5MB". */
	public static String getFileSizeMB(String path) {
		return Math.round(size(new File(path)) * 10 / 1048576.0) / 10.0 + "MB";
	}

	/** Size of a file or folder, e.g. "12.3KB". */
	public static String getFileSizeKB(String path) {
		return Math.round(size(new File(path)) * 10 / 1024.0) / 10.0 + "KB";
	}

	public static File[] getFilelist(String path) {
		return new File(path).listFiles();
	}

	/** Stores one int in the file. */
	public static void WriteStructToFile(String path, int value) {
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(path));
			out.writeInt(value);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The int stored in the file, 0 when there is none. */
	public static int ReadStructFromFile(String path) {
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(path));
			int value = in.readInt();
			in.close();
			return value;
		} catch (IOException e) {
			return 0;
		}
	}
}
