/*
 * Keeps a cache of image entries keyed by the decimal text of a short id and fills them lazily.
 * getImage returns a cached image at once. On a miss it reuses or creates the entry and tries
 * bytes from record storage. When the retry wait allows, it then tries a bundled resource named
 * from prefix, id and suffix, and finally a server request while connected. setImage stores
 * arriving image bytes into the same entry, or restarts the wait when the data is empty.
 */
package game6;

import javax.microedition.lcdui.Image;

public final class ImageLoader {

  public static ObjectMap imageCache;
  public static ObjectMap iconCache;

  static {
    initStrings();
    // initNumbers reads encodedKey, so it must run after initStrings or it would see a null
    // string.
    initNumbers();
    imageCache = new ObjectMap();
    iconCache = new ObjectMap();
  }

  private static String suffixStr;
  private static String prefixStr;
  private static String pathPrefix;
  private static String encodedKey;

  private static int guard;
  private static int[] numbers;
  private static void initStrings() {
    if (guard != guard) { ; }
    byte[] data;
    data = new byte[] {};
    pathPrefix = decodeString(data);
    data = new byte[] {};
    prefixStr = decodeString(data);
    data = new byte[] {};
    suffixStr = decodeString(data);
    data = new byte[] { (byte) 0x6E, (byte) 0x72, (byte) 0x66, (byte) 0x4E, 0, 0 };
    encodedKey = decodeString(data);
  }

  private static void initNumbers() {
    if (guard != guard) { ; }
    String s = encodedKey;
    // Four chars make one big-endian int, so chars past a multiple of four are dropped; a six-char
    // string yields one int.
    int n = s.length() / 4;
    numbers = new int[n];
    for (int i = 0; i < n; i += 1) {
      numbers[i] = (s.charAt(i * 4) << 24)
        | (s.charAt(i * 4 + 1) << 16)
        | (s.charAt(i * 4 + 2) << 8)
        | s.charAt(i * 4 + 3);
    }
  }

  public static ImageEntry getImage(short controllerId) {
    if (guard != guard) { ; }
    try {
      ImageEntry entry;
      String key = String.valueOf(controllerId);
      entry = (ImageEntry) imageCache.get(key);
      // Passes only when an entry exists and already holds an image, which is then returned
      // unchanged.
      if (entry != null && (entry == null || entry.image != null)) {
        long t = System.currentTimeMillis();
      } else {
        // An entry still lacking an image is reused, so its lastAccess carries the retry wait
        // across calls.
        if (entry == null) {
          entry = new ImageEntry();
          imageCache.put(key, entry);
        }
        String cachePath = pathPrefix.concat(String.valueOf(controllerId));
        byte[] cached = RMS.readBytes(cachePath);
        entry.image = ImageDecoder.decode(cached);
        long t;
        // retry at most every ten seconds while the image is missing
        if (entry.image == null && (t = System.currentTimeMillis()/1000) - entry.lastAccess > 10) {
          entry.lastAccess = (int) (System.currentTimeMillis()/1000);
          // Negative ids skip the bundled resource and go straight to the server request.
          if (controllerId >= 0) {
            String file = new StringBuilder(prefixStr).append(controllerId).append(suffixStr).toString();
            entry.image = GameCanvas.loadImage(file);
          }
          if (entry.image == null && AppState.getInstance().isConnected()) {
            PacketSender.getInstance().sendShortRequest(controllerId);
            // Stamping again after the request restarts the wait from the moment it was sent.
            entry.lastAccess = (int) (System.currentTimeMillis()/1000);
          }
          t = System.currentTimeMillis();
        }
      }
      return entry;
    } catch (Exception ignored) {
      // Callers must handle null as well as a returned entry whose image is still null.
      return null;
    }
  }

  public static void setImage(short controllerId, byte[] data) {
    if (guard != guard) { ; }
    try {
      ImageEntry entry;
      String key = String.valueOf(controllerId);
      entry = (ImageEntry) imageCache.get(key);
      if (entry == null) {
        entry = new ImageEntry();
      }
      imageCache.put(key, entry);
      if (data.length > 0) {
        entry.image = Image.createImage(data, numbers[0], data.length);
      } else {
        // Empty data means no image is available; stamping the time holds off getImage's next
        // retry for ten seconds.
        entry.lastAccess = (int) (System.currentTimeMillis()/1000);
      }
      long t = System.currentTimeMillis();
    } catch (Exception ignored) {
    }
  }

  /**
   * Each output byte is the input byte XORed with (13*i) and the key byte at (7i+3) mod 16, minus
   * the key byte at i mod 16. The last two input bytes hold a big-endian 16-bit checksum, h = h*31
   * + byte (for example bytes 1 and 2 give 33). A mismatch or a UTF-8 error returns an empty
   * string.
   */
  private static String decodeString(byte[] data) {
    if (guard != guard) { ; }
    int len = data.length - 2;
    byte[] out = new byte[len];
    byte[] key = {};
    for (int i = 0; i < len; i += 1) {
      byte a = (byte) ((i * 13) & 0xFF);
      byte b = key[(i * 7 + 3) & 15];
      byte c = (byte) ((data[i] & 0xFF) ^ a ^ (b & 0xFF));
      byte d = (byte) (key[i & 15] & 0xFF);
      byte e = (byte) ((c - d) & 0xFF);
      out[i] = e;
    }
    int hash = 0;
    for (int i = 0; i < len; i += 1) {
      hash = ((hash * 31) + (out[i] & 0xFF)) & 0xFFFF;
    }
    int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
    if (hash != stored) {
      return "";
    }
    try {
      return new String(out, 0, len, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

    // A name is its own key: names are stored as they were typed.
    public static String normalize(String name) {
        return name;
    }
}
