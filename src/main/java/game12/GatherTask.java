package game12;

public final class GatherTask extends BaseTask {
   private static String label;
   private static String encodedData;
   private long stateStartTime;
   private long lastSeenTime;
   private long lastMoveTime;
   private long lastMessageTime;
   private long lastWarnTime = 0L;
   private static boolean engaged;
   private static boolean retreating;
   private static int[] constants;
   private static int guard;
   static {
      initData();
      initConstants();
      engaged = constants[0] != 0;
      retreating = constants[0] != 0;
   }

   @Override
   protected final void update() {
      if (guard != guard) {
         ;
      }

      if (this.isWaiting()) {
         if (AssetTable.animState != constants[1]) {
            this.setState(constants[2] != 0);
         }
      } else if (engaged || retreating) {
         if (engaged && !retreating) {
            if (AssetTable.animState == constants[1]) {
               engaged = constants[2] != 0;
               retreating = constants[2] != 0;
               this.lastSeenTime = System.currentTimeMillis();
               return;
            }

            if (AssetTable.animState == constants[3]) {
               Actor enemy;
               if ((enemy = World.findUnit(constants[0])) != null && Actor.getLocalPlayer().posX == enemy.posX && Actor.getLocalPlayer().posY == enemy.posY) {
                  if (System.currentTimeMillis() - this.lastWarnTime >= 3000L) {
                     NetSender.getInstance().send((short)constants[8], String.valueOf(SettingsForm4.columnCount));
                     GameView.clearTouchFlags();
                     GameSession.sleepMillis(3000L);
                     this.lastWarnTime = System.currentTimeMillis();
                  }
               } else {
                  if (enemy != null) {
                     Actor.moveTo(enemy.posX, enemy.posY);
                  }

                  GameSession.sleepMillis(1000L);
                  this.lastWarnTime = System.currentTimeMillis();
               }

               return;
            }

            if (System.currentTimeMillis() - this.stateStartTime > 30000L) {
               engaged = constants[0] != 0;
               retreating = constants[0] != 0;
            }
         } else if (engaged && retreating) {
            if (AssetTable.animState != constants[1]) {
               engaged = constants[0] != 0;
               retreating = constants[0] != 0;
               this.lastSeenTime = System.currentTimeMillis();
               GameSession.sleepMillis(2000L);
               return;
            }

            if (System.currentTimeMillis() - this.lastSeenTime >= 59000L) {
               Actor target = null;

               int e;
               for(e = constants[0]; e < World.units.size(); ++e) {
                  Actor a;
                  if (SettingsForm4.isIgnored((a = (Actor)World.units.elementAt(e)).displayName)) {
                     target = a;
                     break;
                  }
               }

               if (target != null) {
                  if (BaseTask.selected != null && target.health > 0) {
                     Sprite3 sprite = BaseTask.selected;
                     Actor player = Actor.getLocalPlayer();
                     if (sprite.sheet.flipped == constants[4]) {
                        NetSender.getInstance().select(sprite.sheet.slot);
                        NetSender.getInstance().clear();
                     } else {
                        if ((sprite.sheet.flipped == constants[2] || sprite.sheet.flipped == constants[8]) && (TrigLookup.abs(player.posX - target.posX) > sprite.x + constants[9] || TrigLookup.abs(player.posY - target.posY) > sprite.y + constants[9]) && System.currentTimeMillis() - this.lastMoveTime > 1500L) {
                           this.chase(target, 50L);
                           this.lastMoveTime = System.currentTimeMillis();
                        }

                        BaseTask.selectedList.removeAllElements();
                        BaseTask.targetList.removeAllElements();
                        BaseTask.targetList.addElement(target);
                        NetSender.getInstance().select(sprite.sheet.slot);
                        NetSender.getInstance().dispatch(BaseTask.selectedList, BaseTask.targetList, constants[4]);
                     }

                     if (System.currentTimeMillis() - sprite.lastFlashTime >= sprite.flashDuration + 50L) {
                        sprite.lastFlashTime = System.currentTimeMillis();
                        sprite.flashOn = constants[2] != 0;
                        if (!Notifier.muted) {
                           player.init(World.images[sprite.sheet.slot], constants[0]);
                        }
                     }

                     this.lastUpdateTime = System.currentTimeMillis();
                  }

                  return;
               }

               if (System.currentTimeMillis() - this.lastSeenTime > 300000L) {
                  engaged = constants[0] != 0;
                  retreating = constants[0] != 0;
                  this.lastSeenTime = System.currentTimeMillis();
                  GameSession.sleepMillis(2000L);
               }
            }
         }
      } else if (AssetTable.animState == constants[3]) {
         engaged = constants[2] != 0;
         retreating = constants[0] != 0;
         this.stateStartTime = System.currentTimeMillis();
      } else if (AssetTable.animState != SettingsForm4.startLives || AssetTable.difficulty != SettingsForm4.startGold) {
         if (AssetTable.animState != constants[1] && AssetTable.animState != constants[5] && AssetTable.animState != constants[6]) {
            this.travel(SettingsForm4.startLives, SettingsForm4.startGold, constants[7], constants[7]);
         } else {
            GameSession.sleepMillis(1000L);
            this.retry();
         }

      } else {
         Actor vip;
         if ((vip = World.findUnit(constants[0])) != null && Actor.getLocalPlayer().posX == vip.posX && Actor.getLocalPlayer().posY == vip.posY) {
            for(int i = constants[0]; i < World.units.size(); ++i) {
               Actor unit;
               if (SettingsForm4.isIgnored((unit = (Actor)World.units.elementAt(i)).displayName) && System.currentTimeMillis() - this.lastMessageTime >= 5000L) {
                  NetSender.getInstance().send((short)constants[4], unit.displayName);
                  GameView.clearTouchFlags();
                  this.lastMessageTime = System.currentTimeMillis();
                  break;
               }
            }
         } else {
            if (vip != null) {
               Actor.moveTo(vip.posX, vip.posY);
            }

            GameSession.sleepMillis(1000L);
         }

      }
   }

   @Override
   public final void reset() {
      if (guard != guard) {
         ;
      }

      super.reset();
      engaged = constants[0] != 0;
      retreating = constants[0] != 0;
   }

   // Unpacks the decoded data into big-endian ints, four chars each.
   private static void initConstants() {
      if (guard != guard) {
         ;
      }

      String encoded = encodedData;
      int count = encoded.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         constants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
      }

   }

   private static void initData() {
      if (guard != guard) {
         ;
      }

      label = decode(new byte[]{});
      encodedData = decode(new byte[]{});
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields "".
   private static String decode(byte[] src) {
      if (guard != guard) {
         ;
      }

      int len = src.length - 2;
      byte[] result = new byte[len];
      byte[] key = new byte[]{};

      int checksum;
      for(checksum = 0; checksum < len; ++checksum) {
         result[checksum] = (byte)((src[checksum] & 255 ^ checksum * 13 & 255 ^ key[checksum * 7 + 3 & 15] & 255) - (key[checksum & 15] & 255) & 255);
      }

      checksum = 0;

      for(int i = 0; i < len; ++i) {
         checksum = checksum * 31 + (result[i] & 255) & '\uffff';
      }

      int stored = (src[len] & 255) << 8 | src[len + 1] & 255;
      if (checksum != stored) {
         return "";
      } else {
         try {
            return new String(result, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   @Override
   public final String toString() {
      if (guard != guard) {
         ;
      }

      return label;
   }

   /** Enters (or leaves) the engaged phase, timed from now. */
   public void setState(boolean engage) {
      engaged = engage;
      this.stateStartTime = System.currentTimeMillis();
   }
}
