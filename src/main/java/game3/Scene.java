/*
 * Holds a raw byte array in the public data field.
 */
package game3;

public final class Scene {
   public byte[] data;

   public Scene() {
      new SyncVector();
      new SyncVector();
   }
}
