/*
 * main passes an optional Activity class name to Host through the launcher.activity system
 * property, starts MsdkBackendServer, runs Host.start as the only JUnit request, prints each
 * failure's trace and exits. Host.start picks the Intent, registers GameRoot.OnAndroidMessage
 * before the Activity starts, builds the Activity and drains the main looper. It then prints the
 * view tree, renders the decor view into a PNG and lists UnityPlayer.messages.
 */
package com.pelranor.run;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.base.AndroidApi;
import com.tencent.msdk.remote.MsdkBackendServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the host. It starts the LAUNCHER Activity (or the Activity class named
 * as the first argument), prints the view tree, writes target/screen.png and prints what the game
 * would have received. Exits 1 when the Activity fails to start.
 */
public class Launcher {
	public static void main(String[] args) {
		if (args.length > 0) {
			// JUnit constructs Host itself and passes no arguments, so the name travels through a
			// system property.
			System.setProperty("launcher.activity", args[0]);
		}
		try {
			// the sign-in SDK's backend stand-in, on the port msdkconfig.ini names
			MsdkBackendServer.start(18089);
		} catch (java.io.IOException e) {
			// Startup continues without the server.
			System.err.println("backend stand-in not started: " + e);
		}
		// Request.method runs only Host.start.
		Result result = new JUnitCore().run(Request.method(Host.class, "start"));
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// 0 only when the test passed; any exception thrown in start, including a missing or
		// unknown Activity, gives 1.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Host {
		@Test
		public void start() throws Exception {
			Context context = RuntimeEnvironment.getApplication();
			// An empty default means the package's launch intent is used.
			String name = System.getProperty("launcher.activity", "");
			Intent intent = name.isEmpty()
					? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
					: new Intent().setClassName(context, name);
			// getLaunchIntentForPackage returns null when no Activity declares the MAIN/LAUNCHER
			// filter.
			if (intent == null) {
				throw new IllegalStateException("no LAUNCHER Activity in the manifest");
			}
			// the game script registers its receiver first
			AndroidApi.SetCallBack("GameRoot", "OnAndroidMessage");
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup() drives the Activity from create through resume, and visible() attaches its
			// window so the decor view is laid out with a size.
			Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
			// Runs the tasks the Activity posted during startup, so their views and Unity messages
			// show in the output.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("Started " + cls.getName());
			View decor = activity.getWindow().getDecorView();
			print(decor, "");
			File png = new File("target/screen.png");
			// Math.max(..., 1) keeps createBitmap from rejecting a zero width or height when the
			// decor view never got a size.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screen written to " + png.getAbsolutePath());
			System.out.println("The game received:");
			for (String message : UnityPlayer.messages) {
				System.out.println("  " + message);
			}
		}

		/**
		 * Depth-first dump, two spaces of indent per level, with each view's laid-out width and
		 * height.
		 */
		private static void print(View view, String indent) {
			System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight());
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					print(group.getChildAt(i), indent + "  ");
				}
			}
		}
	}
}
