/*
 * Slot subclass whose constructor takes four arguments and stores none of them.
 */
package game12;

final class LinkedSlot extends BaseSlot {

    LinkedSlot(ParticleEffect r, Point2 p, int i, int j) {
    }

}
