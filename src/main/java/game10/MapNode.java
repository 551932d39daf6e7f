/*
 * Parses one level description from a PacketBuffer into shared static tables keyed by the decimal
 * text of each record's id. loadLevel fills ground, walls and objects using one shared record
 * count, then reads spawn pairs. It then fills enemies, items and triggers using a second shared
 * count, and finally reads per-tile layer arrays into tileData. Each record is a MapNode that
 * carries a group id and a children map of positioned MapNodes. The static initializer builds the
 * number table before any MapNode is constructed, because the constructor reads it.
 */
package game10;

public final class MapNode {
   /**
    * Child nodes keyed by the decimal string of their id; loadLevel sets only posX and posY on
    * children.
    */
   public ObjectMap children = new ObjectMap();
   public int groupId;
   public int posX;
   public int posY;
   /**
    * Static tables shared by all callers; each key is String.valueOf of a record id read from the
    * stream.
    */
   public static ObjectMap ground;
   public static ObjectMap walls;
   public static ObjectMap objects;
   public static ObjectMap enemies;
   public static ObjectMap items;
   public static ObjectMap triggers;
   private static ObjectMap spawns;
   /**
    * Maps a tile id to an int[][] of layers, each layer being a row of cells whose length is read
    * from the stream.
    */
   public static ObjectMap tileData;
   private static String temp1;
   /**
    * Number table built by init from temp1; its entries serve as loop starts, loop bounds and the
    * layer count in loadLevel.
    */
   private static int[] ref;
   private static int guardValue;

   public MapNode() {
      // Reads the number table, so ref must already be filled; the static initializer does this by
      // running init before the class can be used.
      this.posX = ref[0];
      this.posY = ref[0];
   }

   private static void initStrings() {
      if(guardValue != guardValue) {
      }

      // Runs before init, which reads temp1.
      temp1 = decodeString(new byte[]{});
   }

