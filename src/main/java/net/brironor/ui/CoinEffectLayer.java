/*
 * Animates reward coins on the stage. spawnCoins drops eight RewardCoin actors per win, adds them
 * to the pending counter for their denomination, then calls spawnBonusCoins, which trades a full
 * group of one denomination for one coin of the next through moveCoinsToX and slideCoins. Coins
 * are added to the Stage, not to this group, so every helper finds them by scanning stage actors
 * for RewardCoin with a matching value. collectCoins flies all coins to a seat and removes them;
 * clearCoins removes them and zeroes total.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.Random;

import net.brironor.core.GameState;

public final class CoinEffectLayer extends Group {
	private int pending1;
	private int pending2;
	private int pending5;
	private int pending10;
	private int pending20;
	private int pending50;
	/**
	 * Running sum of every amount passed to spawnCoins; clearCoins is the only shown reset.
	 */
	long total;
	public Stage stage;

	public CoinEffectLayer(final Stage stage) {
		this.stage = stage;
	}

	/**
	 * After a 1s wait, stacks every coin of this denomination at column x, 10px apart upward from
	 * y 450 in stage order, then removes each 0.5s later.
	 */
	private void moveCoinsToX(final int coinId, final float x) {
		int i = 0;
		for (Actor actor : stage.getActors()) {
			if (actor instanceof RewardCoin && ((RewardCoin) actor).value == coinId) {
				actor.addAction(
						Actions.sequence(Actions.delay(1f), Actions.moveTo(x, 450 + i * 10, 0.1f), Actions.delay(0.5f), Actions.removeActor(actor)));
				i++;
			}
		}
	}

	// Replaces every six coins of one value with a coin of the next higher value
	private void spawnBonusCoins() {
		// The checks run in ascending order within one call, so a promotion that pushes the next
		// counter past five is handled by the following block in the same call.
		if (pending1 > 5) {
			moveCoinsToX(1, 760);
			// The new coin takes the next column, 70px right of the column being emptied.
			RewardCoin c2 = new RewardCoin("coin-x2", 2);
			c2.setPosition(830, 450);
			stage.addActor(c2);
			pending2++;
			pending1 = 0;
			slideCoins(2, 830);
		}
		if (pending2 > 5) {
			moveCoinsToX(2, 830);
			RewardCoin c = new RewardCoin("coin-x5", 5);
			c.setPosition(900, 450);
			stage.addActor(c);
			pending5++;
			pending2 = 0;
			slideCoins(5, 900);
		}
		if (pending5 > 5) {
			moveCoinsToX(5, 900);
			RewardCoin c = new RewardCoin("coin-x10", 10);
			c.setPosition(970, 450);
			stage.addActor(c);
			pending10++;
			pending5 = 0;
			slideCoins(10, 970);
		}
		if (pending10 > 5) {
			moveCoinsToX(10, 970);
			RewardCoin c = new RewardCoin("coin-x20", 20);
			c.setPosition(1040, 450);
			stage.addActor(c);
			pending20++;
			pending10 = 0;
			slideCoins(20, 1040);
		}
		if (pending20 > 5) {
			moveCoinsToX(20, 1040);
			RewardCoin c = new RewardCoin("coin-x50", 50);
			c.setPosition(1110, 450);
			stage.addActor(c);
			pending50++;
			pending20 = 0;
			slideCoins(50, 1110);
		}
	}

	/**
	 * Restacks all coins of this value, including one just added, into column x after a 0.5s
	 * delay.
	 */
	private void slideCoins(final int coinId, final float x) {
		int i = 0;
		for (Actor actor : stage.getActors()) {
			if (actor instanceof RewardCoin && ((RewardCoin) actor).value == coinId) {
				actor.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveTo(x, 450 + i * 10, 0.1f)));
				i++;
			}
		}
	}

	public final void clearCoins() {
		total = 0;
		for (Actor actor : new SnapshotArray<Actor>(stage.getActors())) {
			if (actor instanceof RewardCoin) {
				actor.addAction(Actions.removeActor(actor));
			}
		}
	}

	/**
	 * Seats 0 to 4 map to fixed screen targets; any other index sends the coins to (-100, -100),
	 * off screen.
	 */
	public final void collectCoins(int player) {
		int x = -100;
		int y = 740;
		if (player == 0) {
			x = 720;
			y = 146;
		} else if (player == 1) {
			x = 1735;
			y = 460;
		} else if (player == 2) {
			x = 1735;
			y = 740;
		} else if (player == 3) {
			x = 130;
			y = 740;
		} else if (player == 4) {
			x = 130;
			y = 460;
		} else {
			y = -100;
		}

		for (Actor actor : new SnapshotArray<Actor>(stage.getActors())) {
			if (actor instanceof RewardCoin) {
				actor.addAction(Actions.sequence(Actions.moveTo(x, y, 0.3f), Actions.alpha(0, 0.1f), Actions.removeActor(actor)));
			}
		}
	}

	public final void spawnCoins(final int player, final long amount, final long ante) {
		total += amount;
		// Ante multiples pick the denomination, and an amount below one ante still counts as one.
		// Example: amount 6000 with ante 100 gives 60, so x5 coins are used and pending5 rises by
		// 8.
		long hitCount = amount / ante;
		if (hitCount <= 0)
			hitCount = 1;
		String name = "coin-x1";
		int id = 1;
		if (hitCount > 100) {
			name = "coin-x2";
			id = 2;
			pending2 += 8;
		} else if (hitCount > 50) {
			name = "coin-x5";
			id = 5;
			pending5 += 8;
		} else
			pending1 += 8;

		// One offset is shared by all eight coins, so they land as a single stack based between x
		// 800 and 1099 and y 320 and 419, each coin 10px above the last.
		final Random random = new Random();
		final int rx = random.nextInt(300);
		final int ry = random.nextInt(100);
		for (int i = 0; i < 8; i++) {
			RewardCoin c = new RewardCoin(name, id);

			// The start position depends on table layout and seat; with any other gameId or seat
			// the coin keeps its default position at the origin.
			if (GameState.gameId == 2) {
				if (player == 0)
					c.setPosition(690, 280);
				else if (player == 1)
					c.setPosition(1635, 360);
				else if (player == 2)
					c.setPosition(1422, 700);
				else if (player == 3)
					c.setPosition(260, 700);
				else if (player == 4)
					c.setPosition(82, 360);
			}

			if (GameState.gameId == 13) {
				if (player == 0)
					c.setPosition(660, 60);
				else if (player == 1)
					c.setPosition(1718, 378);
				else if (player == 2)
					c.setPosition(1718, 668);
				else if (player == 3)
					c.setPosition(889, 900);
				else if (player == 4)
					c.setPosition(63, 668);
				else if (player == 5)
					c.setPosition(63, 378);
			}

			if (GameState.gameId == 3) {
				if (player == 0)
					c.setPosition(600, 130);
				else if (player == 1)
					c.setPosition(130, 360);
				else if (player == 2)
					c.setPosition(130, 610);
				else if (player == 3)
					c.setPosition(340, 830);
				else if (player == 4)
					c.setPosition(1570, 830);
				else if (player == 5)
					c.setPosition(1790, 610);
				else if (player == 6)
					c.setPosition(1790, 360);
			}
			// Starts are staggered by 0.12s per coin, so the eighth starts moving at 0.84s.
			c.addAction(Actions.sequence(Actions.delay((float) (0.12 * i)), Actions.moveTo(rx + 800, ry + 320 + i * 10, 0.2f)));
			stage.addActor(c);
		}
		spawnBonusCoins();
	}
}
