/*
 * Drives ProtocolManager and its session and transport classes against a local AdServer. The
 * covered exchanges are the handshake, app settings, an ad with a chunked image, an acknowledged
 * user action and offline counts. Two more tests check the download looper and the TCP transport
 * without the server. manager() sets things up lazily: the first call starts the server, registers
 * an observer that pushes every notification into received, and records the results of connect and
 * the settings request. Later calls skip that setup and wait for the session to go idle. Results
 * arrive either through next(), from received, or by polling the server's own logs.
 */
package com.bravator.sdk.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bravator.sdk.protocol.ad.AckChecker;
import com.bravator.sdk.protocol.ad.AdContent;
import com.bravator.sdk.protocol.cmd.CmdUtil;
import com.bravator.sdk.protocol.transport.TcpTransport;
import com.bravator.sdk.protocol.transport.Transport;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.EOFException;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import adserver.AdServer;

/**
 * ProtocolManager, as the SDK starts it, against the stand-in ad server on loopback. The manager
 * is a process singleton, so one server and one session (hello and app settings) serve every test.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolManagerServerTest {
	/**
	 * Holds the server's stub files; tests also read their expected bytes and text from here.
	 */
	private static final File FOLDER = new File("stubs/ads");
	/**
	 * Stays null until the first manager() call; stopServer checks it to see whether any setup
	 * took place.
	 */
	private static AdServer server;
	/**
	 * The handshake result, recorded once during setup.
	 */
	private static boolean connected;
	/**
	 * The settings text the server returned during setup.
	 */
	private static String settings;
	/**
	 * Every argument passed to the manager's observers, in arrival order. next() takes them one at
	 * a time, so a test must consume the notifications it causes or the next test sees them.
	 */
	private static final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();

	/** Says hello and fetches the settings once; each test then starts with the session idle. */
	private static ProtocolManager manager() throws Exception {
		if (server == null) {
			System.setProperty("bravator.server.host", InetAddress.getLoopbackAddress().getHostAddress());
			AdServer started = new AdServer(23925, FOLDER);
			started.start();
			// server is assigned only after start returns, so if start throws, the field stays
			// null and the next test tries the setup again.
			server = started;
			ProtocolManager manager = ProtocolManager.getInstance(RuntimeEnvironment.getApplication());
			// The observer is added once only; the same manager is reused, so adding it in every
			// test would queue each notification several times.
			manager.addObserver((observable, arg) -> received.add(arg));
			connected = manager.connect("sample-publisher");
			settings = manager.requestAppSetting(read("settings.xml"));
		}
		ProtocolManager manager = ProtocolManager.getInstance(RuntimeEnvironment.getApplication());
		// A previous test's exchange may still be running; waiting for IDLE keeps its traffic
		// apart from this test's.
		idle(manager);
		return manager;
	}

	private static boolean idle(ProtocolManager manager) throws Exception {
		// Checks up to 200 times at 50 ms, about 10 s in total.
		for (int i = 0; i < 200 && AdClient.getInstance(manager).state != SessionState.IDLE; i++) {
			Thread.sleep(50);
		}
		// Returns the outcome instead of throwing, so a caller can assert on it.
		return AdClient.getInstance(manager).state == SessionState.IDLE;
	}

	/** Leaves the singleton without a session, as a fresh process has it, for the next class. */
	@AfterClass
	public static void stopServer() throws Exception {
		if (server != null) {
			server.stop();
			// This branch runs only when setup has happened, and setup already obtained the
			// manager with the application context.
			AdClient client = AdClient.getInstance(ProtocolManager.getInstance(null));
			// Clears the session text and sets the state back to START, so a later class begins
			// with a new handshake.
			client.transferData.setDataText("");
			client.state = SessionState.START;
		}
	}

	private static String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(FOLDER, name).toPath()), StandardCharsets.UTF_8);
	}

	private static Object next() throws InterruptedException {
		// Waits up to 30 s and returns null on timeout, so a missing notification fails at the
		// caller's cast or assertion.
		return received.poll(30, TimeUnit.SECONDS);
	}

	@Test
	public void handshakeOpensSession() throws Exception {
		assertTrue(manager().isConnected());
		assertTrue(connected);
	}

	@Test
	public void appSettingsComeFromServer() throws Exception {
		manager();
		assertEquals(read("settings.xml"), settings);
	}

	@Test
	public void adArrivesWithItsImageInChunks() throws Exception {
		manager().requestAd("<ClientProfile/>", 1);
		// The first notification after this request is expected to be the ad itself.
		AdContent ad = (AdContent) next();
		assertTrue(ad.isReady());
		assertEquals("101", CmdUtil.extractTagContent(ad.getRawData(), "AdID"));
		byte[] image = Files.readAllBytes(new File(FOLDER, "text-icon.png").toPath());
		// The image bytes put together from the chunks must equal the file the server sends.
		assertArrayEquals(image, (byte[]) ad.loadImages(RuntimeEnvironment.getApplication()).get(0));
	}

	@Test
	public void interactiveResultIsAcknowledged() throws Exception {
		manager().reportUserAction("<UserResponse><AdID>105</AdID><ResponseType>InteractiveAdResult</ResponseType>"
				+ "<ResponseParameters><![CDATA[email=a@b.example]]></ResponseParameters></UserResponse>", true);
		// The notification for this report is an AckChecker that records the server's ack.
		assertTrue(((AckChecker) next()).isAckReceived());
		assertEquals(1, server.getInteractiveResults().size());
	}

	@Test
	public void downloadLooperHandsOutAHandlerOnItsOwnThread() throws Exception {
		// a download looper just started, as the first page download of a process finds it
		Field instance = LooperThread.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// The handler's looper must run on that same thread.
		assertSame(LooperThread.getInstance(), LooperThread.getHandler().getLooper().getThread());
	}

	@Test
	public void tcpStreamClosedByThePeerIsAnErrorNotAPacket() throws Exception {
		// Port 0 lets the system pick a free loopback port, with a backlog of one.
		try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Transport tcp = TcpTransport.getInstance(peer.getInetAddress(), peer.getLocalPort());
			// The peer accepts the connection and closes it at once, so the receive call below
			// reaches end of stream.
			peer.accept().close();
			Exception error = null;
			try {
				tcp.receive(new byte[16]);
			} catch (Exception e) {
				error = e;
			}
			// The message shows the actual exception, or "null" if receive returned without one.
			assertTrue(String.valueOf(error), error instanceof EOFException);
		}
	}

	@Test
	public void offlineCountsReachServer() throws Exception {
		String counts = "<OfflineADs><AD><ID>104</ID><ViewCount>3</ViewCount><ClickCount>1</ClickCount></AD>"
				+ "<RunningTime>60</RunningTime></OfflineADs>";
		ProtocolManager manager = manager();
		manager.scheduleOfflineCount(counts);
		// Polls up to 100 × 50 ms, about 5 s, for the server to log the counts.
		for (int i = 0; i < 100 && server.getOfflineCounts().isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals(counts, server.getOfflineCounts().get(0));
		// The server's ack ends the count
		assertTrue(idle(manager));
	}
}
