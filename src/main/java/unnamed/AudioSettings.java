/*
 * Holds the client's saved audio and login preferences and converts them to and from a versioned
 * byte layout in Buffer2. loadSettings reads the whole preference file and hands the bytes to the
 * buffer constructor, which reads fields in a fixed order gated by the stored version;
 * serializeWithFlags writes the same order back, and saveSettingsFile stores the serialized
 * CacheSource.audioSettings. Most setters change one field and then call
 * SampleLoop.savePreferences, and three also post a VolumeChanged event through
 * ClientHolder.client. Integer volume fields are held scaled: each is written through one fixed
 * multiplier and read through another, so new code must reuse the same pair for a given field. A
 * map of hashed setting names to ints, capped at ten entries by the put methods, is saved along
 * with the other fields.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.runelite.api.Preferences;
import net.runelite.api.events.VolumeChanged;

public class AudioSettings implements Preferences
{
	static MapSprite sharedBuffer;
	/**
	 * Initial capacity of every serialization buffer made here.
	 */
	static final int BUFFER_SIZE = 419;
	int musicVolume;
	static final int DEFAULT_HEIGHT = 320;
	static int instanceCount;
	boolean hideUsername;
	boolean effectsEnabled;
	boolean areaEnabled;
	/**
	 * Version byte written by serializeWithFlags, serializeStatic and serializeMinimal, and the
	 * highest version the buffer constructor accepts.
	 */
	static final int VERSION = 12;
	int soundEffectVolume;
	/**
	 * Fraction such as 0.8, saved as a whole percentage byte and divided by 100 on load.
	 */
	double volumeFactor;
	boolean musicEnabled;
	int areaSoundEffectVolume;
	int ambientVolume;
	/**
	 * May be null; the serializers write an empty string in its place.
	 */
	String rememberedUsername;
	int mixerVolume;
	int instrumentVolume;
	int speechVolume;
	boolean privateChatMuted;
	static ScriptVariables settingsFile;
	/**
	 * Keyed by hashSettingName of a name, in insertion order, which is also the order the put
	 * methods evict in.
	 */
	final Map settingsMap;
	static int changeCount;
	int subVolume;
	/**
	 * Created lazily by getResampler and kept after that.
	 */
	Resampler resampler;
	public static final int FORMAT_VERSION = 16;
	
	/**
	 * Parses a preference blob; a null buffer, missing data, an empty array or a version above 12
	 * leaves the defaults assigned at the top.
	 */
	AudioSettings(Buffer2 buffer)
	{
		this.settingsMap = new LinkedHashMap();
		this.hideUsername = false;
		this.areaEnabled = false;
		// Defaults are assigned before parsing so that any field an older version omits keeps
		// them.
		this.volumeFactor = 0.8D;
		this.musicVolume = -2099486577;
		// Each of the three post calls fires a VolumeChanged event, so ClientHolder.client must be
		// set before any instance is built.
		this.postMusicVolumeChanged(-1);
		this.soundEffectVolume = 2108102369;
		this.postEffectsVolumeChanged(-1);
		this.areaSoundEffectVolume = 215832217;
		this.postAreaVolumeChanged(-1);
		this.ambientVolume = 315429405;
		this.rememberedUsername = null;
		this.mixerVolume = -1568979641;
		this.instrumentVolume = -1445591587;
		this.speechVolume = -1794911132;
		this.privateChatMuted = false;
		if(null == buffer || null == buffer.data || buffer.data.length == 0)
		{
			initDefaults(this, true, (byte) 24);
		}
		else
		{
			// readUnsignedByte yields 0 to 255, so the lower bound always holds and only versions
			// 13 and up fall through to defaults.
			int version = buffer.readUnsignedByte(1458974663);
			if(version >= 0 && version <= 12) {
				// Only a stored 1 turns music on; any other byte leaves the default false.
				if(buffer.readUnsignedByte(1458974663) == 1)
				{
					this.musicEnabled = true;
				}
				
				// Each later field exists only from a given version on, so older blobs skip those
				// reads; a version-7 blob supplies the flags, mixer, map, username, hideUsername
				// and four volume bytes, while ambient, areaEnabled, subVolume and instrument keep
				// their defaults.
				if(version > 1)
				{
					this.effectsEnabled = buffer.readUnsignedByte(1458974663) == 1;
				}
				
				if(version > 3)
				{
					// Read before the map even though its gate is higher, because the writers put
					// the mixer byte ahead of the map count.
					this.mixerVolume = buffer.readUnsignedByte(1458974663) * -1568979641;
				}
				
				if(version > 2)
				{
					// Count is one byte; each entry is two ints, and file order becomes the map's
					// insertion and eviction order.
					int count = buffer.readUnsignedByte(1458974663);
					
					for(int index = 0; index < count; ++index)
					{
						int key = Buffer2.readIntStatic(buffer, -434997808);
						int value = Buffer2.readIntStatic(buffer, -1250108630);
						this.settingsMap.put(Integer.valueOf(key), Integer.valueOf(value));
					}
				}
				
				if(version > 4)
				{
					this.rememberedUsername = buffer.readNullableCString(-1939992064);
				}
				
				if(version > 5)
				{
					this.hideUsername = buffer.readBooleanChecked(1679647684);
				}
				
				if(version > 6)
				{
					// For example a stored 80 becomes 0.8.
					this.volumeFactor = (double) buffer.readUnsignedByte(1458974663) / 100.0D;
					// The stored byte is multiplied into the scaled form, and the matching event
					// is posted right after each of the three volumes.
					this.musicVolume = buffer.readUnsignedByte(1458974663) * -185624591;
					this.postMusicVolumeChanged(-1);
					this.soundEffectVolume = buffer.readUnsignedByte(1458974663) * -51038049;
					this.postEffectsVolumeChanged(-1);
					this.areaSoundEffectVolume = buffer.readUnsignedByte(1458974663) * -877585177;
					this.postAreaVolumeChanged(-1);
				}
				
				if(version > 7)
				{
					this.ambientVolume = buffer.readUnsignedByte(1458974663) * 780312419;
				}
				
				if(version > 8)
				{
					this.areaEnabled = (buffer.readUnsignedByte(1458974663) == 1);
				}
				
				if(version > 9)
				{
					// The only volume stored as a full int rather than one byte.
					this.subVolume = Buffer2.readIntStatic(buffer, -2099930845) * 54048705;
				}
				
				if(version > 10)
				{
					this.instrumentVolume = buffer.readUnsignedByte(1458974663) * -573219739;
				}
				
				if(version > 11)
				{
					// The byte is consumed to keep the read position aligned, yet privateChatMuted
					// is set false whatever it held, so a saved true reads back as false.
					buffer.readUnsignedByte(1458974663);
					this.privateChatMuted = false;
				}
			}
			else 
			{
				// Versions 13 and up take the same path as an empty buffer.
				initDefaults(this, true, (byte) 32);
			}
		}
	}
	
	/**
	 * Saves but, unlike setMusicVolumeRaw, posts no MUSIC event.
	 */
	void setMusicVolume(int volume)
	{
		this.musicVolume = -185624591 * volume;
		SampleLoop.savePreferences(-486251660);
	}
	
	/**
	 * Writes areaEnabled, not effectsEnabled, then saves.
	 */
	void setEffectsEnabled(boolean enabled, byte check)
	{
		try
		{
			this.areaEnabled = enabled;
			SampleLoop.savePreferences(377903249);
		}
		catch (RuntimeException e)
		{
			// Runtime failures are rethrown through ExceptionWrapper.wrap with a fixed tag string
			// for this method; the other wrapped methods follow the same pattern.
			throw ExceptionWrapper.wrap(e, "cm.as(" + ')');
		}
	}
	
	/**
	 * For a non-null settings, returns the music volume read back through its multiplier, the same
	 * value getMusicVolumeCopy gives.
	 */
	public static int getMusicVolumeOf(AudioSettings settings, byte check)
	{
		if(settings == null)
		{
			return settings.getAreaVolumeValue(check);
		}
		else
		{
			try
			{
				return 1738963217 * settings.musicVolume;
			}
			catch (RuntimeException e)
			{
				throw ExceptionWrapper.wrap(e, "cm.ay(" + ')');
			}
		}
	}
	
	/**
	 * Absent names return 0, which cannot be told apart from a stored 0; hasSetting makes that
	 * distinction.
	 */
	int getSettingInt(String name)
	{
		int hash = this.hashSettingName(name, (byte) 39);
		if(!this.settingsMap.containsKey(Integer.valueOf(hash)))
		{
			return 0;
		}
		else
		{
			return ((Integer) this.settingsMap.get(Integer.valueOf(hash))).intValue();
		}
	}
	
	boolean isUsernameHidden(byte check)
	{
		try
		{
			return this.hideUsername;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.aa(" + ')');
		}
	}
	
	/**
	 * Saves after the change, so the file reflects the new flag if the save succeeds.
	 */
	void setHideUsername(boolean hide, int check)
	{
		try
		{
			this.hideUsername = hide;
			SampleLoop.savePreferences(-977209488);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.ai(" + ')');
		}
	}
	
	/**
	 * No event is posted for the mixer volume.
	 */
	void setMixerVolume(int volume)
	{
		this.mixerVolume = volume * -1568979641;
		SampleLoop.savePreferences(-1265280544);
	}
	
	/**
	 * Writes the serialized CacheSource.audioSettings to the settings store. Every exception is
	 * swallowed, so a failed save is silent and the in-memory settings are kept. The flush is
	 * attempted whenever the file was opened, even if the write threw.
	 */
	static void saveSettingsFile()
	{
		FileHandle file = null;
		try {
			// Opened in write mode under the current game config's name; any failure from here to
			// the write is swallowed.
			file = ScoreComparator.openPreferenceFile("", GameConfig.current.name, true, (byte) 24);
			Buffer2 buffer = serializeWithFlags(CacheSource.audioSettings, (byte) -109);
			// Only the bytes up to the buffer's position are written, not the whole 419-byte
			// array.
			file.write(buffer.data, 0, -288102741 * buffer.position, (byte) 113);
		} catch (Exception e) {
			;
		}

		try {
			if (null != file) {
				// Flushed in its own try so a failed write still gets a flush attempt.
				file.flush(true, -1190329742);
			}
		} catch (Exception e) {
			;
		}
	}
	
	/**
	 * Interface setter: unlike setAreaVolume, it posts no VolumeChanged event.
	 */
	@Override
	public void setAreaSoundEffectVolume(int volume)
	{
		this.areaSoundEffectVolume = volume * -877585177;
		SampleLoop.savePreferences(0);
	}
	
	/**
	 * Accepts null, which the serializers save as an empty string.
	 */
	void setUsername(String username)
	{
		this.rememberedUsername = username;
		SampleLoop.savePreferences(-829040855);
	}
	
	/**
	 * Returns areaEnabled, while isEffectsEnabledInt2 returns effectsEnabled.
	 */
	public boolean isEffectsEnabledInt(int check)
	{
		try
		{
			return this.areaEnabled;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.am(" + ')');
		}
	}
	
	public double getVolumeFactor()
	{
		return this.volumeFactor;
	}
	
	/**
	 * For a non-null settings, also calls SettingsNotifier.notifyChanged before saving, which
	 * setInstrumentVolumeFlag does not.
	 */
	public static void setInstrumentVolumeOf(AudioSettings settings, int volume, int check)
	{
		if(settings == null)
		{
			settings.setAmbientVolumeOther(volume, volume);
		}
		
		try
		{
			settings.instrumentVolume = volume * -573219739;
			SettingsNotifier.notifyChanged(337742139);
			SampleLoop.savePreferences(-1491727168);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.bk(" + ')');
		}
	}
	
	/**
	 * Lookup goes through the lowercased hash, so names that differ only in case match the same
	 * entry.
	 */
	public static boolean containsSettingOf(AudioSettings settings, String name, int check)
	{
		if(settings == null)
		{
			return settings.containsSettingInt(name, check);
		}
		else
		{
			try
			{
				int hash = settings.hashSettingName(name, (byte) 114);
				return settings.settingsMap.containsKey(Integer.valueOf(hash));
			}
			catch (RuntimeException e)
			{
				throw ExceptionWrapper.wrap(e, "cm.bg(" + ')');
			}
		}
	}
	
	/**
	 * result starts as a default instance, so any failure below still returns usable settings.
	 */
	static AudioSettings loadSettings()
	{
		FileHandle file = null;
		AudioSettings result = new AudioSettings();
		try {
			file = ScoreComparator.openPreferenceFile("", GameConfig.current.name, false, (byte) 70);
			// The whole file is read into one array sized by its length.
			byte[] data = new byte[(int) file.length(1852173621)];
			int read;
			// A read may return fewer bytes than asked, so the loop continues from the new offset
			// until the array is full.
			for(int offset = 0; offset < data.length; offset += read)
			{
				read = file.read(data, offset, data.length - offset, (byte) 117);
				// Reaching end of file early raises IOException, caught below, and the defaults
				// are returned.
				if(read == -1)
				{
					throw new IOException();
				}
			}
			
			// The parsed instance replaces the defaults only after the full read and a parse
			// without exceptions.
			AudioSettings loaded = new AudioSettings(new Buffer2(data));
			
			result = loaded;
		} catch (Exception e) {
			;
		}
		
		// Closing sits in a separate try so a close failure cannot discard settings already
		// loaded.
		try {
			if (file != null) {
				file.close((byte) -65);
			}
		} catch (Exception e) {
			;
		}
		
		return result;
	}
	
	/**
	 * The factor is saved as a truncated percentage: 0.555 becomes 55 and reloads as 0.55.
	 */
	void setVolumeFactor(double factor)
	{
		try
		{
			this.volumeFactor = factor;
			SampleLoop.savePreferences(-994923212);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.al(" + ')');
		}
	}
	
	/**
	 * Posts the MUSIC event before saving, so listeners see the new value first.
	 */
	void setMusicVolumeRaw(int volume, int check)
	{
		try
		{
			this.musicVolume = volume * -185624591;
			this.postMusicVolumeChanged(-1);
			SampleLoop.savePreferences(2123085821);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.at(" + ')');
		}
	}
	
	@Override
	public String getRememberedUsername()
	{
		return this.rememberedUsername;
	}
	
	@Override
	public int getAreaSoundEffectVolume()
	{
		// Same scaled read-back as getAreaVolume and getAreaVolumeCopy.
		return this.areaSoundEffectVolume * 798504663;
	}
	
	int getSoundEffectVolumeAlt(int check)
	{
		try
		{
			return 1029038943 * this.soundEffectVolume;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.ak(" + ')');
		}
	}
	
	/**
	 * Posts an EFFECTS event, unlike setSoundEffectVolume and setSoundEffectVolumeCopy.
	 */
	void setSoundEffectVolumeInternal(int volume, int check)
	{
		try
		{
			this.soundEffectVolume = volume * -51038049;
			this.postEffectsVolumeChanged(-1);
			SampleLoop.savePreferences(-1503023604);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.ar(" + ')');
		}
	}
	
	int getAreaVolume(int check)
	{
		try
		{
			return this.areaSoundEffectVolume * 798504663;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.ao(" + ')');
		}
	}
	
	/**
	 * For a non-null settings, stores the scaled sub volume and saves.
	 */
	public static void setSubVolumeOf(AudioSettings settings, int volume, byte check)
	{
		if(settings == null)
		{
			settings.setInstrumentVolumeFlag(volume, check);
			return;
		}
		
		try
		{
			settings.subVolume = 54048705 * volume;
			SampleLoop.savePreferences(1995928356);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.aw(" + ')');
		}
	}
	
	/**
	 * Same read-back as getMixerVolumeAlt and getMixerVolumeCopy.
	 */
	public int getMixerVolume()
	{
		return mixerVolume * -1140009865;
	}
	
	/**
	 * Posts an AREA event, unlike setAreaSoundEffectVolume, setAreaVolumeSimple and
	 * setAreaVolumeOther.
	 */
	void setAreaVolume(int volume, byte check)
	{
		try
		{
			this.areaSoundEffectVolume = volume * -877585177;
			this.postAreaVolumeChanged(-1);
			SampleLoop.savePreferences(1488581149);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.av(" + ')');
		}
	}
	
	/**
	 * Same store as setSubVolume, but reached through a static call.
	 */
	public static void setSubVolumeStatic(AudioSettings settings, int volume)
	{
		if(settings == null)
		{
			settings.getAreaSoundEffectVolume();
		}
		
		settings.subVolume = 54048705 * volume;
		SampleLoop.savePreferences(-427843298);
	}
	
	String getRememberedUsernameInternal(byte check)
	{
		try
		{
			return this.rememberedUsername;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.ag(" + ')');
		}
	}
	
	/**
	 * Any of the musicEnabled setters gives the same result; all save afterwards.
	 */
	void setMusicEnabled(boolean enabled, int check)
	{
		try
		{
			this.musicEnabled = enabled;
			SampleLoop.savePreferences(1816866669);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.ap(" + ')');
		}
	}
	
	int getMixerVolumeAlt(int check)
	{
		try
		{
			return mixerVolume * -1140009865;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.be(" + ')');
		}
	}
	
	@Override
	public int getSoundEffectVolume()
	{
		return this.soundEffectVolume * 1029038943;
	}
	
	void setMixerVolumeInternal(int volume, byte check)
	{
		try
		{
			this.mixerVolume = volume * -1568979641;
			SampleLoop.savePreferences(1747061445);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.ba(" + ')');
		}
	}
	
	/**
	 * With a check of 8 or more, an absent name throws IllegalStateException, wrapped, instead of
	 * returning 0.
	 */
	int getSettingIntSafe(String name, byte check)
	{
		try
		{
			int hash = this.hashSettingName(name, (byte) 64);
			if(!this.settingsMap.containsKey(Integer.valueOf(hash)))
			{
				if(check >= 8)
				{
					throw new IllegalStateException();
				}
				
				return 0;
			}
			else
			{
				return ((Integer) this.settingsMap.get(Integer.valueOf(hash))).intValue();
			}
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.bs(" + ')');
		}
	}
	
	/**
	 * Returns areaEnabled, like isEffectsEnabledInt.
	 */
	public boolean isEffectsEnabledPublic()
	{
		return this.areaEnabled;
	}
	
	/**
	 * Lowercases first, so "Music" and "music" share one entry; different names whose hashes
	 * collide also share one.
	 */
	int hashSettingName(String name, byte check)
	{
		try
		{
			return ScriptDefs.hash(name.toLowerCase(), 637792926);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.bf(" + ')');
		}
	}
	
	int getInstrumentVolume(int check)
	{
		try
		{
			// Read back through the instrument multiplier, the same one the serializers use for
			// that byte.
			return this.instrumentVolume * -1734347411;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.bu(" + ')');
		}
	}
	
	float getSpeechVolumeFraction(int check)
	{
		try
		{
			// The scaled-back value is divided by 100 as a float, so 50 gives 0.5.
			return (float) (1293271809 * this.speechVolume) / 100.0F;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.bo(" + ')');
		}
	}
	
	/**
	 * Interface setter; unlike setUsername it does not save.
	 */
	@Override
	public void setRememberedUsername(String username)
	{
		this.rememberedUsername = username;
	}
	
	/**
	 * For a non-null settings, the same lookup as getSettingInt, returning 0 when the name is
	 * absent.
	 */
	public static int getSettingStatic(AudioSettings settings, String name)
	{
		if(settings == null)
		{
			settings.isMusicEnabledPublic();
		}
		
		int hash = settings.hashSettingName(name, (byte) 21);
		if(!settings.settingsMap.containsKey(Integer.valueOf(hash)))
		{
			return 0;
		}
		else
		{
			return ((Integer) settings.settingsMap.get(Integer.valueOf(hash))).intValue();
		}
	}
	
	/**
	 * When the map already holds ten entries, check must be 1684471170 or IllegalStateException is
	 * thrown, wrapped.
	 */
	public static void putSettingStatic(AudioSettings settings, String name, int value, int check)
	{
		if(settings == null)
		{
			settings.putSettingLimited(name, value, value);
		}
		
		try
		{
			int hash = settings.hashSettingName(name, (byte) 81);
			// At most ten settings are kept; the oldest one is evicted for a new key
			if(settings.settingsMap.size() >= 10)
			{
				if(1684471170 != check)
				{
					throw new IllegalStateException();
				}
				
				// Overwriting a key already present never evicts; with ten entries, a new key
				// removes the first-inserted one and size stays at ten.
				if(!settings.settingsMap.containsKey(Integer.valueOf(hash)))
				{
					if(1684471170 != check)
					{
						throw new IllegalStateException();
					}
					
					Iterator iterator = settings.settingsMap.entrySet().iterator();
					iterator.next();
					iterator.remove();
				}
			}
			
			// LinkedHashMap keeps an existing key's original position when its value is replaced,
			// so an update does not delay that key's eviction.
			settings.settingsMap.put(Integer.valueOf(hash), Integer.valueOf(value));
			SampleLoop.savePreferences(-748414219);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.bh(" + ')');
		}
	}
	
	/**
	 * For a non-null settings, stores the scaled ambient volume and saves.
	 */
	public static void setAmbientVolumeStatic(AudioSettings settings, int volume)
	{
		if(settings == null)
		{
			settings.setMixerVolume(volume);
		}
		else
		{
			settings.ambientVolume = volume * 780312419;
			SampleLoop.savePreferences(1083102162);
		}
	}
	
	/**
	 * Read back by getSpeechVolumeFraction as a fraction of 100.
	 */
	void setSpeechVolume(int volume, int check)
	{
		try
		{
			this.speechVolume = volume * -361546495;
			SampleLoop.savePreferences(1785599557);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.bp(" + ')');
		}
	}
	
	/**
	 * Interface setter; saves but posts no EFFECTS event.
	 */
	@Override
	public void setSoundEffectVolume(int volume)
	{
		this.soundEffectVolume = volume * -51038049;
		SampleLoop.savePreferences(0);
	}
	
	int getSoundEffectVolumeNow()
	{
		return 1029038943 * this.soundEffectVolume;
	}
	
	/**
	 * Saved as the last layout byte, though the buffer constructor resets it to false on load.
	 */
	void setPrivateChatMuted(boolean muted, int check)
	{
		try
		{
			this.privateChatMuted = muted;
			SampleLoop.savePreferences(-401100723);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.bc(" + ')');
		}
	}
	
	/**
	 * Same read path as loadSettings: defaults on any failure, close attempted separately.
	 */
	static AudioSettings loadDefaultSettings()
	{
		FileHandle file = null;
		AudioSettings result = new AudioSettings();
		try {
			file = ScoreComparator.openPreferenceFile("", GameConfig.current.name, false, (byte) 61);
			byte[] data = new byte[(int) file.length(1620909827)];
			int read;
			for(int offset = 0; offset < data.length; offset += read)
			{
				read = file.read(data, offset, data.length - offset, (byte) 109);
				if(read == -1)
				{
					throw new IOException();
				}
			}
			
			AudioSettings loaded = new AudioSettings(new Buffer2(data));
			
			result = loaded;
		} catch (Exception e) {
			;
		}
		
		try {
			if (file != null) {
				file.close((byte) -73);
			}
		} catch (Exception e) {
			;
		}

		return result;
	}
	
	/**
	 * Same steps as saveSettingsFile: write the canonical layout, then flush in its own try,
	 * swallowing every exception.
	 */
	static void saveSettingsFileAlt()
	{
		FileHandle file = null;
		try {	
			file = ScoreComparator.openPreferenceFile("", GameConfig.current.name, true, (byte) 3);
			Buffer2 buffer = serializeWithFlags(CacheSource.audioSettings, (byte) -3);
			file.write(buffer.data, 0, -288102741 * buffer.position, (byte) 44);
		} catch (Exception e) {
			;
		}

		try {
			if (null != file) {
				file.flush(true, -1190329742);
			}
		} catch (Exception e) {
			;
		}

	}
	
	void ignoreFlagA(boolean flag)
	{
	}
	
	void ignoreFlagB(boolean flag)
	{
	}
	
	/**
	 * Builds defaults without a buffer; differs from the empty-buffer constructor only by the
	 * resetMixerVolume call.
	 */
	AudioSettings()
	{
		this.settingsMap = new LinkedHashMap();
		this.hideUsername = false;
		this.areaEnabled = false;
		this.volumeFactor = 0.8D;
		this.musicVolume = -2099486577;
		this.postMusicVolumeChanged(-1);
		this.soundEffectVolume = 2108102369;
		this.postEffectsVolumeChanged(-1);
		this.areaSoundEffectVolume = 215832217;
		this.postAreaVolumeChanged(-1);
		this.ambientVolume = 315429405;
		this.rememberedUsername = null;
		this.mixerVolume = -1568979641;
		this.instrumentVolume = -1445591587;
		this.speechVolume = -1794911132;
		this.privateChatMuted = false;
		initDefaults(this, true, (byte) 101);
		// Runs after the field defaults, so the mixer default from this method wins.
		this.resetMixerVolume();
	}
	
	/**
	 * Produces the same field order as serializeWithFlags, with no check-driven throws.
	 */
	Buffer2 serializeSettings()
	{
		Buffer2 buffer = new Buffer2(BUFFER_SIZE, true);
		// The literal 12 matches VERSION, the newest version the constructor reads.
		buffer.writeByte(12, -1092026227);
		buffer.writeByte(this.musicEnabled ? 1 : 0, 145436224);
		buffer.writeByte(this.effectsEnabled ? 1 : 0, -1962828172);
		buffer.writeByte(this.mixerVolume * -1140009865, -2014184874);
		// Count fits one byte because the put methods hold the map at ten entries or fewer.
		buffer.writeByte(this.settingsMap.size(), -1128397011);
		Iterator iterator = this.settingsMap.entrySet().iterator();
		
		while(iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry) iterator.next();
			buffer.writeInt(((Integer) entry.getKey()).intValue(), 369176363);
			buffer.writeInt(((Integer) entry.getValue()).intValue(), 369176363);
		}
		
		// A null username is written as an empty string.
		Buffer2.writeCStringStatic(buffer, this.rememberedUsername != null ? this.rememberedUsername : "", 1784491085);
		buffer.writeBoolean(this.hideUsername, 232670933);
		// The cast truncates toward zero, so fractional percentages are lost.
		buffer.writeByte((int) (this.volumeFactor * 100.0D), -1275926362);
		buffer.writeByte(1738963217 * this.musicVolume, -1889224053);
		buffer.writeByte(1029038943 * this.soundEffectVolume, -1387794581);
		buffer.writeByte(798504663 * this.areaSoundEffectVolume, -1433871433);
		buffer.writeByte(this.ambientVolume * 1716247115, 121614049);
		buffer.writeByte(this.areaEnabled ? 1 : 0, -951336184);
		// Full int, matching the int read for versions above 9.
		buffer.writeInt(this.subVolume * -1288742847, 369176363);
		buffer.writeByte(-1734347411 * this.instrumentVolume, -1232497765);
		buffer.writeByte(this.privateChatMuted ? 1 : 0, -1598991918);
		return buffer;
	}
	
	/**
	 * Writes the same bytes in the same order as serializeSettings.
	 */
	Buffer2 serializeSettingsCompact()
	{
		Buffer2 buffer = new Buffer2(BUFFER_SIZE, true);
		buffer.writeByte(12, -1851514188);
		buffer.writeByte(this.musicEnabled ? 1 : 0, -979921025);
		buffer.writeByte(this.effectsEnabled ? 1 : 0, -1605689988);
		buffer.writeByte(this.mixerVolume * -1140009865, 201989809);
		buffer.writeByte(this.settingsMap.size(), -1495796571);
		Iterator iterator = this.settingsMap.entrySet().iterator();
		
		while(iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry) iterator.next();
			buffer.writeInt(((Integer) entry.getKey()).intValue(), 369176363);
			buffer.writeInt(((Integer) entry.getValue()).intValue(), 369176363);
		}
		
		Buffer2.writeCStringStatic(buffer, this.rememberedUsername != null ? this.rememberedUsername : "", 2031377332);
		buffer.writeBoolean(this.hideUsername, -199869988);
		buffer.writeByte((int) (this.volumeFactor * 100.0D), -1783037997);
		buffer.writeByte(1738963217 * this.musicVolume, 183597560);
		buffer.writeByte(1029038943 * this.soundEffectVolume, -875360900);
		buffer.writeByte(798504663 * this.areaSoundEffectVolume, -1326303372);
		buffer.writeByte(this.ambientVolume * 1716247115, -1128780535);
		buffer.writeByte(this.areaEnabled ? 1 : 0, -355115043);
		buffer.writeInt(this.subVolume * -1288742847, 369176363);
		buffer.writeByte(-1734347411 * this.instrumentVolume, -1929514218);
		buffer.writeByte(this.privateChatMuted ? 1 : 0, -1611186827);
		return buffer;
	}
	
	/**
	 * Writes the same bytes in the same order as serializeSettings.
	 */
	Buffer2 serializeSettingsFull()
	{
		Buffer2 buffer = new Buffer2(BUFFER_SIZE, true);
		buffer.writeByte(12, -270911578);
		buffer.writeByte(this.musicEnabled ? 1 : 0, -831312494);
		buffer.writeByte(this.effectsEnabled ? 1 : 0, -95664854);
		buffer.writeByte(this.mixerVolume * -1140009865, -1723073959);
		buffer.writeByte(this.settingsMap.size(), -1429700834);
		Iterator iterator = this.settingsMap.entrySet().iterator();
		
		while(iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry) iterator.next();
			buffer.writeInt(((Integer) entry.getKey()).intValue(), 369176363);
			buffer.writeInt(((Integer) entry.getValue()).intValue(), 369176363);
		}
		
		Buffer2.writeCStringStatic(buffer, this.rememberedUsername != null ? this.rememberedUsername : "", -957948305);
		buffer.writeBoolean(this.hideUsername, -623686554);
		buffer.writeByte((int) (this.volumeFactor * 100.0D), -1020303561);
		buffer.writeByte(1738963217 * this.musicVolume, -168312404);
		buffer.writeByte(1029038943 * this.soundEffectVolume, -1505308461);
		buffer.writeByte(798504663 * this.areaSoundEffectVolume, -769160121);
		buffer.writeByte(this.ambientVolume * 1716247115, -1609253974);
		buffer.writeByte(this.areaEnabled ? 1 : 0, -136335236);
		buffer.writeInt(this.subVolume * -1288742847, 369176363);
		buffer.writeByte(-1734347411 * this.instrumentVolume, -1470681777);
		buffer.writeByte(this.privateChatMuted ? 1 : 0, -143434382);
		return buffer;
	}
	
	/**
	 * Same read-back as getSubVolumeValue, getSubVolumeAlt and getSubVolumeCopy.
	 */
	int getSubVolume()
	{
		return -1288742847 * this.subVolume;
	}
	
	boolean isMusicEnabled()
	{
		return this.musicEnabled;
	}
	
	boolean isMusicEnabledAlt()
	{
		return this.musicEnabled;
	}
	
	/**
	 * Writes effectsEnabled, unlike setEffectsEnabled, which writes areaEnabled.
	 */
	void setEffectsEnabledFlag(boolean enabled)
	{
		this.effectsEnabled = enabled;
		SampleLoop.savePreferences(1975834052);
	}
	
	void setMusicEnabledFlag(boolean enabled)
	{
		this.musicEnabled = enabled;
		SampleLoop.savePreferences(-1081219768);
	}
	
	void setMusicEnabledCopy(boolean enabled)
	{
		this.musicEnabled = enabled;
		SampleLoop.savePreferences(-689197657);
	}
	
	boolean hideUsernameStatus()
	{
		return this.hideUsername;
	}
	
	/**
	 * Same computation as getSpeechVolumeFraction, from a static call.
	 */
	public static float getSpeechVolumeOf(AudioSettings settings)
	{
		return (float) (1293271809 * settings.speechVolume) / 100.0F;
	}
	
	boolean hideUsernameEnabled()
	{
		return this.hideUsername;
	}
	
	boolean hideUsernameFlag()
	{
		return this.hideUsername;
	}
	
	void setMusicEnabledThird(boolean enabled)
	{
		this.musicEnabled = enabled;
		SampleLoop.savePreferences(-1375427471);
	}
	
	public int getSubVolumeValue()
	{
		return -1288742847 * this.subVolume;
	}
	
	/**
	 * Needs ClientHolder.client and its callbacks to be available; both constructors call this
	 * while assigning defaults.
	 */
	public void postMusicVolumeChanged(int check)
	{
		ClientHolder.client.getCallbacks().post(new VolumeChanged(VolumeChanged.Type.MUSIC));
	}
	
	void setHideUsernameFlag(boolean hide)
	{
		this.hideUsername = hide;
		SampleLoop.savePreferences(1430128453);
	}
	
	int getSubVolumeAlt(int check)
	{
		try
		{
			return -1288742847 * this.subVolume;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.ax(" + ')');
		}
	}
	
	boolean hideUsernameState()
	{
		return this.hideUsername;
	}
	
	public static void setUsernameStatic(AudioSettings settings, String username, int check)
	{
		if(settings == null)
		{
			settings.putSettingChecked(username, check);
			return;
		}
		
		try
		{
			settings.rememberedUsername = username;
			SampleLoop.savePreferences(199819507);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.an(" + ')');
		}
	}
	
	/**
	 * Flips areaEnabled through setEffectsEnabled, which also saves.
	 */
	void toggleEffectsEnabled()
	{
		this.setEffectsEnabled(!this.areaEnabled, (byte) 22);
	}
	
	void setEffectsEnabledRaw(boolean enabled)
	{
		this.areaEnabled = enabled;
		SampleLoop.savePreferences(1841472469);
	}
	
	boolean isPrivateChatMutedInt(int check)
	{
		try
		{
			return this.privateChatMuted;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.bq(" + ')');
		}
	}
	
	/**
	 * Writes areaEnabled and saves, like setEffectsEnabledRaw.
	 */
	void setEffectsEnabledCopy(boolean enabled)
	{
		this.areaEnabled = enabled;
		SampleLoop.savePreferences(-494797881);
	}
	
	int getSubVolumeCopy()
	{
		return -1288742847 * this.subVolume;
	}
	
	void setSubVolume(int volume)
	{
		this.subVolume = 54048705 * volume;
		SampleLoop.savePreferences(-47402570);
	}
	
	boolean isEffectsEnabledInt2(int check)
	{
		try
		{
			return this.effectsEnabled;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.ad(" + ')');
		}
	}
	
	/**
	 * Same flip as toggleEffectsEnabled, with wrapped exceptions.
	 */
	void toggleEffectsEnabledAlt(int check)
	{
		try
		{
			this.setEffectsEnabled(!this.areaEnabled, (byte) 102);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.ab(" + ')');
		}
	}
	
	void setEffectsEnabledThird(boolean enabled)
	{
		this.effectsEnabled = enabled;
		SampleLoop.savePreferences(1555903081);
	}
	
	/**
	 * Writes areaEnabled for a non-null settings, then saves.
	 */
	public static void setEffectsEnabledStatic(AudioSettings settings, boolean enabled)
	{
		if(settings == null)
		{
			settings.hideUsernameEnabled();
		}
		
		settings.areaEnabled = enabled;
		SampleLoop.savePreferences(16568030);
	}
	
	/**
	 * Same ten-entry eviction as putSettingStatic, without the check guard; each call saves.
	 */
	void putSetting(String name, int value)
	{
		int hash = this.hashSettingName(name, (byte) 69);
		if(this.settingsMap.size() >= 10 && !this.settingsMap.containsKey(Integer.valueOf(hash)))
		{
			Iterator iterator = this.settingsMap.entrySet().iterator();
			iterator.next();
			iterator.remove();
		}
		
		this.settingsMap.put(Integer.valueOf(hash), Integer.valueOf(value));
		SampleLoop.savePreferences(-1346554530);
	}
	
	public Buffer2 serializeForSave()
	{
		// Check 16 never triggers the throw branches, which fire only for 96.
		return serializeWithFlags(this, (byte) 16);
	}
	
	void setVolumeFactorAlt(double factor)
	{
		this.volumeFactor = factor;
		SampleLoop.savePreferences(1780856904);
	}
	
	public void postEffectsVolumeChanged(int check)
	{
		ClientHolder.client.getCallbacks().post(new VolumeChanged(VolumeChanged.Type.EFFECTS));
	}
	
	/**
	 * The resampler from the 22050 Hz of synthesized effects to the mixer's output rate, made on
	 * first use.
	 */
	Resampler getResampler(int check)
	{
		// The output rate is fixed on first call; later changes to SampleMixer.sampleRateScale do
		// not reach an existing resampler.
		if(this.resampler == null)
		{
			this.resampler = new Resampler(22050, SampleMixer.sampleRateScale * 1855473875);
		}
		
		return this.resampler;
	}
	
	int getAmbientVolume(int check)
	{
		try
		{
			return ambientVolume * 1716247115;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.ac(" + ')');
		}
	}
	
	void setAmbientVolume(int volume)
	{
		this.ambientVolume = volume * 780312419;
		SampleLoop.savePreferences(-1439124779);
	}
	
	public static double getVolumeFactorOf(AudioSettings settings, int check)
	{
		if(settings == null)
		{
			return settings.getVolumeFactorAt(check);
		}
		else
		{
			try
			{
				return settings.volumeFactor;
			}
			catch (RuntimeException e)
			{
				throw ExceptionWrapper.wrap(e, "cm.au(" + ')');
			}
		}
	}
	
	public double getVolumeFactorCopy()
	{
		return this.volumeFactor;
	}
	
	/**
	 * Writes effectsEnabled for a non-null settings, then saves.
	 */
	public static void setEffectsEnabledStatic2(AudioSettings settings, boolean enabled, int check)
	{
		if(settings == null)
		{
			settings.setEffectsEnabledArgs(enabled, check);
		}
		
		try
		{
			settings.effectsEnabled = enabled;
			SampleLoop.savePreferences(-257712713);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.af(" + ')');
		}
	}
	
	int getSoundEffectVolumeCopy()
	{
		return 1029038943 * this.soundEffectVolume;
	}
	
	/**
	 * For a non-null argument the try block is empty, so the call changes no state and the
	 * defaults come from the field assignments.
	 */
	public static void initDefaults(AudioSettings settings, boolean flag, byte check)
	{
		if(settings == null)
		{
			settings.ensureLoaded(flag, check);
		}
		
		try
		{
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.ae(" + ')');
		}
	}
	
	void setSoundEffectVolumeCopy(int volume)
	{
		this.soundEffectVolume = volume * -51038049;
		SampleLoop.savePreferences(-594065068);
	}
	
	/**
	 * For a non-null settings, the same 0-on-absent lookup as getSettingInt.
	 */
	public static int getSettingValue(AudioSettings settings, String name)
	{
		if(settings == null)
		{
			settings.getSubVolumeValue();
		}
		
		int hash = settings.hashSettingName(name, (byte) 8);
		if(!settings.settingsMap.containsKey(Integer.valueOf(hash)))
		{
			return 0;
		}
		else
		{
			return ((Integer) settings.settingsMap.get(Integer.valueOf(hash))).intValue();
		}
	}
	
	void setSoundEffectVolumeFlag(int volume)
	{
		this.soundEffectVolume = volume * -51038049;
		SampleLoop.savePreferences(214307648);
	}
	
	int getAreaVolumeCopy()
	{
		return 798504663 * this.areaSoundEffectVolume;
	}
	
	/**
	 * No event, unlike setAreaVolume.
	 */
	void setAreaVolumeSimple(int volume)
	{
		this.areaSoundEffectVolume = -877585177 * volume;
		SampleLoop.savePreferences(48405695);
	}
	
	void setAreaVolumeOther(int volume)
	{
		this.areaSoundEffectVolume = -877585177 * volume;
		SampleLoop.savePreferences(1556881643);
	}
	
	// Writes the text as CP1252 bytes; characters without a mapping become '?'
	public static int writeCp1252String(Buffer2 buffer, String text, int check)
	{
		try
		{
			// Taken before the length prefix, so the return value counts the prefix bytes as well
			// as the text.
			int startPosition = -288102741 * buffer.position;
			int length = text.length();
			byte[] encoded = new byte[length];
			
			for(int index = 0; index < length; ++index)
			{
				// A check of 1299232211 or more throws IllegalStateException, wrapped, on the
				// first character; empty text never reaches this guard.
				if(check >= 1299232211)
				{
					throw new IllegalStateException();
				}
				
				char c = text.charAt(index);
				directByte:
				{
					// Characters 1 to 127 skip this block and, like 160 to 255, fall to the plain
					// cast below; char 0 is in neither range and goes to the fallback.
					if(c <= 0 || c >= 128)
					{
						if(check >= 1299232211)
						{
							throw new IllegalStateException();
						}
						
						if(c >= 160 && c <= 255)
						{
							if(check >= 1299232211)
							{
								throw new IllegalStateException();
							}
							
							// Leaving the label lands on the direct cast after the block.
							break directByte;
						}
						
						// Each code point listed from here on gets its own negative byte and skips
						// the direct cast through continue.
						if(8364 == c)
						{
							if(check >= 1299232211)
							{
								throw new IllegalStateException();
							}
							
							encoded[index] = -128;
							continue;
						}
						
						if(c == 8218)
						{
							if(check >= 1299232211)
							{
								throw new IllegalStateException();
							}
							
							encoded[index] = -126;
							continue;
						}
						
						if(c == 402)
						{
							encoded[index] = -125;
							continue;
						}
						
						if(c == 8222)
						{
							encoded[index] = -124;
							continue;
						}
						
						if(c == 8230)
						{
							if(check >= 1299232211)
							{
								throw new IllegalStateException();
							}
							
							encoded[index] = -123;
							continue;
						}
						
						if(c == 8224)
						{
							if(check >= 1299232211)
							{
								throw new IllegalStateException();
							}
							
							encoded[index] = -122;
							continue;
						}
						
						if(c == 8225)
						{
							if(check >= 1299232211)
							{
								throw new IllegalStateException();
							}
							
							encoded[index] = -121;
							continue;
						}
						
						if(c == 710)
						{
							encoded[index] = -120;
							continue;
						}
						
						if(8240 == c)
						{
							if(check >= 1299232211)
							{
								throw new IllegalStateException();
							}
							
							encoded[index] = -119;
							continue;
						}
						
						if(352 == c)
						{
							encoded[index] = -118;
							continue;
						}
						
						if(c == 8249)
						{
							if(check >= 1299232211)
							{
								throw new IllegalStateException();
							}
							
							encoded[index] = -117;
							continue;
						}
						
						if(c == 338)
						{
							if(check >= 1299232211)
							{
								throw new IllegalStateException();
							}
							
							encoded[index] = -116;
							continue;
						}
						
						if(c == 381)
						{
							if(check >= 1299232211)
							{
								throw new IllegalStateException();
							}
							
							encoded[index] = -114;
							continue;
						}
						
						if(8216 == c)
						{
							if(check >= 1299232211)
							{
								throw new IllegalStateException();
							}
							
							encoded[index] = -111;
							continue;
						}
						
						if(c == 8217)
						{
							if(check >= 1299232211)
							{
								throw new IllegalStateException();
							}
							
							encoded[index] = -110;
							continue;
						}
						
						if(8220 == c)
						{
							if(check >= 1299232211)
							{
								throw new IllegalStateException();
							}
							
							encoded[index] = -109;
							continue;
						}
						
						if(8221 == c)
						{
							if(check >= 1299232211)
							{
								throw new IllegalStateException();
							}
							
							encoded[index] = -108;
							continue;
						}
						
						if(8226 == c)
						{
							if(check >= 1299232211)
							{
								throw new IllegalStateException();
							}
							
							encoded[index] = -107;
							continue;
						}
						
						if(c == 8211)
						{
							if(check >= 1299232211)
							{
								throw new IllegalStateException();
							}
							
							encoded[index] = -106;
							continue;
						}
						
						if(8212 == c)
						{
							if(check >= 1299232211)
							{
								throw new IllegalStateException();
							}
							
							encoded[index] = -105;
							continue;
						}
						
						if(732 == c)
						{
							if(check >= 1299232211)
							{
								throw new IllegalStateException();
							}
							
							encoded[index] = -104;
							continue;
						}
						
						if(c == 8482)
						{
							if(check >= 1299232211)
							{
								throw new IllegalStateException();
							}
							
							encoded[index] = -103;
							continue;
						}
						
						if(c == 353)
						{
							if(check >= 1299232211)
							{
								throw new IllegalStateException();
							}
							
							encoded[index] = -102;
							continue;
						}
						
						if(8250 == c)
						{
							encoded[index] = -101;
							continue;
						}
						
						if(339 == c)
						{
							if(check >= 1299232211)
							{
								throw new IllegalStateException();
							}
							
							encoded[index] = -100;
							continue;
						}
						
						if(382 == c)
						{
							if(check >= 1299232211)
							{
								throw new IllegalStateException();
							}
							
							encoded[index] = -98;
							continue;
						}
						
						if(376 == c)
						{
							if(check >= 1299232211)
							{
								throw new IllegalStateException();
							}
							
							encoded[index] = -97;
							continue;
						}
						
						// Chars 128 to 159 and any char above 255 not listed above end here.
						encoded[index] = 63;
						continue;
					}
					
					if(check >= 1299232211)
					{
						throw new IllegalStateException();
					}
				}
				
				encoded[index] = (byte) c;
			}
			
			// The prefix is the char count, which equals the byte count because each char yields
			// one byte.
			buffer.writeSmart(encoded.length, 215935915);
			// The position is advanced by Codec.encode's returned count, scaled by the position
			// field's multiplier.
			buffer.position += Codec.encode(CharsetHolder.cp1252, encoded, 0, encoded.length, buffer.data, -288102741 * buffer.position, 650353790) * 1044177923;
			return -288102741 * buffer.position - startPosition;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.aq(" + ')');
		}
	}
	
	public double getVolumeFactorRaw()
	{
		return this.volumeFactor;
	}
	
	@Override
	public boolean getHideUsername()
	{
		return this.hideUsername;
	}
	
	String getRememberedUsernameCopy()
	{
		return this.rememberedUsername;
	}
	
	void setUsernameValue(String username)
	{
		this.rememberedUsername = username;
		SampleLoop.savePreferences(605146043);
	}
	
	void setUsernameCopy(String username)
	{
		this.rememberedUsername = username;
		SampleLoop.savePreferences(37267341);
	}
	
	boolean isMusicEnabledInt(int check)
	{
		try
		{
			return this.musicEnabled;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.aj(" + ')');
		}
	}
	
	boolean hasSetting(String name)
	{
		int hash = this.hashSettingName(name, (byte) 6);
		return this.settingsMap.containsKey(Integer.valueOf(hash));
	}
	
	/**
	 * Neither saves nor posts an event; the default constructor relies on this.
	 */
	public void resetMixerVolume()
	{
		this.mixerVolume = 2 * -1568979641;
	}
	
	int getMixerVolumeCopy()
	{
		return mixerVolume * -1140009865;
	}
	
	/**
	 * Same behaviour as putSetting and putSettingChecked.
	 */
	void putSettingAlt(String name, int value)
	{
		int hash = this.hashSettingName(name, (byte) 26);
		if(this.settingsMap.size() >= 10 && !this.settingsMap.containsKey(Integer.valueOf(hash)))
		{
			Iterator iterator = this.settingsMap.entrySet().iterator();
			iterator.next();
			iterator.remove();
		}
		
		this.settingsMap.put(Integer.valueOf(hash), Integer.valueOf(value));
		SampleLoop.savePreferences(-1165601790);
	}
	
	/**
	 * Fires for area volume on the same callbacks as the other two post methods.
	 */
	public void postAreaVolumeChanged(int check)
	{
		ClientHolder.client.getCallbacks().post(new VolumeChanged(VolumeChanged.Type.AREA));
	}
	
	/**
	 * Same lowercased-hash check as hasSetting.
	 */
	boolean hasSettingAlt(String name)
	{
		int hash = this.hashSettingName(name, (byte) 76);
		return this.settingsMap.containsKey(Integer.valueOf(hash));
	}
	
	int getMusicVolumeCopy()
	{
		return 1738963217 * this.musicVolume;
	}
	
	public double getVolumeFactorValue()
	{
		return this.volumeFactor;
	}
	
	void setAmbientVolumeFlag(int volume, int check)
	{
		try
		{
			this.ambientVolume = volume * 780312419;
			SampleLoop.savePreferences(1946362535);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.bl(" + ')');
		}
	}
	
	public boolean isMusicEnabledPublic()
	{
		return this.musicEnabled;
	}
	
	boolean isMusicEnabledCopy()
	{
		return this.musicEnabled;
	}
	
	/**
	 * The layout the buffer constructor reads for version 12; a check of 96 throws
	 * IllegalStateException whenever a true flag or non-null username is reached.
	 */
	public static Buffer2 serializeWithFlags(AudioSettings settings, byte check)
	{
		if(settings == null)
		{
			settings.serializeAll(check);
		}
		
		try
		{
			Buffer2 buffer = new Buffer2(BUFFER_SIZE, true);
			buffer.writeByte(VERSION, -8718739);
			int musicFlag;
			if(settings.musicEnabled)
			{
				if(check == 96)
				{
					throw new IllegalStateException();
				}
				
				musicFlag = 1;
			}
			else
			{
				musicFlag = 0;
			}
			
			buffer.writeByte(musicFlag, -1464163434);
			int effectsFlag;
			if(settings.effectsEnabled)
			{
				if(check == 96)
				{
					throw new IllegalStateException();
				}
				
				effectsFlag = 1;
			}
			else
			{
				effectsFlag = 0;
			}
			
			buffer.writeByte(effectsFlag, -1454059421);
			// Written before the map, matching the reader, which takes the mixer byte ahead of the
			// map count.
			buffer.writeByte(settings.mixerVolume * -1140009865, -1040450519);
			buffer.writeByte(settings.settingsMap.size(), -270307535);
			Iterator iterator = settings.settingsMap.entrySet().iterator();
			
			while(iterator.hasNext())
			{
				Map.Entry entry = (Map.Entry) iterator.next();
				// Key and value as two ints each, in insertion order, so the reloaded map keeps
				// the same eviction order.
				buffer.writeInt(((Integer) entry.getKey()).intValue(), 369176363);
				buffer.writeInt(((Integer) entry.getValue()).intValue(), 369176363);
			}
			
			String username;
			if(settings.rememberedUsername != null)
			{
				if(check == 96)
				{
					throw new IllegalStateException();
				}
				
				username = settings.rememberedUsername;
			}
			else
			{
				username = "";
			}
			
			Buffer2.writeCStringStatic(buffer, username, 1499202673);
			buffer.writeBoolean(settings.hideUsername, -1553892483);
			// Truncated percentage; 0.8 is written as 80.
			buffer.writeByte((int) (settings.volumeFactor * 100.0D), -956090049);
			buffer.writeByte(1738963217 * settings.musicVolume, 24821159);
			buffer.writeByte(1029038943 * settings.soundEffectVolume, -324621485);
			buffer.writeByte(798504663 * settings.areaSoundEffectVolume, -1539083927);
			buffer.writeByte(settings.ambientVolume * 1716247115, -1649482215);
			int areaFlag;
			if(settings.areaEnabled)
			{
				if(check == 96)
				{
					throw new IllegalStateException();
				}
				
				areaFlag = 1;
			}
			else
			{
				areaFlag = 0;
			}
			
			buffer.writeByte(areaFlag, -1240220913);
			// Full int, matching the constructor's int read.
			buffer.writeInt(settings.subVolume * -1288742847, 369176363);
			buffer.writeByte(-1734347411 * settings.instrumentVolume, -1506329559);
			int mutedFlag;
			if(settings.privateChatMuted)
			{
				if(check == 96)
				{
					throw new IllegalStateException();
				}
				
				mutedFlag = 1;
			}
			else
			{
				mutedFlag = 0;
			}
			
			// Last byte, consumed by the version-12 read step.
			buffer.writeByte(mutedFlag, -755188916);
			return buffer;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.az(" + ')');
		}
	}
	
	/**
	 * For a non-null settings, writes the same layout as serializeWithFlags with no check-driven
	 * throws.
	 */
	public static Buffer2 serializeStatic(AudioSettings settings)
	{
		if(settings == null)
		{
			return settings.serializeSettingsCompact();
		}
		else
		{
			Buffer2 buffer = new Buffer2(BUFFER_SIZE, true);
			buffer.writeByte(VERSION, -950479199);
			buffer.writeByte(settings.musicEnabled ? 1 : 0, -389232927);
			buffer.writeByte(settings.effectsEnabled ? 1 : 0, -119483682);
			buffer.writeByte(settings.mixerVolume * -1140009865, -1599666852);
			buffer.writeByte(settings.settingsMap.size(), -1702649891);
			Iterator iterator = settings.settingsMap.entrySet().iterator();
			
			while(iterator.hasNext())
			{
				Map.Entry entry = (Map.Entry) iterator.next();
				buffer.writeInt(((Integer) entry.getKey()).intValue(), 369176363);
				buffer.writeInt(((Integer) entry.getValue()).intValue(), 369176363);
			}
			
			Buffer2.writeCStringStatic(buffer, settings.rememberedUsername != null ? settings.rememberedUsername : "", 919861618);
			buffer.writeBoolean(settings.hideUsername, 844924298);
			buffer.writeByte((int) (settings.volumeFactor * 100.0D), -372509956);
			buffer.writeByte(1738963217 * settings.musicVolume, -1158612920);
			buffer.writeByte(1029038943 * settings.soundEffectVolume, -771277267);
			buffer.writeByte(798504663 * settings.areaSoundEffectVolume, -176226088);
			buffer.writeByte(settings.ambientVolume * 1716247115, -156919771);
			buffer.writeByte(settings.areaEnabled ? 1 : 0, -86566451);
			buffer.writeInt(settings.subVolume * -1288742847, 369176363);
			buffer.writeByte(-1734347411 * settings.instrumentVolume, -1203570876);
			buffer.writeByte(settings.privateChatMuted ? 1 : 0, -239242929);
			return buffer;
		}
	}
	
	public int getAmbientVolumeValue()
	{
		return this.ambientVolume * 1716247115;
	}
	
	/**
	 * Writes the full layout, the same as serializeStatic, for a non-null settings.
	 */
	public static Buffer2 serializeMinimal(AudioSettings settings)
	{
		if(settings == null)
		{
			settings.getSoundEffectVolumeCopy();
		}
		
		Buffer2 buffer = new Buffer2(BUFFER_SIZE, true);
		buffer.writeByte(VERSION, -2116677025);
		buffer.writeByte(settings.musicEnabled ? 1 : 0, -1850383818);
		buffer.writeByte(settings.effectsEnabled ? 1 : 0, -47197768);
		buffer.writeByte(settings.mixerVolume * -1140009865, 121086096);
		buffer.writeByte(settings.settingsMap.size(), -780692119);
		Iterator iterator = settings.settingsMap.entrySet().iterator();
		
		while(iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry) iterator.next();
			buffer.writeInt(((Integer) entry.getKey()).intValue(), 369176363);
			buffer.writeInt(((Integer) entry.getValue()).intValue(), 369176363);
		}
		
		Buffer2.writeCStringStatic(buffer, settings.rememberedUsername != null ? settings.rememberedUsername : "", 1130991228);
		buffer.writeBoolean(settings.hideUsername, -969576223);
		buffer.writeByte((int) (settings.volumeFactor * 100.0D), -209785149);
		buffer.writeByte(1738963217 * settings.musicVolume, -1051505336);
		buffer.writeByte(1029038943 * settings.soundEffectVolume, -2080126190);
		buffer.writeByte(798504663 * settings.areaSoundEffectVolume, 138696028);
		buffer.writeByte(settings.ambientVolume * 1716247115, -1097716921);
		buffer.writeByte(settings.areaEnabled ? 1 : 0, -897496760);
		buffer.writeInt(settings.subVolume * -1288742847, 369176363);
		buffer.writeByte(-1734347411 * settings.instrumentVolume, -92341900);
		buffer.writeByte(settings.privateChatMuted ? 1 : 0, -990245330);
		return buffer;
	}
	
	int getSettingIntAlt(String name)
	{
		int hash = this.hashSettingName(name, (byte) 15);
		if(!this.settingsMap.containsKey(Integer.valueOf(hash)))
		{
			return 0;
		}
		else
		{
			return ((Integer) this.settingsMap.get(Integer.valueOf(hash))).intValue();
		}
	}
	
	float getSpeechVolumeValue()
	{
		return (float) (1293271809 * this.speechVolume) / 100.0F;
	}
	
	/**
	 * Stored through the same multiplier as setSpeechVolume.
	 */
	void setSpeechVolumeFlag(int volume)
	{
		this.speechVolume = volume * -361546495;
		SampleLoop.savePreferences(-652456157);
	}
	
	boolean isPrivateChatMutedCopy()
	{
		return this.privateChatMuted;
	}
	
	void setPrivateChatMutedFlag(boolean muted)
	{
		this.privateChatMuted = muted;
		SampleLoop.savePreferences(816063097);
	}
	
	int getMusicVolumeValue()
	{
		return 1738963217 * this.musicVolume;
	}
	
	/**
	 * Copies client.ambientVolumeSetting into the shared CacheSource.audioSettings through
	 * setAmbientVolumeFlag, which also saves preferences.
	 */
	static void notifyPreferencesChanged(byte check)
	{
		try
		{
			// The client's ambient setting is scaled before being passed, and setAmbientVolumeFlag
			// saves afterwards.
			CacheSource.audioSettings.setAmbientVolumeFlag(client.ambientVolumeSetting * -654838721, 1524119775);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.hk(" + ')');
		}
	}
	
	/**
	 * The try block is empty, so this changes no state.
	 */
	void ensureLoaded(boolean flag, byte check)
	{
		try
		{
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.ae(" + ')');
		}
	}
	
	public boolean isEffectsEnabledFlag()
	{
		return this.effectsEnabled;
	}
	
	/**
	 * Saves but, unlike setInstrumentVolumeOf, calls no SettingsNotifier.
	 */
	void setInstrumentVolumeFlag(int volume, byte check)
	{
		try
		{
			this.instrumentVolume = -573219739 * volume;
			SampleLoop.savePreferences(1995928356);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.aw(" + ')');
		}
	}
	
	public double getVolumeFactorAt(int check)
	{
		try
		{
			return this.volumeFactor;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.au(" + ')');
		}
	}
	
	int getAreaVolumeValue(byte check)
	{
		try
		{
			return 798504663 * this.areaSoundEffectVolume;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.ay(" + ')');
		}
	}
	
	/**
	 * Same ten-entry eviction and save as putSetting.
	 */
	void putSettingChecked(String name, int value)
	{
		int hash = this.hashSettingName(name, (byte) 26);
		if(this.settingsMap.size() >= 10 && !this.settingsMap.containsKey(Integer.valueOf(hash)))
		{
			Iterator iterator = this.settingsMap.entrySet().iterator();
			iterator.next();
			iterator.remove();
		}
		
		this.settingsMap.put(Integer.valueOf(hash), Integer.valueOf(value));
		SampleLoop.savePreferences(-1165601790);
	}
	
	/**
	 * Keys the map by the value currently stored under name, not by its hash; getSettingIntSafe is
	 * called with 81, so an absent name throws IllegalStateException, wrapped.
	 */
	void putSettingLimited(String name, int value, int check)
	{
		try
		{
			int key = this.getSettingIntSafe(name, (byte) 81);
			if(this.settingsMap.size() >= 10)
			{
				if(1684471170 != check)
				{
					throw new IllegalStateException();
				}
				
				if(!this.settingsMap.containsKey(Integer.valueOf(key)))
				{
					if(1684471170 != check)
					{
						throw new IllegalStateException();
					}
					
					Iterator iterator = this.settingsMap.entrySet().iterator();
					iterator.next();
					iterator.remove();
				}
			}
			
			this.settingsMap.put(Integer.valueOf(key), Integer.valueOf(value));
			SampleLoop.savePreferences(-748414219);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.bh(" + ')');
		}
	}
	
	/**
	 * Looks up the value stored under name as a key; an absent name throws, as in
	 * putSettingLimited.
	 */
	boolean containsSettingInt(String name, int check)
	{
		try
		{
			int key = this.getSettingIntSafe(name, (byte) 114);
			return this.settingsMap.containsKey(Integer.valueOf(key));
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.bg(" + ')');
		}
	}
	
	/**
	 * Also calls SettingsNotifier.notifyChanged before saving, unlike setAmbientVolume.
	 */
	void setAmbientVolumeOther(int volume, int check)
	{
		try
		{
			this.ambientVolume = volume * 780312419;
			SettingsNotifier.notifyChanged(337742139);
			SampleLoop.savePreferences(-1491727168);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.bk(" + ')');
		}
	}
	
	/**
	 * Uses other Buffer2 writers and another field choice and order than serializeWithFlags; after
	 * the username it writes privateChatMuted where the constructor reads hideUsername.
	 */
	Buffer2 serializeAll(byte check)
	{
		try
		{
			Buffer2 buffer = new Buffer2(BUFFER_SIZE, true);
			buffer.writeShortLE(VERSION, -8718739);
			int firstFlag;
			if(this.areaEnabled)
			{
				if(check == 96)
				{
					throw new IllegalStateException();
				}

				firstFlag = 1;
			}
			else
			{
				firstFlag = 0;
			}
			
			buffer.writeByteNegated(firstFlag, -1464163434);
			byte secondFlag;
			// Both leading flags come from areaEnabled.
			if(this.areaEnabled)
			{
				if(check == 96)
				{
					throw new IllegalStateException();
				}

				secondFlag = 1;
			}
			else
			{
				secondFlag = 0;
			}
			
			buffer.writeByteOffset(secondFlag, -1454059421);
			buffer.writeByteComplement2(this.instrumentVolume * -1140009865);
			buffer.writeByteNegated(this.settingsMap.size(), -270307535);
			Iterator iterator = this.settingsMap.entrySet().iterator();
			
			while(iterator.hasNext())
			{
				Map.Entry entry = (Map.Entry) iterator.next();
				buffer.writeIntLE(((Integer) entry.getKey()).intValue(), 369176363);
				// Values go through writeShortLE while the constructor reads an int per value.
				buffer.writeShortLE(((Integer) entry.getValue()).intValue(), 369176363);
			}
			
			String username;
			if(this.rememberedUsername != null)
			{
				if(check == 96)
				{
					throw new IllegalStateException();
				}
				
				username = this.rememberedUsername;
			}
			else
			{
				username = "";
			}
			
			Buffer2.writeCStringStatic(buffer, username, 1499202673);
			buffer.writeBoolean(this.privateChatMuted, -1553892483);
			buffer.writeShortLE2((int) (this.volumeFactor * 100.0D), -956090049);
			buffer.writeShortLE(1738963217 * this.musicVolume, 24821159);
			buffer.writeSmart(1029038943 * this.subVolume, -324621485);
			buffer.writeIntMixed(798504663 * this.speechVolume, -1539083927);
			buffer.writeByteOffset(this.subVolume * 1716247115, -1649482215);
			int thirdFlag;
			if(this.musicEnabled)
			{
				if(check == 96)
				{
					throw new IllegalStateException();
				}
				
				thirdFlag = 1;
			}
			else
			{
				thirdFlag = 0;
			}
			
			buffer.writeByte(thirdFlag, -1240220913);
			buffer.writeShortLE2(this.mixerVolume * -1288742847, 369176363);
			buffer.writeIntMixed(-1734347411 * this.areaSoundEffectVolume, -1506329559);
			int fourthFlag;
			if(this.musicEnabled)
			{
				if(check == 96)
				{
					throw new IllegalStateException();
				}
				
				fourthFlag = 1;
			}
			else
			{
				fourthFlag = 0;
			}
			
			buffer.writeByteOffset(fourthFlag, -755188916);
			return buffer;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.az(" + ')');
		}
	}
	
	/**
	 * Writes privateChatMuted, not an effects flag, then saves.
	 */
	void setEffectsEnabledArgs(boolean muted, int check)
	{
		try
		{
			this.privateChatMuted = muted;
			SampleLoop.savePreferences(-977209488);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "cm.ai(" + ')');
		}
	}
	
	String getRememberedUsernameValue()
	{
		return this.rememberedUsername;
	}
}
