/*
 * Stand-in for the mediation host's ration: the network's key (JSON with AppID and PublisherID)
 * and the test flag.
 */
package com.adsmogo.model.obj;

public class Ration {
	public String key;
	public boolean testmodel;
}
