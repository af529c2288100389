/*
 * Plays MIDI files from the /sound/ resources through one current Player. play stops and releases
 * everything first, then creates, realizes, sets the loop count and starts a new player. stopAll
 * stops and deallocates any filled entries of players, then stops, closes and drops currentPlayer.
 * Errors are logged and printed, not thrown.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class MusicPlayer
{
	public static Player[] players = new Player[18];
	public static Player currentPlayer;
	public static boolean musicEnabled = true;
	
	public static int currentTrack = -1;
	
	public static void createPlayer(String musicName)
	{
		try 
		{
			// If loading fails, currentPlayer is left null, and the calls that follow in play then
			// land in play's own catch.
			currentPlayer = Manager.createPlayer(MusicPlayer.class.getResourceAsStream("/sound/"+musicName+".mid"), "audio/midi");
	  	}
        catch (Exception e) 
        {
    			FixedMath.log("loadMusic error");
    			e.printStackTrace();
        }

	}
	
	
	public static void play(String musicName,int loopCount) 
	  {
	      // play music on and off
	    if(musicEnabled)
	    {
	       	stopAll();
	   		try 
	   		{
	   			createPlayer(musicName);
                  currentPlayer.realize();
                  currentPlayer.setLoopCount(loopCount);
                  currentPlayer.start();
	   		}
	           catch (Exception e) 
	           {
	   			FixedMath.log("mStart error");
	   			e.printStackTrace();
	           }
	    }
       }
	
	public static void stopAll() {
		try { 
			currentTrack = -1;  					
			for(int i =players.length-1; i >=0; i--)
			{
				if(players[i] == null) continue;
				players[i].stop();
				players[i].deallocate();
			}	
			if(currentPlayer == null) return;
			currentPlayer.stop();
			currentPlayer.deallocate();
			if(currentPlayer.getState() != Player.CLOSED) currentPlayer.close();
			currentPlayer = null;
		} 
	    catch (Exception er) 
	    {
	    	FixedMath.log("mStop error");
	    	er.printStackTrace();
	    }
	}

}
