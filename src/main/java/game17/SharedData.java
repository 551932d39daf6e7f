package game17;

public class SharedData {
}
