/*
 * Immutable pair of an onesignalId and an externalId, both required non-null, which toJSONObject
 * writes into an object keyed by those same field names.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

public final class UserIdentity {
	private final String onesignalId;
	private final String externalId;

	public UserIdentity(String onesignalId, String externalId) {
		// Rejecting nulls here means toJSONObject always emits both keys.
		Objects.requireNonNull(onesignalId);
		Objects.requireNonNull(externalId);
		this.onesignalId = onesignalId;
		this.externalId = externalId;
	}

	public String getExternalId() {
		return externalId;
	}

	public String getOnesignalId() {
		return onesignalId;
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("onesignalId", onesignalId);
		jsonObj.put("externalId", externalId);
		return jsonObj;
	}
}
