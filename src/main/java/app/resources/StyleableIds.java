/*
 * Pairs integer arrays with int constants that name positions inside them, so an entry can be read
 * as array[constant] rather than by a bare number. Each constant's name starts with the name of
 * the array it indexes and ends with the position it holds, and its value equals that number.
 * Every constant shown stays below its array's length, so a 62-entry array accepts only 0 to 61.
 * The index constants come first, mixed across arrays in no array-by-array order, and the arrays
 * themselves follow at the end. Because static final int fields are compile-time constants,
 * callers built against an old value keep it until they are recompiled.
 */
package app.resources;

/**
 * Styleable attribute arrays, and for each array the positions of its entries.
 */
public final class StyleableIds {
    /**
     * Only valid against twelveAttrIds, which has 12 entries, so its positions run 0 to 11. Here
     * twelveAttrIds[5] is 2130969050.
     */
    public static final int twelveAttrIdsIndex5 = 5;

    /**
     * fortyOneAttrIds has 41 entries, so this position must stay between 0 and 40.
     * fortyOneAttrIds[29] reads 2130968756.
     */
    public static final int fortyOneAttrIdsIndex29 = 29;

    /**
     * The trailing B marks a separate 17-entry array, so this is not interchangeable with the
     * seventeenAttrIds positions. For example, seventeenAttrIdsB[8] is 2130969015 while
     * seventeenAttrIds[8] is 2130968919.
     */
    public static final int seventeenAttrIdsBIndex8 = 8;

    public static final int tenAttrIdsIndex4 = 4;

    /**
     * sixteenAttrIds[1] is 16842902, the second of the six values at the head of that array.
     */
    public static final int sixteenAttrIdsIndex1 = 1;

    /**
     * Position 37 of the 62-entry array holds 2130969018, the value right after the run 2130969011
     * to 2130969014 at positions 33 to 36.
     */
    public static final int sixtyTwoAttrIdsIndex37 = 37;

    public static final int twelveAttrIdsIndex6 = 6;

    public static final int fortyOneAttrIdsIndex30 = 30;

    public static final int seventeenAttrIdsBIndex9 = 9;

    public static final int tenAttrIdsIndex5 = 5;

    /**
     * singleAttrIdC has exactly one entry, so 0 is its only valid position, and any other index
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final int singleAttrIdCIndex0 = 0;

    public static final int sixteenAttrIdsIndex2 = 2;

    public static final int sixtyTwoAttrIdsIndex38 = 38;

    public static final int twelveAttrIdsIndex7 = 7;

    public static final int fortyOneAttrIdsIndex31 = 31;

    public static final int seventeenAttrIdsBIndex10 = 10;

    public static final int tenAttrIdsIndex6 = 6;

    public static final int sixteenAttrIdsIndex3 = 3;

    public static final int sixtyTwoAttrIdsIndex39 = 39;

    public static final int twelveAttrIdsIndex8 = 8;

    public static final int fortyOneAttrIdsIndex32 = 32;

    public static final int seventeenAttrIdsBIndex11 = 11;

    public static final int tenAttrIdsIndex7 = 7;

    public static final int singleAttrIdDIndex0 = 0;

    public static final int sixteenAttrIdsIndex4 = 4;

    public static final int sixtyTwoAttrIdsIndex40 = 40;

    public static final int twelveAttrIdsIndex9 = 9;

    public static final int fortyOneAttrIdsIndex33 = 33;

    public static final int seventeenAttrIdsBIndex12 = 12;

    public static final int tenAttrIdsIndex8 = 8;

    public static final int sixteenAttrIdsIndex5 = 5;

    public static final int sixtyTwoAttrIdsIndex41 = 41;

    public static final int twelveAttrIdsIndex10 = 10;

    public static final int fortyOneAttrIdsIndex34 = 34;

    /**
     * The seventeenAttrIdsB constants run 0 to 12 and then jump to 15. Positions cannot be worked
     * out by adding one to a neighbour, so read each constant by its own name.
     * seventeenAttrIdsB[15] is 2130969341.
     */
    public static final int seventeenAttrIdsBIndex15 = 15;

    public static final int tenAttrIdsIndex9 = 9;

    /**
     * tenAttrIdsC lists 2130968811 to 2130968821 with 2130968816 left out, yet its positions still
     * run 0 to 9 without gaps. So tenAttrIdsC[5] holds 2130968817, not 2130968816.
     */
    public static final int tenAttrIdsCIndex0 = 0;

