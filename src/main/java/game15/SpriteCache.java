/*
 * Draws animation frames either from a small set of atlas images described by a frame table read
 * from RMS, or from per-frame images held in a string-keyed cache. Frames the atlas cannot cover
 * are looked up in the cache, then in RMS, and failing both are requested over the network through
 * PacketSender; storeBytes later fills the entry with the received bytes. Drawing refreshes each
 * entry's createdAt, and evictStale drops entries not drawn for three minutes. The frame table
 * must be loaded (preload) and the atlas images loaded (loadImages) before any draw or isReady
 * call, since the atlas bounds check reads both arrays.
 */
package game15;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class SpriteCache
{
  /**
   * Keyed by String.valueOf(frame); each TimedImageEntry holds the decoded image, the time it was
   * last requested (lastUsed) and the time it was last drawn (createdAt).
   */
  public static Hashtable cache = new Hashtable();
  private static int guardStamp;
  public short width;
  public short height;
  public short offsetX;
  public short offsetY;
  private static String imageName1;
  private static String imageName2;
  private static String imageName3;
  private static String imageName4;
  private static String imageName5;
  private static String frameTableName;
  private static String keyTable;
  private static int[] keyInts;
  /**
   * One row per frame; column keyInts[1] selects the atlas image in frameImages, and columns
   * keyInts[2] to keyInts[5] are passed as the four source-region values to drawRegion.
   */
  public static int[][] frameRects;
  private static Image[] frameImages;

  static
  {
    initStrings();
    decodeKeys();
  }

  /**
   * Arguments arrive in the order width, offsetY, offsetX, height, which differs from the field
   * order, so callers must keep that sequence; each value is narrowed to short.
   */
  public SpriteCache(int index, int width, int offsetY, int offsetX, int height)
  {
    this.width = (short)width;
    this.height = (short)height;
    this.offsetX = (short)offsetX;
    this.offsetY = (short)offsetY;
  }

  /**
   * Exists only for its side effect of filling the static frame table; the instance itself holds
   * nothing.
   */
  public SpriteCache() { loadFrameTable(); }

  public static void storeBytes(int amount, byte[] bytes)
  {
    if (guardStamp != guardStamp) {
      int guard = guardStamp; }
    // The entry is created and stored before decoding, so a failed decode leaves an entry with a
    // null image that the draw methods will request again.
    TimedImageEntry entry = (TimedImageEntry)cache.get(String.valueOf(amount));
    if (entry == null)
    {
      entry = new TimedImageEntry();
      cache.put(String.valueOf(amount), entry);
    }
    entry.image = ImageDecoder.decode(bytes);
    // The raw bytes are also saved to RMS under the same key, so a later miss can be decoded
    // locally instead of re-requested, unless hintX matches keyInts[2].
    if (GameMidlet.hintX != keyInts[2])
      RMS.write(String.valueOf(amount), bytes);
  }

  public static void drawFrame(ScaledGraphics g, int frame, int x, int y, int anchor, int transform, int animR)
  {
    if (guardStamp != guardStamp) {
    }
    // A frame uses the atlas only if it has a table row and each of its four region values is
    // below the atlas image's width or height; anything else falls back to the cache.
    if ((frame >= frameRects.length) || (frameRects[frame][keyInts[2]] >= frameImages[frameRects[frame][keyInts[1]]].getWidth()) || (frameRects[frame][keyInts[4]] >= frameImages[frameRects[frame][keyInts[1]]].getWidth()) || (frameRects[frame][keyInts[3]] >= frameImages[frameRects[frame][keyInts[1]]].getHeight()) || (frameRects[frame][keyInts[5]] >= frameImages[frameRects[frame][keyInts[1]]].getHeight()))
    {
      // Not in the atlas: use the cached image, requesting it when missing.
      TimedImageEntry entry = (TimedImageEntry)cache.get(String.valueOf(frame));
      // On a first miss the image is tried from RMS; if that gives nothing, a request is sent and
      // lastUsed stamped. A pending entry is re-requested at most once per 60,000 ms: requested at
      // t=0, a draw at t=30,000 sends nothing, one at t=60,001 sends again.
      if (entry == null)
      {
        entry = new TimedImageEntry();
        cache.put(String.valueOf(frame), entry);
        entry.image = ImageDecoder.decode(RMS.readBytes(String.valueOf(frame)));
        if (entry.image == null)
        {
          entry.lastUsed = System.currentTimeMillis();
          PacketSender.getInstance().sendAmountInt(frame);
        }
      }
      else if ((entry.image == null) && (System.currentTimeMillis() - entry.lastUsed > 60000L))
      {
        entry.lastUsed = System.currentTimeMillis();
        PacketSender.getInstance().sendAmountInt(frame);
      }
      if (entry != null)
      {
        if (entry.image != null)
        {
          // Images taller than keyInts[7] are treated as a vertical strip of keyInts[4] equal
          // rows, and animR picks the row; a 120-pixel strip split into 3 rows gives h=40, and
          // animR=2 reads from y=80.
          if (entry.image.getHeight() > keyInts[7])
          {
            int w = entry.image.getWidth();
            int h = entry.image.getHeight() / keyInts[4];
            g.drawRegion(entry.image, keyInts[1], animR * h, w, h, keyInts[1], x, y, keyInts[4]);
          }
          else
          {
            g.drawRegion(entry.image, keyInts[1], keyInts[1], entry.image.getWidth(), entry.image.getHeight(), keyInts[1], x, y, keyInts[4]);
          }
        }
        // Stamped on every draw attempt, even while the image is still pending, which keeps
        // evictStale from dropping frames that are in use.
        entry.createdAt = System.currentTimeMillis();
      }
    }
    else
    {
      g.drawRegion(frameImages[frameRects[frame][keyInts[1]]], frameRects[frame][keyInts[2]], frameRects[frame][keyInts[3]], frameRects[frame][keyInts[4]], frameRects[frame][keyInts[5]], keyInts[1], x, y, keyInts[4]);
    }
  }

  private static void initStrings()
  {
    if (guardStamp != guardStamp) {
    }
    imageName1 = decodeString(new byte[0]);
    imageName2 = decodeString(new byte[0]);
    imageName3 = decodeString(new byte[0]);
    imageName5 = decodeString(new byte[0]);
    imageName4 = decodeString(new byte[0]);
    frameTableName = decodeString(new byte[0]);
    keyTable = decodeString(new byte[0]);
  }

  // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields "".
  private static String decodeString(byte[] data) {
    if (guardStamp != guardStamp) {
    }
    int len = data.length - 2;
    byte[] payload = new byte[len];
    byte[] key = new byte[0];

    for (int i = 0; i < len; i++) {
      int stage1 = data[i] & 0xFF;
      int stage2 = (i * 13) & 0xFF;
      int stage3 = key[((i * 7 + 3) & 0xF)] & 0xFF;
      int stage4 = stage1 ^ stage2 ^ stage3;
      int stage5 = key[(i & 0xF)] & 0xFF;
      int stage6 = (stage4 - stage5) & 0xFF;
      payload[i] = (byte)stage6;
    }

    int h = 0;
    for (int i = 0; i < len; i++) {
      h = (h * 31 + (payload[i] & 0xFF)) & 0xFFFF;
    }

    int expected = ((data[len] & 0xFF) << 8) | (data[(len + 1)] & 0xFF);
    if (h != expected) {
      return "";
    }

    try {
      return new String(payload, 0, len, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  // Packs every four chars of the key table into one int.
  private static void decodeKeys()
  {
    if (guardStamp != guardStamp) {
      int guard = guardStamp; }
    int n = keyTable.length(); keyInts = new int[n / 4];
    for (int i = 0; i < keyInts.length; i++)
      keyInts[i] = (keyTable.charAt(i * 4) << 24 | keyTable.charAt(i * 4 + 1) << 16 | keyTable.charAt(i * 4 + 2) << 8 | keyTable.charAt(i * 4 + 3));
  }

  public static void preload()
  {
    if (guardStamp != guardStamp) {
      int guard = guardStamp; }
    new SpriteCache();
  }

  /**
   * Reads a big-endian short count, then for each frame one unsigned byte and four shorts. Any
   * exception, such as a missing record or truncated data, is swallowed, so frameRects may stay
   * null or be only partly filled.
   */
  private static void loadFrameTable()
  {
    if (guardStamp != guardStamp) {
      int guard = guardStamp; }
    try
    {
      byte[] bytes = RMS.readBytes(frameTableName);
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));

      short count = in.readShort();
      frameRects = new int[count][keyInts[0]];
      for (int i = keyInts[1]; i < count; i++)
      {
        frameRects[i][keyInts[1]] = in.readUnsignedByte();
        frameRects[i][keyInts[2]] = in.readShort();
        frameRects[i][keyInts[3]] = in.readShort();
        frameRects[i][keyInts[4]] = in.readShort();
        frameRects[i][keyInts[5]] = in.readShort();
      }
    } catch (Exception e) {
    }
  }

  public static void clearImages() {
    if (guardStamp != guardStamp) {
      int guard = guardStamp; }
    frameImages = null;
    System.gc();
  }

  /**
   * Drops the old atlas and runs gc before loading, so old and new images are not held at once.
   * The new array is assigned only after every load returns, so if a load throws, frameImages
   * stays null rather than half filled.
   */
  public static void loadImages()
  {
    if (guardStamp != guardStamp) {
      int guard = guardStamp; }
    frameImages = null;
    System.gc();

    Image[] imgs = new Image[keyInts[0]];

    imgs[keyInts[1]] = GameScreen.loadImage(imageName1);
    imgs[keyInts[2]] = GameScreen.loadImage(imageName2);
    imgs[keyInts[3]] = GameScreen.loadImage(imageName3);

    // imageName5 goes into slot keyInts[4] and imageName4 into keyInts[5]; the table's image
    // column indexes these slots, so swapping them changes which image each frame draws from.
    imgs[keyInts[4]] = GameScreen.loadImage(imageName5);
    imgs[keyInts[5]] = GameScreen.loadImage(imageName4);
    frameImages = imgs;

    int[] backbuffer = new int[keyInts[2]];
    backbuffer[keyInts[1]] = keyInts[6];
    Image.createRGBImage(backbuffer, keyInts[2], keyInts[2], keyInts[2] != 0);
  }

  /**
   * Removes entries whose last draw was more than 180,000 ms ago; a frame drawn at t=0 and not
   * since is removed by a sweep at t=180,001. Any exception stops the sweep silently.
   */
  public static void evictStale()
  {
    if (guardStamp != guardStamp) {
      int guard = guardStamp; }
    try
    {
      Enumeration keys = cache.keys();
      while (keys.hasMoreElements())
      {
        String key = (String)keys.nextElement();
        TimedImageEntry entry = (TimedImageEntry)cache.get(key);
        if (System.currentTimeMillis() - entry.createdAt > 180000L)
          cache.remove(key);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Uses the same atlas test and the same miss and re-request rules as drawFrame, without drawing.
   * Atlas frames, entries with an image, and pending entries still inside their 60 s window return
   * the keyInts[2]-based result; a first miss or a fresh re-request returns the keyInts[1]-based
   * one.
   */
  public static boolean isReady(int frame) {
    if (guardStamp != guardStamp) {
      int guard = guardStamp; }
    if ((frame >= frameRects.length) || (frameRects[frame][keyInts[2]] >= frameImages[frameRects[frame][keyInts[1]]].getWidth()) || (frameRects[frame][keyInts[4]] >= frameImages[frameRects[frame][keyInts[1]]].getWidth()) || (frameRects[frame][keyInts[3]] >= frameImages[frameRects[frame][keyInts[1]]].getHeight()) || (frameRects[frame][keyInts[5]] >= frameImages[frameRects[frame][keyInts[1]]].getHeight()))
    {
      TimedImageEntry entry = (TimedImageEntry)cache.get(String.valueOf(frame));
      if (entry == null)
      {
        entry = new TimedImageEntry();
        cache.put(String.valueOf(frame), entry);
        entry.image = ImageDecoder.decode(RMS.readBytes(String.valueOf(frame)));
        if (entry.image == null)
        {
          entry.lastUsed = System.currentTimeMillis();
          PacketSender.getInstance().sendAmountInt(frame);
        }

        return keyInts[1] != 0;
      }
      if (entry.image != null) {
        return keyInts[2] != 0;
      }

      if ((entry.image == null) && (System.currentTimeMillis() - entry.lastUsed > 60000L))
      {
        entry.lastUsed = System.currentTimeMillis();
        PacketSender.getInstance().sendAmountInt(frame);
        return keyInts[1] != 0;
      }
    }

    return keyInts[2] != 0;
  }

  public static int getDuration(int frame) {
    if (guardStamp != guardStamp) {
      int guard = guardStamp; }
    // Reads the same column that drawFrame passes as its last region value.
    return frameRects[frame][keyInts[5]];
  }

  /**
   * Like drawFrame, except that the caller's anchor and transform are passed through and cached
   * images are always drawn whole, never split into strip rows.
   */
  public static void drawFrameAt(ScaledGraphics g, int frame, int x, int y, int anchor, int transform) {
    if (guardStamp != guardStamp) {
      int guard = guardStamp; }
    if ((frame >= frameRects.length) || (frameRects[frame][keyInts[2]] >= frameImages[frameRects[frame][keyInts[1]]].getWidth()) || (frameRects[frame][keyInts[4]] >= frameImages[frameRects[frame][keyInts[1]]].getWidth()) || (frameRects[frame][keyInts[3]] >= frameImages[frameRects[frame][keyInts[1]]].getHeight()) || (frameRects[frame][keyInts[5]] >= frameImages[frameRects[frame][keyInts[1]]].getHeight()))
    {
      TimedImageEntry entry = (TimedImageEntry)cache.get(String.valueOf(frame));
      if (entry == null)
      {
        entry = new TimedImageEntry();
        cache.put(String.valueOf(frame), entry);
        entry.image = ImageDecoder.decode(RMS.readBytes(String.valueOf(frame)));
        if (entry.image == null)
        {
          entry.lastUsed = System.currentTimeMillis();
          PacketSender.getInstance().sendAmountInt(frame);
        }
      }
      else if ((entry.image == null) && (System.currentTimeMillis() - entry.lastUsed > 60000L))
      {
        entry.lastUsed = System.currentTimeMillis();
        PacketSender.getInstance().sendAmountInt(frame);
      }
      if (entry != null)
      {
        if (entry.image != null)
        {
          g.drawRegion(entry.image, keyInts[1], keyInts[1], entry.image.getWidth(), entry.image.getHeight(), anchor, x, y, transform);
        }

        entry.createdAt = System.currentTimeMillis();
      }
    }
    else
    {
      g.drawRegion(frameImages[frameRects[frame][keyInts[1]]], frameRects[frame][keyInts[2]], frameRects[frame][keyInts[3]], frameRects[frame][keyInts[4]], frameRects[frame][keyInts[5]], anchor, x, y, transform);
    }
  }
}
