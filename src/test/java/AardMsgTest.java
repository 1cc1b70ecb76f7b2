/*
 * Checks AardMsg send and receive against a local echo server that the tests launch themselves.
 * Name order makes test1 send before any server runs, test2 start the server and get that earlier
 * "hello" back, and test5 disconnect and expect a later send to throw.
 */
import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.zeromq.ZMQException;

/**
 * Tests AardMsg against the stand-in MSP server from stubs/.
 * One process holds one AardMsg, so the tests share it and run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AardMsgTest {

	private static AardMsg msg;
	private static Process server;

	@BeforeClass
	public static void connect() throws Exception {
		msg = new AardMsg();
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	@Test
	public void test1TimeoutGivesNullBeforeTheServerIsUp() {
		assertTrue(msg.send("hello"));
		assertNull(msg.receive(200));
	}

	@Test(timeout = 30000)
	public void test2QueuedRequestIsAnsweredOnLocalhostOnceTheServerStarts() throws Exception {
		// Runs the server's source file in a new JVM on this classpath so its ZeroMQ import
		// resolves; inheritIO shows the requests it prints.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "stubs/MspServer.java").inheritIO().start();
		assertEquals("hello", msg.receive());
	}

	@Test
	public void test3ReplyComesWithinTheTimeout() {
		// The accented character checks that non-ASCII text comes back unchanged.
		msg.send("second message é");
		assertEquals("second message é", msg.receive(5000));
	}

	@Test(expected = Exception.class)
	public void test4SecondInstanceIsRefused() throws Exception {
		new AardMsg("localhost");
	}

	@Test(expected = ZMQException.class)
	public void test5DisconnectClosesTheSocket() throws Exception {
		assertTrue(msg.disconnect());
		Thread.sleep(500);
		msg.send("late");
	}

}
