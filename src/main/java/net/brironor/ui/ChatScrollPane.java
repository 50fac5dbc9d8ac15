package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Scroll pane for the chat area
 * 
 */
public final class ChatScrollPane extends ScrollPane {

	/**
	 * Create new instance of ChatScrollPane
	 * 
	 * @param widget content of the pane
	 * @param skin skin for the pane style
	 */
	public ChatScrollPane(Actor widget, Skin skin) {
		// Takes the skin's default ScrollPane style; nothing is added beyond that.
		super(widget, skin);
	}

}
