/*
 * Package-private final subclass of BaseEntry, built from a particle layer, a coordinate and two
 * ints.
 */
package game6;

final class EventContext extends BaseEntry {
	EventContext(ParticleLayer layer, Coord coord, int first, int second) {
	}
}
