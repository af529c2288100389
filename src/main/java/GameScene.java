import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameScene extends Ball implements Layer {

	private SpriteSheet spriteSheet0;
	private AnimatedSprite[] sprites;

	private int state, prevState;
	private int pathCount;
	
	private int timer_static;
	private int timer_dynamic;
	
	private boolean dead = false; 

	private Vector itemList = new Vector();
	private int[] itemSpawnTypes;
	private Enemy[] items;

	private HoodleScene hoodle0;
	
	private int targetX;
	private Random rand;

	private static boolean phaseComplete;
	private int timer_persistent, timer_hoodle;
	private int lastItemIndex;
	private int pathTargetX, pathTargetY;
	private int pathIndex;

	private int tmpX, tmpY;
	private int timer_occasional;
	
	private boolean targetReached, chargeBalls, quadFired, singleFired, indexClicked;
	private int timer_auxA, timer_auxB, timer_auxC;
	private int prev_full, curr_full;
	private boolean full;

	public GameScene(SpriteSheet spriteSheet, HoodleScene hoodle, int x, int y) {		
		rand = new Random();
		hoodle0 = hoodle;

		spriteSheet0 = spriteSheet;
		
		pathCount = 750;

		setState(0);

		setScreenX(x);
		setScreenY(y);
		setRadius(24);		

		initSprites();
	}
	
	public void clear(){
		if(GameCanvas.checksumOk0()) {
			return;
		}
		
		pathCount = 750;

		full = false; 

		setState(4);

		itemList.removeAllElements();
		
		resetBalls();	

		timer_static = 0;

		targetReached = false;
		chargeBalls = false;
		quadFired = false;
		singleFired = false;
		indexClicked = false;

		timer_persistent = 0;
		timer_hoodle = 0;
	}

	public void initSprites() {
		sprites = new AnimatedSprite[11];

		sprites[0] = new AnimatedSprite(spriteSheet0, 37);

		sprites[1] = new AnimatedSprite(spriteSheet0, 61);

		sprites[2] = new AnimatedSprite(spriteSheet0, 76);
		sprites[3] = new AnimatedSprite(spriteSheet0, 77);
		sprites[4] = new AnimatedSprite(spriteSheet0, 78);

		sprites[5] = new AnimatedSprite(spriteSheet0, 127);
		
		sprites[6] = new AnimatedSprite(spriteSheet0, 157);
		
		sprites[7] = new AnimatedSprite(spriteSheet0, 167);
		sprites[8] = new AnimatedSprite(spriteSheet0, 166);
		
		sprites[9] = new AnimatedSprite(spriteSheet0, 110);
		sprites[9].setFrame(3);
		
		sprites[10] = new AnimatedSprite(spriteSheet0, 183);

		sprites[0].setLooping(false);	
	}

	public void paintOverlay(Graphics g) {

		// 25 tiles 10 px apart cover x 0 to 240.
		for(int i = 0; i <= 24; i++) {			
			sprites[10].drawFrame(g, i*10, 0);
		}

		sprites[1].drawFrame(g, 22, 5);		

		prev_full = curr_full;
		// Scales health to a bar 180 px wide: 750 gives 180, 375 gives 90, 100 gives 24.
		curr_full = pathCount*180/750;	

		// value dropped since the last frame: show the lost part
		if(curr_full < prev_full) {
			full = true;
			// Width in pixels of the lost part; it shrinks by one per frame, so the flash lasts
			// that many frames.
			timer_auxA = prev_full-curr_full;
		}
		
		// The bar is drawn as 5 px blocks plus 1 px slivers for the rest, e.g. 93 gives 18 blocks
		// and 3 slivers.
		int tmpFull = curr_full/5;
		int tmpEmpty = curr_full%5;
		
		for(int i = 0; i < tmpFull; i++) {
			sprites[2].drawFrame(g, 31+i*5, 7);
		}

		for(int i = 0; i < tmpEmpty; i++) {
			sprites[4].drawFrame(g, 31+tmpFull*5+i*1, 7);
		}

		if(full) {
			for(int i = 0; i < timer_auxA; i++) {
				// The lost part is drawn just right of the remaining bar.
				sprites[3].drawFrame(g, 31+tmpFull*5+tmpEmpty*1+i*1, 7);
			}

			timer_auxA--;			
			if(timer_auxA <= 0) {							
				full = false;
			}			
		}		
	}

	public void drawPlayer(Graphics g) {	

		// blink while the hit timer runs
		if(timer_static % 2 != 0 && GameCanvas.getGameState() == 6) {		

		} else {

			drawBorders(g);

			sprites[5].drawFrame(g, getScreenX()-24, getScreenY()-24-1);
			sprites[5].advance();
		}
	}

	public void drawBorders(Graphics g) {
		if(GameCanvas.checksumOk0()) {
			return;
		}
		
		if(!chargeBalls && !quadFired && !singleFired && !indexClicked) {

			sprites[7].drawFrame(g, getScreenX()-24-8, getScreenY()-24-1);
			sprites[7].drawFrame(g, getScreenX()-24-8, getScreenY()-24-1+25);

			sprites[8].drawFrame(g, getScreenX()+24-13, getScreenY()-24-1);
			sprites[8].drawFrame(g, getScreenX()+24-13, getScreenY()-24-1+25);

			sprites[9].drawFrame(g, getScreenX()-12, getScreenY()+24+1);					
		}
	}
	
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
		boolean instantiateItem = false;
		int tmpItemSpeed = 0;
		
		// The tiers at 525, 300 and 150 are 70%, 40% and 20% of the starting 750 and recur in
		// every tiered method.
		if(pathCount > 525) {
			tmpItemSpeed = 10;
		} else if(pathCount > 300 && pathCount <= 525) {
			tmpItemSpeed = 10;
		} else if(pathCount > 150 && pathCount <= 300) {
			tmpItemSpeed = 5;
		} else {
			tmpItemSpeed = 5;
		}

		// The counter is reset to 0 and then incremented, so items step down 1 px every 10th frame
		// (or every 5th at 300 and below).
		if(timer_occasional >= tmpItemSpeed) {
			instantiateItem = true;
			timer_occasional = 0;
		}

		for(int i = 0; i < itemList.size(); i++) {
			tmpEnemy = (Enemy)itemList.elementAt(i);			
			tmpEnemy.render(g);

			int tmpItemPathY = tmpEnemy.getScreenY();
			if(tmpEnemy.reachedTarget && instantiateItem) {
				tmpEnemy.setScreenY(tmpItemPathY+1);
			}					

			// An item leaves the list once its y exceeds 320.
			removeELement(itemList, tmpEnemy); 		
			if (!itemList.contains(tmpEnemy)) i--;
		}

		timer_occasional++;
	}

	public void drawBall(Graphics g) {
		if(sprites[0].isFinished() == false) {
			// The player stays visible under the explosion only for its first 24 frames.
			if(sprites[0].getFrame() < 24) {
				drawPlayer(g);
			}
			sprites[0].drawFrame(g, getScreenX(), getScreenY());			
			sprites[0].advance();
		} else {
			// The explosion sprite does not loop, so this is reached once it ends; isDone reports
			// it.
			dead = true;
		}
	}

	public void removeELement(Vector list, Enemy obj) {
		if(GameCanvas.checksumOk0()) {
			return;
		}
		
		if(obj.getScreenY() > 320) {
			list.removeElement(obj);
		}
	}

	public void assignItemType() {	
		// Twelve slots 20 px apart, so spawn x runs from 0 to 220.
		itemSpawnTypes = new int[12];
		items = new Enemy[12];

		int[] itemSpawn = new int[itemSpawnTypes.length];
		for(int i = 0; i < itemSpawn.length; i++) {
			itemSpawn[i] = i;
		}			
		// The shuffle puts the two type 6 items in random slots; the other ten are type 1, or type
		// 7 at 300 and below.
		FixedMath.shuffle(itemSpawn);

		if(pathCount > 525) {
			for(int i = 0; i < 2; i++) {
				itemSpawnTypes[itemSpawn[i]] = 6;
			}
			for(int i = 2; i < 12; i++) {
				itemSpawnTypes[itemSpawn[i]] = 1;
			}

		} else if(pathCount > 300 && pathCount <= 525) {
			for(int i = 0; i < 2; i++) {
				itemSpawnTypes[itemSpawn[i]] = 6;
			}
			for(int i = 2; i < 12; i++) {
				itemSpawnTypes[itemSpawn[i]] = 1;
			}

		} else if(pathCount > 150 && pathCount <= 300) {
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

	public void spawnItem(int ref) {
		// Slots outside 0..11 are ignored.
		if(ref >= itemSpawnTypes.length) {
			return;
		}

		if(ref < 0) {
			return;
		}

		// Slot 5 spawns at x 100; y is 34 px below the centre (radius 24 plus 10).
		int tmpItemX = ref*20;
		int tmpItemY = getScreenY()+24+10;

		items[ref] = new Enemy(spriteSheet0, tmpItemX, tmpItemY, itemSpawnTypes[ref]);
		itemList.addElement(items[ref]);
	}

	public void setState(int state) {
		prevState = this.state;

		switch(state) {

		// lastItemIndex of -1 makes slot 0 the next to spawn.
		case 1:
			pickInitialTarget();
			assignItemType();

			pathIndex = 0;		
			phaseComplete = false;
			lastItemIndex = -1;
			break;		

		case 2:
			pickTarget();

			pathIndex = 0;						
			break;			

		case 4:									
			timer_dynamic = 0;		
			break;

		case 5:
			// The target is sampled once, on entering state 5.
			targetX = hoodle0.getScreenX();

			targetReached = false;
			chargeBalls = false;
			quadFired = false;
			singleFired = false;
			indexClicked = false;

			timer_auxC = 0;
			timer_auxB = 0;

			break;

		default:
			break;
		}		

		// Set after the entry actions, so they still see the previous state.
		this.state = state;
	}

	public int getCount() {
		return state;
	}

	public void render(Graphics g) {

		switch(state) {

		case 0:			
			drawPlayer(g);
			break;

		case 1:									
			updateItems(g);
			drawPlayer(g);
			drawPips(g);
			break;

		case 2:									
			updateItems(g);
			drawPlayer(g);
			break;

		case 3:			
			drawBall(g);
			break;			

		case 4:		
			updateItems(g);
			drawPlayer(g);
			break;

		case 5:
			updateItems(g);
			GameCanvas.paintTrams(g);
			drawPlayer(g);

			break;

		default:
			break;
		}
	}

	public void update() {		
		updateByState();
	}

	public void updateByState() {
		// While the hit timer runs, nothing moves and the timer counts down one per frame.
		if(isPaused()) {			
			timer_static--;

			return;
		}

		// position before this frame's movement
		tmpX = getScreenX();
		tmpY = getScreenY();

		switch(state) {

		case 0:
			moveToInitialTarget();			
			break;

		case 1:									
			moveDynamicallyAlongPathToInitialTarget();
			break;

		case 2:									
			moveAlongPath();						
			break;

		case 4:
			waitForPathComplete();
			break;

		case 5:
			calculateUserSelection();
			break;			

		default:
			break;
		}	

		setVelX(FixedMath.toFixed(getScreenX() - tmpX));
		setVelY(FixedMath.toFixed(getScreenY() - tmpY));
	}

	public void moveToInitialTarget() {
		// Stops only on exact equality, so the start y must be at or below 49.
		if(getScreenY() == 49) {
			setState(4);
			return;
		}

		setScreenY(getScreenY()+1);		
	}

	/**
	 * Timers persistent and hoodle also advance in state 2; only the dynamic one is cleared on
	 * entering state 4.
	 */
	public void waitForPathComplete() {		
		timer_persistent++;
		timer_hoodle++;
		timer_dynamic++;

		int tmpTP1 = 0, tmpTP2 = 0, tmpTP_Mid = 0;

		if(pathCount > 525) {			
			tmpTP1 = 90;
			tmpTP2 = 300;
			tmpTP_Mid = 600;
		} else if(pathCount > 300 && pathCount <= 525) {			
			tmpTP1 = 80;
			tmpTP2 = 350;
			tmpTP_Mid = 600;
		} else if(pathCount > 150 && pathCount <= 300) {			
			tmpTP1 = 50;
			tmpTP2 = 150;
			tmpTP_Mid = 350;
		} else {			
			tmpTP1 = 50;
			tmpTP2 = 100;
			tmpTP_Mid = 200;
		}		

		if(timer_dynamic > tmpTP1) {		
			setState(2);
		}

		// If several thresholds pass in one frame, the later setState wins: 5 over 1 over 2.
		if(timer_persistent > tmpTP2) {
			setState(1);
			timer_persistent = 0;			
		}

		if(timer_hoodle > tmpTP_Mid) {
			setState(5);
			timer_hoodle = 0;
		}
	}

	public void moveAlongPath() {	
		timer_persistent++;
		timer_hoodle++;

		setScreenX(BattleScene.pathX[pathIndex]);
		setScreenY(BattleScene.pathY[pathIndex]);

		pathIndex += 2;

		// Stepping by 2 can overshoot the end, so position snaps to the last path entry.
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

		if(pathCount > 525) {			
			velocity = 4;
		} else if(pathCount > 300 && pathCount <= 525) {			
			velocity = 5;
		} else if(pathCount > 150 && pathCount <= 300) {			
			velocity = 5;
		} else {			
			velocity = 6;
		}

		// Static, so shared by every instance.
		if(phaseComplete) {
			setScreenX(getScreenX()+velocity);	

			// Slots spawn strictly in order, at most one per frame, once x passes i*20; all twelve
			// exist before lastItemIndex reaches 11.
			for(int i = 0; i < items.length; i++) {
				if(getScreenX() >= i*20 && lastItemIndex < i) {
					spawnItem(i);
					lastItemIndex = i;
					break;
				}
			}

			if(lastItemIndex == items.length-1) {
				for(int i = 0; i < items.length; i++) {
					items[i].reachedTarget = true;
				}
			}			

			if(getScreenX() >= 240) {
				setScreenX(240);	
				setState(2);					
			}			
		} else {
			if(pathIndex < BattleScene.pathX.length) {
				setScreenX(BattleScene.pathX[pathIndex]);
				setScreenY(BattleScene.pathY[pathIndex]);

				// The initial approach steps four entries per frame, twice the rate of
				// moveAlongPath.
				pathIndex += 4;
			} else {
				setScreenX(BattleScene.pathX[BattleScene.pathX.length-1]);
				setScreenY(BattleScene.pathY[BattleScene.pathY.length-1]);

				phaseComplete = true;				
			}
		}
	}

	/**
	 * Stages run one per frame in reverse order: approach, sway, charge, quad fire, single fire,
	 * then reset on all explode.
	 */
	public void calculateUserSelection() {	
		int tmpPixelOffset = 0;
		int tmpDirectionToggle = 0;
		int tmpDirectionToggleBounds = 0;
		int tmpAmplitude = 0;
		int tmpSingleFiredTimer = 0;
		
		if(pathCount > 525) {
			tmpPixelOffset = 20;
			tmpDirectionToggle = 5;
			tmpDirectionToggleBounds = 40;
			tmpAmplitude = 50;
			tmpSingleFiredTimer = 20;
		} else if(pathCount > 300 && pathCount <= 525) {
			tmpPixelOffset = 25;
			tmpDirectionToggle = 10;
			tmpDirectionToggleBounds = 35;
			tmpAmplitude = 30;
			tmpSingleFiredTimer = 15;
		} else if(pathCount > 150 && pathCount <= 300) {
			tmpPixelOffset = 30;
			tmpDirectionToggle = 10;
			tmpDirectionToggleBounds = 20;
			tmpAmplitude = 16;
			tmpSingleFiredTimer = 8;
		} else {
			tmpPixelOffset = 32;
			tmpDirectionToggle = 15;
			tmpDirectionToggleBounds = 10;
			tmpAmplitude = 10;
			tmpSingleFiredTimer = 6;
		}

		if(indexClicked) {
			if(allExplode()) {
				if(GameCanvas.hookBossHit) {
					setState(4);

					indexClicked = false;
					GameCanvas.hookBossHit = false;
				} else {
					setState(5);

					indexClicked = false;
				}				
			}

			return;
		}

		if(singleFired) {
			if(allIdle()) {
				timer_auxB++;
				if(timer_auxB > tmpSingleFiredTimer) {
					for(int i = 0; i < GameCanvas.getTrams().length; i++) {					
						GameCanvas.getTrams()[i].setState(1);	
					}					

					singleFired = false;
					indexClicked = true;								
				}
			}

			return;
		}

		if(quadFired) {
			if(allIdle()) {
				// Indexes up to 4 may be picked, so the sprite set needs at least five entries.
				int[] shuffleIndices = new int[5];			
				for(int i = 0; i < shuffleIndices.length; i++) {
					shuffleIndices[i] = i;
				}	
				FixedMath.shuffle(shuffleIndices);

				// One sprite goes to state 4 above 300, two down to 150, three below.
				if(pathCount > 525) {		
					GameCanvas.getTrams()[shuffleIndices[0]].setState(4);	
				} else if(pathCount > 300 && pathCount <= 525) {		
					GameCanvas.getTrams()[shuffleIndices[0]].setState(4);	
				} else if(pathCount > 150 && pathCount <= 300) {		
					GameCanvas.getTrams()[shuffleIndices[0]].setState(4);	
					GameCanvas.getTrams()[shuffleIndices[1]].setState(4);	
				} else {				
					GameCanvas.getTrams()[shuffleIndices[0]].setState(4);	
					GameCanvas.getTrams()[shuffleIndices[1]].setState(4);	
					GameCanvas.getTrams()[shuffleIndices[2]].setState(4);	
				}

				quadFired = false;
				singleFired = true;
			}

			return;
		}

		if(chargeBalls) {
			for(int i = 0; i < GameCanvas.getTrams().length; i++) {					
				GameCanvas.getTrams()[i].setState(2);							
			}							

			quadFired = true;
			chargeBalls = false;

			return;
		}		

		// near the target: sway towards the hoodle for a while
		if(targetReached) {
			// The sway keeps x within 65..175, the same band pickTarget draws from.
			if(getScreenX() < hoodle0.getScreenX()) {
				setScreenX(getScreenX()+tmpDirectionToggle);

				if(getScreenX() >= 175) {
					setScreenX(175);
				}
			} else {
				setScreenX(getScreenX()-tmpDirectionToggle);

				if(getScreenX() <= 65) {
					setScreenX(65);
				}
			}

			timer_auxC++;
			if(timer_auxC > tmpAmplitude) {
				chargeBalls = true;
				targetReached = false;
			}

			return;
		}

		// Steps by tmpPixelOffset while farther than tmpDirectionToggleBounds; hitting the 65 or
		// 175 edge also counts as reached.
		if(getScreenX() >= targetX) {
			if(getScreenX()-targetX > tmpDirectionToggleBounds) {
				setScreenX(getScreenX()-tmpPixelOffset);							
			} else {
				targetReached = true;			
			}		

			if(getScreenX() <= 65) {
				setScreenX(65);
				targetReached = true;					
			}
		}

		if(getScreenX() < targetX) {
			if(targetX-getScreenX() > tmpDirectionToggleBounds) {
				setScreenX(getScreenX()+tmpPixelOffset);							
			} else {
				targetReached = true;			
			}		

			if(getScreenX() >= 175) {
				setScreenX(175);
				targetReached = true;					
			}		
		}
	}

	public boolean allIdle() {
		for(int i = 0; i < GameCanvas.getTrams().length; i++) {
			// An empty sprite set counts as idle.
			if(GameCanvas.getTrams()[i].getState() != 3) {
				return false;
			}			
		}

		return true;
	}

	public boolean allExplode() {
		for(int i = 0; i < GameCanvas.getTrams().length; i++) {
			// An empty sprite set counts as exploded.
			if(GameCanvas.getTrams()[i].getState() != 0) {
				return false;
			}			
		}

		return true;
	}

	public void resetBalls() {	
		if(GameCanvas.checksumOk0()) {
			return;
		}
		
		for(int i = 0; i < GameCanvas.getTrams().length; i++) {			
			GameCanvas.getTrams()[i].setState(0);	
		}				
	}	

	public void setLevel(int level) {
		// Once exploding, further hits have no effect.
		if(state != 3) {
			// Hits landing while the timer runs are ignored; health may drop below zero.
			if(timer_static == 0) {
				pathCount -= level;

				timer_static = 8; //invincibility period				
			}			

			if(pathCount <= 0) { //dead?		 							
				setState(3);				
			}
		}
	}

	public void pickTarget() {		
		if(GameCanvas.checksumOk1()) {
			return;
		}
		
		// The unsigned shift keeps the value non-negative, so x falls in 65..174.
		pathTargetX = (rand.nextInt() >>> 1) % 110 + 65;		

		if(pathCount > 525) {
			// The y range widens as health falls: 49..68 here, up to 49..128 in the lowest tier.
			pathTargetY = (rand.nextInt() >>> 1) % 20 + 25 + 24;
		} else if(pathCount > 300 && pathCount <= 525) {
			pathTargetY = (rand.nextInt() >>> 1) % 40 + 25 + 24;
		} else if(pathCount > 150 && pathCount <= 300) {
			pathTargetY = (rand.nextInt() >>> 1) % 60 + 25 + 24;
		} else {
			pathTargetY = (rand.nextInt() >>> 1) % 80 + 25 + 24;
		}		

		BattleScene.computePath(getScreenX(), getScreenY(), pathTargetX, pathTargetY);
	}		

	public void pickInitialTarget() {
		pathTargetX = 0;

		// The initial y targets are 20 px apart per tier, from 69 down to 129.
		if(pathCount > 525) {
			pathTargetY = 69;
		} else if(pathCount > 300 && pathCount <= 525) {
			pathTargetY = 89;
		} else if(pathCount > 150 && pathCount <= 300) {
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

	public int getValue() {		
		if(GameCanvas.checksumOk0()) {
			return 0;
		}
		
		return pathCount;
	}

	public int getMaxValue() {		
		// Matches the starting health and the 750 used to scale the bar.
		return 750;
	}

	public boolean isPaused() {		
		if(GameCanvas.checksumOk0()) {
			return false;
		}
		
		return timer_static > 0;
	}	

}
