/*
 * Input listener that calls the static LoginScreen.exit when Escape or Back is pressed, and
 * reports every key press as handled by returning true.
 */
package net.talrolor.core.input;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;

import net.brironor.screen.LoginScreen;

public final class BackKeyListener extends InputAdapter {
	private LoginScreen     owner;
	
	public BackKeyListener(LoginScreen _owner)
	{
		owner = _owner;
	}
	
	@Override
	public final  boolean   keyDown(int keycode)
	{
		if(keycode == Keys.ESCAPE || keycode == Keys.BACK) 
			LoginScreen.exit();
		return true;
	}
}
