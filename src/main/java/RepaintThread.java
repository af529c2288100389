/**
 * Repaints the GameCanvas on its own thread until stop clears the volatile flag. Each pass also
 * advances GameCanvas.loadingTicks.
 */
public class RepaintThread
implements Runnable{
	private volatile boolean running = true;
	private int speed = 1;
	private GameCanvas canvas;

	public RepaintThread(GameCanvas canvas) {
		this.canvas = canvas;
	}
	public void run() {
		while (running) {
			// loadingTicks wraps within 0..99. Each pass paints and then sleeps 20 ms.
			GameCanvas.loadingTicks++;
            if(GameCanvas.loadingTicks >= 100)
            	GameCanvas.loadingTicks = 0;
			canvas.repaint();
			// Processes the pending repaint before the sleep.
			canvas.serviceRepaints();
			try {
				Thread.sleep(20);
			} catch (Exception e) {}
		}
	}
	public final void startRepainting() {
		new Thread(this).start();
	}
	public final void stop() {
		running = false;
	}
}
