package game21;

final class CustomRecord extends BaseRecord {
    // The arguments are not used.
    CustomRecord(ParticleField state, Point2 filler, int width, int height) {
    }

}