    public static final int sixteenAttrIdsIndex6 = 6;

    public static final int sixtyTwoAttrIdsIndex42 = 42;

    public static final int twelveAttrIdsIndex11 = 11;

    public static final int fortyOneAttrIdsIndex35 = 35;

    public static final int seventeenAttrIdsBIndex16 = 16;

    public static final int tenAttrIdsCIndex1 = 1;

    public static final int sixteenAttrIdsIndex7 = 7;

    public static final int sixtyTwoAttrIdsIndex43 = 43;

    public static final int fortyOneAttrIdsIndex36 = 36;

    /**
     * tenAttrIdsB[0] is 16843237, the only value in that array below the 2130968712 run that
     * follows it.
     */
    public static final int tenAttrIdsBIndex0 = 0;

    public static final int tenAttrIdsCIndex2 = 2;

    public static final int sixteenAttrIdsIndex8 = 8;

    public static final int sixtyTwoAttrIdsIndex44 = 44;

    /**
     * thirteenAttrIds[0] is 16843840. The next entry, 2130968647, also appears at twelveAttrIds[0]
     * and eightAttrIds[4], so an index is meaningful only against the array it names.
     */
    public static final int thirteenAttrIdsIndex0 = 0;

    public static final int fortyOneAttrIdsIndex38 = 38;

    /**
     * singleAttrId holds 2130968659, which is also pairAttrIdsC[0]. This constant indexes
     * singleAttrId only, and equal contents elsewhere do not make the indexes interchangeable.
     */
    public static final int singleAttrIdIndex0 = 0;

    public static final int tenAttrIdsBIndex1 = 1;

    public static final int tenAttrIdsCIndex3 = 3;

    public static final int sixteenAttrIdsIndex9 = 9;

    public static final int sixtyTwoAttrIdsIndex45 = 45;

    public static final int thirteenAttrIdsIndex1 = 1;

    public static final int fortyOneAttrIdsIndex39 = 39;

    public static final int tenAttrIdsBIndex2 = 2;

    public static final int tenAttrIdsCIndex4 = 4;

    public static final int sixteenAttrIdsIndex10 = 10;

    public static final int sixtyTwoAttrIdsIndex46 = 46;

    public static final int thirteenAttrIdsIndex2 = 2;

    public static final int fortyOneAttrIdsIndex40 = 40;

    /**
     * pairAttrIdsD has two entries, so only 0 and 1 are valid. pairAttrIdsD[0] is 2130969061.
     */
    public static final int pairAttrIdsDIndex0 = 0;

    public static final int tenAttrIdsBIndex3 = 3;

    public static final int tenAttrIdsCIndex5 = 5;

    /**
     * The sixteenAttrIds constants skip from 10 to 12. sixteenAttrIds[12] is 2130968964, the first
     * entry after the twelve values below 2130968000.
     */
    public static final int sixteenAttrIdsIndex12 = 12;

    public static final int sixtyTwoAttrIdsIndex47 = 47;

    public static final int thirteenAttrIdsIndex3 = 3;

    public static final int pairAttrIdsDIndex1 = 1;

    public static final int tenAttrIdsBIndex4 = 4;

    public static final int tenAttrIdsCIndex6 = 6;

    /**
     * sixteenAttrIds[14] is 2130969427, one position before the last entry at 15.
     */
    public static final int sixteenAttrIdsIndex14 = 14;

    public static final int sixtyTwoAttrIdsIndex48 = 48;

    public static final int thirteenAttrIdsIndex4 = 4;

    /**
     * sevenAttrIdsB and sevenAttrIds are two different seven-entry arrays. Position 0 reads
     * 2130968720 in the first and 2130968639 in the second.
     */
    public static final int sevenAttrIdsBIndex0 = 0;

    /**
     * The tenAttrIdsB constants run 0 to 4 and then resume at 8. tenAttrIdsB[8] is 2130969379.
     */
    public static final int tenAttrIdsBIndex8 = 8;

    public static final int tenAttrIdsCIndex7 = 7;

    public static final int sixtyTwoAttrIdsIndex49 = 49;

    public static final int thirteenAttrIdsIndex5 = 5;

    public static final int sevenAttrIdsBIndex1 = 1;

    /**
     * threeAttrIds, threeAttrIdsB and threeAttrIdsC are separate three-entry arrays. At position 0
     * they hold 16843017, 16842804 and 16842804 respectively.
     */
    public static final int threeAttrIdsIndex0 = 0;

