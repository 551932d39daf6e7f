/*
 * Plays sprite animations whose frame layout and image are fetched on demand, cached, and reused
 * across instances. spawn builds an instance and adds it to the shared activeList. Each update
 * call drives that loading: it requests the layout through PacketSender until loadSprite caches
 * it, then loads the image from RMS or requests it until storeData supplies it. After that, update
 * steps the frame index and render draws it. The static caches are keyed by the sprite id as a
 * string, and purgeSprites and purgeData drop stale entries from them.
 */
package game19;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class Animation2 extends Effect {
   private short spriteId;
   private TimedImage data;
   /**
    * Images keyed by sprite id string, shared by every instance; filled by update and storeData,
    * trimmed by purgeData.
    */
   private static Hashtable stateCache;
   private int startX;
   private int startY;
   private byte loops = (byte)numericTable[0];
   private boolean loop;
   private int frameIndex;
   private int facing;
   /**
    * Absolute end time in milliseconds, or -1 when the animation is limited by its loop count
    * instead.
    */
   private long expireTime = 0L;
   /**
    * Indexed directly by sprite id and shared by all instances, so an id must be below the array
    * length set in the static block.
    */
   private static SpriteData[] sprites;
   /**
    * Sprite layouts keyed by id string; holds an empty placeholder while a request is outstanding,
    * and a parsed layout once loadSprite runs.
    */
   private static Hashtable spriteCache;
   private static int opaqueGuard;
   private static int[] numericTable;
   private static String pathPrefix;
   private static String numericText;

   /**
    * Reads, in order, a byte part count with one ignored byte and four unsigned bytes per part,
    * then a short frame count with per-frame piece lists, then a short count of frame indices; any
    * read failure yields null.
    */
   private static SpriteData parseSprite(short id, byte[] bytes) {
      if (opaqueGuard != opaqueGuard) {
      }

      try {
         SpriteData sprite = new SpriteData();
         ByteArrayInputStream input = new ByteArrayInputStream(bytes);
         DataInputStream stream = new DataInputStream(input);
         // Counts read with readByte are signed, so a count above 127 comes out negative, the
         // allocation throws, and the method returns null.
         sprite.parts = new Vec[stream.readByte()];

         int i;
         for(i = numericTable[0]; i < sprite.parts.length; ++i) {
            sprite.parts[i] = new Vec();
            stream.readByte();
            sprite.parts[i].x = stream.readUnsignedByte();
            sprite.parts[i].y = stream.readUnsignedByte();
            sprite.parts[i].speed = stream.readUnsignedByte();
            sprite.parts[i].depth = stream.readUnsignedByte();
         }

         sprite.frames = new LevelData[stream.readShort()];

         for(i = numericTable[0]; i < sprite.frames.length; ++i) {
            sprite.frames[i] = new LevelData();
            // Each piece stores y offset, x offset, then the index of the part that supplies its
            // image rectangle.
            byte count = stream.readByte();
            sprite.frames[i].yOffsets = new short[count];
            sprite.frames[i].xOffsets = new short[count];
            sprite.frames[i].tileIds = new byte[count];

            for(int j = numericTable[0]; j < count; ++j) {
               sprite.frames[i].yOffsets[j] = stream.readShort();
               sprite.frames[i].xOffsets[j] = stream.readShort();
               sprite.frames[i].tileIds[j] = stream.readByte();
            }
         }

         short indexCount = stream.readShort();
         sprite.frameIndices = new short[indexCount];

         for(i = numericTable[0]; i < indexCount; ++i) {
            sprite.frameIndices[i] = stream.readShort();
         }

         return sprite;
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Only builds and registers the instance; nothing is loaded until its first update.
    */
   public static void spawn(short spriteId, int startY, int startX, byte loops, short duration, int facing) {
      if (opaqueGuard != opaqueGuard) {
      }

      Animation2 animation;
      (animation = new Animation2()).spriteId = spriteId;
      animation.startY = startY;
      animation.startX = startX;
      animation.loops = loops;
      // A negative loop count means the animation repeats endlessly.
      if (animation.loops < 0) {
         animation.loop = numericTable[1] != 0;
      } else {
         animation.loop = numericTable[0] != 0;
      }

      // A positive duration is scaled by a table entry into a millisecond deadline; zero or
      // negative leaves the loop count in charge.
      if (duration > 0) {
         animation.expireTime = System.currentTimeMillis() + duration * numericTable[2];
      } else {
         animation.expireTime = -1L;
      }

      animation.facing = facing;
      activeList.addElement(animation);
   }

   /**
    * Draws nothing until layout, frame indices and image are all present, so an animation whose
    * data is still loading is invisible.
    */
   @Override
   public final void render(ScaledGraphics graphics) {
      if (opaqueGuard != opaqueGuard) {
      }

      if (this.data != null && this.data.image != null && this.currentSprite().frameIndices != null) {
         // frameIndices maps playback position to a stored frame, letting one frame appear several
         // times in the sequence.
         LevelData frame = this.currentSprite().frames[this.currentSprite().frameIndices[this.frameIndex]];

         for(int i = numericTable[0]; i < frame.yOffsets.length; ++i) {
            SpriteData sprite = this.currentSprite();
            byte partIndex = frame.tileIds[i];
            Vec part = sprite.parts[partIndex];
            // Positive facing adds each piece's y offset to startY; otherwise the offset is
            // subtracted, and two table entries take other values, giving the opposite
            // orientation.
            if (this.facing > 0) {
               graphics.drawRegion(this.data.image, part.x, part.y, part.speed, part.depth, numericTable[0], this.startY + frame.yOffsets[i], this.startX + frame.xOffsets[i] - numericTable[1], numericTable[3]);
            } else {
               graphics.drawRegion(this.data.image, part.x, part.y, part.speed, part.depth, numericTable[4], this.startY - frame.yOffsets[i], this.startX + frame.xOffsets[i] - numericTable[1], numericTable[5]);
            }
         }

      }
   }

   // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
   private static String decodeString(byte[] encoded) {
      if (opaqueGuard != opaqueGuard) {
      }

      // Each byte is XORed with its index times 13 and with one key byte, then another key byte is
      // subtracted, all modulo 256; the last two input bytes hold the checksum.
      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int value;
      for(value = 0; value < length; ++value) {
         decoded[value] = (byte)(((encoded[value] & 255 ^ value * 13 & 255 ^ key[value * 7 + 3 & 15] & 255) - (key[value & 15] & 255)) & 255);
      }

      value = 0;

      for(int pos = 0; pos < length; ++pos) {
         // Rolling hash kept to 16 bits, e.g. decoded bytes 1 and 2 give 1, then 1*31+2 = 33,
         // which must equal trailing bytes 0x00 0x21.
         value = value * 31 + (decoded[pos] & 255) & '\uffff';
      }

      int expected = ((encoded[length] & 255) << 8 | encoded[length + 1] & 255) & '\uffff';
      if (value != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private SpriteData currentSprite() {
      if (opaqueGuard != opaqueGuard) {
      }

      // Reads the shared array, which update refreshes from spriteCache on every call.
      return sprites[this.spriteId];
   }

   // Packs every four chars of the decoded text into one int.
   private static void initNumericTable() {
      if (opaqueGuard != opaqueGuard) {
      }

      String text = numericText;
      // Integer division drops any one to three trailing characters, e.g. a 10-character text
      // gives two entries.
      int count = text.length() / 4;
      numericTable = new int[count];

      for(int i = 0; i < count; ++i) {
         numericTable[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
      }

   }

   /**
    * Any exception, such as a sprite id past the array end, is swallowed, so the animation simply
    * stays idle.
    */
   @Override
   public final void update() {
      if (opaqueGuard != opaqueGuard) {
      }

      try {
         // Re-reading from the cache each tick means a layout evicted by purgeSprites is requested
         // again.
         sprites[this.spriteId] = (SpriteData)spriteCache.get(String.valueOf(this.spriteId));
         if (sprites[this.spriteId] == null) {
            sprites[this.spriteId] = new SpriteData();
            spriteCache.put(String.valueOf(this.spriteId), sprites[this.spriteId]);
            this.currentSprite().lastRequest = System.currentTimeMillis();
            PacketSender.getInstance().sendByteShort((byte)numericTable[1], this.spriteId);
         } else if (this.currentSprite().frameIndices == null && System.currentTimeMillis() - this.currentSprite().lastRequest > 3000L) {
            this.currentSprite().lastRequest = System.currentTimeMillis();
            PacketSender.getInstance().sendByteShort((byte)numericTable[1], this.spriteId);
         }

         if (this.currentSprite().frameIndices != null) {
            this.data = (TimedImage)stateCache.get(String.valueOf(this.spriteId));
            if (this.data == null) {
               this.data = new TimedImage();
               stateCache.put(String.valueOf(this.spriteId), this.data);
               // Tries the locally stored copy first; only a missing or undecodable record
               // triggers a network request, retried after 6000 ms.
               this.data.image = ImageCodec.decode(RMS.readBytes((new StringBuilder(pathPrefix)).append(this.spriteId).toString()));
               if (this.data.image == null) {
                  this.data.lastUsed = System.currentTimeMillis();
                  PacketSender.getInstance().sendByteShort((byte)numericTable[0], this.spriteId);
               }
            } else if (this.data.image == null && System.currentTimeMillis() - this.data.lastUsed > 6000L) {
               this.data.lastUsed = System.currentTimeMillis();
               PacketSender.getInstance().sendByteShort((byte)numericTable[0], this.spriteId);
            }
         }

         if (this.data != null && this.data.image != null && this.currentSprite().frameIndices != null) {
            // Advances one table step per update, so playback speed follows the update rate.
            this.frameIndex += numericTable[1];
            if (this.frameIndex >= this.currentSprite().frameIndices.length) {
               // A deadline takes precedence over the loop count: the sequence restarts until the
               // deadline passes, then the instance removes itself.
               if (this.expireTime != -1L) {
                  if (this.expireTime - System.currentTimeMillis() <= 0L) {
                     activeList.removeElement(this);
                  } else {
                     this.frameIndex = numericTable[0];
                  }
               } else if (!this.loop) {
                  // Finite loops count down once per completed sequence, e.g. loops 2 plays twice
                  // before removal.
                  this.loops = (byte)(this.loops - numericTable[1]);
                  if (this.loops <= 0) {
                     activeList.removeElement(this);
                  } else {
                     this.frameIndex = numericTable[0];
                  }
               } else {
                  this.frameIndex = numericTable[0];
               }
            }

            // Refreshing created on every drawn update keeps an image in use from being dropped by
            // purgeData.
            this.data.created = System.currentTimeMillis();
            return;
         }
      } catch (Exception e) {
      }

   }

   private static void initTexts() {
      if (opaqueGuard != opaqueGuard) {
      }

      // Must run before initNumericTable, which reads numericText.
      pathPrefix = decodeString(new byte[]{});
      numericText = decodeString(new byte[]{});
   }

   public static void storeData(short id, byte[] bytes) {
      if (opaqueGuard != opaqueGuard) {
      }

      TimedImage entry;
      // Creates the entry if absent, so image bytes are cached even when they arrive before any
      // update has asked for them.
      if ((entry = (TimedImage)stateCache.get(String.valueOf(id))) == null) {
         entry = new TimedImage();
         stateCache.put(String.valueOf(id), entry);
      }

      entry.image = ImageCodec.decode(bytes);
      // Bytes are also written to RMS under pathPrefix plus id unless the game mode equals a table
      // entry, letting later runs load locally.
      if (GameMidlet.mode != numericTable[1]) {
         RMS.writeRecord(pathPrefix.concat(String.valueOf(id)), bytes);
      }

   }

   public static void loadSprite(short id, byte[] bytes) {
      if (opaqueGuard != opaqueGuard) {
      }

      SpriteData entry = (SpriteData)spriteCache.get(String.valueOf(id));
      // Replaces only a missing entry or a placeholder without frame indices; a failed parse
      // leaves the cache unchanged, so update keeps retrying.
      if (entry == null || entry.frameIndices == null) {
         SpriteData sprite = new SpriteData();
         sprite = parseSprite(id, bytes);
         if (sprite != null) {
            spriteCache.put(String.valueOf(id), sprite);
         }
      }

   }

   public static void purgeSprites() {
      if (opaqueGuard != opaqueGuard) {
      }

      try {
         Enumeration keys = spriteCache.keys();

         while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            SpriteData sprite = (SpriteData)spriteCache.get(key);
            // Evicts layouts 600000 ms after their SpriteData was constructed, measured from
            // timestamp.
            if (System.currentTimeMillis() - sprite.timestamp > 600000L) {
               spriteCache.remove(key);
            }
         }
      } catch (Exception e) {
      }

   }

   public static void purgeData() {
      if (opaqueGuard != opaqueGuard) {
      }

      try {
         Enumeration keys = stateCache.keys();

         while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            TimedImage entry = (TimedImage)stateCache.get(key);
            // Evicts images not refreshed by update for 60000 ms.
            if (System.currentTimeMillis() - entry.created > 60000L) {
               stateCache.remove(key);
            }
         }
      } catch (Exception e) {
      }

   }

   static {
      // Strings come first, then the table built from them; the array size and the instance field
      // defaults read that table.
      initTexts();
      initNumericTable();
      sprites = new SpriteData[numericTable[3]];
      stateCache = new Hashtable();
      spriteCache = new Hashtable();
   }
}
