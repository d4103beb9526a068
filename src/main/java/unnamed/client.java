/*
 * Runs a game client: main reads its settings from arguments or system properties, opens a window
 * whose canvas sends key, focus, mouse and wheel events to this object, then start opens the disk
 * cache, connects to the update and game servers, hands the cache indexes to their readers and
 * creates sound, friends and the scene. A separate thread calls tick every 20 ms until the window
 * closes. Each tick waits for the config, interface and script indexes to be in memory, then reads
 * server packets, advances actors and graphics, runs the interface pass on the input gathered
 * since the last tick, ticks sound, flushes outgoing packets and paints the frame. Most state
 * lives in static fields shared with the rest of the program; the AWT listener threads write input
 * into them, and the loop thread consumes and clears it each cycle. The instance also answers the
 * host's Client, WorldMap and sound-source queries from that state.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.IntPredicate;
import net.runelite.api.Client;
import net.runelite.api.MidiRequest;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.Preferences;
import net.runelite.api.Texture;
import net.runelite.api.WorldMap;
import net.runelite.api.clan.ClanRank;
import net.runelite.api.hooks.Callbacks;
import net.runelite.api.hooks.DrawCallbacks;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The program: the window, the running client's state that the other classes share, and the
 * game loop. Its main reads the settings, opens the window, installs the host's callbacks,
 * creates the subsystems and runs the loop until the window is closed.
 */