    public static final int tenAttrIdsBIndex9 = 9;

    public static final int tenAttrIdsCIndex8 = 8;

    public static final int singleAttrIdEIndex0 = 0;

    public static final int sixtyTwoAttrIdsIndex50 = 50;

    public static final int thirteenAttrIdsIndex6 = 6;

    public static final int sevenAttrIdsBIndex2 = 2;

    public static final int threeAttrIdsIndex1 = 1;

    public static final int tenAttrIdsCIndex9 = 9;

    public static final int sixtyTwoAttrIdsIndex51 = 51;

    public static final int thirteenAttrIdsIndex7 = 7;

    public static final int sevenAttrIdsBIndex3 = 3;

    public static final int threeAttrIdsIndex2 = 2;

    /**
     * pairAttrIdsE and pairAttrIdsF hold the same two values in the same order, but each has its
     * own index constants and its own array object.
     */
    public static final int pairAttrIdsEIndex0 = 0;

    /**
     * sixtyTwoAttrIds[0] is 16842766, which is also seventeenAttrIdsB[0].
     */
    public static final int sixtyTwoAttrIdsIndex0 = 0;

    /**
     * The sixtyTwoAttrIds constants go from 51 straight to 54. sixtyTwoAttrIds[54] is 2130969365,
     * while positions 52 and 53 hold 2130969333 and 2130969336.
     */
    public static final int sixtyTwoAttrIdsIndex54 = 54;

    public static final int thirteenAttrIdsIndex8 = 8;

    public static final int sevenAttrIdsBIndex4 = 4;

    public static final int pairAttrIdsEIndex1 = 1;

    /**
     * eightAttrIds has eight entries, so positions 0 to 7 are valid. eightAttrIds[0] is 16843039.
     */
    public static final int eightAttrIdsIndex0 = 0;

    public static final int sixtyTwoAttrIdsIndex1 = 1;

    public static final int sixtyTwoAttrIdsIndex55 = 55;

    public static final int thirteenAttrIdsIndex9 = 9;

    public static final int sevenAttrIdsBIndex5 = 5;

    public static final int singleAttrIdBIndex0 = 0;

    public static final int eightAttrIdsIndex1 = 1;

    public static final int sixtyTwoAttrIdsIndex2 = 2;

    public static final int sixtyTwoAttrIdsIndex56 = 56;

    public static final int thirteenAttrIdsIndex10 = 10;

    public static final int sevenAttrIdsBIndex6 = 6;

    public static final int pairAttrIdsFIndex0 = 0;

    public static final int eightAttrIdsIndex2 = 2;

    public static final int sixtyTwoAttrIdsIndex3 = 3;

    public static final int sixtyTwoAttrIdsIndex57 = 57;

    public static final int thirteenAttrIdsIndex11 = 11;

    /**
     * twentyOneAttrIds[0] is 16842964, the same value found at attrSetIds[0] and
     * twentyOneAttrIdsB[0].
     */
    public static final int twentyOneAttrIdsIndex0 = 0;

    public static final int pairAttrIdsFIndex1 = 1;

    public static final int eightAttrIdsIndex3 = 3;

    public static final int sixtyTwoAttrIdsIndex4 = 4;

    public static final int sixtyTwoAttrIdsIndex58 = 58;

    public static final int seventeenAttrIdsIndex0 = 0;

    public static final int twentyOneAttrIdsIndex1 = 1;

    public static final int eightAttrIdsIndex4 = 4;

    public static final int sixtyTwoAttrIdsIndex5 = 5;

    public static final int sixtyTwoAttrIdsIndex59 = 59;

    /**
     * thirteenAttrIdsB has 13 entries but only this one position constant, which reads
     * thirteenAttrIdsB[3] as 2130968710.
     */
    public static final int thirteenAttrIdsBIndex3 = 3;

    public static final int seventeenAttrIdsIndex1 = 1;

    public static final int twentyOneAttrIdsIndex2 = 2;

    /**
     * pairAttrIdsG holds 2130969333 and 2130969336. The same pair sits at other positions in
     * larger arrays, for example 52 and 53 in sixtyTwoAttrIds.
     */
    public static final int pairAttrIdsGIndex0 = 0;

    public static final int eightAttrIdsIndex5 = 5;

    public static final int sixtyTwoAttrIdsIndex6 = 6;

