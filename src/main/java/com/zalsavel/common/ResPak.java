package com.zalsavel.common;

import javax.microedition.lcdui.Image;

// The resource pack: a zip asset whose entries are read by name.
public class ResPak
{
	public ResPak(String name)
	{
	}
	public Image loadImage(String name)
	{
		return null;
	}
	public byte[] getBytes(String name)
	{
		return null;
	}
}
