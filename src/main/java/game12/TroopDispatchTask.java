/*
 * Sends the local player's units, either all of them or only one category, to a named actor
 * through a dialog exchange. Each update first checks that usable units exist. It then walks
 * toward the target or, when close and at most every 500 ms, sends a request. Once
 * World.dialogOpen is true it selects up to numbers[3] units, sends them, waits, confirms, and
 * clears the sent tracks from objectList. When canSendReinforcements holds, the outcome is also
 * written to GameSettings through updateStatus, with cancel and timeout reported through
 * reportResult; with no usable units it shows a message and clears currentScene.
 */
package game12;

public class TroopDispatchTask extends BaseTask {
   /**
    * The value numbers[0] means any category; any other value is compared against
    * Track.template.category.
    */
   private int unitType;
   private long lastAttemptTime = 0L;
   /**
    * Time of the last request sent to the target; update uses it to keep requests at least 500 ms
    * apart.
    */
   private long lastSentTime;
   private String targetName;
   private static String msgDone;
   private static String numberData;
   private static String labelTyped;
   private static String labelAll;
   private static String msgTimeout;
   private static String msgCancelled;
   private static String msgNoUnits;
   private static int guard;
   private static int[] numbers;

   static {
      initStrings();
      initNumbers();
   }

   @Override
   public String toString() {
      if (guard != guard) {
      }

      // A task for any category shows only labelAll plus the target name; a typed task also shows
      // the category and a slash.
      return this.unitType == numbers[0]
         ? labelAll + this.targetName
         : labelTyped + this.unitType + "/" + this.targetName;
   }

   /**
    * The one-argument form targets every category by storing numbers[0].
    */
   public TroopDispatchTask(String target) {
      super.reset();
      this.targetName = target;
      this.unitType = numbers[0];
   }

   public TroopDispatchTask(String targetName, int type) {
      super.reset();
      this.targetName = targetName;
      this.unitType = type;
   }

   private static void initNumbers() {
      if (guard != guard) {
      }

      // 每四个字符拼成一个整数
      String data = numberData;
      // Groups of four chars become one int with the first char in the top byte, e.g. 10 chars
      // give 2 ints and the last 2 are ignored.
      int count = data.length() / 4;
      numbers = new int[count];
      for (int i = 0; i < count; i++) {
         numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
            | data.charAt(i * 4 + 3);
      }
   }

   private static String decode(byte[] data) {
      if (guard != guard) {
      }

      int length = data.length - 2;
      byte[] plain = new byte[length];
      byte[] key = {};
      for (int i = 0; i < length; i++) {
         plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
            & 0xff);
      }

      // 末尾两个字节是校验值
      int hash = 0;
      for (int i = 0; i < length; i++) {
         // This is a 31-multiplier hash kept to 16 bits; if it disagrees with the two trailing
         // bytes, decode returns an empty string.
         hash = hash * 31 + (plain[i] & 0xff) & 0xffff;
      }

      if (hash != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
         return "";
      }

