package game21;

public class Task {
}
