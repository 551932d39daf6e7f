package game21;

public class DelayedPinger implements Runnable {
   private int count;
   private static String constantsSource;
   private static int opaqueGuard;
   private static int[] constants;

   static {
      initStrings();
      initConstants();
   }

   public DelayedPinger(int count) {
      this.count = count;
   }

   // Decodes an encoded string; returns an empty string when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if(opaqueGuard != opaqueGuard) {
      }

      int len = data.length - 2;
      byte[] buf = new byte[len];
      byte[] key = new byte[]{};

      int hash;
      for(hash = 0; hash < len; ++hash) {
         buf[hash] = (byte)((data[hash] & 255 ^ hash * 13 & 255 ^ key[hash * 7 + 3 & 15] & 255) - (key[hash & 15] & 255) & 255);
      }

      hash = 0;

      for(int i = 0; i < len; ++i) {
         hash = hash * 31 + (buf[i] & 255) & '\uffff';
      }

      if(hash != ((data[len] & 255) << 8 | data[len + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(buf, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   @Override
   public void run() {
      if(opaqueGuard != opaqueGuard) {
      }

      for(int i = constants[0]; i < this.count; ++i) {
         World.setSelection(constants[1], constants[0], constants[0]);
         World.selectionIndex = constants[0];
         PacketSender.getInstance().sendSelectAux();

         try {
            Thread.sleep(Settings2.delayMillis);
         } catch (InterruptedException e) {
            ;
         }

         if(i > Settings2.repeatLimit) {
            return;
         }
      }

   }

   // Unpacks four characters of constantsSource into each int.
   private static void initConstants() {
      if(opaqueGuard != opaqueGuard) {
      }

      String src = constantsSource;
      int count = src.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         constants[i] = src.charAt(i * 4) << 24 | src.charAt(i * 4 + 1) << 16 | src.charAt(i * 4 + 2) << 8 | src.charAt(i * 4 + 3);
      }

   }

   private static void initStrings() {
      if(opaqueGuard != opaqueGuard) {
      }

      constantsSource = decodeString(new byte[]{102, -42, 33, -92, 109, -103, 21, 89, 0, 30});
   }
}
