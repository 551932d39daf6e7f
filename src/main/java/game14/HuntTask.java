/*
 * Drives an automated trip through a three-phase state machine that is checked on each update()
 * call. The phase is held in the static departed and returned flags, so every HuntTask instance
 * shares it. Before departing, the task walks toward the configured location (SettingsForm3.limitA
 * and limitB), sets a world flag and sends any pending id. After departing, it stands on a
 * specific unit and sends a depth request at a throttled rate. The trip completes once
 * TileMap.animState reaches the constant numbers[2], and the phase resets when animState later
 * leaves that value.
 */
package game14;

public final class HuntTask extends Task {
   private long lastRequestTime = 0L;
   private long departTime;
   /**
    * Text that initNumbers packs into the numbers table; update reads indices up to 8, so it must
    * hold at least 36 characters.
    */
   private static String numbersText;
   private static String displayName;
   private static int[] numbers;
   /**
    * Together with departed, this encodes the phase: neither set means not yet departed, departed
    * alone means under way, both set means completed.
    */
   private static boolean returned;
   private static boolean departed;
   /**
    * Stays unset until SignalGate.awaitSignalD returns true, so World.setFlag is repeated on later
    * updates until then.
    */
   private boolean flagSent;
   public boolean holdFlag;
   /**
    * A value above zero is sent once through sendIntRequestV and then replaced by numbers[1].
    */
   public int pendingId;
   static {
      // initStrings must run first, because initNumbers reads numbersText.
      HuntTask.initStrings();
      HuntTask.initNumbers();
      HuntTask.departed = HuntTask.numbers[0] != 0;
      HuntTask.returned = HuntTask.numbers[0] != 0;
   }

   @Override
   public final void reset() {
      super.reset();
      HuntTask.departed = HuntTask.numbers[0] != 0;
      HuntTask.returned = HuntTask.numbers[0] != 0;
      this.pendingId = HuntTask.numbers[1];
      this.holdFlag = HuntTask.numbers[0] != 0;
      this.flagSent = HuntTask.numbers[0] != 0;
   }

   // Packs every four characters of numbersText into one int.
   private static void initNumbers() {
      String text = HuntTask.numbersText;
      // Any trailing one to three characters are dropped; for example, 10 characters give a count
      // of 2.
      int count = text.length() >> 2;
      HuntTask.numbers = new int[count];
      int index = 0;
      while (index < count) {
         // Characters 4i to 4i+3 fill the bytes from high to low, so the characters 0, 0, 1, 2
         // give 0x0102 = 258; a character above 0xFF would spill into the neighbouring byte
         // through the OR.
         HuntTask.numbers[index] = text.charAt(index << 2) << 24 | text.charAt((index << 2) + 1) << 16 | text.charAt((index << 2) + 2) << 8 | text.charAt((index << 2) + 3);
         ++index;
      }
   }

