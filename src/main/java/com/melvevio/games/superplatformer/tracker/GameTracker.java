package com.melvevio.games.superplatformer.tracker;

/**
 * Told each screen the game shows and each event it has: screens 1 level, 2 home, 3 map,
 * 4 setting, 5 ready, 6 credit; events 101 level completed, 102 level failed, 103 result dialog
 * shown, 104 result dialog closed, 105 vibrate, 106 show an interstitial.
 */
public interface GameTracker {
	void trackScreen(int id);

	/**
	 * Event ids start at 101, so they stay apart from screen ids.
	 */
	void trackEvent(int id);
}
