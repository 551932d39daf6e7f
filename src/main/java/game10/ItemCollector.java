package game10;

public class ItemCollector extends BaseTask {
   private static String failureMessage;
   private static int[] constants;
   private static String timeoutMessagePrefix;
   private final int tileY;
   private final int[] itemIds;
   private final String playerName;
   private static String waitingMessageSuffix;
   private static String noNameMessage;
   private final int tileX;
   private static String waitingMessagePrefix;
   private static String successMessage;
   private static String constantsEncoded;
   private static String timeoutMessageSuffix;
   private static int opaqueValue;
   private static String description;

   static {
      initStrings();
      initConstants();
   }

   public ItemCollector(int tileX, int tileY, String playerName, int[] itemIds) {
      super.init();
      this.tileX = tileX;
      this.tileY = tileY;
      this.playerName = playerName;
      this.itemIds = itemIds == null?new int[constants[0]]:itemIds;
      if(game10.Settings.syncStep < 0) {
         game10.Settings.syncStep = constants[0];
         game10.Settings.frameIndex = constants[0];
         game10.Settings.elapsedMillis = System.currentTimeMillis();
         game10.Settings.idleTicks = constants[0];
         game10.Settings.resetCounters();
      }

   }

   @Override
   protected void update() {
      if(opaqueValue != opaqueValue) {
      }

      if(this.isStopped(game10.Unit.getInstance())) {
         this.setDone(constants[0] != 0);
      } else {
         switch(game10.Settings.syncStep) {
         case 0:
            this.approachTarget();
            break;
         case 1:
            this.collectNextItem();
            break;
         case 2:
            this.followPlayer();
            break;
         case 3:
            this.offerItems();
            break;
         default:
            this.finish();
         }

      }
   }

   @Override
   public String toString() {
      if(opaqueValue != opaqueValue) {
      }

      return description;
   }

