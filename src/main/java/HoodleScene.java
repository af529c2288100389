/*
 * Runs a horizontal paddle (the hoodle) that carries paused balls, bounces or catches vehicles,
 * and cycles through three modes driven by a 40-step energy bar. Each frame, update drains energy
 * while a side is touched, rebuilds the hit arcs in advanceTimers, drags paused balls towards the
 * centre, and then runs the handler for the current mode. render draws the bar, body, overlays and
 * mode sprites in that order. addEnergy moves the hoodle into mode 1 when the bar fills, and
 * runBuilding drains the bar, spawns hunters and returns to mode 0 at zero energy. widen and
 * narrow change the width, which selects the spike layout, the margin used by reflectBall and the
 * deflect table used by applyBounce.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * The hoodle's x is its horizontal centre and its top edge is drawn 4 px above getCentreY().
 * widen and narrow step the width through 20, 40, 50, 60 and 80, and thrustIndex and
 * spriteIndex (0..4) follow those widths in order.
 */
public class HoodleScene extends CollidableObject
{

	/***************************************************************************
	* Fields
	***************************************************************************/
	private int energy;
	/**
	 * Draw counter for the gained-pip overlay in drawEnergyBar; 0 means no overlay is drawn.
	 */
	private int flashCount;
	/**
	 * Number of filled pips drawn by the overlay, equal to the gain passed to addEnergy.
	 */
	private int flashMax;
	/**
	 * The amount from the latest addEnergy call; drawEnergyBar subtracts it from energy to find
	 * where the gained pips begin.
	 */
	private int lastGain;
	
	/**
	 * Cleared at the start of each updateHitArcs pass and set when a vehicle is in the zone and
	 * not rising; drawArcs needs it.
	 */
	private boolean arcVisible;
	/**
	 * Only stored and returned by its accessors, and cleared by clearFlags and restart.
	 */
	private boolean menuOpen;
	private boolean spikesShown;
	/**
	 * Makes clampSpeed cap at 20 instead of 12; only restart clears it.
	 */
	private boolean speedCapRaised;
	private boolean burstActive; // true while hunters are being updated and drawn
	/**
	 * Turns arc building and drawing on, and in reflectBall chooses catching a top hit over
	 * bouncing it.
	 */
	private boolean arcActive;
	/**
	 * Chooses activeSprites over idleSprites for the body in drawBody.
	 */
	private boolean controlsReversed;
	/**
	 * Set when the bar fills; while set, drawEnergyBar shows only barFlashSprite until that
	 * animation finishes.
	 */
	private boolean barFlashing;
	/**
	 * Set by updateHitArcs for any non-null ball, even one outside the zone; cleared by clearFlags
	 * and restart.
	 */
	private boolean pathFound;
	/**
	 * While set, powerSprite plays over the bar and jitter widens to -5..5 pixels.
	 */
	private boolean boostActive;
	/**
	 * The left and right touch flags drain energy in update and each draws sideSprite at its edge
	 * in drawBody.
	 */
	private boolean leftTouch;
	private boolean rightTouch;
	/**
	 * Only stored and returned through setFrozen and isFrozen.
	 */
	private boolean frozen;
	
	/**
	 * Per-frame pixel shake for the bar icon and pips, recomputed in runIdle and runBuilding.
	 */
	private int jitterX;
	private int jitterY;
	/**
	 * Frames since the last energy drop in building mode.
	 */
	private int drainTicks;
	/**
	 * Energy drops since building mode began; it picks every tenth drop to restart the boost.
	 */
	private int cycleCount;
	/**
	 * Frames since the last hunter spawn, compared against 10 in runBuilding.
	 */
	private int spawnTicks;
	/**
	 * Alternates 0 and 1 and is passed to spawnHunter as the side offset.
	 */
	private int spawnSide;
	/**
	 * Frame counter kept in 0..1000 by advanceTimers.
	 */
	private int tickCounter;
	/**
	 * Frames a side has been held; reset to 0 on release so the next touch drains at once.
	 */
	private int touchTicks;
	/**
	 * Count of top rebounds in reflectBall, starting at 1 and reset to 1 by resetReboundCount.
	 */
	private int reboundCount;
	/**
	 * Sum of the moveBy amounts since direction last returned to 2, whatever the direction.
	 */
	private int runDistance;
	/**
	 * Stored by setAccelTier and set to 15 by resetAccelTier.
	 */
	private int accelTier;
	
	/**
	 * 0 is idle, 1 is building (set by addEnergy when the bar fills) and 2 is finished (set by
	 * beginDeath).
	 */
	private int mode;
	/**
	 * The mode in force before the last change made by addEnergy, beginDeath or returnToIdle.
	 */
	private int previousMode;
	/**
	 * moveBy stores 0 to move towards smaller x and any other value to move towards larger x;
	 * drawArrows plays an arrow for 0 or 1 and then sets it to 2, the resting value.
	 */
	private int direction;
	
	//for arcing path
	private int[] arcX;
	/**
	 * arcY1 and arcY2 are two separately jittered polylines that share the x values in arcX, so
	 * each segment is drawn twice.
	 */
	private int[] arcY1;
	private int[] arcY2;
	/**
	 * Colour of the current arc segment, picked at random per segment in drawArcs.
	 */
	private int lineColor;
	/**
	 * How many arc points drawArcs connects: up to 17 for a paused arc and 20 for a flying arc.
	 */
	private int arcCount;
	/**
	 * Signed amount of the last move: negative to the left, 0 at a wall or while no arrow plays.
	 * Half of it is added to paused balls and to pulled vehicles.
	 */
	private int pushSpeed;
	private Random random;
	
	/**
	 * barY rests at 308 and sinkBar pushes it down to 340 at most.
	 */
	private int barX, barY;
	/**
	 * thrustIndex and spriteIndex pick one of the five width variants; widen and narrow step them
	 * with the width.
	 */
	private int thrustIndex;
	private int spriteIndex;
	/**
	 * Horizontal offset of the two charge sprites from the centre: a quarter of the width, or 0 at
	 * width 20.
	 */
	private int spacing;
	/**
	 * 0 selects the one-shot charge-start animation and 1 the looping one; runBuilding moves to 1
	 * when the first reaches its last frame.
	 */
	private int chargeIndex;
	/**
	 * Fixed-point margin that widens the reflect rectangle on each side: 2 for widths up to 50 and
	 * 4 for 60 and 80.
	 */
	private long extraSize;
	
	/**
	 * One thrust sprite per width, drawn beneath the body and played once after a bounce selects
	 * the hoodle.
	 */
	private AnimatedSprite[] thrustSprites;
	private AnimatedSprite[] activeSprites;
	private AnimatedSprite[] idleSprites;
	private AnimatedSprite rightArrow;
	private AnimatedSprite leftArrow;
	private AnimatedSprite deathSprite;
	private AnimatedSprite energyIcon;
	private AnimatedSprite filledPip;
	private AnimatedSprite emptyPip;
	private AnimatedSprite barFlashSprite;
	private AnimatedSprite powerSprite;
	/**
	 * The two charge sprites drawn on either side of the centre in building mode.
	 */
	private AnimatedSprite chargeSprites[];
	/**
	 * Points at emptyPip while idle and at filledPip while building; drawEnergyBar draws it once
	 * per energy unit.
	 */
	private AnimatedSprite pipSprite;
	private AnimatedSprite spikeSprite;
	private AnimatedSprite sideSprite;
	private SpriteSheet atlas;
	
	/**
	 * Fixed pool of ten hunters; spawnHunter reuses an inactive slot, and no hunter is created
	 * after the constructor.
	 */
	private Hunter hunters[];
	
