/*
 * Overlay state subclass whose constructor takes a particle effect, a point and two ints but keeps
 * none of them.
 */
package game3;

final class OverlayState extends OverlayBase {
   OverlayState(ParticleEffect context, Point rowHeight, int loc1, int loc2) {
   }
}
