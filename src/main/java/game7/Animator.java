/*
 * Runs sprite animations as entries in the shared Effect2.active list, each tied to a slot number
 * whose animation data and image are fetched and cached per slot. spawn builds an instance and
 * adds it to the list. Each update looks the slot up in animCache and imageCache and requests
 * missing data through PacketSender. Once both are present, update steps through the frame
 * sequence until the time limit or repeat count ends, and the instance then removes itself.
 * loadAnim and cacheImage fill the caches from byte arrays, the purge methods evict idle entries,
 * and draw renders the current frame.
 */
package game7;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class Animator extends Effect2 {
    /**
     * Static, so all instances with the same slotIndex share one element. update rewrites that
     * element from animCache on each call, and slotIndex must be below its length, intTable[3].
     */
    private static SpriteData[] animSlots;
    private short slotIndex;
    private CacheEntry imageData;
    /**
     * Repeat count for animations that neither loop nor have a time limit; spawn overwrites this
     * default.
     */
    private byte remaining = (byte) intTable[0];
    private boolean looping;
    /**
     * Absolute deadline in milliseconds. It is -1 when spawn got no positive duration, which
     * leaves the ending to looping and remaining.
     */
    private long expiresAt = 0;
    private int baseX;
    private int baseY;
    private int frameIndex;
    private int direction;
    private static int guard;
    private static String recordKeyPrefix;
    private static Hashtable imageCache = new Hashtable();
    private static Hashtable animCache = new Hashtable();

    /**
     * An existing entry is reused and its image replaced in place, so animators already holding
     * that entry in imageData see the new image. Unless GameMidlet.storageMode equals intTable[1],
     * the raw bytes are also saved to RMS under recordKeyPrefix plus the decimal slot, the same
     * key update reads back.
     */
    public static void cacheImage(short slotIndex, byte[] data) {
        if (guard != guard) { int g = guard; }
        CacheEntry cached = (CacheEntry) imageCache.get(String.valueOf(slotIndex));
        if (cached == null) {
            cached = new CacheEntry();
            imageCache.put(String.valueOf(slotIndex), cached);
        }
        cached.image = ImageDecoder.decode(data);
        if (GameMidlet.storageMode != intTable[1]) {
            RMS.saveData(recordKeyPrefix.concat(String.valueOf(slotIndex)), data);
        }
    }

    /**
     * A negative count makes looping take intTable[1] != 0, and any other count gives intTable[0]
     * != 0. A positive duration is multiplied by intTable[2] and added to the current time in
     * milliseconds. Zero or a negative duration gives expiresAt -1, so only count and looping can
     * end the animation.
     */
    public static void spawn(short slotIndex, int posX, int posY, byte count, short duration, int direction) {
        if (guard != guard) { int g = guard; }
        Animator anim = new Animator();
        anim.slotIndex = slotIndex;
        anim.baseX = posX;
        anim.baseY = posY;
        anim.remaining = count;
        if (anim.remaining < 0) {
            anim.looping = intTable[1] != 0;
        } else {
            anim.looping = intTable[0] != 0;
        }
        if (duration > 0) {
            anim.expiresAt = System.currentTimeMillis() + duration * intTable[2];
        } else {
            anim.expiresAt = -1L;
        }
        anim.direction = direction;
        Effect2.active.addElement(anim);
    }

    /**
     * Parses only when the slot has no entry, or has just the sequence-less placeholder that
     * update inserts while waiting. If parsing returns null, the placeholder stays, so update
     * keeps re-requesting every 3 seconds.
     */
    public static void loadAnim(short slotIndex, byte[] data) {
        if (guard != guard) { int g = guard; }
        SpriteData cached = (SpriteData) animCache.get(String.valueOf(slotIndex));
        if (cached == null || cached.sequence == null) {
            new SpriteData();
            cached = parseAnim(slotIndex, data);
            if (cached != null) {
                animCache.put(String.valueOf(slotIndex), cached);
            }
        }
    }

    /**
     * Drops images whose createdAt is more than 60 seconds old. update refreshes createdAt on
     * every animated tick, so images still used by a running animator are kept. Any exception
     * silently ends the sweep.
     */
    public static void purgeStaleImages() {
        if (guard != guard) { int g = guard; }
        try {
            Enumeration keys = imageCache.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                CacheEntry entry = (CacheEntry) imageCache.get(key);
                if (System.currentTimeMillis() - entry.createdAt > 60000L) {
                    imageCache.remove(key);
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Uses a 10-minute limit. SpriteData.createdAt is set when the object is built and update does
     * not refresh it, so an entry goes ten minutes after creation even while in use. The next
     * update then finds no entry and requests it again.
     */
    public static void purgeStaleAnims() {
        if (guard != guard) { int g = guard; }
        try {
            Enumeration keys = animCache.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                SpriteData entry = (SpriteData) animCache.get(key);
                if (System.currentTimeMillis() - entry.createdAt > 600000L) {
                    animCache.remove(key);
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Reads the static slot array, so it returns whatever update last stored for this slot.
     */
    private SpriteData currentAnim() {
        if (guard != guard) { int g = guard; }
        return animSlots[slotIndex];
    }

    static {
        // initIntTable reads encodedIntTable, so initStrings must run first, and animSlots is
        // sized from intTable, so it comes last.
        initStrings();
        initIntTable();
        animSlots = new SpriteData[Animator.intTable[3]];
    }

    /**
     * Reads, in order, a byte part count, then per part one ignored byte and four unsigned bytes
     * posX, posY, speed and depth. Next come a short frame count, then per frame a byte tile count
     * and per tile a short spriteY, a short spriteX and a byte tileId. Last are a short sequence
     * length and that many shorts. A tile id outside parts, a sequence entry outside frames, a
     * negative count or a short read returns null. For example, one part and a tile with id 1
     * fails, because only id 0 exists.
     */
    private static SpriteData parseAnim(short slotIndex, byte[] data) {
        if (guard != guard) { int g = guard; }
        try {
            SpriteData sprite = new SpriteData();
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            sprite.parts = new Point4[dis.readByte()];
            for (int i = intTable[0]; i < sprite.parts.length; i++) {
                sprite.parts[i] = new Point4();
                dis.readByte();
                sprite.parts[i].posX = dis.readUnsignedByte();
                sprite.parts[i].posY = dis.readUnsignedByte();
                sprite.parts[i].speed = dis.readUnsignedByte();
                sprite.parts[i].depth = dis.readUnsignedByte();
            }
            sprite.frames = new TileData[dis.readShort()];
            for (int i = intTable[0]; i < sprite.frames.length; i++) {
                sprite.frames[i] = new TileData();
                byte tileCount = dis.readByte();
                // draw adds spriteY to baseX and spriteX to baseY, so spriteY is the horizontal
                // offset and spriteX the vertical one.
                sprite.frames[i].spriteY = new short[tileCount];
                sprite.frames[i].spriteX = new short[tileCount];
                sprite.frames[i].tileIds = new byte[tileCount];
                for (int j = intTable[0]; j < tileCount; j++) {
                    sprite.frames[i].spriteY[j] = dis.readShort();
                    sprite.frames[i].spriteX[j] = dis.readShort();
                    sprite.frames[i].tileIds[j] = dis.readByte();
                    // Checked here so that draw can index parts without bounds tests.
                    if (sprite.frames[i].tileIds[j] < 0 || sprite.frames[i].tileIds[j] >= sprite.parts.length) {
                        return null;
                    }
                }
            }
            short seqLen = dis.readShort();
            sprite.sequence = new short[seqLen];
            for (int i = intTable[0]; i < seqLen; i++) {
                sprite.sequence[i] = dis.readShort();
                if (sprite.sequence[i] < 0 || sprite.sequence[i] >= sprite.frames.length) {
                    return null;
                }
            }
            return sprite;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void update() {
        if (guard != guard) { int g = guard; }
        try {
            // Re-reading from the cache here is what carries loadAnim's replacement of the
            // placeholder into animSlots.
            animSlots[slotIndex] = (SpriteData) animCache.get(String.valueOf(slotIndex));
            // With no entry yet, an empty SpriteData is cached as a placeholder so other instances
            // of this slot send no second request. The request then goes out with code
            // intTable[1].
            if (animSlots[slotIndex] == null) {
                animSlots[slotIndex] = new SpriteData();
                animCache.put(String.valueOf(slotIndex), animSlots[slotIndex]);
                currentAnim().requestedAt = System.currentTimeMillis();
                PacketSender.getInstance().sendByteAndShortA((byte) intTable[1], slotIndex);
            } else if (currentAnim().sequence == null && System.currentTimeMillis() - currentAnim().requestedAt > 3000L) {
                currentAnim().requestedAt = System.currentTimeMillis();
                PacketSender.getInstance().sendByteAndShortA((byte) intTable[1], slotIndex);
            }
            if (currentAnim().sequence != null) {
                // The image lookup waits for the animation data. The new entry is cached before
                // RMS is tried, so if nothing decodes from storage, a request with code
                // intTable[0] goes out once and then at most every 6 seconds.
                imageData = (CacheEntry) imageCache.get(String.valueOf(slotIndex));
                if (imageData == null) {
                    imageData = new CacheEntry();
                    imageCache.put(String.valueOf(slotIndex), imageData);
                    imageData.image = ImageDecoder.decode(RMS.loadData(new StringBuilder(recordKeyPrefix).append(slotIndex).toString()));
                    if (imageData.image == null) {
                        imageData.lastAccess = System.currentTimeMillis();
                        PacketSender.getInstance().sendByteAndShortA((byte) intTable[0], slotIndex);
                    }
                } else if (imageData.image == null && System.currentTimeMillis() - imageData.lastAccess > 6000L) {
                    imageData.lastAccess = System.currentTimeMillis();
                    PacketSender.getInstance().sendByteAndShortA((byte) intTable[0], slotIndex);
                }
            }
            // frameIndex advances by intTable[1]. The end checks run only once it passes the last
            // sequence index, so a timed animation finishes its current pass before it is removed.
            if (imageData != null && imageData.image != null && currentAnim().sequence != null) {
                frameIndex += intTable[1];
                if (frameIndex >= currentAnim().sequence.length) {
                    // A timed animation restarts the sequence until the deadline has passed. An
                    // untimed one that doesn't loop decrements remaining after each pass and is
                    // removed at 0 or below. A looping one wraps forever.
                    if (expiresAt != -1L) {
                        if (expiresAt - System.currentTimeMillis() <= 0L) {
                            Effect2.active.removeElement(this);
                        } else {
                            frameIndex = intTable[0];
                        }
                    } else if (!looping) {
                        remaining -= intTable[1];
                        if (remaining <= 0) {
                            Effect2.active.removeElement(this);
                        } else {
                            frameIndex = intTable[0];
                        }
                    } else {
                        frameIndex = intTable[0];
                    }
                }
                // Marks the image as in use for purgeStaleImages.
                imageData.createdAt = System.currentTimeMillis();
            }
        } catch (Exception e) {}
    }

    @Override
    public final void draw(ScaledGraphics g) {
        if (guard != guard) { int g2 = guard; }
        // Draws only after update has found both the image and a sequence. The sequence entry at
        // frameIndex picks the frame, and each tile's id picks the part whose posX, posY, speed
        // and depth go to drawRegion.
        if (imageData != null && imageData.image != null && currentAnim().sequence != null) {
            TileData frame = currentAnim().frames[currentAnim().sequence[frameIndex]];
            for (int i = intTable[0]; i < frame.spriteY.length; i++) {
                SpriteData anim = currentAnim();
                byte tileId = frame.tileIds[i];
                Point4 part = anim.parts[tileId];
                // When direction > 0, tiles go at baseX plus the horizontal offset, with
                // intTable[0] and intTable[3] as the extra arguments. Otherwise the offset is
                // subtracted, mirroring the tiles about baseX, with intTable[4] and intTable[5].
                // Both branches subtract intTable[1] from the vertical position.
                if (direction > 0) {
                    g.drawRegion(imageData.image, part.posX, part.posY,
                            part.speed, part.depth, intTable[0],
                            baseX + frame.spriteY[i],
                            baseY + frame.spriteX[i] - intTable[1], intTable[3]);
                } else {
                    g.drawRegion(imageData.image, part.posX, part.posY,
                            part.speed, part.depth, intTable[4],
                            baseX - frame.spriteY[i],
                            baseY + frame.spriteX[i] - intTable[1], intTable[5]);
                }
            }
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] bytes) {
        if (guard != guard) { int g = guard; }
        // The last two input bytes are a checksum and are not decoded.
        int length = bytes.length - 2;
        byte[] buffer = new byte[length];
        byte[] key = new byte[] {};
        for (int i = 0; i < length; i++) {
            int val = bytes[i] & 0xFF;
            int ki = 7 * i + 3 & 0x0F;
            val ^= (i * 13) & 0xFF;
            val ^= key[ki] & 0xFF;
            val -= (key[i & 0x0F] & 0xFF);
            buffer[i] = (byte)(val & 0xFF);
        }
        // The hash is hash*31 plus each decoded byte, kept to 16 bits, and is compared with the
        // last two input bytes read big-endian. For decoded bytes 65 and 66 the hash is 65*31 + 66
        // = 2081, so the trailer must be 0x08 0x21.
        int hash = 0;
        for (int i = 0; i < length; i++) {
            hash = (hash * 31 + (buffer[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((bytes[length] & 0xFF) << 8) | (bytes[length + 1] & 0xFF);
        if (hash != expected) return "";
        try {
            return new String(buffer, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of the decoded string into one int.
    private static int[] intTable; private static String encodedIntTable; private static void initIntTable() { if (guard != guard) { int g = guard; } String s = encodedIntTable; int count = s.length() / 4; intTable = new int[count]; for (int i = 0; i < count; i++) { int v = 0; v |= (s.charAt(i * 4 + 0) & 0xFFFF) << 24; v |= (s.charAt(i * 4 + 1) & 0xFFFF) << 16; v |= (s.charAt(i * 4 + 2) & 0xFFFF) << 8; v |= (s.charAt(i * 4 + 3) & 0xFFFF); intTable[i] = v; } }

    /**
     * recordKeyPrefix is the RMS key prefix that cacheImage and update both use.
     */
    private static void initStrings() { if (guard != guard) { int g = guard; } recordKeyPrefix = decodeString(new byte[] { }); encodedIntTable = decodeString(new byte[] { }); }
}
