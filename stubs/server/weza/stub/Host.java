// Stand-in for the parts of a device that the app leans on when it runs under Robolectric: the backend stand-in
// started once on this machine, the SDK start-up that Facebook's and Firebase's init providers do on a device,
// Play services' map (a GoogleMap over a proxy delegate, as Play services would hand one) and the main looper.
package weza.stub;

import android.app.Application;
import android.os.Looper;
import com.facebook.FacebookSdk;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.firebase.FirebaseApp;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Shadows;

public final class Host {
    private static WezaStubServer server;
    /** What the map shows: the bounds its projection answers and the calls the app made on it. */
    public static LatLngBounds visible = new LatLngBounds(new LatLng(-21.4, 55.2), new LatLng(-20.8, 55.8));
    public static final List<String> mapCalls = new ArrayList<>();

    private Host() {}

    /** Starts the backend stand-in once per run, and what the init providers start on a device. */
    public static synchronized WezaStubServer start(Application app) {
        if (server == null) server = WezaStubServer.start(Integer.getInteger("weza.port", 8089));
        if (!FacebookSdk.isInitialized()) FacebookSdk.sdkInitialize(app);
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app);
        BitmapDescriptorFactory.zza((zzi) fake(zzi.class));
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) fake(ICameraUpdateFactoryDelegate.class));
        return server;
    }

    /** A map as Play services hands it to onMapReady. */
    public static GoogleMap map() {
        return new GoogleMap((IGoogleMapDelegate) fake(IGoogleMapDelegate.class));
    }

    /** Runs the main looper, its clock going on with real time, until the condition holds (network answers come from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        }
        throw new AssertionError("condition not met in 10 s");
    }

    private static Object fake(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            Class<?> r = method.getReturnType();
            synchronized (mapCalls) { mapCalls.add(type.getSimpleName() + "." + name); }
            switch (name) {
                case "getVisibleRegion":
                    return new VisibleRegion(visible.southwest, visible.southwest, visible.northeast, visible.northeast, visible);
                case "getCameraPosition": return new CameraPosition(visible.getCenter(), 12f, 0f, 0f);
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == args[0];
                case "toString": return "map " + type.getSimpleName();
                default:
            }
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == float.class) return 0f;
            if (r == double.class) return 0.0;
            if (r == String.class) return "m" + mapCalls.size();
            return r.isInterface() ? fake(r) : null;
        });
    }
}
