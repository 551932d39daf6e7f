/*
 * Subclass of BaseEntry whose constructor accepts an effect, bounds and two coordinates but keeps
 * none of them.
 */
package game9;

final class DefaultEntry extends BaseEntry {

    DefaultEntry(ParticleEffect effect, Bounds bounds, int x, int y) {
    }
}
