/*
 * Implements the J2ME drawing calls on an Android Canvas, keeping one Paint for colour and style.
 * Clipping works by rolling the canvas back to a saved state and reapplying the translate and
 * scale recorded in matrix, because an Android clip can only be narrowed. drawRegion builds one
 * affine matrix per call from the transform and the anchor, then draws the source rectangle
 * through it.
 */
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

// J2ME Graphics over an Android Canvas and Paint.
public class Graphics
{
	/**
	 * Numbered as in J2ME Sprite; drawRegion treats values 4 and up as the ones that swap width
	 * and height.
	 */
	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR_ROT90 = 7;

	/**
	 * Anchor bits, combined by bitwise or. drawRegion looks only at HCENTER or RIGHT and at
	 * VCENTER or BOTTOM, so LEFT, TOP and BASELINE all leave the point as the top-left corner.
	 */
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	Canvas canvas;
	Paint paint = new Paint();
	// the canvas state when this Graphics was made; setClip goes back to it
	int base;
	// translate and drawScale so far, applied again after setClip's restore
	Matrix matrix = new Matrix();
	Matrix trans = new Matrix();
	Rect srcRect = new Rect(), dstRect = new Rect();

	public Graphics(Canvas c)
	{
		canvas = c;
		// save returns the depth that setClip later passes to restoreToCount.
		base = c.save();
		paint.setColor(0xFF000000);
	}
	public Canvas getCanvas()
	{
		return canvas;
	}
	// J2ME colours are RGB: the top byte is ignored
	public void setColor(int rgb)
	{
		paint.setColor(0xFF000000 | rgb);
	}
	public void fillRect(int x, int y, int w, int h)
	{
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}
	// the outline covers (w+1)×(h+1) pixels
	public void drawRect(int x, int y, int w, int h)
	{
		fillRect(x, y, w + 1, 1);
		fillRect(x, y + h, w + 1, 1);
		fillRect(x, y, 1, h + 1);
		fillRect(x + w, y, 1, h + 1);
	}
	// both end points included
	public void drawLine(int x1, int y1, int x2, int y2)
	{
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		// Half-pixel offsets centre the 1-pixel stroke on the pixel row, and the square cap
		// stretches it half a pixel past each end, so both end pixels are filled.
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
	}
	// replaces the clip, in the translated coordinates
	public void setClip(int x, int y, int w, int h)
	{
		// Rolling back also drops any translate, scale or drawCanvasSave made since the last
		// setClip, which is why matrix is concatenated again before clipping.
		canvas.restoreToCount(base);
		base = canvas.save();
		canvas.concat(matrix);
		canvas.clipRect(x, y, x + w, y + h);
	}
	public void translate(int dx, int dy)
	{
		canvas.translate(dx, dy);
		// preTranslate mirrors Canvas.translate, which also applies before the existing transform,
		// so matrix stays equal to what was added since construction.
		matrix.preTranslate(dx, dy);
	}
	public void drawImage(Image img, int x, int y, int anchor)
	{
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), TRANS_NONE, x, y, anchor);
	}
	public void drawRegion(Image src, int xSrc, int ySrc, int w, int h, int transform, int xDest, int yDest, int anchor)
	{
		// a, b, c / d, e, f map a point of the region to the transformed one
		float a = 1, b = 0, c = 0, d = 0, e = 1, f = 0;
		switch (transform) {
		case TRANS_MIRROR_ROT180:
			e = -1; f = h;
			break;
		case TRANS_MIRROR:
			a = -1; c = w;
			break;
		case TRANS_ROT180:
			a = -1; c = w; e = -1; f = h;
			break;
		case TRANS_MIRROR_ROT270:
			a = 0; b = 1; d = 1; e = 0;
			break;
		case TRANS_ROT90:
			// Example for a 32×16 region: a point (x, y) goes to (16 - y, x), so (0, 0) lands at
			// (16, 0) and (32, 16) at (0, 32). The result is 16 wide and 32 tall, turned
			// clockwise.
			a = 0; b = -1; c = h; d = 1; e = 0;
			break;
		case TRANS_ROT270:
			a = 0; b = 1; d = -1; e = 0; f = w;
			break;
		case TRANS_MIRROR_ROT90:
			a = 0; b = -1; c = h; d = -1; e = 0; f = w;
			break;
		}
		int tw = w, th = h;
		// For the rotating transforms the anchor works on the displayed size, so a 32×16 region
		// centred with HCENTER shifts left by 8, not 16.
		if (transform >= TRANS_MIRROR_ROT270) {
			tw = h;
			th = w;
		}
		if ((anchor & HCENTER) != 0)
			xDest -= tw / 2;
		else if ((anchor & RIGHT) != 0)
			xDest -= tw;
		if ((anchor & VCENTER) != 0)
			yDest -= th / 2;
		else if ((anchor & BOTTOM) != 0)
			yDest -= th;
		trans.setValues(new float[] { a, b, c + xDest, d, e, f + yDest, 0, 0, 1 });
		srcRect.set(xSrc, ySrc, xSrc + w, ySrc + h);
		// The region is drawn into a rectangle at the origin and trans places it; save and restore
		// keep trans from affecting later calls.
		dstRect.set(0, 0, w, h);
		canvas.save();
		canvas.concat(trans);
		canvas.drawBitmap(src.getBitmap(), srcRect, dstRect, null);
		canvas.restore();
	}
	// not J2ME: a cumulative scale about (px, py)
	public void drawScale(float sx, float sy, int px, int py)
	{
		canvas.scale(sx, sy, px, py);
		matrix.preScale(sx, sy, px, py);
	}
	public void drawCanvasSave()
	{
		canvas.save();
	}
	public void drawCanvasRestore()
	{
		canvas.restore();
	}
}