    public static final int sixtyTwoAttrIdsIndex60 = 60;

    public static final int seventeenAttrIdsIndex2 = 2;

    public static final int twentyOneAttrIdsIndex3 = 3;

    public static final int pairAttrIdsGIndex1 = 1;

    public static final int eightAttrIdsIndex6 = 6;

    public static final int sixtyTwoAttrIdsIndex7 = 7;

    public static final int sixtyTwoAttrIdsIndex61 = 61;

    public static final int fortyOneAttrIdsIndex0 = 0;

    public static final int seventeenAttrIdsIndex3 = 3;

    public static final int twentyOneAttrIdsIndex4 = 4;

    public static final int eightAttrIdsIndex7 = 7;

    public static final int sixtyTwoAttrIdsIndex8 = 8;

    public static final int fortyOneAttrIdsIndex1 = 1;

    public static final int seventeenAttrIdsIndex4 = 4;

    public static final int twentyOneAttrIdsIndex5 = 5;

    /**
     * pairAttrIdsH equals the last two entries of threeAttrIdsB. So pairAttrIdsH[0] matches
     * threeAttrIdsB[1], and the two arrays are offset by one.
     */
    public static final int pairAttrIdsHIndex0 = 0;

    public static final int sixtyTwoAttrIdsIndex9 = 9;

    public static final int threeAttrIdsCIndex0 = 0;

    public static final int fortyOneAttrIdsIndex2 = 2;

    public static final int seventeenAttrIdsIndex5 = 5;

    public static final int twentyOneAttrIdsIndex6 = 6;

    public static final int pairAttrIdsHIndex1 = 1;

    /**
     * twentyFiveAttrIds lists 2130969396 to 2130969421 with 2130969418 left out. Positions 0 to 21
     * match the first 22 values, and position 22 holds 2130969419.
     */
    public static final int twentyFiveAttrIdsIndex0 = 0;

    public static final int sixtyTwoAttrIdsIndex10 = 10;

    public static final int threeAttrIdsCIndex1 = 1;

    public static final int fortyOneAttrIdsIndex3 = 3;

    public static final int seventeenAttrIdsIndex6 = 6;

    public static final int twentyOneAttrIdsIndex7 = 7;

    public static final int twentyFiveAttrIdsIndex1 = 1;

    public static final int sixtyTwoAttrIdsIndex11 = 11;

    public static final int threeAttrIdsCIndex2 = 2;

    /**
     * attrSetIds has eight entries, so positions 0 to 7 are valid. attrSetIds[0] is 16842964 and
     * attrSetIds[3] is 2130968890.
     */
    public static final int attrSetIdsIndex0 = 0;

    public static final int fortyOneAttrIdsIndex4 = 4;

    public static final int seventeenAttrIdsIndex7 = 7;

    public static final int twentyOneAttrIdsIndex8 = 8;

    public static final int threeAttrIdsBIndex0 = 0;

    public static final int twentyFiveAttrIdsIndex2 = 2;

    public static final int sixtyTwoAttrIdsIndex12 = 12;

    public static final int attrSetIdsIndex1 = 1;

    public static final int fortyOneAttrIdsIndex5 = 5;

    public static final int seventeenAttrIdsIndex8 = 8;

    public static final int twentyOneAttrIdsIndex9 = 9;

    public static final int threeAttrIdsBIndex1 = 1;

    public static final int twentyFiveAttrIdsIndex3 = 3;

    public static final int sixtyTwoAttrIdsIndex13 = 13;

    public static final int attrSetIdsIndex2 = 2;

    public static final int fortyOneAttrIdsIndex6 = 6;

    public static final int seventeenAttrIdsIndex9 = 9;

    public static final int twentyOneAttrIdsIndex10 = 10;

    public static final int threeAttrIdsBIndex2 = 2;

    public static final int twentyFiveAttrIdsIndex4 = 4;

    public static final int sixtyTwoAttrIdsIndex14 = 14;

    public static final int attrSetIdsIndex3 = 3;

    public static final int fortyOneAttrIdsIndex7 = 7;

    public static final int seventeenAttrIdsIndex10 = 10;

    public static final int twentyOneAttrIdsIndex11 = 11;

    public static final int twentyFiveAttrIdsIndex5 = 5;

    public static final int sixtyTwoAttrIdsIndex15 = 15;

    public static final int attrSetIdsIndex4 = 4;

