/*
 * Subclass of BaseHandle whose constructor ignores all four of its arguments.
 */
package game22;

final class DerivedHandle extends BaseHandle {

    DerivedHandle(ParticleField particleField, Bounds bounds, int i, int i2) {
    }
}
