/*
 * Plays tracks through MusicPlayer and watches each Player's state. Track 0 keeps playing past its
 * two-second end, track 3 closes after one play, a new track closes the previous player, and
 * stopMusic closes the current one. With muteFlag set, playMusic leaves the player field
 * unchanged.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class MusicTest extends GameTest {

	  private static Player player() throws Exception
	  {
	    return (Player) get("MusicPlayer", "player");
	  }

	  @Test
	  public void playMusicLoopsAllButTrackThreeAndMuteStartsNothing() throws Exception
	  {
	    startGame();
	    call("MusicPlayer", "playMusic", 0);
	    Player looping = player();
	    assertEquals(Player.STARTED, looping.getState());
	    // The two-second track is read and plays on past its end.
	    Thread.sleep(2500);
	    assertEquals(Player.STARTED, looping.getState());
	    assertTrue(looping.getMediaTime() > 0);

	    call("MusicPlayer", "playMusic", 3);
	    Player once = player();
	    assertNotSame(looping, once);
	    assertEquals(Player.CLOSED, looping.getState());
	    assertEquals(Player.STARTED, once.getState());
	    // Track 3 plays once and then closes.
	    long end = System.currentTimeMillis() + 6000;
	    while (once.getState() != Player.CLOSED && System.currentTimeMillis() < end)
	      Thread.sleep(50);
	    assertEquals(Player.CLOSED, once.getState());

	    call("MusicPlayer", "playMusic", 1);
	    call("MusicPlayer", "stopMusic");
	    Player stopped = player();
	    assertEquals(Player.CLOSED, stopped.getState());
	    set("MusicPlayer", "muteFlag", 1);
	    call("MusicPlayer", "playMusic", 2);
	    // The same closed player is still in the field, so no new one was created while muted.
	    assertSame(stopped, player());
	  }
}
