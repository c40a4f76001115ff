/*
 * Robolectric tests start the app through Launch.launch and check what the activity shows, how its
 * timer changes the screen, what its support dialog starts, and how pause, resume and destroy
 * treat the MediaPlayer, the wake lock and the timer. Each test stores the activity in the shared
 * field a, which stopTimer reads after every test, so each test sets a before any call that could
 * throw.
 */
package gabe.newellss;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.TextView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock;

@RunWith(RobolectricTestRunner.class)
public class GabenewellActivityTest {
	GabenewellActivity a;

	/**
	 * Cancelling the activity's java.util.Timer after each test keeps its tasks from running on
	 * once the test has ended.
	 */
	@After
	public void stopTimer() {
		a.time.cancel();
	}

	@Test
	public void startShowsMainPlaysMusicAndHoldsWakeLock() throws Exception {
		a = Launch.launch().get();
		for (Object view : new Object[] {a.tv, a.tv2, a.layout})
			assertNotNull(view);
		assertEquals(12, a.Images.getChildCount());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		assertTrue(a.mp.isPlaying() && a.mp.isLooping());
		// ShadowPowerManager records each wake lock created, so the latest one is the lock the
		// activity took during start-up.
		assertTrue(getLatestWakeLock().isHeld());
	}

	@Test
	public void timerFlipsImagesAndRecoloursTextsAndBackground() throws Exception {
		a = Launch.launch().get();
		int colour = a.tv.getCurrentTextColor(), colour2 = a.tv2.getCurrentTextColor();
		// A one-element array lets the lambda record progress, because captured locals must be
		// effectively final; the |= keeps it true once any child other than 0 has been shown, even
		// if the flipper later returns to 0.
		boolean[] moved = {false};
		// Polls for up to 10 s of real time until both text colours differ from their start-up
		// values and the background is a ColorDrawable.
		assertTrue(Launch.run(10000, () -> (moved[0] |= a.Images.getDisplayedChild() != 0) && a.tv.getCurrentTextColor() != colour
				&& a.tv2.getCurrentTextColor() != colour2 && a.layout.getBackground() instanceof ColorDrawable));
		for (TextView tv : new TextView[] {a.tv, a.tv2}) {
			// The mask drops vertical bits, so only horizontal alignment is compared; for example
			// Gravity.CENTER (0x11) masks to CENTER_HORIZONTAL (0x01).
			int gravity = tv.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
			assertTrue(gravity == Gravity.LEFT || gravity == Gravity.CENTER_HORIZONTAL || gravity == Gravity.RIGHT);
		}
	}

	@Test
	public void supportDialogOpensMarketSearchEachTime() throws Exception {
		a = Launch.launch().get();
		// Two rounds show that the dialog can be cancelled and opened again and still starts the
		// search.
		for (int open = 0; open < 2; open++) {
			a.button.performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing() && shadowOf(dialog).isCancelable());
			assertEquals("Show your support!!", shadowOf(dialog).getTitle());
			dialog.findViewById(R.id.Button01).performClick();
			// getNextStartedActivity removes the intent it returns, so the second round sees only
			// the intent its own click started.
			Intent started = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals("market://search?q=sampledeveloper", started.getDataString());
			dialog.cancel();
		}
	}

	@Test
	public void pauseStopsMusicAndReleasesWakeLockAndResumeTakesThemBack() throws Exception {
		ActivityController<GabenewellActivity> app = Launch.launch();
		a = app.get();
		app.pause();
		assertFalse(a.mp.isPlaying() || getLatestWakeLock().isHeld());
		app.resume();
		assertTrue(a.mp.isPlaying() && getLatestWakeLock().isHeld());
		app.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(a.mp).getState());
		// A cancelled java.util.Timer rejects any new task with IllegalStateException, so this
		// shows that destroy cancelled the timer.
		assertThrows(IllegalStateException.class, () -> a.time.schedule(null, 0));
	}
}
