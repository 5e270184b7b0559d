/**
 * Puts the shared game state at its start values. GameMIDlet calls init before anything else.
 */
public final class Startup {

	  public static void init()
	  {
	    GameCanvas.gameState = 0;
	    Camera.x = 0;
	    Camera.y = 0;
	    DrawManager.drawCount = 0;
	    DrawManager.drawIndex = 0;
	  }
}
