/*
 * A GameEvent that carries no data or behavior.
 */
package game15;

public class Empty implements GameEvent {
   public Empty() {
      super();
   }
}
