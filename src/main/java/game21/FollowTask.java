/*
 * Follows a named player and plays that player's board by sending a set of the local player's
 * unused ability cards. Each update keeps the target within range, then selects up to numbers2[3]
 * cards and sends them, followed by a start. After that it waits while World.running stays true. A
 * groupId equal to numbers2[0] means any card kind; otherwise only cards whose data.kind matches
 * groupId are used. isMonsterPresent picks between two ways to finish. In the first, the task
 * waits up to 15 s, then writes counters to GameSettings through setGroupState. In the second, the
 * used slots are cleared right after the start and the task waits without limit.
 */
package game21;

public class FollowTask extends BotTask {
   private int groupId;
   /**
    * Zero until a monster-world run finishes inside the timeout.
    */
   private long lastRetryTime = 0L;
   private static String messageDone;
   private static String numberTableText;
   /**
    * Per instance, unlike the static timestamp in AutoMover3.
    */
   private long lastSendTime;
   private static String labelIndexed;
   private static String labelTarget;
   private static String messageTimeout;
   private static String messageBlocked;
   private static String messageNoTarget;
   private static int opaqueGuard2;
   private static int[] numbers2;
   private String targetName;

   static {
      // initNumbers2 reads numberTableText, which initTexts2 assigns, so this order is required.
      initTexts2();
      initNumbers2();
   }

   public FollowTask(String targetName, int groupId) {
      super.reset();
      this.targetName = targetName;
      this.groupId = groupId;
   }

   public FollowTask(String targetName) {
      super.reset();
      this.targetName = targetName;
      // numbers2[0] is the "any kind" marker: selectBlocks accepts every kind, and update counts
      // cards with countFreeBlocks.
      this.groupId = numbers2[0];
   }

