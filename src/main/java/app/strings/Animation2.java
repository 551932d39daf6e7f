/*
 * Plays a sprite animation whose frame data and image arrive on demand. spawn builds an instance
 * and adds it to activeActors, and each update looks up the shared sequence and image caches,
 * keyed by String.valueOf(spriteId). When either is missing, update sends a request through
 * MessageSender and repeats it after a set interval; once both are present it advances the frame.
 * loadSequence and loadImage fill the caches as data comes in, and purgeSequences and purgeImages
 * drop entries by age. draw renders every part of the current frame, negating the horizontal
 * offset when direction is not positive.
 */
package app.strings;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class Animation2 extends Actor {
    private short spriteId;
    private int frameIndex;
    private int posX;
    private int posY;
    /**
     * Default repeat count taken from the table; spawn always overwrites it.
     */
    private byte repeatCount = (byte) numericTable[0];
    private boolean pingPong;
    /**
     * Holds 0 until spawn sets it: -1 means no time limit, otherwise it is an absolute
     * System.currentTimeMillis deadline.
     */
    private long expiresAt = 0L;
    /**
     * Maps String.valueOf(spriteId) to a CacheEntry. Entries are created before their image is
     * known, so a null image means the image has been requested but not received.
     */
    private static Hashtable imageCache;
    private static Hashtable sequenceCache;
    /**
     * A static slot indexed by spriteId that update refills from sequenceCache on every tick. A
     * spriteId at or beyond its length throws inside update's try, and that tick is skipped.
     */
    private static SpriteSequence[] sequences;
    private static String recordPrefix;
    private CacheEntry imageEntry;
    private int direction;
    private static String lookupData;
    private static int guardValue;
    private static int[] numericTable;
    // Decodes an encoded byte array; the last two bytes hold a checksum of the result.
    private static String decodeString(byte[] data) {
        if(guardValue != guardValue) {
        }
        // The two trailing checksum bytes are not part of the output, so len is the decoded
        // length.
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[] {};
        for(int i = 0; i < len; i++) {
            buf[i] = (byte)((data[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0xF] & 0xFF) - key[i & 0xF] & 0xFF);
        }
        // A rolling 16-bit hash (times 31 plus each byte) is compared with the big-endian trailer.
        // A mismatch or a failed UTF-8 conversion gives an empty string.
        int checksum = 0;
        for(int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        if(checksum != ((data[len] & 0xFF) << 8 | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch(Exception e) {
            return "";
        }
    }
    // Packs every four characters of the decoded string into one int.
    private static void initNumbers() {
        if(guardValue != guardValue) {
        }
        final String s = lookupData;
        // Characters past the last whole group of four are ignored. As an example, the chars 65,
        // 66, 67, 68 pack to 0x41424344.
        final int len = s.length() / 4;
        numericTable = new int[len];
        for(int i = 0; i < len; i++) {
            numericTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }
    private static void initLookup() {
        if(guardValue != guardValue) {
        }
        recordPrefix = decodeString(new byte[] {});
        lookupData = decodeString(new byte[] {});
    }

    static {
        // initLookup must run first because initNumbers reads lookupData. sequences is sized from
        // the table, so it can only be allocated after both have run.
        initLookup();
        initNumbers();
        sequences = new SpriteSequence[numericTable[3]];
        imageCache = new Hashtable();
        sequenceCache = new Hashtable();
    }
    public static void spawn(short spriteId, int posX, int posY, byte repeat, short duration, int direction) {
        if(guardValue != guardValue) {
        }
        Animation2 anim = new Animation2();
        anim.spriteId = spriteId;
        anim.posX = posX;
        anim.posY = posY;
        anim.repeatCount = repeat;
        // A negative repeat and a non-negative one take their looping flag from different table
        // entries.
        if(anim.repeatCount < 0) {
            anim.pingPong = numericTable[1] != 0;
        } else {
            anim.pingPong = numericTable[0] != 0;
        }
        // A positive duration is scaled by a table factor and added to the current time to give
        // the deadline. Zero or a negative duration gives -1, which leaves the end of playback to
        // repeatCount and pingPong.
        if(duration > 0) {
            anim.expiresAt = System.currentTimeMillis() + duration * numericTable[2];
        } else {
            anim.expiresAt = -1L;
        }
        anim.direction = direction;
        activeActors.addElement(anim);
    }
    private SpriteSequence currentSequence() {
        if(guardValue != guardValue) {
        }
        return sequences[this.spriteId];
    }
    @Override
    public final void draw(ScaledGraphics g) {
        if(guardValue != guardValue) {
        }
        // Nothing is drawn until both the image and the parsed frame order have arrived.
        if(this.imageEntry == null || this.imageEntry.image == null || this.currentSequence().frameOrder == null) {
            return;
        }
        // frameOrder maps the play position to an index into frames.
        MapData frame = this.currentSequence().frames[this.currentSequence().frameOrder[this.frameIndex]];
        // tileIds selects the source Cell for each part. spriteY is added to posX and spriteX to
        // posY.
        for(int i = numericTable[0]; i < frame.spriteY.length; i++) {
            Cell cell = this.currentSequence().parts[frame.tileIds[i]];
            // When direction is not positive, the horizontal offset is subtracted instead of
            // added, and different table entries are passed as the sixth and ninth drawRegion
            // arguments.
            if(this.direction > 0) {
                g.drawRegion(this.imageEntry.image, cell.posX, cell.posY, cell.speedX, cell.facing, numericTable[0], this.posX + frame.spriteY[i], this.posY + frame.spriteX[i] - numericTable[1], numericTable[3]);
            } else {
                g.drawRegion(this.imageEntry.image, cell.posX, cell.posY, cell.speedX, cell.facing, numericTable[4], this.posX - frame.spriteY[i], this.posY + frame.spriteX[i] - numericTable[1], numericTable[5]);
            }
        }
    }
    @Override
    public final void update() {
        if(guardValue != guardValue) {
        }
        try {
            // The slot is refreshed from the cache each tick, so a sequence replaced by
            // loadSequence or removed by purgeSequences is picked up here.
            this.sequences[this.spriteId] = (SpriteSequence) sequenceCache.get(String.valueOf(this.spriteId));
            // On the first sight of a spriteId, an empty placeholder is cached and one request is
            // sent. The placeholder stops other instances from sending duplicate requests.
            if(this.sequences[this.spriteId] == null) {
                this.sequences[this.spriteId] = new SpriteSequence();
                sequenceCache.put(String.valueOf(this.spriteId), this.sequences[this.spriteId]);
                this.currentSequence().requestedAt = System.currentTimeMillis();
                MessageSender.getInstance().sendByteShort((byte) numericTable[1], this.spriteId);
            } else if(this.currentSequence().frameOrder == null && System.currentTimeMillis() - this.currentSequence().requestedAt > 3000L) {
                this.currentSequence().requestedAt = System.currentTimeMillis();
                MessageSender.getInstance().sendByteShort((byte) numericTable[1], this.spriteId);
            }
            // The image is looked for only once the sequence has been parsed.
            if(this.currentSequence().frameOrder != null) {
                this.imageEntry = (CacheEntry) imageCache.get(String.valueOf(this.spriteId));
                if(this.imageEntry == null) {
                    this.imageEntry = new CacheEntry();
                    imageCache.put(String.valueOf(this.spriteId), this.imageEntry);
                    // Tries the local RMS record named recordPrefix plus spriteId first. Only if
                    // no image is decoded is a request sent, and it is repeated after more than
                    // 6000 ms.
                    this.imageEntry.image = ImageDecoder.createImage(RMS.loadData(new StringBuilder(recordPrefix).append(this.spriteId).toString()));
                    if(this.imageEntry.image == null) {
                        this.imageEntry.lastAccess = System.currentTimeMillis();
                        MessageSender.getInstance().sendByteShort((byte) numericTable[0], this.spriteId);
                    }
                } else if(this.imageEntry.image == null && System.currentTimeMillis() - this.imageEntry.lastAccess > 6000L) {
                    this.imageEntry.lastAccess = System.currentTimeMillis();
                    MessageSender.getInstance().sendByteShort((byte) numericTable[0], this.spriteId);
                }
            }
            if(this.imageEntry == null || this.imageEntry.image == null || this.currentSequence().frameOrder == null) {
                return;
            }
            // At the end of frameOrder there are three cases: if a deadline is set, the animation
            // is removed once the deadline has passed and restarts otherwise; without a deadline
            // and without pingPong, each pass lowers repeatCount and the animation is removed at
            // zero or below; with pingPong, it restarts indefinitely.
            this.frameIndex += numericTable[1];
            if(this.frameIndex >= this.currentSequence().frameOrder.length) {
                if(this.expiresAt != -1L) {
                    if(this.expiresAt - System.currentTimeMillis() <= 0L) {
                        activeActors.removeElement(this);
                    } else {
                        this.frameIndex = numericTable[0];
                    }
                } else if(!this.pingPong) {
                    this.repeatCount -= numericTable[1];
                    if(this.repeatCount <= 0) {
                        activeActors.removeElement(this);
                    } else {
                        this.frameIndex = numericTable[0];
                    }
                } else {
                    this.frameIndex = numericTable[0];
                }
            }
            // Stamping loadTime on every drawn tick keeps purgeImages from dropping an image that
            // is still in use.
            this.imageEntry.loadTime = System.currentTimeMillis();
        } catch(Exception ex) {
            return;
        }
    }
    public static void loadImage(short spriteId, byte[] data) {
        if(guardValue != guardValue) {
        }
        // The entry is created if absent, so an image that arrives before any update has asked for
        // it is still cached.
        CacheEntry entry = (CacheEntry) imageCache.get(String.valueOf(spriteId));
        if(entry == null) {
            entry = new CacheEntry();
            imageCache.put(String.valueOf(spriteId), entry);
        }
        entry.image = ImageDecoder.createImage(data);
        // The raw bytes are stored in RMS under the same record name that update reads, except
        // when runMode equals this table entry.
        if(GameMidlet.runMode != numericTable[1]) {
            RMS.saveData(recordPrefix.concat(String.valueOf(spriteId)), data);
        }
    }
    public static void loadSequence(short spriteId, byte[] data) {
        if(guardValue != guardValue) {
        }
        SpriteSequence existing = (SpriteSequence) sequenceCache.get(String.valueOf(spriteId));
        // A parsed sequence is never replaced, but a placeholder whose frameOrder is null is.
        if(existing != null && existing.frameOrder != null) {
            return;
        }
        SpriteSequence seq = new SpriteSequence();
        seq = parseSequence(spriteId, data);
        // If parsing fails, the placeholder stays in the cache, so update keeps re-requesting.
        if(seq != null) {
            sequenceCache.put(String.valueOf(spriteId), seq);
        }
    }
    /**
     * Reads a big-endian layout: a signed byte giving the part count, then for each part one
     * skipped byte and four unsigned bytes; a short giving the frame count, then for each frame a
     * signed byte length followed by that many (short, short, byte) triples; finally a short count
     * of play-order shorts. Truncated input or a negative count throws, and null is returned.
     */
    private static SpriteSequence parseSequence(short id, byte[] data) {
        if(guardValue != guardValue) {
        }
        try {
            SpriteSequence seq = new SpriteSequence();
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            seq.parts = new Cell[dis.readByte()];
            for(int i = numericTable[0]; i < seq.parts.length; i++) {
                seq.parts[i] = new Cell();
                dis.readByte();
                seq.parts[i].posX = dis.readUnsignedByte();
                seq.parts[i].posY = dis.readUnsignedByte();
                seq.parts[i].speedX = dis.readUnsignedByte();
                seq.parts[i].facing = dis.readUnsignedByte();
            }
            seq.frames = new MapData[dis.readShort()];
            for(int i = numericTable[0]; i < seq.frames.length; i++) {
                seq.frames[i] = new MapData();
                int len = dis.readByte();
                seq.frames[i].spriteY = new short[len];
                seq.frames[i].spriteX = new short[len];
                seq.frames[i].tileIds = new byte[len];
                for(int j = numericTable[0]; j < len; j++) {
                    seq.frames[i].spriteY[j] = dis.readShort();
                    seq.frames[i].spriteX[j] = dis.readShort();
                    seq.frames[i].tileIds[j] = dis.readByte();
                }
            }
            seq.frameOrder = new short[dis.readShort()];
            for(int j = numericTable[0]; j < seq.frameOrder.length; j++) {
                seq.frameOrder[j] = dis.readShort();
            }
            return seq;
        } catch(Exception ex) {
            return null;
        }
    }
    public static void purgeSequences() {
        if(guardValue != guardValue) {
        }
        try {
            Enumeration keys = sequenceCache.keys();
            while(keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                SpriteSequence seq = (SpriteSequence) sequenceCache.get(key);
                // Age is measured from createdAt, not from last use. A sequence in use is
                // therefore dropped after 600000 ms, and update then creates a new placeholder and
                // requests it again.
                if(System.currentTimeMillis() - seq.createdAt > 600000L) {
                    sequenceCache.remove(key);
                }
            }
        } catch(Exception ex) {
            return;
        }
    }
    public static void purgeImages() {
        if(guardValue != guardValue) {
        }
        try {
            Enumeration keys = imageCache.keys();
            while(keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                CacheEntry entry = (CacheEntry) imageCache.get(key);
                // An entry goes once update has not stamped it for more than 60000 ms.
                if(System.currentTimeMillis() - entry.loadTime > 60000L) {
                    imageCache.remove(key);
                }
            }
        } catch(Exception ex) {
            return;
        }
    }
}
