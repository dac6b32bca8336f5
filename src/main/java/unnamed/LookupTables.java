/*
 * Holds shared frame-index arrays that serve as animation sequences and item lists.
 */
package unnamed;

public interface LookupTables {
    
    // === Constants ===
    
    int[] FOODS_4 = {1, 6, 11, 15};
    /**
     * FOODS_5 and FOODS_6 extend FOODS_4 with one and two more values.
     */
    int[] FOODS_5 = {1, 6, 11, 15, 19};
    int[] FOODS_6 = {1, 6, 11, 15, 19, 24};
    int[] IDLE_SEQUENCE = createIdleSequence();
    
    /**
     * Each frame index repeats three times in a row (four times in the idle sequence), so stepping
     * one entry at a time shows each frame for three steps.
     */
    int[] GROUP_SEQUENCE = {0, 0, 0, 1, 1, 1, 2, 2, 2};
    int[] PAIR_INDEX_12 = {1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
    int[] RUINED_CAN_FRAMES = {28, 28, 29, 29, 30, 30, 31, 31};
    int[] COLLECT_FRAMES = {2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5};
    int[] BOTTLE_FRAMES = {7, 7, 7, 8, 8, 8, 9, 9, 9, 10, 10, 10};
    int[] APPLE_FRAMES = {12, 12, 12, 13, 13, 13, 14, 14, 14};
    int[] BANANA_FRAMES = {16, 16, 16, 17, 17, 17, 18, 18, 18};
    int[] FISH_FRAMES = {21, 21, 21, 22, 22, 22, 23, 23, 23};
    int[] RUSTY_CAN_FRAMES = {25, 25, 25, 26, 26, 26, 27, 27, 27};
    
    // === Static Methods ===
    
    static int[] createIdleSequence() {
        return new int[] {
            0, 0, 0, 0,
            1, 1, 1, 1,
            2, 2, 2, 2
        };
    }
}
