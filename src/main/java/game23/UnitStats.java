package game23;

public class UnitStats {

}
