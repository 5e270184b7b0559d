/*
 * Plays one MIDI track at a time from /sounds/. playMusic first stops the current player through
 * stopMusic; then, unless muteFlag is nonzero, loadPlayer builds a new Player for the chosen index
 * and playMusic starts it. musicFiles and mimeTypes are parallel arrays that share the same index.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MusicPlayer {

	  public static String[] musicFiles = 
	  { "rank001.mid"
		 ,"rank002.mid"
		 ,"rank003.mid"
		 ,"sound1.mid" };

	  public static String[] mimeTypes = { "audio/midi", "audio/midi", "audio/midi", "audio/midi" };

	  public static Player player;

	  /**
	   * Any nonzero value stops playMusic from loading or starting a track, though it still stops
	   * the current one.
	   */
	  public static int muteFlag = 0;

	  private static void loadPlayer(int index)
	  {
	    try
	    {
	      InputStream stream = "".getClass().getResourceAsStream("/sounds/" + musicFiles[index]);
	      // Cleared before creation, so any failure below leaves player null and playMusic skips
	      // the start.
	      player = null;
	      if (stream == null)
	        throw new IOException();
	      player = Manager.createPlayer(stream, mimeTypes[index]);
	      // realize and prefetch acquire the media resources up front, so start can begin playing
	      // with less delay.
	      player.realize();
	      player.prefetch();

	      // the last track is a one-shot sound, the others loop
	      if (index == 3)
	        player.setLoopCount(1);
	      else
	        player.setLoopCount(-1);
	    }
	    catch (MediaException e) {
	      e.printStackTrace();
	      System.out.println("initMusic MediaException :" + index);
	    }
	    catch (IOException e) {
	      e.printStackTrace();
	      System.out.println("initMusic IOException :" + index);
	    }
	  }

	  public static void playMusic(int index)
	  {
	    stopMusic();
	    if (muteFlag == 0) {
	      loadPlayer(index);
	      // The state check keeps a player that is already playing from being started again.
	      if (player != null && player.getState() != Player.STARTED)
	        try {
	          player.start();
	        }
	        catch (MediaException e) {
	          e.printStackTrace();
	          System.out.println("playmusic MediaException :" + index);
	        }
	    }
	  	}

	  /**
	   * A closed player is skipped. Stopping closes the player, so each playMusic builds a new
	   * one.
	   */
	  public static final void stopMusic() {
	    if (player != null)
	      if (player.getState() != Player.CLOSED)
	        try {
	          player.stop();
	          player.deallocate();
	          player.close();
	        }
	        catch (MediaException e)
	        {
	          e.printStackTrace();
	          System.out.println("stopAllMusic MediaException");
	        }
	  }

}
