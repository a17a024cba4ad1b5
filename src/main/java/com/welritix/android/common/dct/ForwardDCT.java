/*
 * Computes the orthonormal DCT-II, where out[k] is the sum over i of in[i]·cos(π/n·(i+0.5)·k),
 * times scale(k, n).
 */
package com.welritix.android.common.dct;

/**
 * Orthonormal DCT-II of the input's length; InverseDCT undoes it.
 */
public class ForwardDCT {

	public static void transform(float[] in, float[] out) {
		int n = in.length;
		for (int k = 0; k < n; k++) {
			double sum = 0;
			for (int i = 0; i < n; i++) {
				sum += in[i] * Math.cos(Math.PI / n * (i + 0.5) * k);
			}
			// out must be at least in.length long. For n = 4, scale gives 0.5 for k = 0 and about
			// 0.707 for every other k.
			out[k] = (float) (sum * scale(k, n));
		}
	}

	static double scale(int k, int n) {
		return Math.sqrt((k == 0 ? 1.0 : 2.0) / n);
	}
}