    public static final int fortyOneAttrIdsIndex8 = 8;

    public static final int seventeenAttrIdsIndex11 = 11;

    public static final int twentyOneAttrIdsIndex12 = 12;

    /**
     * twentyOneAttrIdsB is a separate 21-entry array from twentyOneAttrIds. Position 0 of both
     * holds 16842964, but from position 1 onward the two differ.
     */
    public static final int twentyOneAttrIdsBIndex0 = 0;

    public static final int twentyFiveAttrIdsIndex6 = 6;

    public static final int sixtyTwoAttrIdsIndex16 = 16;

    public static final int attrSetIdsIndex5 = 5;

    public static final int fortyOneAttrIdsIndex9 = 9;

    public static final int seventeenAttrIdsIndex12 = 12;

    public static final int twentyOneAttrIdsIndex13 = 13;

    public static final int twentyOneAttrIdsBIndex1 = 1;

    public static final int twentyFiveAttrIdsIndex7 = 7;

    public static final int sixtyTwoAttrIdsIndex17 = 17;

    public static final int attrSetIdsIndex6 = 6;

    public static final int fortyOneAttrIdsIndex10 = 10;

    public static final int seventeenAttrIdsIndex13 = 13;

    public static final int twentyOneAttrIdsIndex14 = 14;

    public static final int twentyOneAttrIdsBIndex2 = 2;

    public static final int twentyFiveAttrIdsIndex8 = 8;

    public static final int sixtyTwoAttrIdsIndex18 = 18;

    public static final int attrSetIdsIndex7 = 7;

    public static final int fortyOneAttrIdsIndex11 = 11;

    public static final int seventeenAttrIdsIndex14 = 14;

    public static final int twentyOneAttrIdsIndex15 = 15;

    public static final int twentyOneAttrIdsBIndex3 = 3;

    public static final int twentyFiveAttrIdsIndex9 = 9;

    public static final int sixtyTwoAttrIdsIndex19 = 19;

    public static final int fortyOneAttrIdsIndex12 = 12;

    public static final int seventeenAttrIdsIndex15 = 15;

    public static final int twentyOneAttrIdsIndex16 = 16;

    public static final int twentyOneAttrIdsBIndex4 = 4;

    public static final int twentyFiveAttrIdsIndex10 = 10;

    public static final int sixtyTwoAttrIdsIndex20 = 20;

    /**
     * pairAttrIds[0] is 2130969142 and pairAttrIds[1] is 2130969143.
     */
    public static final int pairAttrIdsIndex0 = 0;

    public static final int fortyOneAttrIdsIndex13 = 13;

    public static final int seventeenAttrIdsIndex16 = 16;

    /**
     * The twentyOneAttrIds constants jump from 16 to 19. twentyOneAttrIds[16] is 2130969315 and
     * twentyOneAttrIds[19] is 2130969379.
     */
    public static final int twentyOneAttrIdsIndex19 = 19;

    public static final int twentyOneAttrIdsBIndex5 = 5;

    public static final int twentyFiveAttrIdsIndex11 = 11;

    public static final int sixtyTwoAttrIdsIndex21 = 21;

    public static final int pairAttrIdsIndex1 = 1;

    public static final int fortyOneAttrIdsIndex14 = 14;

    public static final int twentyOneAttrIdsIndex20 = 20;

    public static final int twentyOneAttrIdsBIndex6 = 6;

    public static final int twentyFiveAttrIdsIndex12 = 12;

    public static final int sixtyTwoAttrIdsIndex22 = 22;

    public static final int fortyOneAttrIdsIndex15 = 15;

    public static final int pairAttrIdsBIndex0 = 0;

    public static final int twentyOneAttrIdsBIndex7 = 7;

    public static final int twentyFiveAttrIdsIndex13 = 13;

    public static final int sixtyTwoAttrIdsIndex23 = 23;

    /**
     * sevenAttrIds has seven entries, so positions 0 to 6 are valid. sevenAttrIds[0] is
     * 2130968639.
     */
    public static final int sevenAttrIdsIndex0 = 0;

    public static final int fortyOneAttrIdsIndex16 = 16;

    public static final int pairAttrIdsBIndex1 = 1;

    /**
     * The nineAttrIds constants start at 1, not 0. nineAttrIds[1] is 2130968843, and position 0
     * holds 16843277.
     */
    public static final int nineAttrIdsIndex1 = 1;

