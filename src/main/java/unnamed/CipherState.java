/*
 * Holds only int fields and has no methods. Every field starts at zero when an instance is built.
 * The fields are package-private, so any class in this package can read or write them directly,
 * and the final modifier stops subclasses from adding state.
 */
package unnamed;

/** The int words that BitslicedRound and BitslicedRound2 read and write in place. */
final class CipherState {
	int A, B, C, D, E, F, G, H, I, J, K, L;
	int M, N, O, P, Q, R, S, T, U, V, X, Y;
	int Z, a, aA, aB, aC, aD, aE, aF, aG, aH, aI, aJ;
	int aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV;
	int aW, aX, aY, aZ, aa, ab, ac, ad, ae, ag, ah, ai;
	int aj, ak, al, am, an, ao, ap, aq, ar, as, at, au;
	int av, aw, ax, ay, az, b, bA, bB, bC, bD, bE, bF;
	int bG, bH, bI, bJ, bK, bL, bM, bN, bO, bP, bQ, bR;
	int bS, bT, bU, bV, bW, bX, bY, bZ, ba, bb, bc, bd;
	int be, bf, bg, bh, bi, bj, bk, bl, bm, bn, bo, bp;
	int bq, br, bs, bt, bu, bv, bw, bx, by, bz, c, ca;
	int cb, cc, cd, ce, cf, cg, ch, ci, d, e, f, g;
	int i, j, k, l, m, n, o, q, r, s, u, v;
	int w, w0, w1, w10, w100, w101, w102, w103, w104, w105, w106, w107;
	int w108, w109, w11, w110, w111, w112, w113, w114, w115, w116, w117, w118;
	int w119, w12, w120, w121, w122, w124, w125, w126, w127, w128, w129, w13;
	int w130, w131, w132, w133, w134, w136, w137, w138, w139, w14, w140, w141;
	int w142, w143, w144, w145, w146, w147, w148, w149, w15, w150, w151, w152;
	int w153, w154, w155, w156, w157, w158, w159, w16, w160, w161, w162, w163;
	int w164, w165, w166, w167, w168, w169, w17, w170, w171, w172, w173, w174;
	int w175, w176, w177, w178, w179, w18, w180, w181, w182, w183, w184, w185;
	int w186, w187, w188, w19, w2, w21, w22, w23, w24, w25, w26, w27;
	int w29, w3, w30, w31, w32, w33, w34, w35, w36, w37, w38, w39;
	int w4, w40, w41, w42, w43, w44, w45, w46, w47, w48, w50, w51;
	int w52, w53, w54, w55, w56, w57, w58, w59, w6, w60, w61, w62;
	int w63, w64, w65, w66, w67, w68, w69, w7, w70, w71, w72, w73;
	int w74, w75, w76, w77, w78, w79, w8, w80, w81, w82, w83, w85;
	int w86, w87, w88, w89, w9, w90, w91, w92, w93, w94, w95, w96;
	int w97, w98, w99, x, y, z;
}
