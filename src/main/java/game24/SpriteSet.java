/*
 * Holds cell rectangles, frames and frame order for one animation, plus its timestamps.
 */
package game24;

public final class SpriteSet
{
	public Rect[] cells;
	public MapData[] frames;
	public short[] frameOrder;
	public long timestamp; // 保存集的时间
	public long requestTime = 0L; // 最后请求集的时间

	public SpriteSet()
	{
		timestamp = System.currentTimeMillis();
	}
}
