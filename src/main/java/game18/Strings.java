package game18;

public class Strings {
}
