/*
 * Plays looping music and animates the screen: a 100 ms timer flips to the next image on every
 * tick and, every few ticks, recolors and realigns two text views and sometimes the background. A
 * button opens a reused dialog whose own button starts a store search. The lifecycle methods pause
 * and resume the music and wake lock together, and onDestroy stops the timer and frees the player.
 */
package gabe.newellss;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GabenewellActivity extends Activity {
	ViewFlipper Images;
	TextView tv, tv2;
	RelativeLayout layout;
	MediaPlayer mp;
	int mp_time;
	Button button;
	Timer time;
	PowerManager.WakeLock wL;
	int tick;
	Random r = new Random();
	int tick_Limit = 4;
	Dialog dialog;
	CheckBox cb1,cb2;
	boolean changeBG = true;
	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		wL = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.FULL_WAKE_LOCK, "whatever");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// the wake lock is acquired in onResume, which always follows onCreate
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mp = MediaPlayer.create(this, R.raw.music);
		mp.setLooping(true);
		mp.start();
		dialog = new Dialog(this);
		setup();
		start();
	}

	/**
	 * Holds all view changes for one tick; it is posted to the UI thread because the timer fires
	 * on its own thread.
	 */
	private Runnable Timer_Tick = new Runnable() {
		public void run() {
			// With tick_Limit 4, integer division gives 2, so tv2 changes midway through each
			// five-tick cycle (ticks 0 to 4), 200 ms before tv.
			if (tick == tick_Limit / 2) {

				tv2.setTextColor(Color.rgb(r.nextInt(256), r.nextInt(256),
						r.nextInt(256)));
				switch (r.nextInt(3)) {
				case 0:
					tv2.setGravity(Gravity.LEFT);
					break;
				case 1:
					tv2.setGravity(Gravity.CENTER);
					break;
				case 2:
					tv2.setGravity(Gravity.RIGHT);
					break;
				}
			}
			// When tick reaches 4 it resets to 0, so tv changes once every five ticks, or every
			// 500 ms at the 100 ms period.
			if (tick == tick_Limit) {
				tv.setTextColor(Color.rgb(r.nextInt(256), r.nextInt(256),
						r.nextInt(256)));
				switch (r.nextInt(3)) {
				case 0:
					tv.setGravity(Gravity.LEFT);
					break;
				case 1:
					tv.setGravity(Gravity.CENTER);
					break;
				case 2:
					tv.setGravity(Gravity.RIGHT);
					break;
				}
				// changeBG flips on every cycle, so the background changes only on every second
				// cycle, about once per second.
				if (changeBG) {
					layout.setBackgroundColor(Color.rgb(r.nextInt(256),
							r.nextInt(256), r.nextInt(256)));
					changeBG = false;
				} else {
					changeBG = true;
				}
				tick = 0;
			} else {
				tick++;
			}

			Images.showNext();
		}
	};

	public void start() {

		time = new Timer();
		// A zero delay makes the first tick run at once, then one runs every 100 ms.
		time.schedule(new TimerTask() {
			public void run() {
				TimerMethod();
			}
		}, 0, 100);
	}

	private void TimerMethod() {
		this.runOnUiThread(Timer_Tick);
	}

	private void setup() {
		Images = (ViewFlipper) findViewById(R.id.viewFlipper1);
		tv = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.TextView2);
		layout = (RelativeLayout) findViewById(R.id.layout);
		button = (Button) findViewById(R.id.button1);
		
		button.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				theDialog();
			}
		});
	}
	protected void theDialog(){
		// The same Dialog is reused, so each click resets its content and attaches a new listener.
		dialog.setContentView(R.layout.dialog);
		dialog.setTitle("Show your support!!");
		dialog.setCancelable(true);
		
		Button button = (Button) dialog.findViewById(R.id.Button01);
		button.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, 
						Uri.parse("market://search?q=sampledeveloper")));
			}
		});
		
		dialog.show();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		mp.start();
		// Acquired here and released in onPause, so the screen is held on only while the activity
		// is in the foreground.
		wL.acquire();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mp.pause();
		wL.release();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled before the player is released, which stops any further ticks.
		time.cancel();
		mp.release();
		super.onDestroy();
	}

}
