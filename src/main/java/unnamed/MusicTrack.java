/*
 * Describes one music or jingle request: the archive, group and file ids, volume and loop setting,
 * plus playback fields such as playing, ready and cachedData for other code to use. Both
 * constructors reset volume, fade rate and flags, then call initialize. initialize sets the jingle
 * flag from the archive's group id and stores the scaled fields. The name-based constructor first
 * looks up group and file indexes by name, so archiveId and archiveFile are written twice.
 */
package unnamed;

import net.runelite.api.MidiRequest;

public class MusicTrack implements MidiRequest {
	public RegionLoader tracker;

	public Archive archive;

	/**
	 * Like archiveFile and volume, this is stored multiplied by a constant; getArchiveId applies
	 * its own multiplier when reading it.
	 */
	public int archiveId = 1961437575;

	public int archiveFile;

	public int volume;

	public float fadeRate;

	public boolean looping;

	public boolean playing;

	public boolean muted;

	boolean started;

	public boolean ready;

	public JingleData cachedData;

	public AudioBuffer loopBuffer;

	public boolean jingle;

	public static int getLoaderState(AssetLoader loader) {
		return 1848029505 * loader.state;
	}

	public MusicTrack(Archive archive, int                                 tracker_x, int tracker_y, int volume, boolean
	                         flag2) {
		this.archiveFile = 1005821111;
		this.volume = 0;
		this.fadeRate = 0.0F;
		this.looping = false;
		this.muted = false;
		this.started = false;
		this.initialize(archive, tracker_x, tracker_y, volume, flag2, -1736929177);
	}

	public MusicTrack(Archive group, String name, String filename, int volume, boolean looping) {
		this.archiveFile = 1005821111;
		this.volume = 0;
		this.fadeRate = 0.0F;
		this.looping = false;
		this.muted = false;
		this.started = false;
		// The looked-up indexes are stored, then multiplied back out with their read constants and
		// passed into initialize, which stores them again.
		this.archiveId = Archive.getGroupIndex(group, name, 1479170524) * -1961437575;
		this.archiveFile = group.getFileIndex(-1590447159 * this.archiveId, filename, -867912915) * -1005821111;

		this.initialize(group, -1590447159 * this.archiveId, 1760165625 * this.archiveFile, volume, looping, -1803295380);
	}

	void setTrackFieldsA(Archive archive, int archiveId, int archiveFile, int volume, boolean looping) {
		this.archive = archive;
		this.archiveId = -1859888151 * archiveId;
		this.archiveFile = 1392188046 * archiveFile;
		this.volume = volume * -1589165929;
		this.looping = looping;
	}

	public static int readEntry(MapView mapView, int index) {
		return mapView.entries[index & 31];
	}

	/**
	 * The tracker_y argument becomes volume and jingle becomes looping; the jingle field itself is
	 * not changed.
	 */
	void setTrackFieldsB(Archive archive, int archiveId, int archiveFile, int tracker_y, boolean jingle) {
		this.archive = archive;

		this.archiveId = 303249223 * archiveId;
		this.archiveFile = -1005821111 * archiveFile;

		this.volume = tracker_y * -1589165929;

		this.looping = jingle;
	}

	void initialize(Archive archive, int archiveId, int archiveFile, int volume, boolean jingle, int unused) {
		// Runs before any field is set and reads only the archive. jingle is true exactly when the
		// archive, cast to Cache, has group id 11. An archive that is not a Cache throws
		// ClassCastException outside the try.
		setJingleFlag(archive, archiveId, archiveFile, volume, jingle);

		try {
			this.archive = archive;
			this.archiveId = archiveId * -1961437575;
			this.archiveFile = -1005821111 * archiveFile;
			this.volume = volume * -1589165929;
			this.looping = jingle;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, "ls.aq(" + ')');
		}
	}

	public void setJingleFlag(Archive archive, int volume, int archiveFile, int z, boolean looping) {
		jingle = ((Cache) archive).getGroupId() == 11;
	}

	@Override
	public boolean isJingle() {
		return jingle;
	}

	void setTrackFieldsC(Archive archive, int archiveId, int archiveFile, int volume, boolean looping) {
		this.archive = archive;

		this.archiveId = -1761775350 * archiveId;
		this.archiveFile = -1376462233 * archiveFile;

		this.volume = volume * -1589165929;

		this.looping = looping;
	}

	/**
	 * Writes all five fields directly on the given track with its own multipliers, bypassing
	 * initialize, so jingle is not recomputed.
	 */
	public static void setTrackFields(MusicTrack track, Archive archive, int archiveId, int archiveFile, int volume, boolean looping) {
		if (track == null) {
			track.setTrackFieldsC(archive, archiveId, archiveId, archiveId, looping);
		}

		track.archive = archive;
		track.archiveId = 1599452705 * archiveId;
		track.archiveFile = -1867129683 * archiveFile;
		track.volume = volume * -1589165929;
		track.looping = looping;
	}

	/**
	 * Sizes jingleObj against its parent. With parentId -1 there is no parent, and baseSquareX and
	 * baseSquareY are used. Otherwise, the parent found by id and layer supplies its width and
	 * height. resize then reposition run in that order with the chosen size. When i is at most
	 * -226822642, a missing parent id throws, and a parent id that finds nothing returns early.
	 */
	public static void playJingleAt(SceneObject jingleObj, int baseSquareX, int baseSquareY, RenderContext tileMenuController, CommandSink commandSink, int i) {
		try {
			SceneObject objectWithModel;
			if (-308871311 * jingleObj.parentId == -1) {
				if (i <= -226822642) {
					throw new IllegalStateException();
				}

				objectWithModel = null;
			} else {
				objectWithModel = BaseScene.findChild(tileMenuController, -308871311 * jingleObj.parentId, 1946674331 * jingleObj.layerId, 831651561);
			}

			int width;
			int height;
			if(objectWithModel == null) {
				if (i <= -226822642) {
					return;
				}

				width = baseSquareX;
				height = baseSquareY;
			} else {
				width = 1338785445 * objectWithModel.width;
				height = objectWithModel.height * 431093449;
			}

			ModelExtra.resize(jingleObj, width, height, false, tileMenuController, commandSink, -433988997);
			WidgetTracker.reposition(jingleObj, width, height, -2125884260);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ls.ap(" + ')');
		}
	}

	@Override
	public int getArchiveId() {
		return archiveId * -1590447159;
	}
}
