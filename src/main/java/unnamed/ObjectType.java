package unnamed;

/**
 * Holds the archive that object models are read from (dataIndex) and the shared fallback object
 * state.
 */
public class ObjectType {

   static Archive dataIndex;

   static final ObjectState defaultState = new ObjectState();
}
