/*
 * Single shared Clipboard whose constructor calls Gdx.app, so INSTANCE must first be touched after
 * the libGDX application exists; getContents returns null and setContents keeps nothing, so
 * hasContents is false.
 */
package net.talrolor.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Clipboard;

public final class AppClipboard implements Clipboard {
	public static final String tag = SavedSettings.class.getName();
	public static final AppClipboard INSTANCE = new AppClipboard();

	public com.badlogic.gdx.utils.Clipboard systemClipboard;

	private AppClipboard () {
		systemClipboard = Gdx.app.getClipboard();
	}
	
	@Override
	public String getContents() {
		return null;
	}

	@Override
	public void setContents(String content) {
		
	}

	@Override
	public boolean hasContents() {
		return getContents() != null;
	}

}
