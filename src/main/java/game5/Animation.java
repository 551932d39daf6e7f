package game5;

public class Animation {
}
