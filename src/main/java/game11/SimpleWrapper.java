/*
 * Subclass of BaseHolder whose constructor accepts a sprite field, a position and a size but
 * stores none of them.
 */
package game11;

final class SimpleWrapper extends BaseHolder {

    SimpleWrapper(SpriteField spriteField, Position pos, int w, int h) {}
}
