package game21;

public class ReturnHome extends BotTask { 
   private static String nameText;
   private static int[] intTable;
   private static String intSource;

   static {
      initTexts();
      initIntTable();
   }

   private static void initTexts() {
      nameText = decodeString(new byte[]{});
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
      byte[] key = {};

      for(int i = 0; i < len; ++i) {
         int tmp = (enc[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255);
         result[i] = (byte)(tmp & 255);
      }

      int validation = 0;

      for(int i = 0; i < len; ++i) {
         validation = validation * 31 + (result[i] & 255);
         validation &= '\uffff';
      }

      int hi = enc[len] & 255;
      int lo = enc[len + 1] & 255;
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

   public void run() {
      super.clearState();
      this.targetNode = OptionsForm3.bombCount;
      this.targetArea = OptionsForm3.gridWidth;
      this.targetX = OptionsForm3.timeLimit;
      this.targetY = OptionsForm3.lives;
   }

   @Override
   protected void update() {
      if(isDead(Unit.getLocalPlayer())) {
         stop(intTable[0] != 0);
      } else if(TileMap.currentNode != this.targetNode || TileMap.fadeLevel != this.targetArea) {
         this.start(this.targetNode, this.targetArea, intTable[1] != 0, intTable[1] != 0);
      } else if(Unit.getLocalPlayer().posX != OptionsForm3.timeLimit || Unit.getLocalPlayer().posY != OptionsForm3.lives) {
         if(OptionsForm3.timeLimit == intTable[1] || OptionsForm3.lives == intTable[1]) {
            OptionsForm3.timeLimit = Unit.getLocalPlayer().posX;
            OptionsForm3.lives = Unit.getLocalPlayer().posY;
         } else {
            Unit.moveTo(OptionsForm3.timeLimit, OptionsForm3.lives);
         }

         AppHost.sleepQuietly(500L);
      } else {
         Settings2.stopAuto();
      }
   }

   @Override
   public String toString() {
      return nameText;
   }
}
