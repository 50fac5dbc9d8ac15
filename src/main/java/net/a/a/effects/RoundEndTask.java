/*
 * Clears a SamScreen's round flag through clearInRound, then sets the shared screen state to
 * WAITING.
 */
package net.a.a.effects;

final class RoundEndTask implements Runnable {
	final SamScreen screen;
	
	RoundEndTask(SamScreen s) {
		this.screen=s;
		
	}
	
	@Override
	public final void run() {
		screen.clearInRound();
		SamScreen.screenState=GameStates.WAITING;
	}
	
}
