package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;

// J2ME Graphics over an Android Canvas and Paint.
public class Graphics
{
	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR_ROT90 = 7;

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	Canvas canvas;
	Paint paint = new Paint();

	public Graphics(Canvas c)
	{
		canvas = c;
	}
	public Canvas getCanvas()
	{
		return canvas;
	}
	public void setColor(int rgb)
	{
	}
	public void fillRect(int x, int y, int w, int h)
	{
	}
	public void drawRect(int x, int y, int w, int h)
	{
	}
	public void drawLine(int x1, int y1, int x2, int y2)
	{
	}
	public void setClip(int x, int y, int w, int h)
	{
	}
	public void translate(int dx, int dy)
	{
	}
	public void drawImage(Image img, int x, int y, int anchor)
	{
	}
	public void drawRegion(Image src, int xSrc, int ySrc, int w, int h, int transform, int xDest, int yDest, int anchor)
	{
	}
	public void drawScale(float sx, float sy, int px, int py)
	{
	}
	public void drawCanvasSave()
	{
	}
	public void drawCanvasRestore()
	{
	}
}
