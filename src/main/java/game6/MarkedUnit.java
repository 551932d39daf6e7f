package game6;

public class MarkedUnit extends Unit {

}
