/*
 * Input listener for a LobbyScreen: Escape or Back passes a fixed prompt text to the screen's
 * showConfirm, and every key press is reported as handled.
 */
package net.talrolor.core.input;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;

import net.brironor.screen.LobbyScreen;

public final class ExitKeyHandler extends InputAdapter {
	private    LobbyScreen         screen;
	
	public ExitKeyHandler(LobbyScreen _screen)
	{
		screen = _screen;
	}
	
	@Override
	public final  boolean   keyDown(int keycode)
	{
		if(keycode == Keys.ESCAPE || keycode == Keys.BACK) 
			screen.showConfirm("Bạn thực sự muốn thoát game ???");
		return true;
	}
	
	/**
	 * Touch events go straight to InputAdapter, which returns false, so they are reported as
	 * unhandled.
	 */
	@Override
	public final boolean touchDown(int x, int y, int p, int b) 
	{
		return super.touchDown(x, y, p, b);
	}
	@Override
	public final boolean touchUp(int x, int y, int p, int b) 
	{
		return super.touchUp(x, y, p, b);
	}
}