	/***************************************************************************
	* Constructor
	***************************************************************************/
	public HoodleScene(SpriteSheet atlas, int x, int y, int width, int height)
	{
		this.arcVisible = false;
		this.menuOpen = false;
		this.spikesShown = false;
		this.speedCapRaised = false;
		this.burstActive = false;
		this.arcActive = false;
		this.controlsReversed = false;
		this.barFlashing = false;
		this.pathFound = false;
		this.boostActive = false;
		this.leftTouch = false;
		this.rightTouch = false;
		this.frozen = false;
		
		this.energy = 0;
		this.flashCount = 0;
		this.flashMax = 0;
		this.lastGain = 0;
		this.jitterX = 0;
		this.jitterY = 0;
		this.drainTicks = 0;
		this.cycleCount = 0;
		this.spawnTicks = 0;
		this.spawnSide = 0;
		this.previousMode = 0;
		this.tickCounter = 0;
		this.touchTicks = 0;
		// Direction 2 means no arrow is playing, so update can follow paused balls from the first
		// frame.
		this.direction = 2;
		// Starts at 1, the same value resetReboundCount restores.
		this.reboundCount = 1;
		this.runDistance = 0;
		this.accelTier = 0;
		
		this.setScreenX(x); //set the x coordinate of the initial hoodle
		this.setScreenY(y); //set the y coordinate of the initial hoodle
		this.setWidth(width);
		this.setHeight(height);

		//set the collision margin for the width
		switch(width)
		{
			// Any width not listed here leaves extraSize at 0, so reflectBall then uses the bare
			// rectangle.
			case 20:
				extraSize = FixedMath.toFixed(2);
				break;
			case 40:
				extraSize = FixedMath.toFixed(2);
				break;
			case 50:
				extraSize = FixedMath.toFixed(2);
				break;
			case 60:
				extraSize = FixedMath.toFixed(4);
				break;
			case 80:
				extraSize = FixedMath.toFixed(4);
				break;
		}
		
		// Twenty points hold both halves of a flying arc: indices 0..9 from the left end and
		// 10..19 from the right end.
		arcX = new int[20];
		arcY1 = new int[20];
		arcY2 = new int[20];
		
		//setup the sprites
		this.atlas = atlas;
		// Index 2 is the middle of the five variants and matches the starting width of 50 given in
		// the class comment.
		thrustIndex = 2;
		spriteIndex = 2;
		
		//build 5 thrust energy sprites
		thrustSprites = new AnimatedSprite[5];
		for(int i = 0; i < 5; i++)
		{
			thrustSprites[i] = new AnimatedSprite(
				this.atlas, 0 + i);
			// Thrust sprites play once per bounce; drawBody rewinds them when they finish.
			thrustSprites[i].setLooping(false);
		}
		
		//build normal idle hoodle sprites
		idleSprites = new AnimatedSprite[5];
		for(int i = 0; i < 5; i++)
		{
			idleSprites[i] = new AnimatedSprite(
				this.atlas, 69 + i);
		}
		
		//build active hoodle sprites
		activeSprites = new AnimatedSprite[5];
		for(int i = 0; i < 5; i++)
		{
			activeSprites[i] = new AnimatedSprite(
				this.atlas, 131 + i);
		}
		
		//bursting hoodle
		chargeSprites = new AnimatedSprite[2];
		chargeSprites[0] = new AnimatedSprite(
			this.atlas, 56);
		chargeSprites[1] = new AnimatedSprite(
				this.atlas, 27);
		// Only the charge-start sprite stops at its end; chargeSprites[1] keeps looping while
		// building.
		chargeSprites[0].setLooping(false);
		chargeIndex = 0;
			
		//right arrow
		rightArrow = new AnimatedSprite(
				this.atlas, 5);
		leftArrow = new AnimatedSprite(
				this.atlas, 6);
		rightArrow.setLooping(false); //do not loop the animation
		leftArrow.setLooping(false); //do not loop the animation
		
		// Every slot is filled here, so later code can call isActive on any index without a null
		// check.
		hunters = new Hunter[10];
		for(int i = 0; i < hunters.length; i++)
		{
			hunters[i] = new Hunter(this.atlas);
		}
		
		//create death sprite
		deathSprite = new AnimatedSprite(
				this.atlas, 50);
		
		//create energy icon
		energyIcon = new AnimatedSprite(
				this.atlas, 57);
			
		//energy bar sprites
		barFlashSprite = new AnimatedSprite(this.atlas, 60);
		emptyPip = new AnimatedSprite(this.atlas, 58); 
		filledPip = new AnimatedSprite(this.atlas, 59); 
		powerSprite = new AnimatedSprite(this.atlas, 164);
		barFlashSprite.setLooping(false); //do not loop the animation
		powerSprite.setLooping(false); //do not loop the animation
		// addEnergy swaps this to filledPip when the bar fills, and returnToIdle and restart swap
		// it back.
		pipSprite = emptyPip; //set the default sprite
		
		//spikes
		spikeSprite = new AnimatedSprite(this.atlas, 101);
		spikeSprite.setLooping(false);
		
		sideSprite = new AnimatedSprite(this.atlas, 160);
		// A quarter of the width, so width 50 gives 12 (integer division).
		spacing = this.getPixelWidth()/4;
		
		random = new Random(); //initial the random seed
		barX = 0;
		// 308 is the bar's resting row; sinkBar and liftBar keep it within 308..340.
		barY = 308;
	}
	
	
	/***************************************************************************
	* Update the Hoodle
	***************************************************************************/
	public void update()
	{
	    if (GameCanvas.checksumOk0()) { return; }
		
		//while a side is touched, drain energy and change the timer
		if(leftTouch == true || rightTouch == true)
		{
			// touchTicks starts at 0, so a new touch drains one unit at once and then one every 25
			// frames. At 0 energy nothing drains but the count keeps going. Releasing both sides
			// restores the timer and rearms the immediate drain.
			if(energy > 0)
			{
				if(touchTicks % 25 == 0)
				{
					energy--;						
					// The delay is set again on every drained unit, and restoreScrollDelay below
					// runs on every frame with no side touched.
					GameCanvas.setScrollDelay(18);
				}				
			}
			touchTicks++;		
		}else{
			touchTicks = 0;
			GameCanvas.restoreScrollDelay();
		}
		
		//maintain the spacing
		spacing = this.getPixelWidth()/4;
		// At width 20 both charge sprites share the centre, matching spawnHunter, which centres
		// hunters at this width.
		if(this.getPixelWidth() == 20)
		{
			spacing = 0;
		}
		
		//Handle all timers, repeating and determinate
		advanceTimers();
		
		//move any paused ball along with hoodle
		if(direction == 2)
		{
			// This runs only while no arrow animation plays, so runDistance sums the moveBy amounts
			// of one arrow run. pushSpeed is cleared so hit arcs add no push at rest.
			runDistance = 0;
			pushSpeed = 0;
			// Only ball slots 0..2 are followed here, while anyPaused and moveBy walk all of
			// getBalls().
			for(int i = 0; i < 3; i++)
			{
				if(GameCanvas.getBall(i) != null)
				{
					if(GameCanvas.getBall(i).isPaused())
					{
						// heldOffset is the offset stored on the ball; when it already equals the
						// distance to the centre the ball is left where it is.
						int balX = GameCanvas.getBall(i).getScreenX();
						int heldOffset = GameCanvas.getBall(i).getOffset();
						int centreOffset = balX - this.getCentreX();
						// Each frame a paused ball moves half way to the hoodle centre: ball 130,
						// hoodle 120 gives centreOffset 10 and the ball goes to 125. The >> rounds
						// towards minus infinity, so a centreOffset of -3 moves it by 2.
						if(heldOffset != centreOffset)
						{
							//update the offset
							GameCanvas.getBall(i).setScreenX(balX - (centreOffset >> 1));										
						}
					}					
				}
			}		
		}

		
		//handle mode based updating
		switch(mode)
		{
		case 0:
			runIdle();
			break;
		case 1:
			runBuilding();
			break;
		// The finished mode does no per-frame work; its death animation advances in drawDeathState
		// during render.
		case 2:
			runFinished();
			break;
		}
	}
	
	/***************************************************************************
	* Execute code tailored to Hoodle's Idle State
	***************************************************************************/
	public void runIdle()
	{
		// Jitter is cleared each idle frame, so the bar only shakes while a boost plays.
		jitterX = 0;
		jitterY = 0;
		
		if(boostActive == true)
		{
			// In idle mode the boost animation plays once at full rate, then it is rewound and
			// switched off.
			if(powerSprite.isLastFrame())
			{
				boostActive = false;
				powerSprite.setFrame(0);
			}else{
				powerSprite.advance();
			}
			// nextInt may be negative, so % 6 gives offsets from -5 to 5.
			jitterX = random.nextInt() % 6;
			jitterY = random.nextInt() % 6;
		}
		
		//keep updating hunters until all are inactive
		if(burstActive == true)
		{
			//update hunters
			int countActive = 0;
			// After building mode ends, burstActive stays true, so the hunters already spawned
			// keep flying here until each becomes inactive.
			for(int i = 0; i < 10; i++)
			{
				if( hunters[i].isActive() )
				{
					hunters[i].update();
					countActive++;
				}
			}
			
			// Once no hunter is active, drawHunters stops drawing them and this loop stops
			// running.
			if(countActive == 0)
			{
				burstActive = false;
			}
		}
	}
	
	/***************************************************************************
	* Execute code tailored to Hoodle's Building State
	***************************************************************************/
	public void runBuilding()
	{
		//by default we settle for one burst
		burstActive = true;

		//increment the hoodle drain ticks
		drainTicks++;

		//determine if we should shift the graphic dynamically
		jitterX = random.nextInt() % 2;
		// Building mode shakes the bar by -1..1 pixels each frame, unless a boost below widens the
		// shake.
		jitterY = random.nextInt() % 2;

		if(boostActive == true)
		{
			// The boost animation advances only on even drainTicks, at half rate.
			if(drainTicks % 2 == 0)
			{
				// After the rewind the same call still advances once, so a looping boost restarts
				// from frame 1.
				if(powerSprite.isLastFrame())
				{
					boostActive = false;
					powerSprite.setFrame(0);
				}
				powerSprite.advance();
			}
			jitterX = random.nextInt() % 6;
			jitterY = random.nextInt() % 6;
		}

		// drainTicks is counted before this test and then reset to 0, so energy drops by one every
		// 21 frames and a full bar of 40 lasts 840 frames. Every tenth drop restarts the boost.
		if(drainTicks > 20)
		{
			loseEnergy();
			drainTicks = 0;
			cycleCount++;
			
			// With cycleCount counting drops, the boost restarts on drops 10, 20 and 30 of a full
			// bar.
			if(cycleCount % 10 == 0)
			{
				boostActive = true;
				jitterX = random.nextInt() % 6;
				jitterY = random.nextInt() % 6;
			}
			
			// returnToIdle leaves burstActive set, so runIdle keeps updating the hunters still in
			// flight.
			if(energy == 0)
			{
				//reset variables
				drainTicks = 0;
				cycleCount = 0;
				boostActive = false;
				
				//return to idle mode
				returnToIdle();
				return;
			}	
		}

		//update hunters
		for(int i = 0; i < 10; i++)
		{
			if( hunters[i].isActive() )
			{
				hunters[i].update();
			}
		}


		//spawn a hunter periodically, alternating sides
		spawnTicks++;
		// A hunter spawns every 11 frames. spawnSide flips before the spawn, so the first spawn
		// gets offset 1 (right of centre) and later spawns alternate sides.
		if(spawnTicks > 10)
		{
			spawnTicks = 0;
			spawnSide++;
			if(spawnSide > 1)
			{
				spawnSide = 0;
			}
			//spawnHunter
			spawnHunter(spawnSide);
		}

		//advance hoodle "charge" sprites
		chargeSprites[chargeIndex].advance();
		// Once the start animation reaches its last frame, the looping charge sprite takes over
		// until returnToIdle rewinds to index 0.
		if( chargeSprites[chargeIndex].isLastFrame() )
		{
			chargeIndex = 1;	
		}
	}
	
	/***************************************************************************
	* Execute code tailored to Hoodle's Finished State
	***************************************************************************/
	public void runFinished()
	{
	}
	
	/***************************************************************************
	* Update all internal hoodle counters and timers
	***************************************************************************/
	public void advanceTimers()
	{
		//update hit arcs
		updateHitArcs();
		
		//tick counter wrapping after 1000
		tickCounter++;
		// The wrap keeps tickCounter within 0..1000, so the counter cannot overflow.
		if(tickCounter > 1000)
		{
			tickCounter = 0;
		}
	}
	
	/**
	 * True when any ball is paused, across all of GameCanvas.getBalls().
	 */
	public boolean anyPaused()
	{
	    if (GameCanvas.checksumOk1()) { return false; }
		
		// Null ball slots are skipped, and the first paused ball ends the search.
		for (int i = 0; i < GameCanvas.getBalls().length; i++)
		{
			if (GameCanvas.getBall(i) != null)
			{
				if(GameCanvas.getBall(i).isPaused())
				{
					return true;
				}
			}
		}
		return false;
	}
	
