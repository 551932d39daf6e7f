/*
 * Plays a frame-by-frame sprite animation at a fixed base point as a Task in Task.activeTasks.
 * Per-id layout data (SpriteData) and images (CachedImage) live in two static Hashtables keyed by
 * the decimal sprite id. update copies the layout into the sprites array and asks NetworkSender
 * for whatever is missing, retrying after set delays. loadSprite and storeShape fill the caches
 * when replies arrive, and storeShape also keeps the image bytes in RMS. Each tick advances one
 * step, and the task removes itself when its deadline or loop count runs out. render draws every
 * part of the current frame, and the purge methods evict entries by age.
 */
package game22;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class AnimatedSprite extends Task
{
    /**
     * Plays left before removal; only counted when there is no deadline and pingPong is false. A
     * negative value passed to start selects the other pingPong setting.
     */
    private byte loops;
    private CachedImage shape;
    private int frameIndex;
    private boolean pingPong;
    /**
     * Absolute deadline from System.currentTimeMillis(), or -1 when none was given; while a
     * deadline is set, loops and pingPong are ignored at each wrap.
     */
    private long expireTime;
    private int baseX;
    private int baseY;
    private static String packedConstants;
    private int direction;
    private short spriteId;
    /**
     * Both caches use String.valueOf(id) as the key, so storeShape, loadSprite and update must
     * format ids the same way to meet.
     */
    private static Hashtable shapeCache;
    private static Hashtable spriteCache;
    /**
     * Per-id slots that update overwrites from spriteCache on every tick; sized by constTable3[3],
     * so any spriteId at or above that size makes update fail silently and render throw.
     */
    private static SpriteData[] sprites;
    private static String recordPrefix;
    private static int[] constTable3;
    private static int guard3;
    static {
        // Order matters: unpackConstants reads the string set by initStrings, and the sprites
        // array size comes from the unpacked table.
        initStrings();
        unpackConstants();
        AnimatedSprite.sprites = new SpriteData[AnimatedSprite.constTable3[3]];
        AnimatedSprite.shapeCache = new Hashtable();
        AnimatedSprite.spriteCache = new Hashtable();
    }
    
    /**
     * Reads a byte count of frame refs, each one skipped byte plus four unsigned bytes; then a
     * short count of frames, each a byte part count followed by short x, short y and byte ref
     * index per part; then a short count of short frameOrder entries.
     */
    private static SpriteData parseSprite(final short id, final byte[] data) {
        try {
            final SpriteData spriteData = new SpriteData();
            final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(data));
            // Counts are read signed, so a count byte above 127 is negative and the array
            // allocation throws, which ends in the null return.
            spriteData.frameRefs = new Position[dataInputStream.readByte()];
            for (int i = AnimatedSprite.constTable3[0]; i < spriteData.frameRefs.length; ++i) {
                spriteData.frameRefs[i] = new Position();
                dataInputStream.readByte();
                spriteData.frameRefs[i].posX = dataInputStream.readUnsignedByte();
                spriteData.frameRefs[i].posY = dataInputStream.readUnsignedByte();
                spriteData.frameRefs[i].speed = dataInputStream.readUnsignedByte();
                spriteData.frameRefs[i].frame = dataInputStream.readUnsignedByte();
            }
            spriteData.frames = new LevelData[dataInputStream.readShort()];
            for (int j = AnimatedSprite.constTable3[0]; j < spriteData.frames.length; ++j) {
                spriteData.frames[j] = new LevelData();
                final byte value = dataInputStream.readByte();
                spriteData.frames[j].spriteOffsets = new short[value];
                spriteData.frames[j].spriteIndices = new short[value];
                spriteData.frames[j].mapTiles = new byte[value];
                for (int k = AnimatedSprite.constTable3[0]; k < value; ++k) {
                    spriteData.frames[j].spriteOffsets[k] = dataInputStream.readShort();
                    spriteData.frames[j].spriteIndices[k] = dataInputStream.readShort();
                    spriteData.frames[j].mapTiles[k] = dataInputStream.readByte();
                }
            }
            spriteData.frameOrder = new short[dataInputStream.readShort()];
            for (int l = AnimatedSprite.constTable3[0]; l < spriteData.frameOrder.length; ++l) {
                spriteData.frameOrder[l] = dataInputStream.readShort();
            }
            return spriteData;
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    public static void start(final short spriteId, final int baseX, final int baseY, final byte loops, final short n, final int direction) {
        final AnimatedSprite animatedSprite = new AnimatedSprite();
        animatedSprite.spriteId = spriteId;
        animatedSprite.baseX = baseX;
        animatedSprite.baseY = baseY;
        animatedSprite.loops = loops;
        if (animatedSprite.loops < 0) {
            animatedSprite.pingPong = (AnimatedSprite.constTable3[1] != 0);
        }
        else {
            animatedSprite.pingPong = (AnimatedSprite.constTable3[0] != 0);
        }
        if (n > 0) {
            // The deadline is n times constTable3[2] after now, for example n = 3 gives now + 3 *
            // constTable3[2]; any n of zero or below means no deadline.
            animatedSprite.expireTime = System.currentTimeMillis() + n * AnimatedSprite.constTable3[2];
        }
        else {
            animatedSprite.expireTime = -1L;
        }
        animatedSprite.direction = direction;
        Task.activeTasks.addElement(animatedSprite);
    }
    
    @Override
    public final void render(final ScaledGraphics scaledGraphics) {
        // Nothing is drawn until update has placed both a loaded layout and a decoded image for
        // this id.
        if (this.shape == null || this.shape.image == null || this.currentSprite().frameOrder == null) {
            return;
        }
        // frameOrder maps the current step to a frame, and each frame lists the parts drawn
        // together.
        final LevelData levelData = this.currentSprite().frames[this.currentSprite().frameOrder[this.frameIndex]];
        for (int i = AnimatedSprite.constTable3[0]; i < levelData.spriteOffsets.length; ++i) {
            // Each part's mapTiles entry picks the frame ref whose four fields set the source
            // region passed to drawRegion.
            final Position position = this.currentSprite().frameRefs[levelData.mapTiles[i]];
            // Positive direction adds part x offsets to baseX; otherwise they are subtracted, with
            // different constants, so the frame is laid out mirrored around baseX.
            if (this.direction > 0) {
                scaledGraphics.drawRegion(this.shape.image, position.posX, position.posY, position.speed, position.frame, AnimatedSprite.constTable3[0], this.baseX + levelData.spriteOffsets[i], this.baseY + levelData.spriteIndices[i] - AnimatedSprite.constTable3[1], AnimatedSprite.constTable3[3]);
            }
            else {
                scaledGraphics.drawRegion(this.shape.image, position.posX, position.posY, position.speed, position.frame, AnimatedSprite.constTable3[4], this.baseX - levelData.spriteOffsets[i], this.baseY + levelData.spriteIndices[i] - AnimatedSprite.constTable3[1], AnimatedSprite.constTable3[5]);
            }
        }
    }
    
    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decode(final byte[] array) {
        final byte[] bytes = {};
        final int n = array.length - 2;
        final byte[] array2 = new byte[n];
        for (int i = 0; i < n; ++i) {
            array2[i] = (byte)(((array[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (bytes[(i * 7 + 3 & 0xF)] & 0xFF)) - (bytes[i & 0xF] & 0xFF) & 0xFF);
        }
        int n2 = 0;
        for (int j = 0; j < n; ++j) {
            // Rolling hash, multiplier 31, kept to 16 bits; it must equal the last two input bytes
            // read big-endian.
            n2 = n2 * 31 + (array2[j] & 0xFF) & 0xFFFF;
        }
        if (n2 != ((array[n] & 0xFF) << 8 | (array[n + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(array2, 0, n, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    private SpriteData currentSprite() {
        return AnimatedSprite.sprites[this.spriteId];
    }
    
    // Every four chars of the packed string form one int.
    private static void unpackConstants() {
        final String f = AnimatedSprite.packedConstants;
        AnimatedSprite.constTable3 = new int[f.length() / 4];
        for (int i = 0; i < AnimatedSprite.constTable3.length; ++i) {
            // Four chars pack big-endian into one int, for example chars 0, 0, 1, 2 give 258;
            // chars left over past a multiple of four are ignored.
            AnimatedSprite.constTable3[i] = ((f.charAt(i * 4) << 24) | (f.charAt(i * 4 + 1) << 16) | (f.charAt(i * 4 + 2) << 8) | f.charAt(i * 4 + 3));
        }
    }
    
    public AnimatedSprite() {
        this.loops = (byte)AnimatedSprite.constTable3[0];
        this.expireTime = 0L;
    }
    
    @Override
    public final void update() {
        try {
            // Re-read every tick, so a layout stored later by loadSprite replaces the placeholder
            // in this slot without any other step.
            AnimatedSprite.sprites[this.spriteId] = (SpriteData) AnimatedSprite.spriteCache.get(String.valueOf(this.spriteId));
            // First sight of an id stores an empty placeholder and sends one request; a null
            // frameOrder marks it as not yet loaded.
            if (AnimatedSprite.sprites[this.spriteId] == null) {
                AnimatedSprite.sprites[this.spriteId] = new SpriteData();
                AnimatedSprite.spriteCache.put(String.valueOf(this.spriteId), AnimatedSprite.sprites[this.spriteId]);
                this.currentSprite().requestTime = System.currentTimeMillis();
                NetworkSender.getInstance().sendByteShort((byte)AnimatedSprite.constTable3[1], this.spriteId);
            }
            else if (this.currentSprite().frameOrder == null && System.currentTimeMillis() - this.currentSprite().requestTime > 3000L) {
                this.currentSprite().requestTime = System.currentTimeMillis();
                NetworkSender.getInstance().sendByteShort((byte)AnimatedSprite.constTable3[1], this.spriteId);
            }
            if (this.currentSprite().frameOrder != null) {
                this.shape = (CachedImage) AnimatedSprite.shapeCache.get(String.valueOf(this.spriteId));
                if (this.shape == null) {
                    this.shape = new CachedImage();
                    AnimatedSprite.shapeCache.put(String.valueOf(this.spriteId), this.shape);
                    // The image is first taken from the RMS record saved by storeShape; only when
                    // that yields no image is it requested over the network.
                    this.shape.image = TextNormalizer.decodeImage(RMS.readRecord(AnimatedSprite.recordPrefix + this.spriteId));
                    if (this.shape.image == null) {
                        this.shape.lastAccess = System.currentTimeMillis();
                        NetworkSender.getInstance().sendByteShort((byte)AnimatedSprite.constTable3[0], this.spriteId);
                    }
                }
                else if (this.shape.image == null && System.currentTimeMillis() - this.shape.lastAccess > 6000L) {
                    this.shape.lastAccess = System.currentTimeMillis();
                    NetworkSender.getInstance().sendByteShort((byte)AnimatedSprite.constTable3[0], this.spriteId);
                }
            }
            if (this.shape == null || this.shape.image == null || this.currentSprite().frameOrder == null) {
                return;
            }
            // The step advances only on ticks where both layout and image are present.
            this.frameIndex += AnimatedSprite.constTable3[1];
            // On wrap, a set deadline decides between removal and restart; with no deadline,
            // pingPong false counts down loops, and pingPong true restarts forever.
            if (this.frameIndex >= this.currentSprite().frameOrder.length) {
                if (this.expireTime != -1L) {
                    if (this.expireTime - System.currentTimeMillis() <= 0L) {
                        Task.activeTasks.removeElement(this);
                    }
                    else {
                        this.frameIndex = AnimatedSprite.constTable3[0];
                    }
                }
                else if (!this.pingPong) {
                    // Uses the same constTable3[1] step that advances frameIndex; removal happens
                    // once the count is at or below zero.
                    this.loops -= AnimatedSprite.constTable3[1];
                    if (this.loops <= 0) {
                        Task.activeTasks.removeElement(this);
                    }
                    else {
                        this.frameIndex = AnimatedSprite.constTable3[0];
                    }
                }
                else {
                    this.frameIndex = AnimatedSprite.constTable3[0];
                }
            }
            // Refreshing this each tick keeps purgeShapes from evicting an image that is still
            // animating.
            this.shape.created = System.currentTimeMillis();
        }
        catch (Exception ex) {}
    }
    
    private static void initStrings() {
        AnimatedSprite.recordPrefix = decode(new byte[0]);
        AnimatedSprite.packedConstants = decode(new byte[0]);
    }
    
    public static void storeShape(final short id, final byte[] data) {
        CachedImage cachedImage;
        // Creates the entry if it is missing, so a reply that arrives before any update call is
        // still kept.
        if ((cachedImage = (CachedImage) AnimatedSprite.shapeCache.get(String.valueOf(id))) == null) {
            cachedImage = new CachedImage();
            AnimatedSprite.shapeCache.put(String.valueOf(id), cachedImage);
        }
        cachedImage.image = TextNormalizer.decodeImage(data);
        // The RMS copy, read back by update under the same key, is skipped when GameMidlet.mode
        // equals constTable3[1].
        if (GameMidlet.mode != AnimatedSprite.constTable3[1]) {
            RMS.writeRecord(AnimatedSprite.recordPrefix.concat(String.valueOf(id)), data);
        }
    }
    
    public static void loadSprite(final short id, final byte[] data) {
        final SpriteData cached = (SpriteData) AnimatedSprite.spriteCache.get(String.valueOf(id));
        // Layout that has already loaded is never replaced; only a missing entry or a placeholder
        // is filled.
        if (cached == null || cached.frameOrder == null) {
            new SpriteData();
            final SpriteData spriteData = parseSprite(id, data);
            if (spriteData != null) {
                AnimatedSprite.spriteCache.put(String.valueOf(id), spriteData);
            }
        }
    }
    
    public static void purgeSprites() {
        try {
            final Enumeration<String> keys = AnimatedSprite.spriteCache.keys();
            while (keys.hasMoreElements()) {
                final String s = keys.nextElement();
                final SpriteData spriteData = (SpriteData) AnimatedSprite.spriteCache.get(s);
                // Age counts from SpriteData construction, not last use, so even an active entry
                // goes after 600000 ms and update then requests it again.
                if (System.currentTimeMillis() - spriteData.loadTime > 600000L) {
                    AnimatedSprite.spriteCache.remove(s);
                }
            }
        }
        catch (Exception ex) {}
    }
    
    public static void purgeShapes() {
        try {
            final Enumeration<String> keys = AnimatedSprite.shapeCache.keys();
            while (keys.hasMoreElements()) {
                final String s = keys.nextElement();
                final CachedImage cachedImage = (CachedImage) AnimatedSprite.shapeCache.get(s);
                // Entries whose created time is more than 60000 ms old are dropped; update
                // refreshes created only while it animates.
                if (System.currentTimeMillis() - cachedImage.created > 60000L) {
                    AnimatedSprite.shapeCache.remove(s);
                }
            }
        }
        catch (Exception ex) {}
    }
}
