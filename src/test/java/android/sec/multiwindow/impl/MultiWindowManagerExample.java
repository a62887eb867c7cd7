/*
 * Checks MultiWindowManager against a proxy IMultiWindowManager, and checks its static window-mode
 * predicates on combinations of three flag bits. The proxy answers findDockingWindowZone from the
 * low four bits of a shared mode value and getArrangeState with 2, and it throws RemoteException
 * for anything else.
 */
package android.sec.multiwindow.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.RemoteException;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // a platform library: no app of its own
public class MultiWindowManagerExample {
    private static final int MULTI = 0x2000000;
    private static final int PINUP = 0x800000;
    private static final int MINIMIZED = 0x200000;

    @Test
    public void reportsWindowModesFromItsService() {
        // The low bits hold 3, so findDockingWindowZone answers 3 whatever its arguments: (MULTI |
        // PINUP | 3) & 0xF is 3.
        int[] windowMode = {MULTI | PINUP | 3};
        IMultiWindowManager service = (IMultiWindowManager) Proxy.newProxyInstance(
                IMultiWindowManager.class.getClassLoader(), new Class<?>[] {IMultiWindowManager.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "findDockingWindowZone": return windowMode[0] & 0xF;
                        case "getArrangeState": return 2;
                        // getCenterBarPoint reaches this branch, so the last assertion sees the
                        // manager's answer after a RemoteException.
                        default: throw new RemoteException();
                    }
                });
        MultiWindowManager manager = new MultiWindowManager(service);

        assertEquals(3, manager.findDockingWindowZone(0, 10, 10, 0, 0));
        assertEquals(2, manager.getArrangeState());
        assertTrue(MultiWindowManager.isMultiWindow(windowMode[0]));
        assertTrue(MultiWindowManager.isPinup(windowMode[0]));
        // As asserted, MULTI alone counts as cascade, but adding PINUP or MINIMIZED makes it not
        // count.
        assertFalse(MultiWindowManager.isCascadeWindow(windowMode[0]));
        assertTrue(MultiWindowManager.isCascadeWindow(MULTI));
        assertFalse(MultiWindowManager.isCascadeWindow(MULTI | MINIMIZED));
        // For the same mode, the result here follows the last boolean argument.
        assertTrue(MultiWindowManager.isArrangeMode(MULTI | PINUP, true, true));
        assertFalse(MultiWindowManager.isArrangeMode(MULTI | PINUP, true, false));
        // the service failing leaves the manager's own answer
        assertEquals(null, manager.getCenterBarPoint());
    }
}