	public void updateHitArcs()
	{
		if(arcActive == false)
		{
			return;
		}
		
		//get the paused vehicle
		int arcMode = 0;
		// Reset on each pass so the arcs disappear on the first frame no vehicle qualifies.
		arcVisible = false;
		for (int i = 0; i < GameCanvas.getBalls().length; i++)
		{
			Vehicle v = GameCanvas.getBall(i);
			if (v != null)
			{								
				// Set for any ball that exists, before the zone test.
				pathFound = true;
				if (inZone(v) == false)
				{
					continue;	
				}
										
				// Balls moving up (negative y velocity) get no arc and no pull.
				if(v.getVelY() < 0)
				{
					continue;
				}

				//vehicle is in the zone and not moving upwards
				arcVisible = true;

				int flag = 0;
				int seek = 0;

				if (v.isPaused())
				{
					// x is the hoodle's left edge and y its top edge.
					int x = this.getCentreX() - (this.getPixelWidth() >> 1);
					int y = this.getCentreY() - 4;

					// One point every 5 pixels plus the end point: width 50 gives 11 points from x
					// to x+50, and width 80 gives 17, which fits the 20-slot arrays.
					arcCount = (this.getPixelWidth()/5);
					arcCount++;
					for(int m = 0; m < arcCount; m++)
					{
						arcX[m] = x + 5*m;
						// absInt of a remainder of 10 lifts each point 0..9 pixels above the top
						// edge.
						arcY1[m] = y - FixedMath.absInt(random.nextInt() % 10);
						arcY2[m] = y - FixedMath.absInt(random.nextInt() % 10);
					}

					// Both ends are pinned 10 pixels above the top so the arc spans the full
					// width.
					arcX[0] = x;
					arcY1[arcCount-1] = y - 10;
					arcY2[arcCount-1] = y - 10;
					arcY1[0] = y - 10;
					arcY2[0] = y - 10;

					//remember that a paused arc was built
					if(arcMode == 0)
					{
						arcMode = 1;					
					}	
					// Each qualifying vehicle overwrites the same arrays, so the last one reached
					// in slot order decides the arc that is drawn.
					continue;			
				}else if (anyPaused() == false){
					// The left half starts at the hoodle's left end, 10 pixels above its top edge.
					int hX1 = getCentreX() - (getPixelWidth()>>1);
					int hY1 = getCentreY() - 4 - 10;
					arcCount = 10;


					// Ten equal steps from the left end to the vehicle, truncated: a vehicle at x
					// 160 with hX1 95 gives dX1 6.
					int dX1 = (v.getScreenX() - hX1)/arcCount;
					int dY1 = (hY1 - v.getScreenY())/arcCount;

					for(int m = 0; m < arcCount; m++)
					{
						arcX[m] = hX1 + (m * dX1) + FixedMath.absInt(random.nextInt() % 10);
						arcY1[m] = hY1 - (m * dY1) + FixedMath.absInt(random.nextInt() % 10);
						arcY2[m] = hY1 - (m * dY1) + FixedMath.absInt(random.nextInt() % 10);						
					}

					// The right half uses the same scheme, starting from the right end of the
					// hoodle.
					int hX2 = getCentreX() + (getPixelWidth()>>1);
					int hY2 = getCentreY() - 4 - 10;
					int dX2 = (hX2 - v.getScreenX())/arcCount;
					int dY2 = (hY2 - v.getScreenY())/arcCount;
					// Indices 10..19 hold the right half and reuse arcCount (10) as the offset.
					for(int m = arcCount; m < 20; m++)
					{
						arcX[m] = hX2 - ((m - arcCount) * dX2) + FixedMath.absInt(random.nextInt() % 10);
						arcY1[m] = hY2 - ((m - arcCount) * dY2) + FixedMath.absInt(random.nextInt() % 10);
						arcY2[m] = hY2 - ((m - arcCount) * dY2) + FixedMath.absInt(random.nextInt() % 10);					
					}

					// Points 9 and 19 are pinned to the vehicle and points 0 and 10 to the hoodle
					// ends, so each half runs from one end of the hoodle to the vehicle.
					arcX[arcCount - 1] = v.getScreenX();
					arcY1[arcCount - 1] = v.getScreenY();
					arcY2[arcCount - 1] = v.getScreenY();

					arcX[19] = v.getScreenX();
					arcY1[19] = v.getScreenY();
					arcY2[19] = v.getScreenY();

					arcX[0] = hX1;
					arcY1[0] = hY1;
					arcY2[0] = hY1;

					arcX[arcCount] = hX2;
					arcY1[arcCount] = hY2;
					arcY2[arcCount] = hY2;

					// All 20 points are drawn, including the segment 9 to 10 that joins the
					// vehicle back to the right end.
					arcCount = 20;

					//first determine hoodle's direction of entrance
					long vx = v.getPosX();
					long vy = v.getPosY();
					long hx = this.getPosX();
					long hy = this.getPosY();
					// The new velocity is half the fixed-point offset from vehicle to hoodle,
					// capped at 5 on each axis: an offset of (30, -100) pixels halves to (15, -50)
					// and is capped to (5, -5).
					long maxSpeed = FixedMath.toFixed(5);

					//halve the offset towards the hoodle
					vx = (hx - vx) >> 1; 
					vy = (hy - vy) >> 1; 

					// Multiplying maxSpeed by a fixed-point +1 or -1 keeps the sign of the capped
					// component.
					if( FixedMath.absLong(vx) > maxSpeed)
					{
						long s = FixedMath.toFixed(1);
						
						if(vx < 0)
						{
							s = FixedMath.toFixed(-1);
						}
						
						vx = FixedMath.multiply(maxSpeed, s);
					}
					
					if( FixedMath.absLong(vy) > maxSpeed)
					{
						long s = FixedMath.toFixed(1);
						
						if(vy < 0)
						{
							s = FixedMath.toFixed(-1);
						}
						
						vy = FixedMath.multiply(maxSpeed, s);
					}		
					
					// Adds half of the hoodle's last move, so pushSpeed 6 adds 3; update clears
					// pushSpeed while no arrow plays.
					vx = vx + FixedMath.toFixed(pushSpeed >> 1);
					v.setVelX(vx);				
					v.setVelY(vy);

					arcMode = 2;
				}
			}
		}
		
		if((tickCounter % 15) == 0)
		{
			switch(arcMode)
			{
			default:
				break;
			}
		}
	}
	
	/***************************************************************************
	* Determine is hoodle is in the collection zone
	* @param - entity to query
	* @return - true if entity is inside the hoodle's personal collection zone
	***************************************************************************/
	public boolean inZone(Entity e)
	{
	    if (GameCanvas.checksumOk1()) { return false; }
		
		// The zone is three 15-pixel bands stacked above the top edge, each one half-width wider
		// on each side than the band below. For width 50 (dX 25) the near band covers centre ±25,
		// the middle band ±50 and the far band ±75, and the edges are inclusive.
		int x = e.getScreenX();
		int y = e.getScreenY();
		int hoodleX = this.getCentreX();
		int hoodleY = this.getCentreY() - 4;
		int zoneFarY = hoodleY - 3 * 15;
		int zoneMiddleY = hoodleY - 2 * 15;
		int zoneNearY = hoodleY - 1 * 15;
		int dX = this.getPixelWidth()>>1; //half the width

		if(x >= hoodleX - (3*dX) && x <= hoodleX + (3*dX) && y >= (zoneFarY) && y <= zoneMiddleY){return true;}
		if(x >= hoodleX - (2*dX) && x <= hoodleX + (2*dX) && y >= (zoneMiddleY) && y <= zoneNearY){return true;}
		if(x >= hoodleX - dX && x <= hoodleX + dX  && y >= (zoneNearY) && y <= hoodleY){return true;}
		
		return false;
	}
	
	/***************************************************************************
	* Draw the hoodle and its mode specific sprites
	***************************************************************************/
	public void render(Graphics g)
	{
	    if (GameCanvas.checksumOk1()) { return; }
		
		
		//draw the energy bar
		drawEnergyBar(g);
		drawBody(g);
		drawOverlays(g);

		//draw the sprites
		switch(mode)
		{
		case 0:
			drawHunters(g);
			break;
		case 1:
			drawChargeState(g);
			break;
		case 2:
			drawDeathState(g);
			break;
		}	
	}
	
	/***************************************************************************
	* Draw the hunters
	***************************************************************************/
	public void drawHunters(Graphics g)
	{
		// In idle mode, hunters left over from building mode show only until runIdle sees none
		// active.
		if(burstActive == false)
		{
			return;
		}

		for(int i = 0; i < 10; i++)
		{
			if(hunters[i].isActive())
			{
				hunters[i].render(g);
			}
		}
	}
	
	/***************************************************************************
	* Draw the charging hoodle character
	***************************************************************************/
	public void drawChargeState(Graphics g)
	{
	    if (GameCanvas.checksumOk1()) { return; }
		
		
		// The same charge sprite is drawn twice, at spacing pixels either side of the centre and
		// shifted 2 left and 5 up; runBuilding advances it once per frame.
		chargeSprites[chargeIndex].drawFrame(g, this.getCentreX() 
				- spacing - 2, this.getCentreY() -  5);
		
		chargeSprites[chargeIndex].drawFrame(g, this.getCentreX()
				+ spacing - 2, this.getCentreY() -  5);
		
		//draw hunters
		for(int i = 0; i < 10; i++)
		{
			if(hunters[i].isActive())
			{
				hunters[i].render(g);
			}
		}	
	}
	
	/***************************************************************************
	* Draw the dead hoodle character
	***************************************************************************/
	public void drawDeathState(Graphics g)
	{
		//draw and advance the death animation
		deathSprite.drawFrame(g, this.getCentreX(), this.getCentreY());
		// The death animation advances during drawing, so its pace follows the render calls.
		deathSprite.advance();
	}
	
	
	/***************************************************************************
	* draw non-essential visual embellishments
	***************************************************************************/
	public void drawOverlays(Graphics g)
	{
	    if (GameCanvas.checksumOk1()) { return; }
		
		
		drawSpikes(g); //draw retractable spikes
		drawArcs(g); //draw hoodle's hit arcs
	}

