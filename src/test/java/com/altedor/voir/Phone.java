package com.altedor.voir;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.altedor.voir.activities.HomeActivity;
import com.altedor.voir.activities.SplashScreenActivity;
import com.altedor.voir.services.MediaPlayerService;
import com.altedor.voir.services.UpdateProgramNamesService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import station.StationServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part under Robolectric: it runs the services the app starts, binds them, makes the streams playable
 * (AppController's and the one the station's stand-in hands out) and runs the main looper; the app does the rest.
 */
public class Phone {

    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** A phone whose HTTP requests go to the proxy at 127.0.0.1:proxyPort (the station's stand-in). */
    public Phone(int proxyPort) throws IOException {
        // a phone's VM: Retrofit then hands its answers to the main looper
        System.setProperty("java.vm.name", "Dalvik");
        // Every HTTP request goes to this proxy, so the port alone decides whether the station
        // answers.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxyPort));
        // Registers both streams with the media shadow so preparing them succeeds: a duration of
        // 24 * 3600 * 1000 = 86,400,000 ms (one day) and no preparation delay.
        for (String stream : new String[] {AppController.STREAMING_URL, StationServer.streamUrl()}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 0));
        }
        bindable(UpdateProgramNamesService.class);
        bindable(MediaPlayerService.class);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Creates the service now and hands its binder to bindService, so binding reaches this
     * instance; it replaces any controller under the same class name.
     */
    private void bindable(Class<? extends Service> serviceClass) {
        ServiceController<? extends Service> controller = Robolectric.buildService(serviceClass).create();
        services.put(serviceClass.getName(), controller);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent(app(), serviceClass),
                new ComponentName(app(), serviceClass), controller.get().onBind(null));
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> serviceClass) {
        ServiceController<? extends Service> controller = services.get(serviceClass.getName());
        // Null for a service that was stopped, or never started or made bindable.
        return controller == null ? null : (T) controller.get();
    }

    /** Starts the launcher activity and waits until it hands over to the home screen. */
    public HomeActivity launch() throws InterruptedException {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        return home(waitForStartedActivity());
    }

    /** Shows the home screen the app asked for. */
    public HomeActivity home(Intent intent) {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        runServices();
        return activity;
    }

    /** Runs the main looper until the app starts an activity, for at most ten seconds. */
    public static Intent waitForStartedActivity() throws InterruptedException {
        // 500 rounds of 20 ms sleep: ten seconds, plus the time the looper takes.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started");
    }

    /** Runs the services the app started since the last call, and stops the ones it stopped. */
    public void runServices() {
        Intent intent;
        // A started service with no controller yet is built on its first start; later starts reuse
        // that instance, as on a phone.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                try {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create());
                } catch (ClassNotFoundException e) {
                    // A started component that is not on the test classpath fails the test.
                    throw new AssertionError(e);
                }
            }
            // Every start gets start id 1 and no flags.
            services.get(name).get().onStartCommand(intent, 0, 1);
        }
        while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
            // A stop for a service that never ran here is ignored.
            ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
                // A non-null binder marks a service that can be bound, so it is made bindable
                // again.
                if (controller.get().onBind(null) != null) {
                    // as on a phone, the next start or bind gets a new service
                    bindable(controller.get().getClass());
                }
            }
        }
        // Last, so the work the services posted runs before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
