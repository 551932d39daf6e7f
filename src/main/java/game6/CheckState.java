/*
 * Runs one step of an automated check on the player unit each time update is called. It picks one
 * of four branches from the unit's health and from what findSlotByType returns for two item types.
 * A dead unit completes the task, and a mismatch on the first type logs errorMessage and clears
 * Settings.activeTask. A match on the second type applies an action and sends it, and otherwise
 * the unit walks next to a found unit and sends that unit's request key. The static block must
 * call initStrings before initNumbers, because numbers is unpacked from numberData.
 */
package game6;

public class CheckState extends BaseTask {

   // Only read by the no-op guard checks.
   private static int guard = 0;

   private static int[] numbers;
   private static String numberData;
   private static String errorMessage;
   private static String label;

   static {
      initStrings();
      initNumbers();
   }

   // Unpacks four chars of numberData into each int.
   private static void initNumbers() {
      if(guard != guard) {
         guard = guard;
      }

      String num = numberData;
      // Integer division drops a trailing partial group, so a 10-char string gives two ints and
      // the last two chars are ignored.
      numbers = new int[num.length() / 4];

      for(int i = 0; i < numbers.length; ++i) {
         // Each char is taken as one byte, most significant first: chars 0, 0, 1, 44 give 256 + 44
         // = 300.
         numbers[i] = num.charAt(i * 4) << 24 | num.charAt(i * 4 + 1) << 16 | num.charAt(i * 4 + 2) << 8 | num.charAt(i * 4 + 3);
      }

   }

   @Override
   protected void update() {
      if(guard != guard) {
         guard = guard;
      }

      // The branches are tested in order, so a unit at zero or negative health completes the task
      // before any slot is checked.
      if(Unit.instance().health <= 0) {
         this.complete(numbers[0] != 0);
      } else if(Unit.instance().findSlotByType(numbers[1]) != numbers[2]) {
         Settings.logMessage(errorMessage);
         Settings.activeTask = null;
      } else if(Unit.instance().findSlotByType(numbers[3]) == numbers[2]) {
         // The same three values go to World.applyAction and into the packet, so the local change
         // matches what is sent, and the one-second sleep spaces out repeats on later ticks.
         World.applyAction(numbers[4], numbers[5], numbers[5]);
         PacketSender.getInstance().sendThreeBytes(numbers[4], numbers[5], numbers[5]);
         GameEngine.sleepMillis(1000L);
      } else {
         Unit.moveTo(World.findUnit(numbers[4]).posX, World.findUnit(numbers[4]).posY + numbers[6]);
         GameEngine.sleepMillis(500L);
         PacketSender.getInstance().sendStringRequestL(Unit.findUnitById(numbers[3]).requestKey);
         GameEngine.sleepMillis(2500L);
      }

   }

   @Override
   public String toString() {
      if(guard != guard) {
         guard = guard;
      }

      return label;
   }

   private static void initStrings() {
      if(guard != guard) {
         guard = guard;
      }

      errorMessage = decodeString(new byte[] {});
      label = decodeString(new byte[] {});
      numberData = decodeString(new byte[] {});
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields "".
   private static String decodeString(byte[] encoded) {
      if(guard != guard) {
         guard = guard;
      }

      int length = encoded.length - 2;
      byte[] result = new byte[length];
      byte[] key = new byte[] {};

      int ptr;
      for(ptr = 0; ptr < result.length; ++ptr) {
         result[ptr] = (byte)((encoded[ptr] & 255 ^ ptr * 13 & 255 ^ key[ptr * 7 + 3 & 15] & 255) - (key[ptr & 15] & 255) & 255);
      }

      int hash = 0;

      for(ptr = 0; ptr < result.length; ++ptr) {
         hash = hash * 31 + (result[ptr] & 255) & '\uffff';
      }

      if(hash == ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
         try {
            return new String(result, 0, result.length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      } else {
         return "";
      }
   }

   public final void finish() {
      if(guard != guard) {
         guard = guard;
      }

      super.begin();
   }

}
