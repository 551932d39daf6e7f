package game22;

public class Part {
}
