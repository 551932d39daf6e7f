/*
 * Animations are layers that spawn appends to Layer.active. Each tick, update looks up the parsed
 * page and bank image for the animation's pageKey in two static caches. When either is missing, it
 * sends a request through ServerSender and repeats it after 3 or 6 seconds, while loadPage and
 * storeBank fill the caches from raw bytes. Once both are present, update steps frameIndex through
 * the page's order and removes the animation when its time or loop count runs out. render draws
 * each part of the current frame from the bank image, and the two prune methods drop stale cache
 * entries.
 */
package game23;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class Animation extends Layer {

    /**
     * Text placed before the page key to form the record-store name under which bank image bytes
     * are read in update and written in storeBank.
     */
    private static String encodedPrefix;
    private static String encodedKeys;
    /**
     * Integer table built by initKeys from encodedKeys; it supplies loop starts, step sizes,
     * request bytes, drawRegion arguments and the size of pageSlots.
     */
    private static int[] keys;

    private static int opaqueFlag;

    static {
        initEncodedText();
        initKeys();
    }

    /**
     * This initializer comes after the static block in the source, so it runs after keys is
     * filled. pageSlots is indexed directly by pageKey, so a pageKey must be below keys[3].
     */
    private static PageData[] pageSlots = new PageData[keys[3]];
    /**
     * Keyed by String.valueOf(pageKey); entries are shared by every animation with that key, so
     * one image load serves them all.
     */
    private static Hashtable bankCache = new Hashtable();
    /**
     * Keyed like bankCache. An entry whose pageOrder is still null is a placeholder that marks a
     * request as pending.
     */
    private static Hashtable pageCache = new Hashtable();

    /**
     * Position in pageOrder, not in frames; render looks the frame up through
     * pageOrder[frameIndex].
     */
    private int frameIndex;                                                                           
    private CacheEntry bankRef;
    private int startX, startY;
    private short pageKey;
    private byte loopsLeft = (byte) keys[0];
    private boolean pingPong;
    /**
     * The value -1 means no time limit, and the loop count decides removal instead.
     */
    private long expiresAt = 0;
    /**
     * Values above zero pick the first drawRegion argument set in render; zero or below pick the
     * second, which subtracts vertical offsets.
     */
    private int direction;

    /**
     * Parses, in order: a signed byte tile count, then per tile one skipped byte and four unsigned
     * bytes; a short frame count, then per frame a byte part count and per part two shorts and a
     * byte; and finally a short order length followed by that many shorts. A truncated stream or a
     * negative count throws, and the catch returns null so loadPage caches nothing.
     */
    private static PageData parsePage(short key, byte[] data) {
        if (opaqueFlag != 0) { } // barrier

        try {
            PageData page = new PageData();
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            // The count is read as a signed byte, so counts above 127 come out negative and the
            // array allocation fails.
            page.tiles = new Point3[(int)dis.readByte()];
            for (int i = keys[0]; i < page.tiles.length; i++) {
                page.tiles[i] = new Point3();
                dis.readByte();
                page.tiles[i].x        = dis.readUnsignedByte();
                page.tiles[i].y        = dis.readUnsignedByte();
                page.tiles[i].speedX   = dis.readUnsignedByte();
                page.tiles[i].frame    = dis.readUnsignedByte();
            }
            page.frames = new TileData[dis.readShort()];
            for (int i = keys[0]; i < page.frames.length; i++) {
                page.frames[i] = new TileData();
                byte bankCount = dis.readByte();

                page.frames[i].valueTable   = new short[(int)bankCount];
                page.frames[i].indexTable   = new short[(int)bankCount];
                page.frames[i].layerA       = new byte[(int)bankCount];
                for (int j = keys[0]; j < (int)bankCount; j++) {
                    page.frames[i].valueTable[j]   = dis.readShort();
                    page.frames[i].indexTable[j]   = dis.readShort();
                    page.frames[i].layerA[j]       = dis.readByte();
                }
            }
            short len = dis.readShort();

            page.pageOrder = new short[len];
            for (int i = keys[0]; i < len; i++) {
                page.pageOrder[i] = dis.readShort();
            }
            return page;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only builds the object and appends it to Layer.active; no page or image is loaded until its
     * first update.
     */
    public static void spawn(short pageNum, int y, int x,
                             byte loops, short duration, int dir) {
        if (opaqueFlag != 0) { } // barrier

        Animation anim;
        anim = new Animation();
        anim.pageKey   = pageNum;
        anim.startY    = y;
        anim.startX    = x;
        anim.loopsLeft = loops;
        // A negative loop count sets pingPong from keys[1], and any other count sets it from
        // keys[0].
        if (anim.loopsLeft < 0)
            anim.pingPong = (keys[1] != 0);
        else
            anim.pingPong = (keys[0] != 0);
        // A positive duration is scaled by keys[2] in int arithmetic and added to the current
        // time; zero or negative means no time limit.
        if (duration > 0)
            anim.expiresAt = System.currentTimeMillis() + (duration * keys[2]);
        else
            anim.expiresAt = -1;
        anim.direction = dir;
        Layer.active.addElement(anim);
    }

    @Override
    public final void render(ScaledGraphics g) {
        if (opaqueFlag != 0) { } // barrier

        if (bankRef != null && bankRef.image != null && currentPage().pageOrder != null) {
            TileData f = currentPage().frames[currentPage().pageOrder[frameIndex]];
            for (int i = keys[0]; i < f.valueTable.length; i++) {
                PageData page = currentPage();
                byte t = f.layerA[i];
                Point3 v = page.tiles[(int)t];
                if (direction > 0) {
                    g.drawRegion(bankRef.image, v.x, v.y, v.speedX, v.frame,
                        keys[0], startY + (int)f.valueTable[i],
                        startX + (int)f.indexTable[i] - keys[1],
                        keys[3]);
                } else {
                    g.drawRegion(bankRef.image, v.x, v.y, v.speedX, v.frame,
                        keys[4], startY - (int)f.valueTable[i],
                        startX + (int)f.indexTable[i] - keys[1],
                        keys[5]);
                }
            }
        }
    }

    /**
     * XORs each byte with a mask built from (i * 13) & 0xFF and a key byte, then subtracts a
     * second key byte. The last two bytes of the input hold a big-endian check value. A mismatch
     * or a failed UTF-8 conversion returns an empty string.
     */
    private static String decodeString(byte[] encoded) {
        if (opaqueFlag != 0) { } // barrier

        int dataLen = encoded.length - 2;
        byte[] decoded = new byte[dataLen];

        byte[] key = {};

        for (int i = 0; i < dataLen; i++) {
            int obfuscated = encoded[i] & 0xFF;
            int keyIndex = ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF);
            obfuscated ^= keyIndex;

            decoded[i] = (byte) ((obfuscated - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }

        // Checksum verification
        int expected = 0;
        // Rolling 16-bit hash h = h * 31 + b. For decoded bytes 1 and 2, h becomes 1 and then 33,
        // so the trailing bytes must be 0x00 and 0x21.
        for (int i = 0; i < dataLen; i++) {
            expected = (expected * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        int expectedHi = (encoded[dataLen] & 0xFF) << 8;
        int expectedLo = (encoded[dataLen + 1] & 0xFF);

        if (expected != (expectedHi | expectedLo)) {
            return "";
        }

        try {
            return new String(decoded, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the static slot rather than an instance field, so it sees whatever update last copied
     * from pageCache for this key.
     */
    private PageData currentPage() {
        if (opaqueFlag != 0) { }

        return pageSlots[this.pageKey];
    }

    /**
     * Packs each group of four characters into one int, big-endian. For example, chars 0, 0, 1, 2
     * give 258. Characters left over after the last full group of four are ignored.
     */
    private static void initKeys() {
        if (opaqueFlag != 0) { }

        String data = encodedKeys;
        int count = data.length() / 4;
        keys = new int[count];
        for (int i = 0; i < count; i++) {
            int c0 = (int) data.charAt(i * 4);
            int c1 = (int) data.charAt(i * 4 + 1);
            int c2 = (int) data.charAt(i * 4 + 2);
            int c3 = (int) data.charAt(i * 4 + 3);
            keys[i] = (c0 << 24) | (c1 << 16) | (c2 << 8) | c3;
        }
    }

    @Override
    public final void update() {
        if (opaqueFlag != 0) { } // barrier

        try {
            // The slot is refreshed from pageCache on every tick because loadPage stores a new
            // PageData object rather than filling in the placeholder.
            pageSlots[this.pageKey] =
                (PageData) pageCache.get(String.valueOf(this.pageKey));
            if (pageSlots[this.pageKey] == null) {
                pageSlots[this.pageKey] = new PageData();
                pageCache.put(String.valueOf(this.pageKey), pageSlots[this.pageKey]);
                currentPage().requestedAt = System.currentTimeMillis();
                // The first request for a page; the placeholder's requestedAt starts the 3000 ms
                // timer for the retry below.
                ServerSender.getInstance().sendByteAndShort((byte) keys[1], this.pageKey);
            } else if (currentPage().pageOrder == null &&
                       System.currentTimeMillis() - currentPage().requestedAt > 3000L) {
                currentPage().requestedAt = System.currentTimeMillis();
                ServerSender.getInstance().sendByteAndShort((byte) keys[1], this.pageKey);
            }
            if (currentPage().pageOrder != null) {
                this.bankRef = (CacheEntry) bankCache.get(String.valueOf(this.pageKey));
                if (this.bankRef == null) {
                    this.bankRef = new CacheEntry();
                    bankCache.put(String.valueOf(this.pageKey), this.bankRef);
                    // The local record store is tried first, and a request is sent only when
                    // nothing decodes from it.
                    this.bankRef.image = ImageCodec.decode(
                        RMS.read(encodedPrefix + this.pageKey));
                    if (this.bankRef.image == null) {
                        this.bankRef.lastAccess = System.currentTimeMillis();
                        ServerSender.getInstance().sendByteAndShort((byte) keys[0], this.pageKey);
                    }
                } else if (this.bankRef.image == null &&
                           System.currentTimeMillis() - this.bankRef.lastAccess > 6000L) {
                    this.bankRef.lastAccess = System.currentTimeMillis();
                    ServerSender.getInstance().sendByteAndShort((byte) keys[0], this.pageKey);
                }
            }
            // Playback does not advance until both the page and the image are present.
            if (this.bankRef == null || this.bankRef.image == null ||
                currentPage().pageOrder == null) return;
            this.frameIndex += keys[1];
            // At the end of the order, a timed animation restarts until its expiry has passed, so
            // expiry is checked only at the end of a cycle. Otherwise a non-pingPong animation
            // loses keys[1] loops and is removed at zero or below, while a pingPong one restarts
            // with no end.
            if (this.frameIndex >= currentPage().pageOrder.length) {
                if (this.expiresAt != -1) {
                    long timeLeft = this.expiresAt - System.currentTimeMillis();
                    if (timeLeft <= 0) {
                        Layer.active.removeElement(this);
                    } else {
                        this.frameIndex = keys[0];
                    }
                } else if (!this.pingPong) {
                    this.loopsLeft -= keys[1];
                    if (this.loopsLeft <= 0) {
                        Layer.active.removeElement(this);
                    } else {
                        this.frameIndex = keys[0];
                    }
                } else {
                    this.frameIndex = keys[0];
                }
            }
            // Touching createdAt on each played tick means pruneOldBanks only drops banks that
            // have not been played for over 60000 ms.
            this.bankRef.createdAt = System.currentTimeMillis();
        } catch (Exception e) {
            // errors are ignored; this update is skipped
        }
    }

    /**
     * Must run before initKeys, which reads encodedKeys; the static block keeps that order.
     */
    private static void initEncodedText() {
        if (opaqueFlag != 0) { }

        byte[] encPrefix = {};
        encodedPrefix = decodeString(encPrefix);
        byte[] encKeys = {};
        encodedKeys = decodeString(encKeys);
    }

    /**
     * Reuses an existing cache entry so that animations already holding it see the image on their
     * next render. The raw bytes are also saved to the record store unless storageMode equals
     * keys[1].
     */
    public static void storeBank(short key, byte[] raw) {
        if (opaqueFlag != 0) { } // barrier

        CacheEntry entry = (CacheEntry) bankCache.get(String.valueOf(key));
        if (entry == null) {
            entry = new CacheEntry();
            bankCache.put(String.valueOf(key), entry);
        }
        entry.image = ImageCodec.decode(raw);

        if (GameMidlet.storageMode != keys[1]) RMS.write(encodedPrefix.concat(String.valueOf(key)), raw);
    }

    /**
     * Parses only when there is no page or only a placeholder, so a complete page is never
     * replaced. If parsing fails, the placeholder stays and update re-requests the page after 3000
     * ms.
     */
    public static void loadPage(short key, byte[] raw) {
        if (opaqueFlag != 0) { } // barrier

        PageData pg = (PageData) pageCache.get(String.valueOf(key));
        if (pg == null || pg.pageOrder == null) {
            pg = new PageData();
            pg = parsePage(key,raw);
            if (pg != null) {
                pageCache.put(String.valueOf(key), pg);
            }
        }
    }

    /**
     * Removes pages whose loadedAt is more than 600000 ms old, counted from construction rather
     * than last use. The next update for that key then creates a new placeholder and sends a new
     * request.
     */
    public static void pruneOldPages() {
        if (opaqueFlag != 0) { } // barrier

        try {
            Enumeration keys = pageCache.keys();
            while (keys.hasMoreElements()) {
                String key     = (String) keys.nextElement();
                PageData entry = (PageData) pageCache.get(key);
                if (System.currentTimeMillis() - entry.loadedAt > 600000L) {
                    pageCache.remove(key);
                }
            }
        } catch (Exception e) {
            // errors are ignored
        }
    }

    /**
     * Age is measured from createdAt, which update refreshes while a bank is in play. Any failure,
     * such as a null entry, is caught and ends the pass early.
     */
    public static void pruneOldBanks() {
        if (opaqueFlag != 0) { } // barrier

        try {
            Enumeration keys = bankCache.keys();
            while (keys.hasMoreElements()) {
                String key        = (String) keys.nextElement();
                CacheEntry entry  = (CacheEntry) bankCache.get(key);
                if (System.currentTimeMillis() - entry.createdAt > 60000L) {
                    bankCache.remove(key);
                }
            }
        } catch (Exception e) {
            // errors are ignored
        }
    }

}
