/*
 * Copies the example study into a temporary folder, points its properties at that copy, and runs
 * the pipeline's entry points on the demo data: the command line through SYDAVAN.main,
 * main.runSAM, and the ANOVA step of DEA. Each test then reads files written under the copied
 * study and checks headers, row counts and which genes come out. The expected results rest on six
 * planted genes, which must be picked out, or ranked first, ahead of all others.
 */
package sydavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the pipeline's starts on a copy of the README's example. */
public class PipelineTest {

    /**
     * Kept in sorted order, so gene lists read in any order can be sorted and compared to it.
     */
    static final List<String> PLANTED = List.of("dn1", "dn2", "dn3", "up1", "up2", "up3");
    /**
     * The nine samples in the order the pipeline sets for three clusters, with S1, S4 and S7
     * first.
     */
    static final String CLUSTER_ORDER_HEADER = "Gene\tS1\tS4\tS7\tS2\tS5\tS8\tS3\tS6\tS9";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    String root, props, data, out;

    @Before
    public void copyExample() throws Exception {
        Path source = Paths.get("example"), target = tmp.getRoot().toPath();
        try (Stream<Path> paths = Files.walk(source)) {
            // Earlier results under Results_log_ folders are not copied, so every file the tests
            // read was written by the run itself.
            for (Path p : paths.filter(p -> !p.toString().contains("Results_log_")).collect(Collectors.toList())) {
                // Files.walk gives each folder before what it holds, so a folder is created before
                // its files arrive; REPLACE_EXISTING is needed because the first path is the
                // example folder itself, which resolves to the temporary root that already exists.
                Files.copy(p, target.resolve(source.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        root = target + "/";
        props = root + "demo.properties";
        List<String> settings = lines(props);
        // studyPath must point at the copy so the run reads and writes inside the temporary
        // folder, not in the example.
        settings.replaceAll(l -> l.startsWith("studyPath=") ? "studyPath=" + root : l);
        Files.write(Paths.get(props), settings);
        data = root + "demo_data.txt";
        // Results folder the first two tests read; its name carries 1.0 and 3, the values given to
        // runSAM below.
        out = root + "demo_100itr_10var_1r/100/QC_Spiral(1)/Results_log_1.0_3/";
    }

    List<String> lines(String file) throws Exception {
        return Files.readAllLines(Paths.get(file));
    }

    @Test
    public void commandWritesClusterOrderAndUniqueGenes() throws Exception {
        SYDAVAN.main(new String[]{props, "1", "1", "3", "5", "2", data});

        assertEquals(CLUSTER_ORDER_HEADER, lines(out + "demo_Data_in_3_ClusterOrder.txt").get(0));
        for (int i = 1; i <= 3; i++) {
            assertTrue(new File(out + "SMSAM/" + i + "_Cluster_vs_All_SAM_T-test.txt").isFile());
        }
        List<String> unique = lines(out + "Genelist_ABS_q(5.0)_fc(2.0)_Unique.txt");
        assertEquals("output", unique.get(0));
        // After the line output, the list must hold exactly the six planted genes, in any order.
        assertEquals(PLANTED, unique.subList(1, unique.size()).stream().sorted().collect(Collectors.toList()));

        List<String> rows = lines(out + "demo_Data_in_3_ClusterOrder_ABS_Unique.txt");
        assertEquals(CLUSTER_ORDER_HEADER, rows.get(0));
        assertEquals(1 + PLANTED.size(), rows.size());
        // Each data row has nine fields, one fewer than the ten-field header.
        assertEquals(9, rows.get(1).split("\t").length);
    }

    @Test
    public void runSAMWritesUniqueRowsWithGeneIds() throws Exception {
        new main().runSAM(props, "1", 1.0, 3, data);

        List<String> rows = lines(out + "demo_Data_in_3_ClusterOrder_ABS_Unique.txt");
        assertEquals(CLUSTER_ORDER_HEADER, rows.get(0));
        // Here the first field of each row is the gene id, and the ids are exactly the planted
        // genes.
        assertEquals(PLANTED, rows.subList(1, rows.size()).stream().map(r -> r.split("\t")[0]).sorted().collect(Collectors.toList()));
    }

    @Test
    public void anovaWritesEachSampleValueUnderItsHeader() throws Exception {
        DEA dea = new DEA();
        dea.getClustersInfo(root + "demo_100itr_10var_1r/100/QC_Spiral(1)/dist(1.0)/3/", true, root);
        dea.getANOVAResults(data, 10);

        List<String> given = lines(data);
        List<String> sampleNames = Arrays.asList(given.get(0).split("\t"));
        HashMap<String, String[]> byGene = new HashMap<String, String[]>();
        for (String g : given) {
            byGene.put(g.split("\t")[0], g.split("\t"));
        }
        List<String> anova = lines(root + "Results/Anova-test.txt");
        String[] header = anova.get(0).split("\t");
        // Three leading columns, then one per sample.
        assertEquals(3 + 9, header.length);
        // plantedMax starts at 0 and flatMin at 1, the two ends of the p-value range.
        double plantedMax = 0, flatMin = 1, plantedS = 0;
        for (String row : anova.subList(1, anova.size())) {
            String[] r = row.split("\t");
            for (int c = 3; c < header.length; c++) {
                // Each sample value must equal, as text, the input's value for the same gene under
                // the same sample name, so the check holds whatever order the sample columns take.
                assertEquals(byGene.get(r[0])[sampleNames.indexOf(header[c])], r[c]);
            }
            double p = Double.parseDouble(r[1]);
            if (PLANTED.contains(r[0])) {
                plantedMax = Math.max(plantedMax, p);
                plantedS += Double.parseDouble(r[2]);
            } else {
                flatMin = Math.min(flatMin, p);
            }
            assertTrue(Double.parseDouble(r[2]) <= 100);
        }
        // One line per input line, header included.
        assertEquals(given.size(), anova.size());
        // Every planted gene must have a lower p-value in column 1 than every other gene.
        assertTrue(plantedMax < flatMin);
        // Label permutations rarely reach the planted genes' p-values; their ranks alone would give 11.7.
        assertTrue(plantedS / PLANTED.size() < 5);
    }
}
