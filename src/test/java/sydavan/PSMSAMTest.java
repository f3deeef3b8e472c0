/*
 * Runs PSMSAM on one gene that is clearly higher in group A than in group B and seven flat genes,
 * then checks column 4 of the file it writes for the comparison.
 */
package sydavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PSMSAMTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void flatGenesCountPermutedMagnitudesOfBothSigns() throws Exception {
        String data = tmp.getRoot() + "/data.txt", out = tmp.getRoot() + "/";
        Files.write(Paths.get(data), List.of("Gene\tA1\tA2\tA3\tB1\tB2\tB3",
                "up\t9.0\t9.1\t8.9\t6.0\t6.1\t5.9",
                "f1\t5.84\t6.03\t5.92\t6.06\t6.08\t5.74",
                "f2\t5.71\t6.20\t5.86\t5.84\t6.30\t5.98",
                "f3\t6.20\t5.99\t6.08\t5.79\t6.08\t6.22",
                "f4\t6.01\t6.14\t6.10\t5.74\t6.15\t6.05",
                "f5\t5.88\t5.72\t6.22\t5.98\t6.13\t6.23",
                "f6\t6.13\t6.25\t5.94\t6.18\t5.97\t6.26",
                "f7\t6.23\t5.76\t5.78\t5.83\t6.28\t5.96"));

        // Each comparison string is a name, then each group's sample columns split by commas; the
        // name becomes the output file's prefix.
        new PSMSAM(data, new String[]{"AvsB\tA1,A2,A3\tB1,B2,B3"}, 100, true, out);

        List<String> rows = Files.readAllLines(Paths.get(out + "AvsB_SAM_T-test.txt"));
        // A header plus one row for each of the eight genes.
        assertEquals(9, rows.size());
        // Starting at index 2 leaves out the header and the first data row; every row after them
        // must have a column 4 value below 100.
        for (String row : rows.subList(2, rows.size())) {
            String[] r = row.split("\t");
            assertTrue(row, Double.parseDouble(r[4]) < 100);
        }
    }
}
