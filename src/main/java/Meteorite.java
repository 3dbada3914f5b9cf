import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 
 *         This is going to make Meteorite drawn on background, including
 *         movements..
 * 
 */

public class Meteorite
{
	private int startYPos;
	private int lastYPos;
	private int increment = 4;
	private int increment2 = 5;
	private int interval = 0;

	private Image image;
	private int x;
	private int y;

	public Meteorite(int frameHeight, int fieldTop, int groundTop)
	{
		// Vertical travel between the play field and the ground; for example, 208 - 40 - 30 = 138.
		this.interval = frameHeight - fieldTop - groundTop;

		startYPos = fieldTop;
		lastYPos = groundTop;

		// own horizontal speed
		increment2 = 5;

		try
		{
			this.image = Image.createImage("/res_pictures/Background/meteorite.png");
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Also resets y, so a reused meteorite starts its fall again from the top.
	 */
	public void setX(int x) 
	{
		this.x = x;
		y = 0;
	}

	/**
	 * x keeps moving left even after the fall ends. With interval 138, y climbs by 4 to 148 and
	 * the next call returns false.
	 */
	public boolean advance(int starsSpeed)
	{
		// horizontal move, owing to screen movements
		x -= starsSpeed;
		// and its own horizontal move
		x -= increment2;

		if(y < interval + 10)
		{
			y += increment;
			return true;
		}
		else
		{
			return false;
		}
	}

	public void draw(Graphics g)
	{
		// y is measured from startYPos, and the BOTTOM anchor puts the image's lower edge at that
		// point.
		g.drawImage(this.image, x, (y + startYPos), Graphics.HCENTER|Graphics.BOTTOM);
	}
}
