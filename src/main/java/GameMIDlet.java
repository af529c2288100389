import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet{
	private Display display;
	/**
	 * the canvas currently shown by this MIDlet
	 */
	public GameCanvas canvas;
	public static int startCount = 0;
	
	/**
	 * On the first start a new canvas is created and its title is started,
	 * on every later start the game canvas is shown.
	 * 
	 * @see MIDlet#startApp()
	 */
	public void startApp() {
		// startCount is static, so only the first startApp in a process builds a canvas and shows
		// the title; every later call goes to showCanvas.
		if(startCount == 0){
			new GameCanvas(this,0).startBootThread();
			startCount++;
		}else{
			showCanvas();
		}
	}
	/**
	 * Pause method; does nothing.
	 * @see MIDlet#pauseApp()
	 */
	public void pauseApp() {

	}
	/**
	 * Terminates the application.
	 * @see MIDlet#destroyApp(boolean)
	 */
	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
	/**
	 * Get a reference of the display instance
	 * @see Display#getDisplay(MIDlet)
	 */
	public void initDisplay() {
		display = Display.getDisplay(this);
	}
	/**
	 * Create and show up a new canvas if none exists yet
	 */
	public void showCanvas() {
		// Only the first call creates the canvas and starts its thread. Later calls leave the
		// current canvas as it is. display must already be set by initDisplay.
		if(canvas == null) {
			canvas = new GameCanvas(this);
			display.setCurrent(canvas);
			canvas.startThread();
		}
		
	}
}
