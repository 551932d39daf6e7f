package game8;

public class Geometry {
}
