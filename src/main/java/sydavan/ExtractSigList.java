package sydavan;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/*
 * This class is for extraction of SAM-DEGs from SAM results files for every SAM output file, corresponding to every cluster;
 * */
public class ExtractSigList {

	public ExtractSigList(String inPath, String columnNames[], float qvalue, float fc, boolean abs) {
		UtilInterface util=new UtilInterface();
		String regulation="";
		if (abs){
			regulation += "ABS";
			
		}
		else if (fc<0){
			regulation += "DN";
		}
		else{
			regulation += "UP";
		}
		
		String geneListFilesFolderName="Genelist_"+regulation+"_q("+qvalue+")_fc("+fc+")/",
				geneInfoFilesFolderName="GeneInfo_"+regulation+"_q("+qvalue+")_fc("+fc+")/";
		
		
		// mkdir creates one level only, so inPath must already exist. The folder names carry mode,
		// q and fc, and SYDAVAN rebuilds the ABS one from the same float text.
		new File(inPath+geneListFilesFolderName).mkdir();
		new File(inPath+geneInfoFilesFolderName).mkdir();
		
		String[]sFileList=util.sortFilesByStringNumeric(inPath);
		
		
		BufferedWriter bwGeneList, bwGeneInfo;
		
		try{
		for(String sFile:sFileList)
		{
			System.out.println(sFile);
			String sfileName=sFile.substring(0, sFile.indexOf(".txt"));
			
			bwGeneList=new BufferedWriter(new FileWriter(inPath+geneListFilesFolderName+sfileName+"_genelist.txt"));
			bwGeneInfo=new BufferedWriter(new FileWriter(inPath+geneInfoFilesFolderName+sfileName+"_geneInfo.txt"));
			
			
			String[] tmpQueryData=util.getDataFromFile(inPath+sFile);
			// Header positions of columnNames: [0] gene id, [1] fold change, [2] q-value.
			int[] icol=util.getColumnDataByColumnNames(columnNames, inPath+sFile);
			String[] tmp;
			float dfc;
			
				for(int i=0;i<tmpQueryData.length;i++)
				{
					
				// The first line is the header and goes only to the info file.
				if(i==0)
				{
					bwGeneInfo.write(tmpQueryData[i]+"\n");
			        bwGeneInfo.flush();
				}
				else
				{
					
					tmp=tmpQueryData[i].split("\t");
					dfc=Float.parseFloat(tmp[icol[1]]);
					// Absolute mode compares magnitudes: |dfc| >= |fc|.
					if(abs)
					{
						dfc=Math.abs(dfc);
						fc=Math.abs(fc);
					}
					else if (fc<0)
					{
						if(dfc<=fc)
						{
							
								dfc=dfc*-1;
							
						}
						else {
							dfc=Float.NEGATIVE_INFINITY;
						}
					}
						if(dfc>=fc && Float.parseFloat(tmp[icol[2]])<=qvalue)
						{
							// The list keeps the FC text as read, sign included, in every mode.
							bwGeneList.write(tmp[icol[0]].trim()+"\t"+tmp[icol[1]].trim()+"\n");
							bwGeneList.flush();
							bwGeneInfo.write(tmpQueryData[i]+"\n");
					        bwGeneInfo.flush();
						}
					
				}
				}
		
		
		bwGeneList.close();
		bwGeneInfo.close();
		
		}
		
	}
	 catch (IOException e) {
		e.printStackTrace();
	}
	
}
}