   // Unpacks four chars per int from the encoded number table.
   private static void initNumbers2() {
      if (opaqueGuard2 != opaqueGuard2) {
      }

      String s = numberTableText;
      int n = s.length() / 4;
      numbers2 = new int[n];

      for (int i = 0; i < n; i++) {
         numbers2[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
      }

   }

   private boolean hasPendingBlocks() {
      if (opaqueGuard2 != opaqueGuard2) {
      }

      Unit4[] blocks = Unit.getLocalPlayer().abilities;

      // Returns as soon as it finds the first non-null card that is not selected.
      for (int i = numbers2[1]; i < blocks.length; i++) {
         if (blocks[i] != null && !blocks[i].selected) {
            return numbers2[2] != 0;
         }
      }

      return numbers2[1] != 0;
   }

   private int countBlocks(Unit4[] blocks) {
      if (opaqueGuard2 != opaqueGuard2) {
      }

      int count = numbers2[1];
      // A null array counts as numbers2[1] instead of throwing.
      if (blocks == null) {
         return numbers2[1];
      }

      for (int i = numbers2[1]; i < blocks.length; i++) {
         if (blocks[i] != null) {
            count++;
         }
      }

      return count;
   }

   private boolean isMonsterPresent() {
      if (opaqueGuard2 != opaqueGuard2) {
      }

      // Monster-world mode needs both a Gatherer as the current task and a specific group.
      if (currentTask instanceof Gatherer && this.groupId != numbers2[0]) {
         return numbers2[2] != 0;
      } else {
         return numbers2[1] != 0;
      }
   }

   private void reportResult(String msg, int blockCount, boolean success) {
      if (opaqueGuard2 != opaqueGuard2) {
      }

      this.setGroupState(numbers2[1] != 0, msg, blockCount);
      if (success && World.running) {
         TileMap.updateCameraTarget();
      }

      // Settings2.current is cleared whether or not the run succeeded.
      Settings2.current = null;
   }

   private int countFreeBlocks() {
      if (opaqueGuard2 != opaqueGuard2) {
      }

      Unit4[] blocks = Unit.getLocalPlayer().abilities;
      int count = numbers2[1];

      for (int i = numbers2[1]; i < blocks.length; i++) {
         if (blocks[i] != null && !blocks[i].selected) {
            count++;
         }
      }

      return count;
   }

   @Override
   protected void update() {
      if (opaqueGuard2 != opaqueGuard2) {
      }

      boolean isInMonsterWorld = this.isMonsterPresent();
      int hasBlocks;
      if (this.groupId == numbers2[0]) {
         hasBlocks = this.hasPendingBlocks() ? 1 : 0;
      } else {
         // Group mode counts matching cards, including the priority of stackable ones.
         hasBlocks = this.countBlocksInGroup(this.groupId) > 0 ? numbers2[2] : numbers2[1];
      }

      if (this.shouldStop(Unit.getLocalPlayer())) {
         this.complete(numbers2[1] != 0);
      } else {
         if (hasBlocks != 0) {
            boolean isFreeMode = this.groupId == numbers2[0];
            Unit4[] selected = new Unit4[numbers2[3]];
            Unit targetPlayer;
            // If the target is not found, following is skipped, but card handling below still runs
            // when World.running is set.
            if ((targetPlayer = AppHost.findByKey(this.targetName)) != null) {
               if (Math.abs(targetPlayer.posX - Unit.getLocalPlayer().posX) <= numbers2[4]
                  && Math.abs(targetPlayer.posY - Unit.getLocalPlayer().posY) <= numbers2[4]) {
                  // At most one board request every 500 ms.
                  if (System.currentTimeMillis() - this.lastSendTime >= 500L) {
                     if (this.lastRetryTime == 0L || System.currentTimeMillis() - this.lastRetryTime >= 0L) {
                        PacketSender.getInstance().sendBoard(targetPlayer.teamId);
                        this.lastSendTime = System.currentTimeMillis();
                     }
                  }
               } else {
                  Unit.moveTo(targetPlayer.posX, targetPlayer.posY);
               }
            }

            if (World.running) {
               int requestedBlockCount;
               if (isFreeMode) {
                  requestedBlockCount = this.countFreeBlocks();
               } else {
                  requestedBlockCount = this.countBlocksInGroup(this.groupId);
               }

               // Clamps the request to the card array size; for example, 7 requested with a size
               // of 5 gives 5.
               int totalConsumed = requestedBlockCount >= numbers2[3] ? numbers2[3] : requestedBlockCount;
               World.getInstance().stepMode = numbers2[1];
               selected = this.selectBlocks(totalConsumed, this.groupId);
               int actualBlockCount;
               // Nothing selectable: the task returns. In monster-world mode it also clears
               // Settings2.current.
               if ((actualBlockCount = this.countBlocks(selected)) <= 0) {
                  if (isInMonsterWorld) {
                     Settings2.current = null;
                  }
                  return;
               }

               World.blocks = selected;
               PacketSender.getInstance().sendIndexedCards(numbers2[1], World.blocks);
               World.getInstance().stepFlag = numbers2[2];
               long moveStart = System.currentTimeMillis();

               // Waits about 300 ms in 100 ms steps before starting. If the world stops meanwhile,
               // monster-world mode reports messageBlocked, and sendStart is never called.
               while (System.currentTimeMillis() - moveStart < 300L) {
                  AppHost.sleepQuietly(100L);
                  if (!World.running) {
                     if (isInMonsterWorld) {
                        this.reportResult(messageBlocked, actualBlockCount, numbers2[1] != 0);
                     }

                     return;
                  }
               }

               PacketSender.getInstance().sendStart();
               World.getInstance().stepFlag = numbers2[2];
               // In normal mode the used ability slots are cleared by rank right after the start.
               if (!isInMonsterWorld) {
                  for (int i = numbers2[1]; i < numbers2[3]; i++) {
                     if (selected[i] != null) {
                        int slotIdx = selected[i].rank;
                        Unit.getLocalPlayer().abilities[slotIdx] = null;
                     }
                  }
               }

               if (isInMonsterWorld) {
                  long timeoutStart = System.currentTimeMillis();

                  // Polls for up to 15 s. If the world is still running afterwards, it reports a
                  // timeout and keeps the cards.
                  while (World.running && System.currentTimeMillis() - timeoutStart < 15000L) {
                     AppHost.sleepQuietly(200L);
                  }

                  if (World.running) {
                     this.reportResult(messageTimeout, actualBlockCount, numbers2[2] != 0);
                     return;
                  }

                  // Slots are cleared only when the world ended within the timeout.
                  for (int i = numbers2[1]; i < numbers2[3]; i++) {
                     if (selected[i] != null) {
                        int slotIdx = selected[i].rank;
                        Unit.getLocalPlayer().abilities[slotIdx] = null;
                     }
                  }

                  this.setGroupState(numbers2[2] != 0, messageDone, actualBlockCount);
                  this.lastRetryTime = System.currentTimeMillis();
               } else {
                  // Normal mode blocks until World.running becomes false, with no time limit.
                  while (World.running) {
                     AppHost.sleepQuietly(200L);
                  }
               }
            }
         } else {
            Settings2.showMessage(messageNoTarget);
            Settings2.current = null;
         }
      }
   }

   private static void initTexts2() {
      if (opaqueGuard2 != opaqueGuard2) {
      }

      messageBlocked = decode(new byte[]{});
      messageTimeout = decode(new byte[]{});
      messageDone = decode(new byte[]{});
      messageNoTarget = decode(new byte[]{});
      labelTarget = decode(new byte[]{});
      labelIndexed = decode(new byte[]{});
      numberTableText = decode(new byte[]{});
   }

   @Override
   public String toString() {
      if (opaqueGuard2 != opaqueGuard2) {
      }

      // Any-kind tasks show only the target label and name. Group tasks also include the groupId.
      return this.groupId == numbers2[0] ? labelTarget + this.targetName : labelIndexed + this.groupId + "/" + this.targetName;
   }

   private int countBlocksInGroup(int groupId) {
      if (opaqueGuard2 != opaqueGuard2) {
      }

      Unit4[] cards = Unit.getLocalPlayer().abilities;
      int count = numbers2[1];

      for (int i = numbers2[1]; i < cards.length; i++) {
         Unit4 card;
         // Only unselected cards of the requested kind count. A stackable card with priority 3
         // adds 3, and a non-stackable card adds 1.
         if ((card = cards[i]) != null && !card.selected && card.data.kind == groupId) {
            if (card.data.stackable) {
               count += card.priority;
            } else {
               count++;
            }
         }
      }

      return count;
   }

   // Decodes an encoded string; returns an empty string if the trailing checksum does not match.
   private static String decode(byte[] data) {
      if (opaqueGuard2 != opaqueGuard2) {
      }

      int n = data.length - 2;
      byte[] key = new byte[]{};
      byte[] d = new byte[n];

      for (int i = 0; i < n; i++) {
         d[i] = (byte) ((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int sum = 0;

      for (int i = 0; i < n; i++) {
         sum = sum * 31 + (d[i] & 255) & '\uffff';
      }

      // On a checksum mismatch every text field ends up empty, including the number table source.
      if (sum != ((data[n] & 255) << 8 | data[n + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(d, 0, n, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private void setGroupState(boolean inMonsterWorld, String msg, int blockCount) {
      if (opaqueGuard2 != opaqueGuard2) {
      }

      // GameSettings is touched only in monster-world mode. A true flag resets spawnTimer; a false
      // flag increments it and decrements health, but only while health is positive.
      if (this.isMonsterPresent()) {
         GameSettings.timeLimit = this.groupId;
         GameSettings.moveTimer = blockCount;
         if (inMonsterWorld) {
            GameSettings.spawnTimer = numbers2[1];
         } else {
            GameSettings.spawnTimer += numbers2[2];
            if (GameSettings.health > 0) {
               GameSettings.health -= numbers2[2];
            }
         }
      }
   }

   public Unit4[] selectBlocks(int maxCount, int targetGroup) {
      if (opaqueGuard2 != opaqueGuard2) {
      }

      Unit4[] blocks = Unit.getLocalPlayer().abilities;
      Unit4[] selected = new Unit4[numbers2[3]];
      int idx = numbers2[1];

      // Cards are taken in slot order, the first maxCount free matching ones, and stored
      // contiguously from index numbers2[1].
      for (int i = numbers2[1]; i < blocks.length; i++) {
         if (blocks[i] != null && !blocks[i].selected && maxCount > 0) {
            boolean matchGroup = targetGroup == numbers2[0] || blocks[i].data.kind == targetGroup;
            if (matchGroup) {
               selected[idx++] = blocks[i];
               maxCount--;
            }
         }
      }

      return selected;
   }
}
