package game17;

public class LightPoint {
}
