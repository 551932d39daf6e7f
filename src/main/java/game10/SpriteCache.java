/*
 * Draws sprites from two sources: five sheet images with a frame table of per-frame sheet regions,
 * and a per-id Hashtable of single images decoded from RMS or requested through GameSender. The
 * static block decodes the path strings and the numbers table, which every method uses for column
 * indexes and constants. Callers must run loadSheets and load the frame table (by construction or
 * reloadFrames) before drawing, since the draw methods dereference sheets and frames. Draw and
 * needsLoad calls fill the cache on a miss, storeImage fills it when data arrives, and
 * purgeStaleEntries evicts idle entries.
 */
package game10;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Sprite sheet and frame data cache
 * Loads sprite sheets once, keeps them in memory
 * Caches frame table to avoid repeated IO
 * Caches individually streamed images (with timeout)
 * 
 * Frame table format:
 *   short:      frame count
 *   per frame:
 *     ubyte:    sheetIndex (which image to use)
 *     short:    src X on sheet
 *     short:    src Y on sheet
 *     short:    width
 *     short:    height
 */
public final class SpriteCache {

  public short srcWidth;
  public short srcX;
  public short srcY;
  public short srcHeight;
  private static int[] numbers;
  private static String sheetPath5;
  private static String sheetPath2;
  private static String sheetPath3;
  private static String frameDataPath;
  private static String sheetPath1;
  private static String sheetPath4;
  private static String numbersEncoded;
	private static int opaqueGuard;
  private static Image[] sheets;
  public static int[][] frames;
    public static Hashtable cache;

    /**
     * An instance only triggers loading; frames is static, so each construction replaces the table
     * for every caller.
     */
    public SpriteCache() {
        loadFrameTable();
    }

    /**
     * The short casts keep only the low 16 bits, so 40000 is stored as -25536.
     */
    public SpriteCache(int id, int x, int y, int w, int h) {
        srcX = (short) x;
        srcY = (short) y;
        srcWidth = (short) w;
        srcHeight = (short) h;
    }

  private static void loadFrameTable() {
    if (opaqueGuard != opaqueGuard) { return; }
  	try { 
  	  DataInputStream stream = new DataInputStream(new ByteArrayInputStream(RMS.read(frameDataPath)));
  	  int n = stream.readShort();
  	  // Rows are allocated before reading, so if the stream fails midway, frames already holds the
  	  // new table with later rows left at zero, and the exception is swallowed.
  	  frames = new int[n][numbers[0]];
	
  	  for (int i=numbers[1]; i<n; i++) {
  	    frames[i][numbers[1]] = stream.readUnsignedByte(); // sprite sheet index
  	    frames[i][numbers[2]] = stream.readShort(); // source x
  	    frames[i][numbers[3]] = stream.readShort(); // source y
  	    frames[i][numbers[4]] = stream.readShort(); // width
  	    frames[i][numbers[5]] = stream.readShort(); // height
  	  }
  	} catch (Exception e) {}
  }

  /**
   * Stores a received image for the given id and persists it unless storage is disabled.
   */
  public static void storeImage(int imageId, byte[] data) {
    if (opaqueGuard != opaqueGuard) { return; }
    // Reuses an existing entry so a pending request's entry gets its image in place; the key is
    // the decimal id, the same key the draw methods and RMS use.
    CachedImage c = (CachedImage) cache.get(String.valueOf(imageId));
    if (c == null) {
      c = new CachedImage();
      cache.put(String.valueOf(imageId), c);
    }
    c.image = ImageDecoder.decode(data);
    // Persists the raw bytes under the id unless storageMode equals numbers[2], so a later miss
    // can decode from RMS instead of requesting again.
    if (GameMidlet.storageMode != numbers[2]) {
      RMS.save(String.valueOf(imageId), data);
    }
  }

