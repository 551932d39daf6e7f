package game20;

public final class PageData {
	public short[] frameOrder;
	public Bounds[] tileDefs;
	public LevelData[] frames;
	public long createdAt = System.currentTimeMillis();
	public long lastRequestedAt = 0L;

	public PageData() {
	}
}
