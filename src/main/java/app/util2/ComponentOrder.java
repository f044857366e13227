/*
 * Decides once per JVM whether the order of child components must be reversed on this platform,
 * and offers helpers that reverse a container tree. The static flag is fixed at class load and
 * read by both query methods and by reverseIfMismatch.
 */
package app.util2;

import app.platform.Platform;

import java.awt.Component;
import java.awt.Container;

public final class ComponentOrder
{

    private static boolean reverseOrder = false;

    // Decided once from the OS name, JVM vendor and JVM version
    static
    {
        String osName = System.getProperty("os.name");
        // Any OS name starting with one of these prefixes needs reversal whatever the vendor or
        // version.
        if(osName.startsWith("S") || osName.startsWith("Kona") || osName.startsWith("AIX") || osName.startsWith("OSF"))
        {
            reverseOrder = true;
        } else
        {
            String vendor = System.getProperty("java.vendor");
            boolean isFromNetscape = vendor.startsWith("Netscape");
            String version = System.getProperty("java.version");
            if(Platform.isWindows() && isFromNetscape && version.equals("1.02"))
                reverseOrder = true;
            else
            if(Platform.isMac() && (isFromNetscape || vendor.startsWith("Apple") && !version.equals("1.02")))
                reverseOrder = true;
            else
                reverseOrder = false;
        }
    }

    private ComponentOrder()
    {
    }

    public static boolean needsReverseOrder()
    {
        return reverseOrder;
    }

    public static boolean isNormalOrder()
    {
        return !reverseOrder;
    }

    public static void reverseChildren(Container root)
    {
        Component component[] = root.getComponents();
        // Children are snapshotted before removal and re-added last to first, so A, B, C becomes
        // C, B, A; nested containers are reversed recursively, which flips the whole tree.
        root.removeAll();
        int nkids = component.length;
        for(int kid = component.length - 1; kid >= 0; kid--)
        {
            Component child = component[kid];
            root.add(child);
            if(child instanceof Container)
                reverseChildren((Container)child);
        }

    }

    public static boolean reverseIfMismatch(Container root, boolean isComponentOrientedLeftToRight)
    {
        // Reverses only when the orientation flag equals needsReverseOrder, for example
        // left-to-right on a platform that reverses, and returns whether it did.
        if(isComponentOrientedLeftToRight != needsReverseOrder())
            return false;
        reverseChildren(root);
        return true;
    }
}
