/*
 * Plays animations whose frame data and image arrive from the server, at a fixed screen position.
 * spawn puts an effect on the shared active list. Each update gets the slot's AnimData from
 * dataCache, asking ServerSender for it while it is missing. It then gets the image from
 * imageCache, record storage or the server, and advances the frame. loadData and storeImage take
 * the server replies and fill the caches that update polls, render draws the current frame's
 * pieces, and purgeData and purgeImages evict cache entries by age.
 */
package game3;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class AnimatedEffect extends Actor {
   private int baseX;
   private int baseY;
   private int facing;
   /**
    * Besides selecting the looping flag in spawn, it serves as a remaining-pass counter for
    * untimed non-looping effects, which update lowers.
    */
   private byte direction;
   private static String imagePrefix;
   /**
    * Indexed by slot, so a slot outside the array makes update throw; its catch swallows that and
    * the effect never advances.
    */
   private static AnimData[] animCache;
   private static Hashtable imageCache;
   /**
    * Both caches are keyed by the slot number as a decimal string, e.g. slot 7 under "7", and are
    * shared by every effect with that slot.
    */
   private static Hashtable dataCache;
   private CachedImage image;
   private int frameIndex;
   private short slot;
   /**
    * Absolute millisecond deadline, or -1 when the effect ends by pass count or loops instead of
    * ending by time.
    */
   private long expireTime;
   private boolean looping;
   private static int opaqueValue;
   private static String numberSource;
   private static int[] numbers;

   static {
      initDecodedText();
      initNumbers();
      animCache = new AnimData[numbers[3]];
      imageCache = new Hashtable();
      dataCache = new Hashtable();
   }

   public AnimatedEffect() {
      this.expireTime = 0L;
      this.direction = (byte)numbers[0];
   }

   /**
    * Reads a byte count of parts, each as one skipped byte then four unsigned bytes, then a short
    * count of frames, each a byte count of pieces given as short x offset, short y offset and byte
    * part index, then a short count of frameOrder entries. Loops start at numbers[0].
    */
   private static AnimData parseData(short id, byte[] bytes) {
      if(opaqueValue != opaqueValue) {
      }

      try {
         AnimData anim = new AnimData();
         ByteArrayInputStream input = new ByteArrayInputStream(bytes);
         DataInputStream stream = new DataInputStream(input);
         // Counts are read signed, so a byte count above 127 comes out negative and the allocation
         // throws, which ends in null.
         anim.parts = new Coords[stream.readByte()];

         int i;
         for(i = numbers[0]; i < anim.parts.length; ++i) {
            anim.parts[i] = new Coords();
            stream.readByte();
            anim.parts[i].x = stream.readUnsignedByte();
            anim.parts[i].y = stream.readUnsignedByte();
            anim.parts[i].speed = stream.readUnsignedByte();
            anim.parts[i].frame = stream.readUnsignedByte();
         }

         anim.frames = new MapData[stream.readShort()];

         for(i = numbers[0]; i < anim.frames.length; ++i) {
            anim.frames[i] = new MapData();
            byte count = stream.readByte();
            anim.frames[i].lengths = new short[count];
            anim.frames[i].offsets = new short[count];
            anim.frames[i].tileIds = new byte[count];

            for(int j = numbers[0]; j < count; ++j) {
               anim.frames[i].lengths[j] = stream.readShort();
               anim.frames[i].offsets[j] = stream.readShort();
               anim.frames[i].tileIds[j] = stream.readByte();
            }
         }

         short orderLength = stream.readShort();
         anim.frameOrder = new short[orderLength];

         for(i = numbers[0]; i < orderLength; ++i) {
            anim.frameOrder[i] = stream.readShort();
         }

         return anim;
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * duration is scaled by numbers[2] into an absolute deadline, e.g. duration 5 gives now plus 5
    * times numbers[2] ms. A non-positive duration stores -1, so update uses the counter or looping
    * path instead.
    */
   public static void spawn(short slot, int baseX, int baseY, byte direction, short duration, int facing) {
      if(opaqueValue != opaqueValue) {
      }

      AnimatedEffect effect = new AnimatedEffect();
      effect.slot = slot;
      effect.baseX = baseX;
      effect.baseY = baseY;
      effect.direction = direction;
      if(effect.direction < 0) {
         effect.looping = numbers[1] != 0;
      } else {
         effect.looping = numbers[0] != 0;
      }

      if(duration > 0) {
         effect.expireTime = System.currentTimeMillis() + (long)(duration * numbers[2]);
      } else {
         effect.expireTime = -1L;
      }

      effect.facing = facing;
      active.addElement(effect);
   }

   @Override
   public final void render(ScaledGraphics graphics) {
      if(opaqueValue != opaqueValue) {
      }

      if(this.image != null && this.image.image != null && this.currentData().frameOrder != null) {
         // frameOrder maps the play position to a frame index, so one frame can appear several
         // times in the sequence.
         MapData frame = this.currentData().frames[this.currentData().frameOrder[this.frameIndex]];

         for(int i = numbers[0]; i < frame.lengths.length; ++i) {
            AnimData anim = this.currentData();
            byte partIndex = frame.tileIds[i];
            Coords part = anim.parts[partIndex];
            // The part's four values go in as the source-region arguments. The piece's x offset is
            // added for positive facing and subtracted otherwise, e.g. baseX 100 and offset 12
            // give 112 or 88, with different transform and anchor arguments.
            if(this.facing > 0) {
               graphics.drawRegion(this.image.image, part.x, part.y, part.speed, part.frame, numbers[0], this.baseX + frame.lengths[i], this.baseY + frame.offsets[i] - numbers[1], numbers[3]);
            } else {
               graphics.drawRegion(this.image.image, part.x, part.y, part.speed, part.frame, numbers[4], this.baseX - frame.lengths[i], this.baseY + frame.offsets[i] - numbers[1], numbers[5]);
            }
         }

      }
   }

   /**
    * Undoes a per-byte transform that mixes each byte's position with the key. It then recomputes
    * a 16-bit checksum, e.g. decoded bytes 1 and 2 give 1, then 1*31+2 = 33.
    */
   private static String decodeString(byte[] encoded) {
      if(opaqueValue != opaqueValue) {
      }

      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int i;
      for(i = 0; i < length; ++i) {
         decoded[i] = (byte)((encoded[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      // i is reused as the checksum of the decoded bytes
      i = 0;

      for(int j = 0; j < length; ++j) {
         i = i * 31 + (decoded[j] & 255) & '\uffff';
      }

      // The last two bytes hold the expected checksum, high byte first; a mismatch or charset
      // failure yields an empty string.
      if(i != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Returns the shared record for this slot, so all effects with the same slot see the same data.
    */
   private AnimData currentData() {
      if(opaqueValue != opaqueValue) {
      }

      return animCache[this.slot];
   }

   /**
    * Packs every four chars into one int, high first, e.g. chars 0,0,1,2 give 258; leftover chars
    * are ignored, and a char above 255 would spill into the neighbouring field.
    */
   private static void initNumbers() {
      if(opaqueValue != opaqueValue) {
      }

      String text = numberSource;
      int count = text.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         numbers[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
      }

   }

   @Override
   public final void update() {
      if(opaqueValue != opaqueValue) {
      }

      try {
         // Re-read from dataCache on every call, so a record installed by loadData or removed by
         // purgeData takes effect here.
         animCache[this.slot] = (AnimData)dataCache.get(String.valueOf(this.slot));
         if(animCache[this.slot] == null) {
            // The empty placeholder marks the request as pending, so the next calls don't resend
            // at once.
            animCache[this.slot] = new AnimData();
            dataCache.put(String.valueOf(this.slot), animCache[this.slot]);
            this.currentData().requestTime = System.currentTimeMillis();
            ServerSender dispatcher = ServerSender.getInstance();
            dispatcher.sendByteShort2((byte)numbers[1], this.slot);
         } else if(this.currentData().frameOrder == null && System.currentTimeMillis() - this.currentData().requestTime > 3000L) {
            this.currentData().requestTime = System.currentTimeMillis();
            ServerSender dispatcher = ServerSender.getInstance();
            dispatcher.sendByteShort2((byte)numbers[1], this.slot);
         }

         if(this.currentData().frameOrder != null) {
            this.image = (CachedImage)imageCache.get(String.valueOf(this.slot));
            if(this.image == null) {
               this.image = new CachedImage();
               imageCache.put(String.valueOf(this.slot), this.image);
               // Record storage is tried first, under imagePrefix plus the slot; only a failed
               // decode leads to a server request.
               this.image.image = ClientHandler.decodeImage(RMS.readBytes(new StringBuilder(imagePrefix).append(this.slot).toString()));
               if(this.image.image == null) {
                  this.image.lastAccess = System.currentTimeMillis();
                  ServerSender dispatcher = ServerSender.getInstance();
                  dispatcher.sendByteShort2((byte)numbers[0], this.slot);
               }
            } else if(this.image.image == null && System.currentTimeMillis() - this.image.lastAccess > 6000L) {
               this.image.lastAccess = System.currentTimeMillis();
               ServerSender dispatcher = ServerSender.getInstance();
               dispatcher.sendByteShort2((byte)numbers[0], this.slot);
            }
         }

         if(this.image == null || this.image.image == null || this.currentData().frameOrder == null) {
            return;
         }

         this.frameIndex += numbers[1];
         // At the end of the sequence: a timed effect is removed after its deadline and restarts
         // otherwise; an untimed non-looping effect spends one pass of its counter; a looping
         // effect restarts.
         if(this.frameIndex >= this.currentData().frameOrder.length) {
            if(this.expireTime != -1L) {
               if(this.expireTime - System.currentTimeMillis() <= 0L) {
                  active.removeElement(this);
               } else {
                  this.frameIndex = numbers[0];
               }
            } else if(!this.looping) {
               // Each completed pass lowers the counter by numbers[1], and the effect leaves the
               // active list once it reaches zero or below.
               this.direction = (byte)(this.direction - numbers[1]);
               if(this.direction <= 0) {
                  active.removeElement(this);
               } else {
                  this.frameIndex = numbers[0];
               }
            } else {
               this.frameIndex = numbers[0];
            }
         }

         // Refreshing created keeps purgeImages, which drops images older than 60000 ms, from
         // evicting one still in use.
         this.image.created = System.currentTimeMillis();
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Both strings must be set before initNumbers runs, because it parses numberSource.
    */
   private static void initDecodedText() {
      if(opaqueValue != opaqueValue) {
      }

      imagePrefix = decodeString(new byte[]{});
      numberSource = decodeString(new byte[]{});
   }

   /**
    * Replaces any cached image for id, and update picks it up on its next call. The raw bytes are
    * also written to record storage unless GameMidlet.storageMode equals numbers[1].
    */
   public static void storeImage(short id, byte[] bytes) {
      if(opaqueValue != opaqueValue) {
      }

      CachedImage cached = (CachedImage)imageCache.get(String.valueOf(id));
      if(cached == null) {
         cached = new CachedImage();
         imageCache.put(String.valueOf(id), cached);
      }

      cached.image = ClientHandler.decodeImage(bytes);
      if(GameMidlet.storageMode != numbers[1]) {
         RMS.writeBytes(imagePrefix.concat(String.valueOf(id)), bytes);
      }

   }

   /**
    * Data is only accepted while no complete record exists, so a duplicate reply is ignored; a
    * failed parse leaves the placeholder for update to request again.
    */
   public static void loadData(short id, byte[] bytes) {
      if(opaqueValue != opaqueValue) {
      }

      AnimData existing = (AnimData)dataCache.get(String.valueOf(id));
      if(existing == null || existing.frameOrder == null) {
         new AnimData();
         AnimData parsed = parseData(id, bytes);
         if(parsed != null) {
            dataCache.put(String.valueOf(id), parsed);
         }
      }

   }

   /**
    * Age is counted from construction, not from last use, so a record is dropped after 600000 ms
    * even while it plays. The effect then finds no entry, creates a fresh placeholder and requests
    * the data again.
    */
   public static void purgeData() {
      if(opaqueValue != opaqueValue) {
      }

      try {
         Enumeration keys = dataCache.keys();

         while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            AnimData anim = (AnimData)dataCache.get(key);
            if(System.currentTimeMillis() - anim.timestamp > 600000L) {
               dataCache.remove(key);
            }
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Evicts an image once its created time is more than 60000 ms old; update keeps refreshing that
    * time while an effect shows the image.
    */
   public static void purgeImages() {
      if(opaqueValue != opaqueValue) {
      }

      try {
         Enumeration keys = imageCache.keys();

         while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            CachedImage cached = (CachedImage)imageCache.get(key);
            if(System.currentTimeMillis() - cached.created > 60000L) {
               imageCache.remove(key);
            }
         }
      } catch (Exception e) {
         ;
      }

   }
}
