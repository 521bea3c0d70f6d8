/*
 * Stand-in for the SDK's ad server, which can't be had here. It answers the SDK over UDP on
 * loopback as the wire protocol sets out (frames built with the SDK's own cmd classes), serving
 * the settings and ads found in a folder:
 *   settings.xml        the AppSettings document sent for CLIENT_APP_SETTING
 *   *.xml (the rest)    AdvertisementProperties documents, served in name order, one per ad request
 *   the files they name the image of each ad (its first FileName) and each page package,
 *                       named <PagePackageID>.zip
 * It prints each view, click, interactive result and offline count it receives.
 * Start (after mvn compile): java -cp target/classes adserver.AdServer <port> <folder>
 */
package adserver;

import com.bravator.sdk.protocol.cmd.AbstractContent;
import com.bravator.sdk.protocol.cmd.CmdUtil;
import com.bravator.sdk.protocol.cmd.CommandType;
import com.bravator.sdk.protocol.cmd.ContentType;
import com.bravator.sdk.protocol.cmd.WQAckContent;
import com.bravator.sdk.protocol.cmd.WQCommandContent;
import com.bravator.sdk.protocol.cmd.WQEofContent;
import com.bravator.sdk.protocol.cmd.WQErrorContent;
import com.bravator.sdk.protocol.cmd.WQHelloContent;
import com.bravator.sdk.protocol.cmd.WQRDRCVContent;
import com.bravator.sdk.protocol.cmd.WQSendContent;
import com.bravator.sdk.protocol.cmd.WQTransferData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer implements Runnable {
	/** Bytes per SEND chunk; larger files get larger chunks, as the client takes at most 127. */
	static final int CHUNK = 64;

	private final int port;
	private final File folder;
	private final String settings;
	private final List<String> ads = new ArrayList<String>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final List<String> views = new CopyOnWriteArrayList<String>();
	private final List<String> clicks = new CopyOnWriteArrayList<String>();
	private final List<String> interactiveResults = new CopyOnWriteArrayList<String>();
	private final List<String> offlineCounts = new CopyOnWriteArrayList<String>();
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	private DatagramSocket socket;
	private Thread thread;

	/** One client session: the next ad to serve and the file being sent. */
	private static class Session {
		int nextAd;
		byte[] file;
	}

	public AdServer(int port, File folder) throws IOException {
		this.port = port;
		this.folder = folder;
		this.settings = read("settings.xml");
		String[] names = folder.list();
		Arrays.sort(names);
		for (String name : names) {
			if (name.endsWith(".xml") && !name.equals("settings.xml")) {
				ads.add(read(name));
			}
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("usage: java adserver.AdServer <port> <folder>");
			System.exit(2);
		}
		AdServer server = new AdServer(Integer.parseInt(args[0]), new File(args[1]));
		server.start();
		System.out.println("ad server on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + args[0] + ", " + server.ads.size() + " ads from " + args[1]);
		server.thread.join();
	}

	public void start() throws IOException {
		socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
		thread = new Thread(this, "ad server");
		thread.setDaemon(true);
		thread.start();
	}

	public void stop() throws InterruptedException {
		socket.close();
		thread.join();
	}

	/** UserResponse documents received with ResponseType view, click and InteractiveAdResult. */
	public List<String> getViews() {
		return views;
	}

	public List<String> getClicks() {
		return clicks;
	}

	public List<String> getInteractiveResults() {
		return interactiveResults;
	}

	/** OfflineADs documents received. */
	public List<String> getOfflineCounts() {
		return offlineCounts;
	}

	/** The body of every command received, in order: app settings, ad requests (the first carries the ClientProfile), ... */
	public List<String> getRequests() {
		return requests;
	}

	/** Answers each datagram with at most one datagram until the socket is closed. */
	@Override
	public void run() {
		try {
			byte[] buffer = new byte[65535];
			while (!socket.isClosed()) {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				byte[] reply = null;
				try {
					reply = answer(new WQTransferData(Arrays.copyOf(buffer, packet.getLength())));
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				if (reply != null) {
					socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
				}
			}
		} catch (IOException e) {
			if (!socket.isClosed()) {
				e.printStackTrace();
			}
		}
	}

	private byte[] answer(WQTransferData request) throws IOException {
		AbstractContent content = request.getContent();
		if (content instanceof WQHelloContent) {
			String text = UUID.randomUUID().toString().substring(0, 13);
			sessions.put(text, new Session());
			byte[] hello = content.toBytes();
			System.out.println("hello from " + CmdUtil.bytesToString(Arrays.copyOfRange(hello, 4, 36)) + ", session " + text);
			WQTransferData reply = reply(request, ack(ContentType.enum_HELLO.getTypeIdByte(), (byte) 0));
			reply.setDataText(text);
			return reply.toBytes();
		}
		if (!(content instanceof WQCommandContent) && !(content instanceof WQRDRCVContent)) {
			return null;
		}
		// CMD and RDRCV carry their code or value first, right after the leading '?'
		byte code = content.toBytes()[1];
		String body = content instanceof WQCommandContent ? ((WQCommandContent) content).getBodyText() : "";
		if (content instanceof WQCommandContent && !record(code, body)) {
			// The client reads no reply to a view or a click
			return null;
		}
		Session session = sessions.get(request.getDataText());
		if (session == null) {
			// The session is unknown: error 33 makes the client say hello again
			return reply(request, fill(new WQErrorContent(), new byte[] {33}, CmdUtil.shortToBytes(0, 2), new byte[256])).toBytes();
		}
		if (content instanceof WQRDRCVContent) {
			return chunk(request, session, code & 255);
		} else if (code == CommandType.enum_CMD_CLIENT_APP_SETTING.getCode()) {
			return reply(request, command(CommandType.enum_CMD_SERVER_APP_SETTING, settings)).toBytes();
		} else if (code == CommandType.enum_CMD_GET_AD.getCode() || code == CommandType.enum_CMD_GET_NEXT_AD.getCode()
				|| code == CommandType.enum_CMD_GET_OFFLINE_AD.getCode()) {
			// An empty body tells the client that no ad is left
			String ad = session.nextAd < ads.size() ? ads.get(session.nextAd++) : "";
			session.file = ad.length() > 0 ? file(CmdUtil.extractTagContent(ad, "FileName")) : null;
			return reply(request, command(CommandType.enum_CMD_AD_PROPERTIES, ad)).toBytes();
		} else if (code == CommandType.enum_CMD_GET_CONTENT.getCode()) {
			session.file = file(CmdUtil.extractTagContent(body, "ResourceID") + ".zip");
			return reply(request, command(CommandType.enum_CMD_ACK_CONTENT, "")).toBytes();
		} else if (code == CommandType.enum_CMD_OFFLINE_AD_COUNT.getCode() || code == CommandType.enum_CMD_USER_ACTION.getCode()) {
			// The ack of a user action (an interactive result) marks it: code CMD, token USER_ACTION
			return reply(request, ack(ContentType.enum_CMD.getTypeIdByte(), code)).toBytes();
		}
		return null;
	}

	/**
	 * Keeps each command body, and keeps and prints the user actions and offline counts received. False for a view or click,
	 * which the client sends without reading a reply.
	 */
	private boolean record(byte code, String body) {
		requests.add(body);
		if (code == CommandType.enum_CMD_OFFLINE_AD_COUNT.getCode()) {
			offlineCounts.add(body);
			for (Object ad : CmdUtil.extractAllTagContents(body, "AD")) {
				System.out.println("offline count: ad " + CmdUtil.extractTagContent((String) ad, "ID") + ", views "
						+ CmdUtil.extractTagContent((String) ad, "ViewCount") + ", clicks " + CmdUtil.extractTagContent((String) ad, "ClickCount"));
			}
		} else if (code == CommandType.enum_CMD_USER_ACTION.getCode()) {
			String type = CmdUtil.extractTagContent(body, "ResponseType");
			String ad = CmdUtil.extractTagContent(body, "AdID");
			if (type.equals("InteractiveAdResult")) {
				interactiveResults.add(body);
				System.out.println("interactive result: ad " + ad + ", " + CmdUtil.extractTagContent(body, "ResponseParameters"));
				return true;
			}
			if (type.equals("click")) {
				clicks.add(body);
			} else if (type.equals("view")) {
				views.add(body);
			}
			System.out.println(type + ": ad " + ad);
			return false;
		}
		return true;
	}

	/** RDRCV(k) asks for chunk k of the file being sent; after the last chunk comes EOF. */
	private byte[] chunk(WQTransferData request, Session session, int index) {
		if (session.file == null) {
			return null;
		}
		byte[] file = session.file;
		int size = Math.max(CHUNK, (file.length + 126) / 127);
		int count = (file.length + size - 1) / size;
		if (index >= 1 && index <= count) {
			byte[] part = Arrays.copyOfRange(file, (index - 1) * size, Math.min(index * size, file.length));
			return reply(request, fill(new WQSendContent(), new byte[] {(byte) index}, CmdUtil.shortToBytes(part.length, 2),
					CmdUtil.intToBytes(CmdUtil.crc32(part)), part)).toBytes();
		} else if (index == count + 1) {
			return reply(request, fill(new WQEofContent(), new byte[] {(byte) count}, CmdUtil.shortToBytes(file.length, 2),
					CmdUtil.intToBytes(CmdUtil.crc32(file)))).toBytes();
		}
		return null;
	}

	/** A reply carries the request's session text and counter. */
	private static WQTransferData reply(WQTransferData request, AbstractContent content) {
		WQTransferData reply = new WQTransferData();
		reply.copyFrom(request);
		reply.setContent(content);
		return reply;
	}

	private static WQCommandContent command(CommandType type, String body) {
		WQCommandContent command = new WQCommandContent();
		command.setCommand(type);
		command.setBody(body.getBytes(StandardCharsets.UTF_8));
		return command;
	}

	/** An ACK whose code is the packet type and whose token starts with the command code it answers. */
	private static WQAckContent ack(byte code, byte command) {
		byte[] token = new byte[16];
		token[0] = command;
		return fill(new WQAckContent(), new byte[] {code}, token);
	}

	/** Fills a content the client only reads by parsing its parts, each after a '?'. */
	private static <T extends AbstractContent> T fill(T content, byte[]... parts) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			bytes.write('?');
			bytes.write(part, 0, part.length);
		}
		bytes.write('?');
		byte[] all = bytes.toByteArray();
		content.parseRange(all, 0, all.length - 1);
		return content;
	}

	private byte[] file(String name) throws IOException {
		File file = new File(folder, name);
		return file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
	}

	private String read(String name) throws IOException {
		return new String(file(name), StandardCharsets.UTF_8);
	}
}
