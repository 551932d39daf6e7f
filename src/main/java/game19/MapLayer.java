package game19;

public class MapLayer {
}
