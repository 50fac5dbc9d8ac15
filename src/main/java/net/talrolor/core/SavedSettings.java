/*
 * Keeps user preferences in one singleton backed by libGDX Preferences. load() copies stored
 * values into public fields and passes the token and invite flag on to BaseGame and GameState.
 * save() writes the login fields and token back and flushes. INSTANCE is built during class
 * initialisation, so Gdx.app must exist before the class is first used.
 */
package net.talrolor.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;

import net.brironor.core.GameState;

public class SavedSettings {
		public static final String TAG = SavedSettings.class.getName();
		
	    public static final SavedSettings INSTANCE = new SavedSettings();

	    public boolean autoLogin = true;
	    public boolean saveImage = false;
	    
	    public boolean perCall = false;

	    public String token;
	    
	    public boolean musicOn;
	    public float musicVolume;

	    public boolean soundOn;
	    public float soundVolume;

	    public boolean inviteOn;
	    
	    public int loginType;

	    public String username;
	    public String password;


	    public Preferences prefs;

	    private SavedSettings () {
	    	prefs = Gdx.app.getPreferences("tapilu.prefs");
	    }

	    public void load () {

	        // getString returns the empty string for a missing key, so only a non-empty stored
	        // token replaces BaseGame.authToken.
	        token = prefs.getString("token");
	        if ( token != null && !token.equals("")) {
				BaseGame.authToken = token;
			}

	        soundOn = prefs.getBoolean("sound", true);
	        musicOn = prefs.getBoolean("music", true);
	        inviteOn = prefs.getBoolean("invite", true);
	        // GameState's sort setting follows the invite flag.
	        GameState.setSortEnabled(inviteOn);
	        
	        // Stored volumes are clamped to 0..1, so a saved 1.5 loads as 1.0; the defaults are
	        // 1.0 for sound and 0.5 for music.
	        soundVolume = MathUtils.clamp(prefs.getFloat("volSound", 1.0f), 0.0f, 1.0f);
	        musicVolume = MathUtils.clamp(prefs.getFloat("volMusic", 0.5f), 0.0f, 1.0f);
	        
	        // Auto-login
	        username = prefs.getString("user");
	        password = prefs.getString("password");
	        autoLogin = prefs.getBoolean("autoLogin", true);
	        
	        loginType = prefs.getInteger("loginType", 0);
	    }
	    
	    public void save () {
	    	 prefs.putBoolean("autoLogin", autoLogin);
	    	 prefs.putString("user", username);
	    	 prefs.putString("password", password);
	    	 prefs.putInteger("loginType", loginType);

	    	 // A null or empty token is not written, so any token saved earlier stays in storage.
	    	 if ( BaseGame.authToken != null && !BaseGame.authToken.equals(""))
	    		 prefs.putString("token",BaseGame.authToken);
	    	
	        // None of the puts reach storage until this flush.
	        prefs.flush();
	    }

		/**
		 * saveImage is refreshed only by this call, not by load().
		 */
		public void loadSaveImage() {
			saveImage = prefs.getBoolean("persaveimg", false);
		}

	  
}
