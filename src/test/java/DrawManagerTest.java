/*
 * Drives the game's drawing queue through the game's class loader and checks the results. It
 * paints nine queued items of different kinds onto an offscreen image and reads pixels back. It
 * also checks that only game state 7 culls off-screen items, that images are cached until cleared
 * or reset, and that rectangles which touch count as overlapping. Queueing and painting run inside
 * onEventThread, so the repaint loop cannot paint or empty the queue part way through.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class DrawManagerTest extends GameTest {

	  private static final int RED = 0xFF0000, GREEN = 0x00FF00, BLUE = 0x0000FF, WHITE = 0xFFFFFF, BLACK = 0;

	  /**
	   * Runs once for the class, so map group 1 is loaded before any test reads mapImages.
	   */
	  @BeforeClass
	  public static void start() throws Exception
	  {
	    startGame();
	    // Map group 1: slot 0 has no file, slot 1 is an 8x4 image, red left half, blue right half.
	    call("DrawManager", "loadMapImages", new String[] { "missing", "half" }, 1);
	  }

	  /**
	   * Reads one pixel and masks off the alpha byte, so the result compares directly with the
	   * 24-bit colour constants.
	   */
	  private static int pixel(Image image, int x, int y)
	  {
	    int[] rgb = new int[1];
	    image.getRGB(rgb, 0, 1, x, y, 1, 1);
	    return rgb[0] & 0xFFFFFF;
	  }

	  /**
	   * drawCount is a short field, so the reflected value is a boxed Short, which is then widened
	   * to int.
	   */
	  private static int queued() throws Exception
	  {
	    return (Short) get("DrawManager", "drawCount");
	  }

	  @Test
	  public void paintDrawsTheQueueInZOrderAndEmptiesIt() throws Exception
	  {
	    // 176x220 offscreen image; paint draws into its Graphics instead of onto the display.
	    Image frame = Image.createImage(176, 220);
	    onEventThread(() -> {
	      set("DrawManager", "drawCount", (short) 0);
	      // Queued out of z order: the red square must end on top of the blue one.
	      call("DrawManager", "addShape", (byte) 1, 0, 0, 40, 40, true, 20, RED, 2);
	      // Blue gets z 1 against red's 2, so the stable sort in paint moves red after blue even
	      // though red was queued first.
	      call("DrawManager", "addShape", (byte) 1, 20, 20, 40, 40, true, 20, BLUE, 1);
	      call("DrawManager", "addRoundRect", (byte) 0, 100, 0, 40, 40, 20, 20, true, 20, GREEN, 3);
	      // An arc from 0 to 90 degrees fills the upper right quarter; anchor 36 puts y at the bottom.
	      call("DrawManager", "addRoundRect", (byte) 2, 100, 140, 40, 40, 0, 90, true, 36, WHITE, 0);
	      call("DrawManager", "addText", (byte) 4, "WWW", 0, 150, 20, WHITE, 0);
	      call("DrawManager", "addImage", 1, 60, 100, 20, (byte) 0, 0);
	      // Mirrored: blue comes first. Id 201 is slot 1 of map group 1.
	      call("DrawManager", "addSpriteRegion", 201, 0, 200, 0, 0, 8, 4, 20, (byte) 1, 0);
	      // Trimmed at the 16-wide image's edge to 8 columns; the second region lies outside it.
	      call("DrawManager", "addSpriteBytes", 1, 150, 100, new byte[] { 8, 0, 20, 8 }, 20, (byte) 0, 0);
	      call("DrawManager", "addSpriteShorts", 1, 150, 150, new short[] { 20, 0, 8, 8 }, 20, (byte) 0, 0);
	      // Each of the nine calls must add exactly one item.
	      assertEquals(9, queued());
	      // The current displayable is the game's canvas, so paint runs with the offscreen
	      // Graphics in place of the screen's.
	      type("GameCanvas").getMethod("paint", Graphics.class)
	          .invoke(Display.getDisplay(midlet).getCurrent(), frame.getGraphics());
	      assertEquals(0, queued());
	    });
	    // Point 30,30 lies in both squares (red 0 to 40, blue 20 to 60), and red shows because it
	    // was drawn last; 50,50 lies only in blue.
	    assertEquals(RED, pixel(frame, 30, 30));
	    assertEquals(BLUE, pixel(frame, 50, 50));
	    assertEquals(GREEN, pixel(frame, 120, 20));
	    // The 20x20 corner rounding cuts off the top-left corner at 100,0, so it stays black.
	    assertEquals(BLACK, pixel(frame, 100, 0));
	    // Anchor 36 is BOTTOM|LEFT, so the arc's box spans 100 to 140 on both axes; its upper
	    // right quarter covers 120 to 140 across and 100 to 120 down.
	    assertEquals(WHITE, pixel(frame, 130, 110));
	    assertEquals(BLACK, pixel(frame, 110, 130));
	    // Glyph shapes depend on the font, so the test only looks for any white pixel in the 30x15
	    // area below the text's top-left corner.
	    boolean text = false;
	    for (int x = 0; x < 30; x++)
	      for (int y = 150; y < 165; y++)
	        text |= pixel(frame, x, y) == WHITE;
	    assertTrue(text);
	    // Image 1, drawn with its top-left at 60,100, is expected to be white 15 pixels in on both
	    // axes.
	    assertEquals(WHITE, pixel(frame, 75, 115));
	    // Mirrored, the blue half lands at column 0 and the red half at column 7 of the 8x4 region
	    // drawn at 0,200.
	    assertEquals(BLUE, pixel(frame, 0, 200));
	    assertEquals(RED, pixel(frame, 7, 203));
	    // Only the eight trimmed columns, screen x 150 to 157, are drawn, so column 158 stays
	    // black.
	    assertEquals(WHITE, pixel(frame, 157, 107));
	    assertEquals(BLACK, pixel(frame, 158, 100));
	    // The region outside the image draws nothing at 150,150.
	    assertEquals(BLACK, pixel(frame, 150, 150));
	  }

	  @Test
	  public void onlyStateSevenCullsOffScreenItemsExceptCentred() throws Exception
	  {
	    onEventThread(() -> {
	      set("GameCanvas", "gameState", (byte) 7);
	      set("Camera", "x", 100);
	      // Counts from the current queue length, because items queued earlier may still be
	      // waiting.
	      int count = queued();
	      // 30 wide: kept while x - Camera.x lies between -29 and screenWidth + 29.
	      call("DrawManager", "addShape", (byte) 1, 100 + 176 + 29, 0, 30, 10, true, 20, RED, 0);
	      // 305 minus Camera.x 100 gives 205, which equals 176 + 29, the last position still kept.
	      assertEquals(++count, queued());
	      // 70 minus 100 gives -30, one past the left limit, so the item is dropped.
	      call("DrawManager", "addShape", (byte) 1, 100 - 30, 0, 30, 10, true, 20, RED, 0);
	      assertEquals(count, queued());
	      // Anchor 3 is HCENTER|VCENTER; it is kept at 206 because centred items are not culled.
	      call("DrawManager", "addRoundRect", (byte) 0, 100 + 176 + 30, 0, 30, 10, 4, 4, true, 3, RED, 0);
	      assertEquals(++count, queued());
	      set("GameCanvas", "gameState", (byte) 0);
	      // In state 0 the same item that was dropped in state 7 is queued.
	      call("DrawManager", "addShape", (byte) 1, 100 - 30, 0, 30, 10, true, 20, RED, 0);
	      assertEquals(++count, queued());
	      set("Camera", "x", 0);
	    });
	  }

	  @Test
	  public void imagesAreCachedUntilClearedAndMapGroupsLeaveMissingFilesNull() throws Exception
	  {
	    // Image 5 stays cached, so the second lookup returns the same object until clearImage
	    // drops it.
	    Object first = call("DrawManager", "getImage", 5);
	    assertNotNull(first);
	    assertSame(first, call("DrawManager", "getImage", 5));
	    call("DrawManager", "clearImage", 5);
	    Object second = call("DrawManager", "getImage", 5);
	    assertNotSame(first, second);
	    // reset also drops the cache, so the next lookup builds a new image.
	    call("DrawManager", "reset");
	    assertNotSame(second, call("DrawManager", "getImage", 5));

	    // The "missing" slot stays null and the "half" slot holds the 8-wide image.
	    Image[] group = ((Image[][]) get("DrawManager", "mapImages"))[1];
	    assertNull(group[0]);
	    assertEquals(8, group[1].getWidth());
	  }

	  @Test
	  public void touchingRectanglesIntersectSeparateOnesDoNot() throws Exception
	  {
	    // Edges count as inside, so a rectangle starting at 10,10 touches the one ending at 10,10.
	    assertTrue((Boolean) call("DrawManager", "intersects", 0, 0, 10, 10, 10, 10, 5, 5));
	    // A rectangle starting at x 11 lies one past the right edge at 10.
	    assertFalse((Boolean) call("DrawManager", "intersects", 0, 0, 10, 10, 11, 0, 5, 5));
	    // y is the bottom edge: 30 to 50 touches 25 to 30, and not 24 to 29.
	    assertTrue((Boolean) call("DrawManager", "intersectsAdjusted", 0, 50, 10, 20, 0, 30, 10, 5));
	    assertFalse((Boolean) call("DrawManager", "intersectsAdjusted", 0, 50, 10, 20, 0, 29, 10, 5));
	  }
}
