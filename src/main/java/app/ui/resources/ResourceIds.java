/*
 * Holds two kinds of public static final data: int arrays of attribute resource ids (the ATTRS_
 * fields) and int index constants (the INDEX_ fields) that give zero-based positions into such
 * arrays. An array fixes where each id sits, and code that reads styled values uses an index from
 * here to pick one slot out of what was read for a given array. An index value means nothing
 * alone, because many constants share the same number, so each is only correct beside the array it
 * is used with. The class is abstract and has no instance members, so every field is reached
 * through the class name, and nothing here computes a value or changes after class initialization.
 */
package app.ui.resources;

/**
 * Styleable attribute arrays and the index constants used to read values out of them.
 */
public abstract class ResourceIds {
    /**
     * A position is valid only below the length of the array it is used with, so the value 6 needs
     * an array of at least seven entries. Each INDEX_ field is a primitive final with a constant
     * initializer, so Java treats it as a compile-time constant and copies the number into calling
     * code when that code is compiled. Changing a value here has no effect on callers already
     * compiled until they are rebuilt as well.
     */
    public static final int INDEX_A0 = 6;
    public static final int INDEX_A1 = 1;
    public static final int INDEX_A2 = 2;
    /**
     * Holds 6, the same value as INDEX_A0. Equal numbers do not mean the two constants reach the
     * same attribute, because each counts positions in its own array. Using one in place of the
     * other only reads the intended slot if both arrays happen to hold the same id at position 6.
     */
    public static final int INDEX_A3 = 6;
    /**
     * Position 31 lies past the end of ATTRS_a, whose 29 entries allow only positions 0 to 28. An
     * index of this size therefore only fits one of the longer arrays further down, such as
     * ATTRS_E, ATTRS_t0, ATTRS_G1 or ATTRS_U5.
     */
    public static final int INDEX_A6 = 31;
    public static final int INDEX_B0 = 7;
    public static final int INDEX_B1 = 2;
    public static final int INDEX_B2 = 3;
    public static final int INDEX_B3 = 7;
    public static final int INDEX_B6 = 32;
    public static final int INDEX_C0 = 8;
    public static final int INDEX_C3 = 8;
    public static final int INDEX_C6 = 33;
    public static final int INDEX_D0 = 9;
    public static final int INDEX_D3 = 9;
    public static final int INDEX_D6 = 34;
    public static final int INDEX_E0 = 10;
    /**
     * A value of 0 selects the first entry. It is the only position accepted by single-element
     * arrays such as ATTRS_b, ATTRS_c or ATTRS_O1. Reading any higher position directly from one
     * of those Java arrays throws ArrayIndexOutOfBoundsException.
     */
    public static final int INDEX_E2 = 0;
    public static final int INDEX_E6 = 35;
    public static final int INDEX_F0 = 11;
    public static final int INDEX_F2 = 1;
    public static final int INDEX_F5 = 0;
    public static final int INDEX_F6 = 36;
    public static final int INDEX_G0 = 12;
    public static final int INDEX_G2 = 2;
    public static final int INDEX_G3 = 0;
    public static final int INDEX_G5 = 1;
    public static final int INDEX_G6 = 37;
    /**
     * Names without a digit are separate fields from those with one: INDEX_H, INDEX_H0 and
     * INDEX_H2 hold 1, 13 and 3. Adding or dropping a digit in a reference still compiles as long
     * as the other name exists, and it quietly selects a different position.
     */
    public static final int INDEX_H = 1;
    public static final int INDEX_H0 = 13;
    public static final int INDEX_H2 = 3;
    public static final int INDEX_H3 = 1;
    public static final int INDEX_H4 = 0;
    public static final int INDEX_H5 = 2;
    public static final int INDEX_H6 = 38;
    public static final int INDEX_I = 2;
    public static final int INDEX_I0 = 14;
    public static final int INDEX_I2 = 4;
    public static final int INDEX_I3 = 2;
    public static final int INDEX_I5 = 3;
    public static final int INDEX_I6 = 39;
    public static final int INDEX_J = 3;
    public static final int INDEX_J0 = 15;
    public static final int INDEX_J2 = 5;
    public static final int INDEX_J3 = 3;
    public static final int INDEX_J5 = 4;
    public static final int INDEX_J6 = 40;
    public static final int INDEX_K = 4;
    public static final int INDEX_K0 = 16;
    public static final int INDEX_K3 = 4;
    public static final int INDEX_K5 = 5;
    public static final int INDEX_K6 = 41;
    public static final int INDEX_L = 5;
    public static final int INDEX_L0 = 17;
    public static final int INDEX_L2 = 0;
    public static final int INDEX_L3 = 6;
    public static final int INDEX_L5 = 6;
    public static final int INDEX_L6 = 42;
    public static final int INDEX_M = 6;
    public static final int INDEX_M0 = 18;
    public static final int INDEX_M2 = 1;
    public static final int INDEX_M3 = 7;
    public static final int INDEX_M5 = 7;
    public static final int INDEX_M6 = 43;
    public static final int INDEX_N = 7;
    public static final int INDEX_N0 = 19;
    public static final int INDEX_N2 = 2;
    public static final int INDEX_N3 = 8;
    public static final int INDEX_N4 = 0;
    public static final int INDEX_N5 = 8;
    public static final int INDEX_N6 = 44;
    public static final int INDEX_O = 8;
    public static final int INDEX_O0 = 20;
    public static final int INDEX_O2 = 3;
    public static final int INDEX_O3 = 9;
    public static final int INDEX_O5 = 9;
    public static final int INDEX_O6 = 45;
    public static final int INDEX_P0 = 21;
    public static final int INDEX_P2 = 4;
    public static final int INDEX_P3 = 10;
    public static final int INDEX_P5 = 10;
    public static final int INDEX_P6 = 46;
    public static final int INDEX_Q0 = 22;
    public static final int INDEX_Q2 = 5;
    public static final int INDEX_Q5 = 12;
    public static final int INDEX_Q6 = 47;
    public static final int INDEX_R0 = 23;
    public static final int INDEX_R1 = 0;
    public static final int INDEX_R2 = 6;
    public static final int INDEX_R4 = 0;
    public static final int INDEX_R5 = 14;
    public static final int INDEX_R6 = 48;
    /**
     * Several lettered groups restart low instead of continuing a single count. INDEX_S through
     * INDEX_Z hold 0 through 7, and INDEX_H through INDEX_O hold 1 through 8. The same number,
     * such as 1 for INDEX_H and INDEX_T, can therefore come from unrelated groups.
     */
    public static final int INDEX_S = 0;
    public static final int INDEX_S0 = 24;
    public static final int INDEX_S1 = 1;
    public static final int INDEX_S2 = 7;
    public static final int INDEX_S4 = 1;
    public static final int INDEX_S6 = 49;
    public static final int INDEX_T = 1;
    public static final int INDEX_T0 = 25;
    public static final int INDEX_T2 = 8;
    public static final int INDEX_T3 = 0;
    public static final int INDEX_T4 = 2;
    public static final int INDEX_T5 = 0;
    public static final int INDEX_T6 = 50;
    public static final int INDEX_U = 2;
    public static final int INDEX_U0 = 26;
    public static final int INDEX_U2 = 9;
    public static final int INDEX_U3 = 1;
    public static final int INDEX_U4 = 3;
    public static final int INDEX_U6 = 51;
    public static final int INDEX_V = 3;
    public static final int INDEX_V0 = 27;
    public static final int INDEX_V1 = 0;
    public static final int INDEX_V2 = 10;
    public static final int INDEX_V4 = 4;
    public static final int INDEX_V5 = 0;
    public static final int INDEX_V6 = 52;
    public static final int INDEX_W = 4;
    public static final int INDEX_W0 = 28;
    public static final int INDEX_W2 = 11;
    public static final int INDEX_W3 = 0;
    public static final int INDEX_W4 = 5;
    public static final int INDEX_W5 = 1;
    public static final int INDEX_W6 = 53;
    public static final int INDEX_X = 5;
    public static final int INDEX_X0 = 29;
    public static final int INDEX_X1 = 0;
    public static final int INDEX_X2 = 12;
    public static final int INDEX_X3 = 1;
    public static final int INDEX_X4 = 6;
    public static final int INDEX_X5 = 2;
    public static final int INDEX_X6 = 54;
    public static final int INDEX_Y = 6;
    public static final int INDEX_Y0 = 30;
    public static final int INDEX_Y1 = 1;
    public static final int INDEX_Y2 = 13;
    public static final int INDEX_Y4 = 7;
    public static final int INDEX_Y5 = 3;
    public static final int INDEX_Y6 = 55;
    public static final int INDEX_Z = 7;
    public static final int INDEX_Z0 = 31;
    public static final int INDEX_Z2 = 14;
    public static final int INDEX_Z4 = 8;
    public static final int INDEX_Z5 = 4;
    public static final int INDEX_Z6 = 56;
    /**
     * Java names are case-sensitive, so INDEX_a0 (8) and INDEX_A0 (6) are distinct constants with
     * different values. Mixing up the case reads a slot two positions away, and the compiler
     * cannot catch it because both names exist.
     */
    public static final int INDEX_a0 = 8;
    public static final int INDEX_a1 = 32;
    public static final int INDEX_a3 = 15;
    public static final int INDEX_a4 = 0;
    public static final int INDEX_a5 = 9;
    /**
     * From here the lowercase suffix-6 constants climb by one per letter, from 5 at INDEX_a6 to 30
     * at INDEX_z6. INDEX_A6 continues at 31, INDEX_Z6 reaches 56, and INDEX_a7 through INDEX_c7
     * carry on to 59 with no gap. INDEX_d7 then jumps to 62, so no constant in that run holds 60
     * or 61.
     */
    public static final int INDEX_a6 = 5;
    public static final int INDEX_a7 = 57;
    public static final int INDEX_b0 = 9;
    public static final int INDEX_b1 = 33;
    public static final int INDEX_b3 = 16;
    public static final int INDEX_b4 = 1;
    public static final int INDEX_b6 = 6;
    public static final int INDEX_b7 = 58;
    public static final int INDEX_c0 = 10;
    public static final int INDEX_c1 = 34;
    public static final int INDEX_c2 = 0;
    public static final int INDEX_c3 = 19;
    public static final int INDEX_c4 = 2;
    public static final int INDEX_c6 = 7;
    public static final int INDEX_c7 = 59;
    public static final int INDEX_d0 = 11;
    public static final int INDEX_d1 = 35;
    public static final int INDEX_d2 = 1;
    public static final int INDEX_d3 = 20;
    public static final int INDEX_d5 = 2;
    public static final int INDEX_d6 = 8;
    public static final int INDEX_d7 = 62;
    public static final int INDEX_e0 = 12;
    public static final int INDEX_e1 = 36;
    public static final int INDEX_e2 = 2;
    public static final int INDEX_e3 = 21;
    public static final int INDEX_e4 = 0;
    public static final int INDEX_e5 = 3;
    public static final int INDEX_e6 = 9;
    public static final int INDEX_e7 = 63;
    public static final int INDEX_f0 = 13;
    public static final int INDEX_f1 = 37;
    public static final int INDEX_f4 = 1;
    public static final int INDEX_f5 = 4;
    public static final int INDEX_f6 = 10;
    public static final int INDEX_f7 = 64;
    public static final int INDEX_g0 = 14;
    public static final int INDEX_g1 = 39;
    public static final int INDEX_g3 = 0;
    public static final int INDEX_g4 = 2;
    public static final int INDEX_g5 = 5;
    public static final int INDEX_g6 = 11;
    public static final int INDEX_g7 = 65;
    public static final int INDEX_h0 = 15;
    public static final int INDEX_h1 = 40;
    public static final int INDEX_h3 = 1;
    public static final int INDEX_h5 = 6;
    public static final int INDEX_h6 = 12;
    public static final int INDEX_h7 = 66;
    public static final int INDEX_i0 = 16;
    public static final int INDEX_i1 = 41;
    public static final int INDEX_i3 = 2;
    public static final int INDEX_i6 = 13;
    public static final int INDEX_i7 = 67;
    public static final int INDEX_j0 = 17;
    public static final int INDEX_j3 = 3;
    public static final int INDEX_j4 = 0;
    public static final int INDEX_j6 = 14;
    public static final int INDEX_j7 = 68;
    public static final int INDEX_k0 = 18;
    public static final int INDEX_k1 = 0;
    public static final int INDEX_k4 = 1;
    public static final int INDEX_k6 = 15;
    public static final int INDEX_k7 = 69;
    public static final int INDEX_l = 0;
    public static final int INDEX_l0 = 19;
    public static final int INDEX_l1 = 1;
    public static final int INDEX_l3 = 1;
    public static final int INDEX_l4 = 2;
    public static final int INDEX_l5 = 0;
    public static final int INDEX_l6 = 16;
    public static final int INDEX_l7 = 70;
    public static final int INDEX_m = 1;
    public static final int INDEX_m0 = 20;
    public static final int INDEX_m1 = 2;
    public static final int INDEX_m3 = 2;
    public static final int INDEX_m4 = 3;
    public static final int INDEX_m5 = 1;
    public static final int INDEX_m6 = 17;
    /**
     * At 71, the largest index value among these constants, this needs an array of at least 72
     * entries. ATTRS_U5 below has exactly 72, so 71 would be its final slot. ATTRS_E, ATTRS_G1,
     * ATTRS_H1, ATTRS_J1 and ATTRS_q2 are also long enough.
     */
    public static final int INDEX_m7 = 71;
    public static final int INDEX_n = 2;
    public static final int INDEX_n0 = 21;
    public static final int INDEX_n1 = 3;
    public static final int INDEX_n3 = 3;
    public static final int INDEX_n4 = 4;
    public static final int INDEX_n5 = 2;
    public static final int INDEX_n6 = 18;
    public static final int INDEX_o = 3;
    public static final int INDEX_o0 = 23;
    public static final int INDEX_o1 = 4;
    public static final int INDEX_o3 = 4;
    public static final int INDEX_o5 = 3;
    public static final int INDEX_o6 = 19;
    /**
     * The suffix-7 constants do not form one run. INDEX_a7 to INDEX_m7 lie between 57 and 71,
     * while INDEX_o7, INDEX_p7 and INDEX_q7 hold 0, 1 and 2. A shared suffix therefore says
     * nothing about which array a constant goes with.
     */
    public static final int INDEX_o7 = 0;
    public static final int INDEX_p = 4;
    public static final int INDEX_p1 = 5;
    public static final int INDEX_p3 = 6;
    public static final int INDEX_p5 = 4;
    public static final int INDEX_p6 = 20;
    public static final int INDEX_p7 = 1;
    public static final int INDEX_q = 5;
    public static final int INDEX_q1 = 6;
    public static final int INDEX_q3 = 7;
    public static final int INDEX_q5 = 5;
    public static final int INDEX_q6 = 21;
    public static final int INDEX_q7 = 2;
    public static final int INDEX_r = 6;
    public static final int INDEX_r3 = 8;
    public static final int INDEX_r5 = 6;
    public static final int INDEX_r6 = 22;
    public static final int INDEX_s = 7;
    public static final int INDEX_s1 = 0;
    public static final int INDEX_s3 = 9;
    public static final int INDEX_s5 = 7;
    public static final int INDEX_s6 = 23;
    public static final int INDEX_t = 8;
    public static final int INDEX_t1 = 1;
    public static final int INDEX_t5 = 8;
    public static final int INDEX_t6 = 24;
    /**
     * The suffix-0 group splits the same way. INDEX_u0 through INDEX_z0 hold 0 to 5, and INDEX_A0
     * through INDEX_Z0 pick up at 6 and climb to 31, while INDEX_a0 to INDEX_o0 start again at 8.
     * Ordering these constants by name does not order them by value.
     */
    public static final int INDEX_u0 = 0;
    public static final int INDEX_u1 = 2;
    public static final int INDEX_u2 = 0;
    public static final int INDEX_u3 = 0;
    public static final int INDEX_u5 = 9;
    public static final int INDEX_u6 = 25;
    public static final int INDEX_v0 = 1;
    public static final int INDEX_v2 = 1;
    public static final int INDEX_v3 = 1;
    public static final int INDEX_v6 = 26;
    public static final int INDEX_w = 0;
    public static final int INDEX_w0 = 2;
    public static final int INDEX_w1 = 0;
    public static final int INDEX_w3 = 2;
    public static final int INDEX_w6 = 27;
    public static final int INDEX_x = 1;
    public static final int INDEX_x0 = 3;
    public static final int INDEX_x1 = 1;
    public static final int INDEX_x3 = 3;
    public static final int INDEX_x6 = 28;
    public static final int INDEX_y = 2;
    public static final int INDEX_y0 = 4;
    public static final int INDEX_y2 = 0;
    public static final int INDEX_y3 = 4;
    public static final int INDEX_y6 = 29;
    public static final int INDEX_z0 = 5;
    public static final int INDEX_z1 = 0;
    public static final int INDEX_z2 = 1;
    public static final int INDEX_z3 = 5;
    public static final int INDEX_z6 = 30;
    /**
     * Ids are in ascending numeric order, and an entry's position is the value an index constant
     * must hold to reach it. With 29 entries the valid positions are 0 to 28; for example,
     * 2130903493 sits at position 12. Inserting or removing an id shifts every later entry by one,
     * so any index used with this array at or past that point would have to shift by the same
     * amount, or reads land one slot off. Unlike the INDEX_ constants, each array is one shared
     * object created at class initialization, and every reader sees that same object.
     */
    public static final int[] ATTRS_a = {2130903111, 2130903119, 2130903120, 2130903358, 2130903359, 2130903360, 2130903361, 2130903362, 2130903363, 2130903434, 2130903453, 2130903454, 2130903493, 2130903612, 2130903620, 2130903626, 2130903627, 2130903631, 2130903650, 2130903673, 2130903797, 2130903945, 2130903994, 2130904002, 2130904003, 2130904184, 2130904188, 2130904326, 2130904340};
    /**
     * Holds a single id, so 0 is its only valid position. The same id also opens ATTRS_L1,
     * ATTRS_s2 and ATTRS_A4 at position 0. Each of these fields is still a separate array object,
     * so == tells them apart even where their contents overlap.
     */
    public static final int[] ATTRS_b = {16842931};
    public static final int[] ATTRS_c = {16843071};
    /**
     * An empty array: its length is 0, so no index is in range and any direct element read throws
     * ArrayIndexOutOfBoundsException. A loop over it runs zero times. ATTRS_z is also empty but is
     * a different array object.
     */
    public static final int[] ATTRS_d = {};
    /**
     * Its first two ids, 2130903111 and 2130903119, match positions 0 and 1 of ATTRS_a. The two
     * arrays diverge at position 2, where this one holds 2130903273 and ATTRS_a holds 2130903120.
     * An index written for either array only carries over to the other at positions 0 and 1.
     */
    public static final int[] ATTRS_e = {2130903111, 2130903119, 2130903273, 2130903612, 2130904188, 2130904340};
    public static final int[] ATTRS_f = {2130903520, 2130903656};
    public static final int[] ATTRS_g = {16842994, 2130903188, 2130903191, 2130903786, 2130903787, 2130903941, 2130904126, 2130904134};
    /**
     * Holds the same six ids in the same order as ATTRS_x5. Arrays.equals reports the two as
     * equal, but == does not, because each field is initialized from its own array literal.
     */
    public static final int[] ATTRS_h = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * The id 16843161 sits at position 1 here but at position 0 in ATTRS_j and ATTRS_y5. Reading
     * that same id therefore needs index 1 with this array and index 0 with the other two.
     */
    public static final int[] ATTRS_i = {16842960, 16843161};
    public static final int[] ATTRS_j = {16843161, 16843849, 16843850, 16843851};
    /**
     * The id 2130903493 is at position 3 here, after three smaller ids. It sits at position 12 in
     * ATTRS_a and at 0 in ATTRS_O1, so the index that reaches it depends entirely on which array
     * was used for the read.
     */
    public static final int[] ATTRS_k = {16842964, 16843919, 16844096, 2130903493, 2130903521, 2130903774, 2130903775, 2130903776, 2130904174};
    public static final int[] ATTRS_u = {2130904165, 2130904166, 2130904170, 2130904171};
    public static final int[] ATTRS_v = {2130903770, 2130903771, 2130903772};
    public static final int[] ATTRS_z = {};
    public static final int[] ATTRS_A = {16843033, 2130904154, 2130904323, 2130904324};
    public static final int[] ATTRS_B = {16843074, 2130904317, 2130904318, 2130904319};
    public static final int[] ATTRS_C = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] ATTRS_D = {16842804, 2130903105, 2130903106, 2130903107, 2130903108, 2130903109, 2130903470, 2130903471, 2130903474, 2130903476, 2130903478, 2130903479, 2130903480, 2130903481, 2130903497, 2130903553, 2130903589, 2130903599, 2130903699, 2130903778, 2130904232, 2130904289};
    /**
     * Well over a hundred entries, so every index value among these constants, up to 71, falls
     * inside it. Its two smallest ids come first and the rest ascend. Adding an id in sorted order
     * shifts the positions of all larger ids, which the index constants used with this array must
     * follow.
     */
    public static final int[] ATTRS_E = {16842839, 16842926, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903055, 2130903056, 2130903057, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073, 2130903074, 2130903075, 2130903076, 2130903077, 2130903081, 2130903083, 2130903084, 2130903085, 2130903086, 2130903103, 2130903161, 2130903180, 2130903181, 2130903182, 2130903183, 2130903184, 2130903193, 2130903194, 2130903220, 2130903231, 2130903286, 2130903287, 2130903288, 2130903290, 2130903291, 2130903292, 2130903293, 2130903318, 2130903320, 2130903342, 2130903373, 2130903450, 2130903451, 2130903452, 2130903456, 2130903462, 2130903486, 2130903487, 2130903490, 2130903491, 2130903492, 2130903626, 2130903644, 2130903782, 2130903783, 2130903784, 2130903785, 2130903788, 2130903789, 2130903790, 2130903791, 2130903792, 2130903793, 2130903794, 2130903795, 2130903796, 2130903971, 2130903972, 2130903973, 2130903993, 2130903995, 2130904010, 2130904013, 2130904014, 2130904015, 2130904055, 2130904056, 2130904062, 2130904063, 2130904145, 2130904146, 2130904196, 2130904255, 2130904257, 2130904258, 2130904259, 2130904261, 2130904262, 2130904263, 2130904264, 2130904276, 2130904278, 2130904343, 2130904344, 2130904346, 2130904347, 2130904383, 2130904397, 2130904398, 2130904399, 2130904400, 2130904401, 2130904402, 2130904403, 2130904404, 2130904405, 2130904406};
    public static final int[] ATTRS_F = {2130903112, 2130903123, 2130903124, 2130903125, 2130903126, 2130903127, 2130903129, 2130903130, 2130903131, 2130903132, 2130903133, 2130903134, 2130903135, 2130903136, 2130903137, 2130903628, 2130903629, 2130903873, 2130903951, 2130903953, 2130904381, 2130904382};
    public static final int[] ATTRS_G = {16843065, 2130903617, 2130903651, 2130903885, 2130904119, 2130904121, 2130904355, 2130904358, 2130904363};
    public static final int[] ATTRS_P = {2130903082, 2130903121, 2130903493, 2130903539, 2130903540, 2130903541, 2130903542, 2130903543, 2130903544, 2130903545, 2130903621, 2130903881, 2130903944, 2130903964, 2130903966, 2130903967, 2130904025};
    public static final int[] ATTRS_Q = {16843072, 2130903348, 2130903667};
    public static final int[] ATTRS_R = {16843039, 16843040, 16843840, 2130903121, 2130903144, 2130903145, 2130903146, 2130903147, 2130903148, 2130903150, 2130903151, 2130903152, 2130903153, 2130903606, 2130903822, 2130903823, 2130903824, 2130903964, 2130903966, 2130903967, 2130903970, 2130904078, 2130904086, 2130904118};
    public static final int[] ATTRS_p0 = {2130903087};
    public static final int[] ATTRS_q0 = {2130904009, 2130904117};
    public static final int[] ATTRS_r0 = {16843071, 16843072, 2130903197, 2130903198, 2130903199, 2130903201, 2130903202, 2130903203, 2130903364, 2130903365, 2130903367, 2130903368, 2130903370};
    public static final int[] ATTRS_s0 = {16843016, 2130903217, 2130903218, 2130903219};
    public static final int[] ATTRS_t0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903223, 2130903224, 2130903228, 2130903229, 2130903232, 2130903233, 2130903234, 2130903236, 2130903237, 2130903238, 2130903239, 2130903240, 2130903241, 2130903242, 2130903247, 2130903248, 2130903249, 2130903251, 2130903266, 2130903267, 2130903268, 2130903269, 2130903270, 2130903271, 2130903272, 2130903509, 2130903618, 2130903632, 2130903636, 2130904028, 2130904078, 2130904086, 2130904123, 2130904279, 2130904295};
    public static final int[] ATTRS_j1 = {2130903222, 2130903243, 2130903244, 2130903245, 2130904075, 2130904135, 2130904136};
    public static final int[] ATTRS_r1 = {2130903652, 2130903654, 2130903655};
    public static final int[] ATTRS_v1 = {2130903262, 2130903265};
    public static final int[] ATTRS_y1 = {2130903263, 2130903853, 2130904076};
    public static final int[] ATTRS_C1 = {2130903277, 2130903278, 2130903279, 2130903371, 2130903523, 2130903524, 2130903525, 2130903526, 2130903527, 2130903528, 2130903529, 2130903530, 2130903538, 2130903601, 2130903876, 2130904049, 2130904051, 2130904175, 2130904326, 2130904328, 2130904329, 2130904336, 2130904339, 2130904342};
    public static final int[] ATTRS_D1 = {2130903708, 2130903709};
    public static final int[] ATTRS_E1 = {16843173, 16843551, 16844359, 2130903088, 2130903695};
    public static final int[] ATTRS_F1 = {16843015, 2130903185, 2130903195, 2130903196};
    /**
     * ATTRS_G1, ATTRS_H1, ATTRS_J1 and ATTRS_q2 share long stretches of ids, such as the block
     * from 2130903710 upward. Each opens with a different set of smaller ids, so a shared id lands
     * at different positions: 2130903139 is at position 29 here, 25 in ATTRS_H1, 31 in ATTRS_J1
     * and 9 in ATTRS_q2.
     */
    public static final int[] ATTRS_G1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903091, 2130903094, 2130903139, 2130903140, 2130903141, 2130903216, 2130903353, 2130903354, 2130903468, 2130903569, 2130903570, 2130903571, 2130903572, 2130903573, 2130903574, 2130903575, 2130903576, 2130903577, 2130903578, 2130903579, 2130903580, 2130903581, 2130903583, 2130903584, 2130903585, 2130903586, 2130903587, 2130903608, 2130903710, 2130903711, 2130903712, 2130903713, 2130903714, 2130903715, 2130903716, 2130903717, 2130903718, 2130903719, 2130903720, 2130903721, 2130903722, 2130903723, 2130903724, 2130903725, 2130903726, 2130903727, 2130903728, 2130903729, 2130903730, 2130903731, 2130903732, 2130903733, 2130903734, 2130903735, 2130903736, 2130903737, 2130903738, 2130903739, 2130903740, 2130903741, 2130903742, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903768, 2130903773, 2130903935, 2130903936, 2130903979, 2130903986, 2130903991, 2130904004, 2130904005, 2130904006, 2130904366, 2130904368, 2130904370, 2130904388};
    /**
     * Its tail ends at 2130903773 with 2130903769 just before it, an id that ATTRS_G1 does not
     * hold. ATTRS_G1 instead goes on past 2130903773 with larger ids, so position-for-position
     * agreement between the two cannot be assumed in the tail either.
     */
    public static final int[] ATTRS_H1 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903139, 2130903140, 2130903141, 2130903216, 2130903255, 2130903256, 2130903257, 2130903258, 2130903259, 2130903350, 2130903353, 2130903354, 2130903569, 2130903570, 2130903571, 2130903572, 2130903573, 2130903574, 2130903575, 2130903576, 2130903577, 2130903578, 2130903579, 2130903580, 2130903581, 2130903583, 2130903584, 2130903585, 2130903586, 2130903587, 2130903608, 2130903702, 2130903710, 2130903711, 2130903712, 2130903713, 2130903714, 2130903715, 2130903716, 2130903717, 2130903718, 2130903719, 2130903720, 2130903721, 2130903722, 2130903723, 2130903724, 2130903725, 2130903726, 2130903727, 2130903728, 2130903729, 2130903730, 2130903731, 2130903732, 2130903733, 2130903734, 2130903735, 2130903736, 2130903737, 2130903738, 2130903739, 2130903740, 2130903741, 2130903742, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903768, 2130903769, 2130903773};
    public static final int[] ATTRS_I1 = {2130903356, 2130903990};
    /**
     * Tracks ATTRS_G1 through the 21309037xx block but leaves out 2130903728 and 2130903751. From
     * each of those gaps onward, its entries in that block fall one more slot behind their
     * counterparts in ATTRS_G1, even where the ids match.
     */
    public static final int[] ATTRS_J1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903091, 2130903094, 2130903139, 2130903140, 2130903141, 2130903216, 2130903349, 2130903353, 2130903354, 2130903449, 2130903468, 2130903569, 2130903570, 2130903571, 2130903572, 2130903573, 2130903574, 2130903575, 2130903576, 2130903577, 2130903578, 2130903579, 2130903580, 2130903581, 2130903583, 2130903584, 2130903585, 2130903586, 2130903587, 2130903608, 2130903710, 2130903711, 2130903712, 2130903713, 2130903714, 2130903715, 2130903716, 2130903717, 2130903718, 2130903719, 2130903720, 2130903721, 2130903722, 2130903723, 2130903724, 2130903725, 2130903726, 2130903727, 2130903729, 2130903730, 2130903731, 2130903732, 2130903733, 2130903734, 2130903735, 2130903736, 2130903737, 2130903738, 2130903739, 2130903740, 2130903741, 2130903742, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750, 2130903752, 2130903753, 2130903754, 2130903755, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903768, 2130903773, 2130903935, 2130903936, 2130903979, 2130903986, 2130903991, 2130904006, 2130904368, 2130904370};
    public static final int[] ATTRS_K1 = {2130903694, 2130904173};
    public static final int[] ATTRS_L1 = {16842931, 2130903705, 2130903706, 2130903707, 2130903756, 2130903766, 2130903767};
    public static final int[] ATTRS_M1 = {2130903101, 2130903428, 2130903429, 2130903430, 2130903431, 2130903432, 2130903433, 2130903435, 2130903436, 2130903437, 2130903883};
    public static final int[] ATTRS_N1 = {2130903099, 2130903100, 2130903138, 2130903285, 2130903477, 2130903605, 2130904144, 2130904302};
    /**
     * A single id, so only position 0 is valid. Many longer arrays hold the same id at other
     * positions, for example position 3 in ATTRS_k and 12 in ATTRS_a.
     */
    public static final int[] ATTRS_O1 = {2130903493};
    public static final int[] ATTRS_P1 = {2130903276, 2130903493, 2130903531, 2130903532, 2130903618, 2130904123, 2130904127};
    public static final int[] ATTRS_Q1 = {2130903142, 2130903143};
    public static final int[] ATTRS_T1 = {16842766, 2130903121, 2130903122, 2130903160, 2130903493, 2130903509, 2130903546, 2130903547, 2130903618, 2130903630, 2130903875, 2130904001, 2130904028, 2130904078, 2130904086, 2130904123, 2130904377};
    /**
     * Matches position 0 of ATTRS_Q1, so index 0 reads the same id from both arrays. Position 1
     * exists only in ATTRS_Q1, which adds 2130903143.
     */
    public static final int[] ATTRS_U1 = {2130903142};
    public static final int[] ATTRS_W1 = {2130903684, 2130903779};
    public static final int[] ATTRS_Z1 = {2130903591, 2130903592, 2130903593, 2130903594, 2130903595, 2130903596, 2130903597};
    public static final int[] ATTRS_a2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903588, 2130903598, 2130903599, 2130903600, 2130904375};
    public static final int[] ATTRS_b2 = {16843017, 16843264, 2130903603};
    public static final int[] ATTRS_f2 = {16842755, 16842960, 16842961};
    public static final int[] ATTRS_g2 = {16842755, 16842961};
    public static final int[] ATTRS_h2 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] ATTRS_i2 = {16843173, 16844052};
    public static final int[] ATTRS_j2 = {2130903090, 2130903154, 2130903179, 2130903372, 2130903425, 2130903645, 2130903646, 2130903647, 2130903648, 2130903962, 2130904043, 2130904044, 2130904046, 2130904390};
    public static final int[] ATTRS_k2 = {2130903822, 2130903823, 2130903824, 2130903964, 2130903966, 2130903967, 2130903970};
    public static final int[] ATTRS_l2 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903427, 2130903604, 2130903935, 2130903937, 2130904366, 2130904368, 2130904370};
    /**
     * ATTRS_m2 and ATTRS_o2 both hold 21 ids and agree on positions 0 to 15. At position 16 this
     * array holds 2130904392, while ATTRS_o2 holds 2130904391 there and has 2130904392 at 17. Any
     * index of 16 or more therefore names a different id in each.
     */
    public static final int[] ATTRS_m2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903427, 2130903604, 2130903935, 2130903937, 2130904368, 2130904370, 2130904392, 2130904393, 2130904394, 2130904395, 2130904396};
    public static final int[] ATTRS_n2 = {2130903427, 2130903468, 2130903604, 2130903692, 2130903937, 2130903979, 2130903981, 2130903982, 2130903983, 2130903984, 2130904137, 2130904368};
    public static final int[] ATTRS_o2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903427, 2130903604, 2130903935, 2130903937, 2130904368, 2130904370, 2130904391, 2130904392, 2130904393, 2130904394, 2130904395};
    public static final int[] ATTRS_p2 = {2130903604, 2130903937, 2130903938, 2130903939, 2130903954, 2130903956, 2130903957, 2130904372, 2130904373, 2130904374, 2130904385, 2130904386, 2130904387};
    public static final int[] ATTRS_q2 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130903139, 2130903140, 2130903141, 2130903216, 2130903353, 2130903354, 2130903608, 2130903710, 2130903711, 2130903712, 2130903713, 2130903714, 2130903715, 2130903716, 2130903717, 2130903718, 2130903719, 2130903720, 2130903721, 2130903722, 2130903723, 2130903724, 2130903725, 2130903726, 2130903727, 2130903728, 2130903729, 2130903730, 2130903731, 2130903732, 2130903733, 2130903734, 2130903735, 2130903736, 2130903737, 2130903738, 2130903739, 2130903740, 2130903741, 2130903742, 2130903743, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903768, 2130903773, 2130903874, 2130903878, 2130903884, 2130903888};
    public static final int[] ATTRS_r2 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130903454, 2130903459, 2130903879, 2130904122};
    public static final int[] ATTRS_s2 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_t2 = {2130903649, 2130903653};
    public static final int[] ATTRS_w2 = {16843436, 16843437};
    public static final int[] ATTRS_x2 = {2130903114, 2130903115, 2130903116, 2130903117};
    public static final int[] ATTRS_C2 = {2130903825, 2130903826, 2130903827, 2130903828, 2130903829, 2130903830};
    public static final int[] ATTRS_D2 = {16843296, 16843916, 2130904130, 2130904131, 2130904132, 2130904133};
    public static final int[] ATTRS_K2 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903121, 2130903122, 2130903381, 2130903493, 2130903631, 2130903633, 2130903634, 2130903635, 2130903637, 2130903638, 2130904028, 2130904078, 2130904086, 2130904176, 2130904177, 2130904341};
    public static final int[] ATTRS_f3 = {16842766, 2130903221, 2130904075, 2130904136};
    public static final int[] ATTRS_k3 = {16843277, 2130903438, 2130903439, 2130903440, 2130903441, 2130903950, 2130904012, 2130904407, 2130904408, 2130904409};
    public static final int[] ATTRS_t3 = {16843191, 16843192, 16843193, 16843194, 2130903665, 2130903677, 2130903678, 2130903685, 2130903686, 2130903690};
    public static final int[] ATTRS_E3 = {16843237, 2130903200, 2130903223, 2130903225, 2130903226, 2130903227, 2130903228, 2130904028, 2130904078, 2130904086, 2130904167, 2130904176, 2130904177};
    public static final int[] ATTRS_F3 = {16843015, 2130903185, 2130903187, 2130903189, 2130903190, 2130903195, 2130903215, 2130903230, 2130903510, 2130903517, 2130904379};
    public static final int[] ATTRS_Q3 = {2130904168, 2130904169};
    public static final int[] ATTRS_R3 = {2130903455, 2130903457, 2130903458, 2130903461, 2130903700};
    public static final int[] ATTRS_S3 = {2130903195, 2130904379};
    /**
     * These two adjacent ids recur together in many longer arrays, such as ATTRS_R, ATTRS_t0,
     * ATTRS_b5, ATTRS_c5, ATTRS_k5 and ATTRS_U5. Their positions differ in each, so an index for
     * this pair is valid only here, at 0 and 1.
     */
    public static final int[] ATTRS_V3 = {2130904078, 2130904086};
    public static final int[] ATTRS_Y3 = {2130904305, 2130904306, 2130904307, 2130904359, 2130904360, 2130904361};
    /**
     * Shares its last two ids with ATTRS_d4 but differs at position 0, where ATTRS_d4 holds
     * 16842804. Indexes 1 and 2 reach the same ids in both arrays; index 0 does not.
     */
    public static final int[] ATTRS_Z3 = {16843958, 16844159, 2130903778};
    public static final int[] ATTRS_d4 = {16842804, 16844159, 2130903778};
    public static final int[] ATTRS_h4 = {2130903264, 2130903693};
    public static final int[] ATTRS_i4 = {2130903798, 2130903800, 2130903944, 2130904185, 2130904327};
    public static final int[] ATTRS_o4 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] ATTRS_p4 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903058, 2130903078, 2130903080, 2130903089, 2130903357, 2130903637, 2130903638, 2130903952, 2130904120, 2130904349};
    public static final int[] ATTRS_q4 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130904000, 2130904178};
    public static final int[] ATTRS_r4 = {2130903889, 2130903890, 2130903891, 2130903892, 2130903893, 2130903894};
    public static final int[] ATTRS_s4 = {2130903091, 2130903094, 2130903468, 2130903934, 2130903936, 2130903979, 2130904004, 2130904005, 2130904006, 2130904368};
    public static final int[] ATTRS_t4 = {2130903955, 2130903958};
    public static final int[] ATTRS_u4 = {2130903097, 2130903426, 2130903702, 2130903895, 2130903935, 2130904124};
    public static final int[] ATTRS_v4 = {2130903442, 2130903703};
    public static final int[] ATTRS_w4 = {2130904228, 2130904229, 2130904230};
    public static final int[] ATTRS_x4 = {16843093, 16843097, 16843173, 2130903821, 2130904078};
    public static final int[] ATTRS_y4 = {2130903121, 2130903493, 2130903663, 2130903664, 2130903669, 2130903670, 2130903674, 2130903675, 2130903676, 2130903688, 2130903689, 2130903690, 2130903698, 2130903880};
    public static final int[] ATTRS_z4 = {2130903611, 2130903672, 2130903882, 2130903964, 2130903970};
    public static final int[] ATTRS_A4 = {16842931, 16842964, 16842973, 16843039, 2130903163, 2130903457, 2130903458, 2130903484, 2130903493, 2130903611, 2130903664, 2130903666, 2130903668, 2130903669, 2130903670, 2130903671, 2130903676, 2130903677, 2130903678, 2130903679, 2130903680, 2130903681, 2130903682, 2130903683, 2130903687, 2130903690, 2130903691, 2130903880, 2130904078, 2130904086, 2130904179, 2130904180, 2130904181, 2130904182, 2130904350};
    public static final int[] ATTRS_B4 = {2130903261, 2130904227};
    public static final int[] ATTRS_C4 = {2130903102, 2130903464, 2130903465, 2130903466, 2130903777, 2130903870, 2130903877, 2130903940, 2130903948, 2130903960, 2130904042, 2130904149, 2130904150, 2130904151, 2130904152, 2130904153, 2130904351, 2130904352, 2130904353};
    public static final int[] ATTRS_D4 = {16843126, 16843465, 2130903961};
    public static final int[] ATTRS_E4 = {2130904164};
    public static final int[] ATTRS_F4 = {16842972, 16843551, 2130903744, 2130903935, 2130904388};
    public static final int[] ATTRS_G4 = {2130903853};
    public static final int[] ATTRS_I4 = {2130903886, 2130904380};
    public static final int[] ATTRS_J4 = {2130903963, 2130903969};
    public static final int[] ATTRS_K4 = {16842948, 16842987, 16842993, 2130903548, 2130903549, 2130903550, 2130903551, 2130903552, 2130903704, 2130904026, 2130904143, 2130904155};
    public static final int[] ATTRS_L4 = {2130903657};
    public static final int[] ATTRS_M4 = {2130903149};
    public static final int[] ATTRS_O4 = {16842804, 16843087, 16843088, 2130903443, 2130903445, 2130903493, 2130903602, 2130903619, 2130903944, 2130904176, 2130904177, 2130904325};
    public static final int[] ATTRS_P4 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130903092, 2130903093, 2130903104, 2130903266, 2130903347, 2130903444, 2130903607, 2130903611, 2130903619, 2130903639, 2130903701, 2130904007, 2130904008, 2130904052, 2130904053, 2130904054, 2130904183, 2130904192, 2130904378, 2130904389};
    public static final int[] ATTRS_Q4 = {2130903376, 2130903377, 2130903378, 2130903379, 2130903380, 2130903382, 2130903383, 2130903384, 2130903385, 2130903386};
    public static final int[] ATTRS_b5 = {2130903364, 2130903365, 2130903366, 2130903367, 2130903368, 2130903369, 2130903370, 2130904078, 2130904086, 2130904176, 2130904177};
    public static final int[] ATTRS_c5 = {16843039, 16843040, 16843840, 2130903121, 2130903144, 2130903375, 2130904078, 2130904086};
    public static final int[] ATTRS_i5 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130903609, 2130903610, 2130903696, 2130903697, 2130903887, 2130904303, 2130904304, 2130904308, 2130904309, 2130904310, 2130904314, 2130904315, 2130904316, 2130904320, 2130904321, 2130904322, 2130904355, 2130904356, 2130904357, 2130904362};
    public static final int[] ATTRS_j5 = {2130904139, 2130904140, 2130904141};
    public static final int[] ATTRS_k5 = {16843039, 2130903079, 2130903095, 2130903118, 2130903121, 2130903122, 2130903493, 2130903871, 2130904078, 2130904086};
    public static final int[] ATTRS_v5 = {16842930, 16843126, 16843131, 16843362, 2130903994};
    public static final int[] ATTRS_w5 = {16842960, 2130903355};
    /**
     * Identical in contents and order to ATTRS_h, yet it is its own array object. An index valid
     * for one is valid for the other, since all six positions match.
     */
    public static final int[] ATTRS_x5 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_y5 = {16843161};
    public static final int[] ATTRS_z5 = {2130903446};
    public static final int[] ATTRS_A5 = {16843044, 16843045, 16843074, 2130904125, 2130904147, 2130904194, 2130904195, 2130904197, 2130904311, 2130904312, 2130904313, 2130904354, 2130904364, 2130904365};
    /**
     * The id 2130904379 sits alone at position 0 here. It is at position 1 in ATTRS_S3 and at
     * position 10, the last slot, in ATTRS_F3, so each of those arrays needs its own index to read
     * it.
     */
    public static final int[] ATTRS_B5 = {2130904379};
    public static final int[] ATTRS_C5 = {16842754, 16842994, 16843087};
    public static final int[] ATTRS_D5 = {2130904198, 2130904199, 2130904200, 2130904201, 2130904202, 2130904203, 2130904204, 2130904205, 2130904206, 2130904207, 2130904208, 2130904209, 2130904210, 2130904211, 2130904212, 2130904213, 2130904214, 2130904215, 2130904216, 2130904217, 2130904218, 2130904219, 2130904221, 2130904222, 2130904224, 2130904225, 2130904226};
    public static final int[] ATTRS_E5 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903589, 2130903599, 2130904232, 2130904289};
    public static final int[] ATTRS_S5 = {2130904284};
    /**
     * Exactly 72 entries, so positions 0 to 71 are valid, and 71 is the largest index value among
     * these constants. The adjacent pair 2130904078 and 2130904086 sits at positions 60 and 61
     * here.
     */
    public static final int[] ATTRS_U5 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903168, 2130903169, 2130903170, 2130903171, 2130903172, 2130903173, 2130903174, 2130903175, 2130903176, 2130903177, 2130903178, 2130903387, 2130903388, 2130903389, 2130903390, 2130903391, 2130903392, 2130903499, 2130903500, 2130903501, 2130903502, 2130903503, 2130903504, 2130903505, 2130903506, 2130903511, 2130903512, 2130903513, 2130903514, 2130903515, 2130903516, 2130903518, 2130903519, 2130903522, 2130903613, 2130903614, 2130903615, 2130903616, 2130903622, 2130903623, 2130903624, 2130903625, 2130903974, 2130903975, 2130903976, 2130903977, 2130903978, 2130903987, 2130903988, 2130903989, 2130903997, 2130903998, 2130903999, 2130904078, 2130904086, 2130904157, 2130904158, 2130904159, 2130904160, 2130904161, 2130904162, 2130904163, 2130904189, 2130904190, 2130904191};
    public static final int[] ATTRS_n7 = {16842804, 2130903507, 2130903508};
    public static final int[] ATTRS_r7 = {16842927, 16843072, 2130903186, 2130903274, 2130903275, 2130903358, 2130903359, 2130903360, 2130903361, 2130903362, 2130903363, 2130903797, 2130903799, 2130903872, 2130903880, 2130903942, 2130903943, 2130903994, 2130904184, 2130904186, 2130904187, 2130904326, 2130904330, 2130904331, 2130904332, 2130904333, 2130904334, 2130904335, 2130904337, 2130904338};
    public static final int[] ATTRS_s7 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903121};
    public static final int[] ATTRS_t7 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130904366};
    public static final int[] ATTRS_u7 = {16842960, 2130903110, 2130903351, 2130903352, 2130903488, 2130903703, 2130903932, 2130903979, 2130904156, 2130904367, 2130904369};
    public static final int[] ATTRS_v7 = {2130903355, 2130904021, 2130904022, 2130904023, 2130904024};
    public static final int[] ATTRS_w7 = {16842752, 16842970, 2130903965, 2130903968, 2130904301};
    public static final int[] ATTRS_x7 = {16842964, 2130903121, 2130903122};
    public static final int[] ATTRS_y7 = {16842948};
    /**
     * Three ids, valid positions 0 to 2. The id 16842960 is at position 0 here and in ATTRS_i,
     * ATTRS_w5 and ATTRS_u7, at 1 in ATTRS_f2, ATTRS_o4, ATTRS_G1 and ATTRS_J1, and at 2 in
     * ATTRS_p4.
     */
    public static final int[] ATTRS_z7 = {16842960, 16842994, 16842995};
}
