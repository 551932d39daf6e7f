package game5;

public class UnitTask {
}
