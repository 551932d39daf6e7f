/*
 * Runnable that, while MainCanvas.currentScreen is a World, sends the slot of its Unit2 through
 * ServerSender and then sleeps CommandRouter.tickInterval. It stops when the send count, started
 * at intTable[0], reaches post.group, when Settings.pendingCount() is zero after a pass, when the
 * screen changes, or when the thread is interrupted. The loop body runs at least once because the
 * pending check comes at the end. The static initializer builds es first and then intTable from
 * it.
 */
package game3;

public class RefreshTask implements Runnable
{
   private           Unit2 post;
   /**
    * Starts at zero, so the first elapsed-time check passes at once and the first send is
    * immediate; afterwards it holds the time taken just after each sleep.
    */
   private long      lastTickTime;

   private static int opaqueFlag;
   private static int[] intTable;
   private static String es;

   RefreshTask(Unit2 post)
   {
      super();
      this.post = post;
   }

   @Override
   public final void run()
   {
      switch (opaqueFlag ^ opaqueFlag) { default: }

      try
      {
         int count = intTable[0];

         do
         {
            if (!(MainCanvas.currentScreen instanceof World))
            {
               break;
            }

            // Between sends the loop keeps cycling without sleeping until the interval has elapsed
            // again since lastTickTime.
            if (System.currentTimeMillis() - lastTickTime >= CommandRouter.tickInterval)
            {
               ServerSender.getInstance().sendByteO(post.slot);
               Thread.sleep(CommandRouter.tickInterval);
               lastTickTime = System.currentTimeMillis();

               // Counted only when a send happens, so the cycling passes do not use up the group
               // limit.
               if (++count >= post.group)
               {
                  break;
               }
            }
         }
         while (Settings.pendingCount() > 0);
      }
      catch (InterruptedException e)
      {
      }
   }

   private static void initIntTable()
   {
      switch (opaqueFlag ^ opaqueFlag) { default: }
      String t = es;
      int    n = t.length() / 4;
      intTable = new int[n];

      for (int i = 0; i < n; i++)
      {
         char c0 = t.charAt(i * 4);
         char c1 = t.charAt(i * 4 + 1);
         char c2 = t.charAt(i * 4 + 2);
         char c3 = t.charAt(i * 4 + 3);
         intTable[i] = (c0 << 24) | (c1 << 16) | (c2 << 8) | c3;
      }
   }

   private static String decodeString(byte[] b)
   {
      switch (opaqueFlag ^ opaqueFlag) { default: }
      int len = b.length - 2;
      byte[] d = new byte[len];
      byte[] k = new byte[0];

      for (int i = 0; i < len; i++)
      {
         d[i] = (byte) ((((b[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (k[i * 7 + 3 & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF)) & 0xFF);
      }

      int cs = 0;

      for (int i = 0; i < len; i++)
      {
         cs = cs * 31 + (d[i] & 0xFF) & 0xFFFF;
      }

      int csb = ((b[len] & 0xFF) << 8) | (b[len + 1] & 0xFF);

      if (cs != csb)
      {
         return "";
      }
      try
      {
         return new String(d, 0, len, "UTF-8");
      }
      catch (Exception e)
      {
         return "";
      }
   }

   private static void initEncodedString()
   {
      switch (opaqueFlag ^ opaqueFlag) { default: }
      byte[] b = new byte[6];
      b[0] = (byte) 159;
      b[1] = (byte) 123;
      b[2] = (byte) 172;
      b[3] = (byte) 2;
      es = decodeString(b);
   }

   static
   {
      // Must run first: initIntTable reads es, which is null until this call sets it.
      initEncodedString();
      initIntTable();
   }
}
