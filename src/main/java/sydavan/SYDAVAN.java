/*
 * Drives the full analysis from these arguments: a configuration file, spiral label, distance,
 * cluster count, q-value cutoff, fold-change cutoff and data file. It collects cluster memberships
 * and reorders the data columns by cluster. It then runs each cluster against the rest with 500
 * permutations and extracts significant genes by absolute fold change. Finally it keeps genes
 * whose direction appears in only one cluster and writes their data rows without ids.
 */
package sydavan;

import java.io.File;
import java.util.Arrays;

public class SYDAVAN {

    public static void main(String[] args) {
       
        new PropertiesConfiguration(args[0]);
        PropertiesConfiguration.setPropertiesConfiguration();
        
        int per = PropertiesConfiguration.TOTAL_PERMUTATIONS;
        int var = PropertiesConfiguration.GENE_BAG_SIZE;
        int rerun = PropertiesConfiguration.TOTAL_ITERATIONS;
        String study = PropertiesConfiguration.PROP.getProperty("studyName");
         String studyPath=PropertiesConfiguration.PROP.getProperty("studyPath");

        String spiral =args[1];
        String outputPath = studyPath+study+"_"+per+"itr_"+var+"var_"+rerun+"r/"+per+"/QC_Spiral("+spiral+")/";
        double dist = Double.parseDouble(args[2]);
        int numClusters =Integer.parseInt(args[3]);

        String dataFilePath = args[6];
        // getClustersInfo reads its cluster files from here, so they must sit under this distance
        // and cluster-count folder.
        String resultsPath = outputPath + "/dist(" + dist + ")/" + numClusters+"/";
        System.out.println(resultsPath);
        String dataOutPath = outputPath + "Results_log_" + dist + "_" + numClusters + "/";
        String samOutPath = dataOutPath + "/SMSAM/";
        new File(samOutPath).mkdirs();

       UtilInterface util=new UtilInterface();
       String geneCol=util.getHeader(dataFilePath).split("\t")[0];
       String[] columnNames={geneCol,"FC","q-value"};
       float qvalue = Float.parseFloat(args[4]);
       float fc = Float.parseFloat(args[5]);
       // abs is fixed to true, so ExtractSigList creates the ABS folders that the later steps
       // read.
       boolean abs=true;
       

          //DEA Analysis
        DEA dea = new DEA();
        
        dea.getClustersInfo(resultsPath, true,dataOutPath);
        
        // numClusters from the arguments must equal the number of distinct cluster ids, or this
        // name will not match the file just written.
        String sampleOrder[] = util.getColumnDataFromFile(0, dataOutPath + "Clusters_" + numClusters + "_Info.txt");
	      	util.arrangeDataByColumnOrder(
	      			util.getColumnDataByColumnNames(sampleOrder, dataFilePath),
	      			dataFilePath, true,
	      			dataOutPath + study + "_Data_in_" + numClusters + "_ClusterOrder.txt");

       dea.getSSAMOneToAllResults(dataOutPath+study+"_Data_in_"+numClusters+"_ClusterOrder.txt", dataOutPath+"Clusters_"+numClusters+"_Info.txt",true,samOutPath,500);
       
       new ExtractSigList(samOutPath, columnNames,qvalue,fc,abs);
              
       GetUPDOWNList gl=new GetUPDOWNList();
       gl.writeUPDownGeneInfo(samOutPath+"Genelist_ABS_q("+qvalue+")_fc("+fc+")/", dataOutPath+"Genelist_ABS_q("+qvalue+")_fc("+fc+")_Unique.txt");
       String ud[]=util.getDataFromFile(dataOutPath+"Genelist_ABS_q("+qvalue+")_fc("+fc+")_Unique.txt");
       String uData[]=util.getDataByQueryListByOrder(ud, dataOutPath+study+"_Data_in_"+numClusters+"_ClusterOrder.txt", 1, 0);
       int ulen=uData.length;
       String[] pData = new String[ulen];
       
       for(int i=0;i<ulen;i++)
       {
    	   // The first row is kept whole. Every other row loses its first field and gains a
    	   // trailing tab, so "G1\t2.3\t4.1" becomes "2.3\t4.1\t".
    	   if(i==0)
    	   {
    		   pData[i] = uData[i];
    	   }
    	   else
    	   {
    		   String sp[] =uData[i].split("\t");
    		   String tmp[]= Arrays.copyOfRange(sp, 1, sp.length);
    		   String stmp="";
    		   for(int j=0;j<tmp.length;j++)
    		   {
    			   stmp+=tmp[j]+"\t";
    			   
    		   }
    		   pData[i]=stmp;
    		   
    	   }
       }
       util.writeStringArrayToFile(pData, dataOutPath+study+"_Data_in_"+numClusters+"_ClusterOrder_ABS_Unique.txt");
       
       
       
    }

}
