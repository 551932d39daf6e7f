/*
 * Keeps the unit at one fixed spot in one cell and sends a request to a unit found by id while
 * pending is set. run records the starting count of one item type and sets pending. update stops
 * once that count reaches numbers[4], and otherwise walks to the spot or changes cell. pending and
 * bestValue are static, so they are shared by every instance.
 */
package game6;

public class WaitState extends BaseTask {

   // Only read by the no-op guard checks.
   private static int guard = 0;

   private static boolean pending;
   private static int bestValue;
   private static int[] numbers;
   private static String numberData;
   private static String errorMessage;
   private static String label;

   static {
      initStrings();
      initNumbers();
   }

   @Override
   protected void update() {
      if(guard != guard) {
         guard = guard;
      }

      if(BaseTask.isActive()) {
         this.complete(numbers[3] != 0);
      } else if(this.phase == TileMap.currentCell) {
         if(Unit.countItemsOfType(numbers[2]) >= numbers[4]) {
            Settings.logMessage(errorMessage);
            Settings.activeTask = null;
         } else if(Unit.instance().posX == numbers[5] && Unit.instance().posY == numbers[6]) {
            // After a send, pending takes the value of numbers[1] != 0, and only a later rise in
            // the count sets it again from numbers[3].
            if(pending) {
               PacketSender.getInstance().sendStringRequestL(Unit.findUnitById(numbers[7]).requestKey);
               GameEngine.sleepMillis(1000L);
               pending = numbers[1] != 0;
            }

            if(Unit.countItemsOfType(numbers[2]) > bestValue) {
               bestValue = Unit.countItemsOfType(numbers[2]);
               // The new count becomes the baseline, so each further reset of pending needs
               // another increase.
               pending = numbers[3] != 0;
            }
         } else {
            Unit.moveTo(numbers[5], numbers[6]);
         }
      } else {
         // Outside the target cell, the task only asks to move to numbers[0], the same value run
         // stores in phase.
         this.transition(numbers[0], numbers[8], numbers[8], numbers[8]);
      }

   }

   public void run() {
      if(guard != guard) {
         guard = guard;
      }

      super.begin();
      this.phase = numbers[0];
      // stage is declared as Object, so this int is stored boxed as an Integer.
      this.stage = numbers[1];
      bestValue = Unit.countItemsOfType(numbers[2]);
      pending = numbers[3] != 0;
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

   private static void initStrings() {
      if(guard != guard) {
         guard = guard;
      }

      errorMessage = decodeString(new byte[] {});
      label = decodeString(new byte[] {});
      numberData = decodeString(new byte[] {});
   }

   // Unpacks four chars of numberData into each int.
   private static void initNumbers() {
      if(guard != guard) {
         guard = guard;
      }

      String num = numberData;
      numbers = new int[num.length() / 4];

      for(int i = 0; i < numbers.length; ++i) {
         numbers[i] = num.charAt(i * 4) << 24 | num.charAt(i * 4 + 1) << 16 | num.charAt(i * 4 + 2) << 8 | num.charAt(i * 4 + 3);
      }

   }

   /**
    * All setup happens in run, not here.
    */
   public WaitState() {
   }

   @Override
   public String toString() {
      if(guard != guard) {
         guard = guard;
      }

      return label;
   }

    public int phase;
    public Object stage;
}
