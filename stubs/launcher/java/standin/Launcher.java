// The launcher that starts the app in Robolectric, its host here (not part of the app): it starts the
// stand-in server, fires the launcher intent as a device's home screen would, runs the main looper until
// the main screen is up (then opens the activity named by -Dactivity=..., if any), and prints which activity
// shows and its visible texts; it also saves a screenshot as target/screen.png.
package standin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		// Native graphics and their buffer classes are set up here on the main thread; set up first by the image
		// loader's worker thread, they abort the JVM.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		StandInServer.start();
		String name = System.getProperty("activity", "");
		Activity shown = follow(launch(), 30000);
		if (!name.isEmpty()) {
			shown = open(Class.forName("com.calvivio.lndangzheng." + name).asSubclass(Activity.class), new Intent());
		}
		run(3000);
		System.out.println("Showing: " + shown.getClass().getName());
		for (String text : visibleTexts(shown)) {
			System.out.println("  " + text);
		}
		View root = shown.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** Fires the manifest's MAIN/LAUNCHER intent and returns the activity it starts. */
	public static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		return open(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main);
	}

	/** Creates the manifest's content providers, as Android does at process start (Robolectric waits for a first use). */
	public static Application providersUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
			app.getContentResolver().acquireContentProviderClient(provider.authority);
		}
		return app;
	}

	/** Opens the activity as Android would, once the manifest's content providers are up. */
	public static Activity open(Class<? extends Activity> type, Intent intent) throws Exception {
		providersUp();
		intent.setClassName(RuntimeEnvironment.getApplication(), type.getName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper (and the real clock, for worker threads) until the next activity is started, then opens it. */
	public static Activity follow(Activity from, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			run(100);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
			}
		}
		throw new AssertionError("no activity started from " + from.getClass().getName());
	}

	/** Lets worker threads run for about that many real milliseconds while the main looper follows. */
	public static void run(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
