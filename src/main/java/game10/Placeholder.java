/*
 * The constructor takes a field, a point and two ints but stores none of them.
 */
package game10;

final class Placeholder extends BaseObject {
   Placeholder(ParticleField field, GridPoint point, int first, int second) {
   }
}
