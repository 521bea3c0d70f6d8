/*
 * Builds frame bytes by hand with the helpers at the bottom. It compares them with what
 * WQTransferData and its content classes write, and parses hand-built frames back through the same
 * classes. Covered cases are hello and command frames, SEND chunks and EOF records with their CRC
 * checks, AdContent chunk buffering, file-name normalization and a malformed frame. Each CRC is a
 * CRC32 written as four bytes, low byte first.
 */
package com.bravator.sdk.protocol.cmd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravator.sdk.protocol.ad.AdContent;
import com.bravator.sdk.protocol.ad.AdEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/** The frames the client writes and reads, through the SDK's own frame classes. */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {

	@Test
	public void helloFrameCarriesKeyAndHash() {
		WQTransferData frame = new WQTransferData();
		// One increment gives the counter bytes 0, 1 that the frame helper always writes.
		frame.incrementCounter();
		WQHelloContent hello = new WQHelloContent();
		hello.setPublisherId("pub123");
		// Version 1.0 appears as the bytes 1, 0 right after the first '?'.
		hello.setVersion(1, 0);
		frame.setContent(hello);

		ByteArrayOutputStream content = new ByteArrayOutputStream();
		// Hello content: '?' major minor '?' publisher[32] '?' second field[32] '?', 70 bytes in
		// all.
		content.write(new byte[] {'?', 1, 0, '?'}, 0, 4);
		content.write(padded("pub123", 32), 0, 32);
		content.write('?');
		content.write(padded("6aaa5", 32), 0, 32);
		content.write('?');
		// A hello frame has type 1 and an all-zero session text.
		assertArrayEquals(frame(1, "", content.toByteArray()), frame.toBytes());
		// 35 bytes for '!' type '!' text[32], then 4 for the counter part, 70 of content and a
		// closing '!', totalling 110.
		assertEquals(110, frame.toBytes().length);
	}

	@Test
	public void crcOfARangeAndBytesOfTheHighHalf() {
		byte[] file = {10, 20, 30, 40, 50};
		// The check covers offset 1 for 5 bytes, skipping the leading 9, so it matches the CRC of
		// file alone.
		assertTrue(ProtocolUtil.checkCrc(new byte[] {9, 10, 20, 30, 40, 50}, 1, 5, crc(file)));
		// 0x80 is negative as a Java byte, and the array must still not count as all zero.
		assertFalse(ProtocolUtil.isAllZero(new byte[] {0, (byte) 0x80, 0}));
	}

	@Test
	public void chunkLongerThanTwiceItsBufferIsKeptWhole() {
		byte[] file = {1, 2, 3, 4, 5, 6, 7};
		AdContent ad = new AdContent();
		ad.setType(AdEvent.enum_AD_IMAGE);
		// A 2-byte chunk buffer receives 7 bytes, so the current chunk has to grow to hold all of
		// them.
		ad.addChunk(new byte[2]);
		ad.writeChunk(file);
		assertArrayEquals(file, java.util.Arrays.copyOf(ad.getCurrentChunk(), file.length));
	}

	@Test
	public void commandFrameCarriesCodeLengthCrcAndBodyBothWays() {
		// The body contains '?' and '!', the frame's separator bytes, so the reader must use the
		// length field rather than scan for separators.
		byte[] body = "<UserResponse>?!</UserResponse>".getBytes(StandardCharsets.UTF_8);
		WQTransferData frame = new WQTransferData();
		// The session text is padded with zeros to 32 bytes.
		frame.setDataText("SESSION1");
		frame.incrementCounter();
		WQCommandContent cmd = new WQCommandContent();
		cmd.setCommand(CommandType.enum_CMD_USER_ACTION);
		cmd.setBody(body);
		frame.setContent(cmd);

		byte[] bytes = frame.toBytes();
		// Type 2 carries command code 11 for a user action.
		assertArrayEquals(frame(2, "SESSION1", cmdContent(11, body, crc(body))), bytes);

		// Parsing the written bytes must restore the type, session text, counter and body.
		WQTransferData read = new WQTransferData(bytes);
		assertEquals(ContentType.enum_CMD.getTypeId(), read.getType());
		assertEquals("SESSION1", read.getDataText());
		assertTrue(read.sameCounter(frame));
		assertEquals("<UserResponse>?!</UserResponse>", ((WQCommandContent) read.getContent()).getBodyText());
	}

	@Test
	public void sendChunkChecksAgainstItsCrc() {
		byte[] chunk = {1, '?', '!', 0, 5};
		// Type 16 parses as WQSendContent; the chunk includes a zero byte and separator bytes.
		WQSendContent good = (WQSendContent) new WQTransferData(frame(16, "S", cmdContent(3, chunk, crc(chunk)))).getContent();
		assertEquals(3, good.getCode());
		assertArrayEquals(chunk, good.getBody());
		assertTrue(good.checksumMatches());

		byte[] wrongCrc = crc(chunk);
		// Flipping one bit of the first CRC byte must make the check fail.
		wrongCrc[0] ^= 0x40;
		WQSendContent bad = (WQSendContent) new WQTransferData(frame(16, "S", cmdContent(3, chunk, wrongCrc))).getContent();
		assertFalse(bad.checksumMatches());

		// a CRC whose bytes are all 0x80 or more is checked too
		byte[] highCrc = crc(new byte[] {0, 6});
		// The CRC is that of {0, 6} while the body is {0, 7}, so the check must fail.
		assertFalse(((WQSendContent) new WQTransferData(frame(16, "S", cmdContent(3, new byte[] {0, 7}, highCrc))).getContent()).checksumMatches());
	}

	@Test
	public void eofChecksTheWholeFileCrc() {
		byte[] file = {10, 20, 30, 40, 50};
		AdContent ad = new AdContent();
		ad.setType(AdEvent.enum_AD_IMAGE);
		// The buffer is exactly the file's size and is filled by a single write.
		ad.addChunk(new byte[file.length]);
		ad.writeChunk(file);

		byte[] good = eofContent(crc(file));
		// Type 18 parses as WQEofContent, and verify compares its CRC with the whole file held in
		// ad.
		assertTrue(((WQEofContent) new WQTransferData(frame(18, "S", good)).getContent()).verify(ad));

		byte[] wrongCrc = crc(file);
		wrongCrc[1] ^= 0x40;
		assertFalse(((WQEofContent) new WQTransferData(frame(18, "S", eofContent(wrongCrc))).getContent()).verify(ad));
		// The same range check as checkCrc, this time through CmdUtil.
		assertTrue(CmdUtil.checksumMatchesRange(new byte[] {9, 10, 20, 30, 40, 50}, 1, 5, crc(file)));
	}

	@Test
	public void numberedFileNamesBecomeFileWithoutTouchingLongerNames() {
		StringBuilder body = new StringBuilder();
		// File1 to File12 include two-digit numbers, so renaming File1 must not break File10 to
		// File12.
		for (int i = 1; i <= 12; i++) {
			body.append("<File").append(i).append(">f").append(i).append("</File").append(i).append('>');
		}
		String names = WQCommandContent.normalizeFileNames(body.toString());
		for (int i = 1; i <= 12; i++) {
			assertTrue(names, names.contains("<File>f" + i + "</File>"));
		}
	}

	@Test
	public void malformedFrameBecomesUnknownContent() {
		byte[] bytes = frame(16, "S", cmdContent(3, new byte[] {1}, crc(new byte[] {1})));
		// Byte 2 is the '!' after the type; zeroing it breaks the framing, and the parse must
		// report an unknown type instead of throwing.
		bytes[2] = 0;
		assertEquals(ContentType.enum_UNKNOW.getTypeId(), new WQTransferData(bytes).getType());
	}

	private static byte[] padded(String text, int size) {
		// The remaining bytes stay zero; text longer than size makes arraycopy throw.
		byte[] out = new byte[size];
		byte[] src = text.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(src, 0, out, 0, src.length);
		return out;
	}

	private static byte[] crc(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data);
		long v = crc.getValue();
		// For example, CRC 0x11223344 is written as 0x44, 0x33, 0x22, 0x11.
		return new byte[] {(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
	}

	/** Outer frame: '!' type '!' text[32] '!' counter 1 (big-endian) '!' content '!'. */
	private static byte[] frame(int type, String text, byte[] content) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write('!');
		out.write(type);
		out.write('!');
		out.write(padded(text, 32), 0, 32);
		// The counter is always 1, big-endian, matching a single incrementCounter.
		out.write(new byte[] {'!', 0, 1, '!'}, 0, 4);
		out.write(content, 0, content.length);
		out.write('!');
		return out.toByteArray();
	}

	/** CMD and SEND content: '?' code '?' length[2] '?' crc[4] '?' body '?'. */
	private static byte[] cmdContent(int code, byte[] body, byte[] crc) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The length is written high byte first: a 300-byte body gives 1, 44. Only the low 16 bits
		// of the length are kept.
		out.write(new byte[] {'?', (byte) code, '?', (byte) (body.length >> 8), (byte) body.length, '?'}, 0, 6);
		out.write(crc, 0, 4);
		out.write('?');
		out.write(body, 0, body.length);
		out.write('?');
		return out.toByteArray();
	}

	/** EOF content: '?' code '?' length[2] '?' crc[4] '?'. */
	private static byte[] eofContent(byte[] crc) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Code 1 and a length of 0, with no body section.
		out.write(new byte[] {'?', 1, '?', 0, 0, '?'}, 0, 6);
		out.write(crc, 0, 4);
		out.write('?');
		return out.toByteArray();
	}
}
