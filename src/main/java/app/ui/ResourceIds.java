/*
 * Holds a table of small int index constants and a set of int id arrays as public static final
 * fields, with no methods and no instance state. The single static initializer assigns every field
 * once, when the class is first initialized, and nothing changes them afterwards. A caller pairs
 * an array with an index constant to pick one entry. That makes each entry's position the contract
 * between the two halves: an index means something only against the array it is applied to, and
 * reordering or inserting entries changes what existing indices select.
 */
package app.ui;

// Attribute index constants and attribute id arrays for styled views.
public abstract class ResourceIds {

  /**
   * Each RES_ field is a blank final whose value arrives in the static block, not at the
   * declaration. Java therefore does not treat it as a compile-time constant. Other classes read
   * the field at run time rather than copying the number into their own class files, so a change
   * here reaches them without recompiling them. For the same reason, none of these fields can be
   * used as a case label in a switch statement.
   */
  public static final int RES_A0;
  /**
   * RES_A0, RES_A1 and RES_A9 are all assigned 8, and many other names share a number as well.
   * Equal values therefore do not mean two names select the same entry. Which entry a constant
   * reaches depends on the array it is used with; the number by itself identifies nothing.
   */
  public static final int RES_A1;
  public static final int RES_A3;
  public static final int RES_A4;
  public static final int RES_A5;
  public static final int RES_A6;
  public static final int RES_A7;
  public static final int RES_A8;
  public static final int RES_A9;
  public static final int RES_Aa;
  public static final int RES_Ab;
  public static final int RES_Ac;
  /**
   * For a given suffix, each next capital letter is usually one higher: RES_A0 = 8, RES_B0 = 9,
   * RES_C0 = 10, and RES_Ac = 67, RES_Bc = 68, RES_Cc = 69. The pattern breaks in places (RES_I0
   * is 16 while RES_K0 is 0), so read a value from the static block rather than inferring it from
   * its neighbours.
   */
  public static final int RES_B0;
  public static final int RES_B1;
  public static final int RES_B2;
  public static final int RES_B3;
  public static final int RES_B4;
  public static final int RES_B5;
  public static final int RES_B6;
  public static final int RES_B7;
  public static final int RES_B8;
  public static final int RES_B9;
  public static final int RES_Ba;
  public static final int RES_Bb;
  public static final int RES_Bc;
  public static final int RES_C0;
  public static final int RES_C1;
  public static final int RES_C2;
  public static final int RES_C3;
  public static final int RES_C4;
  public static final int RES_C5;
  public static final int RES_C6;
  public static final int RES_C7;
  public static final int RES_C8;
  public static final int RES_C9;
  public static final int RES_Ca;
  public static final int RES_Cb;
  public static final int RES_Cc;
  public static final int RES_D0;
  public static final int RES_D1;
  public static final int RES_D2;
  public static final int RES_D3;
  public static final int RES_D4;
  public static final int RES_D5;
  public static final int RES_D6;
  public static final int RES_D7;
  public static final int RES_D8;
  public static final int RES_D9;
  public static final int RES_Da;
  public static final int RES_Db;
  public static final int RES_Dc;
  public static final int RES_E0;
  public static final int RES_E1;
  public static final int RES_E2;
  public static final int RES_E3;
  public static final int RES_E5;
  public static final int RES_E7;
  public static final int RES_E9;
  public static final int RES_Ea;
  public static final int RES_Eb;
  public static final int RES_Ec;
  public static final int RES_F0;
  public static final int RES_F1;
  public static final int RES_F2;
  public static final int RES_F3;
  public static final int RES_F4;
  public static final int RES_F5;
  public static final int RES_F7;
  public static final int RES_F8;
  public static final int RES_F9;
  public static final int RES_Fa;
  public static final int RES_Fb;
  public static final int RES_Fc;
  /**
   * RES_G and RES_G0 are separate fields with unrelated values, 0 and 14. Names that differ only
   * by a trailing character share no meaning in this table, and the same holds for pairs such as
   * RES_l and RES_l0.
   */
  public static final int RES_G;
  public static final int RES_G0;
  public static final int RES_G1;
  public static final int RES_G2;
  public static final int RES_G3;
  public static final int RES_G4;
  public static final int RES_G5;
  public static final int RES_G7;
  public static final int RES_G8;
  public static final int RES_G9;
  public static final int RES_Ga;
  public static final int RES_Gb;
  public static final int RES_Gc;
  public static final int RES_H;
  public static final int RES_H0;
  public static final int RES_H1;
  public static final int RES_H2;
  public static final int RES_H3;
  public static final int RES_H4;
  public static final int RES_H5;
  public static final int RES_H7;
  public static final int RES_H8;
  public static final int RES_H9;
  public static final int RES_Ha;
  public static final int RES_Hb;
  public static final int RES_I;
  public static final int RES_I0;
  public static final int RES_I1;
  public static final int RES_I2;
  public static final int RES_I3;
  public static final int RES_I4;
  public static final int RES_I5;
  public static final int RES_I7;
  public static final int RES_I8;
  public static final int RES_I9;
  public static final int RES_Ia;
  public static final int RES_Ib;
  public static final int RES_Ic;
  public static final int RES_J;
  public static final int RES_J1;
  public static final int RES_J2;
  public static final int RES_J3;
  public static final int RES_J4;
  public static final int RES_J5;
  public static final int RES_J7;
  public static final int RES_J8;
  public static final int RES_J9;
  public static final int RES_Ja;
  public static final int RES_Jb;
  public static final int RES_Jc;
  public static final int RES_K;
  public static final int RES_K0;
  public static final int RES_K1;
  public static final int RES_K2;
  public static final int RES_K3;
  public static final int RES_K4;
  public static final int RES_K7;
  public static final int RES_K8;
  public static final int RES_K9;
  public static final int RES_Ka;
  public static final int RES_Kb;
  public static final int RES_Kc;
  public static final int RES_L;
  public static final int RES_L0;
  public static final int RES_L1;
  public static final int RES_L2;
  public static final int RES_L3;
  public static final int RES_L4;
  public static final int RES_L5;
  public static final int RES_L7;
  public static final int RES_L8;
  public static final int RES_L9;
  public static final int RES_La;
  public static final int RES_Lb;
  public static final int RES_M;
  public static final int RES_M0;
  public static final int RES_M1;
  public static final int RES_M2;
  public static final int RES_M3;
  public static final int RES_M4;
  public static final int RES_M5;
  public static final int RES_M7;
  public static final int RES_M8;
  public static final int RES_M9;
  public static final int RES_Ma;
  public static final int RES_Mb;
  public static final int RES_N;
  public static final int RES_N1;
  public static final int RES_N2;
  public static final int RES_N4;
  public static final int RES_N5;
  public static final int RES_N7;
  public static final int RES_N8;
  public static final int RES_N9;
  public static final int RES_Na;
  public static final int RES_Nb;
  public static final int RES_Nc;
  public static final int RES_O;
  public static final int RES_O0;
  public static final int RES_O1;
  public static final int RES_O2;
  public static final int RES_O3;
  public static final int RES_O4;
  public static final int RES_O5;
  public static final int RES_O6;
  public static final int RES_O7;
  public static final int RES_O8;
  public static final int RES_O9;
  public static final int RES_Oa;
  public static final int RES_Ob;
  public static final int RES_Oc;
  public static final int RES_P;
  public static final int RES_P0;
  public static final int RES_P1;
  public static final int RES_P2;
  public static final int RES_P4;
  public static final int RES_P5;
  public static final int RES_P6;
  public static final int RES_P7;
  public static final int RES_P8;
  public static final int RES_P9;
  public static final int RES_Pa;
  public static final int RES_Pb;
  public static final int RES_Pc;
  public static final int RES_Q;
  public static final int RES_Q0;
  public static final int RES_Q1;
  public static final int RES_Q2;
  public static final int RES_Q3;
  public static final int RES_Q4;
  public static final int RES_Q5;
  public static final int RES_Q6;
  public static final int RES_Q7;
  public static final int RES_Q8;
  public static final int RES_Q9;
  public static final int RES_Qa;
  public static final int RES_Qb;
  public static final int RES_Qc;
  public static final int RES_R;
  public static final int RES_R0;
  public static final int RES_R1;
  public static final int RES_R2;
  public static final int RES_R3;
  public static final int RES_R4;
  public static final int RES_R5;
  public static final int RES_R6;
  public static final int RES_R7;
  public static final int RES_R9;
  public static final int RES_Ra;
  public static final int RES_Rb;
  public static final int RES_Rc;
  public static final int RES_S;
  public static final int RES_S0;
  public static final int RES_S1;
  public static final int RES_S2;
  public static final int RES_S4;
  public static final int RES_S5;
  public static final int RES_S6;
  public static final int RES_S7;
  public static final int RES_S8;
  public static final int RES_S9;
  public static final int RES_Sa;
  public static final int RES_Sb;
  public static final int RES_Sc;
  public static final int RES_T;
  public static final int RES_T0;
  public static final int RES_T1;
  public static final int RES_T2;
  public static final int RES_T4;
  public static final int RES_T5;
  public static final int RES_T7;
  public static final int RES_T8;
  public static final int RES_T9;
  public static final int RES_Ta;
  public static final int RES_Tb;
  public static final int RES_Tc;
  public static final int RES_U;
  public static final int RES_U0;
  public static final int RES_U1;
  public static final int RES_U2;
  public static final int RES_U4;
  public static final int RES_U5;
  public static final int RES_U6;
  public static final int RES_U7;
  public static final int RES_U8;
  public static final int RES_U9;
  public static final int RES_Ua;
  public static final int RES_Ub;
  public static final int RES_Uc;
  public static final int RES_V;
  public static final int RES_V0;
  public static final int RES_V1;
  public static final int RES_V2;
  public static final int RES_V3;
  public static final int RES_V4;
  public static final int RES_V6;
  public static final int RES_V7;
  public static final int RES_V8;
  public static final int RES_V9;
  public static final int RES_Va;
  public static final int RES_Vb;
  public static final int RES_Vc;
  public static final int RES_W;
  public static final int RES_W0;
  public static final int RES_W1;
  public static final int RES_W2;
  public static final int RES_W3;
  public static final int RES_W4;
  public static final int RES_W6;
  public static final int RES_W7;
  public static final int RES_W8;
  public static final int RES_Wb;
  public static final int RES_X;
  public static final int RES_X0;
  public static final int RES_X1;
  public static final int RES_X2;
  public static final int RES_X3;
  public static final int RES_X4;
  public static final int RES_X5;
  public static final int RES_X6;
  public static final int RES_X7;
  public static final int RES_X8;
  public static final int RES_Xa;
  public static final int RES_Xb;
  public static final int RES_Y;
  public static final int RES_Y0;
  public static final int RES_Y1;
  public static final int RES_Y2;
  public static final int RES_Y4;
  public static final int RES_Y5;
  public static final int RES_Y6;
  public static final int RES_Y7;
  public static final int RES_Y8;
  public static final int RES_Y9;
  public static final int RES_Ya;
  public static final int RES_Yb;
  public static final int RES_Z;
  public static final int RES_Z0;
  public static final int RES_Z1;
  public static final int RES_Z5;
  public static final int RES_Z6;
  public static final int RES_Z8;
  public static final int RES_Z9;
  public static final int RES_Za;
  public static final int RES_Zb;
  public static final int RES_a0;
  public static final int RES_a1;
  public static final int RES_a2;
  public static final int RES_a3;
  public static final int RES_a5;
  public static final int RES_a6;
  public static final int RES_a7;
  public static final int RES_a9;
  public static final int RES_aa;
  public static final int RES_ab;
  public static final int RES_ac;
  public static final int RES_b0;
  public static final int RES_b1;
  public static final int RES_b2;
  public static final int RES_b3;
  public static final int RES_b5;
  public static final int RES_b7;
  public static final int RES_b9;
  public static final int RES_ba;
  public static final int RES_bb;
  public static final int RES_bc;
  public static final int RES_c0;
  public static final int RES_c1;
  public static final int RES_c2;
  public static final int RES_c5;
  public static final int RES_c6;
  public static final int RES_c7;
  public static final int RES_ca;
  public static final int RES_cb;
  public static final int RES_cc;
  public static final int RES_d0;
  public static final int RES_d1;
  public static final int RES_d2;
  public static final int RES_d5;
  public static final int RES_d6;
  public static final int RES_d7;
  public static final int RES_d9;
  public static final int RES_da;
  public static final int RES_db;
  public static final int RES_dc;
  public static final int RES_e0;
  public static final int RES_e1;
  public static final int RES_e2;
  public static final int RES_e4;
  public static final int RES_e7;
  public static final int RES_e9;
  public static final int RES_ea;
  public static final int RES_eb;
  public static final int RES_ec;
  public static final int RES_f0;
  public static final int RES_f1;
  public static final int RES_f2;
  public static final int RES_f4;
  public static final int RES_f5;
  public static final int RES_f6;
  public static final int RES_f7;
  public static final int RES_f8;
  public static final int RES_f9;
  public static final int RES_fa;
  public static final int RES_fb;
  public static final int RES_fc;
  public static final int RES_g0;
  public static final int RES_g1;
  public static final int RES_g2;
  public static final int RES_g4;
  public static final int RES_g5;
  public static final int RES_g6;
  public static final int RES_g7;
  public static final int RES_g9;
  public static final int RES_ga;
  public static final int RES_gb;
  public static final int RES_gc;
  public static final int RES_h1;
  public static final int RES_h5;
  public static final int RES_h7;
  public static final int RES_h8;
  public static final int RES_h9;
  public static final int RES_ha;
  public static final int RES_hb;
  public static final int RES_hc;
  public static final int RES_i0;
  public static final int RES_i1;
  public static final int RES_i2;
  public static final int RES_i5;
  public static final int RES_i6;
  public static final int RES_i7;
  public static final int RES_i8;
  public static final int RES_i9;
  public static final int RES_ib;
  public static final int RES_ic;
  public static final int RES_j0;
  public static final int RES_j1;
  public static final int RES_j2;
  public static final int RES_j5;
  public static final int RES_j6;
  public static final int RES_j7;
  public static final int RES_j9;
  public static final int RES_jb;
  public static final int RES_jc;
  public static final int RES_k0;
  public static final int RES_k1;
  public static final int RES_k2;
  public static final int RES_k5;
  public static final int RES_k6;
  public static final int RES_k9;
  public static final int RES_kc;
  public static final int RES_l;
  public static final int RES_l0;
  public static final int RES_l2;
  public static final int RES_l5;
  public static final int RES_l6;
  public static final int RES_l7;
  public static final int RES_l8;
  public static final int RES_l9;
  public static final int RES_lb;
  public static final int RES_lc;
  public static final int RES_m;
  public static final int RES_m0;
  public static final int RES_m2;
  public static final int RES_m5;
  public static final int RES_m6;
  public static final int RES_m7;
  public static final int RES_mc;
  public static final int RES_n;
  public static final int RES_n0;
  public static final int RES_n2;
  public static final int RES_n5;
  public static final int RES_n6;
  public static final int RES_n7;
  public static final int RES_n8;
  public static final int RES_n9;
  public static final int RES_nb;
  public static final int RES_nc;
  public static final int RES_o;
  public static final int RES_o0;
  public static final int RES_o1;
  public static final int RES_o2;
  public static final int RES_o3;
  public static final int RES_o6;
  public static final int RES_o7;
  public static final int RES_o9;
  public static final int RES_ob;
  public static final int RES_oc;
  public static final int RES_p;
  public static final int RES_p0;
  public static final int RES_p3;
  public static final int RES_p5;
  public static final int RES_p7;
  public static final int RES_p8;
  public static final int RES_p9;
  public static final int RES_pa;
  public static final int RES_pb;
  public static final int RES_pc;
  public static final int RES_q;
  public static final int RES_q0;
  public static final int RES_q1;
  public static final int RES_q2;
  public static final int RES_q3;
  public static final int RES_q4;
  public static final int RES_q5;
  public static final int RES_q6;
  public static final int RES_q7;
  public static final int RES_q9;
  public static final int RES_qb;
  public static final int RES_qc;
  public static final int RES_r;
  public static final int RES_r2;
  public static final int RES_r3;
  public static final int RES_r4;
  public static final int RES_r5;
  public static final int RES_r6;
  public static final int RES_r8;
  public static final int RES_r9;
  public static final int RES_ra;
  public static final int RES_rb;
  public static final int RES_rc;
  public static final int RES_s;
  public static final int RES_s0;
  public static final int RES_s2;
  public static final int RES_s3;
  public static final int RES_s4;
  public static final int RES_s5;
  public static final int RES_s6;
  public static final int RES_s7;
  public static final int RES_s8;
  public static final int RES_sa;
  public static final int RES_sb;
  public static final int RES_sc;
  public static final int RES_t;
  public static final int RES_t0;
  public static final int RES_t1;
  public static final int RES_t3;
  public static final int RES_t5;
  public static final int RES_t7;
  public static final int RES_t8;
  public static final int RES_t9;
  public static final int RES_ta;
  public static final int RES_tb;
  public static final int RES_tc;
  public static final int RES_u0;
  public static final int RES_u1;
  public static final int RES_u2;
  public static final int RES_u5;
  public static final int RES_u6;
  public static final int RES_u7;
  public static final int RES_u8;
  public static final int RES_u9;
  public static final int RES_ub;
  public static final int RES_uc;
  public static final int RES_v0;
  public static final int RES_v1;
  public static final int RES_v2;
  public static final int RES_v3;
  public static final int RES_v5;
  public static final int RES_v6;
  public static final int RES_v7;
  public static final int RES_v8;
  public static final int RES_v9;
  public static final int RES_va;
  public static final int RES_vb;
  public static final int RES_vc;
  public static final int RES_w;
  public static final int RES_w0;
  public static final int RES_w1;
  public static final int RES_w3;
  public static final int RES_w5;
  public static final int RES_w6;
  public static final int RES_w7;
  public static final int RES_w8;
  public static final int RES_w9;
  public static final int RES_wa;
  public static final int RES_wb;
  public static final int RES_wc;
  public static final int RES_x;
  public static final int RES_x0;
  public static final int RES_x1;
  public static final int RES_x2;
  public static final int RES_x4;
  public static final int RES_x5;
  public static final int RES_x7;
  public static final int RES_x8;
  public static final int RES_x9;
  public static final int RES_xa;
  public static final int RES_xb;
  public static final int RES_xc;
  public static final int RES_y;
  public static final int RES_y0;
  public static final int RES_y1;
  public static final int RES_y2;
  public static final int RES_y3;
  public static final int RES_y4;
  public static final int RES_y5;
  public static final int RES_y7;
  public static final int RES_y8;
  public static final int RES_y9;
  public static final int RES_ya;
  public static final int RES_yb;
  public static final int RES_yc;
  public static final int RES_z0;
  public static final int RES_z1;
  public static final int RES_z2;
  public static final int RES_z3;
  public static final int RES_z4;
  public static final int RES_z6;
  public static final int RES_z7;
  public static final int RES_z8;
  public static final int RES_z9;
  public static final int RES_za;
  public static final int RES_zb;
  public static final int RES_zc;
  /**
   * Each STYLEABLE_ array is built once in the static block, and every reader receives that same
   * object. final fixes only the reference, so writing an element through any caller would change
   * what every other caller sees. The index constants rely on each position holding a fixed value,
   * so treat the contents as read-only.
   */
  public static final int[] STYLEABLE_a;
  public static final int[] STYLEABLE_b;
  public static final int[] STYLEABLE_c;
  /**
   * STYLEABLE_d is assigned a zero-length array, and so is STYLEABLE_z. Any index applied to
   * either, even 0, throws ArrayIndexOutOfBoundsException, so callers must check the length before
   * indexing. The two are still distinct objects, not one shared empty instance.
   */
  public static final int[] STYLEABLE_d;
  public static final int[] STYLEABLE_e;
  public static final int[] STYLEABLE_f;
  public static final int[] STYLEABLE_g;
  public static final int[] STYLEABLE_h;
  public static final int[] STYLEABLE_i;
  public static final int[] STYLEABLE_j;
  public static final int[] STYLEABLE_k;
  public static final int[] STYLEABLE_u;
  public static final int[] STYLEABLE_v;
  public static final int[] STYLEABLE_z;
  public static final int[] STYLEABLE_A;
  public static final int[] STYLEABLE_B;
  public static final int[] STYLEABLE_C;
  public static final int[] STYLEABLE_D;
  public static final int[] STYLEABLE_E;
  public static final int[] STYLEABLE_F;
  public static final int[] STYLEABLE_h0;
  public static final int[] STYLEABLE_r0;
  public static final int[] STYLEABLE_J0;
  public static final int[] STYLEABLE_N0;
  public static final int[] STYLEABLE_l1;
  public static final int[] STYLEABLE_m1;
  public static final int[] STYLEABLE_n1;
  public static final int[] STYLEABLE_p1;
  public static final int[] STYLEABLE_r1;
  public static final int[] STYLEABLE_s1;
  public static final int[] STYLEABLE_h2;
  public static final int[] STYLEABLE_p2;
  public static final int[] STYLEABLE_t2;
  public static final int[] STYLEABLE_w2;
  public static final int[] STYLEABLE_A2;
  public static final int[] STYLEABLE_Z2;
  public static final int[] STYLEABLE_c3;
  public static final int[] STYLEABLE_d3;
  public static final int[] STYLEABLE_e3;
  public static final int[] STYLEABLE_f3;
  public static final int[] STYLEABLE_g3;
  public static final int[] STYLEABLE_h3;
  public static final int[] STYLEABLE_i3;
  public static final int[] STYLEABLE_j3;
  public static final int[] STYLEABLE_k3;
  public static final int[] STYLEABLE_l3;
  public static final int[] STYLEABLE_m3;
  public static final int[] STYLEABLE_n3;
  public static final int[] STYLEABLE_u3;
  public static final int[] STYLEABLE_x3;
  public static final int[] STYLEABLE_N3;
  public static final int[] STYLEABLE_P3;
  public static final int[] STYLEABLE_S3;
  public static final int[] STYLEABLE_T3;
  public static final int[] STYLEABLE_U3;
  public static final int[] STYLEABLE_Y3;
  public static final int[] STYLEABLE_Z3;
  public static final int[] STYLEABLE_a4;
  public static final int[] STYLEABLE_b4;
  public static final int[] STYLEABLE_c4;
  public static final int[] STYLEABLE_d4;
  public static final int[] STYLEABLE_h4;
  public static final int[] STYLEABLE_i4;
  public static final int[] STYLEABLE_j4;
  public static final int[] STYLEABLE_k4;
  public static final int[] STYLEABLE_l4;
  public static final int[] STYLEABLE_m4;
  public static final int[] STYLEABLE_n4;
  public static final int[] STYLEABLE_o4;
  public static final int[] STYLEABLE_p4;
  public static final int[] STYLEABLE_t4;
  public static final int[] STYLEABLE_u4;
  public static final int[] STYLEABLE_v4;
  public static final int[] STYLEABLE_w4;
  public static final int[] STYLEABLE_E4;
  public static final int[] STYLEABLE_Z4;
  public static final int[] STYLEABLE_e5;
  public static final int[] STYLEABLE_o5;
  public static final int[] STYLEABLE_z5;
  public static final int[] STYLEABLE_K5;
  public static final int[] STYLEABLE_V5;
  public static final int[] STYLEABLE_W5;
  public static final int[] STYLEABLE_b6;
  public static final int[] STYLEABLE_e6;
  public static final int[] STYLEABLE_h6;
  public static final int[] STYLEABLE_p6;
  public static final int[] STYLEABLE_t6;
  public static final int[] STYLEABLE_x6;
  public static final int[] STYLEABLE_y6;
  public static final int[] STYLEABLE_E6;
  public static final int[] STYLEABLE_F6;
  public static final int[] STYLEABLE_G6;
  public static final int[] STYLEABLE_H6;
  public static final int[] STYLEABLE_I6;
  public static final int[] STYLEABLE_J6;
  public static final int[] STYLEABLE_K6;
  public static final int[] STYLEABLE_L6;
  public static final int[] STYLEABLE_M6;
  public static final int[] STYLEABLE_N6;
  public static final int[] STYLEABLE_T6;
  public static final int[] STYLEABLE_k7;
  public static final int[] STYLEABLE_r7;
  public static final int[] STYLEABLE_Z7;
  public static final int[] STYLEABLE_a8;
  public static final int[] STYLEABLE_b8;
  public static final int[] STYLEABLE_c8;
  public static final int[] STYLEABLE_d8;
  public static final int[] STYLEABLE_e8;
  public static final int[] STYLEABLE_g8;
  public static final int[] STYLEABLE_j8;
  public static final int[] STYLEABLE_k8;
  public static final int[] STYLEABLE_m8;
  public static final int[] STYLEABLE_o8;
  public static final int[] STYLEABLE_q8;
  public static final int[] STYLEABLE_E8;
  public static final int[] STYLEABLE_R8;
  public static final int[] STYLEABLE_c9;
  public static final int[] STYLEABLE_m9;
  public static final int[] STYLEABLE_s9;
  public static final int[] STYLEABLE_W9;
  public static final int[] STYLEABLE_X9;
  public static final int[] STYLEABLE_ia;
  public static final int[] STYLEABLE_ja;
  public static final int[] STYLEABLE_ka;
  public static final int[] STYLEABLE_la;
  public static final int[] STYLEABLE_ma;
  public static final int[] STYLEABLE_na;
  public static final int[] STYLEABLE_oa;
  public static final int[] STYLEABLE_qa;
  public static final int[] STYLEABLE_ua;
  public static final int[] STYLEABLE_Wa;
  public static final int[] STYLEABLE_kb;
  public static final int[] STYLEABLE_mb;
  public static final int[] STYLEABLE_Hc;
  public static final int[] STYLEABLE_Lc;
  public static final int[] STYLEABLE_Mc;
  public static final int[] STYLEABLE_Wc;
  public static final int[] STYLEABLE_Xc;
  public static final int[] STYLEABLE_Yc;
  public static final int[] STYLEABLE_Zc;
  public static final int[] STYLEABLE_ad;
  public static final int[] STYLEABLE_bd;
  public static final int[] STYLEABLE_cd;

