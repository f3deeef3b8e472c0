/*
 * Checks, through the files they write, that ExtractSigList picks genes by fold change and q-value
 * in each direction, and that GetUPDOWNList keeps only the genes found in a single list; each test
 * writes its input into a temporary folder and compares the lines at fixed output paths.
 */
package sydavan;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ExtractSigList's UP and DN modes, and GetUPDOWNList's rule for unique genes. */
public class GeneListTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    List<String> lines(String file) throws Exception {
        return Files.readAllLines(Paths.get(tmp.getRoot() + "/" + file));
    }

    @Test
    public void upAndDownModesFilterByFoldChangeAndQValue() throws Exception {
        String in = tmp.getRoot() + "/";
        // Column 2 holds the fold change and column 4 the q-value; for each sign there is one row
        // passing both bounds, one on the bounds, one with q-value 6.0 and one with fold change of
        // size 1.5.
        Files.write(Paths.get(in + "1_Cluster_vs_All_SAM_T-test.txt"), List.of("Gene\tT-test(p-value)\tFC\tdvalue\tq-value",
                "u1\t0.01\t3.0\t4.0\t1.0", "u2\t0.01\t2.0\t4.0\t5.0", "u3\t0.01\t3.0\t4.0\t6.0", "u4\t0.01\t1.5\t4.0\t1.0",
                "d1\t0.01\t-3.0\t-4.0\t1.0", "d2\t0.01\t-2.0\t-4.0\t5.0", "d3\t0.01\t-3.0\t-4.0\t6.0", "d4\t0.01\t-1.5\t-4.0\t1.0"));
        String[] columns = {"Gene", "FC", "q-value"};

        new ExtractSigList(in, columns, 5, 2, false);
        new ExtractSigList(in, columns, 5, -2, false);

        // u2 and d2 sit exactly on q-value 5 and fold change 2 or -2 and are kept, so both bounds
        // pass; each row holds the gene and its fold change.
        assertEquals(List.of("u1\t3.0", "u2\t2.0"), lines("Genelist_UP_q(5.0)_fc(2.0)/1_Cluster_vs_All_SAM_T-test_genelist.txt"));
        assertEquals(List.of("d1\t-3.0", "d2\t-2.0"), lines("Genelist_DN_q(5.0)_fc(-2.0)/1_Cluster_vs_All_SAM_T-test_genelist.txt"));
        assertEquals(3, lines("GeneInfo_DN_q(5.0)_fc(-2.0)/1_Cluster_vs_All_SAM_T-test_geneInfo.txt").size());
    }

    @Test
    public void uniqueListKeepsGenesOfOneDirectionInOneFileAndReadsEmptyLists() throws Exception {
        String in = tmp.newFolder("lists") + "/";
        // up1 appears in one list only and both in two, while 10_a is an empty list that must be
        // read without error; the output is the line output, then up1 alone.
        Files.write(Paths.get(in + "1_a_genelist.txt"), List.of("up1\t-8.0", "both\t3.0"));
        Files.write(Paths.get(in + "2_a_genelist.txt"), List.of("both\t4.0"));
        Files.write(Paths.get(in + "10_a_genelist.txt"), List.of());

        new GetUPDOWNList().writeUPDownGeneInfo(in, tmp.getRoot() + "/unique.txt");

        assertEquals(List.of("output", "up1"), lines("unique.txt"));
    }
}