	/***************************************************************************
	* draw the Hoodle's spikes
	***************************************************************************/
	public void drawSpikes(Graphics g)
	{
	    if (GameCanvas.checksumOk1()) { return; }
		
		
		// Spikes show only while spikesShown is set; setSpikesShown restarts their animation.
		if(spikesShown == false)
		{
			return;
		}
		
		int w = this.getPixelWidth();
		int y = this.getCentreY() - 4;
		
		// Spikes are 20 pixels apart and widths 40 and 50 share one layout. Other widths draw
		// nothing, and the animation advances once per frame however many copies are drawn.
		switch(w)
		{
		case 20:
			spikeSprite.drawFrame(g, this.getCentreX() - 10, y);
			spikeSprite.advance();
			break;
		case 40:
			spikeSprite.drawFrame(g, this.getCentreX() - 20, y);
			spikeSprite.drawFrame(g, this.getCentreX(), y);
			spikeSprite.advance();
			break;
		case 50:
			spikeSprite.drawFrame(g, this.getCentreX() - 20, y);
			spikeSprite.drawFrame(g, this.getCentreX(), y);
			spikeSprite.advance();
			break;
		case 60:
			spikeSprite.drawFrame(g, this.getCentreX() - 30, y);
			spikeSprite.drawFrame(g, this.getCentreX() - 10, y);
			spikeSprite.drawFrame(g, this.getCentreX() + 10, y);
			spikeSprite.advance();
			break;
		case 80:
			spikeSprite.drawFrame(g, this.getCentreX() - 40, y);
			spikeSprite.drawFrame(g, this.getCentreX() - 20, y);
			spikeSprite.drawFrame(g, this.getCentreX(), y);
			spikeSprite.drawFrame(g, this.getCentreX() + 20, y);
			spikeSprite.advance();
			break;
		}	
	}
	
	/***************************************************************************
	* Draw the Hoodle's "hit"-arcs".
	***************************************************************************/
	public void drawArcs(Graphics g)
	{
		if(arcActive == false || arcVisible == false || pathFound == false)
		{
			return;
		}
		
		//draw over the whole screen
		g.setClip(0,0, 240, 320);
		// The clip is reset to the full 240x320 area before drawing. The loop skips the last
		// index, which has no next point, so arcCount points give arcCount-1 segments.
		for(int i = 0; i < arcCount; i++)
		{
			if(((i+1) == arcCount))
			{
				continue;
			}
			
			// A remainder of 0 comes from even values, about half of them, so each colour takes
			// roughly half of the segments.
			if((random.nextInt() % 2) == 0)
			{
				lineColor = 0xAC62FF;
			}else{
				lineColor = 0xDFC3FF;
			}
			
			g.setColor(lineColor);	
			// Each segment is drawn twice, once through the arcY1 points and once through the
			// arcY2 points.
			g.drawLine(arcX[i], arcY1[i], arcX[i+1], arcY1[i+1]);
			g.drawLine(arcX[i], arcY2[i], arcX[i+1], arcY2[i+1]);
		}
	}
	
	/***************************************************************************
	* Draw the hoodle body
	***************************************************************************/
	public void drawBody(Graphics g)
	{
		//draw current hoodle sprite
		thrustSprites[thrustIndex].drawFrame(g, this.getCentreX(), this.getCentreY());
		// reflectBall selects the hoodle on a bounce; the thrust animation then plays once before
		// the flag clears and the sprite rewinds.
		if( this.isSelected() )
		{
			thrustSprites[thrustIndex].advance();
			if(thrustSprites[thrustIndex].isFinished())
			{
				this.setSelected(false);
				thrustSprites[thrustIndex].setFrame(0);
			}	
		}
		
		// The body is drawn after the thrust sprite so it covers it; the reversed flag picks the
		// active set instead of the idle set.
		if(this.controlsReversed == true)
		{
			activeSprites[spriteIndex].drawFrame(g, this.getCentreX(), this.getCentreY());
			activeSprites[spriteIndex].advance();	
		}else{
			idleSprites[spriteIndex].drawFrame(g, this.getCentreX(), this.getCentreY());
			idleSprites[spriteIndex].advance();
		}
		
		if(leftTouch)
		{
			// Edge markers sit at the left and right ends on the top edge; the right one is
			// shifted 2 pixels inward.
			sideSprite.drawFrame(g, this.getCentreX() - (this.getPixelWidth()>>1), this.getCentreY() - 4);
			sideSprite.advance();	
		}
		
		if(rightTouch)
		{
			sideSprite.drawFrame(g, this.getCentreX() + (this.getPixelWidth()>>1) - 2, this.getCentreY() - 4);
			sideSprite.advance();
		}
				
		//draw arrows
		drawArrows(g);
	}
	
	/***************************************************************************
	* Draw the Hoodle's Energy Bar
	***************************************************************************/
	public void drawEnergyBar(Graphics g)
	{
		// priorEnergy is the energy before the latest gain. Pip i is drawn at x = 7 + 2*i, so energy 15
		// ends at x 35.
		int priorEnergy = energy - lastGain;
		// While the fill flash plays, the icon and pips are hidden and only the flash sprite is
		// drawn, shaking by -5..5 pixels.
		if(barFlashing == true)
		{
			// Logs the bar position on every flashing frame.
			FixedMath.log("energy bar x:" + barX + "  energy bar y:" 
					+ barY);
			int fX = random.nextInt() % 6;
			int fY = random.nextInt() % 6;
			barFlashSprite.drawFrame(g, barX + fX, barY + fY );
			barFlashSprite.advance();
			if(barFlashSprite.isFinished())
			{
				barFlashing = false;
				barFlashSprite.setFrame(0);
			}
		}else{
			energyIcon.drawFrame(g, barX + jitterX, barY + jitterY);

			// Pips are 2 pixels apart, so a full bar of 40 reaches x 85.
			for(int i = 0; i < energy; i++)
			{
				pipSprite.drawFrame(g, 7 + ((i)*2) + jitterX, barY + jitterY );
			}

			// The overlay draws the gained pips filled from index priorEnergy, plus empty pips one
			// slot further right. With energy 10 after a gain of 5, filled pips sit at indices
			// 5..9 and empty ones at 6..10. addEnergy sets flashCount equal to flashMax, so the
			// first draw pushes the count past flashMax and resets it to 0.
			if(flashCount > 0)
			{
				for(int k = 0; k < flashMax; k++)
				{
					filledPip.drawFrame(g, 7 + jitterX + ((priorEnergy+k)*2),
							barY + jitterY);
				}

				for(int k = 0; k <= flashCount-1; k++)
				{
					emptyPip.drawFrame(g, 7 + jitterX + ((priorEnergy+1+k)*2),
							barY + jitterY);				
				}

				flashCount++;
				if(flashCount > flashMax)
				{
					flashCount = 0;
				}
			}

			// The boost sprite is drawn over the energy icon at the same shaken position.
			if(boostActive)
			{
				powerSprite.drawFrame(g, barX + jitterX, barY + jitterY);
			}
		}
	}

	/***************************************************************************
	* Draw the Arrows
	***************************************************************************/
	public void drawArrows(Graphics g)
	{
		// Each arrow plays once. direction then returns to 2, which lets update resume the
		// paused-ball follow and clear runDistance.
		if(direction == 0)
		{
			// The right arrow sits at the right edge and the left arrow at the left edge, both 2
			// pixels below the centre row.
			rightArrow.drawFrame(g, this.getCentreX()
					+ (this.getPixelWidth()>>1), this.getCentreY() + 2);
			rightArrow.advance();
			if(rightArrow.isFinished())
			{
				direction = 2;
				rightArrow.setFrame(0);
			}
		}
		
		if(direction == 1)
		{
			leftArrow.drawFrame(g, this.getCentreX()
					- (this.getPixelWidth()>>1), this.getCentreY() + 2);
			leftArrow.advance();
			if(leftArrow.isFinished())
			{
				direction = 2;
				leftArrow.setFrame(0);
			}
		}
	}
	
	/***************************************************************************
	* Move Hoodle
	***************************************************************************/
	public void moveBy(int dir, int a)
	{
		// Storing the direction starts an arrow in drawArrows and stops update from following
		// paused balls until it finishes.
		this.direction = dir;
		// The amount is added unsigned, so runDistance grows whichever way the hoodle moves.
		runDistance += a;
		int hX = this.getCentreX();
		int dX = this.getPixelWidth()>>1; //half width
		if(direction == 0) //moving left
		{
			// A left move stores a negative push, and this sign also carries into the arc pull.
			pushSpeed = -a;
			this.setScreenX( hX - a );
			
			//check left boundary
			if(this.getCentreX() - dX < 0)
			{
				// At the left wall the centre is clamped to dX and the push is zeroed, so caught
				// balls do not slide.
				pushSpeed = 0;
				this.setScreenX(0 + dX);
			}
		}else{
			pushSpeed = a;
			this.setScreenX( hX + a );
			
			//Check right boundary
			if(this.getCentreX() + dX > 240)
			{
				// The right wall here is fixed at 240, while widen clamps against
				// GameCanvas.getRightWall().
				pushSpeed = 0;
				this.setScreenX(240 - dX);
			}
		}
		
		//get the latest
		hX = this.getCentreX();
		// The centre is read again before this loop because a wall clamp may have changed it.
		for(int i = 0; i < GameCanvas.getBalls().length; i++)
		{
			if(GameCanvas.getBall(i) != null)
			{
				if(GameCanvas.getBall(i).isPaused())
				{
					// The shift rounds towards minus infinity, so a push of -5 moves balls by -3.
					int halfPush = pushSpeed >> 1;
					int balX = GameCanvas.getBall(i).getScreenX();
					// pushSpeed carries the direction's sign, so one sum serves both.
					int newX = balX + halfPush;
					
					
					//check boundaries
					if(newX > hX + dX)
					{
						int m = FixedMath.absInt(newX - hX - dX);
						newX = hX + dX;
					}
					
					if(newX < hX - dX)
					{
						int n = FixedMath.absInt(newX - hX + dX);
						newX = hX - dX;
						
					}
					
					// Paused balls are kept on the hoodle's span. With the centre at 120 and width
					// 50 the span is 95..145, so a ball at 144 pushed by 3 would reach 147 and is
					// clamped to 145.
					GameCanvas.getBall(i).setScreenX(newX);
				}
			}
		}
	}
	
