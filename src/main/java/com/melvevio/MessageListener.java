package com.melvevio;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

/**
 * Listens for MessageEvents only and hands on their code with the actor that fired them.
 */
public abstract class MessageListener implements EventListener {

	@Override
	public boolean handle(Event event) {
		// Any other event passes on unhandled, so other listeners on the actor still see it.
		if (!(event instanceof MessageEvent)) return false;
		receivedMessage(((MessageEvent) event).getMessage(), event.getTarget());
		// Returning true marks the event handled.
		return true;
	}

	protected abstract void receivedMessage(int message, Actor actor);
}
