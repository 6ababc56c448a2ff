/*
 * Wraps an Android Bitmap as a J2ME Image.
 */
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
	// draws into the image; a decoded bitmap is immutable, so it is copied first
	public Graphics getGraphics()
	{
		// The copy replaces the field, so getBitmap afterwards returns the mutable one, and
		// earlier holders of the old bitmap do not see the drawing.
		if (!bitmap.isMutable())
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		return new Graphics(new android.graphics.Canvas(bitmap));
	}
}
