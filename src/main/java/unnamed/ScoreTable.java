package unnamed;

/**
 *敌机种类表
 */
public final class ScoreTable {

    /**
     * 每种敌机 {初始生命, 分数}. Kinds 0 to 7 are the ordinary enemies, 8 and 9 the two bosses.
     */
    public static final int[][] scores = {
        {20, 100}, {20, 100}, {30, 150}, {30, 150}, {40, 200},
        {40, 200}, {50, 300}, {50, 300}, {600, 5000}, {1000, 10000}
    };
}
