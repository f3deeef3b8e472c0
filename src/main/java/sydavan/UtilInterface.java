package sydavan;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Stream;

/**
 * Reads and writes the tab-separated text files of the pipeline: one row a line, columns split on
 * tabs.
 */
public class UtilInterface {

    public String getHeader(String file) {
        try (Stream<String> lines = Files.lines(Paths.get(file))) {
            return lines.findFirst().orElse("");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Every line of the file, the header included. */
    public String[] getDataFromFile(String file) {
        return getDataFromFile(file, false);
    }

    /** With header set, the first line is left out. */
    public String[] getDataFromFile(String file, boolean header) {
        try {
            List<String> lines = Files.readAllLines(Paths.get(file));
            return lines.subList(header ? 1 : 0, lines.size()).toArray(new String[0]);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Column col of every line, the header included. */
    public String[] getColumnDataFromFile(int col, String file) {
        return getColumnDataFromFile(new int[]{col}, file);
    }

    /** For each line, the columns cols joined by tabs. */
    public String[] getColumnDataFromFile(int[] cols, String file) {
        String[] data = getDataFromFile(file);
        for (int i = 0; i < data.length; i++) {
            String[] row = data[i].split("\t");
            String[] selected = new String[cols.length];
            for (int k = 0; k < cols.length; k++) {
                selected[k] = row[cols[k]];
            }
            data[i] = String.join("\t", selected);
        }
        return data;
    }

    /** Positions of names in the file's header line, in the order of names. */
    public int[] getColumnDataByColumnNames(String[] names, String file) {
        return getColumnDataByColumnNames(names, getHeader(file).split("\t"));
    }

    /** Positions of names in columns, in the order of names; -1 for a name not found. */
    public int[] getColumnDataByColumnNames(String[] names, String[] columns) {
        List<String> cList = Arrays.asList(columns);
        int[] positions = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            positions[i] = cList.indexOf(names[i]);
        }
        return positions;
    }

    /**
     * Writes inFile again with its columns in order. With header set, order[0] stands for the
     * header entry of the list the order came from, and the file's id column (column 0) takes
     * its place.
     */
    public void arrangeDataByColumnOrder(int[] order, String inFile, boolean header, String outFile) {
        int[] cols = order.clone();
        if (header) {
            cols[0] = 0;
        }
        writeStringArrayToFile(getColumnDataFromFile(cols, inFile), outFile);
    }

    /**
     * The first headerLines lines of dataFile, then, for each query in list order, the row whose
     * column keyColumn equals it; a query that matches no row adds nothing.
     */
    public String[] getDataByQueryListByOrder(String[] queries, String dataFile, int headerLines, int keyColumn) {
        String[] data = getDataFromFile(dataFile);
        List<String> result = new ArrayList<String>(Arrays.asList(data).subList(0, headerLines));
        HashMap<String, String> rows = new HashMap<String, String>();
        for (int i = headerLines; i < data.length; i++) {
            rows.putIfAbsent(data[i].split("\t")[keyColumn], data[i]);
        }
        for (String q : queries) {
            if (rows.containsKey(q.trim())) {
                result.add(rows.get(q.trim()));
            }
        }
        return result.toArray(new String[0]);
    }

    public void writeStringArrayToFile(String[] lines, String file) {
        try {
            Files.write(Paths.get(file), Arrays.asList(lines));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The files in folder, smallest first; files of one size by name. */
    public File[] sortFilesBySize(String folder) {
        File[] files = new File(folder).listFiles(File::isFile);
        Arrays.sort(files, Comparator.comparingLong(File::length).thenComparing(File::getName));
        return files;
    }

    /**
     * The names of the files in folder, by their leading number, so that 2_a comes before 10_a; a
     * name with no leading number counts as 0.
     */
    public String[] sortFilesByStringNumeric(String folder) {
        String[] names = new File(folder).list((dir, name) -> new File(dir, name).isFile());
        Arrays.sort(names, Comparator.comparingLong((String n) -> Long.parseLong("0" + n.replaceAll("^(\\d*).*$", "$1")))
                .thenComparing(Comparator.naturalOrder()));
        return names;
    }

    /** The numbers of each row, without the header line and the id column where these are set. */
    public double[][] getColumnDoubleDataFromFile(String file, boolean header, boolean idColumn) {
        String[] data = getDataFromFile(file, header);
        int first = idColumn ? 1 : 0;
        double[][] values = new double[data.length][];
        for (int i = 0; i < data.length; i++) {
            String[] row = data[i].split("\t");
            values[i] = new double[row.length - first];
            for (int k = 0; k < values[i].length; k++) {
                values[i][k] = Double.parseDouble(row[first + k]);
            }
        }
        return values;
    }
}
