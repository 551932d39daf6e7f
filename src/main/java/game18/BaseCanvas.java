package game18;

public abstract class BaseCanvas extends lib.Canvas {
}
