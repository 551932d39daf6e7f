package game5;

public class Sample {
}
