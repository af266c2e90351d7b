/*
 * Sends an enable or disable status change for a catalog attribute or item through the
 * repository's API as a suspending call. Both methods choose scopes the same way: enabling sends
 * the target's own scopes, or null when that set is empty, while disabling sends the scopes from
 * settings. The API's result is discarded: a COROUTINE_SUSPENDED marker is passed back so the
 * caller's coroutine suspends, and otherwise Unit is returned.
 */
package unnamed;

import com.zenlavio.tekila.data.model.UpdateCatalogAttributeStatusRequest;
import com.zenlavio.tekila.data.model.UpdateCatalogItemStatusRequest;
import com.zenlavio.tekila.domain.model.CatalogAttribute;
import com.zenlavio.tekila.domain.model.CatalogItem;
import com.zenlavio.tekila.domain.model.CatalogStatus;

import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class CatalogStatusUpdater {

    public final CatalogRepository repository;
    public final CatalogSettings settings;

    public CatalogStatusUpdater(CatalogRepository repository, CatalogSettings settings) {
        this.repository = repository;
        this.settings = settings;
    }

    /**
     * Example: enabling an attribute whose scopes set is empty builds a request with null scopes,
     * while disabling the same attribute sends whatever settings.getScopes() returns and ignores
     * the attribute's own set.
     */
    public final Object setAttributeEnabled(CatalogAttribute catalogAttribute, boolean enabled, Continuation continuation) {
        CatalogStatus catalogStatus = enabled ? CatalogStatus.ENABLED : CatalogStatus.DISABLED;
        // Read before the branch even though only the disable path uses it.
        Set scopes = this.settings.getScopes();
        CatalogStatus catalogStatus2 = CatalogStatus.ENABLED;
        CatalogApi api = this.repository.api;
        Object unit = Unit.INSTANCE;
        if (catalogStatus == catalogStatus2) {
            String id = catalogAttribute.id;
            String catalogId = catalogAttribute.catalogId;
            Set set = catalogAttribute.scopes;
            Object result = api.updateAttributeStatus(new UpdateCatalogAttributeStatusRequest(id, catalogId, catalogStatus, set.isEmpty() ? null : set), continuation);
            // Any result other than the suspension marker is replaced with Unit, so the API's
            // return value never reaches the caller.
            if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                result = unit;
            }
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        } else {
            Object result2 = api.updateAttributeStatus(new UpdateCatalogAttributeStatusRequest(catalogAttribute.id, catalogAttribute.catalogId, catalogStatus, scopes), continuation);
            if (result2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                result2 = unit;
            }
            if (result2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result2;
            }
        }
        return unit;
    }

    /**
     * Mirrors setAttributeEnabled for items, with the same scope rule: the item's scopes, or null
     * if empty, when enabling, and the settings scopes when disabling.
     */
    public final Object setItemEnabled(CatalogItem catalogItem, boolean enabled, Continuation continuation) {
        CatalogStatus catalogStatus = enabled ? CatalogStatus.ENABLED : CatalogStatus.DISABLED;
        Set scopes = this.settings.getScopes();
        CatalogStatus catalogStatus2 = CatalogStatus.ENABLED;
        CatalogApi api = this.repository.api;
        Object unit = Unit.INSTANCE;
        if (catalogStatus == catalogStatus2) {
            String id = catalogItem.id;
            String catalogId = catalogItem.catalogId;
            Set set = catalogItem.scopes;
            Object result = api.updateItemStatus(new UpdateCatalogItemStatusRequest(id, catalogId, catalogStatus, set.isEmpty() ? null : set), continuation);
            if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                result = unit;
            }
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        } else {
            // Disabling ignores the item's own scopes entirely.
            Object result2 = api.updateItemStatus(new UpdateCatalogItemStatusRequest(catalogItem.id, catalogItem.catalogId, catalogStatus, scopes), continuation);
            if (result2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                result2 = unit;
            }
            if (result2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result2;
            }
        }
        return unit;
    }
}
