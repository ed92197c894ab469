package com.meltalor.reportandrun.cloudapp.repcloud.local;

import android.content.Context;

import com.meltalor.reportandrun.cloudapp.repcloud.ContextDirectoryProvider;
import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.helpers.ReportGroupHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.helpers.ReportItemGroupHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.local.migrations.Migrations;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Annotation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Deletion;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PropertyAssignment;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportContact;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroupContact;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceAppearance;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceBranding;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceContact;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceStatus;
import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;
import com.meltalor.reportandrun.cloudapp.repcloud.models.User;
import com.meltalor.reportandrun.cloudapp.repcloud.models.constraints.BelongsTo;
import com.meltalor.reportandrun.cloudapp.repcloud.models.constraints.ModelConstraints;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.SharedResourceDeletionService;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Maybe;

import app.util.StringUtils;
import app.util.Preconditions;
import java.util.concurrent.Callable;

/**
 * Both maps are filled in the constructor, so every lookup method works on any instance. The
 * static singleton is set only by initialise and cleared only by terminate.
 */
public abstract class LocalDatabase extends RoomDatabase {

  public abstract MemberDAO getMemberDAO();
  public abstract UserDAO getUserDAO();
  public abstract SpaceDAO getSpaceDAO();
  public abstract SpaceAppearanceDAO getSpaceAppearanceDAO();
  public abstract SpaceStatusDAO getSpaceStatusDAO();
  public abstract SpaceBrandingDAO getSpaceBrandingDAO();
  public abstract ReportGroupDAO getReportGroupDAO();
  public abstract ReportDAO getReportDAO();
  public abstract ReportContactDAO getReportContactDAO();
  public abstract ReportGroupContactDAO getReportGroupContactDAO();
  public abstract SpaceContactDAO getSpaceContactDAO();
  public abstract ReportItemGroupDAO getReportItemGroupDAO();
  public abstract ReportItemDAO getReportItemDAO();
  public abstract ReportImageDAO getReportImageDAO();
  public abstract AnnotationDAO getAnnotationDAO();
  public abstract DeletionDAO getDeletionDAO();
  public abstract TextTemplateDAO getTextTemplateDAO();
  public abstract PropertyAssignmentDAO getPropertyAssignmentDAO();
  public abstract RefreshOperationDAO getRefreshOperationDAO();
  public abstract PendingOperationDAO getPendingOperationDAO();
  public abstract LocalImageEntryDAO getLocalImageEntryDAO();

  /**
   * Keyed by the exact runtime class. getDAO, reload and update never walk superclasses, so a
   * subclass of a registered model fails with IllegalArgumentException.
   */
  private HashMap<Class, Callable<LocalDatabaseDAO>> localStoreMap = new HashMap<>();
  /**
   * Maps container class to contained class to producer. A class may contain itself, as
   * ReportGroup does below.
   */
  private HashMap<Class, HashMap<Class, DAOProducer>> containerLocalStoreMap = new HashMap<>();
  private ModelConstraints modelConstraints;
  private static LocalDatabase instance;

  private interface DAOProducer {
    /**
     * Generate the targeted DAO from the given container model.
     * @param container containing the targeted DAO
     * @param depth the response depth to the dao
     * @return the DAO for the models within the container
     */
    LocalDatabaseDAO apply(SharedResourceId container, Query.ResponseDepth depth);
  }

