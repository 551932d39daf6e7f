/*
 * Cached sprite layout: regions, frame parts and playback order, plus request and creation
 * timestamps.
 */
package game13;

public final class SpriteData {
	public long lastUpdate;

	public long lastRequest = 0;

	public short[] frameOrder;

	public MapData[] frames;

	public Particle[] regions;

	public SpriteData() {
		lastUpdate = System.currentTimeMillis();
	}
}
