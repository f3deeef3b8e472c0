/*
 * Stateless statistics helpers for count tables and per-row sample values. The table methods give
 * an exact Fisher point probability from BigInteger factorials, or a chi-square statistic rounded
 * through roundDouble. The summary methods give median, mean and population variance, optionally
 * back-transforming log2 values by 2^x, the same transform getFoldChangeValue uses.
 * variance(double[]) also runs MLVE, which prints a bootstrap tally of bag variances to standard
 * output.
 */
package sydavan;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

public class SStatUtils {

    public SStatUtils() {
    }

    /**
     * Returns the exact probability of this table given its margins: the row-sum and column-sum
     * factorials over the cell factorials times total!. For [[1,0],[0,1]] that is 1 / (1 × 2!) =
     * 0.5. Every row must be as long as row 0.
     */
    public double FishersTest(int[][] sgr) {

        int rowLength = sgr.length;
        int colLength = sgr[0].length;

        BigInteger num = BigInteger.ONE;
        int i, j;

        // Computing numerator of Fisher's Test
        for (i = 0; i < rowLength; i++) {
            int rowsum = 0;
            for (j = 0; j < colLength; j++) {
                rowsum += sgr[i][j];
            }

            num = num.multiply(factorial(rowsum));

        }

        for (i = 0; i < colLength; i++) {
            int colsum = 0;
            for (j = 0; j < rowLength; j++) {
                colsum += sgr[j][i];
            }

            num = num.multiply(factorial(colsum));

        }

        // Computing denominator of the Fisher's Test.
        BigInteger den = BigInteger.ONE;
        int total = 0;
        for (i = 0; i < rowLength; i++) {
            for (j = 0; j < colLength; j++) {
                total += sgr[i][j];
                den = den.multiply(factorial(sgr[i][j]));

            }

        }

        den = den.multiply(factorial(total));

        // Computing Fisher's Test, which is num/den.
        double gFisher = new BigDecimal(num).divide(new BigDecimal(den), MathContext.DECIMAL64).doubleValue();
        return gFisher;

    }

    /**
     * Each cell is replaced by its log2, truncated toward zero (8 becomes 3, 5 becomes 2, 0 stays
     * 0), before the exact test.
     */
    public double LogFishersTest(int[][] sgr) {
        int rowLength = sgr.length;
        int colLength = sgr[0].length;
        int[][] tsgr = new int[rowLength][colLength];
        int i, j;
        for (i = 0; i < rowLength; i++) {
            for (j = 0; j < colLength; j++) {
                // Math.max keeps zero and negative cells out of the logarithm, mapping them to 0.
                tsgr[i][j] = (int) (Math.log(Math.max(sgr[i][j], 1)) / Math.log(2));
            }

        }

        return FishersTest(tsgr);

    }

    /**
     * Treats row 0 as expected and row 1 as observed counts and ignores any further rows. 0.1 is
     * added to each expected count so a zero does not divide by zero. Expected 10 and observed 12
     * give 4 / 10.1, rounded to 0.396.
     */
    public double Chi_SquareTest(int[][] sgr) {

        int rowLength = sgr.length;
        int colLength = sgr[0].length;

        double g_chi_sqr = 0d;

        for (int i = 0; i < colLength; i++) {
            g_chi_sqr = g_chi_sqr + (Math.pow(sgr[1][i] - sgr[0][i], 2) / (sgr[0][i] + 0.1));
        }
        return roundDouble(g_chi_sqr, 3);

    }

    /**
     * Hardy-Weinberg check, where p is the allele frequency from the genotype counts. AA = 30, Aa
     * = 40, aa = 30 give p = 0.5 and expected counts 25, 50 and 25, so the sum is 1 + 2 + 1 = 4.
     * If an expected count is zero the sum is NaN, and roundDouble returns that as 0.0 because
     * Math.round(NaN) is 0.
     */
    public double Chi_SquareTest(int AA, int Aa, int aa) {
        int n = AA + Aa + aa;
        double g_chi_sqr = 0d;
        double p = (double) (2 * AA + Aa) / (2 * n);

        double q = 1 - p;

        double EAA = Math.pow(p, 2) * n;
        double EAa = 2 * p * q * n;
        double Eaa = Math.pow(q, 2) * n;

        g_chi_sqr = Math.pow((AA - EAA), 2) / EAA + Math.pow((Aa - EAa), 2) / EAa + Math.pow((aa - Eaa), 2) / Eaa;

        return roundDouble(g_chi_sqr, 3);

    }

    /**
     * This method returns the factorial value of the given integer as a
     * BigInteger. For example factorial(2) returns 2 and factorial 5 returns
     * 120.
     *
     * @param num- The integer.
     * @return - The factorial of the number.
     */
    public BigInteger factorial(int num) {
        BigInteger n = BigInteger.ONE;

        for (int i = 1; i <= num; i++) {
            n = n.multiply(BigInteger.valueOf(i));
        }
        return n;

    }

