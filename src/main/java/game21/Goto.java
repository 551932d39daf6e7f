package game21;

public class Goto extends BotTask {
   public int radius;
   private static String prefixText;
   private static String onText;
   private static String offText;
   private static int[] intTable;
   private static String intSource;

   static {
      initTexts();
      initIntTable();
   }

   private static void initTexts() {
      prefixText = decodeString(new byte[]{});
      onText = decodeString(new byte[]{});
      offText = decodeString(new byte[]{});
      intSource = decodeString(new byte[]{});
   }

   // Every four characters of the source text form one int
   private static void initIntTable() {
      String src = intSource;
      int count = src.length() / 4;
      intTable = new int[count];
      for(int i = 0; i < count; ++i) {
         intTable[i] = src.charAt(i * 4) << 24 | src.charAt(i * 4 + 1) << 16 | src.charAt(i * 4 + 2) << 8 | src.charAt(i * 4 + 3);
      }
   }

   // The last two bytes of the input hold a checksum of the decoded text
   private static String decodeString(byte[] enc) {
      int len = enc.length - 2;
      byte[] result = new byte[len];
      byte[] key = new byte[16]; // placeholder key
      for(int i = 0; i < len; ++i) {
         int tmp = (enc[i] & '\u00ff' ^ i * 13 & '\u00ff' ^ key[i * 7 + 3 & 15] & '\u00ff') - (key[i & 15] & '\u00ff');
         result[i] = (byte)(tmp & 255);
      }

      int validation = 0;

      for(int i = 0; i < len; ++i) {
         validation = validation * 31 + (result[i] & '\u00ff');
         validation &= '\uffff';
      }

      int hi = enc[len] & '\u00ff';
      int lo = enc[len + 1] & '\u00ff';
      if(validation != (hi << 8 | lo)) {
         return "";
      } else {
         try {
            return new String(result, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public void setRadius(int value) {
      super.clearState();
      this.targetNode = TileMap.currentNode;
      this.targetArea = TileMap.fadeLevel;
      this.radius = value;
   }

   @Override
   protected void update() {
      if(isDead(Unit.getLocalPlayer())) {
         stop(intTable[0] != 0);
      } else if(Unit.flagB && (TileMap.currentNode != this.targetNode || TileMap.fadeLevel != this.targetArea)) {
         this.start(this.targetNode, this.targetArea, intTable[1] != 0, intTable[1] != 0);
      } else {
         this.roam(this.radius);
      }
   }

   @Override
   public String toString() {
      return (new StringBuilder(prefixText)).append(this.radius == intTable[0] ? onText : offText).append(")").toString();
   }
}
