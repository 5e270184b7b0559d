import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's only screen. Each paint draws the frame queued in DrawManager.
 */
public class GameCanvas extends Canvas {

	  public static Font font;

	  public static byte gameState;

	  public static int screenWidth;

	  public static int screenHeight;

	  public GameCanvas()
	  {
	    setFullScreenMode(true);
	    screenWidth = getWidth();
	    screenHeight = getHeight();
	  }

	  public static void loadResources()
	  {
	    font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	  }

	  public static void releaseResources()
	  {
	    MusicPlayer.stopMusic();
	    DrawManager.reset();
	  }

	  /**
	   * Clears the screen, draws the queued items in ascending zOrder and empties the queue.
	   */
	  public void paint(Graphics g)
	  {
	    g.setColor(0);
	    g.fillRect(0, 0, screenWidth, screenHeight);
	    int[] order = DrawManager.drawOrder;
	    int count = DrawManager.drawCount;
	    // Insertion sort keeps items of equal zOrder in the order they were queued.
	    for (int i = 1; i < count; i++)
	    {
	      int slot = order[i];
	      int j = i - 1;
	      for (; j >= 0 && DrawManager.zOrder[order[j]] > DrawManager.zOrder[slot]; j--)
	        order[j + 1] = order[j];
	      order[j + 1] = slot;
	    }
	    for (int i = 0; i < count; i++)
	      DrawManager.drawItem(g, order[i]);
	    DrawManager.drawCount = 0;
	  }
}
