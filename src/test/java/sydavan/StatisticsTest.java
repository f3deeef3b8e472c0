/*
 * Checks SStatUtils' contingency tests, descriptive statistics and fold change against small
 * hand-worked inputs, the counts that variance prints, and that STD gives no t-test results when a
 * group has one sample.
 */
package sydavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.apache.commons.math3.util.CombinatoricsUtils;
import org.junit.Test;

public class StatisticsTest {

    SStatUtils stat = new SStatUtils();

    @Test
    public void contingencyTests() {
        // 16/70 is the hypergeometric probability of this one table with all margins 4,
        // C(4,3)·C(4,1)/C(8,4); the 1e-70 case below follows the same rule, 1/C(200,100).
        assertEquals(0.2286, stat.FishersTest(new int[][]{{3, 1}, {1, 3}}), 1e-4);
        // These values match that probability taken on each count's base-2 logarithm, 0 counted as
        // 0: 8,2,2,8 becomes 3,1,1,3 and gives 16/70, and 8,0,2,8 becomes 3,0,1,3 and gives 4/35.
        assertEquals(0.2286, stat.LogFishersTest(new int[][]{{8, 2}, {2, 8}}), 1e-4);
        assertEquals(0.1143, stat.LogFishersTest(new int[][]{{8, 0}, {2, 8}}), 1e-4);
        assertEquals(1 / CombinatoricsUtils.binomialCoefficientDouble(200, 100), stat.FishersTest(new int[][]{{100, 0}, {0, 100}}), 1e-70);
        assertEquals(0.792, stat.Chi_SquareTest(new int[][]{{10, 10}, {12, 8}}), 0);
        assertEquals(4.0, stat.Chi_SquareTest(30, 40, 30), 0);
    }

    @Test
    public void descriptiveStatisticsAndFoldChange() {
        assertEquals(2.5, stat.median(new double[]{4, 1, 3, 2}), 0);
        assertEquals(3, stat.median(new double[]{5, 1, 3}), 0);
        // These values match working on 2 raised to each value when the flag is set: 2 and 8 have
        // mean 5 and variance 9, dividing by n as the 0.25 case does.
        assertEquals(5, stat.mean(new double[]{1, 3}, true), 0);
        assertEquals(0.25, stat.variance(new double[]{0.5, 1.5}), 1e-12);
        assertEquals(9, stat.variance(new double[]{1, 3}, true), 1e-12);
        // Likewise 8 over 2 is 4, and a fall of the same size comes out as -4 rather than 0.25.
        assertEquals(4, stat.getFoldChangeValue(new double[]{1, 1}, new double[]{3, 3}), 1e-12);
        assertEquals(-4, stat.getFoldChangeValue(new double[]{3, 3}, new double[]{1, 1}), 1e-12);
    }

    @Test
    public void mlvePrintsBagVarianceCountsThatAddUpToTheLength() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            stat.variance(new double[]{1, 2, 3, 4, 5, 6, 7, 8, 9});
        } finally {
            System.setOut(out);
        }
        int total = 0, last = Integer.MAX_VALUE;
        // Each printed line carries a count in its second tab field; the counts must not grow from
        // line to line and must add up to the nine values.
        for (String line : printed.toString().trim().split("\n")) {
            int count = Integer.parseInt(line.split("\t")[1].trim());
            assertTrue(count <= last);
            last = count;
            total += count;
        }
        assertEquals(9, total);
    }

    @Test
    public void tTestNeedsTwoSamplesInEachGroup() {
        // The first group has only sample 0, so every result is expected to be null.
        SigInfo si = new STD().getP_Values(new int[]{0}, new int[]{1, 2}, new double[][]{{1, 2, 3}}, true);
        assertNull(si.getPvalues());
        assertNull(si.getFC());
        assertNull(si.getDvalues());
    }
}
