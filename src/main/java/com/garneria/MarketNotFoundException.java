package com.garneria;

import java.io.IOException;

/**
 * Thrown when the market is not available.
 */
public class MarketNotFoundException extends IOException {
	/**
	 * A fixed serial id keeps serialized instances compatible across builds.
	 */
	private static final long serialVersionUID = -4927188506532915340L;

	public MarketNotFoundException() {
		super();
	}

	public MarketNotFoundException(String detailMessage) {
		super(detailMessage);
	}
}