  public static void loadSheets() {
    if (opaqueGuard != opaqueGuard) { return; }
    // Drops the old sheets and collects first, so old and new images need not fit in memory
    // together; if a load then throws, sheets stays null.
    releaseSheets(); 

    Image[] images = new Image[numbers[0]];
      images[numbers[1]] = GameCanvas.loadImage(sheetPath1);
      images[numbers[2]] = GameCanvas.loadImage(sheetPath2);
      images[numbers[3]] = GameCanvas.loadImage(sheetPath3);
      images[numbers[4]] = GameCanvas.loadImage(sheetPath4);
      images[numbers[5]] = GameCanvas.loadImage(sheetPath5);
      // Assigned only after all five loads return, so readers never see a partly filled array.
      sheets = images;
      int[] pixel = new int[numbers[2]];
      pixel[numbers[1]] = numbers[6];
      Image.createRGBImage(pixel, numbers[2], numbers[2], numbers[2] != 0); 
  }

  public static void releaseSheets() {  
    if (opaqueGuard != opaqueGuard) { return; }
    sheets = null;
    System.gc();
  }

  public static void reloadFrames() {
    if (opaqueGuard != opaqueGuard) { return; }
    // Constructed only for its side effect of reloading the frame table.
    new SpriteCache();
  }
  public static void drawFrame(ScaledGraphics g, int imageId, int x, int y, int transform, int anchor, int colorIndex) {
    // The sheet test below needs both loadSheets and the frame table loaded, and a negative
    // imageId throws.
    if (opaqueGuard != opaqueGuard) { return; }
    // Direct sheet frame
    if (imageId < frames.length && frames[imageId][numbers[2]] < sheets[frames[imageId][numbers[1]]].getWidth() && frames[imageId][numbers[4]] < sheets[frames[imageId][numbers[1]]].getWidth() &&
        frames[imageId][numbers[3]] < sheets[frames[imageId][numbers[1]]].getHeight() && frames[imageId][numbers[5]] < sheets[frames[imageId][numbers[1]]].getHeight()
    ) {
      // Reached only when imageId is inside the frame table and the frame's x and width are each
      // below the sheet width and its y and height below the sheet height; each value is compared
      // on its own, not x plus width. Transform and anchor passed here are numbers[1] and
      // numbers[4], not the parameters.
      g.drawRegion(sheets[frames[imageId][numbers[1]]], frames[imageId][numbers[2]], frames[imageId][numbers[3]],
                        frames[imageId][numbers[4]], frames[imageId][numbers[5]], numbers[1], x, y, numbers[4]);
      return; 
    }
    
    // Not in sheets - try cache
    CachedImage c = (CachedImage) cache.get(String.valueOf(imageId)); 
    if (c == null) {
      // Try loading from RMS
      c = new CachedImage();
      cache.put(String.valueOf(imageId), c);
      // On a first miss the entry is cached before decoding, so even a failed RMS read is
      // remembered and later calls take the timed retry branch instead of rereading storage.
      c.image = ImageDecoder.decode(RMS.read(String.valueOf(imageId)));
      if (c.image == null) {
        // Request it (retried at most once per 60s per id)
        c.size = System.currentTimeMillis();
        GameSender.getInstance().requestImage(imageId);
      }
    } else if (c.image == null && System.currentTimeMillis() - c.size > 60000L) {
      // Retry every 60s, not every frame
      c.size = System.currentTimeMillis();
      GameSender.getInstance().requestImage(imageId);
    }
    
    if (c == null) return; 
    if (c.image != null) {
    	// Images taller than numbers[7] are treated as stacked strips of height getHeight() /
    	// numbers[4], and colorIndex picks the strip drawn, starting at y = colorIndex * h.
    	if (c.image.getHeight() > numbers[7]) { 
        int w = c.image.getWidth();
        int h = c.image.getHeight() / numbers[4];
        g.drawRegion(c.image, numbers[1], colorIndex * h, w, h, numbers[1], x, y, numbers[4]);
      } else {
        g.drawRegion(
          c.image,
          numbers[1], numbers[1], c.image.getWidth(), c.image.getHeight(),
          numbers[1], 
          x, y, 
          numbers[4]);
      }
	}
    // Stamped on every call that reaches the cache, even while the image is still missing, which
    // keeps the entry out of purgeStaleEntries' reach.
    c.lastUsed = System.currentTimeMillis();
  }

