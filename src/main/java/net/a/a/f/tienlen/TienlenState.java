/*
 * Seventeen integer phase constants, numbered 0 to 16 with no gaps and no aliases.
 */
package net.a.a.f.tienlen;

/**
 * Phases of the Tien Len table, held in the static TienlenScreen.screenState and nextScreenState;
 * packet handlers and render advance them and compare them only with ==.
 */
public final class TienlenState {
    /**
     * IDLE is 0, the default of an int field, so a state field that is never assigned reads as
     * IDLE.
     */
    public static final int IDLE = 0;
    public static final int START = 1;
    public static final int START_WAIT = 2;
    public static final int PREPARE = 3;
    public static final int PREPARE_WAIT = 4;
    public static final int READY = 5;
    public static final int RESUME = 6;
    public static final int PLAYING = 7;
    public static final int DEALING = 8;
    public static final int DEALT = 9;
    public static final int ARRANGE = 10;
    public static final int FIRST_TURN = 11;
    public static final int MY_TURN = 12;
    public static final int OTHER_TURN = 13;
    public static final int ROUND_OVER = 14;
    public static final int NEXT_ROUND_WAIT = 15;
    public static final int FINISHED = 16;
}
