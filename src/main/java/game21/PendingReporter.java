package game21;

public class PendingReporter implements Runnable {
   private static String stoppedMessage;
   private static String reportPrefix;
   private static String reportSuffix;
   private static String doneMessage;
   private static String constantsSource;
   private static int[] constants;
   private static int opaqueGuard;

   static {
      initStrings();
      initConstants();
   }

   private static void initStrings() {
      if(opaqueGuard != opaqueGuard) {
      }

      stoppedMessage = decodeString(new byte[]{0, 85, -112, -77, -15, -116, -78, -100, -84, 24, 100, 51, -116, 111, -85, 59, -66, -60, -101, -89, -65, -91, -34, 118});
      reportPrefix = decodeString(new byte[]{});
      reportSuffix = decodeString(new byte[]{});
      doneMessage = decodeString(new byte[]{});
      constantsSource = decodeString(new byte[]{});
   }

   @Override
   public void run() {
      if(opaqueGuard != opaqueGuard) {
      }

      SyncVector vec = ScoreTable.list();

      for(int i = constants[0]; i < vec.size(); ++i) {
         if(!Settings2.reportRunning) {
            Settings2.showMessage(stoppedMessage);
            return;
         }

         String entry = (String)vec.elementAt(i);
         entry = entry.substring(entry.indexOf(".") + constants[1]).trim();
         if(AppHost.findByKey(entry) != null) {
            int value;
            if((value = ScoreTable.get(entry)) == constants[2]) {
               value = GameUtil.randomBetween(constants[3], constants[4]);
            }

            MenuNavigator.getInstance().updateItem(entry, Unit.getLocalPlayer().getName(), String.valueOf(value));
            PacketSender.getInstance().sendNamePair(entry, String.valueOf(value));
            ScoreTable.remove(entry);
         } else {
            Settings2.showMessage((new StringBuilder()).append(reportPrefix).append(entry).append(reportSuffix).toString());
         }
      }

      Settings2.showMessage(doneMessage);
      Settings2.reportRunning = constants[0] != 0;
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

   // Decodes an encoded string; returns an empty string when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if(opaqueGuard != opaqueGuard) {
      }

      int len = data.length - 2;
      byte[] buf = new byte[len];
      byte[] keyx = new byte[]{};

      int hash;
      for(hash = 0; hash < len; ++hash) {
         buf[hash] = (byte)((data[hash] & 255 ^ hash * 13 & 255 ^ keyx[hash * 7 + 3 & 15] & 255) - (keyx[hash & 15] & 255) & 255);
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
}