  /**
   * Method references bind this but do not call the abstract getters, so no DAO is created while
   * the object is being constructed.
   */
  public LocalDatabase() {
    super();
    register(Space.class, this::getSpaceDAO);
    register(SpaceAppearance.class, this::getSpaceAppearanceDAO);
    register(SpaceStatus.class, this::getSpaceStatusDAO);
    register(SpaceBranding.class, this::getSpaceBrandingDAO);
    register(Member.class, this::getMemberDAO);
    register(User.class, this::getUserDAO);
    register(ReportGroup.class, this::getReportGroupDAO);
    register(Report.class, this::getReportDAO);
    register(ReportContact.class, this::getReportContactDAO);
    register(ReportGroupContact.class, this::getReportGroupContactDAO);
    register(SpaceContact.class, this::getSpaceContactDAO);
    register(ReportItemGroup.class, this::getReportItemGroupDAO);
    register(ReportItem.class, this::getReportItemDAO);
    register(ReportImage.class, this::getReportImageDAO);
    register(Annotation.class, this::getAnnotationDAO);
    register(Deletion.class, this::getDeletionDAO);
    register(TextTemplate.class, this::getTextTemplateDAO);
    register(PropertyAssignment.class, this::getPropertyAssignmentDAO);
    // These container pairs are kept apart from the BelongsTo graph in initialiseConstraints, and
    // adding a pair to one does not add it to the other. For example, User contains Member here,
    // while User is paired with Report there.
    register(Space.class, ReportGroup.class, this::reportGroupsInSpace);
    register(Space.class, Report.class, this::reportsInSpace);
    register(Space.class, SpaceAppearance.class, this::spaceAppearancesInSpace);
    register(Space.class, SpaceStatus.class, this::spaceStatusInSpace);
    register(Space.class, SpaceBranding.class, this::spaceBrandingInSpace);
    register(Space.class, Deletion.class, this::deletionsInSpace);
    register(Space.class, TextTemplate.class, this::textTemplatesInSpace);
    register(Space.class, PropertyAssignment.class, this::propertyAssignmentsInSpace);
    register(Space.class, SpaceContact.class, this::spaceContactsInSpace);
    register(ReportGroup.class, Report.class, this::reportsInReportGroup);
    register(ReportGroup.class, ReportGroup.class, this::reportGroupsInReportGroup);
    register(ReportGroup.class, ReportGroupContact.class, this::reportGroupContactsInReportGroup);
    register(Report.class, ReportContact.class, this::reportContactsInReport);
    register(Report.class, ReportItemGroup.class, this::reportItemGroupsInReport);
    register(Report.class, ReportItem.class, this::reportItemsInReport);
    register(ReportItemGroup.class, ReportItem.class, this::reportItemsInReportItemGroup);
    register(User.class, Member.class, this::membersInUser);
  }

  /**
   * Get the singleton instance of the local database
   * @return the singleton instance
   * @throws IllegalStateException if {@link #initialise(Context)} has not previously been called
   */
  public static LocalDatabase getInstance() {
    // Also thrown after terminate, until initialise runs again.
    if (instance == null) throw new IllegalStateException();
    return instance;
  }

  /**
   * Create the singleton instance of the local database
   * @param context the base context
   * @throws IllegalStateException if the database is already initialised.
   */
  public static void initialise(Context context) {
    if (instance != null) throw new IllegalStateException("already initialised");

    // The database file is "local-repcloud-db", opened with Migrations.All. The application
    // context is used so the static field keeps no shorter-lived context.
    instance = (LocalDatabase) Room.databaseBuilder(context.getApplicationContext(), LocalDatabase.class, "local-repcloud-db").addMigrations(Migrations.All).build();
    // instance is assigned before the constraints exist, so getModelConstraints returns null until
    // this line finishes. If this line throws, instance stays set and any later initialise throws
    // "already initialised".
    instance.initialiseConstraints(new ContextDirectoryProvider(context.getApplicationContext()));
  }

  /**
   * Close and destroy the singleton instance of the local database
   */
  public static void terminate() {
    // Requires a prior initialise. Afterwards getInstance throws and initialise may run again.
    instance.close();
    instance = null;

  }

  /**
   * Register a local data access object provider
   * @param modelClass associated with the DAO
   * @param localDatabaseDAOProvider which generates the object
   */
  public void register(Class<? extends BaseRepCloudModel> modelClass, Callable<LocalDatabaseDAO> localDatabaseDAOProvider) {
    // A second registration for the same class replaces the first.
    localStoreMap.put(modelClass, localDatabaseDAOProvider);
  }

  /**
   * Register the generation of a data access object which is containing the target model class
   * @param container model class of the container
   * @param targetModel class of the targeted DAO
   * @param generator function used to generate the DAO
   */
  void register(Class<? extends BaseRepCloudModel> container, Class<? extends BaseRepCloudModel> targetModel, DAOProducer generator) {
    // The inner map is created on the first use of a container. A repeated container/target pair
    // overwrites the earlier producer.
    if (!containerLocalStoreMap.containsKey(container)) {
      containerLocalStoreMap.put(container, new HashMap<>());
    }

    containerLocalStoreMap.get(container).put(targetModel, generator);
  }

