package game10;

public class GameTask
   extends BaseTask
{
   private static String       invalidStateMessage;                                                                        // A message displayed if the task is terminated due to an invalid state.
   private static String       descriptionText;                                                                            // The description of the game task.
   private static int          opaqueFlag;                                                                                 // Only compared with itself, so the guarded code never runs (opaque predicate).
   private              int    lastVersion;                                                                                // The last known version of the game to detect invalid state changes.

   private static int[] intTable;
   private static String encodedTable;
   private static String versionMismatchMessage;

   private static String decryptString(byte[] data)
   {
      if (opaqueFlag != opaqueFlag)
         opaqueFlag = opaqueFlag + 1;

      int length = data.length - 2;
      byte[] buf = new byte[length];

      byte[] key = new byte[]{};

      for (int i = 0; i < length; i = i + 1)
      {
         int x = data[i] & 0xFF;
         int y = (i * 0xD) & 0xFF;
         int p = key[(i * 0x7 + 0x3) & 0xF] & 0xFF;
         int q = key[i & 0xF] & 0xFF;

         buf[i] = (byte)((x ^ y ^ p) - q);
      }

      int checksum = 0;
      for (int j = 0; j < length; j = j + 1)
         checksum = (checksum * 31 + (buf[j] & 0xFF)) & 0xFFFF;

      if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF)))
         return "";

      try
      {
         return new String(buf, 0, length, "UTF-8");
      }
      catch (Exception ignored)
      {
         return "";
      }
   }

   static
   {
      initStrings();
      initIntTable();
   }

   private static void initIntTable()
   {
      if (opaqueFlag != opaqueFlag)
         opaqueFlag = opaqueFlag + 1;

      String s = encodedTable;
      int count = s.length() / 4;
      intTable = new int[count];
      for (int i = 0; i < count; i = i + 1)
      {

         int value = (s.charAt(i * 4    ) << 24) |
               (s.charAt(i * 4 + 1) << 16) |
               (s.charAt(i * 4 + 2) <<  8) |
               (s.charAt(i * 4 + 3)      );
         intTable[i] = value;
      }
   }

   /**
    * Starts the game task.
    */
   public void run()
   {
      {if (opaqueFlag != opaqueFlag) opaqueFlag++;};

      super.start();
      lastVersion = GameManager.getInstance().version;
   }

   /**
    * Returns the description of this task.
    *
    * @return The description of this task.
    */
   @Override
   public String toString()
   {
      {if (opaqueFlag != opaqueFlag) opaqueFlag++;};return descriptionText;
   }

   /**
    * Updates the game state.
    */
   @Override
   protected void update()
   {
      {if (opaqueFlag != opaqueFlag) opaqueFlag++;};

      // Stop if the game version changed since the task started.
      if (GameManager.getInstance().version != lastVersion)
      {
         GameScreen2.showMessage(versionMismatchMessage);
         Navigator.current = null;
         return;
      }

      // Check if the task must end.
      if (isBusy())
      {
         finish(intTable[0] != 0);
         return;
      }

      // Read the target row and column.
      {
         byte row = Board.getRow();
         byte col = Board.getCol();

         // Check for invalid states.
         if (row < 0 || col < 0)
         {
            GameScreen2.showMessage(invalidStateMessage);
            Navigator.current = null;
            return;
         }

         // Move to the target row first.
         if (TileMap.animPhase != row)
         {
            startTransition(row, intTable[1], intTable[2], intTable[2]);
         }
         else    {
            // Update the local board and send the change.
            Board.setCell(col, intTable[0], intTable[0]);
            GameSender.getInstance().sendThreeBytes(col, intTable[0], intTable[2]);

            ThreadSignal.waitBrief();
         }
      }
   }

   /**
    * Initializes the string fields.
    */
   private static void initStrings()
   {
      {if (opaqueFlag != opaqueFlag) opaqueFlag++;};

      versionMismatchMessage = decryptString(new byte[]{});
      invalidStateMessage = decryptString(new byte[]{});
      descriptionText = decryptString(new byte[]{});
      encodedTable = decryptString(new byte[]{});

   }

}
