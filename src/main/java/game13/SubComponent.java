/*
 * Component subclass whose constructor takes its arguments but keeps none of them.
 */
package game13;

final class SubComponent extends Component {
   SubComponent(ParticleSystem system, Point2 point, int x, int y) {
   }
}
