/*
 * Loads the frames for four alien kinds once, in the constructor, and hands them out through one
 * getter per image. Each kind has two left-facing frames, two right-facing frames and two death
 * frames, read from its own folder under /res_pictures. Every getter returns the stored field
 * itself, so callers share these Image objects, and an instance must be built before any frame is
 * asked for.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class AlienSprites
{
	/**
	 * Kind 1 frames; the fields for kinds 2 to 4 follow the same six-part pattern, with paths
	 * differing only in the folder number.
	 */
	private Image alien1Left1;
	private Image alien1Right1;
	private Image alien1Left2;
	private Image alien1Right2;
	private Image alien1Death1;
	private Image alien1Death2;

	private Image alien2Left1;
	private Image alien2Right1;
	private Image alien2Left2;
	private Image alien2Right2;
	private Image alien2Death1;
	private Image alien2Death2;
	
	private Image alien3Left1;
	private Image alien3Right1;
	private Image alien3Left2;
	private Image alien3Right2;
	private Image alien3Death1;
	private Image alien3Death2;
	
	private Image alien4Left1;
	private Image alien4Right1;
	private Image alien4Left2;
	private Image alien4Right2;
	private Image alien4Death1;
	private Image alien4Death2;

	public AlienSprites()
	{
		// All 24 loads share one try block, so an IOException ends loading at the failing image:
		// that field and every field assigned after it stay null, and the matching getters then
		// return null. The exception is printed, not rethrown, so the constructor still completes.
		try
		{
			// Paths start with a slash, so createImage looks them up from the root of the
			// application's resources.
			alien1Left1 = Image.createImage("/res_pictures/Alien1/AlienLeft1.png");
			alien1Right1 = Image.createImage("/res_pictures/Alien1/AlienRight1.png");
			alien1Left2 = Image.createImage("/res_pictures/Alien1/AlienLeft2.png");
			alien1Right2 = Image.createImage("/res_pictures/Alien1/AlienRight2.png");
			alien1Death1 = Image.createImage("/res_pictures/Alien1/Death1.png");
			alien1Death2 = Image.createImage("/res_pictures/Alien1/Death2.png");
			
			alien2Left1 = Image.createImage("/res_pictures/Alien2/AlienLeft1.png");
			alien2Right1 = Image.createImage("/res_pictures/Alien2/AlienRight1.png");
			alien2Left2 = Image.createImage("/res_pictures/Alien2/AlienLeft2.png");
			alien2Right2 = Image.createImage("/res_pictures/Alien2/AlienRight2.png");
			alien2Death1 = Image.createImage("/res_pictures/Alien2/Death1.png");
			alien2Death2 = Image.createImage("/res_pictures/Alien2/Death2.png");
			
			alien3Left1 = Image.createImage("/res_pictures/Alien3/AlienLeft1.png");
			alien3Right1 = Image.createImage("/res_pictures/Alien3/AlienRight1.png");
			alien3Left2 = Image.createImage("/res_pictures/Alien3/AlienLeft2.png");
			alien3Right2 = Image.createImage("/res_pictures/Alien3/AlienRight2.png");
			alien3Death1 = Image.createImage("/res_pictures/Alien3/Death1.png");
			alien3Death2 = Image.createImage("/res_pictures/Alien3/Death2.png");
			
			// Kind 4 is loaded last, so a failure at any earlier image leaves all six of its
			// frames null.
			alien4Left1 = Image.createImage("/res_pictures/Alien4/AlienLeft1.png");
			alien4Right1 = Image.createImage("/res_pictures/Alien4/AlienRight1.png");
			alien4Left2 = Image.createImage("/res_pictures/Alien4/AlienLeft2.png");
			alien4Right2 = Image.createImage("/res_pictures/Alien4/AlienRight2.png");
			alien4Death1 = Image.createImage("/res_pictures/Alien4/Death1.png");
			alien4Death2 = Image.createImage("/res_pictures/Alien4/Death2.png");
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		
	}
	


	/**
	 * Each getter below returns the stored reference with no null check, so a frame that failed to
	 * load comes back as null.
	 */
	public Image alien1Left1()
	{
		return alien1Left1;
	}

	public Image alien1Right1()
	{
		return alien1Right1;
	}

	public Image alien1Left2()
	{
		return alien1Left2;
	}

	public Image alien1Right2()
	{
		return alien1Right2;
	}
	
	public Image alien1Death1()
	{
		return alien1Death1;
	}
	
	public Image alien1Death2()
	{
		return alien1Death2;
	}
	
	
	public Image alien2Left1()
	{
		return alien2Left1;
	}

	public Image alien2Right1()
	{
		return alien2Right1;
	}

	public Image alien2Left2()
	{
		return alien2Left2;
	}

	public Image alien2Right2()
	{
		return alien2Right2;
	}
	
	public Image alien2Death1()
	{
		return alien2Death1;
	}
	
	public Image alien2Death2()
	{
		return alien2Death2;
	}
	
	
	public Image alien3Left1()
	{
		return alien3Left1;
	}

	public Image alien3Right1()
	{
		return alien3Right1;
	}

	public Image alien3Left2()
	{
		return alien3Left2;
	}

	public Image alien3Right2()
	{
		return alien3Right2;
	}
	
	public Image alien3Death1()
	{
		return alien3Death1;
	}
	
	public Image alien3Death2()
	{
		return alien3Death2;
	}
	
	
	public Image alien4Left1()
	{
		return alien4Left1;
	}

	public Image alien4Right1()
	{
		return alien4Right1;
	}

	public Image alien4Left2()
	{
		return alien4Left2;
	}

	public Image alien4Right2()
	{
		return alien4Right2;
	}
	
	public Image alien4Death1()
	{
		return alien4Death1;
	}
	
	public Image alien4Death2()
	{
		return alien4Death2;
	}
}
