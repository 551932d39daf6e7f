package game18;

public class Graphics2 {
}
