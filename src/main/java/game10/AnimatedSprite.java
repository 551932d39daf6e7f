/*
 * Runs a sprite animation from per-slot frame data and a per-slot image, both shared through
 * caches keyed by the slot number as a string. spawn adds an instance to the shared activeList.
 * Each update fetches or requests the slot's data and image through GameSender, retrying after 3 s
 * for data or 6 s for the image. It then advances one frame and removes the instance when its
 * expiry time or repeat count runs out. loadData and setImageData fill the caches from supplied
 * bytes, and purgeData and purgeImages drop stale entries.
 */
package game10;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class AnimatedSprite extends Renderable {
    /**
     * Indexed by slot and sized from the decoded table; update copies the cached entry for its
     * slot into this array before draw reads it.
     */
    private static AnimationData[] sheets;
    private static String imagePrefix;
    /**
     * Shared by every instance of a slot and also written by setImageData, so one decoded image
     * serves all of them.
     */
    private static Hashtable imageCache;
    private static Hashtable dataCache;
    private CachedImage image;
    private short slot;
    private int anchorX;
    private int anchorY;
    private int direction;
    private byte repeatCount = (byte) numbers[0];
    /**
     * Read only when expireTime is -1; when an expiry time is set, it alone decides whether a
     * finished pass repeats.
     */
    private boolean looping;
    private int frameIndex;
    /**
     * -1 means no time limit; otherwise this holds the wall-clock millisecond after which the
     * instance is removed at the end of a pass.
     */
    private long expireTime = 0L;
    private static String decodedNumbers;
    private static int guard;
    private static int[] numbers;

    static {
        // The table must exist before the next line reads numbers[3], so both decode steps run
        // first.
        targetHashCode_Popup();
        initFrameDurationMs_HexagonsMask();
        sheets = new AnimationData[numbers[3]];
        imageCache = new Hashtable();
        dataCache = new Hashtable();
    }

    /**
     * Reads a big-endian layout in this order. First a byte part count, then per part one skipped
     * byte and unsigned bytes x, y, index and flags. Next a short clip count, then per clip a byte
     * entry count and per entry short, short, byte. Last a short frame count and that many short
     * clip indexes. A read error, including truncated data or a negative count, returns null.
     */
    private static AnimationData parseData(short slot, byte[] data) {
        if (guard != guard) {
        }

        try {
            AnimationData s = new AnimationData();
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            s.parts = new Particle[dis.readByte()];
            for (int i = (numbers[0]); i < s.parts.length; i++) {
                s.parts[i] = new Particle();
                dis.readByte();
                s.parts[i].x = dis.readUnsignedByte();
                s.parts[i].y = dis.readUnsignedByte();
                s.parts[i].index = dis.readUnsignedByte();
                s.parts[i].flags = dis.readUnsignedByte();
            }
            s.clips = new MapData[dis.readShort()];
            for (int i = (numbers[0]); i < s.clips.length; i++) {
                s.clips[i] = new MapData();
                byte sprites_A_Pool = dis.readByte();
                s.clips[i].spriteOffsets = new short[sprites_A_Pool];
                s.clips[i].sprites = new short[sprites_A_Pool];
                s.clips[i].tiles = new byte[sprites_A_Pool];
                for (int j = numbers[0]; j < sprites_A_Pool; j++) {
                    s.clips[i].spriteOffsets[j] = dis.readShort();
                    s.clips[i].sprites[j] = dis.readShort();
                    s.clips[i].tiles[j] = dis.readByte();
                }
            }
            short frames = dis.readShort();
            s.frameIndices = new short[frames];
            for (int i = numbers[0]; i < frames; i++) {
                s.frameIndices[i] = dis.readShort();
            }
            return s;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A negative repeatCount takes the looping flag from numbers[1]; zero or more takes it from
     * numbers[0].
     */
    public static void spawn(short slot, int anchorY, int anchorX, byte repeatCount, short reqId, int direction) {
        if (guard != guard) {
        }

        AnimatedSprite a = new AnimatedSprite();
        a.slot = slot;
        a.anchorY = anchorY;
        a.anchorX = anchorX;
        a.repeatCount = repeatCount;
        if (a.repeatCount < 0) {
            a.looping = (numbers[1]) != 0;
        } else {
            a.looping = numbers[0] != 0;
        }
        // A positive reqId sets expiry to now plus reqId times numbers[2], e.g. reqId 5 gives five
        // of those units. Zero or negative gives -1, meaning no time limit.
        if (reqId > 0) {
            a.expireTime = System.currentTimeMillis() + reqId * numbers[2];
        } else {
            a.expireTime = -1L;
        }
        a.direction = direction;
        activeList.addElement(a);
    }

    @Override
    public final void draw(ScaledGraphics g) {
        if (guard != guard) {
        }

        if (image != null && image.image != null && currentData().frameIndices != null) {
            MapData clip = currentData().clips[currentData().frameIndices[frameIndex]];
            for (int i = (numbers[0]); i < (clip.spriteOffsets.length); i++) {
                AnimationData s = currentData();
                byte mapdata_SpritePool = clip.tiles[i];
                Particle part = s.parts[mapdata_SpritePool];
                if (direction > 0) {
                    g.drawRegion(image.image, part.x, part.y, part.index, part.flags, (numbers[0]), anchorY + clip.spriteOffsets[i], anchorX + clip.sprites[i] - numbers[1], numbers[3]);
                } else {
                    g.drawRegion(image.image, part.x, part.y, part.index, part.flags, numbers[4], anchorY - clip.spriteOffsets[i], anchorX + clip.sprites[i] - numbers[1], numbers[5]);
                }
            }
        }
    }

    private static String decodeString(byte[] data) {
        if (guard != guard) {
        }

        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) (((data[i] & 0xff) ^ (i * 13 & 0xff) ^ (key[(i * 7 + 3) & 0xF] & 0xff)) - (key[i & 0xF] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[len] & 0xff) << 8 | data[len + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Valid only after update has copied the slot's cache entry into sheets.
     */
    private AnimationData currentData() {
        if (guard != guard) {
        }

        return sheets[slot];
    }

    private static void initFrameDurationMs_HexagonsMask() {
        if (guard != guard) {
        }

        String decoded = decodedNumbers;
        int len = decoded.length() / 4;
        numbers = new int[len];
        for (int i = 0; i < len; i++) {
            numbers[i] = decoded.charAt(i * 4) << 24 | decoded.charAt(i * 4 + 1) << 16 | decoded.charAt(i * 4 + 2) << 8 | decoded.charAt(i * 4 + 3);
        }
    }

    @Override
    public final void update() {
        if (guard != guard) {
        }

        // Any exception in this tick is swallowed, so the instance stays unchanged until the next
        // update.
        try {
            // Reloading from the cache every tick lets data stored later by loadData replace the
            // empty placeholder.
            sheets[slot] = (AnimationData) dataCache.get(String.valueOf((int) slot));
            if (sheets[slot] == null) {
                // The placeholder is cached at once so other instances of the same slot see it and
                // do not send their own first request.
                sheets[slot] = new AnimationData();
                dataCache.put(String.valueOf((int) slot), sheets[slot]);
                currentData().lastRequestTime = System.currentTimeMillis();
                GameSender.getInstance().sendByteShort2((byte) numbers[1], slot);
            } else if (currentData().frameIndices == null && System.currentTimeMillis() - currentData().lastRequestTime > 3000L) {
                currentData().lastRequestTime = System.currentTimeMillis();
                GameSender.getInstance().sendByteShort2((byte) numbers[1], slot);
            }

            if (currentData().frameIndices != null) {
                image = (CachedImage) imageCache.get(String.valueOf((int) slot));
                if (image == null) {
                    // The entry is cached before loading. It first tries the record store under
                    // imagePrefix plus slot; if that yields no image, it sends a request and
                    // reuses size as the request time.
                    image = new CachedImage();
                    imageCache.put(String.valueOf((int) slot), image);
                    image.image = ImageDecoder.createImage(RMS.read(new StringBuilder(imagePrefix).append(slot).toString()));
                    if (image.image == null) {
                        image.size = System.currentTimeMillis();
                        GameSender.getInstance().sendByteShort2((byte) numbers[0], slot);
                    }
                } else if (image.image == null && System.currentTimeMillis() - image.size > 6000L) {
                    image.size = System.currentTimeMillis();
                    GameSender.getInstance().sendByteShort2((byte) numbers[0], slot);
                }
            }

            if (image == null || image.image == null || currentData().frameIndices == null) {
                return;
            }

            // Frame advance is per update call, not per elapsed time.
            this.frameIndex += numbers[1];
            // At the end of a pass, an expiry time takes precedence over everything else.
            // Otherwise a non-looping instance counts repeatCount down and is removed at zero or
            // below, and a looping one restarts.
            if (frameIndex >= currentData().frameIndices.length) {
                if (expireTime != -1L) {
                    if (expireTime - System.currentTimeMillis() <= 0L) {
                        activeList.removeElement(this);
                    } else {
                        this.frameIndex = (numbers[0]);
                    }
                } else if (!looping) {
                    this.repeatCount -= numbers[1];
                    if (repeatCount <= 0) {
                        activeList.removeElement(this);
                    } else {
                        this.frameIndex = (numbers[0]);
                    }
                } else {
                    this.frameIndex = (numbers[0]);
                }
            }
            // Refreshing lastUsed keeps purgeImages from dropping an image that is still being
            // drawn within its 60 s window.
            image.lastUsed = System.currentTimeMillis();
        } catch (Exception ex) {
        }
    }

    /**
     * Both strings must be set before initFrameDurationMs_HexagonsMask unpacks decodedNumbers.
     */
    private static void targetHashCode_Popup() {
        if (guard != guard) {
        }

        imagePrefix = decodeString(new byte[]{});
        decodedNumbers = decodeString(new byte[]{});
    }

    /**
     * Creates the cache entry if missing and replaces its image. Unless clientMode equals
     * numbers[1], it also saves the raw bytes under imagePrefix plus id, so a later first lookup
     * in update can load them without a request.
     */
    public static void setImageData(short imageID, byte[] data) {
        if (guard != guard) {
        }

        CachedImage e;
        if ((e = (CachedImage) imageCache.get(String.valueOf((int) imageID))) == null) {
            e = new CachedImage();
            imageCache.put(String.valueOf((int) imageID), e);
        }
        e.image = ImageDecoder.createImage(data);
        if (GameMidlet.clientMode != numbers[1]) {
            RMS.save(imagePrefix.concat(String.valueOf((int) imageID)), data);
        }
    }

    /**
     * Parses only when no entry exists or the entry is still a placeholder without frame indices.
     * A parse failure leaves the cache as it was, so update keeps re-requesting every 3 s.
     */
    public static void loadData(short effectID, byte[] data) {
        if (guard != guard) {
        }

        AnimationData s = (AnimationData) dataCache.get(String.valueOf((int) effectID));
        if (s == null || s.frameIndices == null) {
            s = new AnimationData();
            s = parseData(effectID, data);
            if (s != null) {
                dataCache.put(String.valueOf((int) effectID), s);
            }
        }
    }

    /**
     * Drops data created more than 600000 ms (10 minutes) ago, counting from createdTime whether
     * or not it is in use. The next update for that slot then starts a new request.
     */
    public static void purgeData() {
        if (guard != guard) {
        }

        try {
            Enumeration en = dataCache.keys();
            while (en.hasMoreElements()) {
                String key = (String) en.nextElement();
                AnimationData s = (AnimationData) dataCache.get(key);
                if (System.currentTimeMillis() - s.createdTime > 600000L) {
                    dataCache.remove(key);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Drops images not touched by update for 60000 ms; the next update for that slot creates a new
     * entry and tries the record store again.
     */
    public static void purgeImages() {
        if (guard != guard) {
        }

        try {
            Enumeration en = imageCache.keys();
            while (en.hasMoreElements()) {
                String key = (String) en.nextElement();
                CachedImage e = (CachedImage) imageCache.get(key);
                if (System.currentTimeMillis() - e.lastUsed > 60000L) {
                    imageCache.remove(key);
                }
            }
        } catch (Exception ex) {
        }
    }
}
