package game14;

public class Task {
}
