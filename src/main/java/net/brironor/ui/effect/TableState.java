/*
 * A single constant aliasing MenuCodes.IDLE, so its value is 0.
 */
package net.brironor.ui.effect;

/**
 * The phase PokerBoardScreen gives TableScreen.tableState before it opens a table. It only has to
 * differ from MenuCodes.PLAYING, so that TableScreen.show() picks the phase from the session.
 */
public final class TableState {
	public static final int GAME = MenuCodes.IDLE;
}
