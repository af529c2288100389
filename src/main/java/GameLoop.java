/**
 * Runs once on its own thread from start: it saves the game, builds cached images, resets stats,
 * then clears running so isRunning reports false.
 */
public class GameLoop implements Runnable
{
private boolean running;
private GameCanvas game;

	public GameLoop(GameCanvas canvas)
	{
		running = true;
		game = canvas;
	}

	public void run()
	{
		while (running)
		{
			game.saveGame();

			game.createCachedImages();

			game.resetStats();

			running = false;
		}
	}

	public boolean isRunning()
	{
		return running;
	}

	public final void start()
	{
		new Thread(this).start();
	}
}
