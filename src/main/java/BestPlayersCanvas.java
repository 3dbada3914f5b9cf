/*
 * Shows the top three names and scores as a full-screen animation: each row slides in from beyond
 * the left edge, settles, then wobbles sideways until a listed key is pressed. run() repaints,
 * sleeps sleepTime milliseconds and calls advance(), whose stage counter index changes the three
 * row offsets. Stage 5 ends the loop and calls mainVictor.onScoresDone(this).
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BestPlayersCanvas extends FullCanvas implements Runnable
{
	public MainVictor mainVictor;
	
	private String[] labels;
	private String[] scores;
	
	private long sleepIdleTime;
	private long sleepMoveTime;
	private long sleepTime;
	
	private Image background;
	
	private boolean gameIsRunning = false;
	
	private int index = 0;	
	
	private int PADDING_X = 10;
	private int PADDING_Y = 50;
	
	private int LEFT_DIRECTION = -1;
	private int RIGHT_DIRECTION = 1;
	
	private int xPos1;
	private int xPos2;
	private int xPos3;
	
	private int lowerLimit1 = -5;
	private int upperLimit1 = 5;
	private int direction1 = 0;
	
	private int lowerLimit2 = -3;
	private int upperLimit2 = 5;
	private int direction2 = 0;
	
	private int lowerLimit3 = -4;
	private int upperLimit3 = 3;
	private int direction3 = 0;
	
	public BestPlayersCanvas(MainVictor demoJ, String[] labels, String[] scores, Image image)
	{
		mainVictor = demoJ;
		
		this.labels = labels;
		
		this.scores = scores;
		
		background = image;
		
		sleepTime = 60;
		sleepIdleTime = 0;
		sleepMoveTime = 60;
		
		index = 0;
		
		// x is here the point where label starts
		xPos1 = -1 * getWidth();
		xPos2 = -1 * getWidth();
		xPos3 = -1 * getWidth();
	}
	
	/**
	 * Moves row 1 one pixel per frame and reverses at the limits; from 5 going left it passes 4, 3
	 * and so on to -5, then turns right.
	 */
	private void rollLine1()
	{
		if(direction1 == RIGHT_DIRECTION)
			xPos1++;
		else
			xPos1--;
		
		if(xPos1 <= lowerLimit1)
			direction1 = RIGHT_DIRECTION;
		
		if(xPos1 >= upperLimit1)
			direction1 = LEFT_DIRECTION;
	}
	
	private void rollLine2()
	{
		if(direction2 == RIGHT_DIRECTION)
			xPos2++;
		else
			xPos2--;
		
		if(xPos2 <= lowerLimit2)
			direction2 = RIGHT_DIRECTION;
		
		if(xPos2 >= upperLimit2)
			direction2 = LEFT_DIRECTION;
	}
	
	private void advance()
	{
		//-- do this only once
		if(index == 0)
		{
			// sleepIdleTime is 0, so the slide-in stages run with no sleep between frames.
			sleepTime = sleepIdleTime;
			index++;
		}
		//-- move all lines from outside scene to visible
		else if(index == 1)
		{
			// wait line 1 to be visible
			if(xPos1 < -50)
			{
				xPos1++;
			}
			// line 1 is visible, but line 2 not, so move both
			else if(xPos1 <= upperLimit1)
			{
				// Row 2 moves only once row 1 reaches -50: on a screen 176 wide, row 1 takes 126
				// frames to get there and 56 more to reach 6, while row 2 goes from -176 to -120.
				xPos1++;
				xPos2++;
			}
			// line 1 reached its place, so fix it and go on with line 2
			else
			{
				// Row 1 overshoots to 6 before this branch runs; snapping it back to 5 and heading
				// left starts its wobble inside -5 to 5.
				xPos1 = upperLimit1;
				direction1 = LEFT_DIRECTION;
				index++;
				return;
			}
		}
		else if(index == 2)
		{
			// wait 2nd line to be completely visible
			if(xPos2 < -50)
			{
				xPos2++;
			}
			// line 2 is visible, but line 3 not, so move both..
			else if(xPos2 <= lowerLimit2)
			{
				xPos2++;
				xPos3++;
			}
			// ... until line 2 is in place, and jump to next render mode
			else
			{
				xPos2 = lowerLimit2;
				direction2 = RIGHT_DIRECTION;
				index++;
				return;
			}
		}
		else if(index == 3)
		{
			// this is to move 3rd line in position better looking in roll movement...
			if(xPos3 > upperLimit3)
			{
				// Row 3 is reset to 0 rather than left at 4, and only now does sleepTime rise to
				// 60 ms, slowing the animation for the wobble stage.
				xPos3 = 0;
				direction3 = LEFT_DIRECTION;
				index++;
				sleepTime = sleepMoveTime;
			}
			else
			{
				xPos3++;
			}
		}
		else if(index == 4)
		{
			rollLine1();
			rollLine2();
			
			if(direction3 == RIGHT_DIRECTION)
				xPos3++;
			else
				xPos3--;
			
			if(xPos3 <= lowerLimit3)
				direction3 = RIGHT_DIRECTION;
			
			if(xPos3 >= upperLimit3)
				direction3 = LEFT_DIRECTION;
		}
		else if(index == 5)
		{
			gameIsRunning = false;
			System.gc();
			// Runs on the run() thread; the loop stops after this pass because gameIsRunning is
			// now false.
			mainVictor.onScoresDone(this);
		}
	}
	
	
	public void paint(Graphics g)
	{
		// Any exception while drawing, such as arrays with fewer than three entries or arrays
		// cleared by release(), is printed and the rest of the frame is skipped.
		try{
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		g.drawImage(background, getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
		
		g.setColor(0x000000); // black

		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
		// draw scores..
		g.drawString("1. " + labels[0], xPos1 + PADDING_X, PADDING_Y + 18, Graphics.LEFT|Graphics.TOP);
		// Rows sit 27 pixels apart at y 68, 95 and 122; scores are right-aligned 10 pixels in from
		// the right edge, shifted with the label.
		g.drawString(scores[0], xPos1 + getWidth() - PADDING_X, PADDING_Y + 18, Graphics.RIGHT|Graphics.TOP);
		
		g.drawString("2. " + labels[1], xPos2 + PADDING_X, PADDING_Y + 45, Graphics.LEFT|Graphics.TOP);
		g.drawString(scores[1], xPos2 + getWidth() - PADDING_X, PADDING_Y + 45, Graphics.RIGHT|Graphics.TOP);
		
		g.drawString("3. " + labels[2], xPos3 + PADDING_X, PADDING_Y + 72, Graphics.LEFT|Graphics.TOP);
		g.drawString(scores[2], xPos3 + getWidth() - PADDING_X, PADDING_Y + 72, Graphics.RIGHT|Graphics.TOP);
		}catch (Exception e){
			System.out.println("paint() Exception: " + e);
		}
	}
	
	protected void keyPressed(int keyCode)
	{
		// Any of these key codes sets stage 5, so the next advance() finishes the screen even
		// mid-slide.
		if(keyCode==-5 || keyCode==-8 || keyCode==-50 || keyCode==-10 || keyCode == -11)
		{
			index = 5;
		}
	}
	
	public void run()
	{
		gameIsRunning = true;
		
		while (gameIsRunning)
		{
			repaint();
			serviceRepaints();

			try
			{
				Thread.yield();
				Thread.sleep(sleepTime);
			}
			catch(Exception e)
			{
				System.out.println("Best Players; run() Exception: " + e);
			}

			advance();
		}
	}
	
	public void release()
	{
		mainVictor = null;
		// labels and scores are the caller's own arrays, so clearing their entries also empties
		// them for the caller.
		labels[0] = null;
		labels[1] = null;
		labels[2] = null;
		labels = null;
		
		scores[0] = null;
		scores[1] = null;
		scores[2] = null;
		scores = null;
		
		background = null;
		System.gc();
	}
	
}
