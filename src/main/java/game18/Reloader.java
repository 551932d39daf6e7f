package game18;

public class Reloader {
}
