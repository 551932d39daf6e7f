package game12;

public class TouchPoint {
}
