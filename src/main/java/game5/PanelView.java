/*
 * A ViewBase subclass whose constructor ignores every argument it receives.
 */
package game5;

final class PanelView extends ViewBase {

	PanelView( ParticleSystem particleSystem, Rect rect, int first, int second ) {
	}
}
