/*
 * Overlay subtype whose constructor takes an effect, point and coordinates.
 */
package game24;

final class OverlayPanel extends OverlayBase {
   OverlayPanel(ParticleEffect effect, Point point, int x, int y) {
   }
}
