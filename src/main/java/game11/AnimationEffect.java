/*
 * Plays short sprite animations whose frame data and image are fetched on demand by sprite id.
 * spawn adds an effect to the shared active list. Each update looks the id up in two static
 * caches, sends a server request when data is missing and repeats it after a timeout, and loads
 * the image from the record store when it can. It then advances the frame until the loops or the
 * duration run out, and the effect removes itself. storeAnimation and storeMap fill the caches
 * from received bytes, the purge methods evict entries by age, and draw renders the current frame
 * group part by part.
 */
package game11;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class AnimationEffect extends Actor3 {

    /**
     * Absolute time in milliseconds after which the effect ends at its next sequence end, or -1
     * when no duration was given and loop counting decides instead.
     */
    private long expiresAt;
    private int originX;
    private int originY;
    private short spriteId;
    /**
     * Default read from the static table, which class initialization fills before any instance
     * exists; spawn overwrites it.
     */
    private byte loopCount = (byte) numbers[0];
    /**
     * When true and no expiry is set, update restarts the sequence without counting loops down.
     */
    private boolean looping;
    /**
     * Position within frameIndices, not a group index; draw maps it through frameIndices to pick a
     * group.
     */
    private int frameIndex;
    private TimedImage map;
    private int direction;

    /**
     * Keyed by the decimal string of the sprite id; each value is an AnimationData that is either
     * complete or a placeholder whose frameIndices is null while a request is outstanding.
     */
    private static Hashtable animationCache;
    /**
     * Keyed the same way; each TimedImage value keeps a null image until it is loaded from the
     * record store or filled by storeMap.
     */
    private static Hashtable mapCache;
    private static String text;
    private static int guard;
    private static String recordPrefix;
    private static int[] numbers;
    /**
     * Per-id slots holding whatever update last fetched from animationCache, so every effect with
     * the same sprite id shares one slot; ids must be below the table length.
     */
    private static AnimationData[] animations;

    static {
        // initStrings must run before initNumbers, which reads text, and numbers must exist before
        // the animations table is sized from it.
        initStrings();
        initNumbers();
        animations = new AnimationData[numbers[3]];
        mapCache = new Hashtable();
        animationCache = new Hashtable();
    }

    /**
     * Reads a big-endian stream with three sections. First comes a byte frame count, then for each
     * frame one skipped byte and four unsigned bytes. Next comes a short group count, then for
     * each group a byte part count and, per part, two shorts and a byte. Last comes a short count
     * of group indices followed by the indices. A read past the end or a negative count throws,
     * and the catch turns it into null.
     */
    private static AnimationData parseAnimation(short spriteId, byte[] data) {
        // Opaque check that never holds.
        if (guard != guard) {
        }

        try {
            AnimationData anim = new AnimationData();
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            anim.frames = new SpriteState[dis.readByte()];
            for (int i = numbers[0]; i < anim.frames.length; i = i + 1) {
                anim.frames[i] = new SpriteState();
                dis.readByte();
                anim.frames[i].x = dis.readUnsignedByte();
                anim.frames[i].y = dis.readUnsignedByte();
                anim.frames[i].speed = dis.readUnsignedByte();
                anim.frames[i].variant = dis.readUnsignedByte();
            }

            anim.frameGroups = new LevelData[dis.readShort()];
            for (int i = numbers[0]; i < anim.frameGroups.length; i = i + 1) {
                anim.frameGroups[i] = new LevelData();
                byte partCount = dis.readByte();
                anim.frameGroups[i].tileFlags = new short[partCount];
                anim.frameGroups[i].tileIndexes = new short[partCount];
                anim.frameGroups[i].tileMap = new byte[partCount];

                for (int j = numbers[0]; j < partCount; j = j + 1) {
                    anim.frameGroups[i].tileFlags[j] = dis.readShort();
                    anim.frameGroups[i].tileIndexes[j] = dis.readShort();
                    anim.frameGroups[i].tileMap[j] = dis.readByte();
                }
            }

            short frameCount = dis.readShort();
            anim.frameIndices = new short[frameCount];
            for (int i = numbers[0]; i < frameCount; i = i + 1) {
                anim.frameIndices[i] = dis.readShort();
            }

            return anim;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds an effect and adds it straight to activeActors, not pendingActors. A negative loop
     * count takes the looping flag from numbers[1], any other count from numbers[0]. A positive
     * duration is scaled by numbers[2] and added to the current time; zero or less leaves the
     * effect without expiry, so loop counting ends it.
     */
    public static void spawn(short spriteId, int x, int y, byte loops,
                             short duration, int direction) {
        if (guard != guard) {
        }

        AnimationEffect effect;
        (effect = new AnimationEffect()).spriteId = spriteId;
        effect.originX = x;
        effect.originY = y;
        effect.loopCount = loops;

        if (effect.loopCount < 0) {
            effect.looping = numbers[1] != 0;
        } else {
            effect.looping = numbers[0] != 0;
        }

        if (duration > 0) {
            effect.expiresAt = System.currentTimeMillis()
                               + duration * numbers[2];
        } else {
            effect.expiresAt = -1L;
        }

        effect.direction = direction;
        Actor3.activeActors.addElement(effect);
    }

    /**
     * Draws nothing until both the image and a parsed animation are present. It takes the group
     * named by frameIndices[frameIndex]. For each part, tileMap[i] picks a source rectangle in
     * frames, which is placed at the origin shifted by tileFlags[i] horizontally and
     * tileIndexes[i] vertically.
     */
    @Override
    public final void draw(ScaledGraphics g) {
        if (guard != guard) {
        }

        if (this.map == null || this.map.image == null) {
            return;
        }
        if (this.currentAnimation().frameIndices == null) {
            return;
        }

        LevelData group =
                this.currentAnimation().frameGroups[this.currentAnimation()
                                                    .frameIndices[this.frameIndex]];

        for (int i = numbers[0]; i < group.tileFlags.length; i = i + 1) {
            AnimationData anim = this.currentAnimation();
            byte part = group.tileMap[i];
            SpriteState part2 = anim.frames[part];

            // Positive direction draws as is, otherwise mirrored around the origin.
            if (this.direction > 0) {
                g.drawRegion(
                        this.map.image, part2.x, part2.y, part2.speed,
                        part2.variant, numbers[0],
                        this.originX + group.tileFlags[i],
                        this.originY + group.tileIndexes[i] - numbers[1],
                        numbers[3]);
            } else {
                // Mirrored parts subtract the horizontal offset, so a part 10 pixels right of the
                // origin lands 10 pixels left of it.
                g.drawRegion(
                        this.map.image, part2.x, part2.y, part2.speed,
                        part2.variant, numbers[4],
                        this.originX - group.tileFlags[i],
                        this.originY + group.tileIndexes[i] - numbers[1],
                        numbers[5]);
            }
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing 16-bit checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (guard != guard) {
        }

        // The last two bytes hold the checksum, so the payload is everything before them.
        int len = encoded.length - 2;
        byte[] decrypted = new byte[len];
        byte[] keySchedule = {};

        // Each byte is XORed with the low byte of i*13 and with one key byte, then a second key
        // byte is subtracted modulo 256; for i = 2 the XOR mask is 26 and the key positions used
        // are 1 and 2.
        for (int i = 0; i < len; i = i + 1) {
            decrypted[i] = (byte) ((encoded[i] & 0xFF
                                    ^ (i * 13) & 0xFF
                                    ^ keySchedule[i * 7 + 3 & 0xF] & 0xFF) - (keySchedule[i & 0xF] & 0xFF) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < len; i = i + 1) {
            // Rolling hash kept to 16 bits: payload bytes 0x41 and 0x42 give 65, then 65*31+66 =
            // 2081, which is 0x0821, so the trailing bytes must be 0x08 and 0x21.
            checksum = checksum * 31 + (decrypted[i] & 0xFF) & 0xFFFF;
        }

        if (checksum != ((encoded[len] & 0xFF) << 8 | encoded[len + 1] & 0xFF)) {
            return "";
        }

        try {
            return new String(decrypted, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the shared slot, so the result reflects the last update made by any effect with this
     * id; a negative id or one past the table length throws.
     */
    private AnimationData currentAnimation() {
        if (guard != guard) {
        }
        return animations[this.spriteId];
    }

    // Packs every four chars of the decoded text into one int.
    private static void initNumbers() {
        if (guard != guard) {
        }

        String txt = text;
        // Integer division drops up to three trailing chars, so a 10-char text yields two ints.
        int size = txt.length() / 4;
        numbers = new int[size];

        for (int i = 0; i < size; i = i + 1) {
            // A char above 0xFF would spill into the next char's bits; chars 0, 0, 1 and 44 give
            // 1<<8 | 44 = 300.
            numbers[i] = txt.charAt(i * 4) << 24
                         | txt.charAt(i * 4 + 1) << 16
                         | txt.charAt(i * 4 + 2) << 8
                         | txt.charAt(i * 4 + 3);
        }
    }

    /**
     * Drives one step of the fetch-then-play cycle; any exception is swallowed, so a failing step
     * leaves the effect as it was for the next call.
     */
    @Override
    public final void update() {
        if (guard != guard) {
        }

        try {
            // Re-reading the cache on every call picks up the parsed entry that storeAnimation
            // puts in place of the placeholder, and a null after a purge triggers a fresh request.
            animations[this.spriteId] =
                    (AnimationData) animationCache.get(String.valueOf(this.spriteId));

            // Request the animation data, retrying while it has not arrived.
            if (animations[this.spriteId] == null) {
                // The placeholder marks the id as requested, so other effects with the same id
                // only resend after the timeout; its null frameIndices keeps drawing and playback
                // idle.
                animations[this.spriteId] = new AnimationData();
                animationCache.put(String.valueOf(this.spriteId),
                                   animations[this.spriteId]);
                this.currentAnimation().lastRequested = System.currentTimeMillis();
                ServerCommands.getInstance().sendByteShortPair(
                        (byte) numbers[1], this.spriteId);
            } else if (this.currentAnimation().frameIndices == null
                    && System.currentTimeMillis()
                       - this.currentAnimation().lastRequested > 3000L) {
                this.currentAnimation().lastRequested = System.currentTimeMillis();
                ServerCommands.getInstance().sendByteShortPair(
                        (byte) numbers[1], this.spriteId);
            }

            // The image is only sought once the animation data is complete, so the two kinds of
            // request go out in that order.
            if (this.currentAnimation().frameIndices != null) {
                this.map =
                        (TimedImage) mapCache.get(
                                String.valueOf(this.spriteId));

                // Load the image from the record store, else request it.
                if (this.map == null) {
                    this.map = new TimedImage();
                    mapCache.put(String.valueOf(this.spriteId), this.map);
                    // The record store is checked first, under the prefix followed by the decimal
                    // id; only when that yields no image is a server request sent, and it is
                    // repeated every 6000 ms while the image stays null.
                    this.map.image = Encoder.createImage(
                            RMS.read(new StringBuilder(recordPrefix).append(
                                                 this.spriteId)
                                         .toString()));

                    if (this.map.image == null) {
                        this.map.lastAccess = System.currentTimeMillis();
                        ServerCommands.getInstance().sendByteShortPair(
                                (byte) numbers[0], this.spriteId);
                    }
                } else if (this.map.image == null
                           && System.currentTimeMillis()
                              - this.map.lastAccess > 6000L) {
                    this.map.lastAccess = System.currentTimeMillis();
                    ServerCommands.getInstance().sendByteShortPair(
                            (byte) numbers[0], this.spriteId);
                }
            }

            if (this.map == null || this.map.image == null) {
                return;
            }
            if (this.currentAnimation().frameIndices == null) {
                return;
            }

            // The frame advances by numbers[1] on each call, so playback speed follows how often
            // update runs.
            this.frameIndex = this.frameIndex + numbers[1];

            // At the sequence end, an expiry takes precedence over loop counting and is checked
            // only here, so an effect can outlive expiresAt until its current pass finishes.
            if (this.frameIndex >= this.currentAnimation().frameIndices.length) {
                if (this.expiresAt != -1L) {
                    if (this.expiresAt - System.currentTimeMillis() <= 0L) {
                        Actor3.activeActors.removeElement(this);
                    } else {
                        this.frameIndex = numbers[0];
                    }
                } else {
                    if (!this.looping) {
                        // The count drops by numbers[1] per finished pass, and the effect is
                        // removed once it reaches zero or below.
                        this.loopCount =
                                (byte) (this.loopCount - numbers[1]);

                        if (this.loopCount <= 0) {
                            Actor3.activeActors.removeElement(this);
                        } else {
                            this.frameIndex = numbers[0];
                        }
                    } else {
                        this.frameIndex = numbers[0];
                    }
                }
            }

            // Refreshing the image timestamp on every playing step keeps purgeStaleMaps from
            // evicting an image still in use.
            this.map.createdAt = System.currentTimeMillis();
        } catch (Exception e) {}
    }

    /**
     * recordPrefix names the record-store entries for images, and text feeds initNumbers.
     */
    private static void initStrings() {
        if (guard != guard) {
        }

        recordPrefix = decodeString(new byte[] {});
        text = decodeString(new byte[] {});
    }

    /**
     * Decodes the image into the existing cache entry, or into a new one if none exists, so
     * effects already holding that entry see the image on their next draw. The raw bytes are also
     * written to the record store unless storageMode equals numbers[1], which lets update load
     * them later without a request.
     */
    public static void storeMap(short id, byte[] src) {
        if (guard != guard) {
        }

        TimedImage ref;
        if ((ref =
                    (TimedImage) mapCache.get(String.valueOf(id))) == null) {
            ref = new TimedImage();
            mapCache.put(String.valueOf(id), ref);
        }

        ref.image = Encoder.createImage(src);

        if (GameMidlet.storageMode != numbers[1]) {
            RMS.write(recordPrefix.concat(String.valueOf(id)), src);
        }
    }

    /**
     * Parses only when the id is absent or still a placeholder, so a repeated delivery for a
     * complete entry is ignored. A parse failure leaves any placeholder in place, and update
     * re-requests after 3000 ms; a success replaces it, and update then copies it into the shared
     * slot.
     */
    public static void storeAnimation(short id, byte[] data) {
        if (guard != guard) {
        }

        AnimationData entry = (AnimationData) animationCache.get(String.valueOf(id));
        if (entry == null || entry.frameIndices == null) {
            new AnimationData();
            AnimationData anim = parseAnimation(id, data);
            if (anim != null) {
                animationCache.put(String.valueOf(id), anim);
            }
        }
    }

    /**
     * Drops entries created more than 600000 ms (ten minutes) ago; nothing here refreshes
     * createdAt, so even entries in use expire, and update then requests them again. An exception
     * ends the sweep silently.
     */
    public static void purgeStaleAnimations() {
        if (guard != guard) {
        }

        try {
            Enumeration e = animationCache.keys();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                AnimationData anim = (AnimationData) animationCache.get(key);

                if (System.currentTimeMillis() - anim.createdAt > 600000L) {
                    animationCache.remove(key);
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Drops images whose timestamp is over 60000 ms old; update refreshes it while an effect
     * plays, so only images idle for more than a minute go, and a later update reloads them from
     * the record store or the server.
     */
    public static void purgeStaleMaps() {
        if (guard != guard) {
        }

        try {
            Enumeration e = mapCache.keys();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                TimedImage ref = (TimedImage) mapCache.get(key);

                if (System.currentTimeMillis() - ref.createdAt > 60000L) {
                    mapCache.remove(key);
                }
            }
        } catch (Exception e) {}
    }
}