  /**
   * Initialise the graph of relationships between objects in the local database
   * @param imageDirectoryProvider the image directory provider
   */
  public void initialiseConstraints(LocalImageEntryDAO.IDirectoryProvider imageDirectoryProvider) {
    Preconditions.requireNull(this.modelConstraints);

    final SharedResourceDeletionService deletionService = new SharedResourceDeletionService(this, imageDirectoryProvider);

    // ReportItem is registered under three owners. ReportImage and ReportItem each appear in both
    // argument positions with the other.
    modelConstraints = new ModelConstraints.Builder()
            .register(new BelongsTo<>(Space.class, ReportGroup.class, false, false))
            .register(new BelongsTo<>(Space.class, SpaceAppearance.class, false, false))
            .register(new BelongsTo<>(Space.class, SpaceStatus.class, false, false))
            .register(new BelongsTo<>(Space.class, Deletion.class, false, false))
            .register(new BelongsTo<>(Space.class, TextTemplate.class, false, false))
            .register(new BelongsTo<>(Space.class, PropertyAssignment.class, false, false))
            .register(new BelongsTo<>(ReportGroup.class, Report.class, true, true))
            .register(new BelongsTo<>(Space.class, Report.class, false, false))
            .register(new BelongsTo<>(User.class, Report.class, false, false))
            .register(new BelongsTo<>(Report.class, ReportItemGroup.class, true, false))
            .register(new BelongsTo<>(ReportItemGroup.class, ReportItem.class, true, true))
            .register(new BelongsTo<>(Report.class, ReportItem.class, true, true))
            .register(new BelongsTo<>(ReportImage.class, ReportItem.class, true, true, "last_report_image"))
            .register(new BelongsTo<>(ReportItem.class, ReportImage.class, true, false))
            .register(new BelongsTo<>(ReportImage.class, Annotation.class, true, false))
            .create(this, deletionService);
  }

  /**
   * @return the initialised model constraints or null if they have not yet been initialised
   */
  public ModelConstraints getModelConstraints() {
    return modelConstraints;
  }

