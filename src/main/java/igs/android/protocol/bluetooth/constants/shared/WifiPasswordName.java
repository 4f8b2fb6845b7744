/*
 * Declares an annotation for method parameters that is kept in class files. Its constants are the
 * display names of Wi-Fi security modes, the same strings used as WifiSecurity descriptions.
 */
package igs.android.protocol.bluetooth.constants.shared;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Wifi安全方式名称
 * 
 */
@Retention(RetentionPolicy.CLASS)
@Target({ ElementType.PARAMETER })
public @interface WifiPasswordName
{
    String DEFAULT = "缺省";
    String OPEN = "OPEN";
    String WEP = "WEP";
    String WPA2_AES = "WPA2 AES";
    String WPA2_TKIP = "WPA2 TKIP";
    String WPA_AES = "WPA AES";
    String WPA_TKIP = "WPA TKIP";
    String WPA_WPA2_AES = "WPA/WPA2 AES";
    String WPA_WPA2_TKIP = "WPA/WPA2 TKIP";
}
