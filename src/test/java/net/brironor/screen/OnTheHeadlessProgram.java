/*
 * Starts LobbyDialogsTest's headless program once before a subclass's tests and stops it once
 * after them, through JUnit's class-level hooks.
 */
package net.brironor.screen;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** A test class that runs on LobbyDialogsTest's headless program, logged in against the stand-in. */
public abstract class OnTheHeadlessProgram {
	@BeforeClass
	public static void start() throws Exception {
		LobbyDialogsTest.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		LobbyDialogsTest.stop();
	}
}
