package game18;

public class Notifier {
}
