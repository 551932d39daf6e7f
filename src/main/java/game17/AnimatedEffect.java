/*
 * Runs short-lived animated effects whose animation data and sprite images arrive on demand and
 * are shared through two static caches keyed by the effect id. spawn builds an effect and adds it
 * to Entity.activeList. Each update first makes sure the id's Animation is in sequenceCache,
 * requesting it through PacketSender and retrying while it is still empty. It then does the same
 * for the sprite image, trying RMS storage before the network. Once both are present, update steps
 * the frame and removes the effect when its time or repeat count runs out, and paint draws the
 * current frame's tiles. loadSequence and cacheSprite fill the caches when data arrives, and the
 * evict methods drop entries by age.
 */
package game17;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class AnimatedEffect extends Entity {

    /**
     * Indexes the static sequences array and, as its decimal string, keys both caches, so every
     * effect with the same id shares one Animation and one CachedImage.
     */
    private short id;
    /**
     * A positive value draws tiles normally; zero or negative takes the mirrored branch in paint.
     */
    private int direction;
    /**
     * Position in Animation.sequence, not in Animation.frames; paint maps it to a frame through
     * that array.
     */
    private int frameIndex;
    /**
     * Chosen only from the sign of the count passed to spawn, and consulted only when the effect
     * has no time limit.
     */
    private boolean endless;
    /**
     * Absolute time from System.currentTimeMillis, or -1 for no time limit; an effect built
     * without spawn keeps 0 and is removed at the end of its first pass.
     */
    private long expireTime;
    private byte repeatsLeft;
    private CachedImage sprite;
    private int baseX;
    private int baseY;

    /**
     * Values are CachedImage entries whose createdAt is refreshed by update and read by
     * evictStaleSprites.
     */
    private static Hashtable spriteCache;
    /**
     * An Animation whose sequence is still null is a placeholder marking a request already sent.
     */
    private static Hashtable sequenceCache;
    /**
     * update rewrites the slot for id from sequenceCache on each tick, so ids must lie below the
     * array length taken from decodedInts[3].
     */
    private static Animation[] sequences;

    private static String imageKeyPrefix;
    private static String encodedIntsText;

    private static int opaqueGuard;
    private static int[] decodedInts;

    static {
        // The order matters: decodeIntTable reads encodedIntsText, and the sequences length comes
        // from the table it builds.
        initStrings();
        decodeIntTable();
        sequences = new Animation[decodedInts[3]];
        spriteCache = new Hashtable();
        sequenceCache = new Hashtable();
    }

    public AnimatedEffect() {
        expireTime = 0L;
        repeatsLeft = (byte) decodedInts[0];
    }

    /**
     * Reads a signed byte part count, then per part one skipped byte and four unsigned bytes, then
     * a short frame count with per-frame tile lists, then a short-length list of frame indices; a
     * negative count or truncated input throws and yields null, for example a count byte 0x90
     * reads as -112.
     */
    private static Animation parseSequence(short id, byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            Animation anim = new Animation();
            ByteArrayInputStream b = new ByteArrayInputStream(data);
            DataInputStream inp = new DataInputStream(b);
            int motionCount = inp.readByte();
            anim.parts = new Motion[motionCount];
            for (int i = decodedInts[0]; i < anim.parts.length; i++) {
                anim.parts[i] = new Motion();
                inp.readByte();
                anim.parts[i].x = inp.readUnsignedByte();
                anim.parts[i].y = inp.readUnsignedByte();
                anim.parts[i].speed = inp.readUnsignedByte();
                anim.parts[i].kind = inp.readUnsignedByte();
            }

            int frameCount = inp.readShort();
            anim.frames = new TileData[frameCount];
            for (int i = decodedInts[0]; i < anim.frames.length; i++) {
                anim.frames[i] = new TileData();
                byte tiles = inp.readByte();
                anim.frames[i].yOffsets = new short[tiles];
                anim.frames[i].xOffsets = new short[tiles];
                anim.frames[i].tileIndices = new byte[tiles];
                for (int j = decodedInts[0]; j < tiles; j++) {
                    // The first short of each tile goes to yOffsets, which paint adds to the x
                    // coordinate, and the second goes to xOffsets, which paint adds to y.
                    anim.frames[i].yOffsets[j] = inp.readShort();
                    anim.frames[i].xOffsets[j] = inp.readShort();
                    anim.frames[i].tileIndices[j] = inp.readByte();
                }
            }

            int seqLen = inp.readShort();
            anim.sequence = new short[seqLen];
            for (int i = decodedInts[0]; i < seqLen; i++) {
                anim.sequence[i] = inp.readShort();
            }

            return anim;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only queues the effect; nothing is fetched until its first update.
     */
    public static void spawn(short id, int x, int y, byte count, short ttl, int dir) {
        if (opaqueGuard != opaqueGuard) {
        }
        AnimatedEffect fx = new AnimatedEffect();
        fx.id = id;
        fx.baseX = x;
        fx.baseY = y;
        fx.repeatsLeft = count;
        // A negative count picks the endless flag from decodedInts[1], any other count from
        // decodedInts[0].
        if (fx.repeatsLeft < 0) {
            fx.endless = decodedInts[1] != 0;
        } else {
            fx.endless = decodedInts[0] != 0;
        }
        if (ttl > 0) {
            // ttl is scaled by decodedInts[2] in int arithmetic before being added to the current
            // time.
            fx.expireTime = System.currentTimeMillis() + ttl * decodedInts[2];
        } else {
            // -1 hands the lifetime over to the repeat count or the endless flag.
            fx.expireTime = -1L;
        }
        fx.direction = dir;
        Entity.activeList.addElement(fx);
    }

    @Override
    public final void paint(ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Stays blank until update has loaded both the sprite image and the sequence.
        if (sprite == null || sprite.image == null || currentSequence().sequence == null) {
            return;
        }
        // Two lookups: the sequence entry picks which TileData in frames to draw.
        TileData frame = currentSequence().frames[currentSequence().sequence[frameIndex]];
        for (int i = decodedInts[0]; i < frame.yOffsets.length; i++) {
            // Each tile's index selects a Motion whose x, y, speed and kind serve as the source
            // rectangle's x, y, width and height on the sprite image.
            int partIdx = currentSequence().parts[frame.tileIndices[i]].x;
            int partIdy = currentSequence().parts[frame.tileIndices[i]].y;
            int partW = currentSequence().parts[frame.tileIndices[i]].speed;
            int partH = currentSequence().parts[frame.tileIndices[i]].kind;
            if (direction > 0) {
                g.drawRegion(
                     sprite.image, partIdx, partIdy, 
                    partW, partH, decodedInts[0], 
                    baseX + frame.yOffsets[i], baseY + frame.xOffsets[i] - decodedInts[1], decodedInts[3]
                );
            } else {
                // Mirrored drawing: offsets run to the left of the base point.
                g.drawRegion(
                     sprite.image, partIdx, partIdy, 
                    partW, partH, decodedInts[4], 
                    baseX - frame.yOffsets[i], baseY + frame.xOffsets[i] - decodedInts[1], decodedInts[5]
                );
            }
        }
    }

    /**
     * Reads the shared slot for id, which update refreshes before it sets sprite, so paint only
     * gets here after that refresh.
     */
    private Animation currentSequence() {
        if (opaqueGuard != opaqueGuard) {
        }
        return sequences[id];
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Input shorter than two bytes makes len negative, so the array allocation throws.
        int len = data.length - 2;
        byte[] plain = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            plain[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
        }
        int check = 0;
        for (int i = 0; i < len; i++) {
            // Running hash multiplied by 31 and masked to 16 bits on each step, then compared with
            // the last two bytes read big-endian.
            check = check * 31 + (plain[i] & 0xFF) & 0xFFFF;
        }
        if (check != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(plain, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four characters of the decoded text into one int.
    private static void decodeIntTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        String s = encodedIntsText;
        // Characters past the last full group of four are dropped; ten characters give two ints.
        int n = s.length() / 4;
        decodedInts = new int[n];
        for (int i = 0; i < n; i++) {
            // Each char lands in its own byte only when it is below 256, since wider chars overlap
            // the next shift; the chars 0, 0, 1, 2 give 258.
            int v = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
            decodedInts[i] = v;
        }
    }

    @Override
    public final void update() {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            // Refreshing from the cache on each tick lets data that loadSequence stored under the
            // same key replace the placeholder.
            sequences[id] = (Animation) sequenceCache.get(String.valueOf(id));
            if (sequences[id] == null) {
                // First sight of this id: the placeholder goes into the cache at once so other
                // effects with the same id send no duplicate request.
                sequences[id] = new Animation();
                sequenceCache.put(String.valueOf(id), sequences[id]);
                currentSequence().requestedAt = System.currentTimeMillis();
                PacketSender.getInstance().sendMessageTwoBytes((byte) decodedInts[1], id);
            } else if (currentSequence().sequence == null && System.currentTimeMillis() - currentSequence().requestedAt > 3000L) {
                currentSequence().requestedAt = System.currentTimeMillis();
                PacketSender.getInstance().sendMessageTwoBytes((byte) decodedInts[1], id);
            }

            // The sprite is fetched only after the animation data exists.
            if (currentSequence().sequence != null) {
                sprite = (CachedImage) spriteCache.get(String.valueOf(id));
                if (sprite == null) {
                    sprite = new CachedImage();
                    spriteCache.put(String.valueOf(id), sprite);
                    // Tries the bytes saved under imageKeyPrefix plus id; if they give no image,
                    // lastUsed is stamped and the network is asked.
                    sprite.image = ImageDecoder.decode(
                        RMS.load(new StringBuilder(imageKeyPrefix).append(id).toString())
                    );
                    if (sprite.image == null) {
                        sprite.lastUsed = System.currentTimeMillis();
                        PacketSender.getInstance().sendMessageTwoBytes((byte) decodedInts[0], id);
                    }
                } else if (sprite.image == null && System.currentTimeMillis() - sprite.lastUsed > 6000L) {
                    sprite.lastUsed = System.currentTimeMillis();
                    PacketSender.getInstance().sendMessageTwoBytes((byte) decodedInts[0], id);
                }
            }

            if (sprite == null || sprite.image == null || currentSequence().sequence == null) {
                return;
            }

            // Advances by decodedInts[1] per tick once both resources are loaded.
            frameIndex += decodedInts[1];
            if (frameIndex >= currentSequence().sequence.length) {
                // A time limit wins over the repeat count: a timed effect keeps looping and is
                // removed only at the end of a pass once its time has run out.
                if (expireTime != -1L) {
                    if (expireTime - System.currentTimeMillis() <= 0L) {
                        Entity.activeList.removeElement(this);
                    } else {
                        frameIndex = decodedInts[0];
                    }
                } else if (!endless) {
                    // Without a time limit and not endless, each completed pass lowers
                    // repeatsLeft, and the effect leaves the list when it reaches zero or below.
                    repeatsLeft -= decodedInts[1];
                    if (repeatsLeft <= 0) {
                        Entity.activeList.removeElement(this);
                    } else {
                        frameIndex = decodedInts[0];
                    }
                } else {
                    frameIndex = decodedInts[0];
                }
            }
            // Stamping the shared sprite keeps evictStaleSprites from dropping an image that
            // effects are still drawing.
            sprite.createdAt = System.currentTimeMillis();
        } catch (Exception e) {
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        // The prefix builds the RMS key used by both update and cacheSprite.
        imageKeyPrefix = decodeString(
            new byte[] {}
        );
        encodedIntsText = decodeString(
            new byte[] {}
        );
    }

    /**
     * Creates the cache entry if no update has yet, then sets its image to whatever ImageDecoder
     * returns for raw.
     */
    public static void cacheSprite(short id, byte[] raw) {
        if (opaqueGuard != opaqueGuard) {
        }
        CachedImage entry = (CachedImage) spriteCache.get(String.valueOf(id));
        if (entry == null) {
            entry = new CachedImage();
            spriteCache.put(String.valueOf(id), entry);
        }
        entry.image = ImageDecoder.decode(raw);
        // The raw bytes are written to RMS unless GameMidlet.hintX equals decodedInts[1].
        if (GameMidlet.hintX != decodedInts[1]) {
            RMS.save(imageKeyPrefix.concat(String.valueOf(id)), raw);
        }
    }

    /**
     * Stores data only when no entry exists or the entry is still a placeholder, so a second copy
     * for a loaded id is ignored.
     */
    public static void loadSequence(short id, byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        Animation entry = (Animation) sequenceCache.get(String.valueOf(id));
        if (entry == null || entry.sequence == null) {
            Animation dummy = new Animation();
            dummy = parseSequence(id, data);
            // On a parse failure the placeholder stays, and update goes on re-requesting every
            // 3000 ms.
            if (dummy != null) {
                sequenceCache.put(String.valueOf(id), dummy);
            }
        }
    }

    /**
     * loadedAt is set only at construction, so an entry goes once it is more than 600000 ms old
     * however recently it was drawn, and update then requests it again.
     */
    public static void evictStaleSequences() {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            Enumeration keys = sequenceCache.keys();
            while (keys.hasMoreElements()) {
                String k = (String) keys.nextElement();
                Animation e = (Animation) sequenceCache.get(k);
                if (System.currentTimeMillis() - e.loadedAt > 600000L) {
                    sequenceCache.remove(k);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Drops images not stamped by update for over 60000 ms, that is, ones no live effect has drawn
     * recently.
     */
    public static void evictStaleSprites() {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            Enumeration keys = spriteCache.keys();
            while (keys.hasMoreElements()) {
                String k = (String) keys.nextElement();
                CachedImage e = (CachedImage) spriteCache.get(k);
                if (System.currentTimeMillis() - e.createdAt > 60000L) {
                    spriteCache.remove(k);
                }
            }
        } catch (Exception e) {
        }
    }
}
