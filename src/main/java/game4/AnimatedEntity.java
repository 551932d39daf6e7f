/*
 * Spawns short-lived animated sprites into the shared Entity.active list and plays them frame by
 * frame. Each update fetches the animation definition and its image page from static caches shared
 * by every entity with the same id. Anything missing is requested through PacketSender, and the
 * request is re-sent after a delay. loadAnimation and storePageData accept the returned data: the
 * first parses it with readAnimation, the second builds the image and may save the bytes to RMS.
 * render draws the current frame only once both are present, and the two evict methods drop cache
 * entries whose timestamps are too old.
 */
package game4;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class AnimatedEntity extends Entity {

    /**
     * Index into the static animations array, and, as a decimal string, the key into animCache and
     * pageViews.
     */
    private short animId;

    /**
     * One slot per animation id, refreshed from animCache on every update; it is sized from
     * numbers at class load.
     */
    private static Animation2[] animations;

    /**
     * Image pages keyed by String.valueOf(animId) and shared by all entities with that id.
     */
    private static Hashtable pageViews = new Hashtable();

    /**
     * Anchor that render adds each piece's y offset to, and adds or subtracts the x offset
     * depending on direction.
     */
    private int originX, originY;

    /**
     * Remaining passes for a non-looping entity without a deadline; spawn always overwrites this
     * default.
     */
    private byte repeats = (byte)numbers[0];

    private boolean looping;

    /**
     * frameIndex indexes sequence, not frames; the sign of direction selects normal or flipped
     * drawing in render.
     */
    private int frameIndex, direction;

    /**
     * Absolute deadline in milliseconds, or -1 when the entity ends by repeat count or looping
     * instead.
     */
    private long expireTime = 0;

    /**
     * Shared page from pageViews; stays null until an update runs with a parsed sequence
     * available.
     */
    private CachedImage view;

    /**
     * Animation2 objects by id string; an entry whose sequence is null is a placeholder for a
     * pending request.
     */
    private static Hashtable animCache = new Hashtable();

    /**
     * RMS record name prefix; the animation id is appended to form each page's record key.
     */
    private static String recordPrefix;

    private static String encodedNumbers;

    private static int opaqueFlag;

    /**
     * Ints unpacked from encodedNumbers, used as loop starts, frame steps, request codes and draw
     * arguments.
     */
    private static int[] numbers;

    static {
        // Order matters: initNumbers reads encodedNumbers, and the animations array size comes
        // from numbers.
        initEncodedStrings();
        initNumbers();
        animations = new Animation2[numbers[3]];
    }

    /**
     * Reverses a per-byte transform that mixes the position with a key table indexed modulo 16. It
     * then compares a 16-bit rolling hash of the result with the last two input bytes. A mismatch
     * or a failed UTF-8 conversion returns an empty string.
     */
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int j = 0; j < length; j++) {
            // Rolling hash h = h*31 + b kept to 16 bits; for decoded bytes 1, 2 it gives 1, then
            // 31 + 2 = 33.
            checksum = checksum * 31 + (decoded[j] & 0xff) & 0xffff;
        }
        // The expected hash is stored high byte first in the final two bytes.
        if (checksum != (((data[length] & 0xff) << 8) | (data[length + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Packs each group of four chars into one int with the first char in the top byte; for
     * example, chars 0, 0, 1, 2 give 258. Chars past the last full group are ignored.
     */
    private static void initNumbers() {
        String text = encodedNumbers;
        int count = text.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = ((text.charAt(i * 4) << 24) | (text.charAt(i * 4 + 1) << 16) | (text.charAt(i * 4 + 2) << 8) | (text.charAt(i * 4 + 3)));
        }
    }

    private static void initEncodedStrings() {
        recordPrefix = decodeString(new byte[]{});
        encodedNumbers = decodeString(new byte[]{});
    }

    /**
     * Reads a part count byte, then for each part skips one byte and copies four unsigned bytes
     * into a Spot. Next come a frame count short and, per frame, a piece count byte followed by
     * pieces of two shorts (render's x and y offsets) and a part index byte. Last come a short
     * sequence length and that many frame indices. Truncated data or a negative count throws and
     * yields null.
     */
    private static Animation2 readAnimation(short animId, byte[] data) {
        try {
            Animation2 anim = new Animation2();
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream input = new DataInputStream(byteStream);
            anim.parts = new Spot[input.readByte()];
            for (int i = numbers[0]; i < anim.parts.length; i++) {
                anim.parts[i] = new Spot();
                input.readByte();
                anim.parts[i].originX = input.readUnsignedByte();
                anim.parts[i].stepX = input.readUnsignedByte();
                anim.parts[i].originY = input.readUnsignedByte();
                anim.parts[i].stepY = input.readUnsignedByte();
            }
            anim.frames = new RecordData[input.readShort()];
            for (int i = numbers[0]; i < anim.frames.length; i++) {
                anim.frames[i] = new RecordData();
                byte count = input.readByte();
                anim.frames[i].lengths = new short[count];
                anim.frames[i].offsets = new short[count];
                anim.frames[i].tileIds = new byte[count];
                for (int i1 = numbers[0]; i1 < count; i1++) {
                    anim.frames[i].lengths[i1] = input.readShort();
                    anim.frames[i].offsets[i1] = input.readShort();
                    anim.frames[i].tileIds[i1] = input.readByte();
                }
            }
            short sequenceLength = input.readShort();
            anim.sequence = new short[sequenceLength];
            for (int i = numbers[0]; i < sequenceLength; i++) {
                anim.sequence[i] = input.readShort();
            }
            return anim;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds an entity and appends it to Entity.active. A negative repeats value takes the looping
     * flag from numbers[1], any other value from numbers[0].
     */
    public static void spawn(short animId, int originX, int originY, byte repeats, short lifetime, int direction) {
        AnimatedEntity entity;
        (entity = new AnimatedEntity()).animId = animId;
        entity.originX = originX;
        entity.originY = originY;
        entity.repeats = repeats;
        if (entity.repeats < 0) {
            entity.looping = numbers[1] != 0;
        } else {
            entity.looping = numbers[0] != 0;
        }
        // A positive lifetime becomes now plus lifetime times numbers[2]; zero or negative means
        // no deadline (-1).
        if (lifetime > 0) {
            entity.expireTime = System.currentTimeMillis() + lifetime * numbers[2];
        } else {
            entity.expireTime = -1;
        }
        entity.direction = direction;
        Entity.active.addElement(entity);
    }

    /**
     * Draws nothing until update has set a view with an image and the animation has a parsed
     * sequence. The sequence entry at frameIndex selects a frame, and each piece draws its part's
     * source rectangle at origin plus the piece offsets. When direction is zero or negative, the x
     * offset is subtracted and other transform and anchor values from numbers are passed.
     */
    @Override
    public final void render(ScaledGraphics graphics) {
        if (view != null && view.image != null && currentAnimation().sequence != null) {
            RecordData r = currentAnimation().frames[currentAnimation().sequence[frameIndex]];
            for (int i = numbers[0]; i < r.lengths.length; i++) {
                Animation2 anim = currentAnimation();
                byte partIndex = r.tileIds[i];
                Spot spot = anim.parts[partIndex];
                if (direction > 0) {
                    // Normal tileset drawing
                    graphics.drawRegion(view.image, spot.originX, spot.stepX, spot.originY, spot.stepY, numbers[0], originX + r.lengths[i], originY + r.offsets[i] - numbers[1], numbers[3]);
                } else {
                    // Flipped tileset drawing
                    graphics.drawRegion(view.image, spot.originX, spot.stepX, spot.originY, spot.stepY, numbers[4], originX - r.lengths[i], originY + r.offsets[i] - numbers[1], numbers[5]);
                }
            }
        }
    }

    /**
     * Returns the static slot that the latest update of any entity with this id stored, not a
     * per-entity copy.
     */
    private Animation2 currentAnimation() {
        return animations[animId];
    }

    /**
     * Runs once per tick. If animCache has no entry, it inserts a placeholder and sends request
     * code numbers[1], re-sending every 3 seconds while the sequence is null. Once a sequence
     * exists, it finds or builds the shared page, trying the RMS record first. Otherwise it sends
     * code numbers[0] and re-sends after 6 seconds. Frames advance only when both are ready, and
     * any exception is swallowed.
     */
    @Override
    public final void update() {
        try {
            // Re-read every tick because loadAnimation stores a new parsed object rather than
            // filling in the placeholder.
            animations[animId] = (Animation2) animCache.get(String.valueOf(animId));
            if (animations[animId] == null) {
                animations[animId] = new Animation2();
                animCache.put(String.valueOf(animId), animations[animId]);
                animations[animId].lastRequest = System.currentTimeMillis();
                PacketSender.getInstance().sendByteShort((byte) numbers[1], animId);
            } else if (animations[animId].sequence == null && System.currentTimeMillis() - animations[animId].lastRequest > 3000) {
                animations[animId].lastRequest = System.currentTimeMillis();
                PacketSender.getInstance().sendByteShort((byte) numbers[1], animId);
            }
            if (animations[animId].sequence != null) {
                view = (CachedImage) pageViews.get(String.valueOf(animId));
                if (view == null) {
                    view = new CachedImage();
                    pageViews.put(String.valueOf(animId), view);
                    // A null image means there is no usable stored copy, so the page is requested.
                    view.image = KeyCodec.createImage(RMS.load(recordPrefix + animId));
                    if (view.image == null) {
                        view.requestedAt = System.currentTimeMillis();
                        PacketSender.getInstance().sendByteShort((byte) numbers[0], animId);
                    }
                } else if (view.image == null) {
                    if (System.currentTimeMillis() - view.requestedAt > 6000) {
                        view.requestedAt = System.currentTimeMillis();
                        PacketSender.getInstance().sendByteShort((byte) numbers[0], animId);
                    }
                }
            }
            if (view != null && view.image != null) {
                if (animations[animId].sequence != null) {
                    // At the end of the sequence, a deadline entity restarts until its deadline
                    // has passed and is then removed, so the deadline is checked only after a full
                    // pass. A non-looping entity counts repeats down and is removed at zero or
                    // below, and a looping one restarts indefinitely.
                    frameIndex += numbers[1];
                    if (frameIndex >= animations[animId].sequence.length) {
                        if (expireTime != -1) {
                            if (expireTime - System.currentTimeMillis() <= 0) {
                                Entity.active.removeElement(this);
                            } else {
                                frameIndex = numbers[0];
                            }
                        } else if (!looping) {
                            repeats -= numbers[1];
                            if (repeats <= 0) {
                                Entity.active.removeElement(this);
                            } else {
                                frameIndex = numbers[0];
                            }
                        } else {
                            frameIndex = numbers[0];
                        }
                    }
                    // Refreshed only while the animation plays, which keeps the page inside
                    // evictStalePages' 60-second window.
                    view.lastUsed = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the shared page entry if no entity has asked yet, so a later update finds the image
     * ready. The raw bytes are saved under recordPrefix plus the id unless GameMidlet.y equals
     * numbers[1].
     */
    public static void storePageData(short animId, byte[] data) {
        CachedImage page;
        if ((page = (CachedImage) pageViews.get(String.valueOf(animId))) == null) {
            page = new CachedImage();
            pageViews.put(String.valueOf(animId), page);
        }
        page.image = KeyCodec.createImage(data);
        if (GameMidlet.y != numbers[1]) {
            RMS.save(recordPrefix.concat(String.valueOf(animId)), data);
        }
    }

    /**
     * Accepts data only when no entry is cached or the cached one is still a placeholder, so a
     * parsed animation is kept. If parsing fails, the placeholder stays and update keeps
     * re-requesting every 3 seconds.
     */
    public static void loadAnimation(short animId, byte[] data) {
        if (animCache.get(String.valueOf(animId)) == null || ((Animation2) animCache.get(String.valueOf(animId))).sequence == null) {
            Animation2 anim = new Animation2();
            anim = readAnimation(animId, data);
            if (anim != null) {
                animCache.put(String.valueOf(animId), anim);
            }
        }
    }

    /**
     * Removes animations created more than 10 minutes ago, placeholders included; the next update
     * for that id inserts a new placeholder and requests it again.
     */
    public static void evictStaleAnimations() {
        try {
            Enumeration enumeration = animCache.keys();
            while (enumeration.hasMoreElements()) {
                String key = (String) enumeration.nextElement();
                Animation2 anim = (Animation2) animCache.get(key);
                if (System.currentTimeMillis() - anim.timestamp > 600000) {
                    animCache.remove(key);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Drops pages not played for over 60 seconds. Entities already holding view keep their
     * reference, but the next update finds no entry and rebuilds the page from RMS or a new
     * request.
     */
    public static void evictStalePages() {
        try {
            Enumeration enumeration = pageViews.keys();
            while (enumeration.hasMoreElements()) {
                String key = (String) enumeration.nextElement();
                CachedImage page = (CachedImage) pageViews.get(key);
                if (System.currentTimeMillis() - page.lastUsed > 60000) {
                    pageViews.remove(key);
                }
            }
        } catch (Exception e) {
        }
    }
}
