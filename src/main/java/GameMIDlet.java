/*
 * Starts the game. The constructor runs Startup.init, starts a thread that repaints the canvas
 * every frameDelay milliseconds, loads the resources, then builds the GameCanvas and makes it the
 * current display.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet implements Runnable  {

	public static GameMIDlet instance;
	   /**
	    * Delay between repaints in milliseconds; 80 gives about 12 repaints per second, not
	    * counting drawing time.
	    */
	   public static short frameDelay = 80;
public GameCanvas canvas;
public Thread thread;

	public GameMIDlet()
	  {
		Startup.init();
	    instance = this;

	    thread = new Thread(this);
	    thread.start();
	     GameCanvas.loadResources();
	    canvas = new GameCanvas();
	    Display.getDisplay(this).setCurrent(canvas);

	  }
	public void startApp() {}

	public void pauseApp() {}
	 public void destroyApp(boolean unconditional) {}
	 /**
	  * Releases resources before telling the platform the MIDlet is destroyed.
	  */
	 public static void exitGame()
	  {
	    GameCanvas.releaseResources();
	    instance.destroyApp(true);
	    instance.notifyDestroyed();
	    instance = null;

	  }

	 public void run()
	  {
	    // Repaint loop; keeps running even if a frame throws
	    while (true) {
	      try {
	        Thread.sleep(frameDelay);

	        this.canvas.repaint();
	      } catch (Exception e) {
	      }
	    }
	  }

}
