/*
 * Scrolls a block of StyledText upward inside a clipped window. The constructor lays out the text
 * at the given width. setScrollParam must run before cycle or draw, because it sets lineHeight,
 * which draw divides by, and decides whether scrolling is needed. Each cycle tick, after a hold
 * period, moves drawDy up by scrollStep, and endType picks whether to wrap or stop. draw renders
 * only the lines that fall inside the window at offset drawDy.
 */
package com.zalsavel.common;

import com.zalsavel.common.styledtext.Style;
import com.zalsavel.common.styledtext.StyledText;

import javax.microedition.lcdui.Graphics;

public class ScrollStyledText
{
	public static final byte	END_TYPE_NULL		= 0;
	public static final byte	END_TYPE_TOP		= 1;
	public static final byte	END_TYPE_BOTTOM		= 2;
	public static final byte	END_TYPE_MIDDLE		= 3;
	
	XFont			xFont;
	StyledText		text;

	boolean			bScroll;
	int				width;
	int				height;
	int				lineHeight;		// 行高
	int				scrollStep;		// 每次向上走几个点
	/**
	 * Pixel offset added to every line's y. At 0 the first line sits at the top, and it goes
	 * negative as the text moves up.
	 */
	int				drawDy;

	/**
	 * 停留次数，开始滚动前要停留一定的次数
	 */
	private int				stayTimes				= 0;
	static final 		int			STAY_TIMES_MAX	= 10;

	byte			alignType;		// 对齐方式
	private byte			endType;
	
	public ScrollStyledText(String szText,int nWidth,XFont xFont,Style defStyle,byte alignType)
	{
		if(szText != null)
		{
			this.width = nWidth;
			this.xFont = xFont;
			this.alignType = alignType;
			text = new StyledText(szText,width,xFont,defStyle,null);
		}
	}
	public void setScrollParam(int height,int lineHeight,int yStep)
	{
		this.height = height;
		this.lineHeight = lineHeight;
		this.scrollStep = yStep;
		drawDy = 0;
		stayTimes = 0;

		if(lineHeight*text.getLineNum() > height){
			// 有滚动
			bScroll = true;
		}
		else{
			// 不滚动
			bScroll = false;
		}
	}
	public void setEndType(byte endType)
	{
		this.endType = endType;
	}
	/**
	 * drawDy = height starts the text just below the window, so it scrolls in from the bottom.
	 */
	public void setBottom(int yStep)
	{
		drawDy = height;
		this.scrollStep = yStep;
		bScroll = true;
	}
	public int getLineNum()
	{
		return text.getLineNum();
	}
	public void cycle(){
		if(bScroll){
			stayTimes++;
			// Movement begins on the 11th tick after a reset. stayTimes is never reset here, so a
			// wrap does not pause again.
			if(stayTimes > STAY_TIMES_MAX){
				drawDy -= scrollStep;
				int h = lineHeight * text.getLineNum();
				switch(endType){
				case END_TYPE_NULL:
					if( drawDy <= -h ){
						drawDy = height;
					}
					break;
				case END_TYPE_TOP:
					if( drawDy <= -h ){
						bScroll = false;
					}
					break;
				case END_TYPE_BOTTOM:
					// Stops when the last line reaches the window bottom. For example, 8 lines of
					// 20 px in a 100 px window stop at drawDy -60.
					if(drawDy <= -h + height){
						bScroll = false;
					}
					break;
				case END_TYPE_MIDDLE:
					if(drawDy <= -h + height){
						bScroll = false;
					}
					break;
				}
			}
		}
	}
	public void start(){
		bScroll = true;
	}
	public void stop(){
		drawDy = 0;
		stayTimes = 0;
		bScroll = false;
	}
	public void pause(){
		bScroll = false;
	}
	public int getWidth()
	{
		return width;
	}
	public int getHeight()
	{
		return height;
	}
	public void draw(Graphics g,int x,int y){
		g.setClip(x-1,y,width+2,height);

		int lineNum_start = -drawDy/lineHeight;
		if( lineNum_start < 0 ){
			lineNum_start = 0;
		}
		// The +1 covers a partly visible bottom row, clamped to the last line index.
		int lineNum_end = (height - drawDy)/lineHeight+1;
		if( lineNum_end >= text.getLineNum() ){
			lineNum_end = text.getLineNum() - 1;
		}
		for(int i=lineNum_start;i <= lineNum_end;i++){
			int dx = x;
			int dy = lineHeight * i + y + drawDy;
			// 0: 居中, 2: 右对齐
			if(alignType == 0)
				dx = x + (width - text.getLineWidth(i) >> 1);
			else
			if(alignType == 2)
				dx = x + (width - text.getLineWidth(i));
			text.drawLine(g,i,dx,dy);
		}
	}

	public boolean bCgTextgo;
	
	public void cgtext_point()
	{
		if(text!=null)
		{
			int h = lineHeight * text.getLineNum();
			// Jumps directly to the position where END_TYPE_BOTTOM stops.
			drawDy=-h + height;
			
			bCgTextgo=true;
		}
	}

}
