/*
 * Holds a fixed table of four integer settings for each of 74 levels, read as
 * levelMoreSettings[level][column], where level is zero-based and column is one of the four index
 * constants. The constructor writes every cell with literal values, row by row, so an instance is
 * fully populated as soon as it is built. Alongside the table sit DEFAULT_ fields, one value per
 * column, kept separately rather than written into any row. No level index is checked here, so the
 * caller must keep it within 0 to NUMBER_OF_LEVELS - 1.
 */
package com.renledex.ThorBubbleShooter;

/**
 * Every field is public and non-static, so callers reach both the index constants and the table
 * through an instance. The array itself is mutable, so any holder of the instance can overwrite a
 * cell after construction.
 */
public class LevelSettingsInfo {
    /**
     * These are column indices into each row. They must stay distinct and below 4, the inner array
     * length given to the table below; otherwise one setting would overwrite another, or an index
     * would fall outside the row.
     */
    public final int LEVEL_BUBBLE_LIMITATION = 0;
    /**
     * Every row in the constructor stores 999 in this column, the same value as
     * DEFAULT_NUMBER_OF_SWAPS.
     */
    public final int NUMBER_OF_SWAPS = 1;
    /**
     * Values in this column never decrease from one row to the next, rising from 100 at row 0 to
     * 400 from row 68 onward.
     */
    public final int LVL_CASH_PRIZE = 2;
    /**
     * Values in this column range from 120, at row 4, up to 300, at rows 0, 64, 69 and 73.
     */
    public final int EXTREME_RUSHME_TIMEOUT = 3;
    /**
     * Sizes the outer array, so valid level indices are 0 to 73, and the constructor writes
     * exactly rows 0 through 73. As a final field with a constant initializer it is a constant
     * expression, so the allocation below sees 74 even though both are instance fields.
     */
    public final int NUMBER_OF_LEVELS = 74;
    /**
     * Allocated once per instance before the constructor body runs, and the hard-coded inner
     * length 4 equals the number of column constants. A cell the constructor left unwritten would
     * read as Java's default 0, but every row below sets all four columns.
     */
    public int [][] levelMoreSettings = new int[NUMBER_OF_LEVELS][4];
    /**
     * One fallback value per column. Compared with the table, 120 bubbles is above the largest row
     * value of 70 and 999 swaps matches every row. A 500 cash prize is above the largest row value
     * of 400, and a 220 timeout lies inside the row range of 120 to 300.
     */
    public final int DEFAULT_LEVEL_BUBBLE_LIMITATION = 120;
    public final int DEFAULT_NUMBER_OF_SWAPS = 999;
    public final int DEFAULT_LVL_CASH_PRIZE = 500;
    public final int DEFAULT_EXTREME_RUSHME_TIMEOUT = 220;

