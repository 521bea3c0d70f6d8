/*
 * Produces PojoXml mappers from a lazily created shared factory. The generic methods return a
 * PojoXmlImpl with only the CDATA flag set. The named builders return mappers preset with class,
 * field and collection aliases for advertisement properties, cached offline ads or dynamic client
 * profiles. Every call creates a new PojoXmlImpl, so aliases added to one mapper stay off the
 * others.
 */
package com.bravator.sdk.pojoxml.core;

import com.bravator.sdk.model.AdvertisementFile;
import com.bravator.sdk.model.AdvertisementProperties;
import com.bravator.sdk.model.DynClientProfile;
import com.bravator.sdk.model.actiontype.ClickToMail;
import com.bravator.sdk.model.actiontype.ClickToMedia;
import com.bravator.sdk.model.actiontype.ClickToSMS;
import com.bravator.sdk.model.actiontype.DownloadAndroid;
import com.bravator.sdk.model.actiontype.MailContent;

/**
 * The Class PojoXmlFactory.
 */
public class PojoXmlFactory {
	private static PojoXmlFactory instance = null;

	/**
	 * Gets the single instance of PojoXmlFactory.
	 * 
	 * @return single instance of PojoXmlFactory
	 */
	public static synchronized PojoXmlFactory getInstance() {
		// The method is synchronized, so threads racing on the first call still share one factory.
		if (instance == null) {
			instance = new PojoXmlFactory();
		}
		return instance;
	}

	public PojoXml createPojoXml() {
		// Delegates with CDATA turned off.
		return createPojoXml(false);
	}

	public PojoXml createPojoXml(boolean isCDATA) {
		PojoXmlImpl pojoxml = new PojoXmlImpl();
		pojoxml.enableCDATA(isCDATA);
		return pojoxml;
	}

	public PojoXml CreateCacheOfflineAds() {
		// Starts from the full advertisement alias set and adds only the AdvertisementProperties
		// collection mapping.
		PojoXml pojo = CreateAdvertisementProperties();
		// Collection
		pojo.addCollectionClass("AdvertisementProperties", AdvertisementProperties.class);

		return pojo;
	}

	public PojoXml CreateAdvertisementProperties() {
		PojoXmlImpl pojo = new PojoXmlImpl();
		pojo.enableCDATA(true);
		// Add Class
		pojo.addClassAlias(AdvertisementFile.class, "File");
		// "content" here matches the field alias given to ClickToMail.Content below, so that
		// element maps to MailContent.
		pojo.addClassAlias(MailContent.class, "content");

		// Collection
		pojo.addCollectionClass("File", AdvertisementFile.class);

		// Add Field
		pojo.addFieldAlias(AdvertisementFile.class, "File", "File");
		// Lower-case element names map onto the capitalised Java fields of each action type.
		pojo.addFieldAlias(ClickToMail.class, "Target", "target");
		pojo.addFieldAlias(ClickToMail.class, "Content", "content");
		pojo.addFieldAlias(ClickToSMS.class, "Content", "content");
		pojo.addFieldAlias(MailContent.class, "Title", "title");
		pojo.addFieldAlias(MailContent.class, "Body", "body");
		pojo.addFieldAlias(ClickToMedia.class, "Target", "target");
		pojo.addFieldAlias(DownloadAndroid.class, "Target", "target");

		return pojo;
	}

	public PojoXml CreateDynamicClientProfile() {
		PojoXmlImpl pojo = new PojoXmlImpl();
		// CDATA is enabled, as in the advertisement mapper.
		pojo.enableCDATA(true);
		// Add Class
		pojo.addClassAlias(DynClientProfile.class, "ClientProfile");

		// Add Field
		pojo.addFieldAlias(DynClientProfile.class, "ClientProfile", "ClientProfile");

		return pojo;
	}
}
