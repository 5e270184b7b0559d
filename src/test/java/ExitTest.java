/*
 * Starts the game, plays track 0 and loads image 0, then calls exitGame. It checks that the player
 * is closed, image slot 0 is null, the emulator is no longer running this MIDlet and
 * GameMIDlet.instance is null.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends GameTest {

	  @Test
	  public void exitGameStopsMusicDropsImagesAndEndsTheMIDlet() throws Exception
	  {
	    startGame();
	    // The player is read right after it starts, because exitGame may replace or clear the
	    // field.
	    call("MusicPlayer", "playMusic", 0);
	    Player music = (Player) get("MusicPlayer", "player");
	    call("DrawManager", "getImage", 0);

	    call("GameMIDlet", "exitGame");
	    assertEquals(Player.CLOSED, music.getState());
	    assertNull(((Object[]) get("DrawManager", "images"))[0]);
	    assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	    assertNull(get("GameMIDlet", "instance"));
	  }
}
