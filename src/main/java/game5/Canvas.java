package game5;

public class Canvas {
}
