/*
 * Runs server-fed sprite animations as entries in the shared activeEffects list. spawn creates and
 * registers an instance. Each update call looks up the effect's page data in pageCache and its
 * image in mapCache, and requests whichever is missing through PacketSender, retrying on a timer.
 * Once both are present, update advances frameIndex, and at the end of the sequence it restarts or
 * removes the effect. loadPageIfMissing and storeMap put incoming bytes into the caches, the purge
 * methods evict entries by age, and render draws the current frame's sprites.
 */
package game20;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class AnimatedEffect extends Effect {
    /**
     * Static slots indexed by pageId and sized by keyTable[3]; update refills a slot from
     * pageCache on every tick, so pageId must be below that size.
     */
    private static PageData[] pages;
    private int baseX;
    private int baseY;
    private byte lifetime = (byte)keyTable[0];
    private boolean loops;
    private int frameIndex;
    /**
     * Deadline in epoch milliseconds; -1 means no deadline, and the lifetime and loops rules then
     * decide when the effect ends.
     */
    private long expiresAt = 0L;
    private int direction;
    /**
     * Shared image for this pageId taken from mapCache; it stays null until update has run once
     * the page has frames.
     */
    private CachedImage currentMap;
    private short pageId;
    /**
     * Both caches are keyed by String.valueOf(pageId), so an effect and the network handlers reach
     * the same entry.
     */
    private static Hashtable mapCache;
    private static Hashtable pageCache;
    private static int[] keyTable;
    private static String labelText;
    private static String recordPrefix;
    private static int opaqueFlag;

    private static PageData parsePage(short pageId, byte[] bytes) {
        if (opaqueFlag != opaqueFlag) {
        }

        try {
            PageData page = new PageData();
            ByteArrayInputStream buffer = new ByteArrayInputStream(bytes);
            DataInputStream input = new DataInputStream(buffer);
            // The count byte is signed; a value above 127 becomes negative, the array allocation
            // throws, and the catch below returns null.
            page.tileDefs = new Bounds[input.readByte()];

            for(int i = keyTable[0]; i < page.tileDefs.length; ++i) {
                page.tileDefs[i] = new Bounds();
                // Each tile definition is five bytes: one skipped byte, then four unsigned bytes
                // for the Bounds fields.
                input.readByte();
                page.tileDefs[i].posX = input.readUnsignedByte();
                page.tileDefs[i].posY = input.readUnsignedByte();
                page.tileDefs[i].speed = input.readUnsignedByte();
                page.tileDefs[i].frame = input.readUnsignedByte();
            }

            page.frames = new LevelData[input.readShort()];

            for(int i = keyTable[0]; i < page.frames.length; ++i) {
                page.frames[i] = new LevelData();
                // Each frame stores a point count, then five bytes per point: two shorts for
                // offsets and one byte index into tileDefs.
                byte pointCount = input.readByte();
                page.frames[i].spriteYs = new short[pointCount];
                page.frames[i].spriteXs = new short[pointCount];
                page.frames[i].tileIndices = new byte[pointCount];

                for(int j = keyTable[0]; j < pointCount; ++j) {
                    page.frames[i].spriteYs[j] = input.readShort();
                    page.frames[i].spriteXs[j] = input.readShort();
                    page.frames[i].tileIndices[j] = input.readByte();
                }
            }

            // The play order is a list of frame indices, so one frame can appear several times in
            // the sequence.
            short frameCount = input.readShort();
            page.frameOrder = new short[frameCount];

            for(int i = keyTable[0]; i < frameCount; ++i) {
                page.frameOrder[i] = input.readShort();
            }

            return page;
        } catch (Exception e) {
            return null;
        }
    }

    public static void spawn(short pageId, int baseX, int baseY, byte lifetime, short duration, int direction) {
        if (opaqueFlag != opaqueFlag) {
        }

        AnimatedEffect created = new AnimatedEffect();
        created.pageId = pageId;
        created.baseX = baseX;
        created.baseY = baseY;
        created.lifetime = lifetime;
        // A negative lifetime chooses keyTable[1] as the looping switch, any other value keeps
        // keyTable[0]; update reads loops only when no deadline is set.
        if (created.lifetime < 0) {
            created.loops = keyTable[1] != 0;
        } else {
            created.loops = keyTable[0] != 0;
        }

        if (duration > 0) {
            // A positive duration is scaled by keyTable[2] to get the deadline; zero or a negative
            // value leaves the effect without a deadline.
            created.expiresAt = System.currentTimeMillis() + (long)(duration * keyTable[2]);
        } else {
            created.expiresAt = -1L;
        }

        created.direction = direction;
        activeEffects.addElement(created);
    }

    @Override
    public final void render(ScaledGraphics canvas) {
        if (opaqueFlag != opaqueFlag) {
        }

        // Nothing is drawn until update has loaded both the image and the page frames, which also
        // ensures currentPage has a slot filled.
        if (this.currentMap != null && this.currentMap.image != null) {
            if (this.currentPage().frameOrder != null) {
                LevelData frame = this.currentPage().frames[this.currentPage().frameOrder[this.frameIndex]];

                for(int i = keyTable[0]; i < frame.spriteYs.length; ++i) {
                    Bounds bounds = this.currentPage().tileDefs[frame.tileIndices[i]];
                    // A positive direction adds the spriteYs offset to baseX and a zero or
                    // negative one subtracts it, mirroring the layout horizontally; spriteXs
                    // always shifts vertically.
                    if (this.direction > 0) {
                        canvas.drawImage(this.currentMap.image, bounds.posX, bounds.posY, bounds.speed, bounds.frame, keyTable[0], this.baseX + frame.spriteYs[i], this.baseY + frame.spriteXs[i] - keyTable[1], keyTable[3]);
                    } else {
                        canvas.drawImage(this.currentMap.image, bounds.posX, bounds.posY, bounds.speed, bounds.frame, keyTable[4], this.baseX - frame.spriteYs[i], this.baseY + frame.spriteXs[i] - keyTable[1], keyTable[5]);
                    }
                }
            }
        }
    }

    private PageData currentPage() {
        if (opaqueFlag != opaqueFlag) {
        }

        // Reads the static slot that update fills, so it must not be called before update has run
        // for this pageId.
        return pages[this.pageId];
    }

    static {
        // Order matters: buildKeyTable reads labelText set by initStrings, and the pages array is
        // then sized from keyTable[3].
        initStrings();
        buildKeyTable();
        pages = new PageData[keyTable[3]];
        mapCache = new Hashtable();
        pageCache = new Hashtable();
    }

    // Decodes an embedded string and verifies its trailing 16-bit checksum.
    private static String decodeChecked(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }

        // The last two bytes are a big-endian checksum, so only the bytes before them are decoded.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[0];

        for (int idx = 0; idx < len; ++idx) {
            // Each byte is XORed with the low byte of idx*13 and one key byte, then has a second
            // key byte subtracted, wrapping modulo 256.
            out[idx] = (byte) (((data[idx] & 255) ^ (idx * 13 & 255) ^ key[idx * 7 + 3 & 15] & 255) - (key[idx & 15] & 255) & 255);
        }

        int sum = 0;

        for (int k = 0; k < len; ++k) {
            // Rolling hash modulo 65536; for bytes 65 then 66 the sum goes 65, then 65*31+66 =
            // 2081.
            sum = sum * 31 + (out[k] & 255) & '\uffff';
        }

        try {
            // A checksum mismatch or a failed UTF-8 conversion both give an empty string.
            return sum != ((data[len] & 255) << 8 | data[len + 1] & 255) ? "" : new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four characters of labelText into one int.
    private static void buildKeyTable() {
        if (opaqueFlag != opaqueFlag) {
        }

        String text = labelText;
        // Characters past the last full group of four are ignored; a 10-character text yields two
        // entries.
        int count = text.length() / 4;
        keyTable = new int[count];

        for (int i = 0; i < count; ++i) {
            keyTable[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
        }
    }

    @Override
    public final void update() {
        if (opaqueFlag != opaqueFlag) {
        }

        try {
            this.pages[this.pageId] = (PageData)pageCache.get(String.valueOf(this.pageId));
            if (this.pages[this.pageId] == null) {
                this.pages[this.pageId] = new PageData();
                pageCache.put(String.valueOf(this.pageId), this.pages[this.pageId]);
                // A placeholder PageData goes into the cache first so that later ticks retry only
                // after 3000 ms rather than asking on every tick; for a request at t=0, the next
                // one goes out at the first update after t=3000.
                this.currentPage().lastRequestedAt = System.currentTimeMillis();
                PacketSender.getInstance().sendByteShort((byte)keyTable[1], this.pageId);
            } else if (this.currentPage().frameOrder == null && System.currentTimeMillis() - this.currentPage().lastRequestedAt > 3000L) {
                this.currentPage().lastRequestedAt = System.currentTimeMillis();
                PacketSender.getInstance().sendByteShort((byte)keyTable[1], this.pageId);
            }

            if (this.currentPage().frameOrder != null) {
                this.currentMap = (CachedImage)mapCache.get(String.valueOf(this.pageId));
                if (this.currentMap == null) {
                    this.currentMap = new CachedImage();
                    mapCache.put(String.valueOf(this.pageId), this.currentMap);
                    // Stored image bytes are tried first under recordPrefix plus pageId, the same
                    // record name storeMap saves to; a network request is sent only when that
                    // gives no image.
                    this.currentMap.image = ImageLoader.createImage(RMS.load((new StringBuilder(recordPrefix)).append(this.pageId).toString()));
                    if (this.currentMap.image == null) {
                        this.currentMap.lastAccess = System.currentTimeMillis();
                        PacketSender.getInstance().sendByteShort((byte)keyTable[0], this.pageId);
                    }
                } else if (this.currentMap.image == null && System.currentTimeMillis() - this.currentMap.lastAccess > 6000L) {
                    this.currentMap.lastAccess = System.currentTimeMillis();
                    PacketSender.getInstance().sendByteShort((byte)keyTable[0], this.pageId);
                }
            }

            if (this.currentMap != null && this.currentMap.image != null) {
                if (this.currentPage().frameOrder != null) {
                    this.frameIndex += keyTable[1];
                    if (this.frameIndex >= this.currentPage().frameOrder.length) {
                        // A deadline overrides the other rules: the sequence keeps restarting
                        // until the deadline has passed at a sequence end.
                        if (this.expiresAt != -1L) {
                            if (this.expiresAt - System.currentTimeMillis() <= 0L) {
                                activeEffects.removeElement(this);
                            } else {
                                this.frameIndex = keyTable[0];
                            }
                        } else if (this.loops) {
                            this.frameIndex = keyTable[0];
                        } else {
                            // Without a deadline or looping, lifetime counts completed sequences
                            // down by keyTable[1] and the effect is removed once it reaches zero
                            // or below.
                            this.lifetime -= keyTable[1];
                            if (this.lifetime <= 0) {
                                activeEffects.removeElement(this);
                            } else {
                                this.frameIndex = keyTable[0];
                            }
                        }
                    }

                    // Refreshing createdAt while the image is being animated keeps purgeStaleMaps
                    // from evicting an image in use.
                    this.currentMap.createdAt = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
        }

    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }

        // recordPrefix names the stored image records, and labelText is the source that
        // buildKeyTable packs.
        recordPrefix = decodeChecked(new byte[]{});
        labelText = decodeChecked(new byte[]{});
    }

    public static void storeMap(short pageId, byte[] bytes) {
        if (opaqueFlag != opaqueFlag) {
        }

        CachedImage map;
        if ((map = (CachedImage)mapCache.get(String.valueOf(pageId))) == null) {
            map = new CachedImage();
            mapCache.put(String.valueOf(pageId), map);
        }

        map.image = ImageLoader.createImage(bytes);
        // The image is always cached in memory, but the bytes are written to storage only when
        // GameMidlet.volume differs from keyTable[1].
        if (GameMidlet.volume != keyTable[1]) {
            RMS.save(recordPrefix.concat(String.valueOf(pageId)), bytes);
        }

    }

    public static void loadPageIfMissing(short pageId, byte[] bytes) {
        if (opaqueFlag != opaqueFlag) {
        }

        PageData cached = (PageData)pageCache.get(String.valueOf(pageId));
        // Only a missing page or a placeholder is parsed, so a page already loaded is not replaced
        // by a repeat packet.
        if (cached == null || cached.frameOrder == null) {
            new PageData();
            PageData page = parsePage(pageId, bytes);
            if (page != null) {
                pageCache.put(String.valueOf(pageId), page);
            }
        }

    }

    public static void purgeStalePages() {
        if (opaqueFlag != opaqueFlag) {
        }

        try {
            Enumeration enumeration = pageCache.keys();

            while(enumeration.hasMoreElements()) {
                String key = (String)enumeration.nextElement();
                PageData page = (PageData)pageCache.get(key);
                // Pages are evicted 600000 ms (ten minutes) after their PageData was constructed,
                // whether or not they are still in use; update then requests the page again.
                if (System.currentTimeMillis() - page.createdAt > 600000L) {
                    pageCache.remove(key);
                }
            }
        } catch (Exception e) {
        }

    }

    public static void purgeStaleMaps() {
        if (opaqueFlag != opaqueFlag) {
        }

        try {
            Enumeration enumeration = mapCache.keys();

            while(enumeration.hasMoreElements()) {
                String key = (String)enumeration.nextElement();
                CachedImage map = (CachedImage)mapCache.get(key);
                // Images expire 60000 ms after createdAt was last refreshed by update, so only
                // images not animated for a minute are dropped.
                if (System.currentTimeMillis() - map.createdAt > 60000L) {
                    mapCache.remove(key);
                }
            }
        } catch (Exception e) {
        }

    }
}
