package game19;

public final class CacheRefresher extends MenuScreen3 {
    public static int tickCounter;
     private static String constantsEncoded;
    static { initStrings(); initIntConstants(); }

    // Decodes an embedded string; returns "" when the trailing checksum does not match.
    private static String decodeString174(byte[] data) {
      byte[] key = {};
        int len = data.length - 2;
        byte[] plain = new byte[len];
        for (int i = 0; i < len; i++) {
            int t = data[i] & 0xFF;t = (t ^ ((i * 13) & 0xFF)) & 0xFF;
            int k = key[(i * 7 + 3) & 0x0F] & 0xFF;
            t = (t ^ k) & 0xFF;
            int m = key[i & 0x0F] & 0xFF;
            t = (t - m) & 0xFF;
            plain[i] = (byte) t;
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (plain[i] & 0xFF)) & 0xFFFF;
        }
        if (sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }
         try {
             return new String(plain, 0, len, "UTF-8");
         } catch (Exception e) {
             return "";
         }
      }

  private static void initStrings() {
      constantsEncoded = decodeString174(new byte[]{});
  }

    @Override
    public final void onShow() {
        if(tickCounter > intConstants[0]) {
            if(MenuScreen.getRecordCount() >= 0) {
                MainCanvas.initGameData();  MainCanvas.pendingUrl.run();
            } else {
                MainCanvas.initGameData();  MainCanvas.fallbackUpdate.run();
            }
        }
        tickCounter += intConstants[1];
    }

    private static int[] intConstants;

     // Packs every four chars of the decoded string into one int.
     private static void initIntConstants() {
         String s = constantsEncoded;
         int n = s.length() / 4;
         intConstants = new int[n];
         for (int i = 0; i < n; i++) {
             intConstants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                             | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
         }
     }

}
