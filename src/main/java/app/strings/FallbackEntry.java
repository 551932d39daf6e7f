/*
 * Package-private BaseEntry subclass whose constructor takes a layer, a region and two grid
 * coordinates but keeps none of them.
 */
package app.strings;

final class FallbackEntry extends BaseEntry {


    FallbackEntry(SpriteLayer group, Region frame, int gridX, int gridY) {
    }

}
