/*
 * Turns property changes on an identity model into queued set or delete operations, each carrying
 * the app id read from the config store when the operation is built. The ModelBase overrides cast
 * to IdentityData and forward to the typed overloads, so passing any other model type fails with a
 * ClassCastException.
 */
package unnamed;

public final class ConfigModelOperationRepo extends ModelStoreOperationBase {
    private final ConfigStore _configModelStore;

    public ConfigModelOperationRepo(IdentityStore operationExecutor, OperationQueue backend, ConfigStore _configModelStore) {
        super(operationExecutor, backend);

        operationExecutor.getClass();
        backend.getClass();
        _configModelStore.getClass();
        this._configModelStore = _configModelStore;
    }

    public QueuedOperation getReplaceOperation(IdentityData model) {
        model.getClass();
        // A whole-model replace yields null, meaning no operation is produced for it.
        return null;
    }

    @Override
    public QueuedOperation getUpdateOperation(ModelBase model, String tag, String property, Object oldValue, Object newValue) {
        return this.getUpdateOperation((IdentityData) model, tag, property, oldValue, newValue);
    }

    @Override
    public final QueuedOperation getReplaceOperation(ModelBase model) {
        return this.getReplaceOperation((IdentityData) model);
    }


    public QueuedOperation getUpdateOperation(IdentityData model, String tag, String property, Object oldValue, Object newValue) {
        model.getClass();
        tag.getClass();
        property.getClass();

        // A String new value becomes a set operation; null or any non-String value, such as a
        // number, becomes a delete of that property.
        if (newValue != null && newValue instanceof String) {
            String newStringVal = (String) newValue;
            return new SetValueOperation(((ConfigData) _configModelStore.getModel()).getAppId(), model.getOnesignalId(), property, newStringVal);
        }
        else {
            return new DeleteValueOperation(((ConfigData) _configModelStore.getModel()).getAppId(), model.getOnesignalId(), property);
        }
    }
}
