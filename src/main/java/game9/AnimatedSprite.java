/*
 * Plays frame animations whose layout and image arrive by request and are shared by sprite id.
 * spawn builds an instance and puts it on Sprite.activeList. Each update reads the layout from
 * dataCache, or leaves a placeholder and sends a request through PacketSender. Once the layout is
 * present, it loads the image from RMS or requests it, then advances the frame. render draws the
 * current clip from that image. storeData and cacheImage fill the two caches when replies arrive,
 * and the evictStale methods prune them by age; the static block must decode strings and constants
 * before any other use.
 */
package game9;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class AnimatedSprite extends Sprite
{

	private static int guard = 0;
	private static String recordPrefix;
	private static String constantsString;
	/**
	 * Filled by unpackConstants at class load; every index, loop start, step and anchor value
	 * below is read from here.
	 */
	private static int constants[];

	/**
	 * Indexed directly by spriteId and sized from constants[3], so any id used must be below that
	 * length.
	 */
	private static SpriteData2 dataSlots[];
	/**
	 * Keyed by String.valueOf(id) and shared by every sprite with that id; an entry whose indices
	 * are null is a placeholder still waiting for data.
	 */
	private static Hashtable dataCache;
	/**
	 * Keyed the same way; a CachedImage with a null image means the image has been requested but
	 * not received.
	 */
	private static Hashtable imageCache;
    private short spriteId;
	private int posX;
	private int posY;
	private int frameIndex;
	/**
	 * Passes still to play when not looping; it is decremented at the end of each pass.
	 */
	private byte loopCount;
	private boolean looping;
	private int direction;
	/**
	 * Absolute time in milliseconds; -1 means no time limit, and when a limit is set the loop
	 * count is ignored.
	 */
	private long expiresAt;
	private CachedImage cached;

	/**
	 * Reads the layout in this order: a byte frame count, then for each frame one skipped byte and
	 * four unsigned bytes; a short clip count, then for each clip a byte part count and for each
	 * part a short, a short and a byte; finally a short index count and that many shorts. Counts
	 * are signed, so a byte count above 127 reads as negative and the array allocation throws.
	 * That failure, like a truncated stream, makes the method return null.
	 */
	private static SpriteData2 parseData(short id, byte bytes[])
    {
        if(guard != 0);
        try {
            SpriteData2 spritedata2 = new SpriteData2();
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(bytes);
            DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
            spritedata2.frames = new Particle[datainputstream.readByte()];
            for(int i = constants[0]; i < spritedata2.frames.length; i++)
            {
                spritedata2.frames[i] = new Particle();
                // Consumed only to keep the stream aligned with the frame record.
                datainputstream.readByte();
                spritedata2.frames[i].x = datainputstream.readUnsignedByte();
                spritedata2.frames[i].y = datainputstream.readUnsignedByte();
                spritedata2.frames[i].speed = datainputstream.readUnsignedByte();
                spritedata2.frames[i].phase = datainputstream.readUnsignedByte();
            }

            spritedata2.clips = new SpriteData[datainputstream.readShort()];
            for(int j = constants[0]; j < spritedata2.clips.length; j++)
            {
                spritedata2.clips[j] = new SpriteData();
                byte partCount = datainputstream.readByte();
                spritedata2.clips[j].secondShorts = new short[partCount];
                spritedata2.clips[j].firstShorts = new short[partCount];
                spritedata2.clips[j].primaryBytes = new byte[partCount];
                for(int k = constants[0]; k < partCount; k++)
                {
                    // render adds secondShorts to posX and firstShorts to posY, and uses
                    // primaryBytes as an index into frames.
                    spritedata2.clips[j].secondShorts[k] = datainputstream.readShort();
                    spritedata2.clips[j].firstShorts[k] = datainputstream.readShort();
                    spritedata2.clips[j].primaryBytes[k] = datainputstream.readByte();
                }

            }

            short indexCount = datainputstream.readShort();
            spritedata2.indices = new short[indexCount];
            for(int l = constants[0]; l < indexCount; l++)
                spritedata2.indices[l] = datainputstream.readShort();

            return spritedata2;
        }
        catch(Exception exception) {
            return null;
        }
    }

	/**
	 * Returns whatever update last put in the slot, which can be a placeholder with null indices.
	 */
	private SpriteData2 currentData()
    {
        if(guard != 0);
        return dataSlots[spriteId];
    }

	/**
	 * A negative loops value picks looping from constants[1], and any other value picks it from
	 * constants[0]. A positive duration is multiplied by constants[2] and added to the current
	 * time. The sign of k later chooses which of the two drawing forms render uses. The new sprite
	 * draws nothing until update has fetched both its layout and its image.
	 */
	public static void spawn(short id, int i, int j, byte loops, short duration, int k)
    {
        if(guard != 0);
        AnimatedSprite gameanimatedsprite = new AnimatedSprite();
        gameanimatedsprite.spriteId = id;
        gameanimatedsprite.posX = i;
        gameanimatedsprite.posY = j;
        gameanimatedsprite.loopCount = loops;
        if(gameanimatedsprite.loopCount < 0)
            gameanimatedsprite.looping = constants[1] != 0;
        else
            gameanimatedsprite.looping = constants[0] != 0;
        if(duration > 0)
            gameanimatedsprite.expiresAt = System.currentTimeMillis() + duration * constants[2];
        else
            gameanimatedsprite.expiresAt = -1L;
        gameanimatedsprite.direction = k;
        Sprite.activeList.addElement(gameanimatedsprite);
    }

	/**
	 * frameIndex selects an entry of indices, and that entry selects a clip. Each part of the clip
	 * copies the frame rectangle (x, y, speed, phase) from the cached image. It draws at posX plus
	 * the part's x offset when direction is positive, and at posX minus that offset otherwise. The
	 * two forms also differ in the sixth and last arguments passed to drawRegion.
	 */
	public final void render(ScaledGraphics drawer)
    {
        if(guard != 0);
        if(cached == null || cached.image == null || currentData().indices == null)
            return;
        SpriteData spritedata = currentData().clips[currentData().indices[frameIndex]];
        for(int i = constants[0]; i < spritedata.secondShorts.length; i++)
        {
            SpriteData2 spritedata2 = currentData();
            byte particleIndex = spritedata.primaryBytes[i];
            Particle particle = spritedata2.frames[particleIndex];
            if(direction > 0)
                drawer.drawRegion(cached.image, particle.x, particle.y, particle.speed, particle.phase, constants[0], posX + spritedata.secondShorts[i], posY + spritedata.firstShorts[i] - constants[1], constants[3]);
            else
                drawer.drawRegion(cached.image, particle.x, particle.y, particle.speed, particle.phase, constants[4], posX - spritedata.secondShorts[i], posY + spritedata.firstShorts[i] - constants[1], constants[5]);
        }

    }

	// Decodes an obfuscated UTF-8 string; the last two input bytes hold a checksum
	private static String decodeString(byte encoded[])
    {
        if(guard != 0);
        // The last two input bytes are not part of the text.
        byte decoded[] = new byte[encoded.length - 2];
        byte key[] = new byte[0];
        for(int i = 0; i < decoded.length; i++)
            decoded[i] = (byte)((((encoded[i] & 0xff) ^ (i * 13) & 0xff ^ (key[(i * 7 + 3) & 0xf] & 0xff)) - (key[i & 0xf] & 0xff)) & 0xff);

        // A 16-bit rolling hash, j = j * 31 + byte, masked each step. For example, decoded bytes
        // {1, 2} give 1 and then 33, so the trailing pair would have to be 0x00, 0x21; any
        // mismatch returns "".
        int j = 0;
        for(int k = 0; k < decoded.length; k++)
            j = j * 31 + (decoded[k] & 0xff) & 0xffff;

        int l = ((encoded[encoded.length - 2] & 0xff) << 8) | (encoded[encoded.length - 1] & 0xff);
        if(j != l)
            return "";
        try {
            return new String(decoded, 0, decoded.length, "UTF-8");
        }
        catch(Exception exception) {
            return "";
        }
    }

	// Packs every four characters of the decoded string into one int
	private static void unpackConstants()
    {
        if(guard != 0);
        String s = constantsString;
        // Characters beyond a multiple of four are ignored. Each group of four forms one int with
        // the first character highest: for example, characters 0, 0, 1, 2 give 258. The OR only
        // keeps groups apart when each character is below 256.
        constants = new int[s.length() / 4];
        for(int i = 0; i < constants.length; i++)
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);

    }

	/**
	 * Each tick runs three stages in order: make sure the layout is present or requested, then do
	 * the same for the image, then advance the frame.
	 */
	public final void update()
    {
        if(guard != 0);
        try {
            // Re-read from the cache on every tick because storeData puts a new object in place of
            // the placeholder, and eviction may have dropped the entry; in that case a fresh
            // placeholder and request follow.
            dataSlots[spriteId] = (SpriteData2)dataCache.get(String.valueOf(spriteId));
            if(dataSlots[spriteId] == null)
            {
                // The placeholder stops every later tick, and every other sprite with this id,
                // from sending the same request again; a re-send happens only after 3000 ms
                // without data.
                dataSlots[spriteId] = new SpriteData2();
                dataCache.put(String.valueOf(spriteId), dataSlots[spriteId]);
                currentData().lastRequest = System.currentTimeMillis();
                PacketSender.getInstance().sendByteShortA((byte)constants[1], spriteId);
            } else
            if(currentData().indices == null && System.currentTimeMillis() - currentData().lastRequest > 3000L)
            {
                currentData().lastRequest = System.currentTimeMillis();
                PacketSender.getInstance().sendByteShortA((byte)constants[1], spriteId);
            }
            if(currentData().indices != null)
            {
                cached = (CachedImage)imageCache.get(String.valueOf(spriteId));
                if(cached == null)
                {
                    cached = new CachedImage();
                    imageCache.put(String.valueOf(spriteId), cached);
                    // The RMS record named recordPrefix plus the id is tried first; only when that
                    // yields no image is a request sent, and it is repeated at most every 6000 ms.
                    cached.image = ImageDecoder.decode(RMS.load((new StringBuilder(recordPrefix)).append(spriteId).toString()));
                    if(cached.image == null)
                    {
                        cached.lastAccess = System.currentTimeMillis();
                        PacketSender.getInstance().sendByteShortA((byte)constants[0], spriteId);
                    }
                } else
                if(cached.image == null && System.currentTimeMillis() - cached.lastAccess > 6000L)
                {
                    cached.lastAccess = System.currentTimeMillis();
                    PacketSender.getInstance().sendByteShortA((byte)constants[0], spriteId);
                }
            }
            if(cached == null || cached.image == null || currentData().indices == null)
                return;
            frameIndex += constants[1];
            // When the last index is passed, a timed sprite restarts until its time has run out
            // and is then removed. A counted sprite uses up one pass and is removed at zero. A
            // looping sprite simply restarts.
            if(frameIndex >= currentData().indices.length)
                if(expiresAt != -1L)
                {
                    if(expiresAt - System.currentTimeMillis() <= 0L)
                        Sprite.activeList.removeElement(this);
                    else
                        frameIndex = constants[0];
                } else
                if(!looping)
                {
                    loopCount -= constants[1];
                    if(loopCount <= 0)
                        Sprite.activeList.removeElement(this);
                    else
                        frameIndex = constants[0];
                } else
                {
                    frameIndex = constants[0];
                }
            // Refreshed on every played frame, so evictStaleImages only drops images that no
            // sprite has advanced for 60 seconds.
            cached.createdAt = System.currentTimeMillis();
        }
        catch(Exception exception)
        {
            // Any failure, such as an id outside dataSlots, ends this tick quietly; the next tick
            // tries again.
            return;
        }
	}

    /**
     * Order matters: unpackConstants reads the string that initStrings sets, and dataSlots is
     * sized from the unpacked constants.
     */
    static
    {
        initStrings();
        unpackConstants();
        dataSlots = new SpriteData2[constants[3]];
        imageCache = new Hashtable();
        dataCache = new Hashtable();
    }

	private static void initStrings()
    {
        if(guard != 0);
        // recordPrefix names the RMS records that update loads from and cacheImage saves to.
        recordPrefix = decodeString(new byte[] {
        });
        constantsString = decodeString(new byte[] {
        });
    }

	/**
	 * A reply can arrive before or after update has created the slot, so the slot is created here
	 * when missing. The raw bytes are saved to RMS unless GameMidlet.flag equals constants[1].
	 */
	public static void cacheImage(short id, byte imageData[])
    {
        if(guard != 0);
        CachedImage gameimageslot = (CachedImage)imageCache.get(String.valueOf(id));
        if(gameimageslot == null)
        {
            gameimageslot = new CachedImage();
            imageCache.put(String.valueOf(id), gameimageslot);
        }
        gameimageslot.image = ImageDecoder.decode(imageData);
        if(GameMidlet.flag != constants[1])
            RMS.save(recordPrefix.concat(String.valueOf(id)), imageData);
    }

	/**
	 * Only a missing entry or a placeholder is replaced, so a complete layout is never parsed
	 * twice. If parsing fails, the placeholder stays, and update requests the layout again after
	 * 3000 ms.
	 */
	public static void storeData(short id, byte bytes[])
    {
        if(guard != 0);
        SpriteData2 entry = (SpriteData2)dataCache.get(String.valueOf(id));
        if(entry == null || entry.indices == null)
        {
            SpriteData2 spritedata2 = new SpriteData2();
            spritedata2 = parseData(id, bytes);
            if(spritedata2 != null)
            {
                // The parsed object's created time is set at parse, which is where the ten-minute
                // eviction age counts from.
                dataCache.put(String.valueOf(id), spritedata2);
            }
        }
    }

	/**
	 * Drops layouts created more than 600000 ms ago, whether or not they are in use; sprites still
	 * showing them simply request them again on their next update.
	 */
	public static void evictStaleData()
    {
        if(guard != 0);
        try {
            Enumeration enumeration = dataCache.keys();
            do
            {
                if(!enumeration.hasMoreElements())
                    break;
                String s = (String)enumeration.nextElement();
                SpriteData2 spritedata2 = (SpriteData2)dataCache.get(s);
                if(System.currentTimeMillis() - spritedata2.created > 600000L)
                    dataCache.remove(s);
            } while(true);
        }
        catch(Exception exception) {
            return;
        }
    }

	/**
	 * Age is measured from createdAt, which update refreshes while the image is being played.
	 */
	public static void evictStaleImages()
    {
        if(guard != 0);
        try {
            Enumeration enumeration = imageCache.keys();
            do
            {
                if(!enumeration.hasMoreElements())
                    break;
                String s = (String)enumeration.nextElement();
                CachedImage gameimageslot = (CachedImage)imageCache.get(s);
                if(System.currentTimeMillis() - gameimageslot.createdAt > 60000L)
                    imageCache.remove(s);
            } while(true);
        }
        catch(Exception exception) {
            return;
        }
    }

    /**
     * Reads constants, so class initialisation must already have unpacked them; spawn then
     * overwrites loopCount.
     */
    public AnimatedSprite()
    {
        loopCount = (byte)constants[0];
        expiresAt = 0L;
    }
}
