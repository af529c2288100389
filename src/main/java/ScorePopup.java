/*
 * Shows a "+points" label that starts 20 pixels above the given point and rises on its own thread.
 * startRising launches run, which moves the label up 2 pixels roughly every 40 ms until it has
 * risen 40 pixels, then clears running. paint draws the label only after it has moved, pulling it
 * left so it stays inside a 240-wide screen.
 */
import javax.microedition.lcdui.Graphics;

/*
Score popup - shows a score text that rises for a short time.
*/

public class ScorePopup implements Runnable{
	
	private boolean running = true;
	
	private int startY = 0;
	private int x = 0;
	private int y = 0;
	private int value = 0;
	
	private long tickTime;
	
	public ScorePopup( int xPos, int yPos, int points) {
		
		x = xPos;
		y = yPos - 20;
		startY = y;
		value = points;
		
	}
	
	public void paint( Graphics g) {
		
		// Nothing is drawn before run has taken its first step.
		if (y == startY)
			return;
		
		String point = "+" + value;
		
		int xPos = x;
        if (xPos > 240 - GameCanvas.fonts[3].getWidth(point)) {
            xPos = 240 - GameCanvas.fonts[3].getWidth(point);
        }
        
		GameCanvas.fonts[3].drawWrapped(g, point, xPos, y, 240, 320, 1);
	}

	public void run() {
		
		long startTime = 0;
		
		while (running) {
			
			startTime = GameCanvas.nowMillis();
			
			y--;
			y--;
			
			// 40 pixels at 2 per tick is 20 ticks, about 800 ms when each tick is padded to 40 ms.
			if (startY - y >= 40) {
				running = false;
				break;
			}
			
			tickTime = GameCanvas.nowMillis() - startTime;
			
			if( 40 > tickTime )
			{
				try
				{
					Thread.sleep(40 - tickTime);
				}
				catch(Exception ex){}
			}
			
		}
		
	}
	
	public boolean isRunning() {
		return running;
	}
	
	public void startRising() {
		
		new Thread(this).start();
		
		return;
	}
	
}
