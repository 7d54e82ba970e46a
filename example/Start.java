// The README's start: Robolectric hosts the app as Android would, and this plays the embedding
// caller. Run by name only (mvn test -Dtest=Start), so the test run leaves it out.
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.proxy.AdManager;
import com.proxy.AdProxyListener;
import com.proxy.FbManager;
import com.proxy.FbProxyListener;
import com.proxy.TestActivity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start {
    /** Prints each callback with its arguments. */
    private static final InvocationHandler PRINT = (proxy, method, args) -> {
        // Both listener proxies share this handler, so each line names the interface, e.g.
        // AdProxyListener.onAdLoaded[admob-demo, INSERT]; a callback without arguments prints
        // null.
        System.out.println(method.getDeclaringClass().getSimpleName() + "." + method.getName() + Arrays.toString(args));
        return null;
    };

    @Test
    public void start() throws Exception {
        // -Dargs="admobPosId tradPlusPosId scene"
        String[] args = System.getProperty("args", "admob-demo tradplus-demo INSERT").split(" ");
        // Registered before the launch so callbacks from whatever TestActivity starts are printed
        // too.
        AdManager.initListener((AdProxyListener) Proxy.newProxyInstance(
                Start.class.getClassLoader(), new Class<?>[] {AdProxyListener.class}, PRINT));
        FbManager.initListener((FbProxyListener) Proxy.newProxyInstance(
                Start.class.getClassLoader(), new Class<?>[] {FbProxyListener.class}, PRINT));
        System.out.println("launch TestActivity");
        // The MAIN/LAUNCHER intent mirrors how Android starts the app's entry activity.
        Robolectric.buildActivity(TestActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        run();

        // With fewer than three space-separated words in args, args[2] throws
        // ArrayIndexOutOfBoundsException here.
        System.out.println("AdMob " + args[0] + " " + args[2]);
        AdManager.preLoad(args[0], args[2]);
        run();
        System.out.println("isInsertEnable " + AdManager.isInsertEnable(args[0], args[2]));
        AdManager.show(args[0], args[2]);
        run();
        System.out.println("isInsertEnable " + AdManager.isInsertEnable(args[0], args[2]));

        System.out.println("TradPlus " + args[1] + " " + args[2]);
        FbManager.preLoad(args[1], args[2]);
        run();
        System.out.println("isInsertEnable " + FbManager.isInsertEnable(args[1], args[2]));
        FbManager.show(args[1], args[2]);
        run();
        System.out.println("isInsertEnable " + FbManager.isInsertEnable(args[1], args[2]));
    }

    /** Lets the main looper run all it holds, starting each Activity that the app asks for. */
    private static void run() throws Exception {
        // runOneTask moves the clock to the task's time, so delayed answers run without real
        // waiting; the loop ends when nothing is scheduled and would not end if tasks kept posting
        // more.
        while (!shadowOf(getMainLooper()).getNextScheduledTaskTime().isZero()) {
            shadowOf(getMainLooper()).runOneTask();
            // getNextStartedActivity removes the intent it returns, so each is launched once, and
            // whatever the new activity posts joins this loop.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                System.out.println("start " + intent.getComponent().getClassName());
                Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup();
            }
        }
    }
}
