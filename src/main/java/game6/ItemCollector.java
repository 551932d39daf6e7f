/*
 * A BaseTask whose update, when the unit is not blocked, walks the current unit to the unit
 * World.findUnit(numbers[1]) returns if it is farther than numbers[2] on either axis, opens a
 * World menu and, when Settings reports free slots, sends a request for each matching item frame
 * of the unit, pausing 10 ms after each. After that single pass it waits a second and clears
 * Settings.activeTask. When the unit is blocked, the update only enables or disables the task from
 * numbers[0].
 */
package game6;

public class ItemCollector extends BaseTask {
   private static String name;
   private static int[] numbers;
   private int kind;
   private static String numberData;

   static {
      initStrings();
      initNumbers();
   }

   public ItemCollector(int kind) {
      // reset runs before kind is assigned, so kind is stored after whatever reset does.
      this.reset();
      this.kind = kind;
   }

   private static void initStrings() {
      name = decode(new byte[]{});
      byte[] data = new byte[26];
      data[0] = -38;
      data[1] = -76;
      data[2] = -119;
      data[3] = -36;
      data[5] = 25;
      data[6] = -12;
      data[7] = -15;
      data[8] = -55;
      data[9] = 108;
      data[10] = -79;
      data[11] = 121;
      data[12] = 21;
      data[13] = -61;
      data[14] = 62;
      data[15] = -43;
      data[16] = -49;
      data[17] = 39;
      data[18] = 52;
      data[19] = 77;
      data[20] = -3;
      data[21] = -114;
      data[22] = -25;
      data[23] = 75;
      data[24] = 24;
      data[25] = -113;
      numberData = decode(data);
   }

   // Decodes an encoded string; returns "" when the trailing checksum does not match.
   private static String decode(byte[] data) {
      int length = data.length - 2;
      byte[] out = new byte[length];
      byte[] key = {};

      for(int i = 0; i < length; ++i) {
         out[i] = (byte)((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff) & 0xff);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
      }

      if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
         return "";
      }

      try {
         return new String(out, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   // Packs every four characters of the decoded data into one int.
   private static void initNumbers() {
      String data = numberData;
      int count = data.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }

   }

   @Override
   public String toString() {
      return name;
   }

   @Override
   protected void update() {
      if (this.isBlocked(Unit.instance())) {
         this.setEnabled(numbers[0] != 0);
      } else {
         // Either axis alone can trigger the move; with numbers[2] equal to 3, a gap of 5 in x and
         // 0 in y moves the unit.
         if (World.findUnit(numbers[1]) != null && (Math.abs(World.findUnit(numbers[1]).posX - Unit.instance().posX) > numbers[2] || Math.abs(World.findUnit(numbers[1]).posY - Unit.instance().posY) > numbers[2])) {
            Unit.moveTo(World.findUnit(numbers[1]).posX, World.findUnit(numbers[1]).posY);
         }

         World.openMenu((byte) numbers[3]);
         // With no free slots the menu is still opened and the task still finishes without sending
         // requests.
         if (Settings.freeSlots() > 0) {
            for(int i = numbers[0]; i < Unit.instance().frames.length; ++i) {
               Unit2 item = Unit.instance().frames[i];
               // A kind equal to numbers[4] takes every non-null frame whatever its template type;
               // any other kind takes only frames whose template typeId equals it.
               if (kind == numbers[4]) {
                  if (item != null) {
                     PacketSender.getInstance().sendByteRequestK(item.slot);
                     GameEngine.sleepMillis(10L);
                  }
               } else if (item != null && item.template.typeId == kind) {
                  PacketSender.getInstance().sendByteRequestK(item.slot);
                  GameEngine.sleepMillis(10L);
               }
            }
         }

         GameEngine.sleepMillis(1000L);
         // Clearing activeTask here ends the task after one sweep.
         Settings.activeTask = null;
      }
   }

    /** The task goes on, or ends (as BaseTask.setActive). */
    public void setEnabled(boolean active) {
        setActive(active);
    }
}
