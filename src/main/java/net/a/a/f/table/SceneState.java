/*
 * Integer phase constants 0 to 14 with no gaps, plus INITIAL as a second name for TURN, 10.
 */
package net.a.a.f.table;

/**
 * Phases of the Ba Cay table, held in the static TableScreen.sceneState and defaultSceneState.
 * INITIAL is what the board screen sets before a join: it is TURN, the one phase show() keeps
 * during a round, so that onEnter restores the own hand and bets the join reply carries.
 */
public final class SceneState
{
	public static final int IDLE = 0;
	public static final int INTRO = 1;
	public static final int DEAL = 2;
	public static final int BET = 3;
	public static final int PAY = 4;
	public static final int CHIP_DROP = 5;
	public static final int REVEAL = 6;
	public static final int SHOW = 7;
	public static final int CHIP_SPREAD = 8;
	public static final int PLAY = 9;
	public static final int TURN = 10;
	public static final int SPLIT = 11;
	public static final int FINISH = 12;
	public static final int LOBBY = 13;
	public static final int CARDS_LOCKED = 14;
	/**
	 * Because INITIAL is an alias, a test for INITIAL is also a test for TURN. Changing TURN's
	 * value moves INITIAL with it.
	 */
	public static final int INITIAL = TURN;
}