    /**
     * This method is used to round the decimal values for the required number
     * of decimals by the user.
     *
     */
    public double roundDouble(double d, int places) {
        // Rounds half up through Math.round: 0.3964 with places 3 becomes 396.4, then 396, then
        // 0.396.
        return Math.round(d * Math.pow(10, places)) / Math.pow(10, places);
    }

    /**
     * Sorts a copy so the caller's array keeps its order. For length 4 it averages sorted indices
     * 1 and 2; an empty array throws.
     */
    public double median(double[] f) {
        double[] tf = Arrays.copyOf(f, f.length);
        Arrays.sort(tf);
        double med = 0;
        int i = tf.length;
        if (i % 2 == 0) {
            med = (tf[(i - 1) / 2] + tf[((i - 1) / 2) + 1]) / 2.0;
        } else {
            med = tf[i / 2];
        }

        return med;
    }

    public double mean(double[] f) {
        int i = f.length;
        double total = 0;
        for (double d : f) {
            total += d;
        }
        return total / i;
    }

    /**
     * With log, each value is taken as log2 and averaged as 2^d: 1 and 3 give (2 + 8) / 2 = 5. An
     * empty array gives NaN.
     */
    public double mean(double[] f, boolean log) {
        int i = f.length;
        double total = 0;
        for (double d : f) {
            if (log) {
                d = Math.pow(2, d);
            }
            total += d;
        }
        return total / i;
    }

    /**
     * Population variance, dividing by n rather than n - 1; the MLVE call does not change the
     * returned value.
     */
    public double variance(double[] f) {
        double sum = 0;
        int size = f.length;
        double avg = 0;
        double var = 0;

        for (int i = 0; i < size; i++) {
            sum += f[i];
        }

        avg = sum / (double) size;

        for (int i = 0; i < size; i++) {
            var += Math.pow(f[i] - avg, 2);
        }

        MLVE(f);
        return var / size;
    }

    /**
     * The same population variance, optionally over 2^x values: 1 and 3 become 2 and 8, with mean
     * 5 and variance 9. This overload does not call MLVE.
     */
    public double variance(double[] f, boolean log) {
        double sum = 0;
        int size = f.length;
        double[] ul = new double[size];
        double avg = 0;
        double var = 0;
        for (int i = 0; i < size; i++) {
            if (log) {
                ul[i] = Math.pow(2, f[i]);
            } else {
                ul[i] = f[i];
            }

            sum += ul[i];

        }

        avg = sum / (double) size;

        for (double d : ul) {
            var += Math.pow(d - avg, 2);
        }

        return var / size;
    }

    public void MLVE(double[] f) {
        Random rndm = new Random();
        // Draws one bag per input value, each of floor(sqrt(n)) values taken with replacement, so
        // 16 values give 16 bags of 4. An empty input draws nothing and prints nothing.
        int bagSize = (int) Math.sqrt(f.length);
        double[] tf = new double[bagSize];
        double var = 0;

        Map<Double, Integer> map = new HashMap(f.length);

        int r = 0;

        while (r++ < f.length) {

            for (int i = 0; i < bagSize; i++) {
                tf[i] = f[rndm.nextInt(f.length)];
            }

            // The two-argument variance is used because the one-argument form calls MLVE again,
            // which would recurse without end.
            var = variance(tf, false);

            if (!map.containsKey(var)) {
                map.put(var, 1);
            } else {
                map.put(var, map.get(var) + 1);
            }

        }

        // Orders the distinct variances by how often they occurred, most frequent first;
        // LinkedHashMap keeps that order for printing.
        Map<Double, Integer> sorted = map
                .entrySet()
                .stream()
                .sorted(Collections.reverseOrder(Map.Entry.<Double, Integer>comparingByValue()))
                .collect(
                        Collectors.toMap(e -> e.getKey(), e -> e.getValue(), (e1, e2) -> e2,
                                LinkedHashMap::new));

        for (Map.Entry<Double, Integer> me : sorted.entrySet()) {
            System.out.println(me.getKey() + "\t" + me.getValue());
        }

    }

    public double getFoldChangeValue(double[] g1, double[] g2) {

        double avg_g1 = 0, avg_g2 = 0;

        for (int i = 0; i < g1.length; i++) {
            avg_g1 = avg_g1 + Math.pow(2, g1[i]);
        }

        for (int i = 0; i < g2.length; i++) {
            avg_g2 = avg_g2 + Math.pow(2, g2[i]);
        }

        // Ratio of linear means, group 2 over group 1, after the 2^x back-transform. Below 1 it
        // becomes the negative reciprocal: means 8 and 2 give 0.25, reported as -4, while means 2
        // and 8 give 4.
        double fc = (avg_g2 / g2.length) / (avg_g1 / g1.length);

        if (fc < 1) {
            fc = -1d * (Math.pow(2, -1d * ((Math.log(fc)) / Math.log(2))));
        }

        return fc;
    }

}
