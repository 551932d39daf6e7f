/*
 * Plays a paged tile animation identified by a cache id, fetching its layout and its image on
 * demand. spawn builds an effect and adds it to the shared effects list. Each update reloads the
 * id's CacheEntry from the static entries table and asks the server through PacketSender while
 * that entry is absent or unparsed; it then finds the id's image in maps, from RMS under mapPrefix
 * or by another request. loadEntry and saveMap store what arrives, and later updates pick it up.
 * Once both are present, update steps through pageIndices and removes the effect when its time or
 * loop count runs out, and paint draws every tile of the current page.
 */
package game15;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class AnimEffect extends Effect {
    private int originX;
    /**
     * Remaining passes for an untimed effect; spawn always overwrites this initial value.
     */
    private byte loops = (byte) intTable[0];
    private boolean looping;
    private int originY;
    /**
     * Indexes entryCache directly and keys entries and maps as a decimal string, so it must stay
     * below entryCache's length.
     */
    private short cacheId;
    /**
     * Position within the current entry's pageIndices, not a pageTable index; paint maps it
     * through pageIndices to pick a page.
     */
    private int pageIndex;
    private int direction;
    /**
     * Shared image entry for this cacheId; it stays null until update has looked it up, which
     * keeps paint from drawing before then.
     */
    private TimedImageEntry map;

    /**
     * Image entries keyed by String.valueOf(cacheId), shared by every effect with the same id.
     */
    private static Hashtable maps;
    private static String mapPrefix;
    /**
     * Parsed or placeholder CacheEntry objects, keyed the same way as maps.
     */
    private static Hashtable entries;
    /**
     * Per-id slot refreshed from entries on every update; its length comes from intTable[3] and
     * bounds the valid cache ids.
     */
    private static CacheEntry[] entryCache;

    /**
     * Absolute time in ms after which the effect ends at its next wrap, or -1 when it has no time
     * limit.
     */
    private long expireTime = 0L;

    private static int guardValue;
    private static String encodedText;
    private static int[] intTable;

    static {
        // initEncodedText must run first because initIntTable reads encodedText, and entryCache's
        // size needs the finished table.
        initEncodedText();
        initIntTable();
        entryCache = new CacheEntry[intTable[3]];
        maps = new Hashtable();
        entries = new Hashtable();
    }

    /**
     * Parses one layout from big-endian data: frame slots, then pages of tiles, then the page
     * order. Counts are signed, so a byte count above 127 reads as negative and the array
     * allocation throws; that, or data that ends early, is caught and yields null.
     */
    private static CacheEntry readEntry(short cacheId, byte[] rawData) {
        if (guardValue != guardValue) {
        }

        try {
            CacheEntry ce = new CacheEntry();
            ByteArrayInputStream bis = new ByteArrayInputStream(rawData);
            DataInputStream dis = new DataInputStream(bis);

            // read frame slots
            ce.frameSlots = new Coords[dis.readByte()];
            // Each slot takes five bytes: one skipped byte, then x, y, speed and kind as unsigned
            // values from 0 to 255.
            for (int i = intTable[0]; i < ce.frameSlots.length; i++) {
                ce.frameSlots[i] = new Coords();
                dis.readByte();
                ce.frameSlots[i].x     = dis.readUnsignedByte();
                ce.frameSlots[i].y     = dis.readUnsignedByte();
                ce.frameSlots[i].speed = dis.readUnsignedByte();
                ce.frameSlots[i].kind  = dis.readUnsignedByte();
            }

            // read page table
            ce.pageTable = new TileSpriteData[dis.readShort()];
            // The page count is a short; each page then gives a byte tile count and, per tile, two
            // shorts and a byte, so a page with 3 tiles takes 1 + 3 × 5 = 16 bytes.
            for (int i = intTable[0]; i < ce.pageTable.length; i++) {
                ce.pageTable[i] = new TileSpriteData();
                byte tileCount = dis.readByte();
                ce.pageTable[i].spriteY  = new short[tileCount];
                ce.pageTable[i].spriteX  = new short[tileCount];
                ce.pageTable[i].tileData = new byte[tileCount];
                for (int j = intTable[0]; j < tileCount; j++) {
                    ce.pageTable[i].spriteY[j]  = dis.readShort();
                    ce.pageTable[i].spriteX[j]  = dis.readShort();
                    // This byte is the frameSlots index that paint uses to pick the tile's source
                    // region.
                    ce.pageTable[i].tileData[j] = dis.readByte();
                }
            }

            // read page indices
            short pageCount = dis.readShort();
            // pageIndices lists pageTable positions in play order, so a page can appear more than
            // once or not at all.
            ce.pageIndices = new short[pageCount];
            for (int i = intTable[0]; i < pageCount; i++) {
                ce.pageIndices[i] = dis.readShort();
            }

            return ce;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Creates an effect and queues it on the shared effects list; it shows nothing until update
     * has fetched its data. A positive duration sets a time limit; otherwise loops decides how
     * many passes it plays.
     */
    public static void spawn(short cacheId, int originX, int originY, byte loops, short duration, int direction) {
        if (guardValue != guardValue) {
        }

        AnimEffect ef = new AnimEffect();
        ef.cacheId = cacheId;
        ef.originX = originX;
        ef.originY = originY;
        ef.loops = loops;

        // A negative loops value takes the looping flag from intTable[1]; any other value takes it
        // from intTable[0].
        if (ef.loops < 0) {
            ef.looping = intTable[1] != 0;
        } else {
            ef.looping = intTable[0] != 0;
        }

        if (duration > 0) {
            // duration * intTable[2] is computed as an int product before it is widened and added
            // to the current time.
            ef.expireTime = System.currentTimeMillis() + (duration * intTable[2]);
        } else {
            // -1 marks an effect with no time limit, which update then ends by looping or by
            // counting loops.
            ef.expireTime = -1L;
        }

        ef.direction = direction;
        effects.addElement(ef);
    }

    /**
     * Draws nothing until update has set map with a loaded image and the entry has page indices;
     * the map check runs first, so currentEntry is not read before update has filled entryCache.
     */
    @Override
    public final void paint(ScaledGraphics g) {
        if (guardValue != guardValue) {
        }

        if (map == null || map.image == null || currentEntry().pageIndices == null) {
            return;
        }

        // pageIndex picks a value from pageIndices, and that value picks the page in pageTable.
        TileSpriteData page = currentEntry().pageTable[currentEntry().pageIndices[pageIndex]];
        for (int i = intTable[0]; i < page.spriteY.length; i++) {
            CacheEntry entry = currentEntry();
            byte tileIdx = page.tileData[i];
            // The tile's byte from tileData selects the frame slot whose four values describe the
            // source region.
            Coords co = entry.frameSlots[tileIdx];

            // A positive direction adds the offsets to originX and passes intTable[0] and
            // intTable[3]; otherwise the offsets are subtracted from originX and intTable[4] and
            // intTable[5] are passed, which mirrors the layout about the origin. spriteY gives the
            // horizontal offset and spriteX the vertical one, which is reduced by intTable[1].
            if (direction > 0) {
                g.drawRegion(map.image, co.x, co.y, co.speed, co.kind, intTable[0],
                    originX + page.spriteY[i],
                    originY + page.spriteX[i] - intTable[1], intTable[3]);
            } else {
                g.drawRegion(map.image, co.x, co.y, co.speed, co.kind, intTable[4],
                    originX - page.spriteY[i],
                    originY + page.spriteX[i] - intTable[1], intTable[5]);
            }
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] src) {
        // Each output byte is the input byte XORed with (i * 13) & 0xFF and with one key byte,
        // minus a second key byte, modulo 256. The last two bytes of src hold the expected
        // checksum, high byte first, so src needs at least two bytes.
        if (guardValue != guardValue) {
        }

        int len = src.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[] {};

        for (int i = 0; i < len; i++) {
            int a = src[i] & 0xFF;
            int b = (i * 13) & 0xFF;
            int c = key[((i * 7) + 3) & 0x0F] & 0xFF;
            int d = key[i & 0x0F] & 0xFF;
            result[i] = (byte) (((a ^ b ^ c) - d) & 0xFF);
        }

        // A 16-bit hash with multiplier 31: for decoded bytes 0x41, 0x42 it is 65, then 65 × 31 +
        // 66 = 2081 = 0x0821, so the trailing bytes must be 0x08, 0x21.
        int hash = 0;
        for (int i = 0; i < len; i++) {
            hash = ((hash * 0x1F) + (result[i] & 0xFF)) & 0xFFFF;
        }

        int expected = ((src[len] & 0xFF) << 8) | (src[len + 1] & 0xFF);
        if (hash != expected) {
            return "";
        }

        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns this effect's slot in entryCache, which update refreshes from entries every frame;
     * an id past the array's end throws ArrayIndexOutOfBoundsException.
     */
    private CacheEntry currentEntry() {
        if (guardValue != guardValue) {
        }
        return entryCache[cacheId];
    }

    // Packs every four chars of the decoded text into one int.
    private static void initIntTable() {
        // Each char is shifted into one byte position of the int and the four are ORed, so chars
        // 0, 0, 1, 2 give 0x0102 = 258; a char above 0xFF would spill into the next position. When
        // the length is not a multiple of four, the last one to three chars are unused.
        if (guardValue != guardValue) {
        }

        String str = encodedText;
        int len = str.length() / 4;
        intTable = new int[len];
        for (int i = 0; i < len; i++) {
            int off = i * 4;
            intTable[i] = (str.charAt(off) << 24)
                        | (str.charAt(off + 1) << 16)
                        | (str.charAt(off + 2) << 8)
                        | str.charAt(off + 3);
        }
    }

    /**
     * Runs once per frame: it gets the entry and the image, advances the page, and refreshes the
     * image's createdAt. Any exception, such as one from an out-of-range cacheId, ends the frame
     * without a report.
     */
    @Override
    public final void update() {
        if (guardValue != guardValue) {
        }

        try {
            // try to load entry from cache
            entryCache[cacheId] = (CacheEntry) entries.get(String.valueOf(cacheId));
            // A missing entry gets a placeholder with null pageIndices. It is stored in entries so
            // that other effects with the same id wait for it instead of sending their own
            // request, and loadEntry later replaces it.
            if (entryCache[cacheId] == null) {
                entryCache[cacheId] = new CacheEntry();
                entries.put(String.valueOf(cacheId), entryCache[cacheId]);
                currentEntry().requestTime = System.currentTimeMillis();
                PacketSender.getInstance().sendByteShortPair((byte) intTable[1], cacheId);
            } else if (currentEntry().pageIndices == null &&
                       System.currentTimeMillis() - currentEntry().requestTime > 3000L) {
                // While the placeholder is still unparsed, the entry request is resent at most
                // once per 3000 ms.
                currentEntry().requestTime = System.currentTimeMillis();
                PacketSender.getInstance().sendByteShortPair((byte) intTable[1], cacheId);
            }

            // try to load map image
            if (currentEntry().pageIndices != null) {
                // The image is looked up only after the layout is known. A new image entry is
                // first tried from RMS under mapPrefix plus the id, and the server is asked only
                // when no image results.
                map = (TimedImageEntry) maps.get(String.valueOf(cacheId));
                if (map == null) {
                    map = new TimedImageEntry();
                    maps.put(String.valueOf(cacheId), map);
                    byte[] mapData = RMS.loadData(new StringBuilder(mapPrefix).append(cacheId).toString());
                    map.image = ImageLoader.createImage(mapData);
                    if (map.image == null) {
                        map.lastUsed = System.currentTimeMillis();
                        PacketSender.getInstance().sendByteShortPair((byte) intTable[0], cacheId);
                    }
                } else if (map.image == null && System.currentTimeMillis() - map.lastUsed > 6000L) {
                    // The image request is retried at most once per 6000 ms, timed by lastUsed.
                    map.lastUsed = System.currentTimeMillis();
                    PacketSender.getInstance().sendByteShortPair((byte) intTable[0], cacheId);
                }
            }

            // Pages advance only when both layout and image are present, so a pending effect stays
            // on its first page.
            if (map == null || map.image == null || currentEntry().pageIndices == null) {
                return;
            }

            // advance page
            pageIndex = pageIndex + intTable[1];
            // The time limit and the loop count are checked only after the last page, so an effect
            // finishes its current pass first. A timed effect restarts until expireTime has passed
            // and is then removed. An untimed effect that is not looping reduces loops by
            // intTable[1] and is removed once loops reaches zero or below, and a looping one
            // restarts.
            if (pageIndex >= currentEntry().pageIndices.length) {
                if (expireTime != -1L) {
                    if (expireTime - System.currentTimeMillis() <= 0L) {
                        effects.removeElement(this);
                    } else {
                        pageIndex = intTable[0];
                    }
                } else if (!looping) {
                    loops = (byte) (loops - intTable[1]);
                    if (loops <= 0) {
                        effects.removeElement(this);
                    } else {
                        pageIndex = intTable[0];
                    }
                } else {
                    pageIndex = intTable[0];
                }
            }

            // createdAt is refreshed on every advanced frame, so purgeStaleMaps measures idle time
            // rather than age.
            map.createdAt = System.currentTimeMillis();
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * mapPrefix has to be set here before saveMap or update builds RMS keys from it.
     */
    private static void initEncodedText() {
        if (guardValue != guardValue) {
        }
        mapPrefix   = decodeString(new byte[] {});
        encodedText = decodeString(new byte[] {});
    }

    /**
     * Stores an image that arrived for cacheId in the shared maps entry, creating that entry if
     * needed, so the next update of any effect with the id finds it. The raw bytes are also
     * written to RMS under mapPrefix plus the id, unless storageMode equals intTable[1].
     */
    public static void saveMap(short cacheId, byte[] imageData) {
        if (guardValue != guardValue) {
        }

        TimedImageEntry entry = (TimedImageEntry) maps.get(String.valueOf(cacheId));
        if (entry == null) {
            entry = new TimedImageEntry();
            maps.put(String.valueOf(cacheId), entry);
        }

        entry.image = ImageLoader.createImage(imageData);
        if (GameMidlet.storageMode != intTable[1]) {
            RMS.saveData(mapPrefix.concat(String.valueOf(cacheId)), imageData);
        }
    }

    /**
     * Parses layout data that arrived for cacheId into entries. A cached entry that already has
     * pageIndices is kept, so repeated data is ignored, while a placeholder is replaced. If
     * parsing fails, the placeholder stays and update's 3000 ms retry asks again.
     */
    public static void loadEntry(short cacheId, byte[] rawData) {
        if (guardValue != guardValue) {
        }
        CacheEntry cached = (CacheEntry) entries.get(String.valueOf(cacheId));
        if (cached != null && cached.pageIndices != null) {
            return;
        }
        CacheEntry newEntry = new CacheEntry();
        newEntry = readEntry(cacheId, rawData);
        if (newEntry != null) {
            entries.put(String.valueOf(cacheId), newEntry);
        }
    }

    /**
     * Drops entries whose constructor timestamp is more than 600000 ms (ten minutes) old. An
     * effect that still uses a dropped id gets a new placeholder and sends a new request on its
     * next update. An exception stops the sweep early.
     */
    public static void purgeStaleEntries() {
        if (guardValue != guardValue) {
        }

        try {
            Enumeration keys = entries.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                CacheEntry entry = (CacheEntry) entries.get(key);
                if (System.currentTimeMillis() - entry.timestamp > 600000L) {
                    entries.remove(key);
                }
            }
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Drops image entries whose createdAt is more than 60000 ms old; update refreshes createdAt on
     * every advanced frame, so an image goes once no effect has advanced with it for a minute.
     */
    public static void purgeStaleMaps() {
        if (guardValue != guardValue) {
        }

        try {
            Enumeration keys = maps.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                TimedImageEntry entry = (TimedImageEntry) maps.get(key);
                if (System.currentTimeMillis() - entry.createdAt > 60000L) {
                    maps.remove(key);
                }
            }
        } catch (Exception ex) {
            return;
        }
    }
}