   // Unpacks four chars of the decoded string into each int constant.
   private static void initConstants() {
      if(opaqueValue != opaqueValue) {
      }

      String encoded = constantsEncoded;
      int count = encoded.length() / 4;
      constants = new int[count];

      for(int index = 0; index < count; ++index) {
         constants[index] = encoded.charAt(index * 4) << 24 | encoded.charAt(index * 4 + 1) << 16 | encoded.charAt(index * 4 + 2) << 8 | encoded.charAt(index * 4 + 3);
      }

   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
   private static String decodeString(byte[] data) {
      if(opaqueValue != opaqueValue) {
      }

      byte checksumLength = 2;
      int length = data.length - checksumLength;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int value;
      for(value = 0; value < length; ++value) {
         decoded[value] = (byte)(((data[value] & 255 ^ value * 13 & 255 ^ key[value * 7 + 3 & 15] & 255) - (key[value & 15] & 255)) & 255);
      }

      value = 0;
      int position = 0;

      while(position < length) {
         value = value * 31 + (decoded[position++] & 255) & '\uffff';
      }

      if(value != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initStrings() {
      if(opaqueValue != opaqueValue) {
      }

      noNameMessage = decodeString(new byte[]{});
      waitingMessagePrefix = decodeString(new byte[]{});
      waitingMessageSuffix = decodeString(new byte[]{});
      timeoutMessagePrefix = decodeString(new byte[]{});
      timeoutMessageSuffix = decodeString(new byte[]{});
      successMessage = decodeString(new byte[]{});
      failureMessage = decodeString(new byte[]{});
      byte[] descriptionData = new byte[]{(byte)75, (byte)-10, (byte)-104, (byte)-16, (byte)-103, (byte)18, (byte)77, (byte)37, (byte)-40, (byte)-45, (byte)121, (byte)-44, (byte)65, (byte)118, (byte)120, (byte)0};
      description = decodeString(descriptionData);
      constantsEncoded = decodeString(new byte[]{});
   }

   private void collectNextItem() {
      if(opaqueValue != opaqueValue) {
      }

      if(this.itemIds.length == 0) {
         game10.Settings.syncStep = constants[3];
      } else if(!game10.TileMap.isBlockedKey(game10.TileMap.animPhase) && !game10.TileMap.isCrossable(game10.TileMap.animPhase)) {
         game10.Settings.syncStep = constants[3];
      } else if(game10.Settings.frameIndex < this.itemIds.length) {
         int itemId = this.itemIds[game10.Settings.frameIndex];
         int previousIndex = game10.Settings.frameIndex;
         game10.Settings.frameIndex += constants[2];
         game10.Navigator.submit(new SalvageTask(itemId));
      } else {
         game10.Settings.syncStep = constants[3];
         game10.Settings.frameIndex = constants[0];
      }
   }

   private void approachTarget() {
      if(opaqueValue != opaqueValue) {
      }

      if(game10.TileMap.animPhase == this.tileX && game10.TileMap.rotation == this.tileY) {
         game10.Settings.syncStep = constants[2];
         game10.Settings.frameIndex = constants[0];
      } else {
         this.moveTowards(this.tileX, this.tileY, constants[1], constants[1]);
      }
   }

   private void finish() {
      if(opaqueValue != opaqueValue) {
      }

      if(game10.Settings.touchCount >= constants[3]) {
         game10.Navigator.setStatus(successMessage);
      } else {
         game10.Navigator.setStatus(failureMessage);
      }

      game10.Settings.syncStep = constants[1];
      game10.Settings.frameIndex = constants[0];
      game10.Settings.idleTicks = constants[0];
      game10.Settings.resetCounters();
      game10.BaseTask previous = game10.Settings.currentScreen;
      game10.Settings.currentScreen = null;
      if(previous != null) {
         game10.Navigator.current = previous;
      } else {
         game10.Navigator.current = null;
      }

   }

   private void followPlayer() {
      if(opaqueValue != opaqueValue) {
      }

      if(game10.Settings.idleTicks == 0) {
         game10.Settings.elapsedMillis = System.currentTimeMillis();
      }

      if(this.playerName != null && this.playerName.trim().length() != 0) {
         Unit target;
         if((target = AppController.findSessionByName(this.playerName)) == null) {
            if((game10.Settings.idleTicks += constants[2]) % constants[5] == constants[2]) {
               game10.Navigator.setStatus((new StringBuilder(waitingMessagePrefix)).append(this.playerName).append(waitingMessageSuffix).toString());
            }

            if(System.currentTimeMillis() - game10.Settings.elapsedMillis > 120000L) {
               game10.Navigator.setStatus((new StringBuilder(timeoutMessagePrefix)).append(this.playerName).append(timeoutMessageSuffix).toString());
               game10.Settings.syncStep = constants[4];
               return;
            }

            AppController.sleepFor(2000L);
         } else if(Math.abs(target.posX - Unit.getInstance().posX) <= constants[6] && Math.abs(target.posY - Unit.getInstance().posY) <= constants[6]) {
            game10.Settings.syncStep = constants[7];
            game10.Settings.frameIndex = constants[0];
         } else {
            Unit.moveTo(target.posX, target.posY);
            AppController.sleepFor(300L);
         }

      } else {
         game10.Navigator.setStatus(noNameMessage);
         game10.Settings.syncStep = constants[4];
      }
   }

   private void offerItems() {
      if(opaqueValue != opaqueValue) {
      }

      if(game10.Settings.touchCount >= constants[3]) {
         game10.Settings.syncStep = constants[4];
         this.finish();
      } else {
         while(game10.Settings.frameIndex < this.itemIds.length) {
            int itemId = this.itemIds[game10.Settings.frameIndex];
            int previousIndex = game10.Settings.frameIndex;
            game10.Settings.frameIndex += constants[2];
            if(game10.Navigator.canPickUp(itemId)) {
               game10.Navigator.submit(new FollowTask(this.playerName, itemId));
               return;
            }
         }

         game10.Settings.syncStep = constants[4];
      }
   }

}
