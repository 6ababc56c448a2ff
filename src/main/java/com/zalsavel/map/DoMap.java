/*
 * Reads a scene's map description into a floor grid, an optional top grid and a passability grid,
 * then draws the visible part of either tile layer. load resets every field before parsing, so it
 * must run before the other methods, and a second load fully replaces the previous map. After
 * loading, setViewPosInMap moves the window. The draw methods read that position and the view size
 * fixed in the constructor. canCellPass and setMapPass read and change the same pass grid.
 */
package com.zalsavel.map;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.zalsavel.action.ActionSet;
import com.zalsavel.common.Common;

/**
 * A scene's terrain: a grid of cells with passability, a floor layer and a layer drawn over the
 * sprites. A map named "101" is the asset /map/101.map, UTF-8 text ('#' starts a comment line):
 *
 *   cell 32 32          cellWidth cellHeight in pixels
 *   size 24 14          cellXCount cellYCount
 *   tiles /map/town.png the tile image: tile t is the cell-sized square at x = t * cellWidth, y = 0
 *   floor               then cellYCount rows of cellXCount characters: a tile number 0-9, a-z,
 *   0000000000...       or '.' for none
 *   top                 optional, rows as for floor, drawn over the sprites
 *   ....1111....
 *   pass                rows of '1' (passable) and '0' (blocked)
 *   1111110011...
 */
public class DoMap {
	/**
	 * Set only by load. mapWidth and mapHeight are the grid in pixels: for example, 24 cells of 32
	 * pixels give 768.
	 */
	public int cellWidth, cellHeight;
	public int cellXCount, cellYCount;
	public int mapWidth, mapHeight;

	/**
	 * View size in pixels, fixed at construction; together with viewX and viewY it bounds which
	 * cells drawLayer visits.
	 */
	private int viewWidth, viewHeight;
	private int viewX, viewY;
	private Image tiles;
	// [cell y][cell x]: tile numbers, -1 none; pass flags.
	private int[][] floor, top;
	private boolean[][] pass;

	public DoMap(int viewWidth, int viewHeight) {
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
	}

	/** Loads /map/name.map; bLoadImage false leaves out the tile image. */
	public void loadData(String name, boolean bLoadImage) {
		String path = "/map/" + name + ".map";
		load(path, ActionSet.getResourceAsStream(path), bLoadImage);
	}

	void load(String path, InputStream in, boolean bLoadImage) {
		// Defaults before parsing: 32-pixel cells when no cell line appears, and an empty grid, so
		// a missing or unreadable file leaves a 0×0 map that draws nothing and passes nowhere.
		cellWidth = cellHeight = 32;
		cellXCount = cellYCount = 0;
		floor = top = null;
		pass = new boolean[0][0];
		tiles = null;
		String text = ActionSet.readText(in);
		if (text == null) {
			System.out.println("Map not read: " + path);
			text = "";
		}
		String[] ls = text.split("\n");
		for (int i = 0; i < ls.length; i++) {
			// A '#' comment line or a blank line matches no keyword below and is passed over; the
			// rows of a section never reach this point because the section skips them.
			String[] w = ls[i].trim().split("\\s+");
			if (w[0].equals("cell")) {
				// A cell or size line missing a number throws ArrayIndexOutOfBoundsException or
				// NumberFormatException out of load.
				cellWidth = Integer.parseInt(w[1]);
				cellHeight = Integer.parseInt(w[2]);
			} else if (w[0].equals("size")) {
				cellXCount = Integer.parseInt(w[1]);
				cellYCount = Integer.parseInt(w[2]);
			} else if (w[0].equals("tiles")) {
				if (bLoadImage)
					tiles = Common.getImageFromCache(w[1]);
			} else if (w[0].equals("floor") || w[0].equals("top") || w[0].equals("pass")) {
				// The grid uses the size seen so far, so a size line must come before floor, top
				// and pass; before it the grid is 0×0, nothing is skipped, and the rows are read
				// as ordinary lines.
				int[][] rows = new int[cellYCount][cellXCount];
				for (int y = 0; y < cellYCount; y++) {
					// Rows past the end of the file read as empty, and a short row is padded with
					// -1, so missing cells have no tile and are blocked.
					String row = i + 1 + y < ls.length ? ls[i + 1 + y].trim() : "";
					// Character.digit in radix 36 gives 0-9 for digits and 10-35 for letters of
					// either case; '.' or any other character gives -1.
					for (int x = 0; x < cellXCount; x++)
						rows[y][x] = x < row.length() ? Character.digit(row.charAt(x), 36) : -1;
				}
				// Skips the rows just consumed; the loop's own i++ then lands on the line after
				// the last row.
				i += cellYCount;
				if (w[0].equals("floor")) {
					floor = rows;
				} else if (w[0].equals("top")) {
					top = rows;
				} else {
					pass = new boolean[cellYCount][cellXCount];
					// Only a value above 0 passes: '1' passes, while '0', '.' and missing cells
					// block, and any other tile character such as '2' also passes.
					for (int y = 0; y < cellYCount; y++)
						for (int x = 0; x < cellXCount; x++)
							pass[y][x] = rows[y][x] > 0;
				}
			}
		}
		// Without a pass section, pass is still 0 rows long for a nonempty map, so it is replaced
		// by an all-false grid of the final size and every cell is blocked.
		if (pass.length != cellYCount)
			pass = new boolean[cellYCount][cellXCount];
		mapWidth = cellXCount * cellWidth;
		mapHeight = cellYCount * cellHeight;
	}

