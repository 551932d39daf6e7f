package game18;

public class Session2 {
}
