/**
 * Position of the view on the game world. DrawManager subtracts it before culling.
 */
public final class Camera {

	  public static int x;

	  public static int y;
}
