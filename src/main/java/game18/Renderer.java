package game18;

public class Renderer {
}