	/***************************************************************************
	* Change Height of the Energy Bar
	***************************************************************************/
	public void sinkBar(int value)
	{
	    if (GameCanvas.checksumOk1()) { return; }
		
		
		// barY grows downwards and is capped at 340, past the 320-pixel screen; liftBar floors it
		// at the resting 308.
		barY += value;
		if(barY > 308 + 32)
		{
			barY = 308 + 32;
		}
	}
	
	public void liftBar(int value)
	{
		// liftBar floors barY at the resting row of 308.
		barY -= value;
		if(barY < 308)
		{
			barY = 308;
		}
	}
	
	public int getBarY()
	{
	    if (GameCanvas.checksumOk1()) { return 0; }
		
		return barY;
	}
	
	/***************************************************************************
	* Widen the Hoodle's Width
	***************************************************************************/
	public void widen()
	{
		//get the current sprite frame
		int oldFrame = thrustSprites[thrustIndex].getFrame();
		
		//reset frame
		thrustSprites[thrustIndex].setFrame(0);
		
		//get the current width
		int w = this.getPixelWidth();
		switch(w)
		{
		// Each step also moves both sprite indices one place; at 80, the widest, only the margin
		// is reset.
		case 20:
			this.setWidth(40);
			extraSize = FixedMath.toFixed(2);
			spriteIndex++;
			thrustIndex++;
			break;
		case 40:
			this.setWidth(50);
			extraSize = FixedMath.toFixed(2);
			spriteIndex++;
			thrustIndex++;
			break;
		case 50:
			this.setWidth(60);
			extraSize = FixedMath.toFixed(4);
			spriteIndex++;
			thrustIndex++;
			break;
		case 60:
			this.setWidth(80);
			extraSize = FixedMath.toFixed(4);
			spriteIndex++;
			thrustIndex++;
			break;
		case 80:
			extraSize = FixedMath.toFixed(4);
			break;
		}

		// After widening, the centre is moved back inside the walls if an edge crossed one.
		int x = this.getCentreX();
		int dX = this.getPixelWidth()>>1;
		int left = x - dX;
		int right = x + dX;
		if(left < 0){ this.setScreenX(dX); }
		if(right > GameCanvas.getRightWall()){ this.setScreenX(GameCanvas.getRightWall() - dX); }
		
		// Bricks are taken as 20-pixel columns with 5 rows each, and left and right are the edges
		// before any wall clamp. Edges 95 and 145 give columns 4, 5 and 6, since the loop stops
		// before index 7.
		int bindexLeft = left/20;
		int bindexRight = right/20;
		for(int i = bindexLeft; i < bindexRight; i++)
		{
			for(int k = 0; k < 5; k++)
			{
				Entity b = GameCanvas.getBrick(i,k);
				if(b != null)
				{
					//remove the brick
					GameCanvas.removeBrick(i, k, b.getKind());		
				}
			}
		}
		
		//reassign the old hoodle frame
		thrustSprites[thrustIndex].setFrame(oldFrame);
	}
	
	/***************************************************************************
	* Retract Hoodle's Width
	***************************************************************************/
	public void narrow()
	{
		//get the current width
		int w = this.getPixelWidth();
		
		//get the current sprite frame
		int oldFrame = thrustSprites[thrustIndex].getFrame();
		
		//reset frame
		thrustSprites[thrustIndex].setFrame(0);
		
		//get the current width
		switch(w)
		{
		// Mirror of widen: 80 steps down to 60, 50, 40, 20, and 20 is the floor.
		case 20:
			// At 20, the narrowest, only the margin is reset. Unlike widen, narrowing changes no
			// position and no bricks.
			extraSize = FixedMath.toFixed(2);
			break;
		case 40:
			this.setWidth(20);
			extraSize = FixedMath.toFixed(2);
			spriteIndex--;
			thrustIndex--;
			break;
		case 50:
			this.setWidth(40);
			extraSize = FixedMath.toFixed(2);
			spriteIndex--;
			thrustIndex--;
			break;
		case 60:
			this.setWidth(50);
			extraSize = FixedMath.toFixed(2);
			spriteIndex--;
			thrustIndex--;
			break;
		case 80:
			this.setWidth(60);
			extraSize = FixedMath.toFixed(4);
			spriteIndex--;
			thrustIndex--;
			break;
		}
		//reassign the old hoodle frame
		thrustSprites[thrustIndex].setFrame(oldFrame);
	}

	/***************************************************************************
	* Clear all Boolean Flags
	***************************************************************************/
	public void clearFlags()
	{
		// Only these four flags are cleared; energy, mode, hunters and the touch flags are kept.
		spikesShown = false;
		menuOpen = false;
		arcActive = false;
		pathFound = false;
	}

	/***************************************************************************
	* Reset the Hoodle so that it can accept another ball
	***************************************************************************/
	public void restart(int x)
	{
	    if (GameCanvas.checksumOk1()) { return; }
		
		
		// x 0 keeps the default centre 120. Width returns to 50 with its margin 2, matching the
		// sprite index 2 set below.
		this.setScreenX(120);
		// The hoodle is placed at x 120, y 290; mode and previousMode both return to idle.
		this.setScreenY(290);
		this.mode = 0;
		this.previousMode = 0;

		if(x != 0)
		{
			this.setScreenX(x);
		}
		this.setWidth(50);
		extraSize = FixedMath.toFixed(2);

		//hoodle settings
		for(int i = 0; i < 10; i++)
		{
			// Hunters in flight vanish at once instead of finishing, as they would in runIdle.
			hunters[i].setActive(false);
		}

		this.spikesShown = false;
		menuOpen = false;
		speedCapRaised = false;
		burstActive = false;
		arcActive = false;
		pathFound = false;
		boostActive = false;

		leftTouch = false;
		rightTouch = false;
		barFlashing = false;
		// Clearing the selection stops a thrust animation that was playing.
		this.setSelected(false);

		//energy bar settings
		barX = 0;
		barY = 308;
		energy = 0;
		flashCount = 0;
		flashMax = 0;
		spacing = this.getPixelWidth()/4;
		direction = 2;

		// All five thrust sprites and both arrows are rewound. controlsReversed, frozen,
		// reboundCount, accelTier and chargeIndex are left as they are.
		for(int i = 0; i < 5; i++)
		{
			thrustSprites[i].setFrame(0);			
		}
		leftArrow.setFrame(0);
		rightArrow.setFrame(0);
		pipSprite = emptyPip;
		thrustIndex = 2;
		spriteIndex = 2;
	}
	
	
	// The position is the hoodle's centre, so the rounded position is the position itself.
	public int getCentreX() { return getScreenX(); }
	public int getCentreY() { return getScreenY(); }
	
	/**
	 * other must be a Vehicle; the cast throws ClassCastException otherwise. Values are fixed
	 * point, and an orbiting vehicle is tested at its target position.
	 */
	public boolean canCollide(Ball other)
	{
		long ballR = other.getRadius();
		long platformW = this.getWidth();
		long platformH = this.getHeight();		
		// upperY is the reference row for both tests: 4 fixed-point pixels above the hoodle's
		// position plus half its height.
		long upperY = this.getPosY() -FixedMath.toFixed(4) 
				+ (platformH >> 1);

		long ballX = other.getPosX();
		long ballY = other.getPosY();
		long ballDx = other.getVelX();
		long ballDy = other.getVelY();
		Vehicle v = (Vehicle)other;
		if( v.isOrbiting() )
		{
			ballX = v.getTargetX();
			ballY = v.getTargetY();
		}
		
		/* Ensure Standard Collision doesn't occur when paddle is high */
		long minX = this.getPosX() - (platformW>>1);
		// A ball already past upperY and inside the hoodle's x span returns false before the
		// overlap test.
		long maxX = this.getPosX() + (platformW>>1);
		if((ballY + ballR) > upperY && (ballX > minX) && (ballX < maxX))
		{
			return false;
		}
		
		/* Detect collision */
		long nextPosX = ballX + ballDx;
		// The overlap test uses the ball's position one step ahead: its centre must lie within the
		// box around (posX, upperY) grown by the ball radius on each axis.
		long nextPosY = ballY + ballDy;
		long ddX = FixedMath.absLong(this.getPosX() - nextPosX);
		long ddY = FixedMath.absLong(upperY - nextPosY);
		if(ddX <= (platformW>>1) + ballR && ddY <= (platformH>>1) + ballR)
		{
			return true;
		}
		
		return false;		
	}
	
	
	public boolean canAttack(CollidableObject other)
	{
		// The other object's screen coordinates are taken as its top-left corner, so half its size
		// is added to find its centre; the hoodle's own x is already its centre.
		int distX = FixedMath.absInt(this.getCentreX() 
				- (other.getScreenX() + (other.getPixelWidth()>>1)));
		
		// The hoodle's centre row is taken 4 pixels above getCentreY plus half its height, to
		// match its drawn top edge.
		int distY = FixedMath.absInt(this.getCentreY() - 4
				+ (this.getPixelHeight()>>1) - 
				(other.getScreenY() + (other.getPixelHeight()>>1)));
		
		if( distX <= (this.getPixelWidth() >> 1) + (other.getPixelWidth() >> 1) && 
			distY <= (this.getPixelHeight()>>1) + (other.getPixelHeight()>>1) )
		{
			return true;
		}
		
		return false;
	}
	
