package game22;

public class Screen2 {
}
