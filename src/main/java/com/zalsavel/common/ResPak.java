/*
 * Reads a whole zip asset into memory once, in the constructor, keyed by entry name, so later
 * lookups never touch the stream again. A missing asset leaves the pack empty. A read error is
 * reported, and the entries read before it are kept.
 */
package com.zalsavel.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalsavel.action.ActionSet;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.microedition.lcdui.Image;

// The resource pack: an asset that is a plain zip archive. The entry asked for as "/biao.png" is
// stored as "biao.png".
public class ResPak
{
	Hashtable<String, byte[]> entries = new Hashtable<String, byte[]>();

	public ResPak(String name)
	{
		InputStream in = ActionSet.getResourceAsStream(name);
		if (in == null)
			return;
		try {
			ZipInputStream zip = new ZipInputStream(in);
			ZipEntry e;
			while ((e = zip.getNextEntry()) != null)
				entries.put(e.getName(), Tool.readAll(zip));
			zip.close();
		} catch (Exception e) {
			Tool.reportException(e);
		}
	}
	// null when the entry is missing
	public byte[] getBytes(String name)
	{
		// Only one leading slash is removed, to match the stored entry names.
		return entries.get(name.startsWith("/") ? name.substring(1) : name);
	}
	// null when the entry is missing or not an image
	public Image loadImage(String name)
	{
		byte[] b = getBytes(name);
		if (b == null)
			return null;
		Bitmap bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
		return bmp == null ? null : new Image(bmp);
	}
}
