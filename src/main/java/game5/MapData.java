package game5;

public final class MapData
{
	// Cached animation definition: sprite regions, frames and frame order.
	public short[] order;
	public FrameSet[] layers;
	public ParticleState[] cells;
	public long loadedAt;
	public long requestedAt;
	
	public MapData () {
		this.requestedAt = 0L;
		this.loadedAt = System.currentTimeMillis();
	}
}
