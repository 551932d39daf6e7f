/*
 * BaseScreen subclass whose constructor ignores all four arguments.
 */
package game16;

final class OverlayPage extends BaseScreen {
	OverlayPage(final ParticleEffect particleEffect, final Bounds bounds, final int n, final int n2) {
    }

}
