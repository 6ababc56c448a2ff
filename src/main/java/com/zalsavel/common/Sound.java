package com.zalsavel.common;

// Music: a MediaPlayer over an asset file.
public class Sound
{
	public String soundFile;

	public Sound(String path, String mime, boolean loop)
	{
		soundFile = path;
	}
	public void start()
	{
	}
	public void close()
	{
	}
	public void setVolume(int v)
	{
	}
}