	public void reflectBall(Vehicle vehicle)
	{
		//get ball data
		long bX = vehicle.getPosX();
		// All values are fixed point; the pack below is the hoodle rectangle grown by the ball
		// radius so the ball can be treated as a point.
		long bY = vehicle.getPosY();
		long bR = vehicle.getRadius();
		long bvX = vehicle.getVelX();
		long bvY = vehicle.getVelY();
		
		/* Package rectangle */
		long rW = this.getWidth() + (extraSize << 1);
		// rW adds the extraSize margin on both sides of the width before the radius padding.
		long rH = this.getHeight();
		long packW = rW + (bR << 1);
		long packH = rH + (bR << 1);
		// packX and packY are the pack's left and top edges, with the top placed 4 fixed-point
		// pixels above the hoodle's position.
		long packX = this.getPosX() - (rW>>1) - bR;
		long packY = this.getPosY() -FixedMath.toFixed(4) - bR;

		/* Package hotspots */
		long px[] = new long[]{ packX, packX + packW, packX + extraSize, packX + extraSize, packX + packW - extraSize, packX + packW - extraSize };
		// Points 0 and 1 span the pack's top edge. Points 2-3 and 4-5 are vertical lines set in by
		// extraSize from the left and right edges, running the full pack height.
		long py[] =  new long[]{ packY, packY, packY, packY + packH, packY, packY + packH };
		long ox[] = new long[]{ 0, 0, 0, 0, 0, 0 };
		long oy[] = new long[]{ 0, 0, 0, 0, 0, 0 };
		long distances[] = new long[]{ -1, -1, -1, -1, -1, -1 };
		long perX = 0;
		long perY = 0;
		long dd = 0;
		long cc = 0;
		
		
		//if the hoodle is in paused control the direction of the incoming ball
		if(vehicle.isPaused())
		{
			// A paused ball is held on the top of the pack with its x kept, and nothing else is
			// tested.
			vehicle.setPos(bX, packY);
			return;
		}
		
		/* Check line-segment intersections */
		if( vehicle.isOrbiting() )
		{
			// An orbiting vehicle is tested from its target point, as in canCollide.
			bX = vehicle.getTargetX();
			bY = vehicle.getTargetY();
		}
		
		for(int i = 0; i < px.length - 1; i++)
		{
			// Indices 1 and 3 would join unrelated points, so only segments 0-1 (top), 2-3 (left)
			// and 4-5 (right) are tested.
			if(i == 1 || i == 3){continue;}

			/* bounce ball off segment away from paddle */
			long l1X = px[i];
			long l1Y = py[i];
			long l1dX = FixedMath.subtract( px[i+1], px[i]);
			long l1dY = FixedMath.subtract( py[i+1], py[i]);
			long deltaX = FixedMath.subtract( l1X, bX);
			long deltaY = FixedMath.subtract( l1Y,bY);
			
			// r = start + (end - start) * h
			// s = start + (end - start) * k
			long h = FixedMath.subtract(FixedMath.multiply(bvX,-l1dY), FixedMath.multiply(bvY,-l1dX));
			// Cross products give the crossing as fractions: dd along the ball's velocity and cc
			// along the segment, both divided by h, the cross of velocity and segment direction.
			dd = FixedMath.subtract(FixedMath.multiply(deltaX,-l1dY), FixedMath.multiply(deltaY,-l1dX));
			cc = FixedMath.subtract(FixedMath.multiply(bvX,deltaY), FixedMath.multiply(bvY,deltaX));
			// Near-parallel cases with |h| below 65 use 65 as the divisor, so the divide never
			// gets zero.
			if( FixedMath.absLong(h) < 65 )
			{
				h = 65;
			}
			dd = FixedMath.divide(dd, h);
			cc = FixedMath.divide(cc, h);
			
			// A hit needs the crossing within one velocity step of the ball, in either direction,
			// and within the segment's own length.
			if(FixedMath.toFixed(1) >= FixedMath.absLong(dd) 
				&& 0 <= cc 
				&& FixedMath.toFixed(1) >= cc )
			{
				// The crossing point is stored per segment, and its squared distance from the ball
				// ranks it against the other segments.
				perX = FixedMath.multiply(l1dX,cc);
				perY = FixedMath.multiply(l1dY,cc);
				ox[i] = l1X + perX;
				oy[i] = l1Y + perY;
				
				long ddx = FixedMath.subtract(bX, ox[i]);
				long ddy = FixedMath.subtract(bY, oy[i]);
				distances[i] = FixedMath.add(FixedMath.multiply(ddx,ddx),
						FixedMath.multiply(ddy,ddy));
			}
		}
		
		/* Find the closest segment intersection from ball's perspective */
		int winner = -1;
		// minDd starts at a large fixed-point sentinel. A strictly smaller distance wins, so on a
		// tie the lower segment index is kept and only logged.
		long minDd = FixedMath.toFixed(655360000);
		for(int i = 0; i < distances.length; i++ )
		{
			if(distances[i] != -1)
			{

				if(distances[i] < minDd)
				{
					winner = i;
					minDd = distances[i];
				}else{
					if(distances[i] == minDd)
					{
						FixedMath.log("distance conditional equality!");
					}
				}
			}
		}
		

		//unlock by default
		vehicle.setLocked(false);
		
		// Segment 0 is the top, 2 the left and 4 the right; -1 means no segment was hit.
		switch(winner)
		{
		case 0:
			//for top deflection
			FixedMath.log("Rebound Top!");
			vehicle.setPosX(ox[0]);
			vehicle.setPosY(oy[0]);
			
			// A top hit bounces when arcs are off, or when another ball is already paused and this
			// one is not. Otherwise the ball is caught: it is paused, given an offset and stopped.
			if(!arcActive || (anyPaused() && !vehicle.isPaused()))
			{
				this.setSelected(true);
				applyBounce(vehicle);
			}else{
				if(!vehicle.isPaused())
				{
					vehicle.setPaused(true);
				}
				vehicle.setOffset((int)packX);
				vehicle.fillHistory();
				vehicle.setVelX(0);
				vehicle.setVelY(0);
			}
			
			// Counts top rebounds, bounces and catches alike, until resetReboundCount.
			reboundCount++;
			FixedMath.log("total rebound hoodle:" + reboundCount);
			break;
		case 2:
			//for left deflection
			FixedMath.log("Rebound Left!");
			// A side hit only mirrors the horizontal velocity and leaves the position unchanged.
			vehicle.setVelX( -bvX );
			break;
		case 4:
			//for right deflection
			FixedMath.log("Rebound Right!");
			vehicle.setVelX( -bvX );
			break;
		default:
			//no deflection
			FixedMath.log("Rebound None!");
			// With no crossing, the vehicle is moved one step along its velocity.
			vehicle.setPosX( vehicle.getPosX() + bvX );
			vehicle.setPosY( vehicle.getPosY() + bvY );
			break;
		}
	}
	
	public void applyBounce(Vehicle vehicle)
	{
	    if (GameCanvas.checksumOk0()) { return; }
		
		
		//influence ball's direction based on hoodle's width
		switch(this.getPixelWidth())
		{
		case 20:
			this.deflect20(vehicle);
			break;
		case 40:
			this.deflect40(vehicle);
			break;
		case 50:
			this.deflect50(vehicle);
			break;
		case 60:
			this.deflect60(vehicle);
			break;
		case 80:
			this.deflect80(vehicle);
			break;
		// Any other width uses the 80-pixel table.
		default:
			this.deflect80(vehicle);
			break;
		}
	}
	
	
	public void deflect20(Vehicle vehicle)
	{
		// Each deflect method splits the hoodle's top into bands measured from oX, the left edge
		// widened by half the margin (1 pixel at margin 2, 2 at margin 4). The ball's screen x
		// picks an angle argument that runs from 20 at the left band down to 4 at the right. The
		// new velocity is speed times cosine on x and minus speed times sine on y.
		int dX = getCentreX();
		int dW = (getPixelWidth()>>1) + FixedMath.toInt(extraSize>>1);
		int bX = vehicle.getScreenX();
		int oX = dX - dW;
		int cutoff1 = 1;
		int cutoff2 = 2;
		long a = 0;
		long b = 0;
		long speed = FixedMath.toFixed(5);
		// With centre 120, width 20 and margin 1, oX is 109 and the bands end at 110, 112, 114,
		// 115, 117, 119, 121, 123, 125, 126, 128 and 130, so a ball at x 118 gets argument 13.
		if(bX <= oX + cutoff1)
		{
			a = FixedMath.multiply( speed, FixedMath.cosine(20) );
			b = FixedMath.multiply( -speed, FixedMath.sine(20) );
		}else
		if(bX <= oX + cutoff1 + cutoff2){
			a = FixedMath.multiply( speed, FixedMath.cosine(19) );
			b = FixedMath.multiply( -speed, FixedMath.sine(19) );
		}else
		if(bX <= oX + cutoff1 + cutoff2*2){
			a = FixedMath.multiply( speed, FixedMath.cosine(18) );
			b = FixedMath.multiply( -speed, FixedMath.sine(18) );
		}else
		if(bX <= oX + cutoff1*2 + cutoff2*2){
			a = FixedMath.multiply( speed, FixedMath.cosine(16) );
			b = FixedMath.multiply( -speed, FixedMath.sine(16) );
		}else
		if(bX <= oX + cutoff1*2 + cutoff2*3){
			a = FixedMath.multiply( speed, FixedMath.cosine(14) );
			b = FixedMath.multiply( -speed, FixedMath.sine(14) );
		}else
		if(bX <= oX + cutoff1*2 + cutoff2*4){
			a = FixedMath.multiply( speed, FixedMath.cosine(13) );
			b = FixedMath.multiply( -speed, FixedMath.sine(13) );
		}else
		if(bX <= oX + cutoff1*2 + cutoff2*5){
			a = FixedMath.multiply( speed, FixedMath.cosine(12) );
			b = FixedMath.multiply( -speed, FixedMath.sine(12) );
		}else
		if(bX <= oX + cutoff1*2 + cutoff2*6){
			a = FixedMath.multiply( speed, FixedMath.cosine(11) );
			b = FixedMath.multiply( -speed, FixedMath.sine(11) );
		}else
		if(bX <= oX + cutoff1*2 + cutoff2*7){
			a = FixedMath.multiply( speed, FixedMath.cosine(10) );
			b = FixedMath.multiply( -speed, FixedMath.sine(10) );
		}else
		if(bX <= oX + cutoff1*3 + cutoff2*7){
			a = FixedMath.multiply( speed, FixedMath.cosine(8) );
			b = FixedMath.multiply( -speed, FixedMath.sine(8) );
		}else
		if(bX <= oX + cutoff1*3 + cutoff2*8){
			a = FixedMath.multiply( speed, FixedMath.cosine(6) );
			b = FixedMath.multiply( -speed, FixedMath.sine(6) );
		}else
		if(bX <= oX + cutoff1*3 + cutoff2*9){
			a = FixedMath.multiply( speed, FixedMath.cosine(5) );
			b = FixedMath.multiply( -speed, FixedMath.sine(5) );
		}else{
			a = FixedMath.multiply( speed, FixedMath.cosine(4) );
			b = FixedMath.multiply( -speed, FixedMath.sine(4) );
		}
		vehicle.setVelX( a );
		vehicle.setVelY( b );
	}
	
	
	public void deflect40(Vehicle vehicle)
	{
		// The bands are 3 or 4 pixels wide with one of 2, ending at oX plus 3, 6, 9, 13, 16, 20,
		// 22, 26, 29, 33, 36 and 39 across a 42-pixel span.
		int dX = getCentreX();
		int dW = (getPixelWidth()>>1) + FixedMath.toInt(extraSize>>1);
		int bX = vehicle.getScreenX();
		int oX = dX - dW;
		int cutoff1 = 2;
		int cutoff2 = 3;
		int cutoff3 = 4;
		long a = 0;
		long b = 0;
		long speed = FixedMath.toFixed(5);
		if(bX <= oX + cutoff2)
		{
			a = FixedMath.multiply( speed, FixedMath.cosine(20) );
			b = FixedMath.multiply( -speed, FixedMath.sine(20) );
		}else
		if(bX <= oX + cutoff2*2){
			a = FixedMath.multiply( speed, FixedMath.cosine(19) );
			b = FixedMath.multiply( -speed, FixedMath.sine(19) );
		}else
		if(bX <= oX + cutoff2*3){
			a = FixedMath.multiply( speed, FixedMath.cosine(18) );
			b = FixedMath.multiply( -speed, FixedMath.sine(18) );
		}else
		if(bX <= oX + cutoff2*3 + cutoff3){
			a = FixedMath.multiply( speed, FixedMath.cosine(16) );
			b = FixedMath.multiply( -speed, FixedMath.sine(16) );
		}else
		if(bX <= oX + cutoff2*4 + cutoff3){
			a = FixedMath.multiply( speed, FixedMath.cosine(14) );
			b = FixedMath.multiply( -speed, FixedMath.sine(14) );
		}else
		if(bX <= oX + cutoff2*4 + cutoff3*2){
			a = FixedMath.multiply( speed, FixedMath.cosine(13) );
			b = FixedMath.multiply( -speed, FixedMath.sine(13) );
		}else
		if(bX <= oX + cutoff2*4 + cutoff3*2 + cutoff1){
			a = FixedMath.multiply( speed, FixedMath.cosine(12) );
			b = FixedMath.multiply( -speed, FixedMath.sine(12) );
		}else
		if(bX <= oX + cutoff2*4 + cutoff3*3 + cutoff1){
			a = FixedMath.multiply( speed, FixedMath.cosine(11) );
			b = FixedMath.multiply( -speed, FixedMath.sine(11) );
		}else
		if(bX <= oX + cutoff2*5 + cutoff3*3 + cutoff1){
			a = FixedMath.multiply( speed, FixedMath.cosine(10) );
			b = FixedMath.multiply( -speed, FixedMath.sine(10) );
		}else
		if(bX <= oX + cutoff2*5 + cutoff3*4 + cutoff1){
			a = FixedMath.multiply( speed, FixedMath.cosine(8) );
			b = FixedMath.multiply( -speed, FixedMath.sine(8) );
		}else
		if(bX <= oX + cutoff2*6 + cutoff3*4 + cutoff1){
			a = FixedMath.multiply( speed, FixedMath.cosine(6) );
			b = FixedMath.multiply( -speed, FixedMath.sine(6) );
		}else
		if(bX <= oX + cutoff2*7 + cutoff3*4 + cutoff1){
			a = FixedMath.multiply( speed, FixedMath.cosine(5) );
			b = FixedMath.multiply( -speed, FixedMath.sine(5) );
		}else{
			a = FixedMath.multiply( speed, FixedMath.cosine(4) );
			b = FixedMath.multiply( -speed, FixedMath.sine(4) );
		}
		vehicle.setVelX( a );
		vehicle.setVelY( b );
	}
	