    public static final int twentyOneAttrIdsBIndex8 = 8;

    public static final int twentyFiveAttrIdsIndex14 = 14;

    public static final int sixtyTwoAttrIdsIndex24 = 24;

    public static final int sevenAttrIdsIndex1 = 1;

    public static final int fortyOneAttrIdsIndex17 = 17;

    public static final int nineAttrIdsIndex2 = 2;

    public static final int twentyOneAttrIdsBIndex9 = 9;

    public static final int twentyFiveAttrIdsIndex15 = 15;

    public static final int sixtyTwoAttrIdsIndex25 = 25;

    public static final int sevenAttrIdsIndex2 = 2;

    public static final int fortyOneAttrIdsIndex18 = 18;

    public static final int pairAttrIdsCIndex0 = 0;

    public static final int nineAttrIdsIndex3 = 3;

    public static final int twentyOneAttrIdsBIndex10 = 10;

    public static final int twentyFiveAttrIdsIndex16 = 16;

    public static final int sixtyTwoAttrIdsIndex26 = 26;

    public static final int sevenAttrIdsIndex3 = 3;

    public static final int fortyOneAttrIdsIndex19 = 19;

    public static final int pairAttrIdsCIndex1 = 1;

    public static final int nineAttrIdsIndex4 = 4;

    public static final int twentyOneAttrIdsBIndex11 = 11;

    public static final int twentyFiveAttrIdsIndex17 = 17;

    public static final int sixtyTwoAttrIdsIndex27 = 27;

    public static final int sevenAttrIdsIndex4 = 4;

    public static final int fortyOneAttrIdsIndex20 = 20;

    public static final int nineAttrIdsIndex5 = 5;

    public static final int twentyOneAttrIdsBIndex12 = 12;

    public static final int twentyFiveAttrIdsIndex18 = 18;

    public static final int sixtyTwoAttrIdsIndex28 = 28;

    public static final int sevenAttrIdsIndex5 = 5;

    public static final int fortyOneAttrIdsIndex21 = 21;

    /**
     * seventeenAttrIdsB[0] is 16842766, and seventeenAttrIdsB[1] through [3] are 2130968647,
     * 2130968648 and 2130968670.
     */
    public static final int seventeenAttrIdsBIndex0 = 0;

    public static final int nineAttrIdsIndex6 = 6;

    public static final int twentyOneAttrIdsBIndex13 = 13;

    public static final int twentyFiveAttrIdsIndex19 = 19;

    public static final int sixtyTwoAttrIdsIndex29 = 29;

    public static final int sevenAttrIdsIndex6 = 6;

    public static final int fortyOneAttrIdsIndex22 = 22;

    public static final int seventeenAttrIdsBIndex1 = 1;

    public static final int nineAttrIdsIndex7 = 7;

    public static final int twentyOneAttrIdsBIndex14 = 14;

    public static final int twentyFiveAttrIdsIndex20 = 20;

    public static final int sixtyTwoAttrIdsIndex30 = 30;

    public static final int fortyOneAttrIdsIndex23 = 23;

    public static final int seventeenAttrIdsBIndex2 = 2;

    public static final int nineAttrIdsIndex8 = 8;

    public static final int twentyOneAttrIdsBIndex15 = 15;

    public static final int twentyFiveAttrIdsIndex21 = 21;

    public static final int sixtyTwoAttrIdsIndex31 = 31;

    /**
     * twelveAttrIds[0] is 2130968647, the lowest value in that array.
     */
    public static final int twelveAttrIdsIndex0 = 0;

    public static final int fortyOneAttrIdsIndex24 = 24;

    public static final int seventeenAttrIdsBIndex3 = 3;

    public static final int twentyOneAttrIdsBIndex16 = 16;

    public static final int twentyFiveAttrIdsIndex22 = 22;

    public static final int sixtyTwoAttrIdsIndex32 = 32;

    public static final int twelveAttrIdsIndex1 = 1;

    public static final int fortyOneAttrIdsIndex25 = 25;

    public static final int seventeenAttrIdsBIndex4 = 4;

    /**
     * tenAttrIds starts with 16843191 to 16843194, the same values found at twentyOneAttrIds
     * positions 1 to 4. The same value therefore has an index one lower here.
     */
    public static final int tenAttrIdsIndex0 = 0;

    public static final int twentyOneAttrIdsBIndex17 = 17;

    public static final int twentyFiveAttrIdsIndex23 = 23;

