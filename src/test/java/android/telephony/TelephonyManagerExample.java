/*
 * Runs the project's TelephonyManager against proxy binder services registered with Robolectric's
 * ShadowServiceManager. projectTelephonyManager defines the class afresh from its compiled bytes
 * on each call, and addService builds services that answer only from a map of method names to
 * values. Each test registers its services first, then creates the manager, calls its methods by
 * reflection, and checks what the proxies returned or recorded.
 */
package android.telephony;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.IInterface;
import android.os.RemoteException;

import com.android.internal.telephony.sec.IPhoneSubInfo;
import com.android.internal.telephony.sec.ITelephony;
import com.android.internal.telephony.sec.ITelephonyRegistry;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * The sandbox hands out android-all's TelephonyManager under this name, and a plain JVM can't run the
 * project's copy (its static block reads SystemProperties, native outside the sandbox). So the
 * project's class is defined from target/classes by a loader of its own inside the sandbox, where
 * everything it calls is the sandbox's, and is driven by reflection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // a platform library: no app of its own
public class TelephonyManagerExample {
    private static final String TM = "android.telephony.TelephonyManager";

    private static Class<?> projectTelephonyManager() throws Exception {
        // Child-first only for TelephonyManager and its nested classes. Every other name goes to
        // the parent, the sandbox loader, so the defined class links against the sandbox's Android
        // classes.
        ClassLoader loader = new ClassLoader(TelephonyManagerExample.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.equals(TM) && !name.startsWith(TM + "$")) {
                    return super.loadClass(name, resolve);
                }
                // Locks per class name and checks findLoadedClass first, because defineClass fails
                // if this loader has already defined the same name.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    if (c == null) {
                        try {
                            // The path is resolved against the working directory, and a missing or
                            // unreadable file surfaces as ClassNotFoundException.
                            byte[] b = Files.readAllBytes(Paths.get("target/classes", name.replace('.', '/') + ".class"));
                            c = defineClass(name, b, 0, b.length);
                        } catch (java.io.IOException e) {
                            throw new ClassNotFoundException(name, e);
                        }
                    }
                    return c;
                }
            }
        };
        // A new loader is made on each call, so each test gets its own copy of the class and its
        // static state.
        return loader.loadClass(TM);
    }

    /** A service whose calls the given answers handle; other calls fail remotely. */
    private static <T extends IInterface> void addService(String name, Class<T> type,
            java.util.Map<String, Object> answers) {
        Object service = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    // Returns the value mapped to the method name; boxed values such as the
                    // Integer 2 are unboxed by the proxy for primitive return types.
                    if (!answers.containsKey(method.getName())) throw new RemoteException();
                    return answers.get(method.getName());
                });
        ShadowServiceManager.addBinderService(name, type, (IInterface) service);
    }

    @Test
    public void answersFromItsTelephonyServices() throws Exception {
        addService("iphonesubinfo", IPhoneSubInfo.class,
                java.util.Map.of("getDeviceId", "356938035643809", "getSubscriberId", "450050123456789"));
        addService("phone", ITelephony.class,
                java.util.Map.of("getCallState", 2, "getNetworkType", 15));

        Class<?> tmClass = projectTelephonyManager();
        Object tm = tmClass.getConstructor(Context.class).newInstance(RuntimeEnvironment.getApplication());

        assertEquals("356938035643809", tmClass.getMethod("getDeviceId").invoke(tm));
        assertEquals("450050123456789", tmClass.getMethod("getSubscriberId").invoke(tm));
        assertEquals(2, tmClass.getMethod("getCallState").invoke(tm));
        // getNetworkType is answered with 15, which the manager is expected to name "HSPA+".
        assertEquals("HSPA+", tmClass.getMethod("getNetworkTypeName").invoke(tm));
        // a call the service can't answer gives the manager's default
        assertEquals(null, tmClass.getMethod("getLine1Number").invoke(tm));
    }

    @Test
    public void listenersRegisterWithTheRegistryOfTheirSim() throws Exception {
        List<String> registered = new ArrayList<String>();
        // Registers one recording registry per name; each lambda captures its own loop value, so a
        // listen call records which registry received it.
        for (String name : new String[] {"telephony.registry", "telephony.registry2"}) {
            ShadowServiceManager.addBinderService(name, ITelephonyRegistry.class, (IInterface) Proxy.newProxyInstance(
                    ITelephonyRegistry.class.getClassLoader(), new Class<?>[] {ITelephonyRegistry.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("listen"))
                            registered.add(name);
                        return null;
                    }));
        }

        Class<?> tmClass = projectTelephonyManager();
        Object tm = tmClass.getConstructor(Context.class).newInstance(RuntimeEnvironment.getApplication());
        // Listens for call state on SIM2, so only the second registry may record a listen call.
        tmClass.getMethod("listenDs", int.class, PhoneStateListener.class, int.class)
                .invoke(tm, tmClass.getField("SIM2").getInt(null), new PhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);

        assertEquals(List.of("telephony.registry2"), registered);
    }
}
