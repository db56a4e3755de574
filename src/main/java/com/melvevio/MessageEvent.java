package com.melvevio;

import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * Scene2d event that carries one int code from the actor that fires it to its listeners.
 */
public class MessageEvent extends Event {
	/**
	 * Read by MessageListener; what the code means is agreed between the firing actor and its
	 * listeners.
	 */
	private final int message;

	public MessageEvent(int message) {
		this.message = message;
	}

	public int getMessage() {
		return message;
	}
}
