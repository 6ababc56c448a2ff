/*
 * Wraps one sound effect around a SoundPool shared by every instance: constructors lazily create
 * the pool and load a sample from a resource id or an asset path, the play overloads start it,
 * close() unloads it and stops later plays, and the static release() frees the pool so the next
 * load builds a new one.
 */
package com.zalsavel.cangqiongHDcm;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

public class XSound {
	private static SoundPool pool;
	private int soundID;
	private boolean bClosed;

	public XSound(int resId) {
		initSoundPool();
		soundID = pool.load(CangQiongMidlet.instance, resId, 1);
		bClosed = false;
	}

	public XSound() {
	}
	
	public XSound(String fileStr) {
		try {
			initSoundPool();
			AssetManager am = CangQiongMidlet.getResourceManager().getAssets();
			AssetFileDescriptor fd = am.openFd(fileStr);
			// openFd gives an offset and length inside the package file, so the sample is loaded
			// as that byte range.
			soundID = pool.load(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength(), 1);
			bClosed = false;
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void initSoundPool() {
		if(pool == null) {
			pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		}
	}
	
	public static void release() {
		if(pool != null) {
			pool.release();
			pool = null;
		}
	}

	public void play() {
		if(!bClosed)
			pool.play(soundID, 1, 1, 0, 0, 1);
	}

	public void play(int priority) {
		if(!bClosed)
			pool.play(soundID, 1, 1, priority, 0, 1);
	}

	public void play(int priority, int loop) {
		if(!bClosed)
			pool.play(soundID, 1, 1, priority, loop, 1);
	}

	public void play(int priority, int loop, float rate) {
		if(!bClosed)
			pool.play(soundID, 1, 1, priority, loop, rate);
	}

	public void close() {
		pool.unload(soundID);
		bClosed = true;
	}

	public boolean isClosed() {
		return bClosed;
	}

}