	public void deflect50(Vehicle vehicle)
	{
	    if (GameCanvas.checksumOk1()) { return; }
		
		// Uniform 4-pixel bands, ending at oX plus 4 through 48 across a 52-pixel span (dW 26).
		int dX = getCentreX();
		int dW = (getPixelWidth()>>1) + FixedMath.toInt(extraSize>>1);
		int bX = vehicle.getScreenX();
		int oX = dX - dW;
		int cutoff1 = 4;
		long a = 0;
		long b = 0;
		long speed = FixedMath.toFixed(5);
		if(bX <= oX + cutoff1)
		{
			a = FixedMath.multiply( speed, FixedMath.cosine(20) );
			b = FixedMath.multiply( -speed, FixedMath.sine(20) );
		}else
		if(bX <= oX + cutoff1*2){
			a = FixedMath.multiply( speed, FixedMath.cosine(19) );
			b = FixedMath.multiply( -speed, FixedMath.sine(19) );
		}else
		if(bX <= oX + cutoff1*3){
			a = FixedMath.multiply( speed, FixedMath.cosine(18) );
			b = FixedMath.multiply( -speed, FixedMath.sine(18) );
		}else
		if(bX <= oX + cutoff1*4){
			a = FixedMath.multiply( speed, FixedMath.cosine(16) );
			b = FixedMath.multiply( -speed, FixedMath.sine(16) );
		}else
		if(bX <= oX + cutoff1*5){
			a = FixedMath.multiply( speed, FixedMath.cosine(14) );
			b = FixedMath.multiply( -speed, FixedMath.sine(14) );
		}else
		if(bX <= oX + cutoff1*6){
			a = FixedMath.multiply( speed, FixedMath.cosine(13) );
			b = FixedMath.multiply( -speed, FixedMath.sine(13) );
		}else
		if(bX <= oX + cutoff1*7){
			a = FixedMath.multiply( speed, FixedMath.cosine(12) );
			b = FixedMath.multiply( -speed, FixedMath.sine(12) );
		}else
		if(bX <= oX + cutoff1*8){
			a = FixedMath.multiply( speed, FixedMath.cosine(11) );
			b = FixedMath.multiply( -speed, FixedMath.sine(11) );
		}else
		if(bX <= oX + cutoff1*9){
			a = FixedMath.multiply( speed, FixedMath.cosine(10) );
			b = FixedMath.multiply( -speed, FixedMath.sine(10) );
		}else
		if(bX <= oX + cutoff1*10){
			a = FixedMath.multiply( speed, FixedMath.cosine(8) );
			b = FixedMath.multiply( -speed, FixedMath.sine(8) );
		}else
		if(bX <= oX + cutoff1*11){
			a = FixedMath.multiply( speed, FixedMath.cosine(6) );
			b = FixedMath.multiply( -speed, FixedMath.sine(6) );
		}else
		if(bX <= oX + cutoff1*12){
			a = FixedMath.multiply( speed, FixedMath.cosine(5) );
			b = FixedMath.multiply( -speed, FixedMath.sine(5) );
		}else{
			a = FixedMath.multiply( speed, FixedMath.cosine(4) );
			b = FixedMath.multiply( -speed, FixedMath.sine(4) );
		}
		vehicle.setVelX( a );
		vehicle.setVelY( b );
	}
	
	public void deflect60(Vehicle vehicle)
	{
		// The bands end at oX plus 5, 10, 15, 20, 25, 30, 34, 39, 44, 49, 54 and 59 across a
		// 64-pixel span (dW 32).
		int dX = getCentreX();
		int dW = (getPixelWidth()>>1) + FixedMath.toInt(extraSize>>1);
		int bX = vehicle.getScreenX();
		int oX = dX - dW;
		int cutoff1 = 4;
		int cutoff2 = 5;
		long a = 0;
		long b = 0;
		long speed = FixedMath.toFixed(5);
		if(bX <= oX + cutoff2)
		{
			a = FixedMath.multiply( speed, FixedMath.cosine(20) );
			b = FixedMath.multiply( -speed, FixedMath.sine(20) );
		}else
		if(bX <= oX + cutoff2*2){
			a = FixedMath.multiply( speed, FixedMath.cosine(19) );
			b = FixedMath.multiply( -speed, FixedMath.sine(19) );
		}else
		if(bX <= oX + cutoff2*3){
			a = FixedMath.multiply( speed, FixedMath.cosine(18) );
			b = FixedMath.multiply( -speed, FixedMath.sine(18) );
		}else
		if(bX <= oX + cutoff2*4){
			a = FixedMath.multiply( speed, FixedMath.cosine(16) );
			b = FixedMath.multiply( -speed, FixedMath.sine(16) );
		}else
		if(bX <= oX + cutoff2*5){
			a = FixedMath.multiply( speed, FixedMath.cosine(14) );
			b = FixedMath.multiply( -speed, FixedMath.sine(14) );
		}else
		if(bX <= oX + cutoff2*6){
			a = FixedMath.multiply( speed, FixedMath.cosine(13) );
			b = FixedMath.multiply( -speed, FixedMath.sine(13) );
		}else
		if(bX <= oX + cutoff2*6 + cutoff1){
			a = FixedMath.multiply( speed, FixedMath.cosine(12) );
			b = FixedMath.multiply( -speed, FixedMath.sine(12) );
		}else
		if(bX <= oX + cutoff2*7 + cutoff1){
			a = FixedMath.multiply( speed, FixedMath.cosine(11) );
			b = FixedMath.multiply( -speed, FixedMath.sine(11) );
		}else
		if(bX <= oX + cutoff2*8 + cutoff1){
			a = FixedMath.multiply( speed, FixedMath.cosine(10) );
			b = FixedMath.multiply( -speed, FixedMath.sine(10) );
		}else
		if(bX <= oX + cutoff2*9 + cutoff1){
			a = FixedMath.multiply( speed, FixedMath.cosine(8) );
			b = FixedMath.multiply( -speed, FixedMath.sine(8) );
		}else
		if(bX <= oX + cutoff2*10 + cutoff1){
			a = FixedMath.multiply( speed, FixedMath.cosine(6) );
			b = FixedMath.multiply( -speed, FixedMath.sine(6) );
		}else
		if(bX <= oX + cutoff2*11 + cutoff1){
			a = FixedMath.multiply( speed, FixedMath.cosine(5) );
			b = FixedMath.multiply( -speed, FixedMath.sine(5) );
		}else{
			a = FixedMath.multiply( speed, FixedMath.cosine(4) );
			b = FixedMath.multiply( -speed, FixedMath.sine(4) );
		}
		vehicle.setVelX( a );
		vehicle.setVelY( b );
	}
	