  /**
   * Fetch a DAO which can process the given model type
   * @param modelClass of the model being requested
   * @param <T> explicit typed data of the model
   * @return the relevant DAO
   */
  public <T extends BaseRepCloudModel> LocalDatabaseDAO<T> getDAO(Class<? extends T> modelClass) {
    // This check sits outside the try, so the caller gets it as IllegalArgumentException. Anything
    // the provider throws arrives wrapped in RuntimeException instead.
    if (!localStoreMap.containsKey(modelClass)) {
      throw new IllegalArgumentException("No local store is registered to " + modelClass.getName());
    }

    try {
      return (LocalDatabaseDAO<T>) localStoreMap.get(modelClass).call();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Get a DAO of the targeted type which is contained in the given container (or if null, the DAO without a container)
   * @param container type which contains the DAO to be fetched
   * @param containerSharedResourceId id of the container or null for null the plain DAO access
   * @param containeeClass is the targeted model class
   * @param responseDepth response depth
   * @param <C>  generic container class type
   * @param <T> generic containee class type
   * @return DAO from the container
   * @throws IllegalArgumentException if the container is not registered or does not contain the targeted model class
   */
  public <C extends BaseRepCloudModel, T extends BaseRepCloudModel> LocalDatabaseDAO<T> getDAO(Class<? extends C> container, SharedResourceId containerSharedResourceId, Class<? extends T> containeeClass, Query.ResponseDepth responseDepth) {
    // if no parent is specified, then delegate the providing of the dao to the simple dao map
    if (container == null && containerSharedResourceId == null) {
      return getDAO(containeeClass);
    }

    // Delegation happens only when both container and id are null. A non-null container with a
    // null id reaches its producer with a null id.
    if (!containerLocalStoreMap.containsKey(container)) {
      throw new IllegalArgumentException("no local store is registered to " + container.getName());
    }

    HashMap<Class, DAOProducer> daoContainerMap = containerLocalStoreMap.get(container);
    if (!daoContainerMap.containsKey(containeeClass)) {
      throw new IllegalArgumentException(String.format("%s does not contain %s", container.getName(), containeeClass.getName()));
    }


    // Registration failures above stay IllegalArgumentException, while producer failures are
    // wrapped in RuntimeException.
    try {
      // a missing response depth falls back to a shallow response
      return daoContainerMap.get(containeeClass).apply(containerSharedResourceId, responseDepth == null ? Query.ResponseDepth.shallow : responseDepth);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Get the object with id targetId contained in the collection of type clazz
   * @param clazz of the object collection to fetch the target id
   * @param targetId of the object to fetch
   * @param <T> of the targeted collection
   * @return the targeted object
   */
  public <T extends BaseRepCloudModel> Maybe<T> get(Class<? extends BaseRepCloudModel> clazz, SharedResourceId targetId) {
    // The cast to T is unchecked. The caller must choose T to match clazz, or a ClassCastException
    // appears where the value is used.
    return (Maybe<T>) getDAO(clazz).get(targetId);
  }

  /**
   * Check if a given data access object exists in a container
   * @param container type which contains the target DAO
   * @param containerSharedResourceId id of the container object in the local db
   * @param targetModel class of the DAO
   * @param <C> type of container
   * @param <T> type of containerized objects
   * @return true if the database contains a container dao producer for the given container
   */
  public <C extends BaseRepCloudModel, T extends BaseRepCloudModel> boolean hasDAO(Class<? extends C> container, SharedResourceId containerSharedResourceId, Class<? extends T> targetModel) {
    // no parent means there is no container DAO to look up
    if (container == null && containerSharedResourceId == null) return false;

    // if the container is not registered, its children can not be found
    if (!containerLocalStoreMap.containsKey(container)) return false;

    // if the container lacks the target child model, the child can not be fetched
    return containerLocalStoreMap.get(container).containsKey(targetModel);
  }

  /**
   * Reload the given item from the repcloud local database.
   * @param <T> is the true type of the given item
   * @param t the item to reload
   * @return the stored version of the given item
   */
  public <T extends BaseRepCloudModel> Maybe<T> reload(T t) {
    // Looks up by t's runtime class, so t must be an instance of a registered model class itself,
    // not a subclass of one.
    return getDAO((Class<T>) t.getClass()).get(t.getSharedResourceId());
  }

  /** producers of DAOs for models within a container */

  LocalDatabaseDAO<Member> membersInUser(SharedResourceId containerSharedResourceId, Query.ResponseDepth depth) {
    final MemberDAO memberDAO = getMemberDAO();
    // The container id is not used in the lambda, so every member is listed. The search override
    // returns that full list without applying searchTerms, caseSensitive or maxCount.
    return new ContainerWrapper<Member>(memberDAO, containerSharedResourceId, (id, depth2) -> memberDAO.index()) {
      @Override
      public Maybe<List<Member>> index(String searchTerms, boolean caseSensitive, int maxCount) {
        return index().firstElement();
      }
    };
  }

  LocalDatabaseDAO<SpaceAppearance> spaceAppearancesInSpace(SharedResourceId containerSharedResourceId, Query.ResponseDepth depth) {
    final SpaceAppearanceDAO spaceAppearanceDAO = getSpaceAppearanceDAO();
    // The container id's value is the key for getOnce, and the result is wrapped in a one-element
    // list, so this index holds a single record.
    return new ContainerWrapper<>(spaceAppearanceDAO, containerSharedResourceId, (id, depth2) -> spaceAppearanceDAO.getOnce(id.longValue()).map(Collections::singletonList).toFlowable());
  }

  LocalDatabaseDAO<SpaceContact> spaceContactsInSpace(SharedResourceId containerSharedResourceId, Query.ResponseDepth depth) {
    final SpaceContactDAO spaceContactDAO = getSpaceContactDAO();
    // Same single-record lookup keyed by the container id as for space appearances.
    return new ContainerWrapper<>(spaceContactDAO, containerSharedResourceId, (id, depth2) -> spaceContactDAO.getOnce(id.longValue()).map(Collections::singletonList).toFlowable());
  }

  LocalDatabaseDAO<SpaceStatus> spaceStatusInSpace(SharedResourceId containerSharedResourceId, Query.ResponseDepth depth) {
    final SpaceStatusDAO spaceStatusDAO = getSpaceStatusDAO();
    // Same single-record lookup keyed by the container id as for space appearances.
    return new ContainerWrapper<>(spaceStatusDAO, containerSharedResourceId, (id, depth2) -> spaceStatusDAO.getOnce(id.longValue()).map(Collections::singletonList).toFlowable());
  }

  LocalDatabaseDAO<SpaceBranding> spaceBrandingInSpace(SharedResourceId containerSharedResourceId, Query.ResponseDepth depth) {
    final SpaceBrandingDAO spaceBrandingDAO = getSpaceBrandingDAO();
    // Same single-record lookup keyed by the container id as for space appearances.
    return new ContainerWrapper<>(spaceBrandingDAO, containerSharedResourceId, (id, depth2) -> spaceBrandingDAO.getOnce(id.longValue()).map(Collections::singletonList).toFlowable());
  }

  /**
   * Fetch a DAO which indexes the deletions of the given space
   * @param spaceSharedResourceId id of the space
   * @return dao which will index all deletions contained in the given space
   */
  private LocalDatabaseDAO<Deletion> deletionsInSpace(SharedResourceId spaceSharedResourceId, Query.ResponseDepth responseDepth) {
    final DeletionDAO deletionDAO = getDeletionDAO();
    // Indexed by space through indexInSpaceFlowable. The response depth is ignored here and in the
    // two producers that follow.
    return new ContainerWrapper<>(deletionDAO, spaceSharedResourceId, (id, depth2) -> deletionDAO.indexInSpaceFlowable(id));
  }

  private LocalDatabaseDAO<PropertyAssignment> propertyAssignmentsInSpace(SharedResourceId spaceSharedResourceId, Query.ResponseDepth responseDepth) {
    final PropertyAssignmentDAO propertyAssignmentDAO = getPropertyAssignmentDAO();
    return new ContainerWrapper<>(propertyAssignmentDAO, spaceSharedResourceId, (id, depth2) -> propertyAssignmentDAO.indexInSpaceFlowable(id));
  }

  private LocalDatabaseDAO<TextTemplate> textTemplatesInSpace(SharedResourceId spaceSharedResourceId, Query.ResponseDepth responseDepth) {
    final TextTemplateDAO textTemplateDAO = getTextTemplateDAO();
    return new ContainerWrapper<>(textTemplateDAO, spaceSharedResourceId, (id, depth2) -> textTemplateDAO.indexInSpaceFlowable(id));
  }

  LocalDatabaseDAO<Report> reportsInSpace(SharedResourceId containerSharedResourceId, Query.ResponseDepth depth) {
    final ReportDAO reportDAO = getReportDAO();
    return new ContainerWrapper<>(reportDAO, containerSharedResourceId, (id, depth2) -> reportDAO.indexInSpaceFlowable(id));
  }

  LocalDatabaseDAO<Report> reportsInReportGroup(SharedResourceId containerSharedResourceId, Query.ResponseDepth depth) {
    final ReportDAO reportDAO = getReportDAO();
    return new ContainerWrapper<>(reportDAO, containerSharedResourceId, reportDAO::indexWithinReportGroupFlowable);
  }

  LocalDatabaseDAO<ReportGroup> reportGroupsInSpace(SharedResourceId containerSharedResourceId, Query.ResponseDepth depth) {
    final ReportGroupDAO reportGroupDAO = getReportGroupDAO();
    return new ContainerWrapper<ReportGroup>(reportGroupDAO, containerSharedResourceId, (id, inDepth) -> reportGroupDAO.indexInSpaceFlowable(id)) {
      @Override
      public Maybe<List<ReportGroup>> index(String searchTerms, boolean caseSensitive, int maxCount) {
        // Search runs in memory. The whole index for the space is taken first, then
        // ReportGroupHelpers.filter applies the terms, the case rule and maxCount.
        return index().firstElement().map(items -> ReportGroupHelpers.filter(items, searchTerms, caseSensitive, maxCount));
      }
    };
  }

  LocalDatabaseDAO<ReportGroup> reportGroupsInReportGroup(SharedResourceId containerSharedResourceId, Query.ResponseDepth depth) {
    final ReportGroupDAO reportGroupDAO = getReportGroupDAO();
    return new ContainerWrapper<>(reportGroupDAO, containerSharedResourceId, reportGroupDAO::indexWithinReportGroupFlowable);
  }

  LocalDatabaseDAO<ReportContact> reportContactsInReport(SharedResourceId containerSharedResourceId, Query.ResponseDepth depth) {
    final ReportContactDAO reportContactDAO = getReportContactDAO();
    // Same single-record lookup keyed by the container id as for space appearances.
    return new ContainerWrapper<>(reportContactDAO, containerSharedResourceId, (id, inDepth) -> reportContactDAO.getOnce(id.longValue()).map(Collections::singletonList).toFlowable());
  }

  LocalDatabaseDAO<ReportItemGroup> reportItemGroupsInReport(SharedResourceId containerSharedResourceId, Query.ResponseDepth depth) {
    final ReportItemGroupDAO reportItemGroupDAO = getReportItemGroupDAO();
    return new ContainerWrapper<ReportItemGroup>(reportItemGroupDAO, containerSharedResourceId, reportItemGroupDAO::indexWithinReportFlowable) {
      @Override
      public Maybe<List<ReportItemGroup>> index(String needle, boolean caseSensitive, int maxCount) {
        // Search runs in memory, as for report groups: the full index for the report is taken
        // first, then ReportItemGroupHelpers.filter is applied.
        return index().firstElement().map(list -> ReportItemGroupHelpers.filter(list, needle, caseSensitive, maxCount));
      }
    };
  }

  LocalDatabaseDAO<ReportGroupContact> reportGroupContactsInReportGroup(SharedResourceId containerSharedResourceId, Query.ResponseDepth depth) {
    final ReportGroupContactDAO reportGroupContactDAO = getReportGroupContactDAO();
    // Same single-record lookup keyed by the container id as for space appearances.
    return new ContainerWrapper<>(reportGroupContactDAO, containerSharedResourceId, (id, inDepth) -> reportGroupContactDAO.getOnce(id.longValue()).map(Collections::singletonList).toFlowable());
  }


  LocalDatabaseDAO<ReportItem> reportItemsInReportItemGroup(SharedResourceId containerSharedResourceId, Query.ResponseDepth depth) {
    final ReportItemDAO reportItemDAO = getReportItemDAO();
    // Only the two report item producers pass the response depth on to the wrapper; all other
    // producers ignore it.
    return new ContainerWrapper<>(reportItemDAO, containerSharedResourceId, reportItemDAO::indexWithinReportItemGroupFlowable, depth);
  }

  LocalDatabaseDAO<ReportItem> reportItemsInReport(SharedResourceId containerSharedResourceId, Query.ResponseDepth depth) {
    final ReportItemDAO reportItemDAO = getReportItemDAO();
    return new ContainerWrapper<>(reportItemDAO, containerSharedResourceId, reportItemDAO::indexWithinReportFlowable, depth);
  }

  /**
   * Update the given model in the local database through the DAO of its class
   * @param t model to update
   * @param <T> generic type which must be BaseRepCloudModel subclass
   * @return the result of the DAO update
   */
  public <T extends BaseRepCloudModel> int update(T t) {
    // Dispatches on the runtime class of t and returns whatever that DAO's update returns.
    return getDAO((Class<T>) t.getClass()).update(t);
  }

  /**
   * Set the updated_at column of the given resource item to the current device time
   * @param sharedResourceId the entry to update
   * @param clazz class of the model to be touched
   * @param <T> generic model
   */
  public <T extends BaseRepCloudModel> void touch(Class<T> clazz, SharedResourceId sharedResourceId) {
    // The table name comes from the model's simple class name through g1_2.r, so that name must
    // match an existing table with updated_at, id and local_id columns.
    try (final SupportSQLiteStatement statement = compileStatement("UPDATE " + StringUtils.toSnakeCase(clazz.getSimpleName()) + " SET updated_at = ? WHERE ( id = ? AND id is NOT NULL ) OR (local_id = ? AND local_id IS NOT NULL)")) {
      statement.bindLong(1, Converters.dateToTimestamp(new Date()));
      // Values follow the placeholder order: time, remote id, local id. An absent id is supplied as
      // 0. For example, local id 7 with no remote id gives "id = 0 ... OR local_id = 7".
      statement.bindLong(2, sharedResourceId.hasRemoteId() ? sharedResourceId.getRemoteId().longValue() : 0L);
      statement.bindLong(3, sharedResourceId.hasLocalId() ? sharedResourceId.getLocalId().longValue() : 0L);
      statement.executeUpdateDelete();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

}
