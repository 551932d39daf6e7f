/*
 * Plays short sprite animations on screen. Each instance has an animation id, a position, a layer,
 * and either a loop count or an expiry time. spawn adds an instance to the shared activeEffects
 * list. update then fills two id-keyed caches as needed, sending the id through NetworkSender for
 * missing frame data or images and resending after a delay, and moves to the next frame once both
 * are present. loadAnimation and storeDefinition put incoming frame data and image bytes into
 * those caches; render draws the current frame part by part, and the two evict methods drop cache
 * entries by age.
 */
package game18;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class AnimatedEffect extends Entity2 {

    /**
     * Indexed directly by animationId, so every id must be below the array length. update
     * overwrites the slot from animationCache on each call.
     */
    private static AnimationData[] animations;

    static {
        // Order matters: numericTable is parsed from encodedStringsA, so the strings come first,
        // and the table must exist before it sizes the animations array.
        initEncodedStrings();
        initNumericTable();
        animations = new AnimationData[AnimatedEffect.numericTable[3]];
        definitionCache = new Hashtable<>();
        animationCache = new Hashtable<>();
    }

    /**
     * Reads big-endian data. First comes a byte count of parts, each five bytes long. Next a short
     * count of frames, each holding a byte count of placements made of two shorts and a part index
     * byte. Last a short count of frame-order entries, each a short. Truncated input or a negative
     * count throws, and that is caught, so the result is null. For example, a part count of 2
     * consumes ten more bytes before the frame count.
     */
    private static AnimationData parseAnimation(short id, byte[] bytecodeData) {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            AnimationData animation = new AnimationData();
            ByteArrayInputStream bais = new ByteArrayInputStream(bytecodeData);
            DataInputStream dis = new DataInputStream(bais);

            animation.parts = new Point[dis.readByte()];
            for (int i = numericTable[0]; i < animation.parts.length; ++i) {
                animation.parts[i] = new Point();
                // The first byte of each part record is read and discarded.
                dis.readByte();
                animation.parts[i].x = dis.readUnsignedByte();
                animation.parts[i].y = dis.readUnsignedByte();
                animation.parts[i].width = dis.readUnsignedByte();
                animation.parts[i].frame = dis.readUnsignedByte();
            }

            animation.frames = new LevelData[dis.readShort()];
            for (int i = numericTable[0]; i < animation.frames.length; ++i) {
                animation.frames[i] = new LevelData();
                byte partsCount = dis.readByte();
                // render adds the first short (spriteY) to posX and the second (spriteX) to posY.
                animation.frames[i].spriteY = new short[partsCount];
                animation.frames[i].spriteX = new short[partsCount];
                animation.frames[i].tileData = new byte[partsCount];
                for (int j = numericTable[0]; j < partsCount; ++j) {
                    animation.frames[i].spriteY[j] = dis.readShort();
                    animation.frames[i].spriteX[j] = dis.readShort();
                    animation.frames[i].tileData[j] = dis.readByte();
                }
            }

            short frameOrderCount = dis.readShort();
            animation.frameOrder = new short[frameOrderCount];
            for (int i = numericTable[0]; i < frameOrderCount; ++i) {
                animation.frameOrder[i] = dis.readShort();
            }

            return animation;
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * A negative loops value sets the loops flag from numericTable[1], and any other value from
     * numericTable[0]. A positive duration becomes an absolute wall-clock deadline. Zero or
     * negative stores -1, which leaves the end of play to the loop flag and counter.
     */
    public static void spawn(short animationId, int posX, int posY, byte loops, short durationSeconds, int layer) {
        if (opaqueFlag != opaqueFlag) {
        }
        AnimatedEffect effect = new AnimatedEffect();
        effect.animationId = animationId;
        effect.posX = posX;
        effect.posY = posY;
        effect.loopsLeft = loops;
        if (effect.loopsLeft < 0) {
            if (numericTable[1] != 0) {
                effect.loops = true;
            } else {
                effect.loops = false;
            }
        } else {
            if (numericTable[0] != 0) {
                effect.loops = true;
            } else {
                effect.loops = false;
            }
        }
        if (durationSeconds > 0) {
            effect.expiresAt = System.currentTimeMillis() + (durationSeconds * numericTable[2]);
        } else effect.expiresAt = -1;
        effect.layer = layer;
        // No id check happens here; the id is first used as an index in update.
        activeEffects.addElement(effect);
    }

    @Override
    public final void render(ScaledGraphics g2) {
        if (opaqueFlag != opaqueFlag) {
        }
        if ((this.definition != null) && (this.definition.image != null) && (this.currentData().frameOrder != null)) {
            // frameIndex indexes frameOrder, and the value found there selects the frame.
            LevelData animFrame = this.currentData().frames[this.currentData().frameOrder[this.frameIndex]];
            for (int i = numericTable[0]; i < animFrame.spriteY.length; ++i) {
                AnimationData animation = this.currentData();
                byte partIndex = animFrame.tileData[i];
                // Each placement's byte picks a part, whose x, y, width and frame give the source
                // region in the image.
                Point part = animation.parts[partIndex];
                if (this.layer > 0) {
                    g2.drawRegion(this.definition.image, part.x, part.y, part.width, part.frame, numericTable[0],
                            this.posX + animFrame.spriteY[i],
                            this.posY + animFrame.spriteX[i] - numericTable[1], numericTable[3]);
                } else {
                    // For a layer of zero or below, the horizontal offset is subtracted from posX
                    // instead of added, and other table values are passed as the last arguments.
                    g2.drawRegion(this.definition.image, part.x, part.y, part.width, part.frame, numericTable[4],
                            this.posX - animFrame.spriteY[i],
                            this.posY + animFrame.spriteX[i] - numericTable[1], numericTable[5]);
                }
            }
        }
    }

    /**
     * Each payload byte is XORed with (j*13) and a key byte, then a second key byte is subtracted,
     * all modulo 256. The result is checked against a 16-bit rolling hash stored big-endian in the
     * last two bytes. For decoded bytes {1, 2} the hash is 1, then 1*31+2 = 33, so the trailer
     * must be 0x00 0x21. A mismatch or a UTF-8 failure returns an empty string.
     */
    private static String decodeString(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) {
        }
        // The input must hold at least the two checksum bytes.
        int i = encoded.length - 2;
        byte[] decoded = new byte[i];
        byte[] key = {};
        for (int j = 0; j < i; ++j)
            decoded[j] = (byte) ((((encoded[j] & 0xFF) ^ (j * 13 & 0xFF) ^ (key[(j * 7 + 3 & 0xF)] & 0xFF)) -
                    (key[(j & 0xF)] & 0xFF)) & 0xFF);

        // The last two bytes hold a checksum of the decoded text
        int verification = 0;
        for (int j = 0; j < i; ++j)
            verification = (verification * 31 + (decoded[j] & 0xFF) & 0xFFFF);

        if (verification != ((encoded[i] & 0xFF) << 8 | encoded[(i + 1)] & 0xFF)) {
            return "";
        }
        try {
            return new String(decoded, 0, i, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns null until update has filled this id's slot.
     */
    private AnimationData currentData() {
        if (opaqueFlag != opaqueFlag) {
        }
        return animations[this.animationId];
    }

    /**
     * Packs each group of four chars into one int, with the first char in the top byte. For
     * example, chars 0, 0, 1, 2 give 258. Leftover chars beyond a multiple of four are ignored,
     * and chars of 256 or more would overlap their neighbours.
     */
    private static void initNumericTable() {
        if (opaqueFlag != opaqueFlag) {
        }
        String str = encodedStringsA;
        int length = str.length() / 4;
        numericTable = new int[length];
        for (int b = 0; b < length; ++b)
            numericTable[b] = (str.charAt(b * 4) << 24 | str.charAt(b * 4 + 1) << 16 | str.charAt(b * 4 + 2) << 8
                    | str.charAt(b * 4 + 3));
    }

    @Override
    public final void update() {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            // Reading from the cache every call picks up entries replaced by loadAnimation or
            // dropped by evictStaleAnimations.
            animations[this.animationId] = (AnimationData) animationCache.get(String.valueOf(this.animationId));
            // A placeholder with null frameOrder is cached before the request, so later calls wait
            // on the 3000 ms retry timer instead of resending every tick.
            if (animations[this.animationId] == null) {
                animations[this.animationId] = new AnimationData();
                animationCache.put(String.valueOf(this.animationId), animations[this.animationId]);
                this.currentData().lastRequestAt = System.currentTimeMillis();
                NetworkSender.getInstance().sendTypedShort((byte) numericTable[1], this.animationId);
            } else if (this.currentData().frameOrder == null && System.currentTimeMillis() - this.currentData().lastRequestAt > 3000) {
                this.currentData().lastRequestAt = System.currentTimeMillis();
                NetworkSender.getInstance().sendTypedShort((byte) numericTable[1], this.animationId);
            }
            // The image is looked up only after frame data has arrived. The order is the cache,
            // then the RMS record named by the prefix plus the id, then a network request that is
            // resent after 6000 ms.
            if (this.currentData().frameOrder != null) {
                this.definition = (CacheEntry) definitionCache.get(String.valueOf(this.animationId));
                if (this.definition == null) {
                    this.definition = new CacheEntry();
                    definitionCache.put(String.valueOf(this.animationId), this.definition);
                    this.definition.image = Assets.createImage(RMS.readRecord(encodedStringsB + this.animationId));
                    if (this.definition.image == null) {
                        this.definition.lastAccess = System.currentTimeMillis();
                        NetworkSender.getInstance().sendTypedShort((byte) numericTable[0], this.animationId);
                    }
                } else if ((this.definition.image == null) && (System.currentTimeMillis() - this.definition.lastAccess > 6000)) {
                    this.definition.lastAccess = System.currentTimeMillis();
                    NetworkSender.getInstance().sendTypedShort((byte) numericTable[0], this.animationId);
                }
            }

            // Playback does not advance until frame data and image are both present.
            if ((this.definition == null)
                    || (this.definition.image == null)
                    || (this.currentData().frameOrder == null))
                return;
            this.frameIndex += numericTable[1];
            // Past the end of the frame order: with a deadline, the effect is removed once the
            // deadline passes and otherwise restarts. Without a deadline and with loops false,
            // loopsLeft is decremented and the effect is removed at zero or below. Otherwise it
            // restarts.
            if (this.frameIndex >= this.currentData().frameOrder.length)
                if (this.expiresAt != -1) {
                    if (this.expiresAt - System.currentTimeMillis() <= 0) {
                        activeEffects.removeElement(this);
                    } else this.frameIndex = numericTable[0];
                } else if (!(this.loops)) {
                    this.loopsLeft = (byte) (this.loopsLeft - numericTable[1]);
                    if (this.loopsLeft <= 0) {
                        activeEffects.removeElement(this);
                    } else this.frameIndex = numericTable[0];
                } else {
                    this.frameIndex = numericTable[0];
                }
            // Refreshing this time keeps the image of a playing effect out of
            // evictStaleDefinitions.
            this.definition.created = System.currentTimeMillis();


        } catch (Exception e) {
        }
    }

    /**
     * encodedStringsB is the RMS record-name prefix for images; encodedStringsA feeds
     * initNumericTable.
     */
    private static void initEncodedStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        encodedStringsB = decodeString(new byte[] {});
        encodedStringsA = decodeString(new byte[] {});
    }

    /**
     * Any image already cached for the id is replaced. The raw bytes are also saved to RMS unless
     * the platform matches numericTable[1], so update can later build the image without a request.
     */
    public static void storeDefinition(short id, byte[] rawBytes) {
        if (opaqueFlag != opaqueFlag) {
        }
        CacheEntry animation;
        if ((animation = (CacheEntry) definitionCache.get(String.valueOf(id))) == null) {
            animation = new CacheEntry();
            definitionCache.put(String.valueOf(id), animation);
        }
        animation.image = Assets.createImage(rawBytes);
        if (GameMidlet.platform != numericTable[1]) {
            RMS.writeRecord(encodedStringsB.concat(String.valueOf(id)), rawBytes);
        }
    }

    /**
     * Only a missing entry or a placeholder without frame order is replaced, so bytes for an id
     * that is already complete are ignored. If parsing fails, the placeholder stays, and update's
     * retry timer resends the request.
     */
    public static void loadAnimation(short id, byte[] animationBytes) {
        if (opaqueFlag != opaqueFlag) {
        }
        AnimationData animation;
        if ((animation = (AnimationData) animationCache.get(String.valueOf(id))) == null || animation.frameOrder == null) {
            animation = new AnimationData();
            animation = parseAnimation(id, animationBytes);
            if (animation != null) {
                animationCache.put(String.valueOf(id), animation);
            }
        }
    }

    /**
     * Removes entries created more than 600000 ms ago. Animation entries keep their creation time,
     * so they age out even while in use, and update then requests them again. Any exception ends
     * the pass quietly.
     */
    public static void evictStaleAnimations() {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            Enumeration keys = animationCache.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                AnimationData animation = (AnimationData) animationCache.get(key);
                if (System.currentTimeMillis() - animation.createdAt > 600000) {
                    animationCache.remove(key);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes images whose created time is over 60000 ms old; update refreshes that time on every
     * advancing tick.
     */
    public static void evictStaleDefinitions() {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            Enumeration keys = definitionCache.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                CacheEntry animation = (CacheEntry) definitionCache.get(key);
                if (System.currentTimeMillis() - animation.created > 60000) {
                    definitionCache.remove(key);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Checked only when expiresAt is -1.
     */
    private boolean loops;

    private int layer;
    private int posX;
    private int posY;
    /**
     * -1 means no deadline; otherwise it is a System.currentTimeMillis value.
     */
    private long expiresAt = 0;
    private short animationId;
    private int frameIndex;
    /**
     * Counted down only when there is no deadline and loops is false.
     */
    private byte loopsLeft = (byte) numericTable[0];
    private CacheEntry definition;


    private static String encodedStringsA;
    private static String encodedStringsB;
    private static int[] numericTable;
    private static int opaqueFlag;
    /**
     * Both caches are keyed by String.valueOf of the animation id.
     */
    private static Hashtable animationCache;
    private static Hashtable definitionCache;
}
