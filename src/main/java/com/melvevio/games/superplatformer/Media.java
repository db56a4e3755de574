package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Sounds from sounds/NAME.wav and looping music from music/NAME.wav, each loaded on first use;
 * the mute flags of the saved data decide what is heard.
 */
public class Media {
	private final ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();
	private Music music;

	/**
	 * An empty or unknown name plays nothing.
	 */
	public void playSound(String name) {
		if (SuperPlatformer.data.isSoundMuted() || name == null) return;
		if (!sounds.containsKey(name)) {
			FileHandle file = Gdx.files.internal("sounds/" + name + ".wav");
			// A missing file or an empty name is cached as null, so each name is looked up on disk
			// only once and then stays silent.
			sounds.put(name, file.exists() && !name.isEmpty() ? Gdx.audio.newSound(file) : null);
		}
		Sound sound = sounds.get(name);
		if (sound != null) sound.play();
	}

	/**
	 * Replaces the music that plays; it starts at once unless music is muted.
	 */
	public void playMusic(String name) {
		// The old track is stopped and disposed first, so calling again with the same name
		// restarts it from the beginning.
		stopAllMusic();
		music = Gdx.audio.newMusic(Gdx.files.internal("music/" + name + ".wav"));
		music.setLooping(true);
		updateState();
	}

	public void stopAllMusic() {
		if (music != null) {
			music.stop();
			music.dispose();
			music = null;
		}
	}

	/**
	 * Pauses or resumes the music by the saved flag; sounds check their flag on each play.
	 */
	public void updateState() {
		if (music == null) return;
		if (SuperPlatformer.data.isMusicMuted()) {
			music.pause();
		} else {
			music.play();
		}
	}
}