      try {
         return new String(plain, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   private static void initStrings() {
      if (guard != guard) {
      }

      msgCancelled = decode(new byte[]{});
      msgTimeout = decode(new byte[]{});
      msgDone = decode(new byte[]{});
      msgNoUnits = decode(new byte[]{});
      labelAll = decode(new byte[]{});
      labelTyped = decode(new byte[]{});
      numberData = decode(new byte[]{});
   }

   private boolean canSendReinforcements() {
      if (guard != guard) {
      }

      // Returns numbers[2] != 0 only when the current state is a Camp and a specific category is
      // set; in every other case, including any-category tasks, it returns numbers[1] != 0.
      return currentState instanceof Camp && this.unitType != numbers[0] ? numbers[2] != 0 : numbers[1] != 0;
   }

   private int countUnitsOfType(int unitType) {
      if (guard != guard) {
      }

      // Each non-pending track of the category counts; a stackable template adds its weight and
      // others add one, so four stacks of weight 3 count 12.
      Track[] units = Actor.getLocalPlayer().objectList;
      int count = numbers[1];

      for (int t = numbers[1]; t < units.length; t++) {
         Track tr;
         if ((tr = units[t]) != null && !tr.pending && tr.template.category == unitType) {
            if (tr.template.stackable) {
               count += tr.weight;
            } else {
               count++;
            }
         }
      }

      return count;
   }

   private boolean hasIdleUnits() {
      if (guard != guard) {
      }

      Track[] units = Actor.getLocalPlayer().objectList;

      // Returns on the first non-null, non-pending track and ignores category.
      for (int t = numbers[1]; t < units.length; t++) {
         if (units[t] != null && !units[t].pending) {
            return numbers[2] != 0;
         }
      }

      return numbers[1] != 0;
   }

   private int countIdleUnits() {
      if (guard != guard) {
      }

      Track[] units = Actor.getLocalPlayer().objectList;
      int count = numbers[1];

      for (int t = numbers[1]; t < units.length; t++) {
         if (units[t] != null && !units[t].pending) {
            count++;
         }
      }

      return count;
   }

   private void updateStatus(boolean ok, String message, int count) {
      if (guard != guard) {
      }

      // GameSettings changes only on the reinforcement path. Success resets timeoutB to
      // numbers[1]; failure adds numbers[2] to timeoutB and lowers a positive phaseA by
      // numbers[2].
      if (this.canSendReinforcements()) {
         GameSettings.resetCounter = this.unitType;
         GameSettings.timeoutA = count;
         if (ok) {
            GameSettings.timeoutB = numbers[1];
         } else {
            GameSettings.timeoutB = GameSettings.timeoutB + numbers[2];
            if (GameSettings.phaseA > 0) {
               GameSettings.phaseA -= numbers[2];
            }
         }
      }
   }

   private void reportResult(String msg, int count, boolean finish) {
      if (guard != guard) {
      }

      // Passes numbers[1] != 0 as the outcome, closes the dialog only when finish is set and it is
      // still open, and always clears currentScene.
      updateStatus(numbers[1] != 0, msg, count);
      if (finish && World.dialogOpen) {
         World.getInstance().close();
      }

      GameSettings.currentScene = null;
   }

   private int countUnits(Track[] units) {
      if (guard != guard) {
      }

      int count = numbers[1];
      // Counts non-null slots starting from index numbers[1]; a null array returns the start value
      // unchanged.
      if (units == null) {
         count = numbers[1];
      } else {
         for (int i = numbers[1]; i < units.length; i++) {
            if (units[i] != null) {
               count++;
            }
         }
      }

      return count;
   }

   public Track[] selectUnits(int count, int unitType) {
      if (guard != guard) {
      }

      Track[] units = Actor.getLocalPlayer().objectList;
      // The result has numbers[3] slots filled from the front. count must not exceed that size,
      // which update ensures by capping at numbers[3]; a larger count would run past the array.
      Track[] selected = new Track[numbers[3]];
      int newIndex = numbers[1];

      for (int a = numbers[1]; a < units.length; a++) {
         if (units[a] != null && !units[a].pending && count > 0 && (unitType == numbers[0] || units[a].template.category == unitType)) {
            selected[newIndex++] = units[a];
            count--;
         }
      }

      return selected;
   }

   @Override
   protected void update() {
      if (guard != guard) {
      }

      boolean isReinforce = this.canSendReinforcements();
      boolean hasUnits;
      // The any-category task needs just one idle track, while a typed task needs a positive count
      // of that category.
      if (this.unitType == numbers[0]) {
         hasUnits = this.hasIdleUnits();
      } else {
         hasUnits = this.countUnitsOfType(this.unitType) > 0 ? numbers[2] != 0 : numbers[1] != 0;
      }

      // Interruption is tested after the unit check but before any movement or sending.
      if (isInterrupted(Actor.getLocalPlayer())) {
         stop(numbers[1] != 0);
      } else if (hasUnits) {
         Track[] target = new Track[numbers[3]];
         Actor targetActor;
         if ((targetActor = GameSession.findByName(this.targetName)) != null) {
            // Within numbers[4] tiles on both axes it sends a request, otherwise it walks to the
            // target's tile; if no actor has that name, nothing happens here on this tick.
            if (Math.abs(targetActor.posX - Actor.getLocalPlayer().posX) <= numbers[4]
               && Math.abs(targetActor.posY - Actor.getLocalPlayer().posY) <= numbers[4]) {
               if (System.currentTimeMillis() - this.lastSentTime >= 500L
                  && (this.lastAttemptTime == 0L || System.currentTimeMillis() - this.lastAttemptTime >= 0L)) {
                  NetSender.getInstance().sendRequest(targetActor.attackTarget);
                  this.lastSentTime = System.currentTimeMillis();
               }
            } else {
               Actor.moveTo(targetActor.posX, targetActor.posY);
            }
         }

         if (World.dialogOpen) {
            int availableUnits;
            if (this.unitType == numbers[0]) {
               availableUnits = this.countIdleUnits();
            } else {
               availableUnits = this.countUnitsOfType(this.unitType);
            }

            int maxUnitsPerTarget;
            // Takes the smaller of availableUnits and numbers[3]; for instance, with a cap of 5, 7
            // available units select 5 and 3 available select 3.
            if (availableUnits >= numbers[3]) {
               maxUnitsPerTarget = numbers[3];
            } else {
               maxUnitsPerTarget = availableUnits;
            }

            World.getInstance().pageIndex = numbers[1];
            Track[] aTracks = this.selectUnits(maxUnitsPerTarget, this.unitType);
            // availableUnits is reassigned to the number actually selected, and that is the count
            // reported afterwards.
            if ((availableUnits = this.countUnits(aTracks)) <= 0) {
               if (isReinforce) {
                  GameSettings.currentScene = null;
               }

            } else {
               World.selectedTracks = aTracks;
               NetSender.getInstance().sendTracks(numbers[1], World.selectedTracks);
               World.getInstance().dialogState = numbers[2];
               long x = System.currentTimeMillis();

               // Gives the dialog about 300 ms, polled every 100 ms. If it closes in that time the
               // send counts as cancelled, and the task returns without confirming.
               while (System.currentTimeMillis() - x < 300L) {
                  GameSession.sleepMillis(100L);
                  if (!World.dialogOpen) {
                     if (isReinforce) {
                        this.reportResult(msgCancelled, availableUnits, numbers[1] != 0);
                     }

                     return;
                  }
               }

               NetSender.getInstance().confirm();
               World.getInstance().dialogState = numbers[2];
               int i;
               // Outside the reinforcement path, the selected tracks are removed from objectList
               // right after confirming, using each track's index, so they cannot be picked again.
               if (!isReinforce) {
                  for (i = numbers[1]; i < numbers[3]; i++) {
                     if (aTracks[i] != null) {
                        int j = aTracks[i].index;
                        Actor.getLocalPlayer().objectList[j] = null;
                     }
                  }
               }

               if (isReinforce) {
                  x = System.currentTimeMillis();

                  // Waits up to 15 s for the dialog to close; if it is still open, the timeout is
                  // reported with finish set, which closes it.
                  while (World.dialogOpen && System.currentTimeMillis() - x < 15000L) {
                     GameSession.sleepMillis(200L);
                  }

                  if (World.dialogOpen) {
                     this.reportResult(msgTimeout, availableUnits, numbers[2] != 0);
                     return;
                  }

                  // Tracks are cleared only after the dialog closed in time, and success is then
                  // recorded.
                  for (i = numbers[1]; i < numbers[3]; i++) {
                     if (aTracks[i] != null) {
                        int j = aTracks[i].index;
                        Actor.getLocalPlayer().objectList[j] = null;
                     }
                  }

                  this.updateStatus(numbers[2] != 0, msgDone, availableUnits);
                  this.lastAttemptTime = System.currentTimeMillis();
               } else {
                  // Plain sends block until the dialog closes, with no time limit.
                  while (World.dialogOpen) {
                     GameSession.sleepMillis(200L);
                  }
               }
            }
         }
      } else {
         // With no usable units the task shows msgNoUnits and clears currentScene, ending the
         // scene.
         Notifier.showMessage(msgNoUnits);
         GameSettings.currentScene = null;
      }
   }
}
