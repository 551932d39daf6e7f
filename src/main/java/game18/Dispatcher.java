package game18;

public class Dispatcher {
}
