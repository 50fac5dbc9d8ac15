/*
 * Base ApplicationListener that shows one GameScreen at a time and can cross-fade to the next one
 * with a CardAnimation. setScreen shows, sizes and renders the incoming screen once. It then
 * pauses both screens and clears input. render() advances transitionTime, draws both screens into
 * their own framebuffers and blends them, and when the duration runs out it hides the old screen,
 * resumes the new one and gives it input. The static fields are process-wide state that other
 * classes read and write.
 */
package net.talrolor.core;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import net.brironor.core.GameState;
import net.brironor.screen.GameScreen;
import net.talrolor.core.screen.animation.CardAnimation;
import net.talrolor.core.network.client.NetworkClient;

public abstract class BaseGame implements ApplicationListener {

	/**
	 * Created once, when this class loads, and shared by every caller through the class.
	 */
	public static NetworkClient sharedStore = new NetworkClient();

	/**
	 * Guards the one-time creation of both framebuffers and the batch; dispose() releases them and
	 * clears it.
	 */
	private boolean initialized;
	private GameScreen current;
	private GameScreen next;
	private FrameBuffer currentBuffer;
	private FrameBuffer nextBuffer;
	private SpriteBatch batch;
	public GameScreen startScreen;

	private float transitionTime;
	private CardAnimation transition;
	
	private static String logTag = "PhoenixDirectedGame";
	public static String message; 
	public static int pendingCount;
	public static boolean dirty = false;
	public abstract void onEvent(String packetId, String eventData);
	public abstract void onStart();
	public abstract void onFinish();
	public abstract void initialize();
	
	/** Android API level (Application.getVersion; 0 on desktop), set in MainGame.create. */
	public static int apiLevel;
	public static String authToken = "";
	public static String label = "";
	
	/**
	 * Stores true, flushes it to preferences, then reads it back, so the field in memory matches
	 * what was written; the on-screen keyboard is hidden afterwards.
	 */
	public static void setPerCall() {
		SavedSettings.INSTANCE.perCall = true;
		SavedSettings.INSTANCE.prefs.putBoolean("percall", SavedSettings.INSTANCE.perCall);
		SavedSettings.INSTANCE.prefs.flush();
		SavedSettings.INSTANCE.perCall =	SavedSettings.INSTANCE.prefs.getBoolean("percall", false);
		Gdx.input.setOnscreenKeyboardVisible(false);
	}
	
	/**
	 * Same write-and-flush pattern; loadSaveImage refreshes the in-memory state from the stored
	 * preference.
	 */
	public static void enableSaveImage() {
		SavedSettings.INSTANCE.saveImage = true;
		SavedSettings.INSTANCE.prefs.putBoolean("persaveimg", SavedSettings.INSTANCE.saveImage);
		SavedSettings.INSTANCE.prefs.flush();
		SavedSettings.INSTANCE.loadSaveImage();
		Gdx.input.setOnscreenKeyboardVisible(false);
	}
	
	/** Dials the hotline from the server config through the platform's "tel:" handler. */
	public void callHotline() {
		Gdx.app.log(logTag, "call hotline " + GameState.supportPhone);
		Gdx.net.openURI("tel:" + GameState.supportPhone);
	}

	/**
	 * Called once the server config (mid 99) is stored; the login can start from here. Nothing
	 * else waits for it on this platform.
	 */
	public void onConfigReceived() {
		Gdx.app.log(logTag, "config received");
	}

	public final void setScreen(GameScreen screen) {
		startScreen = screen;
		// Passes no transition, so render() swaps to this screen on its next frame.
		setScreen(screen, null);
	}

	@Override
	public void dispose() {
		// Both screens are hidden first; the buffers and batch only exist if setScreen has run at
		// least once, hence the initialized check.
		if (current != null)
			current.hide();
		if (next != null)
			next.hide();
		if (initialized) {
			currentBuffer.dispose();
			current = null;

			nextBuffer.dispose();
			next = null;

			batch.dispose();

			initialized = false;
		}
	}

	@Override
	public void pause() {
		Gdx.app.log(logTag, "pause game when click");
		
	}

	@Override
	public void render() {
		// The socket thread adds replies to GameState.messages; holding its lock for the frame
		// keeps a reply from landing between a screen's pass over the queue and its clear().
		synchronized (GameState.messages) {
		// Delta is capped at 1/60 s, so a 0.1 s stall advances a transition by about 0.0167 s
		// instead of jumping ahead.
		final float delta = Math.min(Gdx.graphics.getDeltaTime(), 1 / 60f);
		if (next == null) {
			if (current != null)
				current.render(delta);
		} else {
			// With no transition the duration stays 0, so the check below swaps screens at once.
			float duration = 0;
			if (transition != null)
				duration = transition.getProgress();
			// Clamping keeps alpha at or below 1: with duration 0.5 and a time of 0.49 plus a
			// delta of 0.0167, the time becomes 0.5.
			transitionTime = Math.min(transitionTime + delta, duration);
			if (transition == null || transitionTime >= duration) {
				// The old screen is hidden and the new one resumed before it receives input,
				// because setScreen left the new screen paused with no input processor.
				if (current != null)
					current.hide();
				next.resume();
				Gdx.input.setInputProcessor(next.createInputProcessor());
					current = next;
				next = null;
				transition = null;
			} else {
				currentBuffer.begin();
				if (current != null) {
					current.render(delta);
				}
				currentBuffer.end();

				nextBuffer.begin();
				next.render(delta);
				nextBuffer.end();

				// Fraction of the transition done, for example 0.25 s of 0.5 s gives 0.5 for the
				// blend.
				float alpha = transitionTime / duration;
				transition.draw(batch, currentBuffer.getColorBufferTexture(),
						nextBuffer.getColorBufferTexture(), alpha);
				
			}
		}
		}
	}

	@Override
	public void resize(int width, int height) {
		if (current != null)
			current.resize(width, height);
		if (next != null)
			next.resize(width, height);
	}

	@Override
	public void resume() {
		if (current != null)
			current.resume();
	}

	public final void setScreen(GameScreen screen, CardAnimation transition) {
		final int w = Gdx.graphics.getWidth();
		final int h = Gdx.graphics.getHeight();
		
		if (!initialized) {
			// The buffers take the window size at the first call only; later calls reuse them.
			currentBuffer = new FrameBuffer(Pixmap.Format.RGB888, w, h, false);
			nextBuffer = new FrameBuffer(Pixmap.Format.RGB888, w, h, false);
			batch = new SpriteBatch();

			initialized = true;
		}

		next = screen;
		// The incoming screen is shown, sized and rendered once so its buffer has a frame before
		// blending starts.
		next.show();
		next.resize(w, h);
		next.render(0);
		
		if (this.current != null)
			this.current.pause();
		// Both screens stay paused and input is null until render() completes the swap.
		next.pause();
			Gdx.input.setInputProcessor(null);
		this.transition = transition;
		this.transitionTime = 0;
	}
	
}
