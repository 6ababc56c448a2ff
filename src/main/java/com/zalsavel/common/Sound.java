/*
 * Wraps one MediaPlayer per track, fed from an in-memory byte array through a MediaDataSource, so
 * playback needs no file path. The expected use is to construct the Sound, then call start. After
 * close, or after a failed load, start and setVolume do nothing because the player is null.
 */
package com.zalsavel.common;

import android.media.MediaDataSource;
import android.media.MediaPlayer;

import com.zalsavel.action.ActionSet;

import java.io.InputStream;

// Music: a MediaPlayer over an asset file ("/qitayewai.ogg" is the asset qitayewai.ogg), read
// whole into memory. A file that can't be played is reported and stays silent.
public class Sound
{
	public String soundFile;
	MediaPlayer player;

	// mime is not needed: the player finds the format itself
	public Sound(String path, String mime, boolean loop)
	{
		soundFile = path;
		try {
			InputStream in = ActionSet.getResourceAsStream(path);
			final byte[] data = Tool.readAll(in);
			in.close();
			player = new MediaPlayer();
			player.setDataSource(new MediaDataSource() {
				public int readAt(long pos, byte[] b, int off, int len)
				{
					// Returning -1 at or past the end tells MediaPlayer the data is finished.
					if (pos >= data.length)
						return -1;
					len = (int) Math.min(len, data.length - pos);
					System.arraycopy(data, (int) pos, b, off, len);
					return len;
				}
				public long getSize()
				{
					return data.length;
				}
				public void close()
				{
				}
			});
			player.setLooping(loop);
			player.prepare();
		} catch (Exception e) {
			Tool.reportException(e);
			// Releases a partly built player, leaving it null so the other methods skip it.
			close();
		}
	}
	public void start()
	{
		if (player != null)
			player.start();
	}
	public void close()
	{
		if (player != null) {
			player.release();
			player = null;
		}
	}
	// v is the game's music volume 0..15, a level of the music stream that the game sets itself;
	// like its SoundPool, the player plays at full volume unless v is 0
	public void setVolume(int v)
	{
		// The 0..15 level becomes 0 or 1: v 15 gives full volume and v 0 gives silence.
		float f = Math.min(v, 1);
		if (player != null)
			player.setVolume(f, f);
	}
}
