package game14;

public class TaskModes {
}
