/*
 * Holds a public byte array that other code fills and reads.
 */
package game20;

public final class Stage {
   public byte[] data;

   public Stage() {
      new SynchronizedVector();
      new SynchronizedVector();
   }
}
