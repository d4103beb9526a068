/*
 * Two static holders: the frame-group archive, which is null until assigned, and one ObjectState
 * shared by every user.
 */
package unnamed;

/**
 * Holds the archive of the frame groups (dataIndex: the skeletons and frames that sequences pose
 * models with, read by RenderFlags) and the shared fallback object state.
 */
public class ObjectType {

   static Archive dataIndex;

   static final ObjectState defaultState = new ObjectState();
}
