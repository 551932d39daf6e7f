/*
 * Runs timed or looping sprite animations whose page layout and image are fetched on demand and
 * cached in static tables shared by every instance. spawn queues an effect on the shared
 * activeQueue; each update first makes sure the page layout for pageId is present (placeholder
 * plus request, retried every 3 s), then its image (local store first, then request, retried every
 * 6 s), then advances one frame and ends the effect by time or loop count. loadPage and storeBody
 * fill the caches when data arrives, and the two evict methods trim them by age. render draws
 * nothing until both layout and image exist.
 */
package game21;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class AnimatedEffect extends Effect {
   private int baseX;
   private byte loops;
   private int direction;
   private boolean loopForever;
   /**
    * Image entry for this pageId, shared through frameCache by every effect showing the same page;
    * set only once the layout is known.
    */
   private CacheEntry pending;
   private short pageId;
   /**
    * CacheEntry objects keyed by String.valueOf(pageId); evictStaleBodies drops entries whose
    * created time is more than 60 s old.
    */
   private static Hashtable frameCache;
   private long expireAt;
   private static int[] keyTable;
   /**
    * Fast slot per pageId, rewritten from pageTable on every update; pageId must be below the
    * array length or update throws and gives up for that tick.
    */
   private static CachedPage[] frames;
   private static int guard;
   private int baseY;
   /**
    * Position within the page's frameOrder, not a segment index.
    */
   private int frameIndex;
   private static String encodedPageList;
   /**
    * Authoritative CachedPage per pageId, keyed by String.valueOf(pageId); holds placeholders
    * until loadPage stores a parsed page.
    */
   private static Hashtable pageTable;
   private static String encodedBodyPrefix;

   /**
    * Reads: a byte bone count, then per bone one skipped byte and four unsigned bytes; a short
    * segment count, then per segment a byte part count and per part two shorts and a byte; finally
    * a short frame count and that many shorts.
    */
   private static CachedPage parsePage(short pageId, byte[] data) {
      if(guard != guard) {
         ;
      }

      try {
         CachedPage page = new CachedPage();
         ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
         DataInputStream input = new DataInputStream(byteStream);
         // Counts read with readByte are signed, so a count byte above 127 gives a negative size,
         // which throws and makes the method return null.
         page.bones = new Particle2[input.readByte()];

         int index;
         for(index = keyTable[0]; index < page.bones.length; ++index) {
            page.bones[index] = new Particle2();
            input.readByte();
            page.bones[index].x = input.readUnsignedByte();
            page.bones[index].y = input.readUnsignedByte();
            page.bones[index].speed = input.readUnsignedByte();
            page.bones[index].depth = input.readUnsignedByte();
         }

         page.segments = new TileData[input.readShort()];

         for(index = keyTable[0]; index < page.segments.length; ++index) {
            page.segments[index] = new TileData();
            byte partCount = input.readByte();
            page.segments[index].spriteY = new short[partCount];
            page.segments[index].spriteX = new short[partCount];
            page.segments[index].tileIds = new byte[partCount];

            for(int part = keyTable[0]; part < partCount; ++part) {
               page.segments[index].spriteY[part] = input.readShort();
               page.segments[index].spriteX[part] = input.readShort();
               page.segments[index].tileIds[part] = input.readByte();
            }
         }

         short frameCount = input.readShort();
         page.frameOrder = new short[frameCount];

         // frameOrder entries index segments but are not range-checked here; a bad entry only
         // fails later in render.
         for(index = keyTable[0]; index < frameCount; ++index) {
            page.frameOrder[index] = input.readShort();
         }

         return page;
      } catch (Exception e) {
         return null;
      }
   }

   public static void spawn(short pageId, int baseX, int baseY, byte loops, short duration, int direction) {
      if(guard != guard) {
         ;
      }

      AnimatedEffect effect = new AnimatedEffect();
      effect.pageId = pageId;
      effect.baseX = baseX;
      effect.baseY = baseY;
      effect.direction = direction;
      effect.loops = loops;
      // A negative loop count means the effect repeats until it expires or is removed.
      if(effect.loops < 0) {
         effect.loopForever = (keyTable[1]) != 0;
      } else {
         effect.loopForever = (keyTable[0]) != 0;
      }

      // A non-positive duration stores -1, meaning no time limit, so the loop count decides when
      // the effect ends.
      if(duration > 0) {
         effect.expireAt = System.currentTimeMillis() + (long)(duration * keyTable[2]);
      } else {
         effect.expireAt = -1L;
      }

      // The effect stays on activeQueue until update removes it on expiry or when its loops run
      // out.
      activeQueue.addElement(effect);
   }

   @Override
   public final void render(ScaledGraphics graphics) {
      if(guard != guard) {
         ;
      }

      if(this.pending != null && this.pending.image != null && this.currentPage().frameOrder != null) {
         // frameOrder maps the current frame to a segment, so one segment can be shown in several
         // frames.
         TileData segment = this.currentPage().segments[this.currentPage().frameOrder[this.frameIndex]];

         for(int part = keyTable[0]; part < segment.spriteY.length; ++part) {
            // Each part's tileIds value picks which bone's four values are passed to drawRegion
            // after the image.
            Particle2 bone = this.currentPage().bones[segment.tileIds[part]];
            // For a positive direction the part's spriteY offset is added to baseX; otherwise it
            // is subtracted, mirroring the layout about baseX, and different keyTable entries are
            // passed for the other two arguments.
            if(this.direction > 0) {
               graphics.drawRegion(this.pending.image, bone.x, bone.y, bone.speed, bone.depth, keyTable[0], this.baseX + segment.spriteY[part], this.baseY + segment.spriteX[part] - keyTable[1], keyTable[3]);
            } else {
               graphics.drawRegion(this.pending.image, bone.x, bone.y, bone.speed, bone.depth, keyTable[4], this.baseX - segment.spriteY[part], this.baseY + segment.spriteX[part] - keyTable[1], keyTable[5]);
            }
         }
      }

   }

   // Decodes an obfuscated UTF-8 string; returns "" if the trailing checksum does not match.
   private static String decodeLabel(byte[] data) {
      if(guard != guard) {
         ;
      }

      // The last two bytes carry a big-endian 16-bit checksum of the decoded bytes, so input must
      // hold at least two bytes.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ 13 * index & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         // Rolling hash kept to 16 bits: decoded bytes 1 then 2 give 1, then 1*31+2 = 33, so the
         // trailer must be 0x00 0x21.
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private CachedPage currentPage() {
      if(guard != guard) {
         ;
      }

      return frames[this.pageId];
   }

   // Packs every four characters of the decoded text into one int.
   private static void buildKeyTable() {
      if(guard != guard) {
         ;
      }

      String text = encodedPageList;
      // Integer division drops any trailing one to three characters.
      int count = text.length() / 4;
      keyTable = new int[count];

      for(int index = 0; index < count; ++index) {
         // Each character is shifted into its own byte, so characters above 255 would spill into
         // the neighbouring byte's bits.
         keyTable[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8 | text.charAt(index * 4 + 3);
      }

   }

   @Override
   public final void update() {
      if(guard != guard) {
         ;
      }

      try {
         // Reloading from pageTable each tick lets a page stored by loadPage replace the
         // placeholder without touching the effect.
         frames[this.pageId] = (CachedPage)pageTable.get(String.valueOf(this.pageId));
         if(this.currentPage() == null) {
            // The placeholder has no frameOrder, which marks the layout as requested but not yet
            // received and prevents a second request on the next tick.
            frames[this.pageId] = new CachedPage();
            pageTable.put(String.valueOf(this.pageId), frames[this.pageId]);
            frames[this.pageId].lastRequest = System.currentTimeMillis();
            PacketSender.getInstance().sendIndexByteValue((byte)keyTable[1], this.pageId);
         } else if(this.currentPage().frameOrder == null) {
            // Re-requests the layout if nothing has arrived within 3000 ms of the last request.
            if(System.currentTimeMillis() - this.currentPage().lastRequest > 3000L) {
               this.currentPage().lastRequest = System.currentTimeMillis();
               PacketSender.getInstance().sendIndexByteValue((byte)keyTable[1], this.pageId);
            }
         }

         if(this.currentPage().frameOrder != null) {
            this.pending = (CacheEntry)frameCache.get(String.valueOf(this.pageId));
            if(this.pending == null) {
               this.pending = new CacheEntry();
               frameCache.put(String.valueOf(this.pageId), this.pending);
               // The local store is tried first; only if decoding yields no image is the body
               // requested.
               byte[] stored = RMS.read(encodedBodyPrefix + this.pageId);
               this.pending.image = Decoder.decode(stored);
               if(this.pending.image == null) {
                  this.pending.lastUsed = System.currentTimeMillis();
                  PacketSender.getInstance().sendIndexByteValue((byte)keyTable[0], this.pageId);
               }
            } else if(this.pending.image == null && System.currentTimeMillis() - this.pending.lastUsed > 6000L) {
               this.pending.lastUsed = System.currentTimeMillis();
               PacketSender.getInstance().sendIndexByteValue((byte)keyTable[0], this.pageId);
            }
         }

         if(this.pending != null && this.pending.image != null && this.currentPage().frameOrder != null) {
            this.frameIndex += keyTable[1];
            if(this.frameIndex >= this.currentPage().frameOrder.length) {
               // A timed effect restarts its frames until the deadline passes, ignoring the loop
               // count.
               if(this.expireAt != -1L) {
                  if(this.expireAt - System.currentTimeMillis() <= 0L) {
                     activeQueue.removeElement(this);
                  } else {
                     this.frameIndex = keyTable[0];
                  }
               } else if(!this.loopForever) {
                  this.loops = (byte)(this.loops - keyTable[1]);
                  if(this.loops <= 0) {
                     activeQueue.removeElement(this);
                  } else {
                     this.frameIndex = keyTable[0];
                  }
               } else {
                  this.frameIndex = keyTable[0];
               }
            }

            // Refreshing created while the effect runs keeps evictStaleBodies from dropping an
            // image that is in use.
            this.pending.created = System.currentTimeMillis();
         }
      } catch (Exception e) {
         ;
      }

   }

   static {
      // Order matters: buildKeyTable reads the text set by initStrings, and the frames size and
      // every constructor read keyTable.
      initStrings();
      buildKeyTable();
      frames = new CachedPage[keyTable[3]];
      frameCache = new Hashtable();
      pageTable = new Hashtable();
   }

   private static void initStrings() {
      if(guard != guard) {
         ;
      }

      encodedBodyPrefix = decodeLabel(new byte[]{});
      encodedPageList = decodeLabel(new byte[]{});
   }

   public AnimatedEffect() {
      this.loops = (byte)keyTable[0];
      this.expireAt = 0L;
   }

   /**
    * Creates the cache entry if absent, then decodes the data into it, so a waiting effect picks
    * up the image on its next update.
    */
   public static void storeBody(short pageId, byte[] data) {
      if(guard != guard) {
         ;
      }

      CacheEntry entry = (CacheEntry)frameCache.get(String.valueOf(pageId));
      if(entry == null) {
         entry = new CacheEntry();
         frameCache.put(String.valueOf(pageId), entry);
      }

      entry.image = Decoder.decode(data);
      // Raw bytes are saved under the same key update later reads, letting an evicted image be
      // restored without a new request.
      if(GameMidlet.gameState != keyTable[1]) {
         RMS.write(encodedBodyPrefix + pageId, data);
      }

   }

   public static void loadPage(short pageId, byte[] data) {
      if(guard != guard) {
         ;
      }

      CachedPage page = (CachedPage)pageTable.get(String.valueOf(pageId));
      // Only a missing page or a placeholder is replaced; an already parsed page is kept and the
      // new data ignored.
      if(page == null || page.frameOrder == null) {
         page = new CachedPage();
         page = parsePage(pageId, data);
         if(page != null) {
            pageTable.put(String.valueOf(pageId), page);
         }
      }

   }

   public static void evictStalePages() {
      if(guard != guard) {
         ;
      }

      try {
         Enumeration keys = pageTable.keys();

         while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            CachedPage page = (CachedPage)pageTable.get(key);
            // The shown code sets createdAt only when a CachedPage is built, so pages are dropped
            // ten minutes after creation whether in use or not.
            if(System.currentTimeMillis() - page.createdAt > 600000L) {
               pageTable.remove(key);
            }
         }
      } catch (Exception e) {
         ;
      }

   }

   public static void evictStaleBodies() {
      if(guard != guard) {
         ;
      }

      try {
         Enumeration keys = frameCache.keys();

         while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            CacheEntry entry = (CacheEntry)frameCache.get(key);
            if(System.currentTimeMillis() - entry.created > 60000L) {
               frameCache.remove(key);
            }
         }
      } catch (Exception e) {
         ;
      }

   }
}
