/*
 * Integer phase constants numbered 0 to 34 with no gaps. INITIAL and IN_TABLE add no new numbers;
 * they are second names for 19 and 34.
 */
package net.a.a.effects;

/**
 * Phases of the Sam table (SamScreen.screenState, pendingState) and the Sam solo table
 * (SamTableScreen.state3, nextState). The two tables give some names different steps, so every
 * name has its own value. INITIAL and IN_TABLE are what the desk lists set before a join: they are
 * RESTORING and JOINED, the one phase each table's show() keeps during a round, so that onEnter
 * restores the turn, the call, the table cards and the own hand the join reply carries.
 */
public final class GameStates
{
	public static final int IDLE = 0;
	public static final int WAITING = 1;
	public static final int DEALING = 2;
	public static final int TURN_PLAY = 3;
	public static final int STARTING = 4;
	public static final int REVEALING = 5;
	public static final int JOINING = 6;
	public static final int DEAL_DONE = 7;
	public static final int COUNTDOWN = 8;
	public static final int CLEARING = 9;
	public static final int NEW_ROUND = 10;
	public static final int AWAITING_ACTION = 11;
	public static final int ACTION_DONE = 12;
	public static final int SAM_CALLED = 13;
	public static final int NO_SAM = 14;
	public static final int ROOM_READY = 15;
	public static final int SETTLING = 16;
	public static final int FINISHING = 17;
	public static final int PLAYING = 18;
	public static final int RESTORING = 19;
	public static final int READY = 20;
	public static final int SHOW_CARDS = 21;
	public static final int REVEAL = 22;
	public static final int DEALT = 23;
	public static final int TIMER_RUNNING = 24;
	public static final int SHOW_DIALOG = 25;
	public static final int HAND_ARRANGED = 26;
	public static final int BET_PHASE = 27;
	public static final int BET_DONE = 28;
	public static final int BET_CLOSED = 29;
	public static final int ROUND_OVER = 30;
	public static final int IDLE_RESET = 31;
	public static final int MY_TURN = 32;
	public static final int OTHER_TURN = 33;
	public static final int JOINED = 34;
	/**
	 * INITIAL equals RESTORING, 19, so a test against either name matches the same stored phase.
	 * Changing RESTORING's value moves INITIAL with it.
	 */
	public static final int INITIAL = RESTORING;
	/**
	 * IN_TABLE equals JOINED, 34, the highest value. A new phase needs an unused number, 35 or
	 * above, because reusing a number would merge two phases under ==.
	 */
	public static final int IN_TABLE = JOINED;
}