    public static final int sixtyTwoAttrIdsIndex33 = 33;

    public static final int twelveAttrIdsIndex2 = 2;

    public static final int fortyOneAttrIdsIndex26 = 26;

    public static final int seventeenAttrIdsBIndex5 = 5;

    public static final int tenAttrIdsIndex1 = 1;

    public static final int twentyOneAttrIdsBIndex18 = 18;

    public static final int twentyFiveAttrIdsIndex24 = 24;

    public static final int sixtyTwoAttrIdsIndex34 = 34;

    public static final int twelveAttrIdsIndex3 = 3;

    public static final int fortyOneAttrIdsIndex27 = 27;

    public static final int seventeenAttrIdsBIndex6 = 6;

    public static final int tenAttrIdsIndex2 = 2;

    public static final int twentyOneAttrIdsBIndex19 = 19;

    public static final int sixtyTwoAttrIdsIndex35 = 35;

    public static final int twelveAttrIdsIndex4 = 4;

    public static final int fortyOneAttrIdsIndex28 = 28;

    public static final int seventeenAttrIdsBIndex7 = 7;

    public static final int tenAttrIdsIndex3 = 3;

    public static final int twentyOneAttrIdsBIndex20 = 20;

    /**
     * sixteenAttrIds[0] is 16842901. Positions 0 to 5 cover 16842901 to 16842907, with 16842905
     * left out.
     */
    public static final int sixteenAttrIdsIndex0 = 0;

    public static final int sixtyTwoAttrIdsIndex36 = 36;

    /**
     * Every array below lists its values in ascending order, and the index constants above depend
     * on these exact positions. Inserting, removing or reordering a value shifts every later
     * position, so the matching constants must change with it.
     */
    public static final int[] attrSetIds = new int[] { 16842964, 16843919, 16844096, 2130968890, 2130968913, 2130969144, 2130969145, 2130969377 };

    /**
     * Two-entry array, readable through pairAttrIdsIndex0 and pairAttrIdsIndex1.
     */
    public static final int[] pairAttrIds = new int[] { 2130969142, 2130969143 };

    public static final int[] sevenAttrIds = new int[] { 2130968639, 2130968649, 2130968651, 2130969024, 2130969193, 2130969231, 2130969527 };

    /**
     * twelveAttrIds[9] is 2130969067, which also sits at tenAttrIds[9] and twentyOneAttrIdsB[19].
     */
    public static final int[] twelveAttrIds = new int[] { 2130968647, 2130968890, 2130969044, 2130969047, 2130969049, 2130969050, 2130969053, 2130969065, 2130969066, 2130969067, 2130969072, 2130969200 };

    public static final int[] thirteenAttrIds = new int[] { 16843840, 2130968647, 2130968661, 2130968662, 2130968663, 2130968664, 2130968665, 2130968667, 2130968668, 2130968669, 2130969001, 2130969333, 2130969336 };

    public static final int[] thirteenAttrIdsB = new int[] { 16843071, 16843072, 2130968709, 2130968710, 2130968711, 2130968713, 2130968714, 2130968715, 2130968802, 2130968803, 2130968804, 2130968805, 2130968806 };

    /**
     * Positions 0 to 5 hold values below 2130968000, and 6 to 40 hold the rest. For example,
     * fortyOneAttrIds[36] is 2130969333 and [40] is 2130969458.
     */
    public static final int[] fortyOneAttrIds = new int[] { 16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968721, 2130968722, 2130968723, 2130968724, 2130968726, 2130968727, 2130968728, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968741, 2130968742, 2130968743, 2130968745, 2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968902, 2130969015, 2130969027, 2130969031, 2130969315, 2130969333, 2130969336, 2130969341, 2130969453, 2130969458 };

    public static final int[] sevenAttrIdsB = new int[] { 2130968720, 2130968737, 2130968738, 2130968739, 2130969332, 2130969348, 2130969349 };

    public static final int[] seventeenAttrIds = new int[] { 2130968762, 2130968763, 2130968807, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130969196, 2130969321, 2130969323, 2130969378, 2130969476, 2130969477, 2130969487 };

    public static final int[] pairAttrIdsB = new int[] { 2130969086, 2130969087 };

    public static final int[] pairAttrIdsC = new int[] { 2130968659, 2130968660 };

