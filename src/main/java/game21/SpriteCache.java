/*
 * Draws sprite frames by group id, taking each from one of five bundled sheet images when the
 * frame table places it inside that sheet, and otherwise from an in-memory cache of per-group
 * images. On a cache miss the image is first read from the record store, with the group id as key.
 * If that fails, a request byte goes out through PacketSender, and storeEntry fills the entry when
 * the bytes arrive and saves them. Both loadSheets and a no-argument construction, which fills the
 * frame table, must run before any draw or isReady call, because the sheet test indexes frameTable
 * and sheets.
 */
package game21;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class SpriteCache {
    /**
     * One row per group id. Column constants[1] picks the sheet. Columns constants[2] and
     * constants[4] are checked against the sheet width, columns constants[3] and constants[5]
     * against its height, and those four are passed as the drawn region. loadFrameTable fills the
     * rows.
     */
    public static int[][] frameTable ;
    public short cellWidth;
    private static String sheetPath5 ;
    private static String sheetPath2 ;
    public short cellHeight;
    private static String sheetPath3 ;
    private static String framesPath ;
    /**
     * Maps a group id written as a decimal string to its CacheEntry. An entry whose image is still
     * null shows that a lookup was already made, so the record store is not read again on every
     * frame.
     */
    public static Hashtable entries;
    private static int opaqueCheck;
    private static int[] constants;
    private static String constantsData;
    private static String sheetPath1 ;
    public short originX;
    public short originY;
    private static String sheetPath4 ;
    /**
     * Indexed by the sheet column of frameTable. releaseSheets sets it to null, and the draw
     * methods and isReady index it, so loadSheets must run again before they are used.
     */
    private static Image[] sheets;

    static {
        // initStrings must run first, because initConstants unpacks constantsData, which
        // initStrings assigns.
        initStrings();
        initConstants();
        entries = new Hashtable();
    }

    /**
     * Each argument is narrowed to a short, so values outside -32768..32767 wrap around; groupId
     * is accepted but not stored.
     */
    public SpriteCache(int groupId, int originXArg, int cellHeightArg, int cellWidthArg, int originYArg) {
        originX = (short) originXArg;
        cellHeight = (short) cellHeightArg;
        cellWidth = (short) cellWidthArg;
        originY = (short) originYArg;
    }

    /**
     * Creating an instance reloads the shared static frame table; reloadFrames relies on this.
     */
    public SpriteCache() {
        loadFrameTable();
    }

    /**
     * Reuses or creates the entry for loadId, so a reply for a group that a draw already marked as
     * requested fills that same entry, and the next draw shows it.
     */
    public static void storeEntry(int loadId, byte[] imageBytes) {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        CacheEntry entry = (CacheEntry)entries.get(String.valueOf(loadId));
        if (entry == null) {
            entry = new CacheEntry();
            entries.put(String.valueOf(loadId), entry);
        }
        entry.image = Decoder.decode(imageBytes);
        // The raw bytes are also saved in the record store under the same key, so a later cache
        // miss can load them locally. This is skipped while GameMidlet.gameState equals
        // constants[2].
        if(GameMidlet.gameState != constants[2]) {
            RMS.write(String.valueOf(loadId), imageBytes);
        }
    }
    
    /**
     * The last two bytes of data hold a big-endian 16-bit checksum of the decoded payload. Each
     * payload byte is XORed with i*13, XORed with the key byte at (i*7+3)&15, and then has the key
     * byte at i&15 subtracted, all modulo 256. A checksum mismatch returns "".
     */
    private static String decodeString(byte[] data) {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        int len = data.length - 2;
        byte[] _decode_xorKey = "".getBytes();
        byte[] _decode_temp = new byte[len];
        for (int i = 0; i < len; i++) {
            int _decode_enc = data[i] & 0xFF;
            _decode_enc = _decode_enc ^ (i * 13 & 0xFF);
            int _decode_pos = (i * 7 + 3) & 15;
            _decode_enc = _decode_enc ^ _decode_xorKey[_decode_pos] & 0xFF;
            _decode_enc = (_decode_enc - _decode_xorKey[i & 15] & 0xFF);
            _decode_temp[i] = (byte) _decode_enc;
        }
        int _decode_ck = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash kept to 16 bits. For decoded bytes 1 and 2: 0*31+1 = 1, then 1*31+2 =
            // 33, so the trailing bytes must be 0x00 and 0x21.
            _decode_ck = _decode_ck * 31 + (_decode_temp[i] & 0xFF) & 0xFFFF;
        }
        int _decode_expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (_decode_ck != _decode_expected) {
            return "";
        }
        try {
            return new String(_decode_temp, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    
    /**
     * Unlike drawCell, this draws the whole cached image with the caller's transform and anchor
     * and never selects a sub-frame.
     */
    public static void drawCellSimple(ScaledGraphics g, int groupId, int x, int y, int transform, int anchor) {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        // frames that lie inside the bundled sheets are drawn from them; others come from the cache
        boolean useStaticSheet = groupId < frameTable.length
            && frameTable[groupId][constants[2]] < sheets[frameTable[groupId][constants[1]]].getWidth() && frameTable[groupId][constants[4]] < sheets[frameTable[groupId][constants[1]]].getWidth()
        && frameTable[groupId][constants[3]] < sheets[frameTable[groupId][constants[1]]].getHeight() && frameTable[groupId][constants[5]] < sheets[frameTable[groupId][constants[1]]].getHeight();
        if(useStaticSheet) {
            g.drawRegion(sheets[frameTable[groupId][constants[1]]], frameTable[groupId][constants[2]],
                frameTable[groupId][constants[3]], frameTable[groupId][constants[4]], frameTable[groupId][constants[5]],
                transform, x, y, anchor);
            return;
        }

        CacheEntry entry = (CacheEntry)entries.get(String.valueOf(groupId));
        // A first miss creates the entry at once, so later calls for the same group skip the
        // record-store read even when it found nothing.
        if(entry == null) {
            entry = new CacheEntry();
            entries.put(String.valueOf(groupId), entry);

            // try the record store
            entry.image = Decoder.decode(RMS.read(String.valueOf(groupId)));

            if (entry.image == null) {
                // lastUsed marks when the request went out. With lastUsed at 10,000 ms, a call at
                // 69,999 ms sends nothing, and one at 70,001 ms sends again.
                entry.lastUsed = System.currentTimeMillis();
                PacketSender.getInstance().sendFlagByte(groupId);
            }
        } else if(entry.image == null && System.currentTimeMillis() - entry.lastUsed > 60000L) {
            // re-request a missing image at most once a minute
            entry.lastUsed = System.currentTimeMillis();
            PacketSender.getInstance().sendFlagByte(groupId);
        }

        if(entry != null) {
            if(entry.image != null) {
                g.drawRegion(entry.image, constants[1], constants[1], entry.image.getWidth(), entry.image.getHeight(), transform, x, y, anchor);
            }

            // created is refreshed on every draw attempt, even while the image is still missing,
            // so evictStale measures time since the entry was last drawn.
            entry.created = System.currentTimeMillis();
        }
    }

    /**
     * Sets the five sheet paths, the record key of the frame table and the packed constants text.
     * Any string whose checksum fails becomes "".
     */
    private static void initStrings() {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        sheetPath1  = decodeString(new byte[]{});
        sheetPath2 = decodeString(new byte[]{});
        sheetPath3  = decodeString(new byte[]{});
        sheetPath4  = decodeString(new byte[]{});
        sheetPath5  = decodeString(new byte[]{});
        framesPath  = decodeString(new byte[]{});
        constantsData = decodeString(new byte[]{});
    }

    public static void reloadFrames() {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        new SpriteCache();
    }

    /**
     * Record layout: a signed short count, then for each row from constants[1] onward an unsigned
     * sheet byte followed by four signed shorts. Any read error is swallowed. A failure before the
     * new table is allocated keeps the old one; a later failure leaves the new table partly
     * filled.
     */
    private static void loadFrameTable() {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        try {
            // read frames
            byte[] bytes = RMS.read(framesPath);
            DataInputStream in =  new DataInputStream(new ByteArrayInputStream(bytes));

            int frameCount = in.readShort();
            SpriteCache.frameTable = new int[frameCount][constants[0]];

            for(int i = constants[1]; i < frameCount; i++) {
                SpriteCache.frameTable[i][constants[1]] = in.readUnsignedByte();
                SpriteCache.frameTable[i][constants[2]] = in.readShort();
                SpriteCache.frameTable[i][constants[3]] = in.readShort();
                SpriteCache.frameTable[i][constants[4]] = in.readShort();
                SpriteCache.frameTable[i][constants[5]] = in.readShort();
            }
        } catch(Exception e) {
            // NOP
        }
    }

    /**
     * Drops the sheet references and hints the collector; a later loadSheets call is needed before
     * any frame-table draw.
     */
    public static void releaseSheets() {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        sheets = null;
        System.gc();
    }

    /**
     * Clears the old sheets first so their memory can be reclaimed before the five new images
     * load. The array gets constants[0] slots, and slots constants[1] to constants[5] are filled
     * in path order.
     */
    public static void loadSheets() {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        sheets = null;
        System.gc();

        Image[] loaded = new Image[constants[0]];
        loaded[constants[1]] = GameScreen.loadImage(sheetPath1);
        loaded[constants[2]] = GameScreen.loadImage(sheetPath2);
        loaded[constants[3]] = GameScreen.loadImage(sheetPath3);
        loaded[constants[4]] = GameScreen.loadImage(sheetPath4);
        loaded[constants[5]] = GameScreen.loadImage(sheetPath5);
        sheets = loaded;

        // builds a throwaway RGB image; the result is not kept
        int[] rgb = new int[constants[2]];
        rgb[constants[1]] = constants[6];
        Image.createRGBImage(rgb, constants[2], constants[2], (constants[2] != 0));
    }

    /**
     * Removes entries whose created time, set by each draw, is more than 180,000 ms old. An entry
     * drawn at 0 ms is gone by a sweep at 180,001 ms, and its next draw reads the record store
     * again. Exceptions during the sweep are swallowed.
     */
    public static void evictStale() {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        try {
            Enumeration keys = entries.keys();

            while(keys.hasMoreElements()) {
                String key = (String)keys.nextElement();
                CacheEntry entry = (CacheEntry)entries.get(key);
                if(System.currentTimeMillis() - entry.created > 180000L) {
                    entries.remove(key);
                }
            }
        } catch(Exception e) {
            // NOP
        }
    }

    /**
     * Runs the same lookup as the draw methods without drawing. It returns constants[2] != 0 when
     * the frame comes from a sheet, when a cached image exists, or when the re-request interval
     * has not passed. It returns constants[1] != 0 when this call has just created the entry or
     * re-sent a request.
     */
    public static boolean isReady(int groupId) {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        boolean useStaticSheet = groupId < frameTable.length
            && frameTable[groupId][constants[2]] < sheets[frameTable[groupId][constants[1]]].getWidth() && frameTable[groupId][constants[4]] < sheets[frameTable[groupId][constants[1]]].getWidth()
        && frameTable[groupId][constants[3]] < sheets[frameTable[groupId][constants[1]]].getHeight() && frameTable[groupId][constants[5]] < sheets[frameTable[groupId][constants[1]]].getHeight();
        if(useStaticSheet) { return constants[2] != 0; }
        CacheEntry entry = (CacheEntry)entries.get(String.valueOf(groupId));
        if(entry == null) {
            entry = new CacheEntry();
            entries.put(String.valueOf(groupId), entry);
            // try the record store
            entry.image = Decoder.decode(RMS.read(String.valueOf(groupId)));
            if (entry.image == null) {
                entry.lastUsed = System.currentTimeMillis();
                PacketSender.getInstance().sendFlagByte(groupId);
            }
            return constants[1] != 0;
        } else {
            if(entry.image != null) {
                return constants[2] != 0;
            }
            if(entry.image == null && System.currentTimeMillis() - entry.lastUsed > 60000L) {
                entry.lastUsed = System.currentTimeMillis();
                PacketSender.getInstance().sendFlagByte(groupId);
                return constants[1] != 0;
            }
            return constants[2] != 0;
        }
    }

    /**
     * Returns the row's constants[5] column, the value checked against sheet height. There is no
     * range check, so groupId must be below frameTable.length.
     */
    public static int getCellHeight(int groupId) {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        return frameTable[groupId][constants[5]];
    }

    /**
     * Both branches pass constants[1] and constants[4] in the transform and anchor positions
     * instead of the caller's transform and anchor.
     */
    public static void drawCell(ScaledGraphics g, int groupId, int x, int y, int transform, int anchor, int frame) {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        boolean useStaticSheet = groupId < frameTable.length
            && frameTable[groupId][constants[2]] < sheets[frameTable[groupId][constants[1]]].getWidth() && frameTable[groupId][constants[4]] < sheets[frameTable[groupId][constants[1]]].getWidth()
        && frameTable[groupId][constants[3]] < sheets[frameTable[groupId][constants[1]]].getHeight() && frameTable[groupId][constants[5]] < sheets[frameTable[groupId][constants[1]]].getHeight();
        if(useStaticSheet) {
            g.drawRegion(sheets[frameTable[groupId][constants[1]]], frameTable[groupId][constants[2]],
                frameTable[groupId][constants[3]], frameTable[groupId][constants[4]], frameTable[groupId][constants[5]],
                constants[1], x, y, constants[4]);
            return;
        }

        CacheEntry entry = (CacheEntry)entries.get(String.valueOf(groupId));
        if(entry == null) {
            entry = new CacheEntry();
            entries.put(String.valueOf(groupId), entry);

            // try the record store
            entry.image = Decoder.decode(RMS.read(String.valueOf(groupId)));

            if (entry.image == null) {
                entry.lastUsed = System.currentTimeMillis();
                PacketSender.getInstance().sendFlagByte(groupId);
            }
        } else if(entry.image == null && System.currentTimeMillis() - entry.lastUsed > 60000L) {
            entry.lastUsed = System.currentTimeMillis();
            PacketSender.getInstance().sendFlagByte(groupId);
        }

        if(entry != null) {
            if(entry.image != null) {
                final int cachedHeight = entry.image.getHeight();
                // tall images hold stacked frames; draw the one selected by 'frame'
                if(cachedHeight > constants[7]) {
                    final int cellW = entry.image.getWidth();
                    final int cellH = cachedHeight / constants[4];
                    g.drawRegion(entry.image, constants[1], frame * cellH, cellW, cellH,
                        constants[1], x, y, constants[4]);
                } else {
                    g.drawRegion(entry.image, constants[1], constants[1], entry.image.getWidth(), entry.image.getHeight(),
                        constants[1], x, y, constants[4]);
                }
            }

            entry.created = System.currentTimeMillis();
        }
    }

    /**
     * Packs each four chars, big-endian, into one int. For example, chars 0, 0, 1, 0x2C give 0x12C
     * = 300. A length that is not a multiple of four drops the trailing chars; 9 chars yield 2
     * ints.
     */
    private static void initConstants() {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        String _data = constantsData;
        int _count = _data.length() / 4;
        constants = new int[_count];
        for (int i = 0; i < _count; i++) {
            constants[i] = (_data.charAt(i * 4) << 24) | (_data.charAt(i * 4 + 1) << 16) | (_data.charAt(i * 4 + 2) << 8) | (_data.charAt(i * 4 + 3));
        }
    }
    
}
