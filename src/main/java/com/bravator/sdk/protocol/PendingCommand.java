package com.bravator.sdk.protocol;

import com.bravator.sdk.protocol.cmd.CommandType;

/**
 * An ad request queued for AdFetchHandler; AdRequest does the same for an AdSession.
 */
final class PendingCommand extends AdRequest {
	PendingCommand(AdClient client, CommandType code, String arg, int count) {
		super(null, code, arg, count);
	}
}
