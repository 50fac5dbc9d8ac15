/*
 * Int constants 0 to 6 for the mini game's round phases: idle, betting, bets closed, refunding,
 * refunded, result and waiting for the next round.
 */
package net.brironor.screen;

/**
 * Phases of the Tai Xiu mini game, held in the static GameScreen.state so that they survive
 * screen changes.
 */
public final class GameStateValue
{
	public static final int IDLE = 0;
	public static final int BETTING = 1;
	public static final int BETS_CLOSED = 2;
	public static final int REFUNDING = 3;
	public static final int REFUNDED = 4;
	public static final int RESULT = 5;
	public static final int WAITING_NEXT = 6;
}