    /**
     * Runs on every construction, so each instance rebuilds its own 74-row table of 296 ints. Rows
     * are independent, so their order here does not affect the result, but each row must set all
     * four columns.
     */
    public LevelSettingsInfo() {
        //Init Level Settings
        levelMoreSettings[0][LEVEL_BUBBLE_LIMITATION] = 20;
        // Row 0 is the first level in zero-based terms, and its bubble limitation of 20 is set
        // just above. Its timeout of 300 ties for the largest in the table.
        levelMoreSettings[0][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[0][LVL_CASH_PRIZE] = 100;
        levelMoreSettings[0][EXTREME_RUSHME_TIMEOUT] = 300;

        levelMoreSettings[1][LEVEL_BUBBLE_LIMITATION] = 16;
        levelMoreSettings[1][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[1][LVL_CASH_PRIZE] = 100;
        levelMoreSettings[1][EXTREME_RUSHME_TIMEOUT] = 220;

        levelMoreSettings[2][LEVEL_BUBBLE_LIMITATION] = 16;
        levelMoreSettings[2][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[2][LVL_CASH_PRIZE] = 100;
        levelMoreSettings[2][EXTREME_RUSHME_TIMEOUT] = 220;

        levelMoreSettings[3][LEVEL_BUBBLE_LIMITATION] = 16;
        levelMoreSettings[3][NUMBER_OF_SWAPS] = 999;
        // The cash prize first steps up here, from 100 in rows 0 to 2 to 120.
        levelMoreSettings[3][LVL_CASH_PRIZE] = 120;
        levelMoreSettings[3][EXTREME_RUSHME_TIMEOUT] = 220;

        // Row 4 has the tightest pair in the table. Its bubble limitation of 10 is the minimum,
        // shared with rows 29, 34, 36, 40, 41 and 51, and its timeout of 120 is the only value
        // that low.
        levelMoreSettings[4][LEVEL_BUBBLE_LIMITATION] = 10;
        levelMoreSettings[4][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[4][LVL_CASH_PRIZE] = 120;
        levelMoreSettings[4][EXTREME_RUSHME_TIMEOUT] = 120;

        levelMoreSettings[5][LEVEL_BUBBLE_LIMITATION] = 16;
        levelMoreSettings[5][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[5][LVL_CASH_PRIZE] = 120;
        levelMoreSettings[5][EXTREME_RUSHME_TIMEOUT] = 190;

        levelMoreSettings[6][LEVEL_BUBBLE_LIMITATION] = 24;
        levelMoreSettings[6][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[6][LVL_CASH_PRIZE] = 140;
        levelMoreSettings[6][EXTREME_RUSHME_TIMEOUT] = 190;

        levelMoreSettings[7][LEVEL_BUBBLE_LIMITATION] = 12;
        levelMoreSettings[7][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[7][LVL_CASH_PRIZE] = 140;
        levelMoreSettings[7][EXTREME_RUSHME_TIMEOUT] = 210;

        levelMoreSettings[8][LEVEL_BUBBLE_LIMITATION] = 32;
        levelMoreSettings[8][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[8][LVL_CASH_PRIZE] = 140;
        levelMoreSettings[8][EXTREME_RUSHME_TIMEOUT] = 190;




        // Rows continue after the blank gap with no row skipped; row 9 lifts the cash prize from
        // 140 to 155.
        levelMoreSettings[9][LEVEL_BUBBLE_LIMITATION] = 26;
        levelMoreSettings[9][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[9][LVL_CASH_PRIZE] = 155;
        levelMoreSettings[9][EXTREME_RUSHME_TIMEOUT] = 220;

        levelMoreSettings[10][LEVEL_BUBBLE_LIMITATION] = 16;
        levelMoreSettings[10][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[10][LVL_CASH_PRIZE] = 155;
        levelMoreSettings[10][EXTREME_RUSHME_TIMEOUT] = 200;

        levelMoreSettings[11][LEVEL_BUBBLE_LIMITATION] = 26;
        levelMoreSettings[11][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[11][LVL_CASH_PRIZE] = 160;
        levelMoreSettings[11][EXTREME_RUSHME_TIMEOUT] = 210;

        levelMoreSettings[12][LEVEL_BUBBLE_LIMITATION] = 40;
        levelMoreSettings[12][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[12][LVL_CASH_PRIZE] = 175;
        levelMoreSettings[12][EXTREME_RUSHME_TIMEOUT] = 260;

        levelMoreSettings[13][LEVEL_BUBBLE_LIMITATION] = 26;
        levelMoreSettings[13][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[13][LVL_CASH_PRIZE] = 175;
        levelMoreSettings[13][EXTREME_RUSHME_TIMEOUT] = 200;

        levelMoreSettings[14][LEVEL_BUBBLE_LIMITATION] = 26;
        levelMoreSettings[14][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[14][LVL_CASH_PRIZE] = 180;
        levelMoreSettings[14][EXTREME_RUSHME_TIMEOUT] = 180;

        levelMoreSettings[15][LEVEL_BUBBLE_LIMITATION] = 30;
        levelMoreSettings[15][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[15][LVL_CASH_PRIZE] = 180;
        levelMoreSettings[15][EXTREME_RUSHME_TIMEOUT] = 190;

        // Row 16 drops back to 16 bubbles while keeping the 180 prize of rows 14 and 15, so
        // limitation and prize move independently.
        levelMoreSettings[16][LEVEL_BUBBLE_LIMITATION] = 16;
        levelMoreSettings[16][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[16][LVL_CASH_PRIZE] = 180;
        levelMoreSettings[16][EXTREME_RUSHME_TIMEOUT] = 190;

        levelMoreSettings[17][LEVEL_BUBBLE_LIMITATION] = 22;
        levelMoreSettings[17][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[17][LVL_CASH_PRIZE] = 200;
        levelMoreSettings[17][EXTREME_RUSHME_TIMEOUT] = 190;

        levelMoreSettings[18][LEVEL_BUBBLE_LIMITATION] = 20;
        levelMoreSettings[18][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[18][LVL_CASH_PRIZE] = 200;
        levelMoreSettings[18][EXTREME_RUSHME_TIMEOUT] = 190;

        levelMoreSettings[19][LEVEL_BUBBLE_LIMITATION] = 30;
        levelMoreSettings[19][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[19][LVL_CASH_PRIZE] = 200;
        levelMoreSettings[19][EXTREME_RUSHME_TIMEOUT] = 180;

        // Row 20 moves the cash prize up to 215, where it holds through row 22.
        levelMoreSettings[20][LEVEL_BUBBLE_LIMITATION] = 25;
        levelMoreSettings[20][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[20][LVL_CASH_PRIZE] = 215;
        levelMoreSettings[20][EXTREME_RUSHME_TIMEOUT] = 200;

        levelMoreSettings[21][LEVEL_BUBBLE_LIMITATION] = 20;
        levelMoreSettings[21][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[21][LVL_CASH_PRIZE] = 215;
        levelMoreSettings[21][EXTREME_RUSHME_TIMEOUT] = 220;

        levelMoreSettings[22][LEVEL_BUBBLE_LIMITATION] = 25;
        levelMoreSettings[22][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[22][LVL_CASH_PRIZE] = 215;
        levelMoreSettings[22][EXTREME_RUSHME_TIMEOUT] = 200;

        levelMoreSettings[23][LEVEL_BUBBLE_LIMITATION] = 20;
        levelMoreSettings[23][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[23][LVL_CASH_PRIZE] = 220;
        levelMoreSettings[23][EXTREME_RUSHME_TIMEOUT] = 190;

        levelMoreSettings[24][LEVEL_BUBBLE_LIMITATION] = 25;
        levelMoreSettings[24][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[24][LVL_CASH_PRIZE] = 220;
        levelMoreSettings[24][EXTREME_RUSHME_TIMEOUT] = 190;

        // Row 25 lowers the limitation to 15 but lengthens the timeout from 190 to 200, so a
        // smaller limitation does not imply a shorter timeout.
        levelMoreSettings[25][LEVEL_BUBBLE_LIMITATION] = 15;
        levelMoreSettings[25][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[25][LVL_CASH_PRIZE] = 220;
        levelMoreSettings[25][EXTREME_RUSHME_TIMEOUT] = 200;

        levelMoreSettings[26][LEVEL_BUBBLE_LIMITATION] = 30;
        levelMoreSettings[26][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[26][LVL_CASH_PRIZE] = 235;
        levelMoreSettings[26][EXTREME_RUSHME_TIMEOUT] = 200;

        levelMoreSettings[27][LEVEL_BUBBLE_LIMITATION] = 25;
        levelMoreSettings[27][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[27][LVL_CASH_PRIZE] = 235;
        levelMoreSettings[27][EXTREME_RUSHME_TIMEOUT] = 200;

        levelMoreSettings[28][LEVEL_BUBBLE_LIMITATION] = 20;
        levelMoreSettings[28][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[28][LVL_CASH_PRIZE] = 240;
        levelMoreSettings[28][EXTREME_RUSHME_TIMEOUT] = 180;

        // Row 29 repeats the minimum bubble limitation of 10 with a shortened timeout of 150, a
        // pairing that recurs at row 51.
        levelMoreSettings[29][LEVEL_BUBBLE_LIMITATION] = 10;
        levelMoreSettings[29][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[29][LVL_CASH_PRIZE] = 240;
        levelMoreSettings[29][EXTREME_RUSHME_TIMEOUT] = 150;

        levelMoreSettings[30][LEVEL_BUBBLE_LIMITATION] = 30;
        levelMoreSettings[30][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[30][LVL_CASH_PRIZE] = 240;
        levelMoreSettings[30][EXTREME_RUSHME_TIMEOUT] = 190;

        levelMoreSettings[31][LEVEL_BUBBLE_LIMITATION] = 15;
        levelMoreSettings[31][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[31][LVL_CASH_PRIZE] = 255;
        levelMoreSettings[31][EXTREME_RUSHME_TIMEOUT] = 190;

        levelMoreSettings[32][LEVEL_BUBBLE_LIMITATION] = 35;
        levelMoreSettings[32][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[32][LVL_CASH_PRIZE] = 255;
        levelMoreSettings[32][EXTREME_RUSHME_TIMEOUT] = 200;

        levelMoreSettings[33][LEVEL_BUBBLE_LIMITATION] = 20;
        levelMoreSettings[33][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[33][LVL_CASH_PRIZE] = 260;
        levelMoreSettings[33][EXTREME_RUSHME_TIMEOUT] = 190;

        levelMoreSettings[34][LEVEL_BUBBLE_LIMITATION] = 10;
        levelMoreSettings[34][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[34][LVL_CASH_PRIZE] = 260;
        levelMoreSettings[34][EXTREME_RUSHME_TIMEOUT] = 190;

        levelMoreSettings[35][LEVEL_BUBBLE_LIMITATION] = 20;
        levelMoreSettings[35][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[35][LVL_CASH_PRIZE] = 260;
        levelMoreSettings[35][EXTREME_RUSHME_TIMEOUT] = 190;

        levelMoreSettings[36][LEVEL_BUBBLE_LIMITATION] = 10;
        levelMoreSettings[36][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[36][LVL_CASH_PRIZE] = 275;
        levelMoreSettings[36][EXTREME_RUSHME_TIMEOUT] = 180;

        levelMoreSettings[37][LEVEL_BUBBLE_LIMITATION] = 30;
        levelMoreSettings[37][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[37][LVL_CASH_PRIZE] = 275;
        levelMoreSettings[37][EXTREME_RUSHME_TIMEOUT] = 200;

        levelMoreSettings[38][LEVEL_BUBBLE_LIMITATION] = 20;
        levelMoreSettings[38][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[38][LVL_CASH_PRIZE] = 280;
        levelMoreSettings[38][EXTREME_RUSHME_TIMEOUT] = 200;

        // Row 39 raises the bubble limitation to 55, the largest so far, while the cash prize
        // holds at 280 from the row before.
        levelMoreSettings[39][LEVEL_BUBBLE_LIMITATION] = 55;
        levelMoreSettings[39][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[39][LVL_CASH_PRIZE] = 280;
        levelMoreSettings[39][EXTREME_RUSHME_TIMEOUT] = 220;

        levelMoreSettings[40][LEVEL_BUBBLE_LIMITATION] = 10;
        levelMoreSettings[40][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[40][LVL_CASH_PRIZE] = 280;
        levelMoreSettings[40][EXTREME_RUSHME_TIMEOUT] = 200;

        levelMoreSettings[41][LEVEL_BUBBLE_LIMITATION] = 10;
        levelMoreSettings[41][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[41][LVL_CASH_PRIZE] = 300;
        levelMoreSettings[41][EXTREME_RUSHME_TIMEOUT] = 200;

        levelMoreSettings[42][LEVEL_BUBBLE_LIMITATION] = 45;
        levelMoreSettings[42][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[42][LVL_CASH_PRIZE] = 300;
        levelMoreSettings[42][EXTREME_RUSHME_TIMEOUT] = 200;

        levelMoreSettings[43][LEVEL_BUBBLE_LIMITATION] = 20;
        levelMoreSettings[43][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[43][LVL_CASH_PRIZE] = 300;
        levelMoreSettings[43][EXTREME_RUSHME_TIMEOUT] = 200;

        // Row 44 goes to 50 bubbles with a 250 timeout, and its cash prize of 300 matches rows 41
        // to 43.
        levelMoreSettings[44][LEVEL_BUBBLE_LIMITATION] = 50;
        levelMoreSettings[44][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[44][LVL_CASH_PRIZE] = 300;
        levelMoreSettings[44][EXTREME_RUSHME_TIMEOUT] = 250;

        levelMoreSettings[45][LEVEL_BUBBLE_LIMITATION] = 20;
        levelMoreSettings[45][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[45][LVL_CASH_PRIZE] = 315;
        levelMoreSettings[45][EXTREME_RUSHME_TIMEOUT] = 220;

        levelMoreSettings[46][LEVEL_BUBBLE_LIMITATION] = 30;
        levelMoreSettings[46][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[46][LVL_CASH_PRIZE] = 315;
        levelMoreSettings[46][EXTREME_RUSHME_TIMEOUT] = 220;

        levelMoreSettings[47][LEVEL_BUBBLE_LIMITATION] = 20;
        levelMoreSettings[47][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[47][LVL_CASH_PRIZE] = 320;
        levelMoreSettings[47][EXTREME_RUSHME_TIMEOUT] = 210;

        levelMoreSettings[48][LEVEL_BUBBLE_LIMITATION] = 20;
        levelMoreSettings[48][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[48][LVL_CASH_PRIZE] = 320;
        levelMoreSettings[48][EXTREME_RUSHME_TIMEOUT] = 200;

        levelMoreSettings[49][LEVEL_BUBBLE_LIMITATION] = 20;
        levelMoreSettings[49][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[49][LVL_CASH_PRIZE] = 320;
        levelMoreSettings[49][EXTREME_RUSHME_TIMEOUT] = 220;

        levelMoreSettings[50][LEVEL_BUBBLE_LIMITATION] = 25;
        levelMoreSettings[50][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[50][LVL_CASH_PRIZE] = 335;
        levelMoreSettings[50][EXTREME_RUSHME_TIMEOUT] = 200;

        // Row 51 mirrors row 29, with limitation 10 and timeout 150.
        levelMoreSettings[51][LEVEL_BUBBLE_LIMITATION] = 10;
        levelMoreSettings[51][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[51][LVL_CASH_PRIZE] = 335;
        levelMoreSettings[51][EXTREME_RUSHME_TIMEOUT] = 150;

        levelMoreSettings[52][LEVEL_BUBBLE_LIMITATION] = 20;
        levelMoreSettings[52][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[52][LVL_CASH_PRIZE] = 340;
        levelMoreSettings[52][EXTREME_RUSHME_TIMEOUT] = 210;

        levelMoreSettings[53][LEVEL_BUBBLE_LIMITATION] = 15;
        levelMoreSettings[53][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[53][LVL_CASH_PRIZE] = 340;
        levelMoreSettings[53][EXTREME_RUSHME_TIMEOUT] = 200;

        levelMoreSettings[54][LEVEL_BUBBLE_LIMITATION] = 30;
        levelMoreSettings[54][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[54][LVL_CASH_PRIZE] = 340;
        levelMoreSettings[54][EXTREME_RUSHME_TIMEOUT] = 220;

        levelMoreSettings[55][LEVEL_BUBBLE_LIMITATION] = 30;
        levelMoreSettings[55][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[55][LVL_CASH_PRIZE] = 355;
        levelMoreSettings[55][EXTREME_RUSHME_TIMEOUT] = 210;

        levelMoreSettings[56][LEVEL_BUBBLE_LIMITATION] = 20;
        levelMoreSettings[56][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[56][LVL_CASH_PRIZE] = 355;
        levelMoreSettings[56][EXTREME_RUSHME_TIMEOUT] = 220;

        levelMoreSettings[57][LEVEL_BUBBLE_LIMITATION] = 25;
        levelMoreSettings[57][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[57][LVL_CASH_PRIZE] = 360;
        levelMoreSettings[57][EXTREME_RUSHME_TIMEOUT] = 200;

        levelMoreSettings[58][LEVEL_BUBBLE_LIMITATION] = 40;
        levelMoreSettings[58][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[58][LVL_CASH_PRIZE] = 360;
        levelMoreSettings[58][EXTREME_RUSHME_TIMEOUT] = 230;

        levelMoreSettings[59][LEVEL_BUBBLE_LIMITATION] = 25;
        levelMoreSettings[59][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[59][LVL_CASH_PRIZE] = 360;
        levelMoreSettings[59][EXTREME_RUSHME_TIMEOUT] = 220;

        // Row 60 sets the table's largest bubble limitation, 70, tied only with row 62, with a
        // timeout of 280.
        levelMoreSettings[60][LEVEL_BUBBLE_LIMITATION] = 70;
        levelMoreSettings[60][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[60][LVL_CASH_PRIZE] = 360;
        levelMoreSettings[60][EXTREME_RUSHME_TIMEOUT] = 280;

        levelMoreSettings[61][LEVEL_BUBBLE_LIMITATION] = 30;
        levelMoreSettings[61][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[61][LVL_CASH_PRIZE] = 375;
        levelMoreSettings[61][EXTREME_RUSHME_TIMEOUT] = 220;

        levelMoreSettings[62][LEVEL_BUBBLE_LIMITATION] = 70;
        levelMoreSettings[62][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[62][LVL_CASH_PRIZE] = 375;
        levelMoreSettings[62][EXTREME_RUSHME_TIMEOUT] = 250;

        levelMoreSettings[63][LEVEL_BUBBLE_LIMITATION] = 25;
        levelMoreSettings[63][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[63][LVL_CASH_PRIZE] = 380;
        levelMoreSettings[63][EXTREME_RUSHME_TIMEOUT] = 220;

        levelMoreSettings[64][LEVEL_BUBBLE_LIMITATION] = 50;
        levelMoreSettings[64][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[64][LVL_CASH_PRIZE] = 380;
        levelMoreSettings[64][EXTREME_RUSHME_TIMEOUT] = 300;

        levelMoreSettings[65][LEVEL_BUBBLE_LIMITATION] = 30;
        levelMoreSettings[65][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[65][LVL_CASH_PRIZE] = 380;
        levelMoreSettings[65][EXTREME_RUSHME_TIMEOUT] = 220;

        // Rows 65 and 66 hold identical settings; duplicates are allowed because rows are
        // addressed by index, not by content.
        levelMoreSettings[66][LEVEL_BUBBLE_LIMITATION] = 30;
        levelMoreSettings[66][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[66][LVL_CASH_PRIZE] = 380;
        levelMoreSettings[66][EXTREME_RUSHME_TIMEOUT] = 220;

        levelMoreSettings[67][LEVEL_BUBBLE_LIMITATION] = 25;
        levelMoreSettings[67][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[67][LVL_CASH_PRIZE] = 380;
        levelMoreSettings[67][EXTREME_RUSHME_TIMEOUT] = 230;

        levelMoreSettings[68][LEVEL_BUBBLE_LIMITATION] = 45;
        levelMoreSettings[68][NUMBER_OF_SWAPS] = 999;
        // From this row on the cash prize stays at 400, its highest value.
        levelMoreSettings[68][LVL_CASH_PRIZE] = 400;
        levelMoreSettings[68][EXTREME_RUSHME_TIMEOUT] = 230;

        // Row 69 pairs 60 bubbles with the maximum timeout of 300.
        levelMoreSettings[69][LEVEL_BUBBLE_LIMITATION] = 60;
        levelMoreSettings[69][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[69][LVL_CASH_PRIZE] = 400;
        levelMoreSettings[69][EXTREME_RUSHME_TIMEOUT] = 300;

        levelMoreSettings[70][LEVEL_BUBBLE_LIMITATION] = 20;
        levelMoreSettings[70][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[70][LVL_CASH_PRIZE] = 400;
        levelMoreSettings[70][EXTREME_RUSHME_TIMEOUT] = 220;

        levelMoreSettings[71][LEVEL_BUBBLE_LIMITATION] = 20;
        levelMoreSettings[71][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[71][LVL_CASH_PRIZE] = 400;
        levelMoreSettings[71][EXTREME_RUSHME_TIMEOUT] = 230;

        levelMoreSettings[72][LEVEL_BUBBLE_LIMITATION] = 50;
        levelMoreSettings[72][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[72][LVL_CASH_PRIZE] = 400;
        levelMoreSettings[72][EXTREME_RUSHME_TIMEOUT] = 240;


        // Row 73 is the last index allowed by NUMBER_OF_LEVELS. Adding a level means raising that
        // constant and writing a new block of four assignments; with the current size, a write to
        // row 74 throws ArrayIndexOutOfBoundsException.
        levelMoreSettings[73][LEVEL_BUBBLE_LIMITATION] = 50;
        levelMoreSettings[73][NUMBER_OF_SWAPS] = 999;
        levelMoreSettings[73][LVL_CASH_PRIZE] = 400;
        levelMoreSettings[73][EXTREME_RUSHME_TIMEOUT] = 300;
    }

}
