/*
 * Carries the per-row p-value, fold-change and d-value arrays set by STD.getP_Values; setters keep
 * the passed array itself, and unset arrays stay null.
 */
package sydavan;

public class SigInfo {
    
    double[] pvalues;
    double[] fc;
    double[] dvalues;
    
    
    
    public void setPvalues(double[] pvalues){
        this.pvalues = pvalues;
    }
    public double[] getPvalues(){
        return pvalues;
    }
    public void setDvalues(double[] dvalues){
        this.dvalues = dvalues;
    }
    public double[] getDvalues(){
        return dvalues;
    }
    
      public void setFC(double[] fc){
        this.fc = fc;
    }
    public double[] getFC(){
        return fc;
    }
    
    
}
