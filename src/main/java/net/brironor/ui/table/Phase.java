/*
 * Seventeen consecutive int codes, 0 to 16, for the Lieng table. Codes 1 and 4 to 8 carry the same
 * names as in MenuCodes, but the later codes diverge.
 */
package net.brironor.ui.table;

/**
 * Phases of the Lieng table, held in the static TableScreen.phase; packet handlers and render
 * advance them and compare them only with ==.
 */
public final class Phase
{
	public static final int WAITING = 0;
	public static final int STARTING = 1;
	public static final int COUNTDOWN = 2;
	public static final int READY = 3;
	public static final int READY_WAIT = 4;
	public static final int READY_DONE = 5;
	public static final int SPECTATING = 6;
	public static final int PLAYING = 7;
	public static final int DEALING = 8;
	/**
	 * DEALT and DEALT_WAIT have no match in MenuCodes, which puts TURN_START and every later code
	 * two above the similar MenuCodes names.
	 */
	public static final int DEALT = 9;
	public static final int DEALT_WAIT = 10;
	public static final int TURN_START = 11;
	public static final int MY_TURN = 12;
	public static final int OTHER_TURN = 13;
	public static final int RESULT = 14;
	public static final int RESULT_WAIT = 15;
	public static final int ROUND_END = 16;
}
