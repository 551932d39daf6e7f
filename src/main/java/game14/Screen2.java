package game14;

public class Screen2 {
}
