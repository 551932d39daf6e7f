package game14;

public class Graphics2 {
}
