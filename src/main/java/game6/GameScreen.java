/*
 * Singleton menu screen that blanks the display, paints the active dialog on top, and sets up
 * world and layout state when shown. Loading the class decodes its strings and the constants18
 * table. getInstance loads the banner image from one segment of a text resource holding
 * comma-separated bytes, swaps in a fresh resource list and starts an ImageDecoder thread before
 * returning the shared instance. show picks the layout, sets TileMap.sizeCode from the clock and
 * centres a start point on the screen.
 */
package game6;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

public class GameScreen extends MenuScreen {
  public static String appName;

  private static GameScreen instance;
  private int phase;
  private int startX;
  private int startY;
  private int offsetX;
  private int offsetY;
  private long startTime = 0L;

  private static String title;







  public static SyncedList resources;

  @Override
  public final void paint(ScaledGraphics g)
  {
    // Undoes any leftover translation so the clip and fill below use absolute screen coordinates.
    g.translate(-g.getOriginX(), -g.getOriginY());

    // The clip reaches constants18[1] past the screen height, while the fill covers only the
    // screen itself.
    g.setClip(constants18[0],
        constants18[0],
        GameCanvas.screenWidth,
        GameCanvas.screenHeight + constants18[1]);
    g.setColor(constants18[0]);
    g.fillRect(constants18[0],
        constants18[0],
        GameCanvas.screenWidth,
        GameCanvas.screenHeight);

    if(GameCanvas.activeDialog != null)
      GameCanvas.activeDialog.paint(g);
  }

  /**
   * This initializer runs before the static block because it appears earlier in the text.
   */
  private static int[] constants18 = null;

  private static String decodeString(byte[] entry)
  {
    int len = entry.length - 2;
    byte[] decoded = new byte[len];
    byte[] key = {};
    for(int i = 0; i < len; i++)
    {
      decoded[i] = (byte) (((entry[i] & 0xFF)
          ^ ((i * 13) & 0xFF)
          ^ (key[(i * 7 + 3) & 15] & 0xFF))
          - (key[i & 15] & 0xFF) & 0xFF);
    }

    int checksum = 0;
    for(int i = 0; i < len; i++)
    {
      checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
    }

    int expected = ((entry[len] & 0xFF) << 8)
        | (entry[len + 1] & 0xFF);
    if(checksum != expected) return "";

    try
    {
      return new String(decoded, 0, len, "UTF-8");
    } catch(Exception e)
    {
      return "";
    }
  }

  /**
   * Returns null for null input or for bytes that Image.createImage cannot read.
   */
  private static Image createImage(byte[] data)
  {
    if(data == null) return null;
    ByteArrayInputStream stream = new ByteArrayInputStream(data);
    try
    {
      return Image.createImage(stream);
    } catch(Exception e)
    {
      return null;
    }
  }

  static
  {
    initStrings();
    initConstants();
    title = null;
    resources = new SyncedList();
  }

  private static void startLoader()
  {
    new Thread(new ImageDecoder()).start();
  }

  private static int opaqueFlag;
  private int padding = constants18[0];

  @Override
  public final void onShow()
  {
    super.onShow();
  }

  private static String spriteData;
  private static String lineSeparator;
  private static String defaultTitle;

  private static String constantsPacked;
  private String text = "";

  private static void initStrings()
  {
    spriteData = decodeString(new byte[]{});
    lineSeparator = decodeString(new byte[]{});
    defaultTitle = decodeString(new byte[]{});
    constantsPacked = decodeString(new byte[]{});
  }

  private static void initConstants()
  {
    String str = constantsPacked;
    int n = str.length() / 4;
    constants18 = new int[n];
    for(int i = 0; i < n; i++)
      constants18[i] = (str.charAt(i * 4) << 24)
          | (str.charAt(i * 4 + 1) << 16)
          | (str.charAt(i * 4 + 2) << 8)
          | str.charAt(i * 4 + 3);
  }

  /**
   * Every call, including calls through current, reloads the banner, replaces resources and starts
   * another loader thread. Only the GameScreen object itself is created just once.
   */
  public static GameScreen getInstance()
  {
    MainMenuScreen.bannerImage =
        createImage(loadBytes(spriteData, constants18[1]));
    resources = new SyncedList();
    startLoader();
    if(instance == null) {
      instance = new GameScreen();
    }
    return instance;
  }

  // parses one separator-delimited segment of comma-separated byte values
  private static byte[] loadBytes(String data, int segment)
  {
    // Returns null when the resource is missing. The text is split with String.split, which treats
    // lineSeparator as a regular expression, and it returns null if the segment index is past the
    // end.
    if(GameMidlet.readResourceText(data) == null) {
      return null;
    }
    String data_ = GameMidlet.readResourceText(data);
    String[] segments = data_.split(lineSeparator);
    if(segment >= segments.length) {
      return null;
    }
    String[] vals = segments[segment].split(",");
    byte[] idx = new byte[vals.length];
    for(int i = constants18[0];
        i < vals.length; i++) {
      // Empty fields, non-numeric fields and values outside -128..127 leave 0 in their slot, so
      // the array length always equals the field count.
      if(!vals[i].equals("")) {
        try {
          idx[i] = Byte.parseByte(vals[i]);
        } catch(Exception e) {
        }
      }
    }
    return idx;
  }

  @Override
  public final void show()
  {
    World.worldHeight = GameCanvas.screenHeight;

    if(GameCanvas.layoutMode == constants18[2])
      GameCanvas.loadLayout(constants18[0]);
    else
      GameCanvas.loadLayout(TileMap.sizeCode);
    super.show();
    if(World.pendingOverlay != null)
    {
      World.pendingOverlay = null;
    }

    // currentTimeMillis % 9 gives a value from 0 to 8; the values constants18[3] and
    // constants18[4] are replaced by constants18[5].
    TileMap.sizeCode =
        (byte) (System.currentTimeMillis() % 9);
    if(TileMap.sizeCode == constants18[3]
        || TileMap.sizeCode == constants18[4])
      TileMap.sizeCode = (byte) constants18[5];

    World.setActive(constants18[1] != 0);
    World.cameraX = constants18[6];
    startX = constants18[7];
    startY = constants18[8];
    // Screen size and start point are each divided by constants18[2] before subtracting. For
    // example, with a divisor of 2, a 240-wide screen and startX 100 give 120 - 50 = 70.
    offsetX =
        (GameCanvas.screenWidth / constants18[2])
            - (startX / constants18[2]);
    offsetY =
        (GameCanvas.screenHeight / constants18[2])
            - (startY / constants18[2])
            + constants18[9];
    phase = constants18[0];
    // title is static and only replaced while it is null, so any title set earlier is kept.
    if(title == null)
    {
      title = defaultTitle;
    }
    ActivationGate.scheduleRefresh();
  }

    public int busyFlag;
    public static boolean running;
    public static Unit2[] selectedUnits;
    public ObjectMap skin;
    public Object stage;
    public static SyncedList units = new SyncedList();
    // Does nothing: the screen has no anchoring step (GameScreen.running, its guard in ItemTransfer, is never set).
    public void anchorY() {
    }
    public static GameScreen current() {
        return getInstance();
    }
}