public class client extends FrameHost implements Client, WorldMap, SoundSource, KeyListener, FocusListener, MouseListener,
		MouseMotionListener, MouseWheelListener {

	/**
	 * Milliseconds per cycle of the game loop.
	 */
	static final int CYCLE_MILLIS = 20;

	/**
	 * The canvas size the window opens with.
	 */
	static final int CANVAS_WIDTH = 765;

	/**
	 * The frame image and the window both take this fixed size, so the drawn frame always covers a
	 * 765 by 503 canvas.
	 */
	static final int CANVAS_HEIGHT = 503;

	/**
	 * The cache indexes that the client keeps, and the data file and index files they live in.
	 */
	static final int CACHE_INDEXES = 23;

	/**
	 * The limit handed to each index's DataStore; the master index (255) gets its own, smaller
	 * limit of 500000 in openCache.
	 */
	static final int CACHE_GROUP_LIMIT = 1000000;

	/**
	 * Every warning about a missing server, a failed cycle and each loading-stage status change
	 * goes to this one logger.
	 */
	static final Logger logger = LoggerFactory.getLogger(client.class);

	// ---- clocks; each cycle advances cycle (read cycle * -41736171) ----

	static int cycle;

	/**
	 * Advanced once per tick before the players are placed, so actor placement can tell this
	 * frame's first player on a tile from later ones.
	 */
	static int renderCycle;

	/**
	 * Set anew each tick, so it never accumulates across cycles.
	 */
	static int cycleDelta;

	static int lastMarkerCycle;

	static int lastStateCycle;

	static int stateCounter;

	// ---- the connection and the world ----

	/**
	 * The game-server connection.
	 */
	static Transmitter serverConnection = new Transmitter();

	/**
	 * Set when flushing the outgoing queue throws; nothing in this class clears it again.
	 */
	static boolean connectionLost;

	static WorldViewManager worldViewManager = new WorldViewManager();

	static PlayerSyncTable playerList = new PlayerSyncTable();

	static PathFinder pathfinder = new PathFinder();

	/**
	 * Paired x and y buffers of 4096 entries each for path steps; both must keep the same length.
	 */
	static int[] pathBufferX = new int[4096];

	static int[] pathBufferY = new int[4096];

	static IntrusiveDeque projectiles = new IntrusiveDeque();

	/**
	 * The player's index in the player list (read localPlayerIndex * 609536135).
	 */
	static int localPlayerIndex = -1 * -1343652553;

	static int localPlayerSceneId;

	static int lastSceneId;

	static int currentListIndex;

	/**
	 * The plane that zone packets apply to, or -1 for the current scene's (read * -1209592671).
	 */
	static int forcedPlane = -1 * 233033569;

	static int plane;

	static int baseRegion;

	static int regionBaseX;

	static int regionBaseY;

	static int viewX;

	static int viewY;

	/**
	 * The layer of each location shape: walls, wall decorations, objects, ground decorations.
	 */
	static int[] locLayers = {0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3};

	/**
	 * The facing angle (2048ths of a turn, 0 south) of each 3-bit direction, north-west first.
	 */
	static int[] directionAngles = {768, 1024, 1280, 512, 1536, 256, 0, 1792};

	static int removedCount;

	/**
	 * Capacity of 1000 removed ids, counted by removedCount; the same capacity holds for updateIds
	 * and updateCount.
	 */
	static int[] removedIds = new int[1000];

	static int updateCount;

	static int[] updateIds = new int[1000];

	/**
	 * Non-null only between beginEntityUpdate and one of the finish calls, so code reached during
	 * an NPC or world-entity update can see which view is being updated.
	 */
	static WorldView updatingView;

	/**
	 * Incremented by limitThreads as each worker thread starts; only counted here, never checked
	 * against a bound.
	 */
	static int workerThreads;

	static Set missingModelIds = new HashSet();

	// ---- the account and the world list ----

	static boolean loggedIn;

	static int currentRegionId;

	static int currentWorld;

	static int pinnedId;

	static int memberWorld;

	static int accountType;

	static int mode;

	static boolean reducedMode;

	static GrandExchangeOfferImpl[] grandExchangeOffers = new GrandExchangeOfferImpl[8];

	static WidgetTracker worldComparator = new WidgetTracker();

	// ---- friends, chat and clans ----

	static int friendsReady;

	static MapView friendSyncToken = new MapView();

	static BufferWriter[] clanChannels = new BufferWriter[4];

	static String chatFilter = "";

	static String chatFilterText = "";

	static int publicChatFilter;

	static int tradeChatFilter;

	static int chatLocked;

	static boolean chatVisible;

	static boolean chatFlagEnabled;

	static SettingsNotifier chatListener = new SettingsNotifier();

	static List pendingChecks = new ArrayList();

	static int pendingCount;

	// ---- input, menus and interfaces ----

	static InputBuffer keyboard = new InputBuffer();

	/**
	 * Aliases the same InputBuffer as keyboard, so input recorded through either name is the same
	 * state.
	 */
	static InputBuffer inputBuffer = keyboard;

	static CommandSink widgetListeners = new CommandSink();

	static RequestSender requestContext = new RequestSender();

	static boolean requestsBlocked;

	static KeyFactory menuPriorityMode;

	static boolean debugMenuOptions;

	static boolean debugEntries;

	static boolean forceActionFlag;

	static boolean optionEnabled;

	static boolean widgetInputLocked;

	static boolean gameViewBusy;

	static boolean altButtonIgnored;

	static int pressReplayCount;

	static boolean selectionActive;

	static int activeSlot;

	static int activeState;

	static int clickX;

	static int clickY;

	static int clickState;

	static int clickCycle;

	static int clickFlags;

	static int lastClickX;

	static int lastClickY;

	static int crossX;

	static int crossY;

	static int crossColor;

	static int crossState;

	static int selectedX;

	static int selectedY;

	static int destinationX;

	static int destinationY;

	static int modifierValue;

	static int statusFlags;

	static int lastStatus;

	static boolean stateFlag;

	static boolean entriesLoaded;

	/**
	 * Raised by refreshEntries when the chat entries reload.
	 */
	static boolean dirty;

	static Node3 sceneNode = new Node3();

	// ---- camera and viewport ----

	static int cameraPitch = 128;

	static int cameraFocusX;

	static int cameraFocusY;

	static int cameraFocusZ;

	static boolean anglesLocked;

	/**
	 * The angles that applyAngles copies into the pitch and the yaw.
	 */
	static int forcedAngleX;

	static int forcedAngleY;

	static int heightSetting;

	static int viewportZoom;

	static short scaledFirst = 256;

	static short scaledSecond = 256;

	static short baseFirst = 256;

	static short baseSecond = 320;

	static short minFirst = 1;

	static short maxFirst = 32767;

	static short minSecond = 1;

	static short maxSecond = 32767;

	/**
	 * Filled by ViewportZoom.computeBounds; followPlayer derives viewportZoom from resultX right
	 * after that call.
	 */
	static int resultX;

	static int resultY;

	static boolean fullscreen;

	static boolean doubleScale;

	static int gpuFlags;

	static IntPredicate interpolationFilter;

	static DrawCallbacks drawCallbacks;

	// ---- the cache and sound ----

	static Cache[] cacheSlots = new Cache[23];

	static int ambientVolumeSetting;

	// ---- the running instance ----

	Callbacks callbacks;

	/**
	 * The game server's stream, or null while there is none; the update server's loader, and
	 * where the update server is.
	 */
	SocketStream gameStream;

	/**
	 * The update-server loader; openCache hands it to every Cache, so a group missing on disk is
	 * requested through it.
	 */
	ResourceLoader loader = new ResourceLoader();

	String updateHost;

	int updatePort;

	/**
	 * Whether the loading stage is over: the config, the interfaces and the scripts have all their
	 * groups in memory. Until then the loop pumps the update server and logs how far each index is
	 * (loadStatus) as that changes.
	 */
	boolean cacheLoaded;

	/**
	 * The last status logged for each index, so loadIndex logs only when an index's status text
	 * changes.
	 */
	final String[] loadStatus = new String[CACHE_INDEXES];

	SampleMixer mixer;

	SoundQueue soundQueue;

	/**
	 * The song and the jingle that the server asked for last. The code holds no song player, so
	 * the requests are only kept, for the host.
	 */
	final List<MidiRequest> musicRequests = new ArrayList<>();

	TargetKeyHandler targetKeyHandler = new TargetKeyHandler();

	VarStore varStore;

	RenderContext interfaces;

	SceneRenderer renderer;

	/**
	 * The incoming packet being read: its opcode (-1 before the opcode), how many bytes its opcode
	 * takes once the first has been read (0 before), and its size (-1 and -2 while its size byte
	 * or short is still to come).
	 */
	int packetOpcode = -1;

	int opcodeLength;

	int packetSize;

	/**
	 * Summed from wheel events on the AWT thread between cycles; tick passes the total to the
	 * interface pass and then zeroes it.
	 */
	int wheelRotation;

	/**
	 * The world map shown by the world map widget (content type 1400), its fonts by label size,
	 * and its zoom in pixels per tile.
	 */
	WorldMapView worldMap;

	/**
	 * Maps each world-map label size to a reader over its font file; filled only once the font
	 * groups have arrived.
	 */
	final java.util.HashMap worldMapFonts = new java.util.HashMap();

	float worldMapZoom = 4.0F;

	OverlayRenderer overlay;

	/**
	 * The keys typed since the last cycle (code and char), as the interface pass reads them.
	 */
	IntPairList typedKeys = new IntPairList();

	/**
	 * The image the cycle draws into; start points the shared raster at its pixel array, so
	 * drawing into that raster fills this image.
	 */
	BufferedImage frame;

	/**
	 * The login session; null until one is open.
	 */
	Object activeSession;

	/**
	 * Holds the host's callbacks; the static notification methods reach them through
	 * ClientHolder.client, which start sets to this instance.
	 */
	int flagState;

	client(Callbacks callbacks) {
		this.callbacks = callbacks;
	}

	/**
	 * A setting: an argument --name=value, else the system property, else the fallback.
	 */
	static String setting(String[] args, String name, String fallback) {
		// An argument wins over the system property; the first matching argument is used and later
		// ones are ignored.
		for (String arg : args) {
			if (arg.startsWith("--" + name + "=")) {
				// Skips the two dashes, the name and the equals sign: for "--unnamed.port=5000"
				// the name has 12 characters, so the value starts at 15 and reads "5000".
				return arg.substring(name.length() + 3);
			}
		}

		// When neither an argument nor the property is set, the fallback is returned, so each
		// caller's default applies.
		return System.getProperty(name, fallback);
	}

	/**
	 * Starts the program: the settings name the game server (unnamed.host, unnamed.port), the
	 * update server's port (unnamed.updatePort) and the cache folder (unnamed.cache). Runs until
	 * the window is closed.
	 */
	public static void main(String[] args) throws Exception {
		String host = setting(args, "unnamed.host", "localhost");
		// A port that is not a number makes parseInt throw, and main ends before any window opens.
		int port = Integer.parseInt(setting(args, "unnamed.port", "43594"));
		int updatePort = Integer.parseInt(setting(args, "unnamed.updatePort", "43595"));
		// Without a setting, the cache goes in the folder ".unnamed" under the user's home
		// directory.
		File cache = new File(setting(args, "unnamed.cache", new File(System.getProperty("user.home"), ".unnamed").getPath()));
		client game = new client(new standin.PrintingCallbacks(System.out));
		game.openWindow("unnamed", CANVAS_WIDTH, CANVAS_HEIGHT);
		// The listeners are added after openWindow, once the canvas exists; they run on the AWT
		// thread, not on the loop thread.
		game.canvas.addKeyListener(game);
		game.canvas.addFocusListener(game);
		game.canvas.addMouseListener(game);
		game.canvas.addMouseMotionListener(game);
		game.canvas.addMouseWheelListener(game);
		game.start(host, port, updatePort, cache);
		// The loop runs on its own thread; main waits for it, so stop runs only after the window
		// has closed and the loop has returned.
		Thread loop = new Thread(game::run, "game loop");
		loop.start();
		loop.join();
		game.stop();
		// Ending the process here also ends the AWT threads that would otherwise keep it alive.
		System.exit(0);
	}

	/**
	 * Makes this the running client and creates the subsystems: the cache and the update server,
	 * the game-server connection, sound, the client variables, friends and the interfaces. A
	 * server that does not answer is reported and left out; the client runs without it.
	 */
	void start(String host, int port, int updatePort, File cacheFolder) {
		// These statics must be set before anything that reaches the client through them,
		// including the static notification methods.
		ClientHolder.client = this;
		GameClient.instance = this;
		GameConfig.current = new GameConfig("unnamed");
		// The preference files are kept in the cache folder.
		Buffer2Holder.homeDirectory = cacheFolder.getPath();
		Attenuator.sharedDirectory = cacheFolder.getPath();
		// The key table fills before any key event is translated, since gameKey reads it.
		KeyTable.fill();
		FriendsChat.initKeyTable((byte) 0);
		// The cache must be open before the update server connects and before wireArchives hands
		// the slots out.
		this.openCache(cacheFolder);
		this.updateHost = host;
		this.updatePort = updatePort;
		// A missing update server only logs; tick tries to connect again each cycle while the
		// loader reports no connection.
		try {
			this.connectUpdateServer();
		} catch (IOException e) {
			logger.warn("no update server at {}:{}: {}", host, updatePort, e.toString());
		}

		int[] sessionKeys = new int[4];
		// The outgoing codec and the incoming buffer's cipher are built from the same session-key
		// array.
		serverConnection.codec = new Codec3(sessionKeys);
		serverConnection.spareBuffer.cipher = new Codec3(sessionKeys);
		// A missing game server leaves gameStream null, and readPackets then reads nothing.
		try {
			this.gameStream = new SocketStream(new Socket(host, port), 5000);
			serverConnection.setOutput(this.gameStream, 0);
		} catch (IOException e) {
			logger.warn("no game server at {}:{}: {}", host, port, e.toString());
		}

		this.wireArchives();
		// The decoders know the layouts up to revision 237, the one this client speaks.
		ServerVersion.revision = 237 * -2030113813;
		pathfinder.initRegions();
		// The main world view is 104 by 104 tiles with 4 planes; the sound queue's bounds and
		// getLevel read its size and plane.
		GameContext.worldView = worldViewManager.createWorldView(104, 104, 4, 0);
		Scenes.current = GameContext.worldView;
		CacheSource.audioSettings = AudioSettings.loadSettings();
		// Sound mixes at 22050 Hz; the flag passed as false is taken as given.
		this.mixer = MixerRegistry.open(0, 22050, false, SoundMixer.instance);
		this.soundQueue = new SoundQueue(this);
		AudioState.areaSounds = this.soundQueue;
		ClanChecks.current = new FriendsManager(new GameContext());
		GameState.friendsChat = new FriendsChat(new GameContext(), this);
		// The frame keeps the opening canvas size even if the window is later resized.
		this.frame = new BufferedImage(CANVAS_WIDTH, CANVAS_HEIGHT, BufferedImage.TYPE_INT_RGB);
		ImageUtils.setRaster(((DataBufferInt) this.frame.getRaster().getDataBuffer()).getData(), CANVAS_WIDTH, CANVAS_HEIGHT, null);
	}

	/**
	 * Connects to the update server and hands the connection to the loader, which asks again for
	 * the groups it was waiting for and sends its XOR key.
	 */
	void connectUpdateServer() throws IOException {
		// Each call opens a fresh socket with a 5000 ms value; the loader takes over the stream,
		// and tick calls this again whenever the loader loses it.
		this.loader.attachStream(new SocketStream(new Socket(this.updateHost, this.updatePort), 5000), true, (byte) 0);
	}

	/**
	 * Opens the disk cache in the folder: one data file shared by the index files of the cache
	 * indexes and of the master index (255), and a Cache for each index.
	 */
	void openCache(File folder) {
		// Creates the folder and any missing parents, so a first run starts with empty files.
		folder.mkdirs();
		FileStore.cacheDirectory = folder;
		DebugFlags.initialized = true;
		try {
			// All index files share this one data file, opened for reading and writing, so every
			// Cache writes into the same .dat2.
			RandomAccessFile data = new RandomAccessFile(CacheFiles.getCacheFile("main_file_cache.dat2", (byte) 0), "rw");
			CacheGroups.dataSource = data;
			DataStore master = new DataStore(255, data, new RandomAccessFile(CacheFiles.getCacheFile("main_file_cache.idx255", (byte) 0), "rw"), 500000);
			GameConfig.config = master;
			for (int index = 0; index < CACHE_INDEXES; index++) {
				DataStore store = new DataStore(index, data, new RandomAccessFile(CacheFiles.getCacheFile("main_file_cache.idx" + index, (byte) 0), "rw"), CACHE_GROUP_LIMIT);
				// Each Cache takes the index's store, the master index and the loader; the new
				// object is not kept here.
				new Cache(store, master, this.loader, index, false, true, true, false, true);
			}
		} catch (IOException e) {
			// Without the cache the client cannot run, so a failure here stops start with an
			// unchecked exception instead of a warning.
			throw new IllegalStateException("cannot open the cache in " + folder, e);
		}
	}

	/**
	 * Hands the cache indexes to the classes that read from them: 0 the skeletal clips, 1 the
	 * frame groups, 2 the config (the definitions, each kind in its group), 3 the interfaces, 4
	 * the sound effects, 5 the map squares, 7 the models, 8 the sprites, 9 the textures, 12 the
	 * scripts, 13 the fonts, and 19 the world map, which the loop reads once it has arrived.
	 */
	void wireArchives() {
		// Runs after openCache, since it reads the filled slots; the config (2) and the models (7)
		// go to several readers.
		Cache config = cacheSlots[2];
		Cache models = cacheSlots[7];
		RenderFlags.sourceIndex = cacheSlots[0];
		ObjectType.dataIndex = cacheSlots[1];
		NpcDefinition.setArchives(config, models);
		ArchiveStore.archive = config;
		ScriptOpcodes.setCurrentTarget(config, 0);
		NameableCollection.setSharedBuffers(config, models, (short) 0);
		ObjectDefinition2.setDataLoader(config);
		ConfigDefinition.archive = config;
		OpHolder.archive = config;
		ShapeDefinition.archive = config;
		DbRowType.sharedRegistry = config;
		VarbitDefinition.archive = config;
		TradeableItem.archive = config;
		PacketIo.configArchive = config;
		CacheSlot.archive = config;
		Animation.archive = config;
		TileColors.archive = config;
		WorldMapRegion2.manager = models;
		// Index 8 serves both the world entities and the texture sprites.
		WorldEntityDefinition.setArchives(config, cacheSlots[8]);
		Textures.definitions = cacheSlots[9];
		Textures.sprites = cacheSlots[8];
		Archives.soundEffects = cacheSlots[4];
		Archives.files = cacheSlots[12];
		ResourceStore.fontArchive = cacheSlots[13];
		MapSquares.archive = cacheSlots[5];
	}

	/**
	 * The game loop: one cycle every CYCLE_MILLIS until the window is closed.
	 */
	void run() {
		// The schedule is kept as an absolute time, so a short sleep is not followed by a long one
		// and the rate stays near one tick per 20 ms.
		long next = System.currentTimeMillis();
		while (!this.closed) {
			try {
				this.tick();
			} catch (RuntimeException e) {
				// A failing cycle is logged and the loop carries on with the next one, so one bad
				// packet or state does not stop the client.
				logger.error("cycle {} failed", cycle * -41736171, e);
			}

			// For example, when a tick takes 5 ms the loop sleeps about 15 ms; when it takes 35 ms
			// the wait is negative and no sleep follows.
			next += CYCLE_MILLIS;
			long wait = next - System.currentTimeMillis();
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					return;
				}
			} else {
				// Falling behind resets the schedule to now instead of running extra ticks back to
				// back to catch up.
				next = System.currentTimeMillis();
			}
		}
	}

	/**
	 * One cycle: once the config, the interfaces and the scripts have arrived (the loading stage),
	 * read and dispatch the server's packets; pump the update server, move the actors, run the
	 * interface pass and the queued widget events, tick sound, send what was queued, and draw.
	 */
	void tick() {
		if (!this.cacheLoaded) {
			// The && short-circuits, so the interfaces are only checked once the config is in
			// memory, and the scripts only after both.
			this.cacheLoaded = this.loadIndex(2, "the config") && this.loadIndex(3, "the interfaces") && this.loadIndex(12, "the scripts");
			if (this.cacheLoaded) {
				// The map elements, which the world map and the minimap show, before any packet.
				ConfigFlags.loadElements(cacheSlots[2]);
			}
		}

		// The definitions and interfaces that the packets name are read from the cache: until they
		// are in memory, the packets wait in the socket.
		if (this.cacheLoaded) {
			try {
				this.readPackets();
			} catch (IOException e) {
				logger.warn("lost the game server: {}", e.toString());
				// With gameStream null, later cycles skip reading and the outgoing side is dropped
				// as well.
				this.gameStream.close(0);
				this.gameStream = null;
				serverConnection.dropOutput();
			}
		}

		PacketDispatcher.flushPending(Integer.MAX_VALUE);
		ClanChecks.current.pruneFriends();
		if (Updater.dirty) {
			// The friends lists changed: whether a chat line's sender or a player is a friend is
			// worked out again when next asked.
			CacheRegistry.resetAllA();
			// Every world view's players are reset, not only the main view's.
			for (WorldView view : (Iterable<WorldView>) worldViewManager) {
				for (HashedListNode node = view.players.firstNode(); node != null; node = HashTable3.nextNode(view.players)) {
					ClientPlayer.invalidateFriendState((ClientPlayer) node);
				}
			}

			Updater.dirty = false;
		}

		// The reconnect is tried only after start has set updateHost; a failure is logged at debug
		// level and retried next cycle.
		if (!this.loader.pumpRequests() && this.updateHost != null) {
			// The loader lost its connection (a reply failed its CRC, or the stream failed): a
			// new one asks again for what was in flight. Without a server, the next cycle tries.
			try {
				this.connectUpdateServer();
				logger.info("connected to the update server again");
			} catch (IOException e) {
				logger.debug("no update server: {}", e.toString());
			}
		}

		MapSquares.rebuildIfLoaded();
		PlayerLocs.attachLoaded();
		// Built once, after the loading stage, because the variable store needs the config groups.
		if (this.varStore == null && this.cacheLoaded) {
			// The variable store reads which variables persist from the config's groups.
			ClientPlayer.setPlayerContext(cacheSlots[2], 0);
			this.varStore = new VarStore();
		}

		// plane is refreshed from the main view each cycle, and followPlayer reads it when working
		// out the ground height.
		plane = GameContext.worldView.plane * -634207825;
		cycleDelta = 1 * -23846455;
		StatKind.updateAllEntities(Integer.MAX_VALUE);
		PriorityPairComparator.refreshLinkedEntries(Integer.MIN_VALUE);
		// The players and the projectiles are placed in the scene for each cycle's frame anew; the
		// render cycle tells a tile centre's first player of this frame (ClientSync.updateActor).
		renderCycle += 1855690399;
		for (WorldView view : (Iterable<WorldView>) worldViewManager) {
			view.scene.newFrame();
			// The active player indices are placed into every world view's scene after that scene
			// has started its new frame.
			for (int i = 0; i < playerList.activeCount * 603907057; i++) {
				ClientSync.updateActor(view, playerList.activeIndices[i], false, -224142588);
			}
		}
		ObjectDefinitionLoader.processPlayerTargets(0);
		for (WorldView view : (Iterable<WorldView>) worldViewManager) {
			for (SpotAnimation graphic = (SpotAnimation) view.graphicObjects.beginCursor(); graphic != null;
					graphic = (SpotAnimation) view.graphicObjects.nextCursor()) {
				graphic.updateFrame(1, (byte) 0);
				// A graphic whose animation has finished is taken off its view's list, so it is
				// not advanced again.
				if (graphic.finished()) {
					graphic.unlink();
				}
			}
		}
		// Created once, when the interface index's table (its sizes) has arrived; the world map
		// view and the overlay are made with it.
		if (this.renderer == null && cacheSlots[3].sizes != null) {
			// The interfaces can be read once the interface index has arrived.
			this.interfaces = new RenderContext(cacheSlots[3], cacheSlots[5], cacheSlots[5], cacheSlots[2], cacheSlots[2]);
			ItemRegistry.current = this.interfaces;
			this.worldMap = new WorldMapView(new MapSprite[0], this.worldMapFonts, cacheSlots[19], cacheSlots[8]);
			this.overlay = new OverlayRenderer(widgetListeners, this.targetKeyHandler);
			this.renderer = new SceneRenderer(new ScriptRunner(keyboard, new HttpFetcher(false, 5000), this.worldMap, this.typedKeys, friendSyncToken),
					new ClientQueries(), this.overlay);
		}

		// Once started is true, this block never runs again.
		if (this.worldMap != null && !this.worldMap.started && this.cacheLoaded && cacheSlots[19].sizes != null && cacheSlots[13].sizes != null) {
			// The world map (index 19) is read once its files, the fonts (13) and the config, with
			// the map elements, have arrived, hasTile asking for what has not (without unpacking
			// what has, each cycle); each label size's font is the font group of its id. An index
			// without the map is reported once.
			Cache map = cacheSlots[19];
			Archive fonts = ResourceStore.fontArchive;
			GameRenderer[] sizes = {GameRenderer.SMALL, GameRenderer.MEDIUM, GameRenderer.LARGE};
			boolean arrived = true;
			for (GameRenderer size : sizes) {
				// A font group counts as missing only when the font index lists it and its data is
				// not yet here.
				if (Archive.hasEntry(fonts, size.id, 0) && !LongKeyNode.hasTile(fonts, size.id, 0)) {
					arrived = false;
				}
			}

			for (ArchiveIndex file : new ArchiveIndex[] {ArchiveIndex.PRIMARY, ArchiveIndex.SECONDARY, ArchiveIndex.OVERLAY}) {
				int group = Archive.getGroupIndex(map, file.key, 0);
				// The same rule holds for the map's primary, secondary and overlay files named
				// "main".
				if (map.hasFile(file.key, "main", 0) && !LongKeyNode.hasTile(map, group, map.getFileIndex(group, "main", 0))) {
					arrived = false;
				}
			}

			// Marking the map started ends the checks, so the warning is logged once instead of
			// every cycle.
			if (!map.hasFile(ArchiveIndex.PRIMARY.key, "main", 0) || !map.hasFile(ArchiveIndex.SECONDARY.key, "main", 0)) {
				logger.warn("the world map index has no map \"main\"");
				this.worldMap.started = true;
			} else if (arrived) {
				// A size whose font file reads null gets no font entry.
				for (GameRenderer size : sizes) {
					byte[] font = fonts.getFile(size.id, 0, 409847397);
					if (font != null) {
						this.worldMapFonts.put(size, new ByteReader(font));
					}
				}

				this.worldMap.loadMap(map, "main", false, (byte) 0);
			}
		}

		this.typedKeys.clear();
		// Each key is taken from the keyboard queue as a code and char pair, at most 128 per
		// cycle.
		while (ItemType.pollQueue(keyboard) && this.typedKeys.getSize((byte) 0) < 128) {
			this.typedKeys.add(keyboard.lastKey * -1410789967, keyboard.lastChar, 0);
		}

		if (this.renderer != null) {
			// Each pass builds its menu and its fired ops anew.
			requestContext.count = 0;
			this.overlay.menu.clear();
			this.overlay.firedOps.clear();
			int width = this.getViewportWidth();
			int height = this.getViewportHeight();
			// The pass lays the interfaces out for the current viewport size, so a resized game
			// view is followed the same cycle.
			this.renderer.refreshLayout(this.interfaces, width, height, cycle * -41736171, this.wheelRotation, widgetListeners);
			this.renderer.processDrag(this.interfaces, 0);
			this.renderer.processWidgetUpdates(widgetListeners, this.interfaces, -1800856498);
			// The press has been handed to the pass: the next pass sees only a new one.
			ClientState2.clickButton = 0;
			this.interfaces.holdTracker.updateHoldTick();
		}

		this.wheelRotation = 0;
		// The commands that scripts gave (script op 5020): no command set is in the files, so each
		// goes to the log.
		for (Object command = ScriptCommands.pending.poll(); command != null; command = ScriptCommands.pending.poll()) {
			logger.info("script command {}", command);
		}

		if (this.renderer != null) {
			// What the pass found under the mouse: the ops that fired, a drop, the menu and a press.
			this.followPlayer();
			RequestSender.handleInput(this, this.overlay, this.renderer.scrollState);
		}

		// The keys of this cycle have been read: the next cycle sees the ones typed since.
		InputBuffer.resetState(keyboard, (byte) 0);
		ClientPlayer local = PlayerList.localPlayer;
		if (local != null) {
			// Ambient sounds need the local player's position, so before the local player is known
			// they are not updated here.
			AmbientSound.updateAllNearby(null, GameContext.worldView.plane * -634207825, local.localX * 222126483, local.localY * 1232115851, CYCLE_MILLIS);
			// Shifting right by 7 divides by 128: a local x of 3264 gives 25.
			this.soundQueue.playDue(local.localX * 222126483 >> 7, local.localY * 1232115851 >> 7, CYCLE_MILLIS);
		}

		AmbientSound.tickAllSounds();
		if (this.varStore != null) {
			VarStore.saveIfDue(this.varStore);
		}

		// The idle packet goes out every 50 cycles.
		FriendsChatEntry.flushPendingLogout(false, 0);
		try {
			// A failed write only raises connectionLost; the loop keeps running.
			Transmitter.flushQueueStatic(serverConnection, 0);
		} catch (IOException e) {
			connectionLost = true;
		}

		// With 20 ms cycles, every 50th cycle comes once a second.
		if (cycle * -41736171 % 50 == 0) {
			expireCaches();
		}

		// The frame is painted after every other step, so it shows this cycle's state.
		this.draw();
		// The counter advances last, so every step of this tick reads the same cycle.
		cycle += 685991741;
	}

	/**
	 * The loading stage: whether the index has all its groups in memory; the config (2) and the
	 * interfaces (3) are cached as they are first read. First the index's table arrives and the
	 * disk is checked for its groups; then the update server sends those that the disk lacks;
	 * then those on disk are read into memory, while the disk worker has nothing else queued. The
	 * percent goes to the log as it changes.
	 */
	boolean loadIndex(int index, String name) {
		Cache cache = cacheSlots[index];
		// Below 100 only the index's table is counting; the status says "index".
		int percent = cache.getProgress((byte) 0);
		String status = "loading " + name + " index: " + percent + "%";
		if (percent == 100) {
			// With the table in, the percent switches to how many groups are complete, and the
			// status also shows the requests pending at the update server.
			percent = cache.getCompletionPercent();
			status = "loading " + name + ": " + percent + "%, " + ResourceLoader.countRequests(this.loader, true, true) + " requests to the update server";
		}

		boolean loaded = false;
		if (percent == 100) {
			boolean idle;
			// The disk queue is shared with the disk worker, so its emptiness is read under its
			// own lock.
			synchronized (DefaultSettings.queue) {
				idle = DefaultSettings.queue.isEmpty();
			}

			boolean inMemory = true;
			for (int group = 0; group < cache.sizes.length; group++) {
				// A group with size 0 never counts as missing; any group with a size but no data
				// keeps the index from loading.
				if (cache.sizes[group] > 0 && cache.data[group] == null) {
					inMemory = false;
					if (idle) {
						// New reads are queued only while the disk worker is idle, so each call
						// adds at most one batch.
						cache.fetchFile(group);
					}
				}
			}

			status = inMemory ? "loaded " + name : "reading " + name + " into memory";
			loaded = inMemory;
		}

		// The status is compared as text, so a changed percent or request count logs a new line
		// and an unchanged one is silent.
		if (!status.equals(this.loadStatus[index])) {
			logger.info(status);
			this.loadStatus[index] = status;
		}

		return loaded;
	}

	/**
	 * Once a second: what the definition and model caches have not handed out for five seconds
	 * is kept only softly, for the collector to take when memory runs short.
	 */
	static void expireCaches() {
		// All six caches use the same five-second age.
		NpcDefinition.definitionCache.expireStale(5);
		NpcDefinition.modelCache.expireStale(5);
		ObjectDefinitionCache.definitions.expireStale(5);
		GraphicDefinition.models.expireStale(5);
		AmbientSoundDef.modelCache.expireStale(5);
		MapRegion.cache.expireStale(5);
	}

	/**
	 * Reads whole packets from the game server while they have arrived, and dispatches each.
	 * After a region rebuild, the packets wait until its map squares have been read: they are
	 * about the new region.
	 */
	void readPackets() throws IOException {
		// The loop body is empty: it stops when no whole packet is left, the stream is gone or a
		// region's map squares are still pending.
		while (this.gameStream != null && MapSquares.pendingView == null && this.readPacket()) {
		}
	}

	/**
	 * Reads one packet if all of it has arrived: the opcode (offset by the inbound cipher: one
	 * byte, or two when the first decodes to 128 or more, as SmartReader.readSmartInt reads it),
	 * the size byte or short of a variable-size packet, then the body into the connection's
	 * incoming buffer. Returns whether a packet was dispatched.
	 */
	boolean readPacket() throws IOException {
		// The header and the body are read into the connection's spare buffer; the fields below
		// keep the progress, so a packet split across cycles resumes where it stopped.
		PacketBuffer in = serverConnection.spareBuffer;
		if (this.packetOpcode == -1) {
			if (this.opcodeLength == 0) {
				if (this.gameStream.available((byte) 0) < 1) {
					return false;
				}

				this.gameStream.read(in.data, 0, 1, 0);
				// The key is only peeked, not used up, so readSmartInt can decode the same byte
				// afterwards; a decoded value below 128 means a one-byte opcode.
				this.opcodeLength = (in.data[0] - in.cipher.peekKey() & 0xff) < 128 ? 1 : 2;
			}

			if (this.gameStream.available((byte) 0) < this.opcodeLength - 1) {
				return false;
			}

			// For a one-byte opcode this reads nothing; for a two-byte one it adds the second byte
			// after the first.
			this.gameStream.read(in.data, 1, this.opcodeLength - 1, 0);
			in.position = 0;
			this.opcodeLength = 0;
			this.packetOpcode = SmartReader.readSmartInt(in);
			this.packetSize = ServerPacket.sizeOf(this.packetOpcode);
		}

		// The opcode is kept while waiting, so the next cycle resumes with this packet and the
		// packets behind it keep their order.
		if (this.renderer == null && this.packetOpcode >= ServerPacket.IF_OPENTOP && this.packetOpcode <= ServerPacket.IF_MOVESUB) {
			// The interface packets, and those after them, wait until the interfaces have arrived.
			return false;
		}

		if (this.packetSize < 0) {
			int bytes = -this.packetSize;
			if (this.gameStream.available((byte) 0) < bytes) {
				return false;
			}

			this.gameStream.read(in.data, 0, bytes, 0);
			// For a two-byte size the first byte is high: bytes 0x01 and 0x2C give 300.
			this.packetSize = bytes == 1 ? in.data[0] & 0xff : (in.data[0] & 0xff) << 8 | in.data[1] & 0xff;
		}

		if (this.gameStream.available((byte) 0) < this.packetSize) {
			return false;
		}

		// The body overwrites the header bytes at the start of the buffer, so the dispatcher reads
		// from position 0.
		this.gameStream.read(in.data, 0, this.packetSize, 0);
		in.position = 0;
		serverConnection.serverPacketLength = this.packetSize * -616038019;
		int opcode = this.packetOpcode;
		// Reset before dispatching, so an exception from the handler still leaves the reader
		// waiting for a new opcode.
		this.packetOpcode = -1;
		ServerPacket.dispatch(opcode, this.packetSize, in);
		return true;
	}

	/**
	 * Shows the frame that the cycle drew.
	 */
	void draw() {
		// getGraphics may return null while the canvas is not showing; the frame is then skipped.
		java.awt.Graphics g = this.canvas == null ? null : this.canvas.getGraphics();
		if (g != null) {
			g.drawImage(this.frame, 0, 0, null);
			g.dispose();
		}
	}

	/**
	 * Lets go of the servers and the sound device.
	 */
	void stop() {
		// The game stream may be null if the server never answered or was lost.
		if (this.gameStream != null) {
			this.gameStream.close(0);
		}

		this.loader.closeConnection(Integer.MAX_VALUE);
		this.mixer.shutdown();
	}

	// ---- the canvas's keyboard and mouse ----

	/**
	 * The game's code of an AWT key, or -1 for a key the game has no code for.
	 */
	static int gameKey(KeyEvent event) {
		int code = event.getKeyCode();
		// Codes outside the table or mapped to 0 give -1, and every handler ignores -1.
		return code >= 0 && code < KeyTable.keys.length && KeyTable.keys[code] != 0 ? KeyTable.keys[code] : -1;
	}

	/**
	 * A key goes to the focused text field first; the keyboard, whose keys the interface pass
	 * reads (key-bound ops), gets it only when the field did not keep it.
	 */
	@Override
	public void keyPressed(KeyEvent event) {
		int code = gameKey(event);
		// The text field handler sees the key first; only when it returns false does the keyboard
		// record it.
		if (code >= 0 && !this.targetKeyHandler.keyPressed(code, (byte) 2)) {
			keyboard.keyPressed(code, (byte) 2);
		}
	}

	@Override
	public void keyReleased(KeyEvent event) {
		int code = gameKey(event);
		if (code >= 0) {
			// A release goes to both handlers, so neither keeps a key held after a field has taken
			// the press.
			keyboard.keyReleased(code, 0);
			this.targetKeyHandler.keyReleased(code, 0);
		}
	}

	@Override
	public void keyTyped(KeyEvent event) {
		char typed = event.getKeyChar();
		// Characters with no defined value never reach either handler.
		if (typed != KeyEvent.CHAR_UNDEFINED && !this.targetKeyHandler.charTyped(typed, (byte) 0)) {
			keyboard.charTyped(typed, (byte) 0);
		}
	}

	@Override
	public void focusGained(FocusEvent event) {
		// Both handlers are told, so each can react when the canvas loses or gains focus.
		keyboard.focusChanged(true, 0);
		this.targetKeyHandler.focusChanged(true, 0);
	}

	@Override
	public void focusLost(FocusEvent event) {
		keyboard.focusChanged(false, 0);
		this.targetKeyHandler.focusChanged(false, 0);
	}

	/**
	 * The mouse button of an event: 1 left, 2 right, 0 none.
	 */
	static int button(MouseEvent event) {
		// The right button is checked first, so an event reporting both buttons counts as right.
		return javax.swing.SwingUtilities.isRightMouseButton(event) ? 2 : javax.swing.SwingUtilities.isLeftMouseButton(event) ? 1 : 0;
	}

	/**
	 * Stores the pointer and the time of the event, as the input pass reads them.
	 */
	static void moveMouse(MouseEvent event) {
		ClientState2.mouseX = event.getX() * 193654399;
		ClientState2.mouseY = event.getY() * -205741055;
		// The time is kept beside the position, so the input pass can tell when the pointer last
		// moved.
		ClientState2.currentLong = event.getWhen() * -1760473564391063545L;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		moveMouse(event);
		// buttonState stays set until release, while clickButton is cleared by tick after one
		// interface pass.
		ClientState2.buttonState = button(event) * -812097151;
		ClientState2.clickButton = button(event) * 1036375095;
		ClientState2.pressX = event.getX() * -640490529;
		ClientState2.pressY = event.getY() * -704484773;
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		moveMouse(event);
		ClientState2.buttonState = 0;
	}

	@Override
	public void mouseMoved(MouseEvent event) {
		moveMouse(event);
	}

	@Override
	public void mouseDragged(MouseEvent event) {
		moveMouse(event);
	}

	@Override
	public void mouseExited(MouseEvent event) {
		// Leaving the canvas stores -1 for both coordinates, in the same scaled form as moveMouse.
		ClientState2.mouseX = -1 * 193654399;
		ClientState2.mouseY = -1 * -205741055;
	}

	@Override
	public void mouseEntered(MouseEvent event) {
		moveMouse(event);
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		moveMouse(event);
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent event) {
		// Rotation adds up over the events of one cycle, so two notches give 2 until tick zeroes
		// it.
		this.wheelRotation += event.getWheelRotation();
	}

	// ---- the sound queue's source: the loaded scene and the volumes ----

	@Override
	public int isAvailable(byte mode) {
		// 1 when the area-sound volume is above zero, else 0; hasAvailable reports the same for
		// the sound-effect volume.
		return CacheSource.audioSettings.getAreaSoundEffectVolume() > 0 ? 1 : 0;
	}

	@Override
	public int hasAvailable(int value) {
		return CacheSource.audioSettings.getSoundEffectVolume() > 0 ? 1 : 0;
	}

	@Override
	public int getMinX() {
		return 0;
	}

	@Override
	public int getMinY() {
		return 0;
	}

	@Override
	public int getMaxX() {
		// The bounds span the main world view, from 0 to its width and height.
		return GameContext.worldView.width * 465364039;
	}

	@Override
	public int getMaxY() {
		return GameContext.worldView.height * -74768297;
	}

	@Override
	public int getLevel() {
		return GameContext.worldView.plane * -634207825;
	}

	@Override
	public Callbacks getCallbacks() {
		return this.callbacks;
	}

	/**
	 * Keeps a song or a jingle request in place of the last one of its kind.
	 */
	void requestMusic(MusicTrack track) {
		// Removing the requests of the same kind first keeps at most one song and one jingle: a
		// new jingle replaces the old jingle and leaves the song.
		this.musicRequests.removeIf(request -> request.isJingle() == track.isJingle());
		this.musicRequests.add(track);
	}

	@Override
	public Preferences getPreferences() {
		return CacheSource.audioSettings;
	}

	@Override
	public List<MidiRequest> getMidiRequests() {
		// The live list is returned, so the host sees later changes.
		return this.musicRequests;
	}

	/**
	 * The local player's name, or null before the local player is known.
	 */
	PlayerName getLocalName(int dummy) {
		ClientPlayer player = PlayerList.localPlayer;
		return player == null ? null : player.name;
	}

	@Override
	public Player getLocalPlayer() {
		return PlayerList.localPlayer;
	}

	@Override
	public net.runelite.api.WorldView getWorldView(int id) {
		// Looks up by id; which ids exist depends on the world view manager.
		return WorldView.byId(id);
	}

	@Override
	public Texture getTexture(int id) {
		return Textures.get(id);
	}

	@Override
	public WorldMap getWorldMap() {
		return this;
	}

	@Override
	public float getWorldMapZoom() {
		return this.worldMapZoom;
	}

	/**
	 * The camera looks north at the local player, cameraPitch down, from 1000 units away; the
	 * viewport zooms as ViewportZoom works it out for its size.
	 */
	void followPlayer() {
		// Without a local player the camera fields keep their last values.
		ClientPlayer local = PlayerList.localPlayer;
		if (local == null) {
			return;
		}

		int x = local.localX * 222126483;
		int y = local.localY * 1232115851;
		// With the default pitch of 128 the angle is pi/8, so cos gives about 923 and sin about
		// 382 of the 1000 units.
		double pitch = cameraPitch * Math.PI / 1024;
		cameraFocusX = x * -1066720515;
		// The focus sits behind the player on y by the horizontal part of the distance.
		cameraFocusY = (y - (int) (1000 * Math.cos(pitch))) * -1108960983;
		// The height is the ground at the player's position on the current plane, offset by the
		// vertical part of the distance.
		cameraFocusZ = (GameContext.worldView.compute(x, y, plane, 0) - (int) (1000 * Math.sin(pitch))) * 1666721325;
		ViewportZoom.computeBounds(0, 0, this.getViewportWidth(), this.getViewportHeight(), false, (byte) 0);
		// The zoom is taken from computeBounds' resultX right after the call; getScale reads it
		// back.
		viewportZoom = resultX * 291571121 * 1847035497;
	}

	@Override
	public int getCameraX() {
		return cameraFocusX * -1859810731;
	}

	@Override
	public int getCameraY() {
		return cameraFocusY * -1462430951;
	}

	@Override
	public int getCameraZ() {
		return cameraFocusZ * 73996709;
	}

	@Override
	public int getCameraPitch() {
		return cameraPitch;
	}

	@Override
	public int getCameraYaw() {
		return CameraState.yaw * 614973025;
	}

	/**
	 * The game view: the interfaces' game-view component where the interface pass has placed one,
	 * else the whole canvas.
	 */
	SceneObject gameView() {
		// Null before the interfaces exist, and also while the interfaces have not placed a
		// game-view area.
		return this.interfaces == null ? null : this.interfaces.area;
	}

	@Override
	public int getViewportXOffset() {
		return this.gameView() == null ? 0 : this.gameView().canvasX;
	}

	@Override
	public int getViewportYOffset() {
		return this.gameView() == null ? 0 : this.gameView().canvasY;
	}

	@Override
	public int getViewportWidth() {
		if (this.gameView() != null) {
			return this.gameView().width * 1338785445;
		}

		// Before the window has a size the viewport is 0 by 0, and followPlayer passes those zeros
		// on.
		return this.canvasSize == null ? 0 : this.canvasSize.width;
	}

	@Override
	public int getViewportHeight() {
		if (this.gameView() != null) {
			return this.gameView().height * 431093449;
		}

		return this.canvasSize == null ? 0 : this.canvasSize.height;
	}

	@Override
	public int getScale() {
		return viewportZoom * 1455319513;
	}

	@Override
	public Point getMinimapCenter() {
		return new Point(ArchiveIndex.minimapCenterX, ArchiveIndex.minimapCenterY);
	}

	/**
	 * The minimap image has 4 pixels to a tile.
	 */
	@Override
	public double getMinimapZoom() {
		return 4.0;
	}

	@Override
	public int getMapAngle() {
		return CameraState.yaw * 614973025;
	}

	static ClanRank rankOf(int rank) {
		return new ClanRank(rank);
	}

	/**
	 * The NPC update of a world view begins: the view is the one being updated until it ends.
	 */
	static void beginEntityUpdate(WorldView view, boolean largeView, PacketBuffer buffer) {
		// The buffer and the view-size flag are not read here; only the view is recorded.
		updatingView = view;
	}

	/**
	 * The NPC update of a world view has been read through.
	 */
	static void finishEntityUpdate(WorldView view, boolean largeView, PacketBuffer buffer) {
		updatingView = null;
	}

	/**
	 * The world-entity update of a world view has been read through.
	 */
	static void finishWorldEntityUpdate(WorldView view, PacketBuffer buffer) {
		updatingView = null;
	}

	/**
	 * Called as each disk or network worker thread is about to start; counts them.
	 */
	static void limitThreads(int dummy) {
		// Unsynchronized, so counts from threads starting at the same time can overlap.
		workerThreads++;
	}

	/**
	 * The chat entries were reloaded, so what shows them must be redrawn.
	 */
	static void refreshEntries(int dummy) {
		dirty = true;
	}

	/**
	 * Points the camera at the angles that a script forced.
	 */
	static void applyAngles(int dummy) {
		// Both angles are overwritten at once, so the camera takes both forced values in the same
		// cycle.
		cameraPitch = forcedAngleX * 1891900481;
		CameraState.yaw = forcedAngleY * 1878030181 * 1552246177;
	}

	/**
	 * Writes the encoded preferences to the preferences file.
	 */
	static void storePreferences(Buffer2 buffer) {
		FileHandle file = null;
		try {
			// The file is opened by the current game config's name; start must have set
			// GameConfig.current first.
			file = ScoreComparator.openPreferenceFile("", GameConfig.current.name, true, (byte) 24);
			// Writes the bytes from 0 up to the buffer's position, so a buffer whose position is 0
			// writes nothing.
			file.write(buffer.data, 0, -288102741 * buffer.position, (byte) 113);
			file.flush(true, -1190329742);
		} catch (Exception e) {
			// Any failure, including a missing file handle, is logged and swallowed, so the caller
			// goes on as if the write had worked.
			logger.warn("could not store the preferences", e);
		}
	}

	/**
	 * An interface group's pass is done: the host may draw over it.
	 */
	static void handleNotification(int groupId) {
		// Goes through the running client that start set, so it must not be called before start.
		ClientHolder.client.callbacks.drawInterface(groupId);
	}

	/**
	 * An interface group was released.
	 */
	static void onGroupReleased(int groupId) {
		ClientHolder.client.callbacks.interfaceReleased(groupId);
	}
}