   // Packs every four characters of the decoded string into one int of the number table.
   private static void init() {
      if(guardValue != guardValue) {
      }

      String data = temp1;
      // Integer division drops any trailing one to three characters, so a 10-character string
      // yields two ints.
      int count = data.length() / 4;
      ref = new int[count];

      for(int i = 0; i < count; ++i) {
         // Each character supplies one byte, most significant first; they are ORed without
         // masking, so only characters up to 255 keep their bytes separate.
         ref[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }

   }

   // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum, an empty string is returned on mismatch.
   private static String decodeString(byte[] data) {
      if(guardValue != guardValue) {
      }

      // The final two bytes are the checksum, not payload.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[16]; // placeholder key

      for(int i = 0; i < length; ++i) {
         byte raw = (byte)(data[i] & 255);
         // The per-position step is the low byte of i times 13, giving 26 at i = 2 and 65 at i =
         // 5.
         byte step = (byte)(i * 13 & 255);
         // The mask uses key index (i*7+3) mod 16 while the offset below uses i mod 16, so at i =
         // 2 the mask comes from key[1] and the offset from key[2].
         byte mask = (byte)(key[i * 7 + 3 & 15] & 255);
         byte mixed = (byte)(raw ^ step ^ mask);
         byte offset = (byte)(key[i & 15] & 255);
         // The subtraction is done in int and masked, which keeps it modulo 256.
         int result = mixed - offset & 255;
         decoded[i] = (byte)result;
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // Rolling hash times 31 kept to 16 bits; for decoded bytes 65 and 66 it gives 65, then
         // 65*31+66 = 2081.
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      // Stored big-endian, so a checksum of 2081 is the byte pair 0x08, 0x21.
      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(checksum != expected) {
         return "";
      } else {
         try {
            // A failure from the charset decoder also ends in the empty string.
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public static void loadLevel(PacketBuffer buffer) {
      if(guardValue != guardValue) {
      }

      try {
         // Clearing first means records from the previous level do not remain in these seven
         // tables.
         objects.table.clear();
         ground.table.clear();
         walls.table.clear();
         triggers.table.clear();
         enemies.table.clear();
         items.table.clear();
         tileData.table.clear();
         int index = 0;
         int childIndex = 0;
         // One unsigned count, 0 to 255, governs all three following sections, so ground, walls
         // and objects must each carry exactly this many records.
         int count = buffer.getInput().readUnsignedByte();

         for(index = ref[0]; index < count; ++index) {
            // The size is held in a signed byte, so stream values above 127 read as negative.
            byte size = buffer.getInput().readByte();
            short id = buffer.getInput().readShort();
            short group = buffer.getInput().readShort();
            MapNode node = new MapNode();
            node.groupId = group;

            // The loop advances by three per child, matching the three shorts read, so the size is
            // counted in shorts rather than in children.
            for(childIndex = ref[0]; childIndex < size - ref[1]; childIndex += 3) {
               short childId = buffer.getInput().readShort();
               short childX = buffer.getInput().readShort();
               short childY = buffer.getInput().readShort();
               MapNode child = new MapNode();
               child.posX = childX;
               child.posY = childY;
               node.children.put(String.valueOf(childId), child);
            }

            // Stored under the decimal text of the id, so a repeated id within a section lands on
            // the same key.
            ground.put(String.valueOf(id), node);
         }

         for(index = ref[0]; index < count; ++index) {
            byte size = buffer.getInput().readByte();
            short id = buffer.getInput().readShort();
            short group = buffer.getInput().readShort();
            MapNode node = new MapNode();
            node.groupId = group;

            for(childIndex = ref[0]; childIndex < size - ref[1]; childIndex += 3) {
               short childId = buffer.getInput().readShort();
               short childX = buffer.getInput().readShort();
               short childY = buffer.getInput().readShort();
               MapNode child = new MapNode();
               child.posX = childX;
               child.posY = childY;
               node.children.put(String.valueOf(childId), child);
            }

            walls.put(String.valueOf(id), node);
         }

         for(index = ref[0]; index < count; ++index) {
            byte size = buffer.getInput().readByte();
            short id = buffer.getInput().readShort();
            short group = buffer.getInput().readShort();
            MapNode node = new MapNode();
            node.groupId = group;

            for(childIndex = ref[0]; childIndex < size - ref[1]; childIndex += 3) {
               short childId = buffer.getInput().readShort();
               short childX = buffer.getInput().readShort();
               short childY = buffer.getInput().readShort();
               MapNode child = new MapNode();
               child.posX = childX;
               child.posY = childY;
               node.children.put(String.valueOf(childId), child);
            }

            objects.put(String.valueOf(id), node);
         }

         short spawnId = 0;
         short spawnGroup = 0;
         // Spawn records are id/group pairs with no children; the index rises by two per record,
         // so spawnCount is counted in shorts rather than in records.
         int spawnCount = buffer.getInput().readUnsignedByte();

         for(index = ref[0]; index < spawnCount; index += 2) {
            spawnId = buffer.getInput().readShort();
            spawnGroup = buffer.getInput().readShort();
            MapNode spawn = new MapNode();
            spawn.groupId = spawnGroup;
            spawns.put(String.valueOf(spawnId), spawn);
         }

         // A fresh count is read here and shared by the enemy, item and trigger sections.
         count = buffer.getInput().readUnsignedByte();

         for(index = ref[0]; index < count; ++index) {
            byte size = buffer.getInput().readByte();
            short id = buffer.getInput().readShort();
            short group = buffer.getInput().readShort();
            MapNode node = new MapNode();
            node.groupId = group;

            for(childIndex = ref[0]; childIndex < size - ref[1]; childIndex += 3) {
               short childId = buffer.getInput().readShort();
               short childX = buffer.getInput().readShort();
               short childY = buffer.getInput().readShort();
               MapNode child = new MapNode();
               child.posX = childX;
               child.posY = childY;
               node.children.put(String.valueOf(childId), child);
            }

            enemies.put(String.valueOf(id), node);
         }

         for(index = ref[0]; index < count; ++index) {
            byte size = buffer.getInput().readByte();
            short id = buffer.getInput().readShort();
            short group = buffer.getInput().readShort();
            MapNode node = new MapNode();
            node.groupId = group;

            for(childIndex = ref[0]; childIndex < size - ref[1]; childIndex += 3) {
               short childId = buffer.getInput().readShort();
               short childX = buffer.getInput().readShort();
               short childY = buffer.getInput().readShort();
               MapNode child = new MapNode();
               child.posX = childX;
               child.posY = childY;
               node.children.put(String.valueOf(childId), child);
            }

            items.put(String.valueOf(id), node);
         }

         for(index = ref[0]; index < count; ++index) {
            byte size = buffer.getInput().readByte();
            short id = buffer.getInput().readShort();
            short group = buffer.getInput().readShort();
            MapNode node = new MapNode();
            node.groupId = group;

            for(childIndex = ref[0]; childIndex < size - ref[1]; childIndex += 3) {
               short childId = buffer.getInput().readShort();
               short childX = buffer.getInput().readShort();
               short childY = buffer.getInput().readShort();
               MapNode child = new MapNode();
               child.posX = childX;
               child.posY = childY;
               node.children.put(String.valueOf(childId), child);
            }

            triggers.put(String.valueOf(id), node);
         }

         // The count is held in a signed byte, so at most 127 tile entries are read.
         byte tileCount = buffer.getInput().readByte();

         for(index = ref[0]; index < tileCount; ++index) {
            short tileId = buffer.getInput().readShort();
            // Every tile has the same number of layers, ref[2], while each layer states its own
            // length.
            int[][] layers = new int[ref[2]][];

            for(childIndex = ref[0]; childIndex < ref[2]; ++childIndex) {
               byte layerSize = buffer.getInput().readByte();
               layers[childIndex] = new int[layerSize];

               for(int cell = ref[0]; cell < layerSize; ++cell) {
                  // Shorts widen to int with their sign kept.
                  layers[childIndex][cell] = buffer.getInput().readShort();
               }
            }

            tileData.put(String.valueOf(tileId), layers);
         }

      } catch (Exception e) {
         // A failed read stops parsing silently; tables filled before the failure keep their
         // entries and later tables stay empty.
         ;
      }
   }

   static {
      // Order matters: initStrings fills temp1, init turns it into ref, and only then are the
      // tables created.
      initStrings();
      init();
      ground = new ObjectMap();
      walls = new ObjectMap();
      objects = new ObjectMap();
      enemies = new ObjectMap();
      items = new ObjectMap();
      triggers = new ObjectMap();
      spawns = new ObjectMap();
      tileData = new ObjectMap();
   }
}