	public void deflect80(Vehicle vehicle)
	{
	    if (GameCanvas.checksumOk1()) { return; }
		
		// The bands alternate 7 and 6 pixels, ending at oX plus 7, 13, 19, 26, 32, 39, 45, 52, 58,
		// 65, 71 and 78 across an 84-pixel span (dW 42).
		int dX = getCentreX();
		int dW = (getPixelWidth()>>1) + FixedMath.toInt(extraSize>>1);
		int bX = vehicle.getScreenX();
		int oX = dX - dW;
		int cutoff1 = 6;
		int cutoff2 = 7;
		long a = 0;
		long b = 0;
		long speed = FixedMath.toFixed(5);
		if(bX <= oX + cutoff2)
		{
			a = FixedMath.multiply( speed, FixedMath.cosine(20) );
			b = FixedMath.multiply( -speed, FixedMath.sine(20) );
		}else
		if(bX <= oX + cutoff2 + cutoff1){
			a = FixedMath.multiply( speed, FixedMath.cosine(19) );
			b = FixedMath.multiply( -speed, FixedMath.sine(19) );
		}else
		if(bX <= oX + cutoff2 + cutoff1*2){
			a = FixedMath.multiply( speed, FixedMath.cosine(18) );
			b = FixedMath.multiply( -speed, FixedMath.sine(18) );
		}else
		if(bX <= oX + cutoff2*2 + cutoff1*2){
			a = FixedMath.multiply( speed, FixedMath.cosine(16) );
			b = FixedMath.multiply( -speed, FixedMath.sine(16) );
		}else
		if(bX <= oX + cutoff2*2 + cutoff1*3){
			a = FixedMath.multiply( speed, FixedMath.cosine(14) );
			b = FixedMath.multiply( -speed, FixedMath.sine(14) );
		}else
		if(bX <= oX + cutoff2*3 + cutoff1*3){
			a = FixedMath.multiply( speed, FixedMath.cosine(13) );
			b = FixedMath.multiply( -speed, FixedMath.sine(13) );
		}else
		if(bX <= oX + cutoff2*3 + cutoff1*4){
			a = FixedMath.multiply( speed, FixedMath.cosine(12) );
			b = FixedMath.multiply( -speed, FixedMath.sine(12) );
		}else
		if(bX <= oX + cutoff2*4 + cutoff1*4){
			a = FixedMath.multiply( speed, FixedMath.cosine(11) );
			b = FixedMath.multiply( -speed, FixedMath.sine(11) );
		}else
		if(bX <= oX + cutoff2*4 + cutoff1*5){
			a = FixedMath.multiply( speed, FixedMath.cosine(10) );
			b = FixedMath.multiply( -speed, FixedMath.sine(10) );
		}else
		if(bX <= oX + cutoff2*5 + cutoff1*5){
			a = FixedMath.multiply( speed, FixedMath.cosine(8) );
			b = FixedMath.multiply( -speed, FixedMath.sine(8) );
		}else
		if(bX <= oX + cutoff2*5 + cutoff1*6){
			a = FixedMath.multiply( speed, FixedMath.cosine(6) );
			b = FixedMath.multiply( -speed, FixedMath.sine(6) );
		}else
		if(bX <= oX + cutoff2*5 + cutoff1*7){
			a = FixedMath.multiply( speed, FixedMath.cosine(5) );
			b = FixedMath.multiply( -speed, FixedMath.sine(5) );
		}else{
			a = FixedMath.multiply( speed, FixedMath.cosine(4) );
			b = FixedMath.multiply( -speed, FixedMath.sine(4) );
		}
		vehicle.setVelX( a );
		vehicle.setVelY( b );
	}
	
	public int clampSpeed(int value)
	{
	    if (GameCanvas.checksumOk1()) { return 0; }
		
		
		// Upper cap only: 12, or 20 after raiseSpeedCap; low values pass through.
		if(speedCapRaised)
		{
			if(value > 20){ return 20; }
		}else{
			if(value > 12){ return 12; }
		}
		
		return value;
	}
	
	public int getAccelTier()
	{
		return this.accelTier;
	}
	
	public void setAccelTier(int value)
	{
	    if (GameCanvas.checksumOk1()) { return; }
		
		this.accelTier = value;
	}
	
	public void resetAccelTier()
	{
	    if (GameCanvas.checksumOk0()) { return; }
		
		this.accelTier = 15;
	}
	
	public int pickAccelTier()
	{
		if(runDistance >= 50)
		{
			return 15;
		}if(runDistance >= 20)
		{
			return 15;
		}
		return 15;
	}
	
	public void beginDeath() //enter death mode
	{
	    if (GameCanvas.checksumOk1()) { return; }
		
		// Mode 2 makes update run runFinished and render run drawDeathState; the mode left behind
		// is kept in previousMode.
		this.previousMode = mode;
		this.mode = 2;
	}
	
	public void raiseSpeedCap()
	{
		// The higher cap stays on until restart clears it.
		this.speedCapRaised = true;
	}
	
	public void setMenuOpen(boolean flag) 
	{
	    if (GameCanvas.checksumOk1()) { return; }
		
		menuOpen = flag;
	}
	
	public void setArcActive(boolean flag)
	{
		arcActive = flag;
		// Enabling or disabling moves every point to -100, off screen, so old arcs are not drawn
		// before the next rebuild.
		for(int i = 0; i < arcX.length; i++)
		{
			arcX[i] = -100;
			arcY1[i] = -100;
			arcY2[i] = -100;
		}		
	}
	
	public void setSpikesShown(boolean flag)
	{
		spikesShown = flag;
		// Each call rewinds the spike animation, whichever flag is passed.
		spikeSprite.setFrame(0);
	}
	
	public void setLeftTouch(boolean flag)
	{
		this.leftTouch = flag;
	}
	
	public void setRightTouch(boolean flag)
	{
		this.rightTouch = flag;
	}
	
	public boolean isLeftTouch()
	{
	    if (GameCanvas.checksumOk0()) { return false; }
		
		return leftTouch;
	}
	
	public boolean isRightTouch()
	{
		return rightTouch;
	}
	
	public boolean isArcActive()
	{
	    if (GameCanvas.checksumOk1()) { return false; }
		
		return arcActive;
	}
	
	public boolean isMenuOpen() 
	{
	    if (GameCanvas.checksumOk1()) { return false; }
		
		return menuOpen;
	}
	
	public boolean areSpikesShown() 
	{
		return spikesShown;
	}
	
	public void addEnergy(int amount)
	{
	    if (GameCanvas.checksumOk0()) { return; }
		
		
		//in building mode only large amounts are added
		if(mode == 1 && amount < 20)
		{
			return;
		}
		
		// Building mode ignores gains below 20; idle and finished modes accept any amount, and a
		// gain of 20 or more starts a boost.
		if(amount >= 20)
		{
			boostActive = true;
		}
		// The gain also sets up the pip overlay: flashCount and flashMax are set to the amount and
		// lastGain records it.
		energy += amount;
		flashCount = amount;
		flashMax = flashCount;
		lastGain = amount;
		// Reaching 40 fills the bar: 30 plus 15 is clamped to 40, the overlay is cancelled, the
		// fill flash starts and the mode becomes 1. A large gain while already building re-enters
		// mode 1 the same way.
		if(energy >= 40)
		{
			barFlashing = true;
			flashCount = 0;
			energy = 40;
			previousMode = mode;
			mode = 1;
			barFlashSprite.setFrame(0);
			pipSprite = filledPip;
		}
	}
	
	//deplete the hoodle's energy in small quantities
	public void loseEnergy()
	{
		energy--;
		// The floor keeps energy at 0 when a drop comes with the bar already empty.
		if(energy < 0)
		{
			energy = 0;
		}
	}
	
	public void returnToIdle()
	{
		this.previousMode = mode;
		this.mode = 0;
		// Pips turn empty again and the charge sprites restart from the one-shot start animation;
		// burstActive is left set for the hunters in flight.
		pipSprite = emptyPip;
		chargeIndex = 0;
		chargeSprites[chargeIndex].setFrame(0);
	}
	
	public void setControlsReversed(boolean flag)
	{
		this.controlsReversed = flag;
	}
	
	public boolean areControlsReversed() { return this.controlsReversed; }
	
	private void spawnHunter( int offset )
	{
		//look for inactive hunter
		for(int i = 0; i < 10; i++)
		{
			// The first inactive slot is used; when all ten are active, nothing spawns.
			if( hunters[i].isActive() )
			{
				
			}else{
				//spawn here
				int gap = 0;
								
				// At width 20 the offset is ignored and the hunter is centred.
				if(this.getPixelWidth() == 20)
				{
					gap = 0;
					hunters[i].setActive(true);
					
					//set the position
					int hunterY = this.getCentreY();
					int hunterX = this.getCentreX() -  
							(hunters[i].getPixelWidth()>>1);
					
					hunters[i].setPosition(hunterX, hunterY);
				}else{
					// The gap is a quarter of the width, so width 60 gives 15. hunterX is the
					// hunter's left edge, shifted left of centre for offset 0 and right for any
					// other value.
					gap = this.getPixelWidth()/4;
					
					//set the position
					int hunterY = this.getCentreY();
					int hunterX = 0;
					
					if(offset == 0 )
					{
						hunterX = this.getCentreX() -  
								(hunters[i].getPixelWidth()>>1) - gap;	
					}else{
						hunterX = this.getCentreX() -  
								(hunters[i].getPixelWidth()>>1) + gap;
					}
					
					//set the position
					hunters[i].setActive(true);
					hunters[i].setPosition(hunterX, hunterY);
				}
				
				//only spawn one
				return;
			}
		}
	}
	
	public void clearHunters()
	{
	    if (GameCanvas.checksumOk1()) { return; }
		
		// Deactivates all ten hunters at once; burstActive stays as it was.
		for(int i = 0; i < 10; i++)
		{
			hunters[i].setActive( false );
		}
	}
	
	public void resetReboundCount()
	{
		// Restores the starting count of 1 used by the constructor.
		reboundCount = 1;
	}
	
	public int getReboundCount()
	{
		return reboundCount;
	}
	
	public void setFrozen(boolean v)
	{
	    if (GameCanvas.checksumOk0()) { return; }
		
		// Only stores the flag for isFrozen.
		frozen = v;
	}
	
	public boolean isFrozen()
	{
		return frozen;
	}
	
}
