// Start example (not a test of CI: surefire's default patterns skip it): starts the backend stand-in and launches the
// app's launcher, SplashScreenActivity, under Robolectric (the app's host here), then prints what the screen shows,
// and what shows after "continue anonymously". Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package weza.stub;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.dalrelio.weza.R;
import com.dalrelio.weza.WezaApplication;
import com.dalrelio.weza.screen.splash.SplashScreenActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        WezaApplication app = ApplicationProvider.getApplicationContext();
        WezaStubServer server = Host.start(app);
        System.out.println("Backend stand-in on http://localhost:" + server.port() + "/");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Host.waitFor(() -> splash.findViewById(R.id.action_layout).getVisibility() == View.VISIBLE);
        show(splash);
        splash.findViewById(R.id.action_anonymous).performClick();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        System.out.println("After \"continue anonymously\" the app opens " + next.getComponent().getShortClassName());
    }

    private static void show(Activity activity) {
        System.out.println(activity.getClass().getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() != View.NO_ID && view.getResources() != null && view.getId() > 0x7f000000) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()) + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
