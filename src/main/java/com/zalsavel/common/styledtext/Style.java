/*
 * Holds one run's drawing values, which StyledText.drawLine passes straight to XFont.drawString.
 */
package com.zalsavel.common.styledtext;

// A text style: colour, back colour and type (0 plain, 1 outlined).
public class Style
{
	public int colour;
	public int backColour;
	public byte type;

	public Style(int colour, int backColour, byte type)
	{
		this.colour = colour;
		this.backColour = backColour;
		this.type = type;
	}
}