  static {
    // Statements here run once, in source order, during class initialization, which the first read
    // of any field in this class triggers. The compiler requires each blank final above to be
    // assigned exactly once in this block. It also rejects reading one by simple name before its
    // assignment, so a duplicated or dropped assignment fails to compile rather than leaving a
    // zero. The JVM's class-initialization lock makes other threads wait until the block finishes,
    // so they observe the assigned values.
    RES_A0 = 8;
    RES_A1 = 8;
    RES_A3 = 2;
    RES_A4 = 3;
    RES_A5 = 0;
    RES_A6 = 1;
    RES_A7 = 9;
    RES_A8 = 9;
    RES_A9 = 8;
    RES_Aa = 5;
    RES_Ab = 13;
    RES_Ac = 67;
    RES_B0 = 9;
    RES_B1 = 9;
    RES_B2 = 0;
    RES_B3 = 3;
    RES_B4 = 4;
    RES_B5 = 1;
    RES_B6 = 2;
    RES_B7 = 10;
    RES_B8 = 10;
    RES_B9 = 9;
    RES_Ba = 6;
    RES_Bb = 14;
    RES_Bc = 68;
    RES_C0 = 10;
    RES_C1 = 10;
    RES_C2 = 1;
    RES_C3 = 4;
    RES_C4 = 5;
    RES_C5 = 2;
    RES_C6 = 3;
    RES_C7 = 11;
    RES_C8 = 11;
    RES_C9 = 10;
    RES_Ca = 7;
    RES_Cb = 15;
    RES_Cc = 69;
    RES_D0 = 11;
    RES_D1 = 11;
    RES_D2 = 2;
    RES_D3 = 5;
    RES_D4 = 6;
    RES_D5 = 3;
    RES_D6 = 4;
    RES_D7 = 12;
    RES_D8 = 12;
    RES_D9 = 11;
    RES_Da = 8;
    RES_Db = 16;
    RES_Dc = 70;
    RES_E0 = 12;
    RES_E1 = 12;
    RES_E2 = 3;
    RES_E3 = 6;
    RES_E5 = 4;
    RES_E7 = 13;
    RES_E9 = 12;
    RES_Ea = 9;
    RES_Eb = 17;
    RES_Ec = 71;
    RES_F0 = 13;
    RES_F1 = 13;
    RES_F2 = 4;
    RES_F3 = 7;
    // Zero picks the first entry, which every non-empty array has. RES_F4, RES_F8 and the other
    // zero-valued constants can therefore go out of range only on the two empty arrays. Every
    // index value assigned in this block lies between 0 and 73, so any array used with RES_Gc
    // needs at least 74 entries.
    RES_F4 = 0;
    RES_F5 = 5;
    RES_F7 = 14;
    RES_F8 = 0;
    RES_F9 = 13;
    RES_Fa = 10;
    RES_Fb = 18;
    RES_Fc = 72;
    // The one-letter capital names form a run that steps by one in letter order: RES_G = 0, RES_H
    // = 1, RES_I = 2, up to RES_Z = 19. If an entry were inserted into whichever array these
    // select from, every later letter in the run would need to move up by one.
    RES_G = 0;
    RES_G0 = 14;
    RES_G1 = 14;
    RES_G2 = 5;
    RES_G3 = 8;
    RES_G4 = 1;
    RES_G5 = 6;
    RES_G7 = 15;
    RES_G8 = 3;
    RES_G9 = 14;
    RES_Ga = 11;
    RES_Gb = 19;
    RES_Gc = 73;
    RES_H = 1;
    RES_H0 = 15;
    RES_H1 = 15;
    RES_H2 = 6;
    RES_H3 = 9;
    RES_H4 = 2;
    RES_H5 = 7;
    RES_H7 = 16;
    RES_H8 = 4;
    RES_H9 = 15;
    RES_Ha = 12;
    RES_Hb = 20;
    RES_I = 2;
    RES_I0 = 16;
    RES_I1 = 16;
    RES_I2 = 7;
    RES_I3 = 10;
    RES_I4 = 3;
    RES_I5 = 11;
    RES_I7 = 17;
    RES_I8 = 7;
    RES_I9 = 16;
    RES_Ia = 13;
    RES_Ib = 21;
    // RES_Ic to RES_Kc take 0 to 2, and a separate run restarts at RES_Nc = 0 and climbs to RES_Vc
    // = 8. Other names ending in c start at 39, so the suffix does not imply a single range.
    RES_Ic = 0;
    RES_J = 3;
    RES_J1 = 17;
    RES_J2 = 8;
    RES_J3 = 11;
    RES_J4 = 4;
    RES_J5 = 12;
    RES_J7 = 18;
    RES_J8 = 8;
    RES_J9 = 17;
    RES_Ja = 14;
    RES_Jb = 22;
    RES_Jc = 1;
    RES_K = 4;
    RES_K0 = 0;
    RES_K1 = 18;
    RES_K2 = 9;
    RES_K3 = 12;
    RES_K4 = 5;
    RES_K7 = 19;
    RES_K8 = 9;
    RES_K9 = 18;
    RES_Ka = 15;
    RES_Kb = 23;
    RES_Kc = 2;
    RES_L = 5;
    RES_L0 = 1;
    RES_L1 = 19;
    RES_L2 = 10;
    RES_L3 = 15;
    RES_L4 = 6;
    RES_L5 = 0;
    RES_L7 = 20;
    RES_L8 = 10;
    RES_L9 = 19;
    RES_La = 16;
    RES_Lb = 24;
    RES_M = 6;
    RES_M0 = 2;
    RES_M1 = 20;
    RES_M2 = 11;
    RES_M3 = 16;
    RES_M4 = 7;
    RES_M5 = 1;
    RES_M7 = 21;
    RES_M8 = 11;
    RES_M9 = 20;
    RES_Ma = 17;
    RES_Mb = 25;
    RES_N = 7;
    RES_N1 = 21;
    RES_N2 = 12;
    RES_N4 = 8;
    RES_N5 = 2;
    RES_N7 = 22;
    RES_N8 = 16;
    RES_N9 = 21;
    RES_Na = 18;
    RES_Nb = 26;
    RES_Nc = 0;
    RES_O = 8;
    RES_O0 = 0;
    RES_O1 = 22;
    RES_O2 = 13;
    RES_O3 = 0;
    RES_O4 = 9;
    RES_O5 = 3;
    RES_O6 = 0;
    RES_O7 = 23;
    RES_O8 = 17;
    RES_O9 = 22;
    RES_Oa = 19;
    RES_Ob = 27;
    RES_Oc = 1;
    RES_P = 9;
    RES_P0 = 1;
    RES_P1 = 23;
    RES_P2 = 14;
    RES_P4 = 10;
    RES_P5 = 4;
    RES_P6 = 1;
    RES_P7 = 24;
    RES_P8 = 24;
    RES_P9 = 23;
    RES_Pa = 20;
    RES_Pb = 28;
    RES_Pc = 2;
    RES_Q = 10;
    RES_Q0 = 2;
    RES_Q1 = 24;
    RES_Q2 = 15;
    RES_Q3 = 0;
    RES_Q4 = 11;
    RES_Q5 = 6;
    RES_Q6 = 2;
    RES_Q7 = 25;
    RES_Q8 = 27;
    RES_Q9 = 24;
    RES_Qa = 21;
    RES_Qb = 29;
    RES_Qc = 3;
    RES_R = 11;
    RES_R0 = 3;
    RES_R1 = 25;
    RES_R2 = 16;
    RES_R3 = 1;
    RES_R4 = 12;
    RES_R5 = 7;
    RES_R6 = 3;
    RES_R7 = 26;
    RES_R9 = 25;
    RES_Ra = 22;
    RES_Rb = 30;
    RES_Rc = 4;
    RES_S = 12;
    RES_S0 = 4;
    RES_S1 = 26;
    RES_S2 = 17;
    RES_S4 = 13;
    RES_S5 = 8;
    RES_S6 = 4;
    RES_S7 = 27;
    RES_S8 = 0;
    RES_S9 = 26;
    RES_Sa = 23;
    RES_Sb = 31;
    RES_Sc = 5;
    RES_T = 13;
    RES_T0 = 5;
    RES_T1 = 27;
    RES_T2 = 18;
    RES_T4 = 14;
    RES_T5 = 9;
    RES_T7 = 28;
    RES_T8 = 1;
    RES_T9 = 27;
    RES_Ta = 24;
    RES_Tb = 32;
    RES_Tc = 6;
    RES_U = 14;
    RES_U0 = 6;
    RES_U1 = 28;
    RES_U2 = 19;
    RES_U4 = 15;
    RES_U5 = 10;
    RES_U6 = 0;
    RES_U7 = 31;
    RES_U8 = 2;
    RES_U9 = 28;
    RES_Ua = 25;
    RES_Ub = 33;
    RES_Uc = 7;
    RES_V = 15;
    RES_V0 = 7;
    RES_V1 = 29;
    RES_V2 = 20;
    RES_V3 = 0;
    RES_V4 = 16;
    RES_V6 = 1;
    RES_V7 = 32;
    RES_V8 = 3;
    RES_V9 = 29;
    RES_Va = 26;
    RES_Vb = 34;
    RES_Vc = 8;
    RES_W = 16;
    RES_W0 = 8;
    RES_W1 = 30;
    RES_W2 = 21;
    RES_W3 = 1;
    RES_W4 = 19;
    RES_W6 = 2;
    RES_W7 = 33;
    RES_W8 = 4;
    RES_Wb = 35;
    RES_X = 17;
    RES_X0 = 9;
    RES_X1 = 31;
    RES_X2 = 22;
    RES_X3 = 2;
    RES_X4 = 20;
    RES_X5 = 0;
    RES_X6 = 3;
    RES_X7 = 34;
    RES_X8 = 5;
    RES_Xa = 0;
    RES_Xb = 36;
    RES_Y = 18;
    RES_Y0 = 10;
    RES_Y1 = 32;
    RES_Y2 = 23;
    RES_Y4 = 21;
    RES_Y5 = 1;
    RES_Y6 = 4;
    RES_Y7 = 35;
    RES_Y8 = 6;
    RES_Y9 = 0;
    RES_Ya = 1;
    RES_Yb = 37;
    RES_Z = 19;
    RES_Z0 = 11;
    RES_Z1 = 33;
    RES_Z5 = 2;
    RES_Z6 = 5;
    RES_Z8 = 7;
    RES_Z9 = 1;
    RES_Za = 2;
    RES_Zb = 38;
    // RES_a0 through RES_g0 take 20 to 26 in letter order, while RES_i0 through RES_q0 take 1 to
    // 9. Lowercase names with the same suffix therefore fall into two unrelated stretches.
    RES_a0 = 20;
    RES_a1 = 12;
    RES_a2 = 34;
    RES_a3 = 0;
    RES_a5 = 0;
    RES_a6 = 3;
    RES_a7 = 6;
    RES_a9 = 8;
    RES_aa = 2;
    RES_ab = 3;
    // From here the lowercase names ending in c climb by one, up to RES_wc = 61. The count resumes
    // at RES_xc = 64 and continues through RES_zc = 66, then through the capital names RES_Ac = 67
    // to RES_Gc = 73, which are set near the top of the block. No name in this run holds 62 or 63.
    RES_ac = 39;
    RES_b0 = 21;
    RES_b1 = 13;
    RES_b2 = 35;
    RES_b3 = 1;
    RES_b5 = 1;
    RES_b7 = 7;
    RES_b9 = 9;
    RES_ba = 3;
    RES_bb = 4;
    RES_bc = 40;
    RES_c0 = 22;
    RES_c1 = 14;
    RES_c2 = 36;
    RES_c5 = 2;
    RES_c6 = 0;
    RES_c7 = 8;
    RES_ca = 4;
    RES_cb = 5;
    RES_cc = 41;
    RES_d0 = 23;
    RES_d1 = 15;
    RES_d2 = 37;
    RES_d5 = 3;
    RES_d6 = 1;
    RES_d7 = 9;
    RES_d9 = 0;
    RES_da = 5;
    RES_db = 6;
    RES_dc = 42;
    RES_e0 = 24;
    RES_e1 = 16;
    // RES_a2 to RES_d2 hold 34 to 37, this one holds 39, and RES_f2 and RES_g2 follow with 40 and
    // 41. The value 38 is skipped within this run, although RES_Zb elsewhere holds 38.
    RES_e2 = 39;
    RES_e4 = 3;
    RES_e7 = 10;
    RES_e9 = 1;
    RES_ea = 6;
    RES_eb = 7;
    RES_ec = 43;
    RES_f0 = 25;
    RES_f1 = 17;
    RES_f2 = 40;
    RES_f4 = 4;
    RES_f5 = 1;
    RES_f6 = 0;
    RES_f7 = 11;
    RES_f8 = 0;
    RES_f9 = 2;
    RES_fa = 7;
    RES_fb = 8;
    RES_fc = 44;
    RES_g0 = 26;
    RES_g1 = 18;
    RES_g2 = 41;
    RES_g4 = 5;
    RES_g5 = 2;
    RES_g6 = 1;
    RES_g7 = 12;
    RES_g9 = 3;
    RES_ga = 8;
    RES_gb = 9;
    RES_gc = 45;
    RES_h1 = 19;
    RES_h5 = 3;
    RES_h7 = 13;
    RES_h8 = 0;
    RES_h9 = 4;
    RES_ha = 9;
    RES_hb = 10;
    RES_hc = 46;
    RES_i0 = 1;
    RES_i1 = 20;
    RES_i2 = 0;
    RES_i5 = 4;
    RES_i6 = 0;
    RES_i7 = 14;
    RES_i8 = 1;
    RES_i9 = 5;
    RES_ib = 12;
    RES_ic = 47;
    RES_j0 = 2;
    RES_j1 = 21;
    RES_j2 = 1;
    RES_j5 = 5;
    RES_j6 = 1;
    RES_j7 = 15;
    RES_j9 = 6;
    RES_jb = 14;
    RES_jc = 48;
    RES_k0 = 3;
    RES_k1 = 23;
    RES_k2 = 2;
    RES_k5 = 7;
    RES_k6 = 2;
    RES_k9 = 9;
    RES_kc = 49;
    // The one-letter lowercase names step by one from here: RES_l = 0, RES_m = 1, RES_n = 2,
    // through RES_t = 8.
    RES_l = 0;
    RES_l0 = 4;
    RES_l2 = 3;
    RES_l5 = 8;
    RES_l6 = 3;
    RES_l7 = 0;
    RES_l8 = 0;
    RES_l9 = 10;
    RES_lb = 0;
    RES_lc = 50;
    RES_m = 1;
    RES_m0 = 5;
    RES_m2 = 4;
    RES_m5 = 9;
    RES_m6 = 4;
    RES_m7 = 1;
    RES_mc = 51;
    RES_n = 2;
    RES_n0 = 6;
    RES_n2 = 5;
    RES_n5 = 10;
    RES_n6 = 5;
    RES_n7 = 2;
    RES_n8 = 0;
    RES_n9 = 2;
    RES_nb = 0;
    RES_nc = 52;
    RES_o = 3;
    RES_o0 = 7;
    RES_o1 = 3;
    RES_o2 = 6;
    RES_o3 = 0;
    RES_o6 = 6;
    RES_o7 = 3;
    RES_o9 = 3;
    RES_ob = 1;
    RES_oc = 53;
    RES_p = 4;
    RES_p0 = 8;
    RES_p3 = 2;
    RES_p5 = 0;
    RES_p7 = 4;
    RES_p8 = 0;
    RES_p9 = 4;
    RES_pa = 0;
    RES_pb = 2;
    RES_pc = 54;
    RES_q = 5;
    RES_q0 = 9;
    RES_q1 = 0;
    RES_q2 = 0;
    RES_q3 = 3;
    RES_q4 = 0;
    RES_q5 = 1;
    RES_q6 = 0;
    RES_q7 = 5;
    RES_q9 = 5;
    RES_qb = 3;
    RES_qc = 55;
    RES_r = 6;
    RES_r2 = 1;
    RES_r3 = 4;
    RES_r4 = 1;
    RES_r5 = 2;
    RES_r6 = 1;
    RES_r8 = 0;
    RES_r9 = 6;
    RES_ra = 0;
    RES_rb = 4;
    RES_rc = 56;
    RES_s = 7;
    RES_s0 = 0;
    RES_s2 = 2;
    RES_s3 = 5;
    RES_s4 = 2;
    RES_s5 = 3;
    RES_s6 = 2;
    RES_s7 = 1;
    RES_s8 = 1;
    RES_sa = 1;
    RES_sb = 5;
    RES_sc = 57;
    RES_t = 8;
    RES_t0 = 1;
    RES_t1 = 0;
    RES_t3 = 6;
    RES_t5 = 4;
    RES_t7 = 2;
    RES_t8 = 2;
    RES_t9 = 0;
    RES_ta = 2;
    RES_tb = 6;
    RES_tc = 58;
    RES_u0 = 2;
    RES_u1 = 1;
    RES_u2 = 0;
    RES_u5 = 5;
    RES_u6 = 0;
    RES_u7 = 3;
    RES_u8 = 3;
    RES_u9 = 2;
    RES_ub = 7;
    RES_uc = 59;
    RES_v0 = 3;
    RES_v1 = 3;
    RES_v2 = 1;
    RES_v3 = 0;
    RES_v5 = 6;
    RES_v6 = 1;
    RES_v7 = 4;
    RES_v8 = 4;
    RES_v9 = 3;
    RES_va = 0;
    RES_vb = 8;
    RES_vc = 60;
    // A second one-letter lowercase run begins here: RES_w = 0, RES_x = 1, RES_y = 2. It is
    // independent of the RES_l to RES_t run even though their numbers overlap.
    RES_w = 0;
    RES_w0 = 4;
    RES_w1 = 4;
    RES_w3 = 1;
    RES_w5 = 7;
    RES_w6 = 2;
    RES_w7 = 5;
    RES_w8 = 5;
    RES_w9 = 4;
    RES_wa = 1;
    RES_wb = 9;
    RES_wc = 61;
    RES_x = 1;
    RES_x0 = 5;
    RES_x1 = 5;
    RES_x2 = 0;
    RES_x4 = 0;
    RES_x5 = 8;
    RES_x7 = 6;
    RES_x8 = 6;
    RES_x9 = 5;
    RES_xa = 2;
    RES_xb = 10;
    RES_xc = 64;
    RES_y = 2;
    RES_y0 = 6;
    RES_y1 = 6;
    RES_y2 = 1;
    RES_y3 = 0;
    RES_y4 = 1;
    RES_y5 = 9;
    RES_y7 = 7;
    RES_y8 = 7;
    RES_y9 = 6;
    RES_ya = 3;
    RES_yb = 11;
    RES_yc = 65;
    RES_z0 = 7;
    RES_z1 = 7;
    RES_z2 = 2;
    RES_z3 = 1;
    RES_z4 = 2;
    RES_z6 = 0;
    RES_z7 = 8;
    RES_z8 = 8;
    RES_z9 = 7;
    RES_za = 4;
    RES_zb = 12;
    RES_zc = 66;
    // Twenty-nine entries, so valid indices run from 0 to 28. Any larger constant, such as RES_ac
    // = 39, would throw ArrayIndexOutOfBoundsException on this array. Values are in ascending
    // order, as in every array in this block. 2130903475 sits at index 12 here but at index 3 in
    // STYLEABLE_k, index 2 in STYLEABLE_r0 and index 0 in STYLEABLE_m3, so a position found for
    // one array cannot be reused for another.
    STYLEABLE_a = new int[]{2130903118, 2130903125, 2130903126, 2130903366, 2130903367, 2130903368, 2130903369, 2130903370,
        2130903371, 2130903413, 2130903440, 2130903441, 2130903475, 2130903612, 2130903620, 2130903626,
        2130903627, 2130903631, 2130903651, 2130903676, 2130903802, 2130903934, 2130903989, 2130904009,
        2130904010, 2130904148, 2130904152, 2130904296, 2130904310};
    // A one-entry array accepts only index 0. Its value, 16842931, also opens STYLEABLE_j3,
    // STYLEABLE_o4 and STYLEABLE_r7, but each of those is a separate array object. Editing the
    // literal here changes none of them.
    STYLEABLE_b = new int[]{16842931};
    // 16843071 is at index 0 here and in STYLEABLE_n1, but at index 11 in STYLEABLE_e3. This is
    // another value that takes a different position in each array that contains it.
    STYLEABLE_c = new int[]{16843071};
    STYLEABLE_d = new int[0];
    STYLEABLE_e = new int[]{2130903118, 2130903125, 2130903281, 2130903612, 2130904152, 2130904310};
    STYLEABLE_f = new int[]{2130903506, 2130903658};
    STYLEABLE_g = new int[]{16842994, 2130903193, 2130903196, 2130903791, 2130903792, 2130903930, 2130904085, 2130904093};
    STYLEABLE_h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    STYLEABLE_i = new int[]{16842960, 16843161};
    STYLEABLE_j = new int[]{16843161, 16843849, 16843850, 16843851};
    // Because the whole array is ascending, the smaller values 16842964, 16843919 and 16844096
    // come before the larger ones. Any new value must be placed by that order, which moves every
    // later entry up one index and changes what existing constants select.
    STYLEABLE_k = new int[]{16842964, 16843919, 16844096, 2130903475, 2130903507, 2130903780, 2130903781, 2130903782,
        2130904138};
    STYLEABLE_u = new int[]{2130904129, 2130904130, 2130904134, 2130904135};
    STYLEABLE_v = new int[]{2130903776, 2130903777, 2130903778};
    STYLEABLE_z = new int[0];
    STYLEABLE_A = new int[]{16843033, 2130904117, 2130904293, 2130904294};
    STYLEABLE_B = new int[]{16843074, 2130904287, 2130904288, 2130904289};
    STYLEABLE_C = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    // Twenty-two entries, valid indices 0 to 21. The values 2130903577, 2130903587, 2130904202 and
    // 2130904257 also end STYLEABLE_Wa at indices 12 to 15. Here, 2130903705 and 2130903784 sit
    // between the second and third of them, so the same four values land at different positions.
    STYLEABLE_D = new int[]{16842804, 2130903111, 2130903112, 2130903113, 2130903114, 2130903115, 2130903453, 2130903454,
        2130903455, 2130903456, 2130903458, 2130903459, 2130903460, 2130903461, 2130903479, 2130903541,
        2130903577, 2130903587, 2130903705, 2130903784, 2130904202, 2130904257};
    // The largest array in the class, with 127 entries and valid indices 0 to 126. Every index
    // constant, up to RES_Gc = 73, falls inside it. Its second value, 16842926, is also the first
    // entry of STYLEABLE_G6.
    STYLEABLE_E = new int[]{16842839, 16842926, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047,
        2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903056,
        2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064,
        2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072,
        2130903073, 2130903074, 2130903080, 2130903084, 2130903085, 2130903086, 2130903087, 2130903109,
        2130903166, 2130903185, 2130903186, 2130903187, 2130903188, 2130903189, 2130903198, 2130903199,
        2130903227, 2130903238, 2130903294, 2130903295, 2130903296, 2130903298, 2130903299, 2130903300,
        2130903301, 2130903326, 2130903328, 2130903350, 2130903381, 2130903431, 2130903436, 2130903437,
        2130903443, 2130903448, 2130903466, 2130903467, 2130903471, 2130903472, 2130903474, 2130903626,
        2130903645, 2130903787, 2130903788, 2130903789, 2130903790, 2130903793, 2130903794, 2130903795,
        2130903796, 2130903797, 2130903798, 2130903799, 2130903800, 2130903801, 2130903964, 2130903965,
        2130903966, 2130903988, 2130903990, 2130904017, 2130904019, 2130904020, 2130904021, 2130904050,
        2130904055, 2130904057, 2130904058, 2130904104, 2130904105, 2130904165, 2130904225, 2130904227,
        2130904228, 2130904229, 2130904231, 2130904232, 2130904233, 2130904234, 2130904245, 2130904246,
        2130904313, 2130904314, 2130904316, 2130904317, 2130904357, 2130904372, 2130904373, 2130904374,
        2130904375, 2130904376, 2130904377, 2130904378, 2130904379, 2130904380, 2130904381};
    // Twenty-seven entries. From index 2, the values run from 2130903129 to 2130903145 with
    // 2130903134 absent, so an index in that stretch cannot be worked out by subtracting a base
    // value. For example, 2130903135 is at index 7, not 8.
    STYLEABLE_F = new int[]{2130903107, 2130903119, 2130903129, 2130903130, 2130903131, 2130903132, 2130903133, 2130903135,
        2130903136, 2130903137, 2130903138, 2130903139, 2130903140, 2130903141, 2130903142, 2130903143,
        2130903144, 2130903145, 2130903628, 2130903629, 2130903704, 2130903860, 2130903864, 2130903941,
        2130903943, 2130904355, 2130904356};
    STYLEABLE_h0 = new int[]{16843065, 2130903617, 2130903652, 2130903657, 2130903874, 2130904076, 2130904078, 2130904325,
        2130904328, 2130904335};
    STYLEABLE_r0 = new int[]{2130903082, 2130903127, 2130903475, 2130903525, 2130903526, 2130903527, 2130903528, 2130903529,
        2130903530, 2130903531, 2130903621, 2130903869, 2130903933, 2130903956, 2130903958, 2130903959,
        2130904031};
    STYLEABLE_J0 = new int[]{16843072, 2130903356, 2130903670, 2130904062, 2130904070};
    // STYLEABLE_N0 and STYLEABLE_m9 share their first five values, from 16843039 to 2130903152,
    // and diverge at index 5. N0 has 2130903153 there, while m9 has 2130903383. An index up to 4
    // selects the same value in both arrays; from 5 onward it does not.
    STYLEABLE_N0 = new int[]{16843039, 16843040, 16843840, 2130903127, 2130903152, 2130903153, 2130903154, 2130903155,
        2130903156, 2130903158, 2130903159, 2130903160, 2130903161, 2130903595, 2130903807, 2130903808,
        2130903809, 2130903956, 2130903958, 2130903959, 2130903963, 2130904062, 2130904070, 2130904075};
    STYLEABLE_l1 = new int[]{2130903091};
    STYLEABLE_m1 = new int[]{2130904016, 2130904073};
    // Thirteen entries. This array holds 2130903372, 2130903373, 2130903375, 2130903376 and
    // 2130903378, while STYLEABLE_c9 holds the full run from 2130903372 to 2130903378. As a
    // result, 2130903375 is at index 10 here but at index 3 in c9.
    STYLEABLE_n1 = new int[]{16843071, 16843072, 2130903202, 2130903203, 2130903204, 2130903206, 2130903207, 2130903208,
        2130903372, 2130903373, 2130903375, 2130903376, 2130903378};
    STYLEABLE_p1 = new int[]{2130903210, 2130903211, 2130903212, 2130903213, 2130903214, 2130903215, 2130903216, 2130903217,
        2130903218, 2130903219, 2130903220};
    STYLEABLE_r1 = new int[]{16843016, 2130903224, 2130903225, 2130903226};
    STYLEABLE_s1 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903230, 2130903231,
        2130903235, 2130903236, 2130903239, 2130903240, 2130903241, 2130903243, 2130903244, 2130903245,
        2130903246, 2130903247, 2130903248, 2130903249, 2130903254, 2130903255, 2130903256, 2130903258,
        2130903274, 2130903275, 2130903276, 2130903277, 2130903278, 2130903279, 2130903280, 2130903493,
        2130903618, 2130903632, 2130903637, 2130904033, 2130904062, 2130904070, 2130904081, 2130904247,
        2130904262};
    STYLEABLE_h2 = new int[]{2130903229, 2130903250, 2130903251, 2130903252, 2130904059, 2130904094, 2130904096};
    STYLEABLE_p2 = new int[]{2130903653, 2130903655, 2130903656};
    STYLEABLE_t2 = new int[]{2130903270, 2130903273};
    STYLEABLE_w2 = new int[]{2130903271, 2130903838, 2130904060};
    STYLEABLE_A2 = new int[]{2130903285, 2130903286, 2130903287, 2130903379, 2130903509, 2130903510, 2130903511, 2130903512,
        2130903513, 2130903514, 2130903515, 2130903516, 2130903524, 2130903589, 2130903863, 2130904044,
        2130904046, 2130904139, 2130904296, 2130904298, 2130904299, 2130904306, 2130904309, 2130904312};
    STYLEABLE_Z2 = new int[]{2130903714, 2130903715};
    STYLEABLE_c3 = new int[]{16843173, 16843551, 16844359, 2130903092, 2130903700};
    STYLEABLE_d3 = new int[]{16843015, 2130903190, 2130903200, 2130903201};
    // STYLEABLE_e3, STYLEABLE_f3, STYLEABLE_h3 and STYLEABLE_m4 share a long run of values
    // starting at 2130903716, but each leaves out different members. h3 lacks 2130903734 and
    // 2130903757, which this array contains. Every entry after such a gap shifts by one between
    // the arrays, so indices taken from one do not carry over to another.
    STYLEABLE_e3 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
        16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903096, 2130903099,
        2130903147, 2130903148, 2130903149, 2130903222, 2130903361, 2130903362, 2130903452, 2130903557,
        2130903558, 2130903559, 2130903560, 2130903561, 2130903562, 2130903563, 2130903564, 2130903565,
        2130903566, 2130903567, 2130903568, 2130903569, 2130903571, 2130903572, 2130903573, 2130903574,
        2130903575, 2130903608, 2130903716, 2130903717, 2130903718, 2130903719, 2130903720, 2130903721,
        2130903722, 2130903723, 2130903724, 2130903725, 2130903726, 2130903727, 2130903728, 2130903729,
        2130903730, 2130903731, 2130903732, 2130903733, 2130903734, 2130903735, 2130903736, 2130903737,
        2130903738, 2130903739, 2130903740, 2130903741, 2130903742, 2130903743, 2130903744, 2130903745,
        2130903746, 2130903747, 2130903748, 2130903749, 2130903750, 2130903751, 2130903752, 2130903753,
        2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761,
        2130903763, 2130903764, 2130903765, 2130903766, 2130903767, 2130903768, 2130903769, 2130903770,
        2130903771, 2130903774, 2130903779, 2130903924, 2130903925, 2130903972, 2130903980, 2130903986,
        2130904011, 2130904012, 2130904013, 2130904338, 2130904340, 2130904342, 2130904362};
    // Unlike STYLEABLE_e3, this array includes 2130903775 between 2130903774 and 2130903779. Its
    // opening stretch also carries values such as 16842965 to 16842969 that e3 lacks, so the two
    // arrays line up at almost no index.
    STYLEABLE_f3 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
        16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
        16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903147, 2130903148, 2130903149,
        2130903222, 2130903262, 2130903263, 2130903264, 2130903265, 2130903266, 2130903358, 2130903361,
        2130903362, 2130903557, 2130903558, 2130903559, 2130903560, 2130903561, 2130903562, 2130903563,
        2130903564, 2130903565, 2130903566, 2130903567, 2130903568, 2130903569, 2130903571, 2130903572,
        2130903573, 2130903574, 2130903575, 2130903608, 2130903708, 2130903716, 2130903717, 2130903718,
        2130903719, 2130903720, 2130903721, 2130903722, 2130903723, 2130903724, 2130903725, 2130903726,
        2130903727, 2130903728, 2130903729, 2130903730, 2130903731, 2130903732, 2130903733, 2130903734,
        2130903735, 2130903736, 2130903737, 2130903738, 2130903739, 2130903740, 2130903741, 2130903742,
        2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750,
        2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758,
        2130903759, 2130903760, 2130903761, 2130903763, 2130903764, 2130903765, 2130903766, 2130903767,
        2130903768, 2130903769, 2130903770, 2130903771, 2130903774, 2130903775, 2130903779};
    STYLEABLE_g3 = new int[]{2130903364, 2130903985};
    // This array contains 16843189 and 16843190, which STYLEABLE_e3 lacks, and leaves out
    // 2130903734, which e3 has. An insertion and an omission at different points can make
    // positions coincide in one stretch and differ in the next.
    STYLEABLE_h3 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
        16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
        2130903096, 2130903099, 2130903147, 2130903148, 2130903149, 2130903222, 2130903357, 2130903361,
        2130903362, 2130903430, 2130903452, 2130903557, 2130903558, 2130903559, 2130903560, 2130903561,
        2130903562, 2130903563, 2130903564, 2130903565, 2130903566, 2130903567, 2130903568, 2130903569,
        2130903571, 2130903572, 2130903573, 2130903574, 2130903575, 2130903608, 2130903716, 2130903717,
        2130903718, 2130903719, 2130903720, 2130903721, 2130903722, 2130903723, 2130903724, 2130903725,
        2130903726, 2130903727, 2130903728, 2130903729, 2130903730, 2130903731, 2130903732, 2130903733,
        2130903735, 2130903736, 2130903737, 2130903738, 2130903739, 2130903740, 2130903741, 2130903742,
        2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750,
        2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903758, 2130903759,
        2130903760, 2130903761, 2130903763, 2130903764, 2130903765, 2130903766, 2130903767, 2130903768,
        2130903769, 2130903770, 2130903771, 2130903774, 2130903779, 2130903924, 2130903925, 2130903972,
        2130903980, 2130903986, 2130904013, 2130904127, 2130904340, 2130904342};
    STYLEABLE_i3 = new int[]{2130903699, 2130904137};
    STYLEABLE_j3 = new int[]{16842931, 2130903711, 2130903712, 2130903713, 2130903762, 2130903772, 2130903773};
    STYLEABLE_k3 = new int[]{2130903106, 2130903407, 2130903408, 2130903409, 2130903410, 2130903411, 2130903412, 2130903414,
        2130903415, 2130903416, 2130903871};
    STYLEABLE_l3 = new int[]{2130903104, 2130903105, 2130903146, 2130903293, 2130903457, 2130903594, 2130904103, 2130904268};
    STYLEABLE_m3 = new int[]{2130903475};
    STYLEABLE_n3 = new int[]{2130903284, 2130903475, 2130903517, 2130903518, 2130903618, 2130904081, 2130904086};
    STYLEABLE_u3 = new int[]{2130903150, 2130903151};
    STYLEABLE_x3 = new int[]{16842766, 2130903127, 2130903128, 2130903165, 2130903475, 2130903493, 2130903532, 2130903533,
        2130903618, 2130903630, 2130903862, 2130904007, 2130904033, 2130904062, 2130904070, 2130904081,
        2130904350};
    STYLEABLE_N3 = new int[]{2130903150};
    STYLEABLE_P3 = new int[]{2130903687, 2130903785};
    // Eight consecutive values, from 2130903578 to 2130903585. Only in a gap-free array like this
    // does an entry's index equal its value minus the first value; index 7 is 2130903585.
    STYLEABLE_S3 = new int[]{2130903578, 2130903579, 2130903580, 2130903581, 2130903582, 2130903583, 2130903584, 2130903585};
    STYLEABLE_T3 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903576, 2130903586, 2130903587, 2130903588,
        2130904347};
    STYLEABLE_U3 = new int[]{16843017, 16843264, 2130903591};
    // Three entries. 16842961 is at index 2 here but at index 1 in STYLEABLE_Z3, because this
    // array also holds 16842960 between the two shared values.
    STYLEABLE_Y3 = new int[]{16842755, 16842960, 16842961};
    STYLEABLE_Z3 = new int[]{16842755, 16842961};
    STYLEABLE_a4 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
        16844049, 16844050, 16844051};
    STYLEABLE_b4 = new int[]{16843173, 16844052};
    STYLEABLE_c4 = new int[]{2130903094, 2130903162, 2130903184, 2130903380, 2130903401, 2130903646, 2130903647, 2130903648,
        2130903649, 2130903954, 2130904035, 2130904036, 2130904037, 2130904364};
    STYLEABLE_d4 = new int[]{2130903807, 2130903808, 2130903809, 2130903956, 2130903958, 2130903959, 2130903961, 2130903963};
    // Nineteen entries, opening with the full run from 16843551 to 16843560. STYLEABLE_i4 and
    // STYLEABLE_k4 skip 16843552 and 16843553, so 16843554 is at index 3 here but at index 1 in
    // those two arrays.
    STYLEABLE_h4 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
        16843560, 16843770, 16843840, 2130903406, 2130903593, 2130903924, 2130903926, 2130904338, 2130904340,
        2130904342};
    // Twenty-one entries, identical to STYLEABLE_k4 for indices 0 to 15. The tails differ by one
    // step: index 16 holds 2130904366 here but 2130904365 in k4. A shared prefix does not
    // guarantee that every index agrees.
    STYLEABLE_i4 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
        16843840, 2130903406, 2130903593, 2130903924, 2130903926, 2130904340, 2130904342, 2130904366,
        2130904367, 2130904368, 2130904369, 2130904370};
    STYLEABLE_j4 = new int[]{2130903406, 2130903452, 2130903593, 2130903697, 2130903926, 2130903972, 2130903974, 2130903975,
        2130903976, 2130903977, 2130904097, 2130904340};
    STYLEABLE_k4 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
        16843840, 2130903406, 2130903593, 2130903924, 2130903926, 2130904340, 2130904342, 2130904365,
        2130904366, 2130904367, 2130904368, 2130904369};
    STYLEABLE_l4 = new int[]{2130903593, 2130903926, 2130903927, 2130903928, 2130903944, 2130903946, 2130903947, 2130904344,
        2130904345, 2130904346, 2130904359, 2130904360, 2130904361};
    // Seventy-six entries. Its share of the 2130903716 run leaves out 2130903750, which
    // STYLEABLE_e3 and STYLEABLE_f3 contain, so everything after that point sits one position
    // earlier here.
    STYLEABLE_m4 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
        2130903147, 2130903148, 2130903149, 2130903222, 2130903361, 2130903362, 2130903608, 2130903716,
        2130903717, 2130903718, 2130903719, 2130903720, 2130903721, 2130903722, 2130903723, 2130903724,
        2130903725, 2130903726, 2130903727, 2130903728, 2130903729, 2130903730, 2130903731, 2130903732,
        2130903733, 2130903734, 2130903735, 2130903736, 2130903737, 2130903738, 2130903739, 2130903740,
        2130903741, 2130903742, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748,
        2130903749, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757,
        2130903758, 2130903759, 2130903760, 2130903761, 2130903763, 2130903764, 2130903765, 2130903766,
        2130903767, 2130903768, 2130903769, 2130903770, 2130903771, 2130903774, 2130903779, 2130903861,
        2130903866, 2130903873, 2130903877};
    STYLEABLE_n4 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903441, 2130903446, 2130903867, 2130904079};
    STYLEABLE_o4 = new int[]{16842931, 16842996, 16842997, 16843137};
    STYLEABLE_p4 = new int[]{2130903650, 2130903654, 2130904334};
    STYLEABLE_t4 = new int[]{16843436, 16843437};
    STYLEABLE_u4 = new int[]{2130903120, 2130903121, 2130903122, 2130903123, 2130903127};
    STYLEABLE_v4 = new int[]{2130903810, 2130903811, 2130903812, 2130903813, 2130903814, 2130903815};
    STYLEABLE_w4 = new int[]{16843296, 16843916, 2130903465, 2130904089, 2130904090, 2130904091, 2130904092};
    STYLEABLE_E4 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903127, 2130903128, 2130903389,
        2130903475, 2130903631, 2130903633, 2130903634, 2130903635, 2130903638, 2130903639, 2130904033,
        2130904062, 2130904070, 2130904140, 2130904141, 2130904311};
    STYLEABLE_Z4 = new int[]{16842766, 2130903228, 2130904059, 2130904096};
    STYLEABLE_e5 = new int[]{16843277, 2130903127, 2130903417, 2130903418, 2130903419, 2130903420, 2130903940, 2130904018,
        2130904386, 2130904387, 2130904388};
    STYLEABLE_o5 = new int[]{16843191, 16843192, 16843193, 16843194, 2130903668, 2130903680, 2130903681, 2130903688,
        2130903689, 2130903694};
    STYLEABLE_z5 = new int[]{16843237, 2130903205, 2130903230, 2130903232, 2130903233, 2130903234, 2130903235, 2130904033,
        2130904062, 2130904070, 2130904131, 2130904140, 2130904141};
    STYLEABLE_K5 = new int[]{16843015, 2130903190, 2130903192, 2130903194, 2130903195, 2130903200, 2130903221, 2130903237,
        2130903496, 2130903503, 2130904352};
    STYLEABLE_V5 = new int[]{2130904132, 2130904133};
    STYLEABLE_W5 = new int[]{2130903442, 2130903444, 2130903445, 2130903447, 2130903706};
    // 2130904352 appears in three arrays: at index 1 here, at index 0 in STYLEABLE_oa, and at
    // index 10, the last slot, in STYLEABLE_K5.
    STYLEABLE_b6 = new int[]{2130903200, 2130904352};
    // This pair of values also appears, adjacent and in this order, inside STYLEABLE_N0, s1, x3,
    // E4, z5, k7, r7, c9, m9, X9 and mb, at a different position in each. In N0 they sit at
    // indices 21 and 22 of 24 entries.
    STYLEABLE_e6 = new int[]{2130904062, 2130904070};
    STYLEABLE_h6 = new int[]{2130904272, 2130904273, 2130904274, 2130904275, 2130904329, 2130904330, 2130904331};
    // STYLEABLE_p6 and STYLEABLE_t6 have three entries each and agree at indices 1 and 2. They
    // differ only at index 0, which holds 16843958 here and 16842804 in t6.
    STYLEABLE_p6 = new int[]{16843958, 16844159, 2130903784};
    STYLEABLE_t6 = new int[]{16842804, 16844159, 2130903784};
    STYLEABLE_x6 = new int[]{2130903127, 2130903272, 2130903698};
    STYLEABLE_y6 = new int[]{2130903803, 2130903805, 2130903933, 2130904149, 2130904297};
    STYLEABLE_E6 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    STYLEABLE_F6 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
        16843235, 16843236, 16843237, 16843375, 2130903055, 2130903075, 2130903077, 2130903093, 2130903365,
        2130903638, 2130903639, 2130903942, 2130904077, 2130904319};
    STYLEABLE_G6 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130904006, 2130904142};
    STYLEABLE_H6 = new int[]{2130903878, 2130903879, 2130903880, 2130903881, 2130903882, 2130903883};
    STYLEABLE_I6 = new int[]{2130903096, 2130903099, 2130903452, 2130903923, 2130903925, 2130903972, 2130904011, 2130904012,
        2130904013, 2130904340};
    STYLEABLE_J6 = new int[]{2130903945, 2130903948};
    STYLEABLE_K6 = new int[]{2130903102, 2130903403, 2130903708, 2130903884, 2130903924, 2130904082};
    STYLEABLE_L6 = new int[]{2130903421, 2130903709};
    STYLEABLE_M6 = new int[]{2130904199, 2130904200, 2130904201};
    STYLEABLE_N6 = new int[]{16843093, 16843097, 16843173, 2130903806, 2130904062};
    STYLEABLE_T6 = new int[]{2130903078, 2130903127, 2130903475, 2130903666, 2130903667, 2130903672, 2130903673, 2130903677,
        2130903678, 2130903679, 2130903691, 2130903692, 2130903693, 2130903694, 2130903703, 2130903868};
    STYLEABLE_k7 = new int[]{2130903611, 2130903675, 2130903870, 2130903956, 2130903961, 2130903963, 2130904062, 2130904070};
    // Thirty-six entries, valid indices 0 to 35. 2130903868 is at index 28 here but at index 15,
    // the last slot, in STYLEABLE_T6, even though both arrays draw on the same stretch of values
    // around it.
    STYLEABLE_r7 = new int[]{16842931, 16842964, 16842973, 16843039, 2130903168, 2130903444, 2130903445, 2130903463,
        2130903475, 2130903611, 2130903667, 2130903669, 2130903671, 2130903672, 2130903673, 2130903674,
        2130903679, 2130903680, 2130903681, 2130903682, 2130903683, 2130903684, 2130903685, 2130903686,
        2130903690, 2130903692, 2130903694, 2130903695, 2130903868, 2130904062, 2130904070, 2130904143,
        2130904144, 2130904145, 2130904146, 2130904320};
    STYLEABLE_Z7 = new int[]{2130903269, 2130904198};
    STYLEABLE_a8 = new int[]{2130903108, 2130903449, 2130903450, 2130903451, 2130903783, 2130903857, 2130903865, 2130903929,
        2130903938, 2130903950, 2130904034, 2130904112, 2130904113, 2130904114, 2130904115, 2130904116,
        2130904321, 2130904322, 2130904323};
    STYLEABLE_b8 = new int[]{16843126, 16843465, 2130903953};
    STYLEABLE_c8 = new int[]{2130904128};
    STYLEABLE_d8 = new int[]{16842972, 16843551, 2130903750, 2130903924, 2130904362};
    STYLEABLE_e8 = new int[]{2130903838};
    STYLEABLE_g8 = new int[]{2130903875, 2130904354};
    STYLEABLE_j8 = new int[]{2130903955, 2130903962};
    STYLEABLE_k8 = new int[]{16842948, 16842987, 16842993, 2130903534, 2130903535, 2130903536, 2130903537, 2130903538,
        2130903710, 2130904032, 2130904102, 2130904118};
    STYLEABLE_m8 = new int[]{2130903660};
    STYLEABLE_o8 = new int[]{2130903157};
    STYLEABLE_q8 = new int[]{16842804, 16843087, 16843088, 2130903127, 2130903422, 2130903424, 2130903475, 2130903590,
        2130903619, 2130903933, 2130904140, 2130904141, 2130904295};
    STYLEABLE_E8 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130903097, 2130903098,
        2130903110, 2130903117, 2130903127, 2130903274, 2130903355, 2130903423, 2130903596, 2130903611,
        2130903619, 2130903640, 2130903707, 2130904014, 2130904015, 2130904047, 2130904048, 2130904049,
        2130904147, 2130904156, 2130904351, 2130904363};
    STYLEABLE_R8 = new int[]{2130903384, 2130903385, 2130903386, 2130903387, 2130903388, 2130903390, 2130903391, 2130903392,
        2130903393, 2130903394};
    STYLEABLE_c9 = new int[]{2130903372, 2130903373, 2130903374, 2130903375, 2130903376, 2130903377, 2130903378, 2130904062,
        2130904070, 2130904140, 2130904141};
    STYLEABLE_m9 = new int[]{16843039, 16843040, 16843840, 2130903127, 2130903152, 2130903383, 2130904062, 2130904070};
    STYLEABLE_s9 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130903609, 2130903610, 2130903701, 2130903702,
        2130903876, 2130904269, 2130904270, 2130904271, 2130904276, 2130904277, 2130904278, 2130904282,
        2130904283, 2130904284, 2130904285, 2130904286, 2130904290, 2130904291, 2130904292, 2130904325,
        2130904326, 2130904327, 2130904332, 2130904333, 2130904334};
    STYLEABLE_W9 = new int[]{2130904099, 2130904100, 2130904101};
    STYLEABLE_X9 = new int[]{16843039, 2130903076, 2130903100, 2130903124, 2130903127, 2130903128, 2130903475, 2130903858,
        2130904062, 2130904070};
    STYLEABLE_ia = new int[]{16842930, 16843126, 16843131, 16843362, 2130903989};
    STYLEABLE_ja = new int[]{16842960, 2130903363};
    // These are the same six values, in the same order, as in STYLEABLE_h. They are still built by
    // a separate array literal, so they are a distinct object, and a change to either literal
    // leaves the other untouched.
    STYLEABLE_ka = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    // A one-entry array. Its value, 16843161, is at index 0 in STYLEABLE_j and at index 1 in
    // STYLEABLE_i.
    STYLEABLE_la = new int[]{16843161};
    STYLEABLE_ma = new int[]{2130903425};
    STYLEABLE_na = new int[]{16843044, 16843045, 16843074, 2130904084, 2130904111, 2130904161, 2130904162, 2130904166,
        2130904279, 2130904280, 2130904281, 2130904324, 2130904336, 2130904337};
    STYLEABLE_oa = new int[]{2130904352};
    STYLEABLE_qa = new int[]{16842754, 16842994, 16843087};
    // Twenty-seven values within the span from 2130904169 to 2130904197, with 2130904191 and
    // 2130904194 absent. Indices 0 to 21 hold 2130904169 to 2130904190; after that the gaps shift
    // the offset, so 2130904195 is at index 24, not 26.
    STYLEABLE_ua = new int[]{2130904169, 2130904170, 2130904171, 2130904172, 2130904173, 2130904174, 2130904175, 2130904176,
        2130904177, 2130904178, 2130904179, 2130904180, 2130904181, 2130904182, 2130904183, 2130904184,
        2130904185, 2130904186, 2130904187, 2130904188, 2130904189, 2130904190, 2130904192, 2130904193,
        2130904195, 2130904196, 2130904197};
    STYLEABLE_Wa = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
        16843108, 16843692, 16844165, 2130903577, 2130903587, 2130904202, 2130904257};
    STYLEABLE_kb = new int[]{2130904252};
    // Seventy-four entries, so indices 0 to 73 are valid, the same span as the index constants in
    // this class. Positions 62 and 63 hold the pair 2130904062 and 2130904070, and the last
    // position, 73, holds 2130904155.
    STYLEABLE_mb = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903173, 2130903174,
        2130903175, 2130903176, 2130903177, 2130903178, 2130903179, 2130903180, 2130903181, 2130903182,
        2130903183, 2130903395, 2130903396, 2130903397, 2130903398, 2130903399, 2130903400, 2130903404,
        2130903405, 2130903483, 2130903484, 2130903485, 2130903486, 2130903487, 2130903488, 2130903489,
        2130903490, 2130903497, 2130903498, 2130903499, 2130903500, 2130903501, 2130903502, 2130903504,
        2130903505, 2130903508, 2130903613, 2130903614, 2130903615, 2130903616, 2130903622, 2130903623,
        2130903624, 2130903625, 2130903967, 2130903968, 2130903969, 2130903970, 2130903971, 2130903982,
        2130903983, 2130903984, 2130904003, 2130904004, 2130904005, 2130904062, 2130904070, 2130904120,
        2130904121, 2130904122, 2130904123, 2130904124, 2130904125, 2130904126, 2130904153, 2130904154,
        2130904155};
    STYLEABLE_Hc = new int[]{16842804, 2130903491, 2130903492};
    // Thirty entries. The six consecutive values from 2130903366 to 2130903371 sit at indices 5 to
    // 10 here but at indices 3 to 8 in STYLEABLE_a, an offset of two caused by the different
    // entries ahead of them.
    STYLEABLE_Lc = new int[]{16842927, 16843072, 2130903191, 2130903282, 2130903283, 2130903366, 2130903367, 2130903368,
        2130903369, 2130903370, 2130903371, 2130903802, 2130903804, 2130903859, 2130903868, 2130903931,
        2130903932, 2130903989, 2130904148, 2130904150, 2130904151, 2130904296, 2130904300, 2130904301,
        2130904302, 2130904303, 2130904304, 2130904305, 2130904307, 2130904308};
    STYLEABLE_Mc = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903127, 2130904080};
    // Twelve entries, beginning at 16843552 rather than 16843551. STYLEABLE_h4 holds the same run
    // one position further along, so 16843552 is at index 0 here and at index 1 there.
    STYLEABLE_Wc = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
        16843770, 16843840, 2130904338};
    STYLEABLE_Xc = new int[]{16842960, 2130903116, 2130903359, 2130903360, 2130903469, 2130903709, 2130903921, 2130903972,
        2130904119, 2130904339, 2130904341};
    STYLEABLE_Yc = new int[]{2130903363, 2130904027, 2130904028, 2130904029, 2130904030};
    STYLEABLE_Zc = new int[]{16842752, 16842970, 2130903957, 2130903960, 2130904267};
    STYLEABLE_ad = new int[]{16842964, 2130903127, 2130903128};
    STYLEABLE_bd = new int[]{16842948};
    // The block's last assignment. When it completes, class initialization finishes and any
    // threads waiting on the class proceed. This array's first value, 16842960, is also the first
    // entry of STYLEABLE_i, STYLEABLE_ja and STYLEABLE_Xc.
    STYLEABLE_cd = new int[]{16842960, 16842994, 16842995};
  }
}
