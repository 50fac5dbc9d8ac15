/*
 * Input listener that reports every key press as handled and, for touches, returns InputAdapter's
 * default result only for pointer 0.
 */
package net.talrolor.core.input;

import com.badlogic.gdx.InputAdapter;

public final class InputHandler extends InputAdapter {
	
	@Override
	public final boolean keyDown(int keycode)
	{
		return true;
	}
	
	// touches from any pointer other than the first are consumed
	@Override
	public final boolean touchDown(int x, int y, int p, int b) {
		// Pointer indices start at 0, so p>0 means a second or later finger; for example p=1 is
		// the second finger.
		if(p>0)
			return true;
		return super.touchDown(x, y, p, b);
	}
	@Override
	public final boolean touchDragged(int x, int y, int p) {
		if(p>0)
			return true;
		return super.touchDragged(x, y, p);
	}
	@Override
	public final boolean touchUp(int x, int y, int p, int b) {
		if(p>0)
			return true;
		return super.touchUp(x, y, p, b);
	}
}
