package game19;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class SpriteAtlas {
    public short frameX, frameY, frameWidth, frameHeight;
    private static Image[] spriteSheets;
    public static int[][] frameTable;

    public static Hashtable entryCache = new Hashtable();

     private static String imagePath0;
     private static String imagePath1;
     private static String imagePath2;
     private static String imagePath3;
     private static String imagePath4;
     private static String frameDataPath;
     private static String constantsEncoded;
    static { initStrings(); initIntConstants(); }

    public static void evictStaleEntries() {
        try {
            Enumeration keys = entryCache.keys();
            while(keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                TimedImage e = (TimedImage) entryCache.get(key);
                if(System.currentTimeMillis() - e.created > 180000L) {
                    entryCache.remove(key);
                }
            }
        } catch(Exception e) {
        }
    }

    // Decodes an embedded string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
      byte[] key = {};
        int len = data.length - 2;
        byte[] plain = new byte[len];
        for (int i = 0; i < len; i++) {
            int t = data[i] & 0xFF;t = (t ^ ((i * 13) & 0xFF)) & 0xFF;
            int k = key[(i * 7 + 3) & 0x0F] & 0xFF;
            t = (t ^ k) & 0xFF;
            int m = key[i & 0x0F] & 0xFF;
            t = (t - m) & 0xFF;
            plain[i] = (byte) t;
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (plain[i] & 0xFF)) & 0xFFFF;
        }
        if (sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }
         try {
             return new String(plain, 0, len, "UTF-8");
         } catch (Exception e) {
             return "";
         }
      }

  private static void initStrings() {
      imagePath0 = decodeString(new byte[]{});
      imagePath1 = decodeString(new byte[]{});
      imagePath2 = decodeString(new byte[]{});
      imagePath3 = decodeString(new byte[]{});
      imagePath4 = decodeString(new byte[]{});
      frameDataPath = decodeString(new byte[]{});
      constantsEncoded = decodeString(new byte[]{});
  }

    public static void storeImageBytes(int id, byte[] data) {
        String key = String.valueOf(id);
        TimedImage e = (TimedImage) entryCache.get(key);
        if(e == null) { e = new TimedImage(); entryCache.put(key, e); }
        e.image = ImageCodec.decode(data);
        if(GameMidlet.mode != intConstants[2]) RMS.saveRecord(String.valueOf(id), data);
    }

    public SpriteAtlas() { loadFrameTable(); }

     // Each row holds the sheet index followed by four region values.
     private static void loadFrameTable() {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(RMS.loadRecord(frameDataPath)));
            short n = in.readShort(); frameTable = new int[n][intConstants[0]];
            for(int i = intConstants[1]; i < n; i++) {
                frameTable[i][intConstants[1]] = in.readUnsignedByte();
                frameTable[i][intConstants[2]] = in.readShort(); frameTable[i][intConstants[3]] = in.readShort();
                frameTable[i][intConstants[4]] = in.readShort(); frameTable[i][intConstants[5]] = in.readShort();
            }
        } catch(Exception ex) {
        }
    }

    public static boolean needsLoad(int frameIdx) {
        if(frameIdx >= frameTable.length
                || frameTable[frameIdx][intConstants[2]] >= spriteSheets[frameTable[frameIdx][intConstants[1]]].getWidth()
                || frameTable[frameIdx][intConstants[4]] >= spriteSheets[frameTable[frameIdx][intConstants[1]]].getWidth()
                || frameTable[frameIdx][intConstants[3]] >= spriteSheets[frameTable[frameIdx][intConstants[1]]].getHeight()
                || frameTable[frameIdx][intConstants[5]] >= spriteSheets[frameTable[frameIdx][intConstants[1]]].getHeight()) {

            TimedImage e = (TimedImage) entryCache.get(String.valueOf(frameIdx));
            if(e == null) {
                e = new TimedImage();
                entryCache.put(String.valueOf(frameIdx), e);
                e.image = ImageCodec.decode(RMS.loadRecord(String.valueOf(frameIdx)));
                if(e.image == null) { e.lastUsed = System.currentTimeMillis();  PacketSender.getInstance().sendIntAn(frameIdx); }
                return intConstants[1] != 0;
            } else if(e.image != null) { return intConstants[2] != 0; }
            else if(e.image == null && System.currentTimeMillis() - e.lastUsed > 60000L) { e.lastUsed = System.currentTimeMillis();  PacketSender.getInstance().sendIntAn(frameIdx); return intConstants[1] != 0; }
        }
        return intConstants[2] != 0;
    }

    public static void releaseSheets() {
        spriteSheets=null;
        System.gc();
    }

    public static void loadSheets() {
        releaseSheets();
        Image[] imgs=new Image[intConstants[0]];
        imgs[intConstants[1]] = MainCanvas.loadImage(imagePath0);
        imgs[intConstants[2]] = MainCanvas.loadImage(imagePath1);
        imgs[intConstants[3]] = MainCanvas.loadImage(imagePath2);
        imgs[intConstants[4]] = MainCanvas.loadImage(imagePath3);
        imgs[intConstants[5]] = MainCanvas.loadImage(imagePath4);
        spriteSheets=imgs;
        int[] p=new int[intConstants[2]]; p[intConstants[1]] = intConstants[6];
        Image.createRGBImage(p, intConstants[2], intConstants[2], intConstants[2] != 0);
    }

    public static void reloadFrames() { new SpriteAtlas(); }

    public static int getFrameHeight(int frameIdx) {
        return frameTable[frameIdx][intConstants[5]];
    }

       public SpriteAtlas(int i, int x, int y, int w, int h) { frameX = (short) x; frameY = (short) y; frameWidth = (short) w; frameHeight = (short) h; }

          public static void drawFrame(ScaledGraphics g, int i, int x, int y, int trans, int anchor, int yOffset) {
            if(i >= frameTable.length
                    || frameTable[i][intConstants[2]] >= spriteSheets[frameTable[i][intConstants[1]]].getWidth()
                    || frameTable[i][intConstants[4]] >= spriteSheets[frameTable[i][intConstants[1]]].getWidth()
                    || frameTable[i][intConstants[3]] >= spriteSheets[frameTable[i][intConstants[1]]].getHeight()
                    || frameTable[i][intConstants[5]] >= spriteSheets[frameTable[i][intConstants[1]]].getHeight()) {

            TimedImage e = (TimedImage) entryCache.get(String.valueOf(i));
            if(e == null) {
                e = new TimedImage();
                entryCache.put(String.valueOf(i), e);
                e.image = ImageCodec.decode(RMS.loadRecord(String.valueOf(i)));
                if(e.image == null) { e.lastUsed = System.currentTimeMillis();  PacketSender.getInstance().sendIntAn(i); }
            } else if(e.image == null && System.currentTimeMillis() - e.lastUsed > 60000L) { e.lastUsed = System.currentTimeMillis();  PacketSender.getInstance().sendIntAn(i); }

            if(e != null) {
                if(e.image != null) {
                        // Tall images are strips; draw only the selected segment.
                        if(e.image.getHeight() > intConstants[7]) {
                          int segmentH = e.image.getHeight() / intConstants[4];
                          g.drawRegion(e.image, intConstants[1], yOffset * segmentH, e.image.getWidth(), segmentH, intConstants[1], x, y, intConstants[4]);
                        } else {
                        g.drawRegion(e.image, intConstants[1], intConstants[1], e.image.getWidth(), e.image.getHeight(), intConstants[1], x, y, intConstants[4]);
                        }
                }
                e.created = System.currentTimeMillis();
            }
        }else {
            g.drawRegion(spriteSheets[frameTable[i][intConstants[1]]], frameTable[i][intConstants[2]], frameTable[i][intConstants[3]], frameTable[i][intConstants[4]], frameTable[i][intConstants[5]], intConstants[1], x, y, intConstants[4]);
        }

    }

    public static void drawFrame(ScaledGraphics g, int i, int x, int y, int trans, int anchor) {
        if(i >= frameTable.length
                || frameTable[i][intConstants[2]] >= spriteSheets[frameTable[i][intConstants[1]]].getWidth()
                || frameTable[i][intConstants[4]] >= spriteSheets[frameTable[i][intConstants[1]]].getWidth()
                || frameTable[i][intConstants[3]] >= spriteSheets[frameTable[i][intConstants[1]]].getHeight()
                || frameTable[i][intConstants[5]] >= spriteSheets[frameTable[i][intConstants[1]]].getHeight()) {

            TimedImage e = (TimedImage) entryCache.get(String.valueOf(i));
            if(e == null) {
                e = new TimedImage();
                entryCache.put(String.valueOf(i), e);
                e.image = ImageCodec.decode(RMS.loadRecord(String.valueOf(i)));
                if(e.image == null) { e.lastUsed = System.currentTimeMillis();  PacketSender.getInstance().sendIntAn(i); }
            } else if(e.image == null && System.currentTimeMillis() - e.lastUsed > 60000L) { e.lastUsed = System.currentTimeMillis();  PacketSender.getInstance().sendIntAn(i); }

            if(e != null) {
                if(e.image != null) {
                    g.drawRegion(e.image, intConstants[1], intConstants[1], e.image.getWidth(), e.image.getHeight(), trans, x, y, anchor);
                }
                e.created = System.currentTimeMillis();
            }
        }else {
            g.drawRegion(spriteSheets[frameTable[i][intConstants[1]]], frameTable[i][intConstants[2]], frameTable[i][intConstants[3]], frameTable[i][intConstants[4]], frameTable[i][intConstants[5]], trans, x, y, anchor);
        }
    }

    private static int[] intConstants;

     // Packs every four chars of the decoded string into one int.
     private static void initIntConstants() {
         String s = constantsEncoded;
         int n = s.length() / 4;
         intConstants = new int[n];
         for (int i = 0; i < n; i++) {
             intConstants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                             | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
         }
     }

}
