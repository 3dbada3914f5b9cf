/**
 * Gathers one frame's positions through update(). checkHit() then returns 0 for no hit, 1 for
 * contact with the player, 2 when the player kills an enemy, 3 for an extra life, 9 for a bomb
 * kill and 10 for a meteorite kill; getHitIndex() names the enemy.
 */
public class HitDetector
{
	// player data
	private int playerX;
	private int playerY;
	private int playerWidth;
	private int playerHeight;
	private int playerIsAttacking;
	private int playerFacing;
	private int playerStance;

	// loop counter over the enemy slots
	private int slotIndex;

	private int[][] enemy_array;
	private int[] enemyWidth;
	private int[] enemyYPos;
	private int[] enemyHeight;
	
	private int extensionX;
	private int extensionDirection;
	private boolean extensionExists = false;
	
	private int extensionX2;
	private boolean extensionExists2 = false;
	
	// other enemy
	private int enemyX;
	private int enemyY;
	private boolean enemyExists = false;
	private int enemyWidth1;
	private int enemyHeight1;
	
	// bonus
	private int bonusType;
	private int bonusX;
	private int bonusWidth;
	private int bonusY;
	private int bonusHeight;
	private boolean bonusExists = false;
	
	private int meteorite_X;
	private int meteorite_Y;
	private int meteorite_Height;
	private boolean meteorite_exists = false;
	
	// this is to remember what enemy died when hit detected
	private int hitIndex;

	public HitDetector()
	{
		enemy_array = new int[5][2];
		enemyWidth = new int[5];
		enemyYPos = new int[5];
		enemyHeight = new int[5];

		// Stays -1 until the first kill and is never cleared by reset(), so read it only right
		// after a 2, 9 or 10.
		hitIndex = -1;
	}

	/**
	 * Only the flags are cleared. Old coordinates stay but are ignored while their flags are
	 * false.
	 */
	public void reset()
	{
		for(slotIndex = 0; slotIndex < 5; slotIndex++)
		{
			enemy_array[slotIndex][1] = 0;
		}
		extensionExists = false;
		extensionExists2 = false;
		playerIsAttacking = 0;
		
		enemyExists = false;
		meteorite_exists = false;
		bonusExists = false;
	}
	
	/**
	 * Unlike reset(), this keeps the meteorite and the second extension alive.
	 */
	public void resetSlots()
	{
		for(slotIndex = 0; slotIndex < 5; slotIndex++)
		{
			enemy_array[slotIndex][1] = 0;
		}
		extensionExists = false;
		playerIsAttacking = 0;
		
		enemyExists = false;
		bonusExists = false;
	}

	/**
	 * Slots 0 to 4 are stored only when type is 1. Any other type drops them, and a type-1 slot
	 * below -6 or above 4 throws ArrayIndexOutOfBoundsException. For negative slots, type carries
	 * the facing, extension direction or bonus type.
	 */
	public void update(int slot, int type, int x, int y, int y1, int x1, int attacking, int stance)
	{
		// enemy slot
		if(type == 1 && slot != -1 && slot != -2 && slot != -3 && slot != -4 && slot != -5 && slot != -6) 
		{
			enemy_array[slot][0] = x;
			enemy_array[slot][1] = 1;
			enemyYPos[slot] = y;
			enemyHeight[slot] = y1;
			enemyWidth[slot] = x1;
		}

		if(slot == -1) // player data
		{
			playerX = x;
			playerY = y;
			playerWidth = x1;
			playerHeight = y1;
			playerIsAttacking = attacking;
			
			playerFacing = type;
			playerStance = stance;
		}	
		else if(slot == -2) // extension data
		{
			extensionX = x;
			extensionDirection = type;
			extensionExists = true;
		}
		else if(slot == -3) // enemy data
		{
			enemyX = x;
			enemyY = y;
			enemyExists = true;
			enemyWidth1 = x1;
			enemyHeight1 = y1;
		}
		else if(slot == -4) // bonus data
		{
			bonusType = type;
			bonusX = x;
			bonusWidth = x1;
			bonusY = y;
			bonusHeight = y1;
			bonusExists = true;
		}
		else if(slot == -5) // meteorite data
		{
			meteorite_X = x;
			meteorite_Y =  y;
			meteorite_Height = y1;
			meteorite_exists = true;
		}
		else if(slot == -6) // end of extension data
		{
			extensionX2 = x;
			extensionExists2 = true;
		}
	}

