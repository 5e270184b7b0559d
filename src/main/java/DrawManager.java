/*
 * Queues draw requests for one frame and paints them later. Each add method culls items that are
 * off screen, writes the item's fields at slot drawIndex across the parallel static arrays, and
 * calls recordDraw to append that slot to drawOrder. drawItem later reads one slot and issues the
 * matching Graphics call by its type code: 0 round rect, 1 rect, 2 arc, 4 text, 5 image. Images
 * load lazily from /images/ into a cache indexed like imageNames. Map images are loaded in groups
 * by loadMapImages and addressed by ids of 200 and above.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DrawManager  {

	 /**
	  * The index in this array is the image id passed to getImage, addImage and the sprite add
	  * methods, so ids below 200 must stay below its length.
	  */
	 public static final  String[] imageNames =
	  { "Monternet"//0
		,"arrow"//1
	  ,"bathtub"
	  ,"beer"
	  ,"boiler"
	  ,"boxF"
	  ,"boxS"
	  ,"cake"//7
	  ,"cameraBounds"//8
	  ,"clock"
	  ,"closestool"
	  ,"cloth"
	  ,"command"
	  ,"cp"
	  ,"cupboard"
	  ,"desktop"
	  ,"dialogBg"//16
	  ,"dialogText"//17
	  ,"dog"//18
	  ,"dogEffect"//19
	  ,"doorFace"
	  ,"doorSide"
	  ,"doorWall"
	  ,"entranceHall"
	  ,"footclothF"
	  ,"footclothS"//25
	  ,"gameEndInfo"
	  ,"gameFailEffect"
	  ,"gameFailMenu"
	  ,"gameLogo"
	  ,"garbageBox"
	  ,"handsetItem"
	  ,"heatingPitch"
	  ,"iceBox"
	  ,"interface"
	  ,"interfaceHead"
	  ,"lock"
	  ,"looSee"
	  ,"mapView"
	  ,"menuBounds"
	  ,"menuText"
	  ,"microOven"
	  ,"musicChart"
	  ,"neighbour35"
	  ,"neighbourBad"
	  ,"neighbourWalk"
	  ,"notepad"
	  ,"numGreen"
	  ,"numWhite"
	  ,"numYellow"
	  ,"photoBox"
	  ,"piano"
	  ,"picture"//52
	  ,"plantA"//53
	  ,"plantB"//54
	  ,"plantC"//55
	  ,"plantD"//56
	  ,"postbox"
	  ,"progress"
	  ,"properties"
	  ,"rankMenuBg"//60
	  ,"rankMenuBounds"//61
	  ,"rankMenuBoundsBg"//62
	  ,"rankMenuNum"//63
	  ,"rankMenuSign"//64
	  ,"role"//65
	  ,"rollPaper"
	  ,"safa"
	  ,"sp"
	  ,"telephone"
	  ,"television"
	  ,"wallBox"
	  ,"washCloth"
	  ,"waterFaucet"
	  ,"waterHeater"
	  ,"windowA"
	  ,"windowB"
	  ,"windowSide"};

	  /**
	   * Number of items queued; each add method returns without queuing once this reaches
	   * MAX_DRAW.
	   */
	  public static short drawCount;

	  /**
	   * Slot indices in the order they were queued; entries 0 to drawCount - 1 are the valid ones.
	   */
	  public static int[] drawOrder;

	  private static final int MAX_DRAW = 200;

	  /**
	   * Lazy cache filled by getImage; a null entry means the image is not loaded yet or was
	   * dropped by clearImage or reset.
	   */
	  public static Image[] images = new Image[imageNames.length];

	  /**
	   * Five groups of map images, but drawSprite reaches only groups 1 to 4, through ids 200 to
	   * 999, because ids below 200 go to getImage.
	   */
	  public static Image[][] mapImages = new Image[5][];

	  public static int[] anchors;

	  public static short[] spriteHeight;

	  public static short[] spriteWidth;

	  public static short[] offsetX;

	  public static short[] offsetY;

	  public static int[] colors;

	  /**
	   * Next slot to fill; only recordDraw advances it.
	   */
	  public static int drawIndex;

	  public static short[] zOrder;

	  /**
	   * Type code stored by every image and sprite add method and matched first in drawItem.
	   */
	  private static final byte TYPE_IMAGE = 5;

	  public static short[] shapeHeight;

	  public static short[] spriteId;

	  public static boolean[] filled;

	  /**
	   * For round rects these hold the corner arc size; for arcs, drawItem passes them as the
	   * start angle and the arc angle.
	   */
	  public static short[] arcHeight;

	  public static short[] arcWidth;

	  /**
	   * Only type 4 slots use this array; drawItem clears the entry after drawing it.
	   */
	  public static String[] texts = new String[MAX_DRAW];

	  public static byte[] spriteTransform;

	  public static byte[] type;

	  public static short[] shapeWidth;

	  public static short[] posX;

	  public static short[] posY;

	  /**
	   * Queues a rectangle or an arc under the type code the caller gives. Values are cast to
	   * short, so an x of 40000 is stored as -25536.
	   */
	  public static void addShape(byte shapeType, int x, int y, int width, int height, boolean fill, int anchor, int color, int z)
	  {
	    if (drawCount >= MAX_DRAW || !isVisible(x, y, width, height, anchor))
	      return;
	    type[drawIndex] = shapeType;
	    posX[drawIndex] = (short)x;
	    posY[drawIndex] = (short)y;
	    shapeWidth[drawIndex] = (short)width;
	    shapeHeight[drawIndex] = (short)height;
	    anchors[drawIndex] = anchor;
	    colors[drawIndex] = color;
	    filled[drawIndex] = fill;
	    zOrder[drawIndex] = (short)z;
	    recordDraw();
	  }

	  /**
	   * Like addShape, but it also stores the arc values that type 0 uses for the corners and type
	   * 2 uses for the angles.
	   */
	  public static void addRoundRect(byte shapeType, int x, int y, int width, int height, int arcW, int arcH, boolean fill, int anchor, int color, int z)
	  {
	    if (drawCount >= MAX_DRAW || !isVisible(x, y, width, height, anchor))
	      return;
	    type[drawIndex] = shapeType;
	    posX[drawIndex] = (short)x;
	    posY[drawIndex] = (short)y;
	    shapeWidth[drawIndex] = (short)width;
	    shapeHeight[drawIndex] = (short)height;
	    arcWidth[drawIndex] = (short)arcW;
	    arcHeight[drawIndex] = (short)arcH;
	    filled[drawIndex] = fill;
	    anchors[drawIndex] = anchor;
	    colors[drawIndex] = color;
	    zOrder[drawIndex] = (short)z;
	    recordDraw();
	  }

	  /**
	   * Text is not culled, so it is queued whenever space remains.
	   */
	  public static void addText(byte textType, String text, int x, int y, int anchor, int color, int z)
	  {
	    if (drawCount >= MAX_DRAW)
	      return;
	    texts[drawIndex] = text;
	    type[drawIndex] = textType;
	    posX[drawIndex] = (short)x;
	    posY[drawIndex] = (short)y;
	    anchors[drawIndex] = anchor;
	    colors[drawIndex] = color;
	    zOrder[drawIndex] = (short)z;
	    recordDraw();
	  }

	  /**
	   * region holds source x, source y, width and height; as bytes, each is limited to -128..127.
	   */
	  public static void addSpriteBytes(int id, int x, int y, byte[] region, int anchor, byte transform, int z)
	  {
	    if (drawCount >= MAX_DRAW || !isVisible(x, y, region[2], region[3], anchor))
	      return;

	    spriteId[drawIndex] = (short)id;
	    posX[drawIndex] = (short)x;
	    posY[drawIndex] = (short)y;
	    offsetX[drawIndex] = region[0];
	    offsetY[drawIndex] = region[1];
	    spriteWidth[drawIndex] = region[2];
	    spriteHeight[drawIndex] = region[3];
	    anchors[drawIndex] = anchor;
	    spriteTransform[drawIndex] = transform;
	    zOrder[drawIndex] = (short)z;
	    type[drawIndex] = TYPE_IMAGE;
	    recordDraw();
	  }

	  /**
	   * Queues a whole image from the top-left of its source; getImage loads the image first if it
	   * is not cached.
	   */
	  public static void addImage(int id, int x, int y, int anchor, byte transform, int z)
	  {
	    if (drawCount >= MAX_DRAW || !isVisible(x, y, getImage(id).getWidth(), getImage(id).getHeight(), anchor))
	      return;
	    spriteId[drawIndex] = (short)id;
	    posX[drawIndex] = (short)x;
	    posY[drawIndex] = (short)y;
	    offsetX[drawIndex] = 0;
	    offsetY[drawIndex] = 0;
	    spriteWidth[drawIndex] = (short)getImage(id).getWidth();
	    spriteHeight[drawIndex] = (short)getImage(id).getHeight();
	    anchors[drawIndex] = anchor;
	    spriteTransform[drawIndex] = transform;
	    zOrder[drawIndex] = (short)z;
	    type[drawIndex] = TYPE_IMAGE;
	    recordDraw();
	  }

	  /**
	   * Queues part of an image given by a source rectangle; id may be a map id of 200 or more.
	   */
	  public static void addSpriteRegion(int id, int x, int y, int srcX, int srcY, int width, int height, int anchor, byte transform, int z)
	  {
	    if (drawCount >= MAX_DRAW || !isVisible(x, y, width, height, anchor))
	      return;
	    spriteId[drawIndex] = (short)id;
	    posX[drawIndex] = (short)x;
	    posY[drawIndex] = (short)y;
	    offsetX[drawIndex] = (short)srcX;
	    offsetY[drawIndex] = (short)srcY;
	    spriteWidth[drawIndex] = (short)width;
	    spriteHeight[drawIndex] = (short)height;
	    anchors[drawIndex] = anchor;
	    spriteTransform[drawIndex] = transform;
	    zOrder[drawIndex] = (short)z;
	    type[drawIndex] = TYPE_IMAGE;
	    recordDraw();
	  }

	  /**
	   * Same layout as addSpriteBytes, but shorts allow source values above 127.
	   */
	  public static void addSpriteShorts(int id, int x, int y, short[] region, int anchor, byte transform, int z)
	  {
	    if (drawCount >= MAX_DRAW || !isVisible(x, y, region[2], region[3], anchor))
	      return;

	    spriteId[drawIndex] = (short)id;
	    posX[drawIndex] = (short)x;
	    posY[drawIndex] = (short)y;
	    offsetX[drawIndex] = region[0];
	    offsetY[drawIndex] = region[1];
	    spriteWidth[drawIndex] = region[2];
	    spriteHeight[drawIndex] = region[3];
	    anchors[drawIndex] = anchor;
	    spriteTransform[drawIndex] = transform;
	    zOrder[drawIndex] = (short)z;
	    type[drawIndex] = TYPE_IMAGE;
	    recordDraw();
	  }

	  /**
	   * Returns null when the resource is missing or unreadable, so the cache stays empty and
	   * getImage tries again on its next call.
	   */
	  private static Image loadImage(String name)
	  {
	    try
	    {
	      return Image.createImage("/images/" + name + ".png");
	    } catch (IOException e) {
	    }
	    return null;
	  }

	  /**
	   * Replaces the whole group. A file that fails to load leaves null in its slot, and the other
	   * files still load.
	   */
	  public static Image[] loadMapImages(String[] names, int group)
	  {
	    mapImages[group] = null;
	    mapImages[group] = new Image[names.length];
	    for (int i = 0; i < names.length; i++)
	    {
	      try
	      {
	        mapImages[group][i] = Image.createImage("/images/map/" + names[i] + ".png");
	      }
	      catch (IOException e)
	      {
	        e.printStackTrace();
	        System.out.println("map group error:" + group);
	      }
	    }
	    return null;
	  }

	  /**
	   * Clips the source rectangle to the image and skips the draw if nothing is left.
	   */
	  private static void drawSprite(Graphics g, int id, int x, int y, int srcX, int srcY, int width, int height, int anchor, int transform)
	  {
	    // ids from 200 upward address map images (group * 200 + slot)
	    Image image = id < 200 ? getImage(id) : getMapImage(id);

	    // Maps the game's flip codes to Sprite transforms. Any other code draws untransformed.
	    int regionTransform = Sprite.TRANS_NONE;
	    switch (transform)
	    {
	    case 1:
	      regionTransform = Sprite.TRANS_MIRROR;
	      break;
	    case 2:
	      regionTransform = Sprite.TRANS_MIRROR_ROT180;
	      break;
	    case 3:
	      regionTransform = Sprite.TRANS_ROT180;
	      break;
	    }

	    // Clamps the width at the image edge: srcX 10 with width 50 on a 40-wide image gives width
	    // 30.
	    if (srcX + width >= image.getWidth())
	      width = image.getWidth() - srcX;
	    if (srcY + height >= image.getHeight()) {
	      height = image.getHeight() - srcY;
	    }
	    // Negative source origins or an empty region after clamping draw nothing, so drawRegion is
	    // never asked for a region outside the image.
	    if ((width <= 0) || (height <= 0) || (srcX < 0) || (srcY < 0)) {
	      return;
	    }
	    g.drawRegion(image, srcX, srcY, width, height, regionTransform, x, y, anchor);
	  }

	  private static void drawText(Graphics g, String text, int x, int y, int anchor, int color)
	  {
	    // Font and color are set on each call because the Graphics state is shared with the other
	    // draw calls.
	    g.setFont(GameCanvas.font);
	    g.setColor(color);
	    g.drawString(text, x, y, anchor);
	  }

	  /**
	   * Paints one queued slot, whose index should come from drawOrder; type codes not listed here
	   * draw nothing.
	   */
	  public static void drawItem(Graphics g, int index)
	  {
	    switch (type[index])
	    {
	    case TYPE_IMAGE:
	      drawSprite(g, spriteId[index], posX[index], posY[index], offsetX[index], offsetY[index], spriteWidth[index], spriteHeight[index], anchors[index], spriteTransform[index]);
	      break;
	    case 1:
	      int rectTop = posY[index];

	      // With any anchor but TOP|LEFT, y is the bottom edge, so y 100 and height 30 give a top
	      // of 70. x is always the left edge.
	      if (anchors[index] != (Graphics.TOP | Graphics.LEFT)) {
	        rectTop = posY[index] - shapeHeight[index];
	      }

	      g.setColor(colors[index]);
	      if (filled[index])
	        g.fillRect(posX[index], rectTop, 
	          shapeWidth[index], shapeHeight[index]);
	      else
	        g.drawRect(posX[index], rectTop, 
	          shapeWidth[index], shapeHeight[index]);
	      break;
	    case 0:
	      int roundTop = posY[index];

	      // Same bottom-edge rule as the rectangle case.
	      if (anchors[index] != (Graphics.TOP | Graphics.LEFT)) {
	        roundTop = posY[index] - shapeHeight[index];
	      }

	      g.setColor(colors[index]);
	      if (filled[index])
	        g.fillRoundRect(posX[index], roundTop, 
	          shapeWidth[index], shapeHeight[index], 
	          arcWidth[index], arcHeight[index]);
	      else {
	        g.drawRoundRect(posX[index], roundTop, 
	          shapeWidth[index], shapeHeight[index], 
	          arcWidth[index], arcHeight[index]);
	      }
	      break;
	    case 2:
	      int arcTop = posY[index];

	      if (anchors[index] != (Graphics.TOP | Graphics.LEFT)) {
	        arcTop = posY[index] - shapeHeight[index];
	      }

	      g.setColor(colors[index]);
	      // Here arcWidth and arcHeight fill the start angle and arc angle parameters of fillArc
	      // and drawArc.
	      if (filled[index])
	        g.fillArc(posX[index], arcTop, 
	          shapeWidth[index], shapeHeight[index], 
	          arcWidth[index], arcHeight[index]);
	      else
	        g.drawArc(posX[index], arcTop, 
	          shapeWidth[index], shapeHeight[index], 
	          arcWidth[index], arcHeight[index]);
	      break;
	    case 4:
	      drawText(g, texts[index], posX[index], posY[index], anchors[index], colors[index]);
	      // Drops the string so the slot does not hold it after it is drawn.
	      texts[index] = null;
	    }
	  }

	  /**
	   * Loads the image on the first request and caches it, so later calls return the same Image.
	   */
	  public static Image getImage(int id)
	  {
	    return images[id] != null ? images[id] : (images[id] = loadImage(imageNames[id]));
	  }

	  private static Image getMapImage(int id)
	  {
	    // An id of 437 gives group 2, slot 37.
	    int group = id / 200;
	    int slot = id % 200;
	    return mapImages[group][slot];
	  }

	  private static boolean isVisible(int x, int y, int width, int height, int anchor)
	  {
	    // Culling applies only in game state 7; every other state keeps all items.
	    if (GameCanvas.gameState != 7) {
	      return true;
	    }

	    // An item anchored HCENTER|VCENTER is never culled. Otherwise an item is kept while within
	    // one of its own widths or heights of the screen. A 30-wide item survives for x - Camera.x
	    // from -29 to screenWidth + 29.
	    if (anchor == (Graphics.HCENTER | Graphics.VCENTER))
	      return true;
	    return (x - Camera.x > -width) && (x - Camera.x < GameCanvas.screenWidth + width) && (y - Camera.y > -height) && (y - Camera.y < GameCanvas.screenHeight + height);
	  }

	  /**
	   * The next getImage for this id reloads it from its file.
	   */
	  public static void clearImage(int id)
	  {
	    images[id] = null;
	  }

	  /**
	   * Drops all cached images at once; groups in mapImages are kept.
	   */
	  public static void reset()
	  {
	    images = null;
	    images = new Image[imageNames.length];
	  }

	  /**
	   * Sizes every per-slot array at MAX_DRAW, so slots 0 to 199 are all valid.
	   */
	  static
	  {
	    drawCount = 0;

	    drawOrder = new int[MAX_DRAW];

	    anchors = new int[MAX_DRAW];

	    spriteHeight = new short[MAX_DRAW];

	    spriteWidth = new short[MAX_DRAW];

	    offsetX = new short[MAX_DRAW];

	    offsetY = new short[MAX_DRAW];

	    colors = new int[MAX_DRAW];

	    drawIndex = 0;

	    zOrder = new short[MAX_DRAW];

	    shapeHeight = new short[MAX_DRAW];

	    spriteId = new short[MAX_DRAW];

	    filled = new boolean[MAX_DRAW];

	    arcHeight = new short[MAX_DRAW];

	    arcWidth = new short[MAX_DRAW];

	    spriteTransform = new byte[MAX_DRAW];

	    type = new byte[MAX_DRAW];

	    shapeWidth = new short[MAX_DRAW];

	    posX = new short[MAX_DRAW];

	    posY = new short[MAX_DRAW];
	  }

	  /**
	   * Appends the current slot to drawOrder and advances drawIndex, wrapping to 0 after 199. The
	   * add methods queue nothing while MAX_DRAW items wait, so a wrapped drawIndex never reaches
	   * a slot of the same frame.
	   */
	  private static void recordDraw()
	  {
	    try {
	      drawOrder[drawCount++] = drawIndex;
	      if (++drawIndex == MAX_DRAW)
	        drawIndex = 0;
	    }
	    catch (Exception e)
	    {
	      // A store past the end of drawOrder is logged here instead of ending the frame.
	      e.printStackTrace();
	      System.out.println("max draw error  " + drawCount);
	    }
	  }

	  /**
	   * Edges count as touching: x1 0 with width 10 and x2 10 intersect, since 10 <= 10.
	   */
	  public static boolean intersects(int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2)
	  {
	    return (x1 <= x2 + width2) && (x2 <= x1 + width1) && (y1 <= y2 + height2) && (y2 <= y1 + height1);
	  }

	 // Same test, but y values are bottom edges
	 public static boolean intersectsAdjusted(int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2)
	  {
	    // A y of 50 with height 20 becomes a top of 30 before the normal test.
	    y1 -= height1;
	    y2 -= height2;

	    return intersects(x1, y1, width1, height1, x2, y2, width2, height2);
	  }
}
