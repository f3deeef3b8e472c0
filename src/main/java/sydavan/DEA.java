/*
 * Groups samples by cluster and builds one-cluster-versus-rest comparisons. getClustersInfo, or
 * the overload of getSSAMOneToAllResults that reads a cluster file, fills hClustInfo (cluster id
 * to comma-joined samples) and sets totalClusters. The comparison methods then look up ids "1" to
 * totalClusters and pass the groups to PSMSAM or SMTA. getANOVAResults writes under whatever
 * outPath an earlier call stored.
 */
package sydavan;

import java.io.File;
import java.util.Hashtable;

public class DEA 
{
	private Hashtable<String, String> hClustInfo;
	private String dataFile;
	private String clustersPath;
	private String outPath;
	private int totalClusters;
	UtilInterface util =new UtilInterface();
	
	public void getClustersInfo(String clustersPath, boolean header, String outPath)
	{ 
		File[] clusterFiles=util.sortFilesBySize(clustersPath);
		totalClusters=clusterFiles.length;
		hClustInfo=new Hashtable<String, String>(totalClusters);
		String clusterInfo="Samples\tClusterNumber\n";
		for(File f:clusterFiles)
		{
			String[] samples=util.getColumnDataFromFile(0, f.getAbsolutePath());
			String clust=f.getName();
			// The cluster id is the file name up to the first underscore, so "3_x.txt" gives "3".
			// Files that share a prefix merge into one entry.
			clust=clust.substring(0,clust.indexOf("_"));
			System.out.println(samples.length);
			for(int s=0;s<samples.length;s++)
				{
				// skip the header line of each cluster file
				if(!header||s!=0)
				{
				clusterInfo+=samples[s]+"\t"+clust+"\n";
				// The first sample starts the cluster's list, and later samples are appended after
				// a comma in file order.
				if(!hClustInfo.containsKey(clust))
					{		hClustInfo.put(clust, samples[s]);}
				else
					{
					String tmp=hClustInfo.get(clust)+","+samples[s];
					hClustInfo.put(clust, tmp);
					}
				}
				}
		}
		this.outPath=outPath;
		// The file is named by the count of distinct ids, not of files, and SYDAVAN reads it back
		// under its own cluster count.
		int size=hClustInfo.size();
		System.out.println("Total clusters"+size);
		  util.writeStringArrayToFile(clusterInfo.split("\n"), outPath+"Clusters_"+size+"_Info.txt");
	}

	public void getSSAMOneToAllResults(String infile, String clusterFile, boolean header, String outPath, int permutations)
	{
		String data[] =util.getDataFromFile(clusterFile, header);
		hClustInfo=new Hashtable<String, String>();
		for(int i=0;i<data.length;i++)
		{
			// Each line is sample, tab, cluster id. Trimming makes " 3" and "3" the same key.
			String[] st=data[i].split("\t");
			
			if(!hClustInfo.containsKey(st[1].trim()))
				{		hClustInfo.put(st[1].trim(), st[0].trim());}
			else
				{
				String tmp=hClustInfo.get(st[1].trim())+","+st[0].trim();
				hClustInfo.put(st[1].trim(), tmp);
				}
			
		}
		this.outPath=outPath;
		
		int size=hClustInfo.size();
		// This resets totalClusters to the number of distinct ids, which can differ from the file
		// count that getClustersInfo stored.
		this.totalClusters=size;
		System.out.println("Total clusters"+size);
		
		getSSAMOneToAllResults(infile, permutations, outPath);
	}
	
	
	public void getSSAMOneToAllResults(String dataFile, int permutations, String resultsPath)
	{
		String[] groups= new String[totalClusters];
		for(int i=1;i<=totalClusters;i++)
		{
			// Example with three clusters and i = 2: "2_Cluster_vs_All\t<samples of 2>\t<samples
			// of 1>,<samples of 3>". PSMSAM splits this on tabs.
			groups[i-1]=i+"_Cluster_vs_All"+"\t"+hClustInfo.get(""+i)+"\t";
			String group2="";
			for(int j=1;j<=totalClusters;j++)
			{
				if(i!=j)
				{
					if(group2.equals(""))
					{
						group2+=hClustInfo.get(""+j);
					}
					else
					{
						group2+=","+hClustInfo.get(""+j);
					}
				}
			}
			groups[i-1]+=group2;
			System.out.println(groups[i-1]);
		}
		System.out.println("SMSAM running....");
		new PSMSAM(dataFile, groups, permutations,true,resultsPath);
	}
	
	public void getANOVAResults(String dataFile, int permutations)
	{
		String[] groups= new String[totalClusters];
		for(int i=0;i<totalClusters;i++)
		{
			groups[i]=hClustInfo.get(""+(i+1)).toString();
		}
		new SMTA(dataFile, groups, permutations, true, outPath+"Results/");
	}

}
