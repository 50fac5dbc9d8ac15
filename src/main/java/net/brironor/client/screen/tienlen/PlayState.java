/*
 * Seventeen phase constants numbered 1 to 17, with values() returning them in that order. Because
 * they run consecutively from 1, each phase's value minus 1 is its index in values(). For example,
 * READY, 5, sits at index 4.
 */
package net.brironor.client.screen.tienlen;

/**
 * Phases of the Tien Len solo table, held in the static TienlenSoloScreen.state4 and pendingState.
 * They start at 1 because render() looks each one up as RenderCase.OF[state4 - 1], an array of
 * values().length entries.
 */
public final class PlayState {
	public static final int IDLE = 1;
	public static final int START = 2;
	public static final int STARTING = 3;
	public static final int RESUME = 4;
	public static final int READY = 5;
	public static final int READY_WAIT = 6;
	public static final int READY_DONE = 7;
	public static final int DEALING = 8;
	public static final int DEALT = 9;
	public static final int ARRANGING = 10;
	public static final int FIRST_TURN = 11;
	public static final int MY_TURN = 12;
	public static final int OTHER_TURN = 13;
	public static final int IN_PROGRESS = 14;
	public static final int MATCH_END = 15;
	public static final int MATCH_END_WAIT = 16;
	public static final int RESTART = 17;

	/** Every phase, in value order. */
	public static int[] values() {
		// A new array is built on each call, so a caller may change it without affecting others. A
		// new phase must be added here and numbered 18 to keep value minus 1 equal to its index.
		return new int[] { IDLE, START, STARTING, RESUME, READY, READY_WAIT, READY_DONE, DEALING, DEALT,
				ARRANGING, FIRST_TURN, MY_TURN, OTHER_TURN, IN_PROGRESS, MATCH_END, MATCH_END_WAIT, RESTART };
	}
}
