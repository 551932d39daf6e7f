/*
 * Holds one page's tile rectangles, frames and frame order, stamped with its creation time in
 * milliseconds.
 */
package game12;

public final class PageData
{
  public long timestamp;
  public long lastRequest;
  public short[] frameIndices;
  public MapData[] frames;
  public Motion[] tileDefs;
  
  public PageData() {
    this.lastRequest = 0L;
    this.timestamp = System.currentTimeMillis();
  }
}
