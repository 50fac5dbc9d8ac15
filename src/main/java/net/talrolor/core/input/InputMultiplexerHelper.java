/*
 * Input listener that holds a BaseGame and a GameScreen. When Escape or Back is pressed it makes
 * the game switch to that screen through setScreen, and it reports every key press as handled by
 * returning true.
 */
package net.talrolor.core.input;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;

import net.talrolor.core.BaseGame;
import net.brironor.screen.GameScreen;

public final class InputMultiplexerHelper extends InputAdapter {
	private BaseGame        host;
	private GameScreen  target;
	
	public InputMultiplexerHelper(BaseGame _app, GameScreen _target)
	{
		host = _app;
		target = _target;
	}
	
	@Override
	public final  boolean   keyDown(int keycode)
	{
		if(keycode == Keys.ESCAPE || keycode == Keys.BACK) 
			host.setScreen(target);
		return true;
	}
}
