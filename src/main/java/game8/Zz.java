package game8;

class Zz {
    static class Creature_frameOffsets_e_e {}
    static class GameData_sequences_e {}
    static class Creature_units_e {}
    static class GameView_frameImages_e {}
    static class GameCanvas_keyPressed_e {}
}
