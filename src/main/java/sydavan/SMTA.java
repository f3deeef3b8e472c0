/*
 * Scores each data row with a one-way ANOVA across sample groups, then gauges each p-value by
 * permutation. The constructor maps each group's comma-separated names to column indices and gets
 * the observed p-values from getAnovaPvalues. It then repeats that on shuffled sample labels and
 * counts the permuted p-values at or below each observed one. That count, as a percentage of dl ×
 * permutations, is the s-value, written with the group columns to Anova-test.txt.
 */
package sydavan;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import org.apache.commons.math3.stat.inference.OneWayAnova;

public class SMTA {

    public SMTA(String inFile, String[] groups, int permutations, boolean log, String outPath) {

        UtilInterface util = new UtilInterface();

        BufferedWriter bw = null;
        // outPath is joined to the file name below by plain concatenation, so it needs a trailing
        // separator for the file to land inside this directory.
        new File(outPath).mkdir();

        String[] header = util.getHeader(inFile).split("\t");
        int hLen = header.length;
        String[] sampleNames = new String[hLen - 1];
        int[] tmp;

        for (int i = 1; i < hLen; i++) {
            sampleNames[i - 1] = header[i];
        }

        String[] data = util.getDataFromFile(inFile);
        // The first line of data is the header, so dl counts data rows only and row d is data[d +
        // 1].
        int dl = data.length - 1;
        double[][] dData = util.getColumnDoubleDataFromFile(inFile, true, true);
        int totalGroups = groups.length;
        Vector<int[]> vGroups = new Vector(totalGroups);

        for (String g : groups) {
            // add(0, ...) prepends, so vGroups holds the groups in reverse order; ANOVA ignores
            // group order, but the output columns follow this reversed order.
            vGroups.add(0, util.getColumnDataByColumnNames(g.replaceAll("\"", " ").trim().split(","), sampleNames));
        }

        double[] anovaPvalues = getAnovaPvalues(dData, vGroups);
        int[] qValue = new int[dl];

        Random rndm = new Random();

        // The loop body runs permutations times, matching the dl * permutations of the s-value.
        for (int p = 0; p < permutations; p++) {

            // Shuffled sample names: each group keeps its size but takes the columns its names
            // have in the shuffled order.
            String[] rSamples = sampleNames.clone();
            int r;

            // Arrays.asList is backed by rSamples, so shuffling the list reorders rSamples in
            // place.
            Collections.shuffle(Arrays.asList(rSamples), rndm);

            Vector<int[]> vrGroups = new Vector(totalGroups);

            for (String g : groups) {
                vrGroups.add(0, util.getColumnDataByColumnNames(g.replaceAll("\"", " ").trim().split(","), rSamples));
            }

            double[] rPvalues = getAnovaPvalues(dData, vrGroups);
            // Sorting lets the count below stop at the first permuted p-value above the observed
            // one: for sorted 0.01, 0.2, 0.5 and observed 0.3 it adds 2.
            Arrays.sort(rPvalues);

            // count permuted p-values not larger than the observed one (rPvalues is sorted)
            for (int o = 0; o < dl; o++) {
                for (r = 0; r < dl; r++) {
                    if (rPvalues[r] <= anovaPvalues[o]) {
                        qValue[o] += 1;
                    } else {
                        break;
                    }
                }

            }

            System.out.println(p);
        }

        try {

            bw = new BufferedWriter(new FileWriter(outPath + "Anova-test.txt"));

            bw.write(header[0] + "\tAnova_P-value\ts-Value");

            for (int i = 0; i < vGroups.size(); i++) {
                tmp = vGroups.get(i);
                for (int j = 0; j < tmp.length; j++) {
                    bw.write("\t" + sampleNames[tmp[j]]);
                }

            }

            bw.write("\n");
            bw.flush();

            for (int d = 0; d < dl; d++) {

                String[] dt = data[d + 1].split("\t");
                bw.write(dt[0] + "\t");
                // With dl = 1000, permutations = 100 and qValue 50, the s-value is 50 / 100000 ×
                // 100 = 0.05.
                double sValue = ((double) qValue[d] / (dl * permutations)) * 100;
                bw.write(anovaPvalues[d] + "\t" + sValue);

                for (int i = 0; i < vGroups.size(); i++) {
                    tmp = vGroups.get(i);
                    for (int j = 0; j < tmp.length; j++) {
                        // Field 0 of the raw line is the row id, so sample index k is field k + 1.
                        bw.write("\t" + dt[tmp[j] + 1]);
                    }

                }
                bw.write("\n");
                bw.flush();

            }
            bw.flush();
            bw.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns one ANOVA p-value per row of dData, grouping that row's values by each group's
     * column indices; Commons Math's anovaPValue throws for fewer than two groups or a group with
     * fewer than two values.
     */
    private double[] getAnovaPvalues(double[][] dData, Vector<int[]> vGroups) {

        int dl = dData.length;
        double[] anovaPvalues = new double[dl];

        int totalGroups = vGroups.size();
        int[] tmp;
        double[] gvalues;
        OneWayAnova anova = new OneWayAnova();
        List<double[]> clusters;

        for (int dr = 0; dr < dl; dr++) {
            clusters = new ArrayList<>(totalGroups);
            for (int i = 0; i < totalGroups; i++) {
                tmp = vGroups.get(i);
                gvalues = new double[tmp.length];
                for (int j = 0; j < tmp.length; j++) {
                    gvalues[j] = dData[dr][tmp[j]];
                }
                clusters.add(gvalues);
            }
            anovaPvalues[dr] = anova.anovaPValue(clusters);

        }

        return anovaPvalues;
    }

}
