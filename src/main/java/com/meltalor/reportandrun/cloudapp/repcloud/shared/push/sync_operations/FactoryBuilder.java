/*
 * Builds ISyncOperationDelegate.Factory objects that decide whether a pending operation belongs to
 * a given delegate class and, if so, create that delegate. Callers chain delegate(), type() and
 * one or more accept() calls, then build(), which checks that a delegate class, a CRUD type and at
 * least one operation type were set. The returned factory filters an operation by CRUD kind, by
 * optional resource class and by exact operation type, runs the inherited id check for its CRUD
 * kind, and then instantiates the delegate reflectively. The factory reads the builder's fields
 * each time it is called, so the builder must not be changed after build().
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.push.sync_operations;

import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.IDataContext;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.push.MissingRemoteIdException;

import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Set;

public class FactoryBuilder {
    /**
     * Empty means every resource class is accepted; see the size check in tryCreate.
     */
    private Set<Class<? extends BaseRepCloudModel>> validResourceClasses = new HashSet<>();
    private Set<PendingOperation.OperationType> validOperations = new HashSet<>();
    private Class<? extends ISyncOperationDelegate> delegateClass;
    /**
     * Stays null until type() is called; build() rejects a null value.
     */
    private CRUDType crudType = null;

    public FactoryBuilder accept(Class<? extends BaseRepCloudModel> resourceClass) {
        this.validResourceClasses.add(resourceClass);
        return this;
    }

    public ISyncOperationDelegate.Factory build() {
        if (delegateClass == null)
            throw new IllegalStateException("You must set a delegate class");

        if (crudType == null)
            throw new IllegalStateException("You must set a CRUD type");

        if (validOperations.size() == 0)
            throw new IllegalStateException("You cannot have a catch all operation");

        return new BaseSyncOperationDelegateFactory() {
            private ISyncOperationDelegate createDelegate(IDataContext ctx) {
                try {
                    // Needs a public constructor taking exactly one IDataContext. A fresh delegate
                    // is made for each matched operation, and any reflection failure is rethrown
                    // unchecked.
                    return delegateClass.getConstructor(IDataContext.class).newInstance(ctx);
                } catch (InstantiationException e) {
                    throw new RuntimeException(e);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e);
                } catch (NoSuchMethodException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public ISyncOperationDelegate tryCreate(IDataContext dataContext, PendingOperation operation) throws MissingRemoteIdException {
                // CRUDType.from throws for an unmapped operation type, so such an operation
                // escapes tryCreate instead of yielding null.
                if (crudType != CRUDType.from(operation.operation_type))
                    return null;

                if (validResourceClasses.size() > 0 && !validResourceClasses.contains(operation.resource_type))
                    return null;

                // The CRUD check alone is not enough: an Update factory accepting only UpdateImage
                // still returns null for AnnotationSync, which also maps to Update.
                if (!validOperations.contains(operation.operation_type))
                    return null;

                // Runs before the delegate is built and may throw MissingRemoteIdException out of
                // tryCreate.
                switch (crudType) {
                    case Creation:
                        checkAndFixIdsForCreation(operation, dataContext);
                        break;
                    case Update:
                        checkAndFixIdsForUpdate(operation, dataContext);
                        break;
                    case Deletion:
                        checkAndFixIdsForDeletion(operation, dataContext);
                        break;
                }

                return createDelegate(dataContext);
            }
        };
    }

    public FactoryBuilder delegate(Class<? extends ISyncOperationDelegate> delegate) {
        this.delegateClass = delegate;
        return this;
    }

    public FactoryBuilder type(CRUDType type) {
        this.crudType = type;
        return this;
    }

    public FactoryBuilder accept(PendingOperation.OperationType type) {
        this.validOperations.add(type);
        return this;
    }

    public enum CRUDType {
        Creation,
        Update,
        Deletion;

        /**
         * A null type throws NullPointerException from the switch before any case is tried.
         */
        public static CRUDType from(PendingOperation.OperationType opType){
            switch (opType) {
                case Create:
                case CreateReportImage:
                    return Creation;
                case Update:
                case AnnotationSync:
                case UpdateImage:
                case UpdateFooterImage:
                    return Update;
                case DeleteIndividual:
                case DeleteWithChildren:
                case DeleteImage:
                case DeleteFooterImage:
                    return Deletion;
                default:
                    break;
            }
            throw new IllegalArgumentException();
        }
    }
}
