/*
 * Overlay subtype whose constructor ignores all four of its arguments and stores nothing.
 */
package game23;

final class OverlayStub extends BaseOverlay {

    OverlayStub(ParticleEffect effect, Point4 point, int offset, int size) {
    }

}
