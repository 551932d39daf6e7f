package game23;

public class DropItemsTask extends Task2 {
   private static int[] intTable;
   private static String label;
   private int itemId;
   private static int opaqueGuard;
   private static String intTableSource;

   public DropItemsTask(int itemId) {
      this.reset();
      this.itemId = itemId;
   }

   private static String decodeString(byte[] encoded) {

      byte[] decoded = new byte[encoded.length - 2];
      byte[] key = new byte[]{};

      for(int i = 0; i < decoded.length; ++i) {
         decoded[i] = (byte)(encoded[i] & 255 ^ i * 13 % 256 & 255 ^ key[(i * 7 + 3) % 16] & 255);
         decoded[i] = (byte)(decoded[i] - (key[i % 16] & 255) & 255);
      }

      int checksum = 0;

      for(int j = 0; j < decoded.length; ++j) {
         checksum = checksum * 31 + (decoded[j] & 255) & '\uffff';
      }

      // the last two input bytes hold the expected checksum
      if (checksum != ((encoded[decoded.length] & 255) << 8 | encoded[decoded.length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, decoded.length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initStrings() {

      byte[] encoded = new byte[13];
      encoded[0] = -43;
      encoded[1] = 87;
      encoded[2] = -75;
      encoded[3] = 69;
      encoded[4] = 24;
      encoded[5] = -69;
      encoded[6] = -44;
      encoded[7] = -123;
      encoded[8] = 21;
      encoded[9] = -19;
      encoded[10] = 126;
      encoded[12] = -9;
      label = decodeString(encoded);
      intTableSource = decodeString(new byte[0]);
   }

   private static void initIntTable() {

      String source = intTableSource;
      int sz = source.length() / 4;
      intTable = new int[sz];

      // each int is packed into four consecutive chars
      for(int n = 0; n < sz; ++n) {
         intTable[n] = source.charAt(n * 4) << 24 | source.charAt(n * 4 + 1) << 16 | source.charAt(n * 4 + 2) << 8 | source.charAt(n * 4 + 3);
      }

   }

   @Override
   protected void update() {

      if (isPlayerBusy(Unit.getInstance())) {
         setWaiting(intTable[0] != 0);
      } else {
         if (World.findUnit(intTable[1]) != null && (Math.abs(World.findUnit(intTable[1]).posX - Unit.getInstance().posX) > intTable[2] || Math.abs(World.findUnit(intTable[1]).posY - Unit.getInstance().posY) > intTable[2])) {
            Unit.moveTo(World.findUnit(intTable[1]).posX, World.findUnit(intTable[1]).posY);
         }

         World.getInstance().select(intTable[3]);
         if (Notifier.count() > 0) {
            for(int slot = intTable[0]; slot < Unit.getInstance().bandItems.length; ++slot) {
               Card card = Unit.getInstance().bandItems[slot];
               if (this.itemId == intTable[4]) {
                  if (card != null) {
                     ServerSender.getInstance().sendByteN(card.slot);
                     Engine.sleep(10L);
                  }
               } else if (card != null && card.descriptor.typeId == this.itemId) {
                  ServerSender.getInstance().sendByteN(card.slot);
                  Engine.sleep(10L);
               }
            }
         }

         Engine.sleep(1000L);
         Notifier.current = null;
      }
   }

   @Override
   public String toString() {

      return label;
   }

   static {
      initStrings();
      initIntTable();
   }
}
