/*
 * Subclass of BaseRecord whose four-argument constructor ignores its arguments and stores nothing.
 */
package game20;

final class DerivedRecord extends BaseRecord {

    DerivedRecord( ParticleEffect particleeffect, Vec2 vec2, int p, int eff) {
    }

}
