package com.jh.adapters;

/**
 * The DBT API platforms: each row is { platId, DBT API id }.
 */
public class DBTApiAdapterConfig {

    private static final int[][] DBT_API_IDS = {
            {520, 0},
            {521, 1},
            {522, 2},
            {523, 3},
    };

    /** The row for platId; element 1 is the DBT API id (0 for a platId not in the table). */
    public static int[] getDbtApiIds(int platId) {
        for (int[] ids : DBT_API_IDS) {
            if (ids[0] == platId) {
                return ids;
            }
        }
        return new int[]{platId, 0};
    }
}
