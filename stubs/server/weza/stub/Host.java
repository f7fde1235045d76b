// Stand-in for the parts of a device that the app leans on when it runs under Robolectric: the backend stand-in
// started once on this machine, the SDK start-up that Facebook's and Firebase's init providers do on a device,
// Play services' map (a GoogleMap over a proxy delegate, as Play services would hand one, its projection a plain
// 1000-by-1000 screen over the visible bounds) and the main looper.
package weza.stub;

import android.app.Application;
import android.graphics.Point;
import android.os.Looper;
import android.os.RemoteException;
import androidx.core.content.FileProvider;
import com.cloudinary.android.MediaManager;
import com.facebook.FacebookSdk;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzp;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.firebase.FirebaseApp;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Shadows;

public final class Host {
    private static WezaStubServer server;
    /** What the map shows: the bounds its projection answers and the calls the app made on it. */
    public static LatLngBounds visible = new LatLngBounds(new LatLng(-21.4, 55.2), new LatLng(-20.8, 55.8));
    public static final List<String> mapCalls = new ArrayList<>();
    private static Map<Class<?>, Object> mapValues;

    private Host() {}

    /**
     * Starts the backend stand-in once per run, and what the init providers start on a device. A test in a sandbox of its
     * own (a shadow of a library class) finds the port bound by the shared sandbox's server, which answers it: returns null.
     */
    public static synchronized WezaStubServer start(Application app) {
        if (server == null) try {
            server = WezaStubServer.start(Integer.getInteger("weza.port", 8089));
        } catch (UncheckedIOException e) {
            if (!(e.getCause() instanceof BindException)) throw e;
        }
        if (!FacebookSdk.isInitialized()) FacebookSdk.sdkInitialize(app);
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app);
        BitmapDescriptorFactory.zza((zzi) fake(zzi.class));
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) fake(ICameraUpdateFactoryDelegate.class));
        return server;
    }

    /**
     * A device creates the application once per process, Robolectric once per test: lets go of what the last one set up
     * once per process (Cloudinary's MediaManager, FileProvider's folders). Call it after each test.
     */
    public static void end() {
        try {
            Field media = MediaManager.class.getDeclaredField("_instance");
            media.setAccessible(true);
            media.set(null, null);
            Field folders = FileProvider.class.getDeclaredField("sCache");
            folders.setAccessible(true);
            ((Map<?, ?>) folders.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A map as Play services hands it to onMapReady. */
    public static GoogleMap map() {
        mapValues = new HashMap<>();
        return new GoogleMap((IGoogleMapDelegate) fake(IGoogleMapDelegate.class, mapValues));
    }

    /** Moves the last map's camera onto these bounds and tells the app that it stopped, as Play services does. */
    public static void moveCamera(LatLngBounds bounds) throws RemoteException {
        visible = bounds;
        ((zzp) mapValues.get(zzp.class)).zzb();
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

    private static final double SCREEN = 1000;

    private static double width() { return visible.northeast.longitude - visible.southwest.longitude; }

    private static double height() { return visible.northeast.latitude - visible.southwest.latitude; }

    private static Object fake(Class<?> type) {
        return fake(type, new HashMap<>());
    }

    /** A delegate that keeps what it is given by type (a marker its position, ...) and answers it back. */
    private static Object fake(Class<?> type, Map<Class<?>, Object> values) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            Class<?> r = method.getReturnType();
            int argc = args == null ? 0 : args.length;
            synchronized (mapCalls) { mapCalls.add(type.getSimpleName() + "." + name); }
            switch (name) {
                case "getVisibleRegion":
                    // nearRight and farLeft repeat the south-west and north-east corners in this
                    // stub; on a device they are the south-east and north-west corners of the
                    // view.
                    return new VisibleRegion(visible.southwest, visible.southwest, visible.northeast, visible.northeast, visible);
                case "toScreenLocation": {
                    LatLng at = (LatLng) args[0];
                    // Latitude maps to screen y linearly in this stub; a device's map uses the Web
                    // Mercator projection, where y is not linear in latitude, so points near the
                    // top and bottom land elsewhere.
                    return ObjectWrapper.wrap(new Point((int) (SCREEN * (at.longitude - visible.southwest.longitude) / width()),
                            (int) (SCREEN * (visible.northeast.latitude - at.latitude) / height())));
                }
                case "fromScreenLocation": {
                    Point at = (Point) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                    return new LatLng(visible.northeast.latitude - at.y * height() / SCREEN,
                            visible.southwest.longitude + at.x * width() / SCREEN);
                }
                case "addMarker": {
                    Map<Class<?>, Object> marker = new HashMap<>();
                    // Only the options' position carries over to the marker here; on a device the
                    // title, snippet, icon and the other MarkerOptions values do too.
                    marker.put(LatLng.class, ((MarkerOptions) args[0]).getPosition());
                    return fake(r, marker);
                }
                // Zoom is always 12 and tilt and bearing 0 here, whatever the app asked for; on a
                // device the camera position reports the camera's actual zoom, tilt and bearing.
                case "getCameraPosition": return new CameraPosition(visible.getCenter(), 12f, 0f, 0f);
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == args[0];
                case "toString": return "map " + type.getSimpleName();
                default:
            }
            if (argc == 1 && r == void.class) values.put(method.getParameterTypes()[0], args[0]);
            if (argc == 1 && r == boolean.class && method.getParameterTypes()[0] == type) return proxy == args[0];
            if (argc == 0 && values.containsKey(r)) return values.get(r);
            if (r == boolean.class) return false;
            if (r == int.class) return argc == 0 ? System.identityHashCode(proxy) : 0;
            if (r == float.class) return 0f;
            if (r == double.class) return 0.0;
            if (r == String.class) return "m" + mapCalls.size();
            if (r == IObjectWrapper.class) return ObjectWrapper.wrap(null); // a tag (or any object) never set
            return r.isInterface() ? fake(r) : null;
        });
    }
}