   @Override
   protected final void update() {
      if (this.isFinished()) {
         // A finished task only leaves its state once animState differs from numbers[2]; otherwise
         // this update does nothing further.
         if (TileMap.animState != HuntTask.numbers[2]) {
            this.changeState(HuntTask.numbers[3] != 0);
            return;
         }
         if (SettingsForm3.pFlag && this.holdFlag) {
            return;
         }
      } else if (!HuntTask.departed && !HuntTask.returned) {
         if (TileMap.animState == HuntTask.numbers[4]) {
            HuntTask.departed = HuntTask.numbers[3] != 0;
            HuntTask.returned = HuntTask.numbers[0] != 0;
            this.departTime = System.currentTimeMillis();
         } else if (TileMap.animState == SettingsForm3.limitA && TileMap.colorMode == SettingsForm3.limitB) {
            if (!this.flagSent) {
               World.setFlag(HuntTask.numbers[7], HuntTask.numbers[3], HuntTask.numbers[0]);
               if (SignalGate.awaitSignalD()) {
                  this.flagSent = HuntTask.numbers[3] != 0;
                  RuntimeState.sleepQuietly(1000L);
               }
            }
            if (this.pendingId > 0) {
               ServerSender.getInstance().sendIntRequestV(this.pendingId);
               this.pendingId = HuntTask.numbers[1];
            }
         } else {
            // Outside the three states numbers[2], numbers[5] and numbers[6], the task keeps
            // navigating toward the configured location; inside them it pauses and drops its path
            // instead.
            if (TileMap.animState != HuntTask.numbers[2] && TileMap.animState != HuntTask.numbers[5] && TileMap.animState != HuntTask.numbers[6]) {
               this.navigate(SettingsForm3.limitA, SettingsForm3.limitB, HuntTask.numbers[1], HuntTask.numbers[1]);
               return;
            }
            RuntimeState.sleepQuietly(1000L);
            this.clearPath();
         }
      } else if (HuntTask.departed && !HuntTask.returned) {
         // Reaching the completion state sets both flags from numbers[3], which moves the machine
         // into the completed phase.
         if (TileMap.animState == HuntTask.numbers[2]) {
            HuntTask.departed = HuntTask.numbers[3] != 0;
            HuntTask.returned = HuntTask.numbers[3] != 0;
            return;
         } else if (TileMap.animState == HuntTask.numbers[4]) {
            Unit unit;
            // The player must share exact coordinates with the unit whose id is numbers[0]; if
            // that unit is absent, the task only sleeps.
            if ((unit = World.findUnitById(HuntTask.numbers[0])) != null && Unit.getInstance().posX == unit.posX && Unit.getInstance().posY == unit.posY) {
               // Because lastRequestTime is stamped after the 3000 ms sleep, two sends are at
               // least 5000 ms apart.
               if (System.currentTimeMillis() - this.lastRequestTime >= 2000L) {
                  ServerSender.getInstance().sendShortAndStringB((short) HuntTask.numbers[8], String.valueOf(SettingsForm3.depth));
                  GameScreen.clearPressedKeys();
                  RuntimeState.sleepQuietly(3000L);
                  this.lastRequestTime = System.currentTimeMillis();
               }
            } else {
               if (unit != null) {
                  Unit.moveTo(unit.posX, unit.posY);
               }
               RuntimeState.sleepQuietly(1000L);
               // Stamping the time while walking means the first request after arrival waits a
               // further 2000 ms.
               this.lastRequestTime = System.currentTimeMillis();
            }
         } else if (System.currentTimeMillis() - this.departTime > 30000L) {
            HuntTask.departed = HuntTask.numbers[0] != 0;
            HuntTask.returned = HuntTask.numbers[0] != 0;
         }
      } else if (HuntTask.departed && HuntTask.returned) {
         if (TileMap.animState != HuntTask.numbers[2]) {
            HuntTask.departed = HuntTask.numbers[0] != 0;
            HuntTask.returned = HuntTask.numbers[0] != 0;
            RuntimeState.sleepQuietly(1000L);
         }
      }
   }

   private static void initStrings() {
      HuntTask.displayName = HuntTask.decode(new byte[]{});
      HuntTask.numbersText = HuntTask.decode(new byte[]{-15, -78, 100, 0, 13, -105, -108, 46, -2, 30, -86, 73, 102, -21, -14, -118, 33, 98, -108, -47, -6, 0, 9, -17, 107, 105, -65, -100, 23, 59, -62, 45, 31, -1, -60, -32, 42, -3, -7, 65, 91, 58, -102, 74});
   }

   // The last two bytes hold a checksum of the decoded text; on mismatch an empty string is returned.
   private static String decode(byte[] data) {
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};
      for (int index = 0; index < length; index++) {
         decoded[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff) & 0xff);
      }
      int checksum = 0;
      for (int index = 0; index < length; index++) {
         checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
      }
      // The stored checksum is big-endian: data[length] is the high byte, so 33 would be stored as
      // 0x00, 0x21.
      if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
         return "";
      }
      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   @Override
   public final String toString() {
      return HuntTask.displayName;
   }
}
