package game5;

public class TouchPoint {
}
