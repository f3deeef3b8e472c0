/*
 * Runs SAM-style t-tests with permutation-based significance for a list of two-group comparisons,
 * writing one output file per comparison. The constructor reads the expression file once and cuts
 * the comparisons into chunks. Each chunk runs through process on a fixed thread pool sized to the
 * smaller of the processor count and the comparison count. All tasks share dData, data, header and
 * sampleNames. Each task has its own STD, and each comparison its own Random and writer. The
 * constructor returns only after every task has finished.
 */
package sydavan;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class PSMSAM {
   

    public PSMSAM(final String inFile, String[] groups, final int permutations, final boolean log, final String outPath) {

        final UtilInterface util = new UtilInterface();
       

        new File(outPath).mkdir();
     
       
        final String[] header = util.getHeader(inFile).split("\t");
        final int hLen = header.length;
        // sampleNames drops the first header column, so sample index k matches column k+1 of a
        // data row. process relies on this offset when it copies raw values.
        final String[] sampleNames = new String[hLen - 1];

        for (int i = 1; i < hLen; i++) {

            sampleNames[i - 1] = header[i];
          

        }

       
        final String[] data = util.getDataFromFile(inFile);
        // dl counts the rows after the first line, one per gene, and sizes every per-gene array in
        // process.
        final int dl = data.length - 1;
        
        
        final double dData[][] = util.getColumnDoubleDataFromFile(inFile, true, true);
       
        

        System.out.println("Tasks Assigning......");
        int processCount = Runtime.getRuntime().availableProcessors();

        /**
         * **** Assign groups to each process for comparisons********
         */
        final int groupCount = groups.length;
        if (groupCount <= processCount) {

            processCount = groupCount; //allocate one group per process
        }

        // Chunks hold split comparisons each, with the remainder in a final smaller chunk.
        // Example: 11 comparisons on 4 processors give split 2 and chunks of 2, 2, 2, 2, 2, 1.
        // That makes six chunks, more than processCount.
        final int split = groupCount / processCount;
        int s = 0;

        final ArrayList<String[]> vg = new ArrayList<String[]>();
        String[] tgrps = new String[split];

        int gl = groups.length;
        System.out.println(gl);
        for (int g = 0; g < groups.length; g++) {

            if (s >= split) {
                vg.add(tgrps);
                System.out.println(tgrps.length);
                // gl becomes the number of comparisons not yet stored, and it sizes the next
                // chunk, capped at split.
                gl = gl - s;
                if (gl > split) {
                    tgrps = new String[split];
                } else {
                    tgrps = new String[gl];
                }
                s = 0;

            }

            tgrps[s++] = groups[g];

        }

        vg.add(tgrps);

        final ExecutorService executor = Executors.newFixedThreadPool(processCount);
        final List<FutureTask<String>> taskList = new ArrayList<FutureTask<String>>();

        /**
         * * Task assigning Algorithm, Based on remaining  number of threads *
         */
        for (int i = 0; i < processCount; i++) {

            // vg always holds at least processCount chunks, because split is groupCount divided by
            // processCount rounded down.
            final String[] fgroups = vg.get(i);
            FutureTask<String> futureTask = new FutureTask<String>(new Callable<String>() {
                @Override
                public String call() {
                    return process(dData, data, log, permutations, fgroups, header, sampleNames, dl, outPath, util);
                }
            });
            taskList.add(futureTask);
            executor.execute(futureTask);

        }

        // The pool has only processCount threads, so these extra chunks wait in its queue until a
        // thread frees up.
        for (int i = processCount; i < vg.size(); i++) {

            final String[] fgroups = vg.get(i);
            FutureTask<String> futureTask = new FutureTask<String>(new Callable<String>() {
                @Override
                public String call() {
                    return process(dData, data, log, permutations, fgroups, header, sampleNames, dl, outPath, util);
                }
            });
            taskList.add(futureTask);
            executor.execute(futureTask);
        }
        // The wait loop covers every task.
        processCount = vg.size();

        System.gc();
        
        for (int j = 0; j < processCount; j++) {

            // get blocks until that task ends, so results print in submission order rather than
            // finish order. If a task threw, its stack trace is printed and the loop continues.
            FutureTask<String> task = taskList.get(j);

            try {

                System.out.println(task.get());
                System.out.println("Process " + (j + 1) + " results");

            } catch (Exception e) {

                e.printStackTrace();

            }

        }

        // shutdown runs only after every get has returned, so no task is still pending.
        executor.shutdown();
    }

    /**
     * Each group string is: name, tab, comma-separated group-one samples, tab, group-two samples.
     * For each comparison, process computes observed p-values, fold changes and d-values. It then
     * builds a null distribution of d by repeatedly reshuffling the samples between the two
     * groups, and writes one row per gene.
     */
    private static String process(final double dData[][], final String[] data, final boolean log, final int permutations, final String[] groups, final String[] header, final String[] sampleNames, final int dl, final String outPath, final UtilInterface util) {

        final STD std = new STD();
        BufferedWriter bw = null;

        for (String g : groups) {
            
            try {

                String st[] = g.trim().split("\t");

                // Quotes become spaces before the names are resolved to indices into sampleNames.
                // Only the whole list is trimmed, not each name.
                final int grp1[] = util.getColumnDataByColumnNames(st[1].replaceAll("\"", " ").trim().split(","), sampleNames);
                final int grp2[] = util.getColumnDataByColumnNames(st[2].replaceAll("\"", " ").trim().split(","), sampleNames);

                /*===========================================================================*/
                bw = new BufferedWriter(new FileWriter(outPath + st[0] + "_SAM_T-test.txt"));

                // The header row holds the first input column name, the four statistics, then the
                // group-one and group-two sample names in the order they were resolved.
                bw.write(header[0] + "\t");

                bw.write("T-test(p-value)" + "\t" + "FC" + "\t" + "dvalue" + "\t" + "q-value");
                for (int ga = 0; ga < grp1.length; ga++) {
                    bw.write("\t" + sampleNames[grp1[ga]]);

                }
                for (int gb = 0; gb < grp2.length; gb++) {
                    bw.write("\t" + sampleNames[grp2[gb]]);

                }

                bw.write("\n");
                bw.flush();
                
                /*===========================================================================*/

                double oPvalue[];
                double fc[];
                double oDvalue[];
                double qDvalue[] = new double[dl];
                


                SigInfo rsi = std.getP_Values(grp1, grp2, dData, log);

                oPvalue = rsi.getPvalues();
                fc = rsi.getFC();
                oDvalue = rsi.getDvalues();
                // ns is the pooled sample count. Each permutation deals all ns columns out again
                // while keeping both group sizes.
                final int ns = grp1.length + grp2.length;

                final int grp12[] = new int[ns];
                
                final Random rndm = new Random();
                int rgrp1[] = new int[grp1.length];
                int rgrp2[] = new int[grp2.length];


                System.out.println(permutations);
                for (int p = 0; p < permutations; p++) {
                    ArrayList<Integer> drawn = new ArrayList<Integer>();
                    for (int i = 0; i < grp1.length; i++) {
                        grp12[i] = grp1[i];

                    }
                    
                    
                    for (int i = 0; i < grp2.length; i++) {
                        grp12[grp1.length + i] = grp2[i];

                    }

                    

                    // Positions are drawn without repeats, so rgrp1 and rgrp2 together hold every
                    // pooled column exactly once. The result is a random relabelling.
                    for (int i = 0; i < grp1.length; i++) {
                        int tmp;
                        // Redraws until an unused position comes up; late draws need many retries,
                        // and each check scans drawn.
                        while (drawn.contains(tmp = rndm.nextInt(ns))) {
                        } //make sure random is unique
                        drawn.add(tmp);
                        rgrp1[i] = grp12[tmp];

                    }

                    for (int i = 0; i < grp2.length; i++) {
                        int tmp;
                        while (drawn.contains(tmp = rndm.nextInt(ns))) {
                        } //make sure random is unique                        
                        drawn.add(tmp);
                        rgrp2[i] = grp12[tmp];
                    }

                    SigInfo rnsi = std.getP_Values(rgrp1, rgrp2, dData, log);
                    double tDvalues[] = Arrays.stream(rnsi.getDvalues()).map(Math::abs).toArray();
                    // Magnitudes, sorted ascending.
                    Arrays.sort(tDvalues);


                    // For each gene, r is the first sorted permuted magnitude at or above
                    // |observed d|, so dl - r permuted values reach it. If none does, nothing is
                    // added. Example: dl = 4, sorted [0.5, 1.0, 2.0, 3.0] and observed d = -1.5
                    // give r = 2, so 2 is added.
                    for (int o = 0; o < dl; o++) {

                        for (int r = 0; r < dl; r++) {
                            if (tDvalues[r] >= Math.abs(oDvalue[o])) {

                                qDvalue[o] += (dl - r);

                                break;


                            }
                        }

                    }
                     System.out.println(p);

                   
                }

                
                for (int p = 0; p < dl; p++) {
                    // Data row p+1 pairs with statistics row p because data begins with the header
                    // line.
                    String[] dt = data[p + 1].split("\t");
                    bw.write(dt[0] + "\t");
                    // The q-value is the percentage of all dl × permutations permuted magnitudes
                    // that reach this gene's |d|. Example: 1000 genes, 500 permutations and a
                    // tally of 25000 give 25000 / 500000 × 100 = 5.
                    double svalue = (qDvalue[p] / (dl * permutations)) * 100;

                    bw.write("" + oPvalue[p] + "\t" + fc[p] + "\t" + oDvalue[p] + "\t" + svalue + "\t");
                    for (int ga = 0; ga < grp1.length; ga++) {
                        // Raw values are copied in header sample order, and every row ends with a
                        // tab.
                        bw.write(dt[grp1[ga] + 1] + "\t");

                    }
                    for (int gb = 0; gb < grp2.length; gb++) {
                        bw.write(dt[grp2[gb] + 1] + "\t");

                    }

                    bw.write("\n");
                    bw.flush();

                }


                bw.flush();
                bw.close();

            } catch (Exception e) {
                // An exception ends only this group; the task goes on and "Done" is still returned.
                e.printStackTrace();
            }


        }


        // The constructor prints this string for each finished task.
        return "Done";


    }
}
