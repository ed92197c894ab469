/*
 * Declares one rule that a component model must point to a container model through public
 * foreign-key fields found by reflection. The constructor resolves a `<name>_id` field and, when
 * the container can be local, a `<name>_local_id` field on the component class. It fails at once
 * if either field is missing. `testIsSatisfied` reads those fields to decide whether the link
 * exists. `preserveLocalData` copies a stored local key onto an incoming copy of the same model.
 * `onPropagateRemoteId` rewrites component rows in SQLite once a locally created container
 * receives its remote id.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models.constraints;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.io.IOException;
import java.lang.reflect.Field;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.util.StringUtils;
import app.util.EqualityUtils;

public class BelongsTo<ContainerType extends BaseRepCloudModel, ComponentType extends BaseRepCloudModel> {
    protected final Class<ComponentType> componentClass;
    protected final boolean optional;
    public final Class<ContainerType> containerClass;

    /**
     * Null when `containerCanBeLocal` is false, so every reader either checks for null or is
     * guarded by `containerCanBeLocal` first.
     */
    private final Field foreignRemoteIdField;
    private final Field foreignLocalIdField;
    private final boolean containerCanBeLocal;

    public BelongsTo(Class<ContainerType> containerClass,
                     Class<ComponentType> componentClass,
                     boolean containerCanBeLocal,
                     boolean optional) {
        this.componentClass = componentClass;
        this.optional = optional;
        this.containerClass = containerClass;
        this.containerCanBeLocal = containerCanBeLocal;

        // Both lookups run at construction, so a component class lacking the expected public field
        // throws here rather than when a model is later checked.
        foreignRemoteIdField = getRemoteIdField(componentClass, getContainerTableName() + "_id");
        foreignLocalIdField = getLocalIdField(componentClass, getContainerTableName() + "_local_id");
    }

    /**
     * Returns null instead of throwing when `containerCanBeLocal` is false, so no `_local_id`
     * field is required in that case.
     */
    private Field getLocalIdField(Class<ComponentType> clazz, String fieldName) {
        try {
            // ContainerCanBeLocal implies that we want to check for a direct local_id against a
            // ComponentType field named, say, something_local_id, where
            // something is the ContainerType.
            return containerCanBeLocal ? clazz.getField(fieldName) : null;
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(String.format("expected %s to have attribute %s", clazz.getName(), fieldName), e);
        }
    }

    /**
     * `getField` only finds public fields, including inherited ones, which is why later `get`
     * calls can still fail only with an access error.
     */
    private Field getRemoteIdField(Class<ComponentType> clazz, String fieldName) {
        try {
            // This requires that we have a field in the ComponentType called something_id, where
            // something is the ContainerType.
            return clazz.getField(fieldName);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(String.format("expected %s to have attribute %s", clazz.getName(), fieldName), e);
        }
    }

    /**
     * The model argument is unused; the message depends only on the two classes.
     */
    public String explain(BaseRepCloudModel model) {
        return String.format("expected %s to be related to a %s", componentClass.getSimpleName(), containerClass.getSimpleName());
    }

    public String getComponentTableName() {
        return StringUtils.toSnakeCase(componentClass.getSimpleName());
    }

    /**
     * Both keys are handed to `SharedResourceId.from`, and the local one is null when the
     * container cannot be local.
     */
    SharedResourceId getContainerId(ComponentType model) {
        try {
            // the local id field only exists when the container can be local
            Long localId = foreignLocalIdField == null ? null : (Long) foreignLocalIdField.get(model);
            return SharedResourceId.from(
                    (Long)foreignRemoteIdField.get(model),
                    localId);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public String getContainerTableName() {
        return StringUtils.toSnakeCase(containerClass.getSimpleName());
    }

    /**
     * Exact class equality, so a subclass of the component class is not covered by this rule.
     */
    public final boolean isApplicable(Object object) {
        return object.getClass() == componentClass;
    }

    public boolean isOptional() {
        return optional;
    }

    /**
     * Guards the unchecked generic cast: a model of another class is rejected before its fields
     * are read reflectively.
     */
    public final boolean isSatisfied(ComponentType model) {
        if (!isApplicable(model)) {
            throw new IllegalArgumentException();
        }
        return testIsSatisfied(model);
    }

    /**
     * Acts only when the given model is itself a container and containers can be local, otherwise
     * returns -1 as a "not applicable" marker. For a container with id 42 and local_id 5, this
     * sets `<name>_id = 42` on every component row whose `<name>_local_id = 5` and returns the
     * number of rows changed.
     */
    public int onPropagateRemoteId(LocalDatabase db, BaseRepCloudModel model) {
        if(containerCanBeLocal && model.getClass() == containerClass) {
            String componentTable = getComponentTableName();
            String remoteIdFieldName = foreignRemoteIdField.getName();
            String localIdFieldName = foreignLocalIdField.getName();
            try (SupportSQLiteStatement stmt = db.compileStatement(
                    "UPDATE " + componentTable + " SET " + remoteIdFieldName + " = ? " +
                            " WHERE " + localIdFieldName + " = ? ")) {
                stmt.bindLong(1, model.id);
                stmt.bindLong(2, model.local_id);
                return stmt.executeUpdateDelete();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return -1;
    }

    /**
     * Returns true only when it copied a key. For example, with incoming `<name>_id` 7 and local
     * id null, and stored `<name>_id` 7 and local id 3, the incoming model gets local id 3. A
     * stored local id of null, or differing remote ids, leaves the model untouched.
     */
    public boolean preserveLocalData(BaseRepCloudModel model, BaseRepCloudModel other) {
        if(model.getClass() != other.getClass()) {
            throw new IllegalArgumentException(String.format("remote class %s should equal %s", model.getClass(), other.getClass()));
        }
        if(model.getClass() != componentClass) return false;
        // without a local foreign key there is no local data to keep
        if(!containerCanBeLocal) return false;
        try {
            Long localModelFkId = (Long) foreignLocalIdField.get(model);
            Long otherModelFkId = (Long) foreignLocalIdField.get(other);

            Long localModelFkRemoteId = (Long) foreignRemoteIdField.get(model);
            Long otherModelFkRemoteId = (Long) foreignRemoteIdField.get(other);

            if(otherModelFkId != null && localModelFkId == null && EqualityUtils.equalsLongs(localModelFkRemoteId, otherModelFkRemoteId)) {
                foreignLocalIdField.set(model, otherModelFkId);
                return true;
            }
            else return false;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(String.format("expected %s to have attribute %s", componentClass.getName(), foreignLocalIdField.getName()), e);
        }
    }

    /**
     * Package-private hook behind `isSatisfied`, which has already checked the class.
     */
    boolean testIsSatisfied(ComponentType model)  {
        Long remoteId;
        try {
            remoteId = (Long)foreignRemoteIdField.get(model);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(String.format("Field %s must be public", foreignRemoteIdField.getName()));
        }
        Long localId;
        try {
            localId = foreignLocalIdField == null ? null : (Long) foreignLocalIdField.get(model);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(String.format("Field %s must be public", foreignLocalIdField.getName()));
        }
        // Either key counts, so remote null and local 5 passes, while both null or both 0 fails.
        return (remoteId != null && remoteId > 0) || (localId != null && localId > 0L);
    }

    @Override
    public String toString() {
        return String.format("%s%s belongs to %s(%s)", optional ? "[optional] " : "", componentClass.getName(),
                containerClass.getName(), getContainerTableName());
    }

    /**
     * Create a BelongsTo constraint whose foreign key fields are named after the given prefix
     * instead of the container table name, which is used when no prefix is given.
     */
    public BelongsTo(Class<ContainerType> containerClass, Class<ComponentType> componentClass, boolean containerCanBeLocal, boolean optional, String prefix) {
        this.componentClass = componentClass;
        this.optional = optional;
        this.containerClass = containerClass;
        this.containerCanBeLocal = containerCanBeLocal;

        // A blank or missing prefix falls back to the container table name, so this behaves like
        // the four-argument constructor.
        String defaultedPrefix = (StringUtils.defaultIfBlank(prefix, getContainerTableName()));
        foreignRemoteIdField = getRemoteIdField(componentClass, defaultedPrefix + "_id");
        foreignLocalIdField = getLocalIdField(componentClass, defaultedPrefix + "_local_id");
    }
}
