/*
 * Reads a gene id and fold change from every gene-list file in a folder and writes the genes whose
 * direction appears in just one file. The first pass counts, for each gene, the files where it is
 * up (above zero) or down (zero or below), and records each file's direction per gene. The second
 * pass walks the files again and writes each qualifying gene once.
 */
package sydavan;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

public class GetUPDOWNList 
{
	public void writeUPDownGeneInfo(String folderPath, String outFile)
	{
		UtilInterface util=new UtilInterface();
		String[] flist=util.sortFilesByStringNumeric(folderPath);
		HashMap<String, int[]>hGeneList=new HashMap<String, int[]>();
		
		HashMap<String,HashMap<String, Integer>>hSampleGene=new HashMap<String,HashMap<String, Integer>>();
		
		BufferedWriter bw=null;
		int[] col=new int[2];
		col[0]=0;
		col[1]=1;
		int present=1;
	try{
		
		bw=new BufferedWriter(new FileWriter(outFile));
		bw.write("output\n");
		for(String file:flist)
		{
			System.out.println(file);
			HashMap<String, Integer> hFile=new HashMap<String, Integer>();
		
			String[] data=util.getColumnDataFromFile(col, folderPath+file);
			
			for(String d:data)
			{
				String[] geneInfo=d.split("\t");
				int exp=0;
				if(hGeneList.containsKey(geneInfo[0]))
				{
					int[] tmp=hGeneList.get(geneInfo[0]);
					if(Double.parseDouble(geneInfo[1])>0)
					{
						tmp[0]=tmp[0]+1;
						
						exp=0;
					}
					else
					{
						exp=1;
						tmp[1]=tmp[1]+1;
					}
					hGeneList.put(geneInfo[0], tmp);
				}
				else
				{
					int[] tmp=new int[2];
					if(Double.parseDouble(geneInfo[1])>0)
					{
						tmp[0]=tmp[0]+1;
							
						exp=0;
					}
					else
					{
						tmp[1]=tmp[1]+1;
						
						exp=1;
					}
					hGeneList.put(geneInfo[0], tmp);
				}
				// If a gene appears twice in one file, it is counted twice, but hFile keeps only
				// the later direction.
				hFile.put(geneInfo[0], exp);
			}
			hSampleGene.put(file, hFile);
		}
		
		System.out.println("Total Genes:"+hGeneList.size());
		
		// With present at 1, a gene qualifies when its count in this file's direction is exactly
		// 1. Example: a gene up in A and B and down in C has counts [2,1], so it is written while
		// C is read. Down genes come first.
		for(int i=1;i<=present;i++)
			for(String file:flist)
			{
				HashMap<String, Integer> hGene=hSampleGene.get(file);
				Object[] genes=hGene.keySet().toArray();
				
				for(int j=1;j>=0;j--)
				{
					for(Object g:genes)
					{
						if(hGene.containsKey(g))
						{
							if(hGene.get(g)==j)
							{
								if(hGeneList.containsKey(g))
								{
									int[] tmp=hGeneList.get(g);
									if(tmp[j]==i)
									{
										// Removing the gene stops it from being written again for
										// a later file.
										hGeneList.remove(g);
										bw.write(g+"\n");
										bw.flush();
									}
								}
							}
						}
					}
				}
				
			}
		bw.close();
	}
	catch (IOException e) {
		e.printStackTrace();
	}
	
	}
}
