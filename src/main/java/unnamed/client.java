package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.IntPredicate;
import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.Point;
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
public class client extends FrameHost implements Client {

	static final Logger logger = LoggerFactory.getLogger(client.class);

	// ---- clocks; each cycle advances cycle (read cycle * -41736171) ----

	static int cycle;

	static int renderCycle;

	static int cycleDelta;

	static int lastMarkerCycle;

	static int lastStateCycle;

	static int stateCounter;

	// ---- the connection and the world ----

	/**
	 * The game-server connection.
	 */
	static Transmitter serverConnection = new Transmitter();

	static boolean connectionLost;

	static WorldViewManager worldViewManager = new WorldViewManager();

	static PlayerSyncTable playerList = new PlayerSyncTable();

	static PathFinder pathfinder = new PathFinder();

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

	static int[] removedIds = new int[1000];

	static int updateCount;

	static int[] updateIds = new int[1000];

	static WorldView updatingView;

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

	static int chatDisabled;

	static boolean chatVisible;

	static boolean chatFlagEnabled;

	static SettingsNotifier chatListener = new SettingsNotifier();

	static List pendingChecks = new ArrayList();

	static int pendingCount;

	// ---- input, menus and interfaces ----

	static InputBuffer keyboard = new InputBuffer();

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

	static boolean dirty;

	static Node3 sceneNode = new Node3();

	// ---- camera and viewport ----

	static int cameraPitch = 128;

	static int cameraYaw;

	static int cameraFocusX;

	static int cameraFocusY;

	static int cameraFocusZ;

	static boolean anglesLocked;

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
	 * The login session; null until one is open.
	 */
	Object activeSession;

	int flagState;

	client(Callbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public Callbacks getCallbacks() {
		return this.callbacks;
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
		return WorldView.byId(id);
	}

	@Override
	public WorldMap getWorldMap() {
		return null;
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
		return cameraYaw;
	}

	@Override
	public int getViewportXOffset() {
		return 0;
	}

	@Override
	public int getViewportYOffset() {
		return 0;
	}

	@Override
	public int getViewportWidth() {
		return this.canvasSize == null ? 0 : this.canvasSize.width;
	}

	@Override
	public int getViewportHeight() {
		return this.canvasSize == null ? 0 : this.canvasSize.height;
	}

	@Override
	public int getScale() {
		return viewportZoom * 1455319513;
	}

	@Override
	public Point getMinimapCenter() {
		return new Point(this.getViewportWidth() - 80, 80);
	}

	@Override
	public double getMinimapZoom() {
		return 4.0;
	}

	@Override
	public int getMapAngle() {
		return cameraYaw;
	}

	static ClanRank rankOf(int rank) {
		return new ClanRank(rank);
	}

	/**
	 * The NPC update of a world view begins: the view is the one being updated until it ends.
	 */
	static void beginEntityUpdate(WorldView view, boolean largeView, PacketBuffer buffer) {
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
		cameraPitch = forcedAngleX * 1891900481;
		cameraYaw = forcedAngleY * 1878030181;
	}

	/**
	 * Writes the encoded preferences to the preferences file.
	 */
	static void storePreferences(Buffer2 buffer) {
		FileHandle file = null;
		try {
			file = ScoreComparator.openPreferenceFile("", GameConfig.current.name, true, (byte) 24);
			file.write(buffer.data, 0, -288102741 * buffer.position, (byte) 113);
			file.flush(true, -1190329742);
		} catch (Exception e) {
			logger.warn("could not store the preferences", e);
		}
	}

	/**
	 * An interface group's pass is done: the host may draw over it.
	 */
	static void handleNotification(int groupId) {
		ClientHolder.client.callbacks.drawInterface(groupId);
	}

	/**
	 * An interface group was released.
	 */
	static void onGroupReleased(int groupId) {
		ClientHolder.client.callbacks.interfaceReleased(groupId);
	}
}