    /**
     * Shares 2130969333 and 2130969336 with several other arrays. Here they sit at positions 13
     * and 14.
     */
    public static final int[] seventeenAttrIdsB = new int[] { 16842766, 2130968647, 2130968648, 2130968670, 2130968890, 2130968902, 2130968928, 2130968929, 2130969015, 2130969025, 2130969195, 2130969281, 2130969315, 2130969333, 2130969336, 2130969341, 2130969523 };

    public static final int[] singleAttrId = new int[] { 2130968659 };

    public static final int[] pairAttrIdsD = new int[] { 2130969061, 2130969148 };

    public static final int[] threeAttrIds = new int[] { 16843017, 16843264, 2130968974 };

    public static final int[] singleAttrIdB = new int[] { 16843296 };

    /**
     * twentyOneAttrIds[9] is 2130968890, the same value as attrSetIds[3] and eightAttrIds[6].
     */
    public static final int[] twentyOneAttrIds = new int[] { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968647, 2130968648, 2130968816, 2130968890, 2130969026, 2130969028, 2130969029, 2130969030, 2130969032, 2130969033, 2130969315, 2130969333, 2130969336, 2130969379, 2130969380 };

    public static final int[] nineAttrIds = new int[] { 16843277, 2130968843, 2130968844, 2130968845, 2130968846, 2130969305, 2130969547, 2130969548, 2130969549 };

    public static final int[] tenAttrIds = new int[] { 16843191, 16843192, 16843193, 16843194, 2130969045, 2130969054, 2130969055, 2130969062, 2130969063, 2130969067 };

    public static final int[] tenAttrIdsB = new int[] { 16843237, 2130968712, 2130968721, 2130968723, 2130969315, 2130969333, 2130969336, 2130969373, 2130969379, 2130969380 };

    /**
     * Has the same contents as pairAttrIdsF below, but is a distinct array with its own index
     * constants.
     */
    public static final int[] pairAttrIdsE = new int[] { 2130968700, 2130969524 };

    public static final int[] pairAttrIdsF = new int[] { 2130968700, 2130969524 };

    public static final int[] pairAttrIdsG = new int[] { 2130969333, 2130969336 };

    public static final int[] pairAttrIdsH = new int[] { 16844159, 2130969147 };

    public static final int[] threeAttrIdsB = new int[] { 16842804, 16844159, 2130969147 };

    /**
     * All 21 positions of twentyOneAttrIdsB have a constant above, so any of 0 to 20 can be read
     * by name. twentyOneAttrIdsB[20] is 2130969200.
     */
    public static final int[] twentyOneAttrIdsB = new int[] { 16842964, 16842973, 16843039, 2130968890, 2130969009, 2130969044, 2130969046, 2130969048, 2130969049, 2130969050, 2130969051, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969064, 2130969067, 2130969200 };

    public static final int[] singleAttrIdC = new int[] { 2130969041 };

    public static final int[] singleAttrIdD = new int[] { 2130968666 };

    public static final int[] tenAttrIdsC = new int[] { 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821 };

    public static final int[] eightAttrIds = new int[] { 16843039, 2130968609, 2130968623, 2130968644, 2130968647, 2130968648, 2130968890, 2130969191 };

    /**
     * 25 entries, indexed by twentyFiveAttrIdsIndex0 to twentyFiveAttrIdsIndex24.
     * twentyFiveAttrIds[24] is 2130969421.
     */
    public static final int[] twentyFiveAttrIds = new int[] { 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969419, 2130969420, 2130969421 };

    public static final int[] sixteenAttrIds = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968964, 2130968972, 2130969427, 2130969456 };

    public static final int[] singleAttrIdE = new int[] { 2130969454 };

    /**
     * The largest array, with 62 entries. sixtyTwoAttrIds[61] is 2130969389, the last value.
     */
    public static final int[] sixtyTwoAttrIds = new int[] { 16842766, 16842906, 16843088, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826, 2130968827, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130969011, 2130969012, 2130969013, 2130969014, 2130969018, 2130969019, 2130969020, 2130969021, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969265, 2130969266, 2130969267, 2130969277, 2130969278, 2130969279, 2130969333, 2130969336, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969387, 2130969388, 2130969389 };

    /**
     * threeAttrIdsC[0] is 16842804, which also heads threeAttrIdsB and fortyOneAttrIds.
     * threeAttrIdsC[1] and [2] are 2130968900 and 2130968901.
     */
    public static final int[] threeAttrIdsC = new int[] { 16842804, 2130968900, 2130968901 };
}