	/** False outside the grid. */
	public boolean canCellPass(int cx, int cy) {
		// Bounds are checked before the array is indexed, so negative or off-grid cells return
		// false without touching pass.
		return cx >= 0 && cy >= 0 && cx < cellXCount && cy < cellYCount && pass[cy][cx];
	}

	public void setMapPass(int cx, int cy, boolean bPass) {
		// Cells outside the grid are ignored without any error.
		if (cx >= 0 && cy >= 0 && cx < cellXCount && cy < cellYCount)
			pass[cy][cx] = bPass;
	}

	/** The view's top-left corner in map pixels. */
	public void setViewPosInMap(int vx, int vy) {
		viewX = vx;
		viewY = vy;
	}

	/** Draws the floor of the view with its top-left corner at screen (x, y). */
	public void drawLayerFloor(Graphics g, int x, int y) {
		drawLayer(g, floor, x, y);
	}

	public void drawLayerTop(Graphics g, int x, int y) {
		drawLayer(g, top, x, y);
	}

	// Only the cells inside both the grid and the view are drawn.
	private void drawLayer(Graphics g, int[][] layer, int x, int y) {
		if (layer == null || tiles == null)
			return;
		// Example with 32-pixel cells, viewX 40 and viewWidth 240: cx0 = 1 and cx1 = 280 / 32 = 8,
		// so cells 1 to 8 are drawn and cell 1 lands at screen x - 8, partly off the view. max and
		// min clamp a view that hangs over the map edge.
		int cx0 = Math.max(0, viewX / cellWidth);
		int cy0 = Math.max(0, viewY / cellHeight);
		int cx1 = Math.min(cellXCount - 1, (viewX + viewWidth) / cellWidth);
		int cy1 = Math.min(cellYCount - 1, (viewY + viewHeight) / cellHeight);
		// Tiles lie in one row, so a 320-pixel-wide image with 32-pixel cells holds 10 tiles; a
		// number at or past that count, or -1, draws nothing.
		int tileCount = tiles.getWidth() / cellWidth;
		for (int cy = cy0; cy <= cy1; cy++) {
			for (int cx = cx0; cx <= cx1; cx++) {
				int t = layer[cy][cx];
				if (t < 0 || t >= tileCount)
					continue;
				// A cell's map pixel minus the view origin gives its place in the view, and x, y
				// shift that to the screen.
				g.drawRegion(tiles, t * cellWidth, 0, cellWidth, cellHeight, Graphics.TRANS_NONE,
						x + cx * cellWidth - viewX, y + cy * cellHeight - viewY,
						Graphics.TOP | Graphics.LEFT);
			}
		}
	}
}
