/*
 * Fifteen consecutive int codes, 0 to 14, name the Poker table phases. IDLE at 0 is also the value
 * TableState.GAME holds.
 */
package net.brironor.ui.effect;

/**
 * Phases of the Poker table, held in the static TableScreen.tableState (subState is only
 * written). They are compared with == alone, so each only needs to differ from the others.
 */
public final class MenuCodes {
	public static final int IDLE = 0;
	public static final int STARTING = 1;
	public static final int START_DELAY = 2;
	public static final int READY_BEGIN = 3;
	public static final int READY_WAIT = 4;
	public static final int READY_DONE = 5;
	public static final int SPECTATING = 6;
	public static final int PLAYING = 7;
	public static final int DEALING = 8;
	public static final int TURN_BEGIN = 9;
	/**
	 * MY_TURN is 10 here but 12 in the Lieng Phase class, so codes from the two classes must not
	 * be mixed.
	 */
	public static final int MY_TURN = 10;
	public static final int OTHER_TURN = 11;
	public static final int FINISHED = 12;
	public static final int RESULT_WAIT = 13;
	public static final int RESULT_DONE = 14;
}
