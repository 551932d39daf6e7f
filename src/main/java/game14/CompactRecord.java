/*
 * Package-private subclass of BaseRecord whose four-argument constructor stores none of its
 * arguments.
 */
package game14;

final class CompactRecord extends BaseRecord {
    CompactRecord(ParticleSystem particleSystem, Vector2 vector, int x, int y) {
    }
}
