/*
 * Drives a boss enemy through a numbered state machine: update() moves it according to the current
 * state, render() draws it according to that state, and setState() prepares each state's path,
 * timers and flags. State 0 descends, state 4 waits and picks the next move from timers scaled by
 * hit points, and state 2 follows a random path. State 1 sweeps across the screen dropping a row
 * of items, state 5 runs an arm attack using the GameCanvas trams, and state 3 plays the explosion
 * until isDone(). Hit points pick one of four bands (above 525, 301 to 525, 151 to 300, 150 and
 * below) that set speeds and timings.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameScene extends Ball implements Layer {

	private SpriteSheet atlas;
	private AnimatedSprite[] sprites;

	/**
	 * state is the current boss state; prevState records the state that setState replaced.
	 */
	private int state, prevState;
	private int hitPoints;
	
	/**
	 * Frames left in the hit freeze. takeDamage sets it to 8, and only updateByState counts it
	 * down, while isPaused is true.
	 */
	private int invincibleTicks;
	private int waitTicks;
	
	private boolean dead = false; 

	/**
	 * Live items that updateItems draws and drops. spawnItem appends, dropIfOffscreen removes, and
	 * getChildren hands out this same Vector.
	 */
	private Vector itemList = new Vector();
	/**
	 * Item type and item for each of 12 slots, built anew by assignItemType when a sweep starts.
	 */
	private int[] itemSpawnTypes;
	private Enemy[] items;

	private HoodleScene player;
	
	private int targetX;
	private Random rand;

	/**
	 * Static, so every instance shares it. It is false while the sweep follows its path to the
	 * left edge and true once the boss moves right.
	 */
	private static boolean phaseComplete;
	private int spawnRunTicks, attackTicks;
	/**
	 * Highest slot spawned in the current sweep, or -1 before the first.
	 */
	private int lastItemIndex;
	private int pathTargetX, pathTargetY;
	private int pathIndex;

	private int prevX, prevY;
	/**
	 * Frames since the items last moved down one pixel.
	 */
	private int itemStepTicks;
	
	/**
	 * Arm attack stage flags; drawBorders skips the borders while any of them is set.
	 */
	private boolean targetReached, growArms, armsGrowing, armsMoving, armsShrinking;
	private int lostWidth, fireWaitTicks, swayTicks;
	/**
	 * Health bar widths in pixels for the previous and current frame, compared to find lost
	 * health.
	 */
	private int prevBarWidth, barWidth;
	private boolean showLost;

	public GameScene(SpriteSheet spriteSheet, HoodleScene hoodle, int x, int y) {		
		rand = new Random();
		player = hoodle;

		atlas = spriteSheet;
		
		// Starts at full health, 750, the value getMaxHealth reports. prevBarWidth starts at 0, so
		// the first overlay paint sees no drop.
		hitPoints = 750;

		// setState does no setup for state 0, so the boss starts descending from the given
		// position at once.
		setState(0);

		setScreenX(x);
		setScreenY(y);
		// Radius 24 matches the 24-pixel offsets used to centre sprites on the screen position.
		setRadius(24);		

		initSprites();
	}
	
	public void clear(){
		if(GameCanvas.checksumOk0()) {
			return;
		}
		
		hitPoints = 750;

		showLost = false; 

		// Back to waiting with a fresh timer. The items are dropped and all trams are hidden, so
		// no attack stage survives the reset.
		setState(4);

		itemList.removeAllElements();
		
		hideArms();	

		invincibleTicks = 0;

		targetReached = false;
		growArms = false;
		armsGrowing = false;
		armsMoving = false;
		armsShrinking = false;

		spawnRunTicks = 0;
		attackTicks = 0;
	}

	public void initSprites() {
		sprites = new AnimatedSprite[11];

		sprites[0] = new AnimatedSprite(atlas, 37);

		sprites[1] = new AnimatedSprite(atlas, 61);

		sprites[2] = new AnimatedSprite(atlas, 76);
		sprites[3] = new AnimatedSprite(atlas, 77);
		sprites[4] = new AnimatedSprite(atlas, 78);

		sprites[5] = new AnimatedSprite(atlas, 127);
		
		sprites[6] = new AnimatedSprite(atlas, 157);
		
		sprites[7] = new AnimatedSprite(atlas, 167);
		sprites[8] = new AnimatedSprite(atlas, 166);
		
		sprites[9] = new AnimatedSprite(atlas, 110);
		sprites[9].setFrame(3);
		
		sprites[10] = new AnimatedSprite(atlas, 183);

		sprites[0].setLooping(false);	
	}

	public void paintOverlay(Graphics g) {

		// 25 tiles, 10 pixels apart, cover the top 250 pixels.
		for(int i = 0; i <= 24; i++) {			
			sprites[10].drawFrame(g, i*10, 0);
		}

		sprites[1].drawFrame(g, 22, 5);		

		prevBarWidth = barWidth;
		// Scales hit points to a bar of at most 180 pixels; for example, 749 gives 134820/750 =
		// 179.
		barWidth = hitPoints*180/750;	

		// value dropped since the last frame: show the lost part
		if(barWidth < prevBarWidth) {
			showLost = true;
			lostWidth = prevBarWidth-barWidth;
		}
		
		// Draws whole 5-pixel blocks, then 1-pixel slivers, so a width of 179 becomes 35 blocks
		// and 4 slivers.
		int blockCount = barWidth/5;
		int sliverCount = barWidth%5;
		
		for(int i = 0; i < blockCount; i++) {
			sprites[2].drawFrame(g, 31+i*5, 7);
		}

		for(int i = 0; i < sliverCount; i++) {
			sprites[4].drawFrame(g, 31+blockCount*5+i*1, 7);
		}

		if(showLost) {
			for(int i = 0; i < lostWidth; i++) {
				sprites[3].drawFrame(g, 31+blockCount*5+sliverCount*1+i*1, 7);
			}

			// The lost segment shrinks by one pixel per frame, so a 2-pixel drop fades out over 2
			// frames.
			lostWidth--;			
			if(lostWidth <= 0) {							
				showLost = false;
			}			
		}		
	}

	public void drawBoss(Graphics g) {	

		// blink while the hit timer runs
		if(invincibleTicks % 2 != 0 && GameCanvas.getGameState() == 6) {		

		} else {

			drawBorders(g);

			// The top-left corner is the centre minus the radius, one pixel higher.
			sprites[5].drawFrame(g, getScreenX()-24, getScreenY()-24-1);
			sprites[5].advance();
		}
	}

	public void drawBorders(Graphics g) {
		if(GameCanvas.checksumOk0()) {
			return;
		}
		
		if(!growArms && !armsGrowing && !armsMoving && !armsShrinking) {

			sprites[7].drawFrame(g, getScreenX()-24-8, getScreenY()-24-1);
			sprites[7].drawFrame(g, getScreenX()-24-8, getScreenY()-24-1+25);

			sprites[8].drawFrame(g, getScreenX()+24-13, getScreenY()-24-1);
			sprites[8].drawFrame(g, getScreenX()+24-13, getScreenY()-24-1+25);

			sprites[9].drawFrame(g, getScreenX()-12, getScreenY()+24+1);					
		}
	}
	
	/**
	 * Draws four copies of one animated sprite at fixed offsets inside the boss. The sprite
	 * advances once after the loop, so all four stay in step.
	 */
	public void drawPips(Graphics g) {
		int[] x = { 9, 32, 9, 32 };
		int[] y = { 15, 15, 25, 25 };
		
		for(int i = 0; i < x.length; i++) {
			sprites[6].drawFrame(g, getScreenX()-24+x[i], getScreenY()-24-1+y[i]);
		}
		sprites[6].advance();
	}

	public void updateItems(Graphics g) {
		Enemy tmpEnemy;
		boolean stepItems = false;
		int stepInterval = 0;
		
		// Items fall one pixel every 10 frames above 300 hit points, and every 5 frames at 300 or
		// below.
		if(hitPoints > 525) {
			stepInterval = 10;
		} else if(hitPoints > 300 && hitPoints <= 525) {
			stepInterval = 10;
		} else if(hitPoints > 150 && hitPoints <= 300) {
			stepInterval = 5;
		} else {
			stepInterval = 5;
		}

		if(itemStepTicks >= stepInterval) {
			stepItems = true;
			itemStepTicks = 0;
		}

		for(int i = 0; i < itemList.size(); i++) {
			tmpEnemy = (Enemy)itemList.elementAt(i);			
			tmpEnemy.render(g);

			int tmpItemPathY = tmpEnemy.getScreenY();
			// Only items with reachedTarget set will fall; the sweep sets it on all items once the
			// last slot has spawned.
			if(tmpEnemy.reachedTarget && stepItems) {
				tmpEnemy.setScreenY(tmpItemPathY+1);
			}					

			dropIfOffscreen(itemList, tmpEnemy); 		
			// When the item was removed, the later items shift down one place, so the index steps
			// back to avoid skipping one.
			if (!itemList.contains(tmpEnemy)) i--;
		}

		itemStepTicks++;
	}

	public void drawExplosion(Graphics g) {
		if(sprites[0].isFinished() == false) {
			// The boss stays visible under the explosion only for its first 24 frames.
			if(sprites[0].getFrame() < 24) {
				drawBoss(g);
			}
			sprites[0].drawFrame(g, getScreenX(), getScreenY());			
			sprites[0].advance();
		} else {
			// Once the non-looping explosion has finished, the boss is marked done for isDone.
			dead = true;
		}
	}

	public void dropIfOffscreen(Vector list, Enemy obj) {
		if(GameCanvas.checksumOk0()) {
			return;
		}
		
		// A y beyond 320 counts as off screen.
		if(obj.getScreenY() > 320) {
			list.removeElement(obj);
		}
	}

	public void assignItemType() {	
		itemSpawnTypes = new int[12];
		items = new Enemy[12];

		int[] itemSpawn = new int[itemSpawnTypes.length];
		for(int i = 0; i < itemSpawn.length; i++) {
			itemSpawn[i] = i;
		}			
		// Shuffling slot indices 0 to 11 makes the first two shuffled entries two random slots for
		// type 6. The other ten slots get type 1 above 300 hit points and type 7 otherwise.
		FixedMath.shuffle(itemSpawn);

		if(hitPoints > 525) {
			for(int i = 0; i < 2; i++) {
				itemSpawnTypes[itemSpawn[i]] = 6;
			}
			for(int i = 2; i < 12; i++) {
				itemSpawnTypes[itemSpawn[i]] = 1;
			}

		} else if(hitPoints > 300 && hitPoints <= 525) {
			for(int i = 0; i < 2; i++) {
				itemSpawnTypes[itemSpawn[i]] = 6;
			}
			for(int i = 2; i < 12; i++) {
				itemSpawnTypes[itemSpawn[i]] = 1;
			}

		} else if(hitPoints > 150 && hitPoints <= 300) {
			for(int i = 0; i < 2; i++) {
				itemSpawnTypes[itemSpawn[i]] = 6;
			}
			for(int i = 2; i < 12; i++) {
				itemSpawnTypes[itemSpawn[i]] = 7;
			}

		} else {
			for(int i = 0; i < 2; i++) {
				itemSpawnTypes[itemSpawn[i]] = 6;
			}
			for(int i = 2; i < 12; i++) {
				itemSpawnTypes[itemSpawn[i]] = 7;
			}
		}		
	}	

	public void spawnItem(int slotIndex) {
		// Out-of-range slots are ignored, so the sweep cannot spawn past slot 11.
		if(slotIndex >= itemSpawnTypes.length) {
			return;
		}

		if(slotIndex < 0) {
			return;
		}

		// Slots are 20 pixels apart, from x 0 to 220, just below the boss.
		int tmpItemX = slotIndex*20;
		int tmpItemY = getScreenY()+24+10;

		items[slotIndex] = new Enemy(atlas, tmpItemX, tmpItemY, itemSpawnTypes[slotIndex]);
		itemList.addElement(items[slotIndex]);
	}

	public void setState(int state) {
		prevState = this.state;

		switch(state) {

		// Starts a sweep: a path to the left edge at a depth set by health, fresh item types, and
		// no slot spawned yet.
		case 1:
			pickInitialTarget();
			assignItemType();

			pathIndex = 0;		
			phaseComplete = false;
			lastItemIndex = -1;
			break;		

		// Random path move: pickTarget builds the path, and moveAlongPath follows it from index 0.
		case 2:
			pickTarget();

			pathIndex = 0;						
			break;			

		case 4:									
			waitTicks = 0;		
			break;

		// The attack aims at the hoodle's x as it is at this moment, and every stage flag and
		// counter is cleared.
		case 5:
			targetX = player.getScreenX();

			targetReached = false;
			growArms = false;
			armsGrowing = false;
			armsMoving = false;
			armsShrinking = false;

			swayTicks = 0;
			fireWaitTicks = 0;

			break;

		default:
			break;
		}		

		// The state is assigned after the switch, so the setup code still sees the old state.
		this.state = state;
	}

	public int getBossState() {
		return state;
	}

	public void render(Graphics g) {

		switch(state) {

		case 0:			
			drawBoss(g);
			break;

		case 1:									
			updateItems(g);
			drawBoss(g);
			drawPips(g);
			break;

		case 2:									
			updateItems(g);
			drawBoss(g);
			break;

		case 3:			
			drawExplosion(g);
			break;			

		case 4:		
			updateItems(g);
			drawBoss(g);
			break;

		case 5:
			updateItems(g);
			// The trams are painted before the boss, so the boss is drawn over them.
			GameCanvas.paintTrams(g);
			drawBoss(g);

			break;

		default:
			break;
		}
	}

	public void update() {		
		updateByState();
	}

	public void updateByState() {
		// While the hit freeze runs, the boss does not move and only the freeze counts down;
		// velocity keeps its last value.
		if(isPaused()) {			
			invincibleTicks--;

			return;
		}

		// position before this frame's movement
		prevX = getScreenX();
		prevY = getScreenY();

		switch(state) {

		case 0:
			updateDescent();			
			break;

		case 1:									
			moveDynamicallyAlongPathToInitialTarget();
			break;

		case 2:									
			moveAlongPath();						
			break;

		case 4:
			updateWait();
			break;

		case 5:
			runAttack();
			break;			

		default:
			break;
		}	

		// Velocity is this frame's position change in fixed point; for example, moving 4 pixels
		// right gives toFixed(4).
		setVelX(FixedMath.toFixed(getScreenX() - prevX));
		setVelY(FixedMath.toFixed(getScreenY() - prevY));
	}

	public void updateDescent() {
		// Moves down one pixel per frame and tests for exactly 49, so it relies on starting with y
		// at most 49.
		if(getScreenY() == 49) {
			setState(4);
			return;
		}

		setScreenY(getScreenY()+1);		
	}

	/**
	 * spawnRunTicks and attackTicks also advance in state 2; only waitTicks is cleared on
	 * entering state 4.
	 */
	public void updateWait() {		
		spawnRunTicks++;
		attackTicks++;
		waitTicks++;

		int pathAfter = 0, spawnRunAfter = 0, attackAfter = 0;

		if(hitPoints > 525) {			
			pathAfter = 90;
			spawnRunAfter = 300;
			attackAfter = 600;
		} else if(hitPoints > 300 && hitPoints <= 525) {			
			pathAfter = 80;
			spawnRunAfter = 350;
			attackAfter = 600;
		} else if(hitPoints > 150 && hitPoints <= 300) {			
			pathAfter = 50;
			spawnRunAfter = 150;
			attackAfter = 350;
		} else {			
			pathAfter = 50;
			spawnRunAfter = 100;
			attackAfter = 200;
		}		

		// All three checks run in order, so when several fire in one frame the last one decides:
		// attack beats sweep, and sweep beats path. Above 525 hit points, for example, the path
		// move comes after 91 wait frames.
		if(waitTicks > pathAfter) {		
			setState(2);
		}

		if(spawnRunTicks > spawnRunAfter) {
			setState(1);
			spawnRunTicks = 0;			
		}

		if(attackTicks > attackAfter) {
			setState(5);
			attackTicks = 0;
		}
	}

	public void moveAlongPath() {	
		spawnRunTicks++;
		attackTicks++;

		setScreenX(BattleScene.pathX[pathIndex]);
		setScreenY(BattleScene.pathY[pathIndex]);

		// Takes every second path point.
		pathIndex += 2;

		// Ends on the path's last point even when the stride skips it, then returns to waiting.
		if(pathIndex >= BattleScene.pathY.length) {
			setScreenX(BattleScene.pathX[BattleScene.pathX.length-1]);
			setScreenY(BattleScene.pathY[BattleScene.pathY.length-1]);	

			setState(4);				
		}
	}

	public void moveDynamicallyAlongPathToInitialTarget() {	
		if(GameCanvas.checksumOk0()) {
			return;
		}
		
		int velocity = 0;

		if(hitPoints > 525) {			
			velocity = 4;
		} else if(hitPoints > 300 && hitPoints <= 525) {			
			velocity = 5;
		} else if(hitPoints > 150 && hitPoints <= 300) {			
			velocity = 5;
		} else {			
			velocity = 6;
		}

		// Second phase: the boss moves right by velocity and spawns at most one item per frame,
		// slot i once x reaches i*20.
		if(phaseComplete) {
			setScreenX(getScreenX()+velocity);	

			// Example at velocity 4 from x 0: the first frame reaches x 4 and spawns slot 0. Slot
			// 1 waits until x reaches 20.
			for(int i = 0; i < items.length; i++) {
				if(getScreenX() >= i*20 && lastItemIndex < i) {
					spawnItem(i);
					lastItemIndex = i;
					break;
				}
			}

			// Once slot 11 exists, every item is released to fall in updateItems.
			if(lastItemIndex == items.length-1) {
				for(int i = 0; i < items.length; i++) {
					items[i].reachedTarget = true;
				}
			}			

			// The sweep ends clamped at x 240 and moves on to a random path move.
			if(getScreenX() >= 240) {
				setScreenX(240);	
				setState(2);					
			}			
		} else {
			// First phase: follows the path to the left edge four points per frame, then snaps to
			// its end.
			if(pathIndex < BattleScene.pathX.length) {
				setScreenX(BattleScene.pathX[pathIndex]);
				setScreenY(BattleScene.pathY[pathIndex]);

				pathIndex += 4;
			} else {
				setScreenX(BattleScene.pathX[BattleScene.pathX.length-1]);
				setScreenY(BattleScene.pathY[BattleScene.pathY.length-1]);

				phaseComplete = true;				
			}
		}
	}

	/**
	 * Stages run one per frame in reverse order: approach, sway, grow the arms, move some, shrink
	 * them all, then wait until all are hidden.
	 */
	public void runAttack() {	
		int approachStep = 0;
		int swayStep = 0;
		int closeRange = 0;
		int maxSwayTicks = 0;
		int maxFireWait = 0;
		
		// Lower health gives a faster approach, wider sway, tighter close range, and shorter sway
		// and fire waits.
		if(hitPoints > 525) {
			approachStep = 20;
			swayStep = 5;
			closeRange = 40;
			maxSwayTicks = 50;
			maxFireWait = 20;
		} else if(hitPoints > 300 && hitPoints <= 525) {
			approachStep = 25;
			swayStep = 10;
			closeRange = 35;
			maxSwayTicks = 30;
			maxFireWait = 15;
		} else if(hitPoints > 150 && hitPoints <= 300) {
			approachStep = 30;
			swayStep = 10;
			closeRange = 20;
			maxSwayTicks = 16;
			maxFireWait = 8;
		} else {
			approachStep = 32;
			swayStep = 15;
			closeRange = 10;
			maxSwayTicks = 10;
			maxFireWait = 6;
		}

		if(armsShrinking) {
			// Once every tram is back in state 0, a set hookBossHit ends the attack and is
			// cleared. Otherwise setState(5) starts another attack, aimed at the hoodle again.
			if(allHidden()) {
				if(GameCanvas.hookBossHit) {
					setState(4);

					armsShrinking = false;
					GameCanvas.hookBossHit = false;
				} else {
					setState(5);

					armsShrinking = false;
				}				
			}

			return;
		}

		if(armsMoving) {
			if(allHolding()) {
				// Counts frames once every tram is in state 3 again; after maxFireWait, all trams
				// go to state 1.
				fireWaitTicks++;
				if(fireWaitTicks > maxFireWait) {
					for(int i = 0; i < GameCanvas.getTrams().length; i++) {					
						GameCanvas.getTrams()[i].setState(1);	
					}					

					armsMoving = false;
					armsShrinking = true;								
				}
			}

			return;
		}

		if(armsGrowing) {
			if(allHolding()) {
				// Shuffled indices 0 to 4 choose distinct random trams: one above 300 hit points,
				// two from 151 to 300, and three at 150 or below.
				int[] shuffleIndices = new int[5];			
				for(int i = 0; i < shuffleIndices.length; i++) {
					shuffleIndices[i] = i;
				}	
				FixedMath.shuffle(shuffleIndices);

				if(hitPoints > 525) {		
					GameCanvas.getTrams()[shuffleIndices[0]].setState(4);	
				} else if(hitPoints > 300 && hitPoints <= 525) {		
					GameCanvas.getTrams()[shuffleIndices[0]].setState(4);	
				} else if(hitPoints > 150 && hitPoints <= 300) {		
					GameCanvas.getTrams()[shuffleIndices[0]].setState(4);	
					GameCanvas.getTrams()[shuffleIndices[1]].setState(4);	
				} else {				
					GameCanvas.getTrams()[shuffleIndices[0]].setState(4);	
					GameCanvas.getTrams()[shuffleIndices[1]].setState(4);	
					GameCanvas.getTrams()[shuffleIndices[2]].setState(4);	
				}

				armsGrowing = false;
				armsMoving = true;
			}

			return;
		}

		if(growArms) {
			// Every tram goes to state 2; the next stage waits for all of them to reach state 3.
			for(int i = 0; i < GameCanvas.getTrams().length; i++) {					
				GameCanvas.getTrams()[i].setState(2);							
			}							

			armsGrowing = true;
			growArms = false;

			return;
		}		

		// near the target: sway towards the hoodle for a while
		if(targetReached) {
			// Sway is clamped to x between 65 and 175 and lasts maxSwayTicks+1 frames.
			if(getScreenX() < player.getScreenX()) {
				setScreenX(getScreenX()+swayStep);

				if(getScreenX() >= 175) {
					setScreenX(175);
				}
			} else {
				setScreenX(getScreenX()-swayStep);

				if(getScreenX() <= 65) {
					setScreenX(65);
				}
			}

			swayTicks++;
			if(swayTicks > maxSwayTicks) {
				growArms = true;
				targetReached = false;
			}

			return;
		}

		// Steps by approachStep while farther than closeRange; hitting the 65 or
		// 175 edge also counts as reached.
		if(getScreenX() >= targetX) {
			// Example above 525 hit points, with x 200 and target 120: the boss steps to 180 and
			// then 160. At 160 the gap of 40 is not over 40, so the target is reached.
			if(getScreenX()-targetX > closeRange) {
				setScreenX(getScreenX()-approachStep);							
			} else {
				targetReached = true;			
			}		

			if(getScreenX() <= 65) {
				setScreenX(65);
				targetReached = true;					
			}
		}

		if(getScreenX() < targetX) {
			if(targetX-getScreenX() > closeRange) {
				setScreenX(getScreenX()+approachStep);							
			} else {
				targetReached = true;			
			}		

			if(getScreenX() >= 175) {
				setScreenX(175);
				targetReached = true;					
			}		
		}
	}

	/**
	 * True only if every tram reports state 3; allHidden makes the same test for state 0.
	 */
	public boolean allHolding() {
		for(int i = 0; i < GameCanvas.getTrams().length; i++) {
			// An empty sprite set counts as holding.
			if(GameCanvas.getTrams()[i].getState() != 3) {
				return false;
			}			
		}

		return true;
	}

	public boolean allHidden() {
		for(int i = 0; i < GameCanvas.getTrams().length; i++) {
			// An empty sprite set counts as hidden.
			if(GameCanvas.getTrams()[i].getState() != 0) {
				return false;
			}			
		}

		return true;
	}

	public void hideArms() {	
		if(GameCanvas.checksumOk0()) {
			return;
		}
		
		for(int i = 0; i < GameCanvas.getTrams().length; i++) {			
			GameCanvas.getTrams()[i].setState(0);	
		}				
	}	

	public void takeDamage(int damage) {
		if(state != 3) {
			// Damage counts only when no freeze is running, but the death check still runs; in
			// state 3, hits are ignored entirely.
			if(invincibleTicks == 0) {
				hitPoints -= damage;

				invincibleTicks = 8; //invincibility period				
			}			

			if(hitPoints <= 0) { //dead?		 							
				setState(3);				
			}
		}
	}

	public void pickTarget() {		
		if(GameCanvas.checksumOk1()) {
			return;
		}
		
		// Shifting out the sign bit makes the random value non-negative, so x lands in 65 to 174.
		pathTargetX = (rand.nextInt() >>> 1) % 110 + 65;		

		if(hitPoints > 525) {
			// Target y starts at 49, and its spread grows as health is lost: 20, 40, 60 or 80
			// rows.
			pathTargetY = (rand.nextInt() >>> 1) % 20 + 25 + 24;
		} else if(hitPoints > 300 && hitPoints <= 525) {
			pathTargetY = (rand.nextInt() >>> 1) % 40 + 25 + 24;
		} else if(hitPoints > 150 && hitPoints <= 300) {
			pathTargetY = (rand.nextInt() >>> 1) % 60 + 25 + 24;
		} else {
			pathTargetY = (rand.nextInt() >>> 1) % 80 + 25 + 24;
		}		

		BattleScene.computePath(getScreenX(), getScreenY(), pathTargetX, pathTargetY);
	}		

	public void pickInitialTarget() {
		// The sweep path always ends at the left edge and goes lower as health drops: y 69, 89,
		// 109 or 129.
		pathTargetX = 0;

		if(hitPoints > 525) {
			pathTargetY = 69;
		} else if(hitPoints > 300 && hitPoints <= 525) {
			pathTargetY = 89;
		} else if(hitPoints > 150 && hitPoints <= 300) {
			pathTargetY = 109;
		} else {
			pathTargetY = 129;
		}	

		BattleScene.computePath(getScreenX(), getScreenY(), pathTargetX, pathTargetY);
	}

	public boolean isDone() {
		return dead;
	}

	public Vector getChildren() {
		return itemList;
	}

	public int getHealth() {		
		if(GameCanvas.checksumOk0()) {
			return 0;
		}
		
		return hitPoints;
	}

	public int getMaxHealth() {		
		return 750;
	}

	public boolean isPaused() {		
		if(GameCanvas.checksumOk0()) {
			return false;
		}
		
		// True while invincibleTicks is positive, which halts movement in updateByState.
		return invincibleTicks > 0;
	}	

}
