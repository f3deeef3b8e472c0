/*
 * Runs a cluster-based differential analysis for one configured study. runSAM loads the properties
 * file and builds output folders from its values and the arguments. It then chains DEA,
 * ExtractSigList, GetUPDOWNList and UtilInterface calls that pass results through files under
 * dataOutPath. Each step reads paths that earlier steps must have filled, so the calls must keep
 * this order.
 */
package sydavan;

import java.io.File;

public class main {

    public void runSAM(String propFilePath, String spiral, double dist, int numClusters, String dataFilePath) {

        // The instance is discarded; the static setPropertiesConfiguration call must follow it
        // before the static fields below are read.
        new PropertiesConfiguration(propFilePath);
        PropertiesConfiguration.setPropertiesConfiguration();

        int per = PropertiesConfiguration.TOTAL_PERMUTATIONS;
        int var = PropertiesConfiguration.GENE_BAG_SIZE;
        int rerun = PropertiesConfiguration.TOTAL_ITERATIONS;

        String study = PropertiesConfiguration.PROP.getProperty("studyName");
        String studyPath = PropertiesConfiguration.PROP.getProperty("studyPath");
        // With study S, 100 permutations, bag size 10, 5 iterations and spiral A, this is
        // studyPath + S_100itr_10var_5r/100/QC_Spiral(A)/.
        String outputPath = studyPath + study + "_" + per + "itr_" + var + "var_" + rerun + "r/" + per + "/QC_Spiral(" + spiral + ")/";
        String resultsPath = outputPath + "/dist(" + dist + ")/" + numClusters + "/";
        System.out.println(resultsPath);
        String dataOutPath = outputPath + "Results_log_" + dist + "_" + numClusters + "/";
        String samOutPath = dataOutPath + "/SMSAM/";
        new File(samOutPath).mkdirs();

        UtilInterface util = new UtilInterface();
        String geneCol = util.getHeader(dataFilePath).split("\t")[0];
        String[] columnNames = {geneCol, "FC", "q-value"};
        // Both are floats, so the folder and file names built from them read q(5.0) and fc(2.0).
        float qvalue = 5, fc = 2;
        boolean abs = true;

        DEA dea = new DEA();
        dea.getClustersInfo(resultsPath, true, dataOutPath);

        //*****SSAM*********
        String[] sampleOrder = util.getColumnDataFromFile(0, dataOutPath + "Clusters_" + numClusters + "_Info.txt");

        // sampleOrder, column 0 of the cluster info file, sets the column order of the rearranged
        // copy written here and read by the SSAM step.
        util.arrangeDataByColumnOrder(util.getColumnDataByColumnNames(sampleOrder, dataFilePath), dataFilePath, true, dataOutPath + study + "_Data_in_" + numClusters + "_ClusterOrder.txt");

        dea.getSSAMOneToAllResults(dataOutPath + study + "_Data_in_" + numClusters + "_ClusterOrder.txt", dataOutPath + "Clusters_" + numClusters + "_Info.txt", true, samOutPath, 500);

        new ExtractSigList(samOutPath, columnNames, qvalue, fc, abs);

        GetUPDOWNList gup = new GetUPDOWNList();
        gup.writeUPDownGeneInfo(samOutPath + "Genelist_ABS_q(" + qvalue + ")_fc(" + fc + ")/", dataOutPath + "Genelist_ABS_q(" + qvalue + ")_fc(" + fc + ")_Unique.txt");

        String[] dqList = util.getDataFromFile(dataOutPath + "Genelist_ABS_q(" + qvalue + ")_fc(" + fc + ")_Unique.txt");

        // The unique list read back here selects rows from the cluster-ordered data for the final
        // _ABS_Unique file.
        util.writeStringArrayToFile(util.getDataByQueryListByOrder(dqList, dataOutPath + study + "_Data_in_" + numClusters + "_ClusterOrder.txt", 1, 0), dataOutPath + study + "_Data_in_" + numClusters + "_ClusterOrder_ABS_Unique.txt");

    }

}
