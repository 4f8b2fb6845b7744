/*
 * Serializable holder of three strings set in the constructor. It has only getters, so its values
 * cannot change through its methods.
 */
package igs.android.protocol.other;

import java.io.Serializable;

public class NameTriple implements Serializable
{
    private String firstValue;
    
    private String secondValue;
    
    private String thirdValue;
    
    
    public NameTriple( String f, String s, String th)
    {
        
        firstValue = f;
        secondValue = s;
        thirdValue = th;
    }
    
    public String getFirst()
    {
        
        return firstValue;
    }
    
    public String getSecond()
    {
        
        return secondValue;
    }
    
    public String getThird()
    {
        
        return thirdValue;
    }
    
}
