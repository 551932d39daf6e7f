package game17;

public class MapState {
}
