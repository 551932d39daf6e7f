package game10;

public class MapContext {

}