	/**
	 * The first match returns, so the order sets priority: second extension, then slots in index
	 * order, bonus, meteorite on player, and other enemy.
	 */
	public int checkHit()
	{
		// simple check to check hit on second extension
		if((extensionExists2) && (playerHeight > 32))
		{
			// Scans 15 pixels past the tip in its direction with strict bounds. A tip at 100
			// facing right against a player at 120, width 20, hits from offset 11.
			for(int offset = 0; offset < 15; offset++)
			{
				if(extensionDirection == 1)
				{
					if(((extensionX2 + offset) > (playerX - (playerWidth/2))) && ((extensionX2 + offset) < (playerX + (playerWidth/2))))
					{
						return 1;
					}
				}
				else
				{
					if(((extensionX2 - offset) > (playerX - (playerWidth/2))) && ((extensionX2 - offset) < (playerX + (playerWidth/2))))
					{
						return 1;
					}
				}
			}
		}
		
		//
		// main loop to check for any slots
		//
		for(slotIndex = 0; slotIndex < 5; slotIndex++)
		{
			if(enemy_array[slotIndex][1] == 1)
			{
				if(playerIsAttacking == 1)
				{
					// check from direct hit to enemy location
					if(playerFacing == 1) // facing right..
					{
						if(playerY - playerHeight + 5 >= enemyYPos[slotIndex] - enemyHeight[slotIndex])
						{
							// An enemy in front within reach dies with 2, but one overlapping
							// behind the player gives 1.
							if(enemy_array[slotIndex][0] >= playerX && enemy_array[slotIndex][0] - (playerX) <= (playerWidth/2 + enemyWidth[slotIndex]/2))
							{
								hitIndex = slotIndex;
								return 2;
							}
							else if(Math.abs(enemy_array[slotIndex][0] - (playerX)) <= (playerWidth/2 + enemyWidth[slotIndex]/2))
							{
								return 1;
							}
						}
					}
					else // facing left
					{
						if(playerY - playerHeight + 5 >= enemyYPos[slotIndex] - enemyHeight[slotIndex])
						{
							if(enemy_array[slotIndex][0] <= playerX && -enemy_array[slotIndex][0] + (playerX) <= (playerWidth/2 + enemyWidth[slotIndex]/2))
							{
								hitIndex = slotIndex;
								return 2;
							}
							else if(Math.abs(enemy_array[slotIndex][0] - (playerX)) <= (playerWidth/2 + enemyWidth[slotIndex]/2))
							{
								return 1;
							}
						}
					}
				}
				
				// enemy touches the player
				if(playerX >= enemy_array[slotIndex][0] && (playerX - playerWidth/2 + 5 < enemy_array[slotIndex][0] + enemyWidth[slotIndex]/2))
				{
					return 1;
				}
				else if(playerX < enemy_array[slotIndex][0] && (playerX + playerWidth/2 - 5 > enemy_array[slotIndex][0] - enemyWidth[slotIndex]/2))
				{
					return 1;				
				}
				
				// And now check hit with extension..
				if(extensionExists)
				{
					for(int offset = 0; offset < 15; offset++)
					{
						if(extensionDirection == 1)
						{
							if(((extensionX + offset) > (enemy_array[slotIndex][0] - (enemyWidth[slotIndex]/2))) && ((extensionX + offset) < (enemy_array[slotIndex][0] + (enemyWidth[slotIndex]/2))))
							{
								hitIndex = slotIndex;
								return 2;
							}
						}
						else
						{
							if(((extensionX - offset) > (enemy_array[slotIndex][0] - (enemyWidth[slotIndex]/2))) && ((extensionX - offset) < (enemy_array[slotIndex][0] + (enemyWidth[slotIndex]/2))))
							{
								hitIndex = slotIndex;
								return 2;
							}
						}
					}
				}
				
				// meteorite hits an enemy
				if(meteorite_exists && (Math.abs(enemy_array[slotIndex][0] - meteorite_X) <= 10) && ((Math.abs((enemyYPos[slotIndex] - enemyHeight[slotIndex]/2) - (meteorite_Y - (meteorite_Height/2)))) < 17))
				{
					hitIndex = slotIndex;
					return 10;
				}
				
				// a bomb bonus kills an enemy
				if(bonusExists && bonusType == 2 && (Math.abs(enemy_array[slotIndex][0] - bonusX) < 8))
				{
					hitIndex = slotIndex;
					return 9;
				}
			}
		}

		//
		// The player has no slot, so just check directly
		//
		if(bonusExists)
		{
			if(bonusType == 2)
			{	// Bomb
				if((Math.abs(playerX - bonusX) < 12) && ((Math.abs((playerY - playerHeight/2) - (bonusY))) <= 15))
				{
					return 1;
				}
			}
			else
			{	// Extra life
				if(playerX >= bonusX && (playerX - playerWidth/2 + 5 < bonusX + bonusWidth/2) && (playerY > bonusY - bonusHeight))
				{
					return 3;
				}
				else if(playerX < bonusX && (playerX + playerWidth/2 - 5 > bonusX - bonusWidth/2) && (playerY > bonusY - bonusHeight))
				{
					return 3;				
				}
			}
		}

		//
		// Make slight simple collision detection for player here..
		//
		// Hit by meteorite
		if(meteorite_exists && (Math.abs(playerX - meteorite_X) <= 10) && ((Math.abs((playerY - playerHeight/2) - (meteorite_Y - (meteorite_Height/2)))) < 17))
		{
			return 1;
		}
		if(enemyExists)
		{
			// meteorite hits the other enemy
			if(meteorite_exists && (Math.abs(enemyX - meteorite_X) <= 10) && ((Math.abs((enemyY - enemyHeight1/2) - (meteorite_Y - (meteorite_Height/2)))) < 17))
			{
				// -3 marks the other enemy rather than a slot.
				hitIndex = -3;
				return 10;
			}
			
			if(playerIsAttacking == 1)
			{
				// check from direct hit to enemy location
				if(playerFacing == 1) // facing right..
				{
					if(playerY - playerHeight + 5 <= enemyY)
					{
						if(enemyX >= playerX && enemyX - (playerX) <= (playerWidth/2 + enemyWidth1/2))
						{
							hitIndex = -3;
							return 2;
						}
						else if(Math.abs(enemyX - (playerX)) <= (playerWidth/2 + enemyWidth1/2))
						{
							return 1;
						}
					}
				}
				else // facing left
				{
					if(playerY - playerHeight + 5 <= enemyY)
					{
						if(enemyX <= playerX && -enemyX + (playerX) <= (playerWidth/2 + enemyWidth1/2))
						{
							hitIndex = -3;
							return 2;
						}
						else if(Math.abs(enemyX - (playerX)) <= (playerWidth/2 + enemyWidth1/2))
						{
							return 1;
						}
					}
				}
			}
				else
				{
					// not even attacking with sword. hit happens without it.
					if(playerStance == 0) // standing
					{
						// A standing player gets 8 pixels of extra tolerance that a sitting one
						// does not.
						if((Math.abs(playerX - enemyX) <= (playerWidth/2 + enemyWidth1/2 - 8)) && playerY-playerHeight <= enemyY) // safety margins
						{
							return 1;
						}
					}
					else // sitting
					{
						if((Math.abs(playerX - enemyX) <= (playerWidth/2 + enemyWidth1/2)) && playerY-playerHeight <= enemyY)
						{
							return 1;
						}					
					}
				}
		}
		
		return 0;
	}

	public int getHitIndex()
	{
		return hitIndex;
	}
}
