package unnamed;

public interface LookupTables {
    
    // === Constants ===
    
    int[] OFFSETS_4 = {1, 6, 11, 15};
    int[] OFFSETS_5 = {1, 6, 11, 15, 19};
    int[] OFFSETS_6 = {1, 6, 11, 15, 19, 24};
    int[] IDLE_SEQUENCE = createTableD();
    
    int[] GROUP_0 = {0, 0, 0, 1, 1, 1, 2, 2, 2};
    int[] PAIR_INDEX_12 = {1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
    int[] PAIRS_28_31 = {28, 28, 29, 29, 30, 30, 31, 31};
    int[] GROUP_2 = {2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5};
    int[] GROUP_7 = {7, 7, 7, 8, 8, 8, 9, 9, 9, 10, 10, 10};
    int[] GROUP_12 = {12, 12, 12, 13, 13, 13, 14, 14, 14};
    int[] GROUP_16 = {16, 16, 16, 17, 17, 17, 18, 18, 18};
    int[] GROUP_21 = {21, 21, 21, 22, 22, 22, 23, 23, 23};
    int[] GROUP_25 = {25, 25, 25, 26, 26, 26, 27, 27, 27};
    
    // === Static Methods ===
    
    static int[] createTableD() {
        final int[] result = {
            0, 0, 0, 0,
            1, 1, 1, 1,
            2, 2, 2, 2
        };
        
        return result;
    }
}
