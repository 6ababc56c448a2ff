/*
 * formatText parses the markup once into Lines, each a list of runs with one Style per run and the
 * summed width of its characters. drawLine then paints one line's runs from left to right, moving
 * x on by each run's measured width. Only visible characters count toward the wrap width, so tags
 * take no room. A tag, a wrap or the end of the text closes the current run.
 */
package com.zalsavel.common.styledtext;

import com.zalsavel.common.XFont;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Text with <c=RRGGBB,RRGGBB,T>...</c> colour runs (text colour, back colour, Style type), wrapped
// at a width and drawn line by line. </c> returns to the default style; '\n' starts a new line.
public class StyledText
{
	// one laid-out line: its runs of text, the Style of each, and its width
	static class Line
	{
		Vector<String> runs = new Vector<String>();
		Vector<Style> styles = new Vector<Style>();
		int width;
	}

	int width;
	XFont font;
	Style defStyle;
	Vector<Line> lines = new Vector<Line>();

	// extra is always null
	public StyledText(String text, int width, XFont font, Style defStyle, Object extra)
	{
		this.width = width;
		this.font = font;
		this.defStyle = defStyle != null ? defStyle : new Style(0xffffff, 0, (byte) 0);
		formatText(text);
	}
	public void formatText(String text)
	{
		clearContent();
		Style style = defStyle;
		StringBuffer run = new StringBuffer();
		Line line = new Line();
		// There is always at least one line, even for empty text.
		lines.addElement(line);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// The tag body must hold three comma fields, e.g. <c=ff0000,000000,1> for colour
			// 0xff0000, back 0 and type 1. Fewer fields or bad digits throw from the array index
			// or the parse.
			if (text.startsWith("<c=", i) && text.indexOf('>', i) > 0) {
				int end = text.indexOf('>', i);
				String[] p = XFont.getStringArray(text.substring(i + 3, end), ',');
				endRun(line, run, style);
				style = new Style(Integer.parseInt(p[0], 16), Integer.parseInt(p[1], 16), Byte.parseByte(p[2]));
				// The loop's i++ then steps past the '>'.
				i = end;
				continue;
			}
			if (text.startsWith("</c>", i)) {
				endRun(line, run, style);
				style = defStyle;
				// Together with the loop's i++, this skips all four characters of the tag.
				i += 3;
				continue;
			}
			int cw = c == '\n' ? 0 : font.stringWidth(String.valueOf(c));
			// A wrap may fall inside a run: the text so far stays on the old line, and the rest
			// continues on the new line in the same style.
			if (c == '\n' || (line.width + cw > width && line.width > 0)) {
				endRun(line, run, style);
				line = new Line();
				lines.addElement(line);
			}
			if (c != '\n') {
				run.append(c);
				line.width += cw;
			}
		}
		endRun(line, run, style);
	}
	void endRun(Line line, StringBuffer run, Style style)
	{
		// Empty runs are dropped, so adjacent tags add nothing.
		if (run.length() > 0) {
			line.runs.addElement(run.toString());
			line.styles.addElement(style);
			run.setLength(0);
		}
	}
	public void clearContent()
	{
		lines.removeAllElements();
	}
	public int getLineNum()
	{
		return lines.size();
	}
	public int getLineWidth(int line)
	{
		return lines.elementAt(line).width;
	}
	// y is the top of the line
	public void drawLine(Graphics g, int line, int x, int y)
	{
		Line l = lines.elementAt(line);
		for (int i = 0; i < l.runs.size(); i++) {
			String s = l.runs.elementAt(i);
			Style st = l.styles.elementAt(i);
			font.drawString(g, s, x, y, st.colour, st.backColour, st.type);
			x += font.stringWidth(s);
		}
	}
}
