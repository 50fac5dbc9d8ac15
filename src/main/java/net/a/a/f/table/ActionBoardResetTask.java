/*
 * Runnable that clears every row of a TableScreen's action board when it runs; onRoundUpdate
 * schedules it 5 s after a round ends.
 */
package net.a.a.f.table;

final class ActionBoardResetTask implements Runnable {
	final TableScreen tableScreen;

	ActionBoardResetTask(TableScreen tablescreen) {
		tableScreen = tablescreen;
	}

	@Override
	public final void run() {
		tableScreen.actionBoard.clearRows();
	}
}
