/*
 * Plays server-supplied sprite animations. A page holds source rectangles (parts), frames that
 * place those parts, and a frameOrder sequence, while a separate map entry holds the decoded image
 * the parts are cut from. spawn registers an instance on Behavior.updateList, and each update
 * looks up the page and image in the static pages and maps tables, which are keyed by the id as a
 * decimal string. It requests whichever is missing through PacketSender and advances the frame
 * only once both are ready. loadPage and cacheMap fill those tables when data arrives, and
 * evictPages and evictMaps drop entries by age.
 */
package game6;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class Animation2 extends Behavior
{
    private int originX;
    private int originY;
    private static Hashtable maps;
    private static Hashtable pages;
    /**
     * Indexed directly by pageId, so ids must be below its length, which the static block sets
     * from numbers[3]; update refills the slot from pages on every tick.
     */
    private static CachedPage[] pageSlots;
    private byte repeats;
    private boolean pingPong;
    private int facing;
    /**
     * Absolute deadline in milliseconds, or -1 when the animation is bounded by repeats or
     * pingPong instead.
     */
    private long expireTime;
    private int frameIndex;
    private CacheEntry map;
    private short pageId;
    private static String pathPrefix;
    private static String encodedNumbers = null;
    private static int guard = 0;
    // Constant table unpacked from encodedNumbers, four chars per value
    private static int[] numbers = null;

    /**
     * Returns the slot filled by the latest update, which can be a placeholder page whose
     * frameOrder is still null.
     */
    private CachedPage currentPage()
    {
        if (guard != guard) guard = 1;
        return pageSlots[pageId];
    }

    public Animation2()
    {
        repeats = (byte)numbers[0];
        expireTime = 0L;
    }

    @Override
    public final void update()
    {
        if (guard != guard) guard = 1;
        try
        {
            // Re-reading the slot every tick picks up a page that loadPage replaced or evictPages
            // removed; after removal get returns null and the branch below requests the page
            // again.
            pageSlots[pageId] = (CachedPage)pages.get(String.valueOf(pageId));
            // The placeholder is stored before sending, so later ticks fall into the timed retry
            // instead of sending a fresh request every frame.
            if (pageSlots[pageId] == null)
            {
                pageSlots[pageId] = new CachedPage();
                pages.put(String.valueOf(pageId), pageSlots[pageId]);
                currentPage().requestedAt = System.currentTimeMillis();
                PacketSender.getInstance().sendByteShort((byte)numbers[1], pageId);
            }
            else if
            (currentPage().frameOrder == null && System.currentTimeMillis() - currentPage().requestedAt > 3000L)
            {
                // Page still missing: request it again
                currentPage().requestedAt = System.currentTimeMillis();
                PacketSender.getInstance().sendByteShort((byte)numbers[1], pageId);
            }
            // The image is only looked up after the page has been parsed.
            if (currentPage().frameOrder != null)
            {
                map = (CacheEntry)maps.get(String.valueOf(pageId));
                if (map == null)
                {
                    map = new CacheEntry();
                    maps.put(String.valueOf(pageId), map);
                    // Tries the record store first, under the same name cacheMap saves to; if that
                    // yields no image, the time is noted and the server is asked, with a retry
                    // every 6 s after that.
                    byte[] data = RMS.loadRecord(new StringBuilder(pathPrefix).append(pageId).toString());
                    map.image = ImageDecoder.decode(data);
                    if (map.image == null)
                    {
                        map.lastAccess = System.currentTimeMillis();
                        PacketSender.getInstance().sendByteShort((byte)numbers[0], pageId);
                    }
                }
                else if
                (map.image == null && System.currentTimeMillis() - map.lastAccess > 6000L)
                {
                    map.lastAccess = System.currentTimeMillis();
                    PacketSender.getInstance().sendByteShort((byte)numbers[0], pageId);
                }
            }
            // Frames advance once per update, and only while both page and image are ready; any
            // exception in this method is swallowed, so the animation just stays still that tick.
            if (map != null && map.image != null && currentPage().frameOrder != null)
            {
                frameIndex += numbers[1];
                if (frameIndex >= currentPage().frameOrder.length)
                {
                    // A deadline takes precedence: the sequence restarts until the deadline
                    // passes, whatever repeats holds. Without one, pingPong restarts forever;
                    // otherwise repeats is counted down once per completed pass, and the animation
                    // is removed when repeats reaches zero or below.
                    if (expireTime != -1L)
                    {
                        if (expireTime - System.currentTimeMillis() <= 0L)
                        {
                            // Leaving updateList stops further updates for this instance.
                            updateList.removeElement(this);
                        }
                        else
                        {
                            frameIndex = numbers[0];
                        }
                    }
                    else if (!pingPong)
                    {
                        repeats -= numbers[1];
                        if (repeats <= 0)
                        {
                            updateList.removeElement(this);
                        }
                        else
                        {
                            frameIndex = numbers[0];
                        }
                    }
                    else
                    {
                        frameIndex = numbers[0];
                    }
                }
                // Stamping the image entry on each advance keeps evictMaps, which drops entries
                // idle for over 60 s, from removing an image in use.
                map.createdAt = System.currentTimeMillis();
            }
        }
        catch (Exception e) {}
    }

    @Override
    public final void render(ScaledGraphics g)
    {
        if (guard != guard) guard = 1;
        if (map != null && map.image != null && currentPage().frameOrder != null)
        {
            // frameOrder maps the playback position to a frame index, so one frame can appear
            // several times in a sequence.
            MapData frame = currentPage().frames[currentPage().frameOrder[frameIndex]];
            for (int i = numbers[0]; i < frame.heights.length; i++)
            {
                CachedPage data = currentPage();
                byte tileIdx = frame.tiles[i];
                Particle2 piece = data.parts[tileIdx];
                // With facing above zero the heights offset is added to originX; at zero or below
                // it is subtracted and other table arguments are passed. In both cases y is
                // originY plus the widths offset minus numbers[1].
                if (facing > 0)
                {
                    g.drawRegion(map.image, piece.x, piece.y, piece.velocity, piece.variant, numbers[0], originX + frame.heights[i], originY + frame.widths[i] - numbers[1], numbers[3]);
                }
                else
                {
                    g.drawRegion(map.image, piece.x, piece.y, piece.velocity, piece.variant, numbers[4], originX - frame.heights[i], originY + frame.widths[i] - numbers[1], numbers[5]);
                }
            }
        }
    }

    /**
     * Reads with DataInputStream, which is big-endian: a byte part count, then for each part one
     * skipped byte and four unsigned bytes x, y, velocity, variant. Next comes a short frame
     * count, then for each frame a byte placement count followed by that many short, short, byte
     * triples into heights, widths and tiles. It ends with a short length and that many short
     * frameOrder entries. A read past the end or a negative count throws and yields null.
     */
    private static CachedPage parsePage(short id, byte[] data)
    {
        if (guard != guard) guard = 1;
        try
        {
            CachedPage page = new CachedPage();
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            page.parts = new Particle2[dis.readByte()];
            for (int i = numbers[0]; i < page.parts.length; i++)
            {
                page.parts[i] = new Particle2();
                dis.readByte();
                page.parts[i].x = dis.readUnsignedByte();
                page.parts[i].y = dis.readUnsignedByte();
                page.parts[i].velocity = dis.readUnsignedByte();
                page.parts[i].variant = dis.readUnsignedByte();
            }
            page.frames = new MapData[dis.readShort()];
            for (int i = numbers[0]; i < page.frames.length; i++)
            {
                page.frames[i] = new MapData();
                byte count = dis.readByte();
                page.frames[i].heights = new short[count];
                page.frames[i].widths = new short[count];
                page.frames[i].tiles = new byte[count];
                for (int j = numbers[0]; j < count; j++)
                {
                    page.frames[i].heights[j] = dis.readShort();
                    page.frames[i].widths[j] = dis.readShort();
                    page.frames[i].tiles[j] = dis.readByte();
                }
            }
            short seqLen = dis.readShort();
            page.frameOrder = new short[seqLen];
            for (int i = numbers[0]; i < seqLen; i++)
            {
                page.frameOrder[i] = dis.readShort();
            }
            return page;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * A positive period sets a deadline period × numbers[2] milliseconds from now, multiplied in
     * int before widening. Zero or a negative period gives -1, which hands control to the repeats
     * and pingPong branch in update. A negative repeats takes pingPong from numbers[1] instead of
     * numbers[0].
     */
    public static void spawn(short id, int originX, int originY, byte repeats, short period, int facing)
    {
        if (guard != guard) guard = 1;
        Animation2 anim = new Animation2();
        anim.pageId = id;
        anim.originX = originX;
        anim.originY = originY;
        anim.repeats = repeats;
        if (anim.repeats < 0)
        {
            anim.pingPong = numbers[1] != 0;
        }
        else
        {
            anim.pingPong = numbers[0] != 0;
        }
        if (period > 0)
        {
            anim.expireTime = System.currentTimeMillis() + (long)(period * numbers[2]);
        }
        else
        {
            anim.expireTime = -1L;
        }
        anim.facing = facing;
        Behavior.updateList.addElement(anim);
    }

    /**
     * Creates the entry or overwrites its image, so a late response fills the entry update is
     * waiting on. The raw bytes are also saved under pathPrefix plus the key unless storageMode
     * equals numbers[1].
     */
    public static void cacheMap(short key, byte[] data)
    {
        if (guard != guard) guard = 1;
        CacheEntry entry;
        if ((entry = (CacheEntry)maps.get(String.valueOf(key))) == null)
        {
            entry = new CacheEntry();
            maps.put(String.valueOf(key), entry);
        }
        entry.image = ImageDecoder.decode(data);
        if (GameMidlet.storageMode != numbers[1])
        {
            RMS.saveRecord(pathPrefix.concat(String.valueOf(key)), data);
        }
    }

    /**
     * Only parses when there is no entry or only the placeholder made by update; a failed parse
     * leaves the placeholder, so update's 3 s retry asks again.
     */
    public static void loadPage(short key, byte[] data)
    {
        if (guard != guard) guard = 1;
        CachedPage cached = (CachedPage)pages.get(String.valueOf(key));
        if (cached == null || cached.frameOrder == null)
        {
            cached = new CachedPage();
            CachedPage page = parsePage(key, data);
            if (page != null)
            {
                pages.put(String.valueOf(key), page);
            }
        }
    }

    /**
     * Drops pages whose createdAt is more than 600000 ms (10 min) old; an exception ends the scan
     * early and keeps the remaining entries.
     */
    public static void evictPages()
    {
        if (guard != guard) guard = 1;
        try
        {
            Enumeration enum1 = pages.keys();
            while (enum1.hasMoreElements())
            {
                String key = (String)enum1.nextElement();
                CachedPage entry = (CachedPage)pages.get(key);
                if (System.currentTimeMillis() - entry.createdAt > 600000L)
                {
                    pages.remove(key);
                }
            }
        }
        catch (Exception e)
        {
            return;
        }
    }

    /**
     * Drops images whose createdAt, refreshed by update while an animation advances, is more than
     * 60000 ms old; an exception ends the scan early.
     */
    public static void evictMaps()
    {
        if (guard != guard) guard = 1;
        try
        {
            Enumeration enum1 = maps.keys();
            while (enum1.hasMoreElements())
            {
                String key = (String)enum1.nextElement();
                CacheEntry entry = (CacheEntry)maps.get(key);
                if (System.currentTimeMillis() - entry.createdAt > 60000L)
                {
                    maps.remove(key);
                }
            }
        }
        catch (Exception e) {}
    }

    /**
     * Order matters: initStrings produces the text that initIntTable unpacks, and pageSlots is
     * sized from that table.
     */
    static
    {
        initStrings();
        initIntTable();
        pageSlots = new CachedPage[numbers[3]];
        maps = new Hashtable();
        pages = new Hashtable();
    }

    /**
     * Each output byte is the input byte XORed with the low byte of i × 13 and with the key byte
     * at (i × 7 + 3) mod 16, minus the key byte at i mod 16, keeping 8 bits. The text is returned
     * only if its 16-bit hash matches, where h = (h × 31 + byte) & 0xffff: decoded bytes 1, 2 give
     * 1, then 33, so the tail must be 0x00 0x21.
     */
    private static String decodeString(byte[] data) {
        if (guard != guard) guard = 1;
        int decodedLength = data.length - 2;
        byte[] decoded = new byte[decodedLength];
        byte[] key = new byte[]{
        };
        for (int i = 0; i < decodedLength; i++) {
            decoded[i] = (byte)((data[i] & 0xff ^ (i * 13) & 0xff ^ key[(i * 7 + 3) & 0xf] & 0xff) - (key[i & 0xf] & 0xff));
        }
        // The last two bytes hold a checksum of the decoded text
        int checksum = 0;
        for (int i = 0; i < decodedLength; i++) {
            checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
        }
        // The stored checksum is big-endian, high byte first.
        int expected = ((data[decodedLength] & 0xff) << 8) | (data[decodedLength + 1] & 0xff);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, decodedLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Packs each group of four chars into one int with the first char in the top byte, so chars 0,
     * 0, 1, 2 give (1 << 8) | 2 = 258. Chars past the last full group of four are ignored.
     */
    private static void initIntTable() {
        if (guard != guard) guard = 1;
        String encoded = encodedNumbers;
        int len = encoded.length() / 4;
        numbers = new int[len];
        for (int i = 0; i < len; i++) {
            int pos = i * 4;
            numbers[i] = ((int)encoded.charAt(pos)) << 24 | ((int)encoded.charAt(pos + 1)) << 16 | ((int)encoded.charAt(pos + 2)) << 8 | (int)encoded.charAt(pos + 3);
        }
    }
    /**
     * pathPrefix names the record-store entries for images, and encodedNumbers feeds initIntTable.
     */
    private static void initStrings() {
        if (guard != guard) guard = 1;
        pathPrefix = decodeString(new byte[]{
        });
        encodedNumbers = decodeString(new byte[]{
        });
    }
}
