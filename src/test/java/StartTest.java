/*
 * Starts the game and checks that the current displayable is GameMIDlet's canvas and that
 * GameCanvas holds the screen size. It then queues one shape outside the event thread and waits
 * for the repaint loop's paint to empty the queue.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Test;

public class StartTest extends GameTest {

	  @Test
	  public void startShowsTheCanvasAndTheRepaintLoopPaintsIt() throws Exception
	  {
	    startGame();
	    assertEquals("GameMIDlet", midlet.getClass().getName());
	    Canvas canvas = (Canvas) Display.getDisplay(midlet).getCurrent();
	    assertSame(type("GameMIDlet").getField("canvas").get(midlet), canvas);
	    // The headless emulator's screen is expected to be 176 pixels wide.
	    assertEquals(176, get("GameCanvas", "screenWidth"));
	    assertEquals(canvas.getHeight(), get("GameCanvas", "screenHeight"));

	    // An item queued now is drawn and dropped by the next frame's paint.
	    call("DrawManager", "addShape", (byte) 1, 0, 0, 10, 10, true, 20, 0xFF0000, 0);
	    // Polls for up to five seconds, because the repaint loop paints on its own schedule.
	    long end = System.currentTimeMillis() + 5000;
	    while (((Short) get("DrawManager", "drawCount")) != 0 && System.currentTimeMillis() < end)
	      Thread.sleep(20);
	    assertEquals((short) 0, get("DrawManager", "drawCount"));
	  }
}