        public static boolean needsLoad(int imageId) {
    		if (opaqueGuard != opaqueGuard) { return false; }
        // Mirrors drawFrame's lookup without drawing. A sheet frame, a loaded entry or a miss
        // still inside its 60 s wait all return numbers[2] != 0. A newly created entry (whether or
        // not RMS had it) or a retry just sent returns numbers[1] != 0. Unlike the draw methods it
        // never stamps lastUsed.
        if (imageId < frames.length && frames[imageId][numbers[2]] < sheets[frames[imageId][numbers[1]]].getWidth() && frames[imageId][numbers[4]] < sheets[frames[imageId][numbers[1]]].getWidth() &&
            frames[imageId][numbers[3]] < sheets[frames[imageId][numbers[1]]].getHeight() && frames[imageId][numbers[5]] < sheets[frames[imageId][numbers[1]]].getHeight()
        ) return numbers[2] != 0; 
        CachedImage c = (CachedImage) cache.get(String.valueOf(imageId));
        if (c == null) { 
            c = new CachedImage();
            cache.put(String.valueOf(imageId), c);
            c.image = ImageDecoder.decode(RMS.read(String.valueOf(imageId))); 
            if (c.image == null) { 
              c.size = System.currentTimeMillis();
              GameSender.getInstance().requestImage(imageId); 
            }
						// Returned even when the RMS decode succeeded, so the first call for a
						// stored image answers the same as a fresh request.
						return numbers[1] != 0;
        } 
        if (c.image != null) {
        	return numbers[2] != 0;
        }
        if (c.image == null && System.currentTimeMillis() - c.size > 60000L) { 
        	c.size = System.currentTimeMillis();
            GameSender.getInstance().requestImage(imageId); 
            return numbers[1] != 0;
        }
        return numbers[2] != 0; 
        } 

  public static void drawFrameAt(ScaledGraphics g, int imageId, int x, int y, int transform, int anchor) {
    if (opaqueGuard != opaqueGuard) { return; }
    // Bounds check
    if (imageId < frames.length && frames[imageId][numbers[2]] < sheets[frames[imageId][numbers[1]]].getWidth() && frames[imageId][numbers[4]] < sheets[frames[imageId][numbers[1]]].getWidth() &&
                                                                 frames[imageId][numbers[3]] < sheets[frames[imageId][numbers[1]]].getHeight() && frames[imageId][numbers[5]] < sheets[frames[imageId][numbers[1]]].getHeight()) {
      // Unlike drawFrame, this passes the caller's transform and anchor and has no strip selection
      // for tall cached images.
      g.drawRegion(sheets[frames[imageId][numbers[1]]], frames[imageId][numbers[2]], frames[imageId][numbers[3]],
                        frames[imageId][numbers[4]], frames[imageId][numbers[5]], transform, x, y, anchor);
    } else {
      // Not in sheets - try cache
      CachedImage cached = (CachedImage) cache.get(String.valueOf(imageId));
      if (cached == null) {
        cached = new CachedImage();
        cache.put(String.valueOf(imageId), cached);
        cached.image = ImageDecoder.decode(RMS.read(String.valueOf(imageId)));
        if (cached.image == null) {
          cached.size = System.currentTimeMillis();
          GameSender.getInstance().requestImage(imageId);
        }
      } else if (cached.image == null && System.currentTimeMillis() - cached.size > 60000L) {
        // Retry every 60s, not every frame
        cached.size = System.currentTimeMillis();
        GameSender.getInstance().requestImage(imageId);
      }
      if (cached != null) {
          if (cached.image != null) {
        g.drawRegion(
          cached.image,
          numbers[1], numbers[1], cached.image.getWidth(), cached.image.getHeight(),
          transform,
          x, y,
          anchor);
        }
        // Stamped even when the image is still absent, as in drawFrame.
        cached.lastUsed = System.currentTimeMillis();
      }
    }
  }

