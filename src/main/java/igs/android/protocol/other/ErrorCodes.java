/*
 * Integer constants from -4 to -1 and from 1 to 6; there is no zero.
 */
package igs.android.protocol.other;

public interface ErrorCodes
{
    int VALUE_NEG4 = -4;
    int VALUE_NEG3 = -3;
    int VALUE_NEG2 = -2;
    int VALUE_NEG1 = -1;
    int VALUE_1 = 1;
    int VALUE_2 = 2;
    int VALUE_3 = 3;
    int VALUE_4 = 4;
    int VALUE_5 = 5;
    int VALUE_6 = 6;
}
