package game13;

public class MarkedUnit extends Unit {

}
