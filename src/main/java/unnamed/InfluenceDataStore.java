/*
 * A contract for a per-channel store of influence data: the influence kind, a direct id, and JSON
 * arrays of indirect and last received ids, plus ways to save, cache and reset that state.
 */
package unnamed;

import org.json.JSONArray;

public interface InfluenceDataStore {

    void cacheState();

    ChannelKind getChannelType();

    SessionInfluence getCurrentSessionInfluence();

    String getDirectId();

    String getIdTag();

    JSONArray getIndirectIds();

    InfluenceKind getInfluenceType();

    JSONArray getLastReceivedIds();

    void resetAndInitInfluence();

    void saveLastId(String id);

    void setDirectId(String id);

    void setIndirectIds(JSONArray ids);

    void setInfluenceType(InfluenceKind value);
}
