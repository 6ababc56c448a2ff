package javax.microedition.lcdui;

import android.graphics.Bitmap;

// J2ME Image over an Android Bitmap.
public class Image
{
	Bitmap bitmap;

	public Image(Bitmap b)
	{
		bitmap = b;
	}
	public Bitmap getBitmap()
	{
		return bitmap;
	}
	public int getWidth()
	{
		return bitmap.getWidth();
	}
	public int getHeight()
	{
		return bitmap.getHeight();
	}
	public Graphics getGraphics()
	{
		return null;
	}
}
