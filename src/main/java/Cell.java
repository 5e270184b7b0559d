/**
 * Plain holder of a byte layer, a byte type, a visibility flag and an int value.
 */
public final class Cell {

	  public byte layer;

	  public byte type;

	  public boolean visible;

	  public int value;
}
