package game3;

public class Screen2 {
}
