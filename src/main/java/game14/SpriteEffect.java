/*
 * Plays animated sprite effects whose frame sets and sheet images are fetched lazily and cached by
 * slot. spawn adds an effect to the shared active list. Each update looks up or requests the
 * slot's frame set, then the sheet image (from RMS storage first, then the server), advances the
 * frame, and removes the effect once its deadline or loop count runs out. render draws each part
 * of the current frame as a sheet region, mirrored by direction. loadFrameSet and storeModel fill
 * the caches when data arrives, and the purge methods evict entries by age.
 */
package game14;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class SpriteEffect extends Effect {
    private static int guard;
    /**
     * str1 is declared before str0 and numbers, so both texts exist before initNum reads str0.
     */
    private static String str1 = initText0();
    private static String str0 = initText();
    private static int[] numbers = initNum();
    /**
     * Both caches are keyed by the slot as a decimal string, so a slot number maps to the same
     * entry everywhere in this class.
     */
    private static Hashtable modelCache = new Hashtable();
    private static Hashtable frameSetCache = new Hashtable();
    /**
     * Per-slot copy of the frameSetCache entry, sized by a table entry; update refreshes it from
     * the cache on every tick.
     */
    private static Animation[] frameSets = new Animation[numbers[3]];
    private short slot = 0;
    private int x = 0;
    private int y = 0;
    private byte loopsLeft = (byte) numbers[0];
    private boolean looping = false;
    /**
     * Wall-clock deadline in milliseconds, or -1 when only the loop count ends the effect.
     */
    private long expiresAt = 0;
    private int direction = 0;
    private int frameIndex = 0;
    private CachedImage model = null;

    public SpriteEffect() {
    }

    public static void spawn(short slot2, int x, int y2, byte loops, short aliveTime, int _direction) {
        SpriteEffect spfx = new SpriteEffect();
        spfx.slot = slot2;
        spfx.x = x;
        spfx.y = y2;
        spfx.loopsLeft = loops;
        // A negative loop count means the effect repeats without end.
        if (spfx.loopsLeft < 0) {
            spfx.looping = numbers[1] != 0;
        } else {
            spfx.looping = numbers[0] != 0;
        }
        // A positive aliveTime sets a deadline from now, scaled by a table entry; zero or negative
        // leaves ending to loops.
        if (aliveTime > 0) {
            spfx.expiresAt = System.currentTimeMillis() + ((long) (aliveTime * numbers[2]));
        } else {
            spfx.expiresAt = -1;
        }
        spfx.direction = _direction;
        active.addElement(spfx);
    }

    /**
     * Parses only when the slot has no entry or just a placeholder without frameOrder, so a loaded
     * set is never replaced. On a parse failure the placeholder stays, and update keeps
     * re-requesting the set.
     */
    public static void loadFrameSet(short slot, byte[] data) {
        Animation entry = (Animation) frameSetCache.get(String.valueOf((int) slot));
        if (entry == null || entry.frameOrder == null) {
            new Animation();
            Animation fs = parseFrameSet(slot, data);
            if (fs != null) {
                // Effects see the new set on their next update, because update re-reads frameSets
                // from this cache.
                frameSetCache.put(String.valueOf((int) slot), fs);
            }
        }
    }

    /**
     * Reuses an existing CachedImage entry, so effects already holding it see the new image. The
     * raw bytes are also written to RMS under str1 plus the slot, unless GameMidlet.hintX equals a
     * table entry.
     */
    public static void storeModel(short slot, byte[] data) {
        CachedImage entry = (CachedImage) modelCache.get(String.valueOf((int) slot));
        if (entry == null) {
            entry = new CachedImage();
            modelCache.put(String.valueOf((int) slot), entry);
        }
        entry.image = ImageDecoder.decode(data);
        if (GameMidlet.hintX != numbers[1]) {
            RMS.write(str1.concat(String.valueOf((int) slot)), data);
        }
    }

    public static void purgeModels() {
        try {
            Enumeration e = modelCache.keys();
            while (e.hasMoreElements()) {
                String k = (String) e.nextElement();
                CachedImage entry = (CachedImage) modelCache.get(k);
                // Sheets age out after 60 s without use, since update refreshes createdAt on every
                // tick an effect plays. Any exception quietly ends the pass.
                if (System.currentTimeMillis() - entry.createdAt > 60000) {
                    modelCache.remove(k);
                }
            }
        } catch (Exception e2) {
        }
    }

    public static void purgeFrameSets() {
        try {
            Enumeration e = frameSetCache.keys();
            while (e.hasMoreElements()) {
                String k = (String) e.nextElement();
                Animation entry = (Animation) frameSetCache.get(k);
                // Frame sets are evicted 10 minutes after creation whether or not they are in use,
                // because createdAt is set only when the set is built. An evicted set is requested
                // again on the next update.
                if (System.currentTimeMillis() - entry.createdAt > 600000) {
                    frameSetCache.remove(k);
                }
            }
        } catch (Exception e2) {
        }
    }

    private Animation getSpriteFs() {
        return frameSets[this.slot];
    }

    @Override
    public final void update() {
        try {
            frameSets[this.slot] = (Animation) frameSetCache.get(String.valueOf((int) this.slot));
            if (frameSets[this.slot] == null) {
                // A placeholder is cached first so the request is sent once; its frameOrder stays
                // null until loadFrameSet stores a parsed set.
                frameSets[this.slot] = new Animation();
                frameSetCache.put(String.valueOf((int) this.slot), frameSets[this.slot]);
                getSpriteFs().lastFetchAt = System.currentTimeMillis();
                ServerSender.getInstance().sendByteAndShort((byte) numbers[1], this.slot);
            } else if (getSpriteFs().frameOrder == null && System.currentTimeMillis() - getSpriteFs().lastFetchAt > 3000) {
                getSpriteFs().lastFetchAt = System.currentTimeMillis();
                ServerSender.getInstance().sendByteAndShort((byte) numbers[1], this.slot);
            }
            if (getSpriteFs().frameOrder != null) {
                this.model = (CachedImage) modelCache.get(String.valueOf((int) this.slot));
                if (this.model == null) {
                    this.model = new CachedImage();
                    modelCache.put(String.valueOf((int) this.slot), this.model);
                    // Stored RMS bytes are tried first; the server is asked only if they do not
                    // decode to an image.
                    this.model.image = ImageDecoder.decode(RMS.read(new StringBuilder(str1).append((int) this.slot).toString()));
                    if (this.model.image == null) {
                        // On a placeholder, expiresAt records when the image was last requested,
                        // which drives the 6 s resend limit below.
                        this.model.expiresAt = System.currentTimeMillis();
                        ServerSender.getInstance().sendByteAndShort((byte) numbers[0], this.slot);
                    }
                } else if (this.model.image == null && System.currentTimeMillis() - this.model.expiresAt > 6000) {
                    this.model.expiresAt = System.currentTimeMillis();
                    ServerSender.getInstance().sendByteAndShort((byte) numbers[0], this.slot);
                }
            }
            // Frames advance only when both the set and the image are present, so a waiting effect
            // does not use up its loops.
            if (this.model != null && this.model.image != null && getSpriteFs().frameOrder != null) {
                this.frameIndex += numbers[1];
                // At the end of the order, a timed effect restarts until its deadline passes, a
                // counted effect decrements loopsLeft by a table entry and ends at zero or below,
                // and an endless effect wraps.
                if (this.frameIndex >= getSpriteFs().frameOrder.length) {
                    if (this.expiresAt != -1) {
                        if (this.expiresAt - System.currentTimeMillis() <= 0) {
                            active.removeElement(this);
                        } else {
                            this.frameIndex = numbers[0];
                        }
                    } else if (!this.looping) {
                        this.loopsLeft = (byte) (this.loopsLeft - numbers[1]);
                        if (this.loopsLeft <= 0) {
                            active.removeElement(this);
                        } else {
                            this.frameIndex = numbers[0];
                        }
                    } else {
                        this.frameIndex = numbers[0];
                    }
                }
                // Refreshing createdAt keeps purgeModels from evicting a sheet that is still in
                // use.
                this.model.createdAt = System.currentTimeMillis();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void render(ScaledGraphics gr) {
        if (this.model != null && this.model.image != null && getSpriteFs().frameOrder != null) {
            // frameOrder maps the playback position to a frame index, so frames can repeat or be
            // reordered without storing them twice.
            ModelData model2 = getSpriteFs().frames[getSpriteFs().frameOrder[this.frameIndex]];
            // Each entry places one part: indexData picks the part rectangle, vertexY is the
            // horizontal offset and vertexX the vertical one. The rectangle's speed and kind serve
            // as its width and height.
            for (int i = numbers[0]; i < model2.vertexY.length; i++) {
                Animation fs = getSpriteFs();
                byte indexData = model2.indexData[i];
                Motion vf = fs.parts[indexData];
                // The direction decides whether the frame is drawn mirrored.
                if (this.direction > 0) {
                    int srcX = vf.x;
                    int srcY = vf.y;
                    int width = vf.speed;
                    int height = vf.kind;
                    int transform = numbers[0];
                    int baseX = this.x;
                    gr.drawRegion(this.model.image, srcX, srcY, width, height, transform, baseX + model2.vertexY[i], (this.y + model2.vertexX[i]) - numbers[1], numbers[3]);
                } else {
                    int srcX = vf.x;
                    int srcY = vf.y;
                    int width = vf.speed;
                    int height = vf.kind;
                    // The mirrored branch subtracts the horizontal offset and uses other table
                    // entries for the transform and anchor.
                    int transform = numbers[4];
                    int baseX = this.x;
                    gr.drawRegion(this.model.image, srcX, srcY, width, height, transform, baseX - model2.vertexY[i], (this.y + model2.vertexX[i]) - numbers[1], numbers[5]);
                }
            }
        }
    }

    private static String initText() {
        return decodeText(new byte[]{});
    }

    private static String initText0() {
        return decodeText(new byte[]{});
    }

    // Packs every four characters of the decoded text into one int.
    private static int[] initNum() {
        String s = str0;
        int[] nums = new int[(s.length() / 4)];
        for (int i = 0; i < nums.length; i++) {
            nums[i] = (s.charAt(i * 4) << 24) | (s.charAt((i * 4) + 1) << 16) | (s.charAt((i * 4) + 2) << 8) | s.charAt((i * 4) + 3);
        }
        return nums;
    }

    // Decodes an encoded string; the last two bytes hold a checksum of the result.
    private static String decodeText(byte[] eb) {
        if (guard != guard) {
        }
        byte[] db = new byte[(eb.length - 2)];
        byte[] eb0 = {};
        for (int i2 = 0; i2 < db.length; i2++) {
            // Each output byte comes from a position-dependent XOR and subtraction over the input
            // byte; the checksum below then validates the result.
            db[i2] = (byte) ((((eb[i2] & 255) ^ (((i2 * 13) & 255) ^ (eb0[((i2 * 7) + 3) & 15] & 255))) - (eb0[i2 & 15] & 255)) & 255);
        }
        int crc = 0;
        for (int i3 = 0; i3 < db.length; i3++) {
            crc = ((crc * 31) + (db[i3] & 255)) & 65535;
        }
        if (crc != (((eb[eb.length - 2] & 255) << 8) | (eb[eb.length - 1] & 255))) {
            return "";
        }
        try {
            return new String(db, 0, db.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads, big-endian: a signed byte part count; per part, one skipped byte and four unsigned
     * bytes (x, y, width, height); a short frame count; per frame, a signed byte entry count and
     * entries of short, short and byte; then a short order length and that many shorts. Truncated
     * or malformed data returns null, and trailing bytes are ignored.
     */
    private static Animation parseFrameSet(short slot2, byte[] data) {
        try {
            Animation fs = new Animation();
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            fs.parts = new Motion[in.readByte()];
            for (int i = numbers[0]; i < fs.parts.length; i++) {
                fs.parts[i] = new Motion();
                in.readByte();
                fs.parts[i].x = in.readUnsignedByte();
                fs.parts[i].y = in.readUnsignedByte();
                fs.parts[i].speed = in.readUnsignedByte();
                fs.parts[i].kind = in.readUnsignedByte();
            }
            fs.frames = new ModelData[in.readShort()];
            for (int i2 = numbers[0]; i2 < fs.frames.length; i2++) {
                fs.frames[i2] = new ModelData();
                int l = in.readByte();
                fs.frames[i2].vertexY = new short[l];
                fs.frames[i2].vertexX = new short[l];
                fs.frames[i2].indexData = new byte[l];
                for (int j = numbers[0]; j < l; j++) {
                    fs.frames[i2].vertexY[j] = in.readShort();
                    fs.frames[i2].vertexX[j] = in.readShort();
                    fs.frames[i2].indexData[j] = in.readByte();
                }
            }
            fs.frameOrder = new short[in.readShort()];
            for (int i3 = numbers[0]; i3 < fs.frameOrder.length; i3++) {
                fs.frameOrder[i3] = in.readShort();
            }
            return fs;
        } catch (Exception e) {
            return null;
        }
    }
}
