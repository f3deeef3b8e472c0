package sydavan;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Holds the study's properties file: studyName, studyPath and the three numbers of the upstream
 * clustering run (totalPermutations, geneBagSize, totalIterations) that name its output folders.
 */
public class PropertiesConfiguration {

    public static Properties PROP = new Properties();
    public static int TOTAL_PERMUTATIONS;
    public static int GENE_BAG_SIZE;
    public static int TOTAL_ITERATIONS;

    public PropertiesConfiguration(String path) {
        PROP = new Properties();
        try (FileInputStream in = new FileInputStream(path)) {
            PROP.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void setPropertiesConfiguration() {
        TOTAL_PERMUTATIONS = Integer.parseInt(PROP.getProperty("totalPermutations").trim());
        GENE_BAG_SIZE = Integer.parseInt(PROP.getProperty("geneBagSize").trim());
        TOTAL_ITERATIONS = Integer.parseInt(PROP.getProperty("totalIterations").trim());
    }
}
