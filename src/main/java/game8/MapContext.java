package game8;

public class MapContext {
}