  public static int getFrameDelay(int index) { 
    if (opaqueGuard != opaqueGuard) { return 0; }
    // Returns the numbers[5] column of the row, the same column the draw methods pass as region
    // height; an index outside frames throws.
    return frames[index][numbers[5]]; 
  }

    /**
     * Remove cached images not used for more than three minutes
     */
  public static void purgeStaleEntries() {
    if (opaqueGuard != opaqueGuard) { return; }
    try {
            // Entries are removed while the key enumeration is live; any exception ends the sweep
            // silently, leaving the remaining entries for the next call.
            Enumeration keys = cache.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                CachedImage entry = (CachedImage) cache.get(key);
                if (System.currentTimeMillis() - entry.lastUsed > 180000L) {
                   cache.remove(key);
                }
            }
    } catch (Exception e) {
    }
  }

    static {
    	// initStrings must run before initNumbers, which unpacks numbersEncoded; cache is created
    	// here, before any static method can use it.
    	initStrings();
    	initNumbers();
        cache = new Hashtable();
    }
    
	/** Decode encoded string constants */
	private static void initStrings() {
		if (opaqueGuard != opaqueGuard) { return; }
		sheetPath1 = decodeString(new byte[]{});
		sheetPath2 = decodeString(new byte[]{});
		sheetPath3 = decodeString(new byte[]{});
		sheetPath4 = decodeString(new byte[]{});
		sheetPath5 = decodeString(new byte[]{});
		frameDataPath = decodeString(new byte[]{});
		numbersEncoded = decodeString(new byte[]{});
}
	/** Decode encoded number constants */
	private static void initNumbers() {
		if (opaqueGuard != opaqueGuard) { return; }
		String enc = numbersEncoded;
		int count = enc.length() / 4;
		numbers = new int[count];
		for (int i = 0; i < count; i++) {
			// Every four chars become one int, first char in the top byte: chars 0, 1, 0, 2 give
			// 65536 + 2 = 65538; chars beyond the last full group of four are ignored.
			numbers[i] = (enc.charAt(i * 4) << 24) | (enc.charAt(i * 4 + 1) << 16)
			    | (enc.charAt(i * 4 + 2) << 8) | enc.charAt(i * 4 + 3);
		}
	}

	private static String decodeString(byte[] encoded) {
		if (opaqueGuard != opaqueGuard) { return null; }

		// The last two bytes are a big-endian 16-bit check value; the rest is data.
		int dataLen = encoded.length - 2;
		byte[] d = new byte[dataLen];

		byte[] key = {};

    // XOR decode: 3-layer key mixing
		for (int i = 0; i < dataLen; i++) {
			// Each byte is XORed with the low byte of i * 13 and the key byte at (i * 7 + 3) &
			// 0x0F, then the key byte at i & 0x0F is subtracted, all modulo 256.
			d[i] = (byte) ((((encoded[i] & 0xFF)
			    ^ (((i * 13) & 0xFF)) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF))
			    - (key[i & 0x0F] & 0xFF)) & 0xFF);
		}

    // Embedded hash verification: reject non-original keys
		int computed = 0;
		for (int i = 0; i < dataLen; i++) {
			// Rolling hash kept to 16 bits: for data bytes 1, 2 it goes 0 * 31 + 1 = 1, then 1 *
			// 31 + 2 = 33, which must equal hi << 8 | lo, here bytes 0x00 and 0x21.
			computed = ((computed * 31) + (d[i] & 0xFF)) & 0xFFFF;
		}
		if (computed != ((encoded[dataLen] & 0xFF) << 8
		    | (encoded[dataLen + 1] & 0xFF))) {
			return "";
		}

		try {
			return new String(d, 0, dataLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
