/*
 * Final subclass of Base whose constructor takes four arguments but stores none.
 */
package game15;

final class DerivedBase extends Base {
   DerivedBase(SpriteSwarm swarm, GridPoint point, int first, int second) {
   }
}
