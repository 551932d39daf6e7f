package game10;

public class RoundRunner extends BaseTask {
   private static String description;
   private final int tileX;
   private final int tileY;
   public volatile boolean complete;
   private int roundCount;
   private int state;
   private static String constantsEncoded;
   private static String roundCountMessage;
   private static int[] constants;
   private static int opaqueValue;

   public RoundRunner(int tileX, int tileY) {
      this.state = constants[0];
      this.roundCount = constants[0];
      this.complete = constants[0] != 0;
      super.init();
      this.tileX = tileX;
      this.tileY = tileY;
      this.app = tileX;
      this.defaultFrame = tileY;
   }

   @Override
   protected void update() {
      if(opaqueValue != opaqueValue) {
      }

      if(this.isStopped(Unit.getInstance())) {
         this.setDone(constants[0] != 0);
      } else {
         switch(this.state) {
         case 0:
            this.approachTile();
            break;
         case 1:
            this.awaitLoad();
            break;
         case 2:
            this.runRound();
         }

      }
   }

   private void approachTile() {
      if(opaqueValue != opaqueValue) {
      }

      if(game10.TileMap.animPhase == this.tileX && game10.TileMap.rotation == this.tileY) {
         this.state = constants[2];
      } else {
         this.moveTowards(this.tileX, this.tileY, constants[1], constants[1]);
      }
   }

   private void awaitLoad() {
      if(opaqueValue != opaqueValue) {
      }

      if(game10.TileMap.animPhase == this.tileX && game10.TileMap.rotation == this.tileY) {
         if(!Board.running) {
            return;
         }

         Board.getPool().loadFlag = constants[0];
         Board.selectedUnits = new FeedItem[constants[3]];
         GameSender.getInstance().sendIntAndUnits(constants[0], Board.selectedUnits);
         Board.getPool().loadStage = constants[2];
         long startTime = System.currentTimeMillis();

         while(Board.getPool().loadAck != constants[2]) {
            AppController.sleepFor(100L);
            if(!Board.running) {
               return;
            }

            if(System.currentTimeMillis() - startTime > 10000L) {
               return;
            }
         }

         startTime = System.currentTimeMillis();

         while(System.currentTimeMillis() - startTime < 2000L) {
            AppController.sleepFor(100L);
            if(!Board.running) {
               return;
            }
         }

         GameSender.getInstance().sendEmptyRequestG();
         Board.getPool().loadStage = constants[4];
         startTime = System.currentTimeMillis();

         while(Board.running) {
            AppController.sleepFor(100L);
            if(System.currentTimeMillis() - startTime > 10000L) {
               break;
            }
         }

         if(Board.running) {
            return;
         }

         this.roundCount += constants[2];
         Navigator.setStatus((new StringBuilder(roundCountMessage)).append(this.roundCount).append(")").toString());
         if(!game10.Settings.sfxEnabled) {
            return;
         }

         this.complete = constants[2] != 0;
         this.state = constants[4];
      } else {
         this.state = constants[0];
      }

   }

   private void runRound() {
      if(opaqueValue != opaqueValue) {
      }

      if(game10.TileMap.animPhase == this.tileX && game10.TileMap.rotation == this.tileY) {
         if(!game10.TileMap.isBlockedKey(game10.TileMap.animPhase) && !game10.TileMap.isCrossable(game10.TileMap.animPhase)) {
            this.complete = constants[0] != 0;
            this.state = constants[2];
            return;
         } else {
            if(Board.findEntity(constants[5]) != null && (Math.abs(Board.findEntity(constants[5]).posX - Unit.getInstance().posX) > constants[6] || Math.abs(Board.findEntity(constants[5]).posY - Unit.getInstance().posY) > constants[6])) {
               Unit.moveTo(Board.findEntity(constants[5]).posX, Board.findEntity(constants[5]).posY);
            } else {
               Board.getPool().prepare(constants[7]);
               int[] unitIds = game10.Settings.getUnits();
               if(Navigator.countPending() > 0) {
                  FeedItem[] buffs = Unit.getInstance().buffs;

                  for(int index = constants[0]; index < buffs.length; ++index) {
                     FeedItem buff;
                     if((buff = buffs[index]) != null && (unitIds.length == 0 || containsId(buff.template.typeId, unitIds))) {
                        GameSender.getInstance().sendByteTagN(buff.sourceId);
                        AppController.sleepFor(10L);
                     }
                  }
               }

               AppController.sleepFor(1000L);
               this.complete = constants[0] != 0;
               this.state = constants[2];
            }

            return;
         }
      } else {
         this.complete = constants[0] != 0;
         this.state = constants[0];
      }
   }

   private static boolean containsId(int id, int[] ids) {
      if(opaqueValue != opaqueValue) {
      }

      for(int index = constants[0]; index < ids.length; ++index) {
         if(ids[index] == id) {
            return constants[2] != 0;
         }
      }

      return constants[0] != 0;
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

      roundCountMessage = decodeString(new byte[]{});
      description = decodeString(new byte[]{});
      RoundRunner.constantsEncoded = decodeString(new byte[]{});
   }

   static {
      initStrings();
      initConstants();
   }

}
