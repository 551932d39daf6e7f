package game7;

final class OverlayEntry
        extends BaseEntry {
    OverlayEntry(ParticleEffect outer, Point2 paintedText, int i, int j) {
    }
}
