package com.welritix.android.common.dct;

/**
 * Orthonormal DCT-III, the inverse of ForwardDCT: InverseDCT of ForwardDCT gives the input back.
 */
public class InverseDCT {

	public static void transform(float[] in, float[] out) {
		int n = in.length;
		for (int i = 0; i < n; i++) {
			double sum = 0;
			for (int k = 0; k < n; k++) {
				sum += ForwardDCT.scale(k, n) * in[k] * Math.cos(Math.PI / n * (i + 0.5) * k);
			}
			out[i] = (float) sum;
		}
	}
}
