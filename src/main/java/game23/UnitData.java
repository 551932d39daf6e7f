package game23;

public class UnitData {

}
