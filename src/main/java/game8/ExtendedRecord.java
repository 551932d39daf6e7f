/*
 * Subclass of BaseRecord whose constructor ignores all four arguments and stores nothing.
 */
package game8;

final class ExtendedRecord extends BaseRecord {

	ExtendedRecord(SpriteLayer map, Coord start, int direction, int speed) {
		super();
	}
}
