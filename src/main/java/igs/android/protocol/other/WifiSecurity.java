/*
 * Maps each Wi-Fi security mode to a numeric code from 0 to 8 and to a display text. Lookups by
 * text or by code fall back to DEFAULT when nothing matches.
 */
package igs.android.protocol.other;

public enum WifiSecurity
{
    DEFAULT(0, "缺省"), OPEN(1, "OPEN"),

    WEP(2, "WEP"),
    
    WPA2_AES(3, "WPA2 AES"),
    
    WPA2_TKIP(4, "WPA2 TKIP"),
    
    WPA_AES(5, "WPA AES"),
    
    WPA_TKIP(6, "WPA TKIP"),
    
    WPA_WPA2_AES(7, "WPA/WPA2 AES"),
    
    WPA_WPA2_TKIP(8, "WPA/WPA2 TKIP");
    
    private String description;
    
    private int value;
    
    public static WifiSecurity[] copyValues()
    {
        
        return WifiSecurity.values().clone();
    }
    
    /**
     * Matches the constant's name, such as "WPA2_AES", not its text "WPA2 AES"; an unknown name
     * throws IllegalArgumentException instead of falling back.
     */
    public static WifiSecurity fromName( String name)
    {
        
        return WifiSecurity.valueOf( WifiSecurity.class, name);
    }
    
    private WifiSecurity( int value, String name)
    {
        this.value = value;
        description = name;
    }
    
    /**
     * Compares texts exactly, so "WPA/WPA2 AES" gives WPA_WPA2_AES. null or any unlisted text
     * returns DEFAULT.
     */
    public static WifiSecurity fromDescription( String name)
    {
        
        for (WifiSecurity c : copyValues())
        {
            if (c.description.equals( name))
            {
                return c;
            }
        }
        
        return DEFAULT;
    }
    
    /**
     * Example: "WPA/WPA2 AES" gives 7, and an unknown text gives DEFAULT's 0.
     */
    public static int getValueByDescription( String name)
    {
        
        for (WifiSecurity c : copyValues())
        {
            if (c.description.equals( name))
            {
                return c.value;
            }
        }
        
        return DEFAULT.value;
    }

    public int getValue()
    {
        
        return value;
    }
    
    public String getDescription()
    {
        
        return description;
    }
    
    /**
     * Codes outside 0–8, for example 9, return DEFAULT.
     */
    public static WifiSecurity fromValue( int value)
    {
        for (WifiSecurity c : copyValues())
        {
            if (c.value == value)
            {
                return c;
            }
        }
        
        return DEFAULT;
    }
}
