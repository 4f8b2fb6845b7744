/*
 * Enumerates network states and gives each one a fixed integer code from 0 to 3.
 */
package igs.android.protocol.bluetooth.constants.shared;

public enum NetState
{
    Net_Null(0),
    Net_OK(1),
    Net_Connecting( 2),
    Net_Failure( 3);
    
    /**
     * The -1 initializer always runs before the constructor body, which overwrites it, so every
     * constant holds its own 0–3 code.
     */
    private int value = -1;
    
    public int getValue()
    {
        return value;
    }
    
    private NetState( int value)
    {
        this.value = value;
    }
}
