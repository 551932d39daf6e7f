/*
 * Plays animations as update and render tasks. spawn puts a task on the shared active list. Each
 * update looks up the animation for the task's slot in a static table and sends a request through
 * MessagePacketSender while that entry is missing or empty. Once the animation is present, update
 * does the same for the slot's image page, trying RMS first. cacheAnimation and storePage fill
 * these tables when replies arrive, and the two evict methods drop entries by age. Frames advance
 * and drawing happens only while both the frame list and the image are present.
 */
package game8;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class AnimationTask extends Updatable {

    /**
     * Per-slot view of the animations table. It is re-read from the table on every update, so
     * after an eviction the slot is requested again.
     */
    private static Animation[] animationSlots;
    /**
     * Keyed by the decimal string of the slot. An entry whose frameOrder is null is a placeholder
     * still waiting for a reply.
     */
    private static Hashtable animations;
    private static String encodedIntData;
    private static String encodedKeyPrefix;
    /**
     * Image pages, keyed the same way as animations. An entry whose image is null is still waiting
     * for data.
     */
    private static Hashtable pages;
    private static int[] intTable;
    private static int opaqueFlag;

    private byte repeatCount = (byte) intTable[0];
    private int direction;
    private int frame;
    private boolean loopForever;
    private int posX;
    private int posY;
    /**
     * -1 means no deadline. Otherwise it is the wall-clock time after which the task ends the next
     * time it reaches the end of its frame list.
     */
    private long expireTime = 0L;
    private ImageEntry page;
    private short slot;

    static {
        // Order matters: initIntTable reads the string set here, and both the slot array size and
        // the repeatCount default read intTable.
        initStrings();
        initIntTable();
        animationSlots = new Animation[intTable[3]];
        pages = new Hashtable();
        animations = new Hashtable();
    }

    private static Animation parseAnimation(short id, byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            Animation a = new Animation();
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            // Layout: a byte part count, then for each part one skipped byte and four unsigned
            // bytes, which render later passes to drawRegion as the first four region arguments.
            a.parts = new Particle2[dis.readByte()];
            for (int i = intTable[0]; i < a.parts.length; i++) {
                a.parts[i] = new Particle2();
                dis.readByte();
                a.parts[i].posX = dis.readUnsignedByte();
                a.parts[i].posY = dis.readUnsignedByte();
                a.parts[i].velX = dis.readUnsignedByte();
                a.parts[i].velY = dis.readUnsignedByte();
            }
            // Next comes a short pose count. Each pose is a byte element count followed by that
            // many short, short, byte triples.
            a.poses = new LevelData[dis.readShort()];
            for (int i = intTable[0]; i < a.poses.length; i++) {
                a.poses[i] = new LevelData();
                byte count = dis.readByte();
                a.poses[i].yCoords = new short[count];
                a.poses[i].xCoords = new short[count];
                a.poses[i].tileIds = new byte[count];
                for (int j = intTable[0]; j < count; j++) {
                    a.poses[i].yCoords[j] = dis.readShort();
                    a.poses[i].xCoords[j] = dis.readShort();
                    a.poses[i].tileIds[j] = dis.readByte();
                }
            }
            // Last comes a short frame count and that many pose indices, which render uses to
            // index poses.
            short frameCount = dis.readShort();
            a.frameOrder = new short[frameCount];
            for (int i = intTable[0]; i < frameCount; i++) {
                a.frameOrder[i] = dis.readShort();
            }
            return a;
        } catch (Exception e) {
            return null;
        }
    }

    public static void spawn(short slotId, int x, int y, byte repeat, short duration, int dir) {
        if (opaqueFlag != opaqueFlag) {
        }
        AnimationTask task;
        (task = new AnimationTask()).slot = slotId;
        task.posX = x;
        task.posY = y;
        task.repeatCount = repeat;
        // A negative repeat count selects endless looping. Otherwise update counts repeatCount
        // down once per pass through the frames.
        if (task.repeatCount < 0) {
            task.loopForever = intTable[1] != 0;
        } else {
            task.loopForever = intTable[0] != 0;
        }
        // For example, a duration of 0 or -5 stores -1, so update falls back to the repeat or loop
        // rule. A positive duration is scaled by intTable[2] and added to the current time.
        if (duration > 0) {
            task.expireTime = System.currentTimeMillis() + (duration * intTable[2]);
        } else {
            task.expireTime = -1L;
        }
        task.direction = dir;
        Updatable.activeTasks.addElement(task);
    }

    @Override
    public final void render(ScaledGraphics g) {
        if (opaqueFlag != opaqueFlag) {
        }
        // Requires the same conditions that update checks before advancing: an image and a parsed
        // frame list.
        if (page == null || page.image == null || currentAnimation().frameOrder == null) {
            return;
        }
        // frame indexes frameOrder, and the value found there selects the pose to draw.
        LevelData r = currentAnimation().poses[currentAnimation().frameOrder[frame]];
        for (int i = intTable[0]; i < r.yCoords.length; i++) {
            Animation anim = currentAnimation();
            // For each element, tileIds picks which part's region arguments to use.
            byte partIndex = r.tileIds[i];
            Particle2 part = anim.parts[partIndex];
            // A positive direction adds the element's yCoords offset to posX. Otherwise the offset
            // is subtracted and different transform and anchor values are passed, which mirrors
            // the layout horizontally.
            if (direction > 0) {
                g.drawRegion(page.image, part.posX, part.posY, part.velX, part.velY,
                        intTable[0], posX + r.yCoords[i],
                        posY + r.xCoords[i] - intTable[1],
                        intTable[3]);
            } else {
                g.drawRegion(page.image, part.posX, part.posY, part.velX, part.velY,
                        intTable[4], posX - r.yCoords[i],
                        posY + r.xCoords[i] - intTable[1],
                        intTable[5]);
            }
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch.
    private static String decodeString(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = { };
        // Each output byte XORs the input byte with j*13 and one key byte, then subtracts a second
        // key byte, all modulo 256.
        for (int j = 0; j < len; j++) {
            out[j] = (byte) ((((data[j] & 0xff) ^ ((j * 13) & 0xff))
                    ^ (key[(j * 7 + 3) & 0xf] & 0xff)) - (key[j & 0xf] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int k = 0; k < len; k++) {
            // Rolling hash over the output. For output bytes 1 and 2 it runs 0*31+1 = 1, then
            // 1*31+2 = 33, which must equal the big-endian value of the two trailing bytes.
            checksum = (checksum * 31 + (out[k] & 0xff)) & 0xffff;
        }
        if (checksum != (((data[len] & 0xff) << 8) | (data[len + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private Animation currentAnimation() {
        if (opaqueFlag != opaqueFlag) {
        }
        return animationSlots[slot];
    }

    // Packs every four chars of the decoded string into one int.
    private static void initIntTable() {
        if (opaqueFlag != opaqueFlag) {
        }
        String data = encodedIntData;
        // Chars beyond the last full group of four are ignored, so a 10-char string yields two
        // ints.
        int size = data.length() / 4;
        intTable = new int[size];
        for (int j = 0; j < size; j++) {
            // The first char lands in the highest byte. For example, chars 0, 0, 1, 2 give
            // (1<<8)|2 = 258.
            intTable[j] = (data.charAt(j * 4) << 24) | (data.charAt(j * 4 + 1) << 16)
                    | (data.charAt(j * 4 + 2) << 8) | (data.charAt(j * 4 + 3));
        }
    }

    @Override
    public final void update() {
        if (opaqueFlag != opaqueFlag) {
        }
        // Any exception ends this tick silently, and the next tick tries again.
        try {
            // Re-read on each tick so that a reply stored by cacheAnimation, or an eviction, takes
            // effect here.
            animationSlots[slot] = (Animation) animations.get(String.valueOf(slot));
            // The placeholder is stored at once so later ticks do not send duplicate requests. Its
            // requestTime starts the retry timer.
            if (animationSlots[slot] == null) {
                animationSlots[slot] = new Animation();
                animations.put(String.valueOf(slot), animationSlots[slot]);
                currentAnimation().requestTime = System.currentTimeMillis();
                MessagePacketSender.getInstance()
                        .sendByteShortA((byte) intTable[1], slot);
            } else if (currentAnimation().frameOrder == null
                    && System.currentTimeMillis() - currentAnimation().requestTime > 3000L) {
                // The placeholder is still empty more than 3000 ms after the last request, so the
                // request is sent again.
                currentAnimation().requestTime = System.currentTimeMillis();
                MessagePacketSender.getInstance()
                        .sendByteShortA((byte) intTable[1], slot);
            }
            if (currentAnimation().frameOrder != null) {
                // The page is fetched only after the animation data has arrived.
                page = (ImageEntry) pages.get(String.valueOf(slot));
                if (page == null) {
                    page = new ImageEntry();
                    pages.put(String.valueOf(slot), page);
                    // A copy stored in RMS under the key prefix plus the slot is tried first. The
                    // request with type intTable[0] is sent only if decoding that copy gives no
                    // image.
                    page.image = ImageDecoder.decode(
                            RMS.read(encodedKeyPrefix + slot));
                    if (page.image == null) {
                        page.lastAccess = System.currentTimeMillis();
                        MessagePacketSender.getInstance()
                                .sendByteShortA((byte) intTable[0], slot);
                    }
                } else if (page.image == null
                        && System.currentTimeMillis() - page.lastAccess > 6000L) {
                    // Resent after 6000 ms without an image, following the same retry pattern as
                    // the animation request.
                    page.lastAccess = System.currentTimeMillis();
                    MessagePacketSender.getInstance()
                            .sendByteShortA((byte) intTable[0], slot);
                }
            }
            if (page == null || page.image == null
                    || currentAnimation().frameOrder == null) {
                return;
            }
            frame += intTable[1];
            // At the end of the frame list: a deadline ends the task once it has passed. Without a
            // deadline, a finite repeat count is decremented and ends the task at zero or below.
            // Endless loops restart.
            if (frame >= currentAnimation().frameOrder.length) {
                if (expireTime != -1L) {
                    if (expireTime - System.currentTimeMillis() <= 0L) {
                        Updatable.activeTasks.removeElement(this);
                    } else {
                        frame = intTable[0];
                    }
                } else if (!loopForever) {
                    repeatCount -= intTable[1];
                    if (repeatCount <= 0) {
                        Updatable.activeTasks.removeElement(this);
                    } else {
                        frame = intTable[0];
                    }
                } else {
                    frame = intTable[0];
                }
            }
            // Refreshing createdTime keeps evictStalePages from dropping a page that is still
            // being drawn.
            page.createdTime = System.currentTimeMillis();
        } catch (Exception e) {
        }
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        encodedKeyPrefix = decodeString(new byte[] { });
        encodedIntData = decodeString(new byte[] { });
    }

    public static void storePage(short key, byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }
        ImageEntry e;
        if ((e = (ImageEntry) pages.get(String.valueOf(key))) == null) {
            e = new ImageEntry();
            pages.put(String.valueOf(key), e);
        }
        // Tasks that already hold this entry object see the new image on their next tick.
        e.image = ImageDecoder.decode(data);
        // The raw bytes are saved to RMS so a later first lookup in update can skip the request,
        // except when GameMidlet.mode equals intTable[1].
        if (GameMidlet.mode != intTable[1]) {
            RMS.write(encodedKeyPrefix.concat(String.valueOf(key)), data);
        }
    }

    public static void cacheAnimation(short key, byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }
        Animation cached = (Animation) animations.get(String.valueOf(key));
        // A fully parsed entry is never replaced here; only a missing entry or an empty
        // placeholder is.
        if (cached == null || cached.frameOrder == null) {
            new Animation();
            Animation parsed = parseAnimation(key, data);
            if (parsed != null) {
                animations.put(String.valueOf(key), parsed);
            }
        }
    }

    public static void evictStaleAnimations() {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            Enumeration e = animations.keys();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                Animation a = (Animation) animations.get(key);
                // Age counts from loadTime, which is set when the Animation is built, not from its
                // last use. An evicted slot is requested again on its task's next update.
                if (System.currentTimeMillis() - a.loadTime > 600000L) {
                    animations.remove(key);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void evictStalePages() {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            Enumeration e = pages.keys();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                ImageEntry ie = (ImageEntry) pages.get(key);
                // Pages that update has not touched for over 60 seconds are dropped.
                if (System.currentTimeMillis() - ie.createdTime > 60000L) {
                    pages.remove(key);
                }
            }
        } catch (Exception e) {
        }
    }
}
