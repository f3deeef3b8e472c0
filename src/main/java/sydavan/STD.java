/*
 * Compares two column groups row by row and returns a SigInfo holding each row's t-test p-value,
 * fold change and d-value, indexed by row.
 */
package sydavan;

import org.apache.commons.math3.stat.inference.TTest;

public class STD {

    public STD() {
    }

    public SigInfo getP_Values(int[] grp1, int[] grp2, double[][] data, boolean log) {

        TTest tt = new TTest();
        SStatUtils sutil = new SStatUtils();

        int dl = data.length;
        double group1[], group2[], oPvalue[] = new double[dl], fc[] = new double[dl], tdvalue[] = new double[dl];
        // s0 in the denominator keeps the d-value finite when both groups have zero variance.
        double s0 = 0.05;
        double sd;
        int i, j, x;
        double var_a, var_b;

        SigInfo si = new SigInfo();
        // If either group has fewer than two columns, nothing is computed and the SigInfo keeps
        // null arrays.
        if (grp1.length > 1 && grp2.length > 1) {
            for (x = 0; x < dl; x++) {
                group1 = new double[grp1.length];
                group2 = new double[grp2.length];

                for (i = 0; i < group1.length; i++) {
                    group1[i] = data[x][grp1[i]];
                }
                for (j = 0; j < group2.length; j++) {
                    group2[j] = data[x][grp2[j]];
                }

                // tTest runs on the values as given, while mean and variance below back-transform
                // by 2^x when log is set.
                oPvalue[x] = tt.tTest(group1, group2);
                fc[x] = sutil.getFoldChangeValue(group1, group2);

                var_a = sutil.variance(group1, log);
                var_b = sutil.variance(group2, log);

                sd = Math.sqrt((var_a / group1.length) + (var_b / group2.length));

                // SAM-style d-value with fudge factor s0
                tdvalue[x] = (sutil.mean(group2, log) - sutil.mean(group1, log)) / (sd + s0);
            }

            si.setPvalues(oPvalue);
            si.setFC(fc);
            si.setDvalues(tdvalue);

        }

        return si;

    }

}
