package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** ::errortest with rights 2 throws out of the tick; the report reaches the stand-in. */
class ErrorReportTest {

	@AfterAll
	static void title() {
		InGame.leave();
	}

	@Test
	void errorTestIsReportedToTheStandIn() throws Exception {
		InGame.enter("mod");
		assertEquals(2, Client.buildType * -134799277);
		Client.errorCount = 0; // Client.frame reports at most 10 errors a run
		InGame.say("::errortest");
		String report = InGame.await("error report");
		assertTrue(report.contains("u=mod"), report);
		assertTrue(report.contains("CommandHandler.handleCommand") && report.contains("RuntimeException"), report);
		assertEquals(30, LoginTest.state());
	}
}
