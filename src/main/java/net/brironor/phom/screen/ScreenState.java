/*
 * Named int constants for each phase of the Phom table's render loop. They run in order from
 * waiting and restart, through countdown, dealing, arranging and the turn, eat, declare, lay-down
 * and discard phases, to game over and the result screens.
 */
package net.brironor.phom.screen;

/**
 * Phases of the Phom table's render loop (PhomScreen.state2 and nextState). They are switched on
 * in render(), so they are compile-time int constants; the values only need to be distinct.
 */
public final class ScreenState {
    /**
     * Values run 0 to 21 with no gaps. A new phase needs a value that none of these uses, or the
     * switch in render() would have two equal case labels and fail to compile.
     */
    public static final int WAITING = 0;
    public static final int RESTART = 1;
    public static final int RESTART_WAIT = 2;
    public static final int SPECTATING = 3;
    public static final int RESUMED = 4;
    public static final int COUNTDOWN_START = 5;
    public static final int COUNTDOWN = 6;
    public static final int COUNTDOWN_DONE = 7;
    public static final int DEALING = 8;
    public static final int ARRANGE_START = 9;
    public static final int ARRANGE_WAIT = 10;
    public static final int DEALT = 11;
    public static final int MY_TURN = 12;
    public static final int OTHER_TURN = 13;
    public static final int CAN_EAT = 14;
    public static final int DECLARE_PHOM = 15;
    public static final int LAY_DOWN = 16;
    public static final int DISCARD = 17;
    public static final int OTHER_LAID_DOWN = 18;
    public static final int GAME_OVER = 19;
    public static final int RESULT_SHOWN = 20;
    public static final int RESULT_DONE = 21;
}
