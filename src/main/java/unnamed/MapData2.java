/*
 * Holds one slot's parsed tile rectangles, layers, frame order and load and request times.
 */
package unnamed;

public final class MapData2 {
public MapData[] layers;
public Rect[] tileDefs;
public short[] frameOrder;
public long loadTime;
public long requestTime = 0L;

public MapData2() {
super();
this.loadTime = System.currentTimeMillis();
}

}// end of class
