/*
 * Checks the PojoXml mapper on three model types. These are an AppSettings document with
 * whitespace, unknown and empty elements; an ad description with nested files, CDATA text and
 * actions; and a UserResponse whose parameters are wrapped in CDATA. Each test reads XML into an
 * object with getPojo and writes it back with getXml. Two of the tests parse the written XML again
 * to confirm the values survive. Settings and responses use createPojoXml, while ads use the
 * separate mapper from CreateAdvertisementProperties.
 */
package com.bravator.sdk.pojoxml.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravator.sdk.model.AdvertisementFile;
import com.bravator.sdk.model.AdvertisementProperties;
import com.bravator.sdk.model.AppSettings;
import com.bravator.sdk.model.UserResponse;
import com.bravator.sdk.pojoxml.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PojoXmlTest {

	@Test
	public void appSettingsXmlIsParsedAndWrittenBack() {
		// The input mixes cases the reader must tolerate: a padded number " 30 ", a lower-case
		// nextadcount tag, an empty UseEmbeddedBrowser, and an Unknown element with a child of its
		// own.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<AppSettings>\n"
				+ "  <AppID>1234</AppID>\n  <PublisherID>abcd-5678</PublisherID>\n"
				+ "  <RefreshRate> 30 </RefreshRate>\n  <TestMode>N</TestMode>\n"
				+ "  <nextadcount>4</nextadcount>\n  <UseInternalBrowser>false</UseInternalBrowser>\n"
				+ "  <UseEmbeddedBrowser></UseEmbeddedBrowser>\n  <Unknown><X>1</X></Unknown>\n"
				+ "  <LoopTimes>2</LoopTimes>\n</AppSettings>";
		PojoXml mapper = PojoXmlFactory.getInstance().createPojoXml();
		AppSettings settings = (AppSettings) mapper.getPojo(xml, AppSettings.class);
		assertEquals("1234", settings.getAppID());
		// " 30 " arrives as Integer 30, so whitespace around the number is dropped before it is
		// converted.
		assertEquals(Integer.valueOf(30), settings.getRefreshRate());
		// The lower-case nextadcount element is the one that feeds getIntNextADCount, giving 4.
		assertEquals(Integer.valueOf(4), settings.getIntNextADCount());
		// LoopTimes stays the text "2" rather than a number.
		assertEquals("2", settings.getLoopTimes());
		// absent and empty elements keep the defaults
		assertEquals(3, settings.getIntOfflineADCount());
		assertNull(settings.getUseEmbeddedBrowser());
		// With UseEmbeddedBrowser left null, isOpenInEmbeddedBrowser reports false.
		assertEquals(false, settings.isOpenInEmbeddedBrowser());

		// The URL holds &, < and >, which the writer must escape so that the second parse returns
		// the exact same string.
		settings.setURL("http://server.example/?a=1&b=<2>");
		String written = mapper.getXml(settings);
		// Written XML starts directly at the root element, with no declaration or whitespace, and
		// puts AppID before PublisherID.
		assertTrue(written, written.startsWith("<AppSettings><AppID>1234</AppID><PublisherID>"));
		AppSettings again = (AppSettings) mapper.getPojo(written, AppSettings.class);
		assertEquals("abcd-5678", again.getPublisherID());
		assertEquals("N", again.getTestMode());
		// The text "false" read earlier comes back as Boolean.FALSE after the round trip.
		assertEquals(Boolean.FALSE, again.getUseInternalBrowser());
		assertEquals("http://server.example/?a=1&b=<2>", again.getURL());
	}

	@Test
	public void adXmlIsParsedIntoAdvertisementProperties() {
		// The second File has no Size element, and the Text body is CDATA holding <, > and &.
		String xml = "<AdvertisementProperties><AdID>42</AdID><Type>2</Type>"
				+ "<Image><ContentFiles><Count>2</Count>"
				+ "<File><FileName>a.png</FileName><Size>120</Size><FileGUID>g-1</FileGUID></File>"
				+ "<File><FileName>b.png</FileName><FileGUID>g-2</FileGUID></File>"
				+ "</ContentFiles><Text><![CDATA[Buy <now> & save]]></Text></Image>"
				+ "<Action><ActionType>10</ActionType>"
				+ "<ClickToMail><target>sales@shop.example</target>"
				+ "<content><title>Hi</title><body>Hello there</body></content></ClickToMail>"
				+ "<Interactive><PagePackageID>p9</PagePackageID><URL>http://server.example/ia</URL></Interactive>"
				+ "</Action><IsOffline>N</IsOffline><ButtonName>Go</ButtonName></AdvertisementProperties>";
		AdvertisementProperties ad = (AdvertisementProperties) PojoXmlFactory.getInstance()
				.CreateAdvertisementProperties().getPojo(xml, AdvertisementProperties.class);
		assertEquals("42", ad.getAdID());
		// The repeated File elements become an array of two, in document order.
		AdvertisementFile[] files = ad.getImage().getContentFiles().getFile();
		assertEquals(2, files.length);
		assertEquals(Integer.valueOf(120), files[0].getSize());
		assertEquals("g-2", files[1].getFileGUID());
		// CDATA content is returned as plain text, without its markers.
		assertEquals("Buy <now> & save", ad.getImage().getText());
		assertEquals("10", ad.getAction().getActionType());
		assertEquals("sales@shop.example", ad.getAction().getClickToMail().getTarget());
		assertEquals("Hi", ad.getAction().getClickToMail().getContent().getTitle());
		assertEquals("Hello there", ad.getAction().getClickToMail().getContent().getBody());
		String written = PojoXmlFactory.getInstance().CreateAdvertisementProperties().getXml(ad);
		// When written, ClickToMail's nested content element follows target directly.
		assertTrue(written, written.contains("</target><content><title>"));
		assertEquals("p9", ad.getAction().getInteractive().getPagePackageID());
		assertEquals("http://server.example/ia", ad.getAction().getInteractive().getURL());
		assertEquals("N", ad.getIsOffline());
		// not in the XML: a new ad keeps its "never shown" mark and its image list
		assertEquals(Integer.valueOf(-1), ad.getRunningCount());
		assertEquals(0, ad.getImageList().size());
	}

	@Test
	public void userResponseParametersStayOneCDataSection() {
		UserResponse response = new UserResponse();
		response.setAdID("42");
		// fillInCData wraps the raw parameters in a single CDATA section, so the written XML
		// carries & and < unescaped inside it.
		response.setResponseParameters(StringUtil.fillInCData("name=a&b<c"));
		PojoXml mapper = PojoXmlFactory.getInstance().createPojoXml();
		String xml = mapper.getXml(response);
		assertTrue(xml, xml.contains("<ResponseParameters><![CDATA[name=a&b<c]]></ResponseParameters>"));
		// Reading the XML back strips the CDATA markers and returns the original string.
		assertEquals("name=a&b<c", ((UserResponse) mapper.getPojo(xml, UserResponse.class)).getResponseParameters());
		// Null input gives an empty string, not an empty CDATA section.
		assertEquals("", StringUtil.fillInCData(null));
	}
}
