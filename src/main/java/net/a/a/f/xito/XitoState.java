/*
 * Fifteen integer phase constants, numbered 0 to 14 with no gaps.
 */
package net.a.a.f.xito;

/**
 * Phases of a Xì Tố table, held in the static GameScreen.state5 and nextState. Only compared with
 * ==, so the values only need to differ.
 */
public final class XitoState
{
	/**
	 * 0 is also the default of an unassigned int field, so such a field reads as IDLE.
	 */
	public static final int IDLE = 0;
	public static final int START = 1;
	public static final int START_WAIT = 2;
	public static final int READY = 3;
	public static final int READY_COUNTDOWN = 4;
	public static final int READY_DONE = 5;
	public static final int WAITING_NEXT = 6;
	public static final int PLAYING = 7;
	public static final int DEALING = 8;
	public static final int DEALT = 9;
	public static final int CHOOSE_CARD = 10;
	public static final int TURN = 11;
	public static final int ROUND_END = 12;
	public static final int RESULT = 13;
	public static final int RESULT_DONE = 14;
}
