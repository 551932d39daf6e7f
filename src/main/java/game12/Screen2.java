package game12;

public class Screen2 {
}
