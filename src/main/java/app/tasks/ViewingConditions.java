/*
 * Holds the viewing-condition parameters of the CAM16 color appearance model and builds one
 * DEFAULT instance at class load. DEFAULT uses the D65 white point and a mid-gray background. The
 * static block converts the white point to cone responses through the XYZ-to-CAM16 matrix, derives
 * each factor from it, and passes the results in the constructor's fixed order. rgbD is stored as
 * the array given.
 */
package app.tasks;

import util.Util;

public final class ViewingConditions {
    public final float aw;
    public final float c;

    public final float[] rgbD;
    public final float nc;
    public final float fl;
    public final float n;

    public final float z;
    public final float nbb;
    public final float fLRoot;
    public final float ncb;
    public static final ViewingConditions DEFAULT;

    static {
        float[] whitePoint = Util.WHITE_POINT_D65;
        float adaptingLuminance = (float) (Util.midGrayY() * 63.66197723675813 / 100.0);
        float[][] matrix = Util.XYZ_TO_CAM16RGB;
        float whiteX = whitePoint[0];
        float whiteY = whitePoint[1];
        float whiteZ = whitePoint[2];
        float[] row0 = matrix[0];
        // rW, gW and bW are the white point's responses, each a row of the matrix dotted with its
        // X, Y and Z.
        float rW = row0[2] * whiteZ + (row0[1] * whiteY + row0[0] * whiteX);
        float[] row1 = matrix[1];
        float gW = row1[2] * whiteZ + (row1[1] * whiteY + row1[0] * whiteX);
        float[] row2 = matrix[2];
        float bW = whiteZ * row2[2] + (whiteY * row2[1] + whiteX * row2[0]);
        // surround factor for an average surround
        float cStep;
        float cBase;
        // The condition always holds, so c = 0.100000046 + 0.59, about 0.69, the average-surround
        // value.
        if (1.0F >= 0.9) {
            cStep = 0.100000046F;
            cBase = 0.59F;
        } else {
            cStep = 0.12999998F;
            cBase = 0.525F;
        }
        float c = cStep + cBase;
        // degree is the discounting factor D; values outside 0 to 1 are clamped by the branches
        // that follow.
        float degree = (1.0F - (float) Math.exp((-adaptingLuminance - 42.0F) / 92.0F) * 0.2777778F) * 1.0F;
        double degreeValue = degree;
        if (degreeValue > 1.0) {
            degree = 1.0F;
        } else if (degreeValue < 0.0) {
            degree = 0.0F;
        }
        // Per-channel adaptation gain: with degree 1 each entry is 100 divided by the white's
        // response in that channel, and with degree 0 it is 1.
        float[] rgbD = {100.0F / rW * degree + 1.0F - degree, 100.0F / gW * degree + 1.0F - degree, 100.0F / bW * degree + 1.0F - degree};
        float k = 1.0F / (5.0F * adaptingLuminance + 1.0F);
        float k4 = k * k * k * k;
        float k4F = 1.0F - k4;
        // fl, the luminance-level adaptation factor, blends a cube-root term weighted by (1 -
        // k^4)^2 with the luminance weighted by k^4.
        float fl = 0.1F * k4F * k4F * (float) Math.cbrt(adaptingLuminance * 5.0) + k4 * adaptingLuminance;
        // n is the background-to-white luminance ratio, and z and nbb both derive from it.
        float n = Util.midGrayY() / whitePoint[1];
        double nValue = n;
        float z = (float) Math.sqrt(nValue) + 1.48F;
        float nbb = 0.725F / (float) Math.pow(nValue, 0.2);
        float[] rgbAFactors = new float[3];
        rgbAFactors[0] = (float) Math.pow(rgbD[0] * fl * rW / 100.0, 0.42);
        rgbAFactors[1] = (float) Math.pow(rgbD[1] * fl * gW / 100.0, 0.42);
        float bAFactor = (float) Math.pow(rgbD[2] * fl * bW / 100.0, 0.42);
        rgbAFactors[2] = bAFactor;
        float rAFactor = rgbAFactors[0];
        float gAFactor = rgbAFactors[1];
        // aw is the white's achromatic response: red counts twice, green once and blue 0.05 times,
        // each compressed as 400x/(x+27.13) and then scaled by nbb. nbb is passed for both nbb and
        // ncb, nc is 1, and fLRoot is fl to the power 0.25.
        DEFAULT = new ViewingConditions(n,
                (400.0F * bAFactor / (bAFactor + 27.13F) * 0.05F
                + (rAFactor * 400.0F / (rAFactor + 27.13F) * 2.0F + gAFactor * 400.0F / (gAFactor + 27.13F))) * nbb, nbb, nbb, c, 1.0F,
                rgbD, fl, (float) Math.pow(fl, 0.25), z);
    }

    public ViewingConditions(float n, float aw, float nbb, float ncb, float c, float nc, float[] rgbD, float fl, float fLRoot, float z) {
        this.n = n;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        this.c = c;
        this.nc = nc;
        this.rgbD = rgbD;
        this.fl = fl;
        this.fLRoot = fLRoot;
        this.z = z;
    }
}
