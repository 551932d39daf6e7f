package game12;

public class UnitTypeAction extends BaseTask {
   private int unitType;
   private static String nameText;
   private static String encodedInts;
   private static int opaque;
   private static int[] intTable;

   static {
      initStrings();
      initKeys();
   }

   public UnitTypeAction(int unitType) {
      this.reset();
      this.unitType = unitType;
   }

   @Override
   protected void update() {
      if (opaque != opaque) {
         opaque = opaque;
      }

      if (isFinished(Actor.getLocalPlayer())) {
         finish(intTable[0] != 0);
      } else {
         if (World.findUnit(intTable[1]) != null) {
            int farAway = Math.abs(World.findUnit(intTable[1]).posX - Actor.getLocalPlayer().posX) > intTable[2] ? 1 : Math.abs(World.findUnit(intTable[1]).posY - Actor.getLocalPlayer().posY) > intTable[2] ? 1 : 0;
            if (farAway != 0) {
               Actor.moveTo(World.findUnit(intTable[1]).posX, World.findUnit(intTable[1]).posY);
            }
         }

         World.getStateHolder().setMode(intTable[3]);
         if (Notifier.getCount() > 0) {
            for (int slot = intTable[0]; slot < Actor.getLocalPlayer().objectList.length; slot++) {
               Track track = Actor.getLocalPlayer().objectList[slot];
               if (this.unitType == intTable[4]) {
                  if (track != null) {
                     NetSender.getInstance().sendUse(track.index);
                     GameSession.sleepMillis(10L);
                  }
               } else if (track != null && track.template.kind == this.unitType) {
                  NetSender.getInstance().sendUse(track.index);
                  GameSession.sleepMillis(10L);
               }
            }
         }

         GameSession.sleepMillis(1000L);
         Notifier.pending = null;
      }

   }

   // Returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] encoded) {
      if (opaque != opaque) {
         opaque = opaque;
      }

      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] keyBuffer = new byte[16];
      byte[] key = keyBuffer;

      for (int pos = 0; pos < length; ++pos) {
         decoded[pos] = (byte)((encoded[pos] & 255 ^ pos * 13 & 255 ^ key[pos * 7 + 3 & 15] & 255) - (key[pos & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int pos = 0; pos < length; ++pos) {
         checksum = checksum * 31 + (decoded[pos] & 255) & '\uffff';
      }

      int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
      if (checksum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   @Override
   public String toString() {
      if (opaque != opaque) {
         opaque = opaque;
      }

      return nameText;
   }

   private static void initStrings() {
      if (opaque != opaque) {
         opaque = opaque;
      }

      byte[] encodedName = new byte[13];
      encodedName[0] = -43;
      encodedName[1] = 87;
      encodedName[2] = -75;
      encodedName[3] = 69;
      encodedName[4] = 24;
      encodedName[5] = -69;
      encodedName[6] = -44;
      encodedName[7] = -123;
      encodedName[8] = 21;
      encodedName[9] = -19;
      encodedName[10] = 126;
      encodedName[12] = -9;

      nameText = decodeString(encodedName);
      byte[] encodedTable = new byte[]{};

      encodedInts = decodeString(encodedTable);
   }

   // Packs every four chars of the decoded text into one int.
   private static void initKeys() {
      if (opaque != opaque) {
         opaque = opaque;
      }

      String packed = encodedInts;
      int count = packed.length() / 4;
      intTable = new int[count];

      for (int idx = 0; idx < count; ++idx) {
         intTable[idx] = packed.charAt(idx * 4) << 24 | packed.charAt(idx * 4 + 1) << 16 | packed.charAt(idx * 4 + 2) << 8 | packed.charAt(idx * 4 + 3);
      }

   }
}
