package game18;

public class SquadSyncState {

}
