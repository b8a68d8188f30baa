/* Stand-in for the phone's device API (Nokia UI): no registry serves it. It drives no real
   lights; it prints what the lights would do, so the emulator's log and the tests can read it. */
package com.nokia.mid.ui;

public class DeviceControl
{
    public static void setLights(int num, int level)
    {
        System.out.println("DeviceControl: light " + num + " level " + level);
    }

    public static void flashLights(long duration)
    {
        System.out.println("DeviceControl: flash " + duration + " ms");
    }
}
