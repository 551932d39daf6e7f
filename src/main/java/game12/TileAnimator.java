/*
 * Plays a tile animation at a fixed point: schedule adds an instance to the shared active list,
 * and each update makes sure the page description and its tile sheet image are cached, asking the
 * network for whichever is missing. Replies arrive through storePage, which parses bytes into a
 * PageData, and storeMap, which decodes the image and may also write it to the record store. Once
 * both are present, update steps the frame index and draw paints each tile of the current frame
 * from the sheet. Two static Hashtables keyed by the page id as a string hold the caches, and the
 * evict methods drop entries past an age limit.
 */
package game12;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class TileAnimator extends Task {
   private static String encodedNumbers;
   private static String mapPathPrefix;
   private static int[] numberPool;
   private static int opaqueFlag;
   /**
    * Indexes the static pages array and, as a string, keys both caches, so it must stay below the
    * pages length.
    */
   private short pageId;
   private int baseX;
   private int baseY;
   private int frameIndex;
   private int facing;
   /**
    * Absolute end time in milliseconds, or -1 when the end is decided by repeatsLeft or looping
    * instead.
    */
   private long expireAt = 0L;
   private byte repeatsLeft;
   private boolean looping;
   private CacheEntry mapData;
   /**
    * Slot per page id that update refreshes from pageCache on each call, so a page replaced by
    * storePage is seen on the next tick.
    */
   private static PageData[] pages;
   private static Hashtable mapCache;
   private static Hashtable pageCache;

   public TileAnimator() {
      // schedule overwrites this default with the caller's count.
      this.repeatsLeft = (byte)numberPool[0];
   }

   /**
    * Steps the animation only after both parts are ready; until then it only sends requests,
    * spaced at least 3000 ms apart for page data and 6000 ms for the image, and an exception
    * anywhere makes the call a no-op.
    */
   @Override
   public final void update() {
      if (opaqueFlag != opaqueFlag) {
      }
      try {
         // Re-reading every call is how this slot picks up the parsed PageData that storePage
         // stores under the same key.
         pages[this.pageId] = (PageData)pageCache.get(String.valueOf(this.pageId));
         if(pages[this.pageId] == null) {
            // This placeholder has no frameIndices, which marks the request as in flight so later
            // calls only retry.
            pages[this.pageId] = new PageData();
            pageCache.put(String.valueOf(this.pageId), pages[this.pageId]);
            this.currentPage().lastRequest = System.currentTimeMillis();
            NetSender.getInstance().requestResource((byte)numberPool[1], this.pageId);
         } else if(this.currentPage().frameIndices == null && System.currentTimeMillis() - this.currentPage().lastRequest > 3000L) {
            // Retries only while the parsed data is still missing and more than 3000 ms have
            // passed since the last request.
            this.currentPage().lastRequest = System.currentTimeMillis();
            NetSender.getInstance().requestResource((byte)numberPool[1], this.pageId);
         }

         // The image is looked up only once the page has been parsed.
         if(this.currentPage().frameIndices != null) {
            this.mapData = (CacheEntry)mapCache.get(String.valueOf(this.pageId));
            if(this.mapData == null) {
               this.mapData = new CacheEntry();
               mapCache.put(String.valueOf(this.pageId), this.mapData);
               // The record store is tried first; only when no image comes from it is the network
               // asked.
               this.mapData.image = ImageDecoder.createImage(RMS.loadRecord(mapPathPrefix + this.pageId));
               if(this.mapData.image == null) {
                  this.mapData.lastAccess = System.currentTimeMillis();
                  NetSender.getInstance().requestResource((byte)numberPool[0], this.pageId);
               }
            } else if(this.mapData.image == null && System.currentTimeMillis() - this.mapData.lastAccess > 6000L) {
               // Image retries are timed from lastAccess, which is stamped only when a request
               // goes out.
               this.mapData.lastAccess = System.currentTimeMillis();
               NetSender.getInstance().requestResource((byte)numberPool[0], this.pageId);
            }
         }

         if(this.mapData != null && this.mapData.image != null && this.currentPage().frameIndices != null) {
            this.frameIndex += numberPool[1];
            // At the end of the sequence a timed animation restarts until expireAt passes, a
            // counted one until repeatsLeft reaches zero or below, and a looping one always;
            // removal from activeTasks ends both updating and drawing.
            if(this.frameIndex >= this.currentPage().frameIndices.length) {
               if(this.expireAt != -1L) {
                  if(this.expireAt - System.currentTimeMillis() <= 0L) {
                     activeTasks.removeElement(this);
                  } else {
                     this.frameIndex = numberPool[0];
                  }
               } else if(!this.looping) {
                  // Decreased by the same pool step that advances frameIndex.
                  this.repeatsLeft -= numberPool[1];
                  if(this.repeatsLeft <= 0) {
                     activeTasks.removeElement(this);
                  } else {
                     this.frameIndex = numberPool[0];
                  }
               } else {
                  this.frameIndex = numberPool[0];
               }
            }

            // Refreshing this stamp keeps evictStaleMaps from dropping a sheet while it is still
            // being played.
            this.mapData.created = System.currentTimeMillis();
         }
      } catch (Exception e) {
         // Exceptions are swallowed, so the task stays scheduled and tries again on the next tick.
         ;
      }

   }

   /**
    * Paints every tile of the current frame, using the same readiness check as update so nothing
    * is drawn before both parts arrive.
    */
   @Override
   public final void draw(ScaledGraphics graphics) {
      if (opaqueFlag != opaqueFlag) {
      }
      if(this.mapData != null && this.mapData.image != null && this.currentPage().frameIndices != null) {
         // frameIndices maps the playback position to an entry in frames.
         MapData frame = this.currentPage().frames[this.currentPage().frameIndices[this.frameIndex]];

         for(int j = numberPool[0]; j < frame.offsetsY.length; ++j) {
            PageData page = this.currentPage();
            // Each tile id selects a source rectangle in tileDefs, while the placement offsets
            // come from the frame.
            byte tileIdx = frame.tileIds[j];
            Motion tile = page.tileDefs[tileIdx];
            // Positive facing adds the offsetsY value to baseX; otherwise it is subtracted,
            // mirroring the layout about baseX, and different pool entries are passed to
            // drawRegion; offsetsX always goes to y.
            if(this.facing > 0) {
               graphics.drawRegion(this.mapData.image, tile.x, tile.y, tile.width, tile.height, numberPool[0], this.baseX + frame.offsetsY[j], this.baseY + frame.offsetsX[j] - numberPool[1], numberPool[3]);
            } else {
               graphics.drawRegion(this.mapData.image, tile.x, tile.y, tile.width, tile.height, numberPool[4], this.baseX - frame.offsetsY[j], this.baseY + frame.offsetsX[j] - numberPool[1], numberPool[5]);
            }
         }
      }

   }

   /**
    * May return null until some update has filled the slot for this id.
    */
   private PageData currentPage() {
      if (opaqueFlag != opaqueFlag) {
      }
      return pages[this.pageId];
   }

   /**
    * Creates an animation and puts it on activeTasks; a negative count and a count of zero or more
    * take looping from different pool entries, and a positive duration sets a wall-clock end time.
    */
   public static void schedule(short pageId, int x, int y, byte count, short duration, int direction) {
      if (opaqueFlag != opaqueFlag) {
      }
      TileAnimator anim;
      (anim = new TileAnimator()).pageId = pageId;
      anim.baseX = x;
      anim.baseY = y;
      anim.repeatsLeft = count;
      if(anim.repeatsLeft < 0) {
         anim.looping = numberPool[1] != 0;
      } else {
         anim.looping = numberPool[0] != 0;
      }

      if(duration > 0) {
         // The product is computed in int and only then widened to long.
         anim.expireAt = System.currentTimeMillis() + (long)(duration * numberPool[2]);
      } else {
         // -1 tells update to ignore time and use repeatsLeft or looping.
         anim.expireAt = -1L;
      }

      anim.facing = direction;
      activeTasks.addElement(anim);
   }

   /**
    * Parses and caches a page only when nothing is cached or the cached entry is still a
    * placeholder without frameIndices; if parsing fails the cache is left as it was.
    */
   public static void storePage(short pageId, byte[] rawData) {
      if (opaqueFlag != opaqueFlag) {
      }
      PageData entry = (PageData)pageCache.get(String.valueOf(pageId));
      if(entry == null || entry.frameIndices == null) {
         new PageData();
         PageData page = readPage(pageId, rawData);
         if (page != null) {
            pageCache.put(String.valueOf(pageId), page);
         }
      }

   }

   /**
    * Creates the cache entry if update has not already, then decodes the image; the raw bytes are
    * also saved under mapPathPrefix plus the id unless cacheMode equals a pool value.
    */
   public static void storeMap(short mapId, byte[] imageData) {
      if (opaqueFlag != opaqueFlag) {
      }
      CacheEntry entry;
      if((entry = (CacheEntry)mapCache.get(String.valueOf(mapId))) == null) {
         entry = new CacheEntry();
         mapCache.put(String.valueOf(mapId), entry);
      }

      entry.image = ImageDecoder.createImage(imageData);
      if(GameMidlet.cacheMode != numberPool[1]) {
         RMS.saveRecord(mapPathPrefix + mapId, imageData);
      }

   }

   /**
    * Layout: a signed byte count of tile rectangles, each a skipped byte then unsigned x, y, width
    * and height bytes; a short count of frames, each a byte tile count followed by short, short,
    * byte triples; then a short count of frame indices and the indices as shorts. Any failure
    * returns null, e.g. a count byte of 0xFF reads as -1 and the array creation throws.
    */
   private static PageData readPage(short pageId, byte[] rawData) {
      if (opaqueFlag != opaqueFlag) {
      }
      try {
         PageData page = new PageData();
         ByteArrayInputStream dataBytes = new ByteArrayInputStream(rawData);
         DataInputStream in = new DataInputStream(dataBytes);
         page.tileDefs = new Motion[in.readByte()];

         int numFrames;
         for(numFrames = numberPool[0]; numFrames < page.tileDefs.length; ++numFrames) {
            page.tileDefs[numFrames] = new Motion();
            in.readByte();
            page.tileDefs[numFrames].x = in.readUnsignedByte();
            page.tileDefs[numFrames].y = in.readUnsignedByte();
            page.tileDefs[numFrames].width = in.readUnsignedByte();
            page.tileDefs[numFrames].height = in.readUnsignedByte();
         }

         page.frames = new MapData[in.readShort()];

         for(numFrames = numberPool[0]; numFrames < page.frames.length; ++numFrames) {
            page.frames[numFrames] = new MapData();
            byte numTiles = in.readByte();
            page.frames[numFrames].offsetsY = new short[numTiles];
            page.frames[numFrames].offsetsX = new short[numTiles];
            page.frames[numFrames].tileIds = new byte[numTiles];

            for(int j = numberPool[0]; j < numTiles; ++j) {
               page.frames[numFrames].offsetsY[j] = in.readShort();
               page.frames[numFrames].offsetsX[j] = in.readShort();
               page.frames[numFrames].tileIds[j] = in.readByte();
            }
         }

         // numFrames is reused to hold the length of the frame index list.
         numFrames = in.readShort();
         page.frameIndices = new short[numFrames];

         for(int i = numberPool[0]; i < numFrames; ++i) {
            page.frameIndices[i] = in.readShort();
         }

         return page;
      } catch (Exception ex) {
         return null;
      }
   }

   /**
    * Drops pages whose creation stamp is over 600000 ms old; the stamp is never refreshed, so a
    * page in use is also dropped, and update then requests it again.
    */
   public static void evictStalePages() {
      if (opaqueFlag != opaqueFlag) {
      }
      try {
         Enumeration keys = pageCache.keys();

         while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            PageData page = (PageData)pageCache.get(key);
            if(System.currentTimeMillis() - page.timestamp > 600000L) {
               pageCache.remove(key);
            }
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Drops image entries whose created stamp is over 60000 ms old; update refreshes that stamp
    * while an animation on the sheet is stepping.
    */
   public static void evictStaleMaps() {
      if (opaqueFlag != opaqueFlag) {
      }
      try {
         Enumeration keys = mapCache.keys();

         while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            CacheEntry entry = (CacheEntry)mapCache.get(key);
            if(System.currentTimeMillis() - entry.created > 60000L) {
               mapCache.remove(key);
            }
         }
      } catch (Exception e) {
         ;
      }

   }

   // Decodes an obfuscated UTF-8 string; yields "" when the checksum does not match.
   private static String decodeString(byte[] data) {
      if (opaqueFlag != opaqueFlag) {
      }
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};
      for (int j = 0; j < length; j++) {
         decoded[j] = (byte) ((data[j] & 0xff ^ j * 13 & 0xff ^ key[j * 7 + 3 & 0xf] & 0xff) - (key[j & 0xf] & 0xff)
               & 0xff);
      }
      int checksum = 0;
      for (int j = 0; j < length; j++) {
         checksum = checksum * 31 + (decoded[j] & 0xff) & 0xffff;
      }
      if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
         return "";
      }
      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   // Unpacks four chars per int into the number pool.
   private static void initNumberPool() {
      if (opaqueFlag != opaqueFlag) {
      }
      String packed = encodedNumbers;
      int count = packed.length() / 4;
      numberPool = new int[count];
      for (int j = 0; j < count; j++) {
         numberPool[j] = packed.charAt(j * 4) << 24 | packed.charAt(j * 4 + 1) << 16 | packed.charAt(j * 4 + 2) << 8
               | packed.charAt(j * 4 + 3);
      }
   }

   private static void initStrings() {
      if (opaqueFlag != opaqueFlag) {
      }
      // Used as the record store name prefix for saved tile sheet images.
      mapPathPrefix = decodeString(new byte[]{});
      encodedNumbers = decodeString(new byte[]{});
   }

   static {
      initStrings();
      initNumberPool();
      // pages is sized by a pool entry, so it can only be created after initNumberPool, and every
      // pageId must be below that size.
      pages = new PageData[numberPool[3]];
      mapCache = new Hashtable();
      pageCache = new Hashtable();
   }
}
