/*
 * Builds and checks the SQLite schema behind the app's local store, and hands out one shared DAO
 * object for each entity group. createOpenHelper wraps an anonymous RoomOpenHelper.Delegate, and
 * the helper calls its hooks as the file is created, migrated, reset or opened. createAllTables
 * makes the 21 tables and their unique indexes, dropAllTables removes them, and onValidateSchema
 * compares each live table with the columns and indexes it expects. The same 21 table names also
 * appear in createInvalidationTracker and clearAllTables, so adding or renaming a table means
 * changing all five places. Each DAO getter builds its object on first call under a lock on this
 * database and caches it in a volatile field.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.migration.Migration;
import androidx.room.migration.AutoMigrationSpec;

/**
 * Concrete, final subclass of LocalDatabase that supplies the schema hooks, the invalidation
 * tracker and every DAO getter. The annotation silences unchecked and deprecation warnings for the
 * whole class, so code added here will not warn about either.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalDatabase_Impl extends LocalDatabase {
  // Null until getAnnotationDAO first runs, then the single AnnotationDAO_Impl that all callers
  // share. It is volatile so that the getter's unlocked null check sees a fully built object once
  // the reference is set.
  private volatile AnnotationDAO _annotationDAO;

  // Holds the DeletionDAO_Impl that getDeletionDAO creates on its first call. Nothing in this
  // class sets it back to null afterwards.
  private volatile DeletionDAO _deletionDAO;

  // Cache for getLocalImageEntryDAO. The table behind this entity is local_image_map, and
  // onValidateSchema names LocalImageEntry as its model class, so the DAO name and the table name
  // differ.
  private volatile LocalImageEntryDAO _localImageEntryDAO;

  // Cache for getMemberDAO, written at most once, inside the getter's synchronized block.
  private volatile MemberDAO _memberDAO;

  // Cache for getPendingOperationDAO. The pending_operation table it works with has two unique
  // indexes, set up in createAllTables.
  private volatile PendingOperationDAO _pendingOperationDAO;

  // Cache for getPropertyAssignmentDAO, shared by every caller once it is built.
  private volatile PropertyAssignmentDAO _propertyAssignmentDAO;

  // Cache for getRefreshOperationDAO, built lazily like the other DAO fields.
  private volatile RefreshOperationDAO _refreshOperationDAO;

  // Cache for getReportContactDAO. The matching table is called contact rather than
  // report_contact, as the validation message for contact shows.
  private volatile ReportContactDAO _reportContactDAO;

  // Cache for getReportDAO, assigned only inside that getter's locked block.
  private volatile ReportDAO _reportDAO;

  // Cache for getReportGroupContactDAO, created on first request.
  private volatile ReportGroupContactDAO _reportGroupContactDAO;

  // Cache for getReportGroupDAO, created on first request.
  private volatile ReportGroupDAO _reportGroupDAO;

  // Cache for getReportImageDAO, created on first request.
  private volatile ReportImageDAO _reportImageDAO;

  // Cache for getReportItemDAO, created on first request.
  private volatile ReportItemDAO _reportItemDAO;

  // Cache for getReportItemGroupDAO, created on first request.
  private volatile ReportItemGroupDAO _reportItemGroupDAO;

  // Cache for getSpaceAppearanceDAO, created on first request.
  private volatile SpaceAppearanceDAO _spaceAppearanceDAO;

  // Cache for getSpaceBrandingDAO, created on first request.
  private volatile SpaceBrandingDAO _spaceBrandingDAO;

  // Cache for getSpaceContactDAO, created on first request.
  private volatile SpaceContactDAO _spaceContactDAO;

  // Cache for getSpaceDAO, created on first request.
  private volatile SpaceDAO _spaceDAO;

  // Cache for getSpaceStatusDAO, created on first request.
  private volatile SpaceStatusDAO _spaceStatusDAO;

  // Cache for getTextTemplateDAO, created on first request.
  private volatile TextTemplateDAO _textTemplateDAO;

  // Cache for getUserDAO. The table it maps to is the capitalised User, written that way in every
  // statement in this class.
  private volatile UserDAO _userDAO;

  // Tells Room which tables to watch, so that observers of queries on them are notified after
  // writes. The tracker gets this database, two empty maps, and the 21 table names in the same
  // order that createAllTables creates them. A table that createAllTables makes but that is left
  // out of this list would still work for reads and writes, but changes to it would never be
  // reported to observers.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Left empty because no table here is declared as the content shadow of another, since the
    // schema has no full-text tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Left empty because the schema defines no views, so no view has to be mapped onto the tables
    // it reads from.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must be spelled as in the CREATE statements, including the capital in User,
    // because the tracker looks them up by these strings.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User","member","space","space_appearance","space_status","space_branding","report_group","report","contact","report_group_contact","space_contact","report_item_group","report_item","report_image","annotation","refresh_operation","pending_operation","local_image_map","deletion","text_template","property_assignment");
  }

  // Returns the low-level open helper that owns the database file. A RoomOpenHelper wraps the
  // anonymous delegate below: on a fresh file it runs createAllTables and then onCreate; on a
  // version change it runs onPreMigrate, the migrations, onValidateSchema and onPostMigrate, or
  // dropAllTables and createAllTables when a destructive reset is chosen; and each time the file
  // is opened it checks the stored identity hash before onOpen. The configured factory then builds
  // the real helper with the RoomOpenHelper as its callback.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The constructor takes the anonymous class plus two hex literals at its closing line. The
    // first literal is character-for-character the identity_hash that createAllTables writes into
    // room_master_table. Edit both together or they no longer match. The 26 passed to Delegate is kept
    // as is.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(26) {
      // Creates the full schema. Every statement uses IF NOT EXISTS, so running it against a file
      // that already has some of these tables skips those and creates only the missing ones. Most
      // entity tables end in the same ten columns, from id through delete_children, with local_id
      // as the autoincrement primary key, while the server-side id column is nullable and is not a
      // key. Any column or index change here must be mirrored in onValidateSchema, or the next
      // validation fails.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // User has no unique index on (id, is_local_version), unlike member or space, so two rows
        // with the same id and is_local_version are accepted. The backticks keep the capitalised
        // name exactly as written.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`name` TEXT, `email` TEXT, `display_email` TEXT, `phone` TEXT, `image` TEXT, `icon_url` TEXT, `has_icon` INTEGER NOT NULL, `password_digest` TEXT, `remember_digest` TEXT, `reset_token` TEXT, `reset_token_created_at` INTEGER, `auth_token` TEXT, `auth_token_created_at` INTEGER, `disabled` INTEGER NOT NULL, `id` INTEGER, `space_id` INTEGER, `created_at` INTEGER, `updated_at` INTEGER, `local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_local_version` INTEGER NOT NULL, `local_created_at` INTEGER, `is_deleted` INTEGER NOT NULL, `will_be_deleted` INTEGER NOT NULL, `delete_children` INTEGER NOT NULL)");
        // In member, scope_id, user_id, authorisation_id and admin_number are NOT NULL, along with
        // the shared flag columns. Every can_ and is_ permission column is a nullable INTEGER, so
        // a row can leave a permission unset, and the CREATE statement adds no default for them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `member` (`short_title` TEXT, `long_title` TEXT, `icon_url` TEXT, `user_name` TEXT, `scope_type` TEXT, `scope_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `commences` INTEGER, `expires` INTEGER, `can_view_all` INTEGER, `can_create` INTEGER, `can_comment_all` INTEGER, `can_comment_own` INTEGER, `can_edit_all` INTEGER, `can_edit_own` INTEGER, `can_delete_all` INTEGER, `can_delete_own` INTEGER, `can_invite` INTEGER, `can_export` INTEGER, `is_admin` INTEGER, `revoked` INTEGER, `is_space_owner` INTEGER, `authorisation_id` INTEGER NOT NULL, `admin_number` INTEGER NOT NULL, `email` TEXT, `accepted` INTEGER, `is_active` INTEGER, `can_be_active` INTEGER, `_has_been_cleared` INTEGER, `id` INTEGER, `space_id` INTEGER, `created_at` INTEGER, `updated_at` INTEGER, `local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_local_version` INTEGER NOT NULL, `local_created_at` INTEGER, `is_deleted` INTEGER NOT NULL, `will_be_deleted` INTEGER NOT NULL, `delete_children` INTEGER NOT NULL)");
        // Allows at most one row for each pair of id and is_local_version. For example, (7, 0) and
        // (7, 1) can both exist, but a second (7, 0) fails. Rows whose id is NULL never collide,
        // because SQLite treats NULLs as distinct in a unique index.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_member_id_is_local_version` ON `member` (`id`, `is_local_version`)");
        // In space, has_logo is nullable, while space_appearance and space_branding declare their
        // has_logo NOT NULL. onValidateSchema checks each table's own setting, so keep the two
        // sides matched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `space` (`short_title` TEXT, `long_title` TEXT, `small_logo_url` TEXT, `logo_url` TEXT, `has_logo` INTEGER, `end_text` TEXT, `footer_text` TEXT, `footer_logo_url` TEXT, `header_logo_type` TEXT, `footer_logo_type` TEXT, `header_size` TEXT, `footer_size` TEXT, `toolbar_colour` TEXT, `status` TEXT, `image_count` INTEGER, `max_images` INTEGER, `user_count` INTEGER, `max_users` INTEGER, `id` INTEGER, `space_id` INTEGER, `created_at` INTEGER, `updated_at` INTEGER, `local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_local_version` INTEGER NOT NULL, `local_created_at` INTEGER, `is_deleted` INTEGER NOT NULL, `will_be_deleted` INTEGER NOT NULL, `delete_children` INTEGER NOT NULL)");
        // The same (id, is_local_version) uniqueness as on member, with the same exemption for
        // NULL ids.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_space_id_is_local_version` ON `space` (`id`, `is_local_version`)");
        // space_appearance repeats a subset of the space columns (short_title, small_logo_url,
        // has_logo, toolbar_colour) in a table of its own.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `space_appearance` (`short_title` TEXT, `small_logo_url` TEXT, `has_logo` INTEGER NOT NULL, `toolbar_colour` TEXT, `id` INTEGER, `space_id` INTEGER, `created_at` INTEGER, `updated_at` INTEGER, `local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_local_version` INTEGER NOT NULL, `local_created_at` INTEGER, `is_deleted` INTEGER NOT NULL, `will_be_deleted` INTEGER NOT NULL, `delete_children` INTEGER NOT NULL)");
        // The same (id, is_local_version) uniqueness rule as on member and space.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_space_appearance_id_is_local_version` ON `space_appearance` (`id`, `is_local_version`)");
        // space_status has no unique index, so nothing stops two rows sharing an id. can_add_image
        // is its only NOT NULL column outside the shared tail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `space_status` (`can_add_image` INTEGER NOT NULL, `image_count` INTEGER, `max_images` INTEGER, `user_count` INTEGER, `max_users` INTEGER, `id` INTEGER, `space_id` INTEGER, `created_at` INTEGER, `updated_at` INTEGER, `local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_local_version` INTEGER NOT NULL, `local_created_at` INTEGER, `is_deleted` INTEGER NOT NULL, `will_be_deleted` INTEGER NOT NULL, `delete_children` INTEGER NOT NULL)");
        // space_branding also has no unique index. Its has_logo is NOT NULL, unlike the same
        // column in space.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `space_branding` (`short_title` TEXT, `logo_url` TEXT, `has_logo` INTEGER NOT NULL, `end_text` TEXT, `footer_text` TEXT, `footer_logo_url` TEXT, `header_logo_type` TEXT, `footer_logo_type` TEXT, `header_size` TEXT, `footer_size` TEXT, `id` INTEGER, `space_id` INTEGER, `created_at` INTEGER, `updated_at` INTEGER, `local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_local_version` INTEGER NOT NULL, `local_created_at` INTEGER, `is_deleted` INTEGER NOT NULL, `will_be_deleted` INTEGER NOT NULL, `delete_children` INTEGER NOT NULL)");
        // parent_group_id and parent_group_local_id are plain INTEGER columns with no FOREIGN KEY
        // clause, so SQLite does not check that they point at an existing report_group row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `report_group` (`short_title` TEXT, `long_title` TEXT, `icon_url` TEXT, `parent_group_id` INTEGER, `parent_group_local_id` INTEGER, `has_icon` INTEGER NOT NULL, `id` INTEGER, `space_id` INTEGER, `created_at` INTEGER, `updated_at` INTEGER, `local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_local_version` INTEGER NOT NULL, `local_created_at` INTEGER, `is_deleted` INTEGER NOT NULL, `will_be_deleted` INTEGER NOT NULL, `delete_children` INTEGER NOT NULL)");
        // The same (id, is_local_version) uniqueness rule as on member.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_report_group_id_is_local_version` ON `report_group` (`id`, `is_local_version`)");
        // report keeps report_group_id and report_group_local_id side by side as plain nullable
        // integers, with no FOREIGN KEY clause.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `report` (`user_id` INTEGER, `report_group_id` INTEGER, `report_group_local_id` INTEGER, `short_title` TEXT, `long_title` TEXT, `enabled_groups` INTEGER, `item_count` INTEGER, `ungrouped_report` INTEGER, `id` INTEGER, `space_id` INTEGER, `created_at` INTEGER, `updated_at` INTEGER, `local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_local_version` INTEGER NOT NULL, `local_created_at` INTEGER, `is_deleted` INTEGER NOT NULL, `will_be_deleted` INTEGER NOT NULL, `delete_children` INTEGER NOT NULL)");
        // The same (id, is_local_version) uniqueness rule as on member.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_report_id_is_local_version` ON `report` (`id`, `is_local_version`)");
        // contact, report_group_contact and space_contact share exactly the same column list.
        // is_set is the only NOT NULL column outside the shared tail, and none of the three tables
        // gets an index.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contact` (`name` TEXT, `phone` TEXT, `email` TEXT, `is_set` INTEGER NOT NULL, `id` INTEGER, `space_id` INTEGER, `created_at` INTEGER, `updated_at` INTEGER, `local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_local_version` INTEGER NOT NULL, `local_created_at` INTEGER, `is_deleted` INTEGER NOT NULL, `will_be_deleted` INTEGER NOT NULL, `delete_children` INTEGER NOT NULL)");
        // Same columns as contact, kept in a separate table with its own local_id sequence.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `report_group_contact` (`name` TEXT, `phone` TEXT, `email` TEXT, `is_set` INTEGER NOT NULL, `id` INTEGER, `space_id` INTEGER, `created_at` INTEGER, `updated_at` INTEGER, `local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_local_version` INTEGER NOT NULL, `local_created_at` INTEGER, `is_deleted` INTEGER NOT NULL, `will_be_deleted` INTEGER NOT NULL, `delete_children` INTEGER NOT NULL)");
        // Same columns as contact, again with no index, so duplicate ids are accepted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `space_contact` (`name` TEXT, `phone` TEXT, `email` TEXT, `is_set` INTEGER NOT NULL, `id` INTEGER, `space_id` INTEGER, `created_at` INTEGER, `updated_at` INTEGER, `local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_local_version` INTEGER NOT NULL, `local_created_at` INTEGER, `is_deleted` INTEGER NOT NULL, `will_be_deleted` INTEGER NOT NULL, `delete_children` INTEGER NOT NULL)");
        // report_item_group refers to its report through report_id and report_local_id, both
        // nullable and unchecked by SQLite.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `report_item_group` (`report_id` INTEGER, `report_local_id` INTEGER, `short_title` TEXT, `long_title` TEXT, `id` INTEGER, `space_id` INTEGER, `created_at` INTEGER, `updated_at` INTEGER, `local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_local_version` INTEGER NOT NULL, `local_created_at` INTEGER, `is_deleted` INTEGER NOT NULL, `will_be_deleted` INTEGER NOT NULL, `delete_children` INTEGER NOT NULL)");
        // The same (id, is_local_version) uniqueness rule as on member.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_report_item_group_id_is_local_version` ON `report_item_group` (`id`, `is_local_version`)");
        // report_item adds comment_count and pending_upload as NOT NULL columns, so an insert has
        // to supply both or fails. The last_report_image and report_item_group pairs are nullable
        // references with no foreign key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `report_item` (`report_id` INTEGER, `report_local_id` INTEGER, `short_title` TEXT, `long_title` TEXT, `icon_url` TEXT, `item_type` TEXT, `position` INTEGER, `enabled_groups` INTEGER, `comment_count` INTEGER NOT NULL, `last_report_image_id` INTEGER, `last_report_image_local_id` INTEGER, `report_item_group_id` INTEGER, `report_item_group_local_id` INTEGER, `ungrouped_report_item` INTEGER, `pending_upload` INTEGER NOT NULL, `id` INTEGER, `space_id` INTEGER, `created_at` INTEGER, `updated_at` INTEGER, `local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_local_version` INTEGER NOT NULL, `local_created_at` INTEGER, `is_deleted` INTEGER NOT NULL, `will_be_deleted` INTEGER NOT NULL, `delete_children` INTEGER NOT NULL)");
        // The same (id, is_local_version) uniqueness rule as on member.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_report_item_id_is_local_version` ON `report_item` (`id`, `is_local_version`)");
        // report_image points at its item through report_item_id and report_item_local_id, and has
        // no NOT NULL column outside the shared tail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `report_image` (`report_item_id` INTEGER, `report_item_local_id` INTEGER, `short_title` TEXT, `long_title` TEXT, `image_url` TEXT, `id` INTEGER, `space_id` INTEGER, `created_at` INTEGER, `updated_at` INTEGER, `local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_local_version` INTEGER NOT NULL, `local_created_at` INTEGER, `is_deleted` INTEGER NOT NULL, `will_be_deleted` INTEGER NOT NULL, `delete_children` INTEGER NOT NULL)");
        // The same (id, is_local_version) uniqueness rule as on member.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_report_image_id_is_local_version` ON `report_image` (`id`, `is_local_version`)");
        // annotation holds its content in a single json TEXT column and refers to its image and
        // user through id and local-id pairs, none of them enforced.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `annotation` (`json` TEXT, `report_image_id` INTEGER, `report_image_local_id` INTEGER, `user_id` INTEGER, `user_local_id` INTEGER, `iteration` INTEGER, `parent_local_id` INTEGER, `id` INTEGER, `space_id` INTEGER, `created_at` INTEGER, `updated_at` INTEGER, `local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_local_version` INTEGER NOT NULL, `local_created_at` INTEGER, `is_deleted` INTEGER NOT NULL, `will_be_deleted` INTEGER NOT NULL, `delete_children` INTEGER NOT NULL)");
        // The same (id, is_local_version) uniqueness rule as on member.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_annotation_id_is_local_version` ON `annotation` (`id`, `is_local_version`)");
        // refresh_operation does not use the shared tail: its own id is the autoincrement primary
        // key, and there is no local_id. resource_count is stored as TEXT, and is_cancelled and
        // is_finished are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `refresh_operation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resource_id` INTEGER, `resource_type` TEXT, `container_id` INTEGER, `container_type` TEXT, `refresh_hash` TEXT, `resource_count` TEXT, `is_cancelled` INTEGER NOT NULL, `is_finished` INTEGER NOT NULL, `refresh_start` INTEGER, `refresh_check_in` INTEGER, `refresh_end` INTEGER, `refreshed_to` INTEGER, `refreshed_from` INTEGER)");
        // Makes an insert with a non-null refresh_hash that already exists fail with a constraint
        // error, unless the statement names a conflict clause. Rows with a NULL hash are not
        // limited.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_refresh_operation_refresh_hash` ON `refresh_operation` (`refresh_hash`)");
        // pending_operation declares its id primary key without NOT NULL, and onValidateSchema
        // records that too. As an INTEGER PRIMARY KEY it is the rowid, so SQLite assigns a value
        // when NULL is inserted. local_resource_id and no_attempts are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pending_operation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `operation_type` TEXT, `operation_weight` TEXT, `friendly_description` TEXT, `resource_type` TEXT, `container_type` TEXT, `container_remote_id` INTEGER, `container_local_id` INTEGER, `space_id` INTEGER, `local_resource_id` INTEGER NOT NULL, `remote_resource_id` INTEGER, `created_at` INTEGER, `attempted_at` INTEGER, `no_attempts` INTEGER NOT NULL, `last_error_message` TEXT, `finished_at` INTEGER, `transaction_guid` TEXT)");
        // Allows one row for each (operation_type, resource_type, remote_resource_id). For
        // example, two rows with type T, resource R and remote id 9 collide, but two rows whose
        // remote_resource_id is NULL do not.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_pending_operation_operation_type_resource_type_remote_resource_id` ON `pending_operation` (`operation_type`, `resource_type`, `remote_resource_id`)");
        // The matching rule on the local id: because local_resource_id is NOT NULL, two rows with
        // the same operation and resource types always collide here when their local ids are
        // equal.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_pending_operation_operation_type_resource_type_local_resource_id` ON `pending_operation` (`operation_type`, `resource_type`, `local_resource_id`)");
        // local_image_map has its own autoincrement id and no shared tail. The rotation, size,
        // width, height and two flag columns are NOT NULL, so an insert has to fill every one of
        // them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `local_image_map` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resource_type` TEXT, `resource_local_id` INTEGER, `resource_id` INTEGER, `image_purpose` TEXT, `image_path` TEXT, `remote_image_path` TEXT, `created_at` INTEGER, `last_accessed_at` INTEGER, `rotation` INTEGER NOT NULL, `file_size` INTEGER NOT NULL, `image_width` INTEGER NOT NULL, `image_height` INTEGER NOT NULL, `has_remote_copy` INTEGER NOT NULL, `safe_to_delete` INTEGER NOT NULL, `storage` TEXT)");
        // Allows one image for each (resource_type, resource_local_id, image_purpose). A row with
        // a NULL resource_local_id escapes this limit.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_local_image_map_resource_type_resource_local_id_image_purpose` ON `local_image_map` (`resource_type`, `resource_local_id`, `image_purpose`)");
        // The same rule keyed on resource_id. A row with a NULL resource_id is limited only by the
        // local-id index.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_local_image_map_resource_type_resource_id_image_purpose` ON `local_image_map` (`resource_type`, `resource_id`, `image_purpose`)");
        // deletion requires user_id, target_type and target_local_id. target_type is the only TEXT
        // column in the schema marked NOT NULL. It has no index, so the same target can be listed
        // more than once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `deletion` (`user_id` INTEGER NOT NULL, `target_type` TEXT NOT NULL, `target_id` INTEGER, `target_local_id` INTEGER NOT NULL, `short_title` TEXT, `parameters` TEXT, `status` TEXT, `delete_on` INTEGER, `deleted_at` INTEGER, `id` INTEGER, `space_id` INTEGER, `created_at` INTEGER, `updated_at` INTEGER, `local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_local_version` INTEGER NOT NULL, `local_created_at` INTEGER, `is_deleted` INTEGER NOT NULL, `will_be_deleted` INTEGER NOT NULL, `delete_children` INTEGER NOT NULL)");
        // In text_template, user_id is NOT NULL. scopes_array is kept as a single TEXT value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `text_template` (`user_id` INTEGER NOT NULL, `short_title` TEXT, `long_title` TEXT, `scopes_array` TEXT, `id` INTEGER, `space_id` INTEGER, `created_at` INTEGER, `updated_at` INTEGER, `local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_local_version` INTEGER NOT NULL, `local_created_at` INTEGER, `is_deleted` INTEGER NOT NULL, `will_be_deleted` INTEGER NOT NULL, `delete_children` INTEGER NOT NULL)");
        // The same (id, is_local_version) uniqueness rule as on member.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_text_template_id_is_local_version` ON `text_template` (`id`, `is_local_version`)");
        // In property_assignment, scope_id is NOT NULL while scope_type is nullable, and value and
        // purpose are free TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `property_assignment` (`value` TEXT, `purpose` TEXT, `scope_id` INTEGER NOT NULL, `scope_type` TEXT, `id` INTEGER, `space_id` INTEGER, `created_at` INTEGER, `updated_at` INTEGER, `local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_local_version` INTEGER NOT NULL, `local_created_at` INTEGER, `is_deleted` INTEGER NOT NULL, `will_be_deleted` INTEGER NOT NULL, `delete_children` INTEGER NOT NULL)");
        // The same (id, is_local_version) uniqueness rule as on member.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_property_assignment_id_is_local_version` ON `property_assignment` (`id`, `is_local_version`)");
        // Room's bookkeeping table, without backticks and with a single integer key. It is not
        // among the 21 tracked, cleared or dropped tables, so its row survives dropAllTables and
        // clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE overwrites the row with the same key, so repeated runs leave a single row.
        // The hash literal must stay equal to the first literal passed to the RoomOpenHelper constructor.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ffb380bee7e5858deb86cae812ca1cff')");
      }

      // Removes every table that createAllTables makes, and then tells each registered callback
      // about the destructive step. Order does not matter because no foreign keys tie the tables
      // together. SQLite drops each table's indexes with it, so no index needs its own statement.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `member`");
        _db.execSQL("DROP TABLE IF EXISTS `space`");
        _db.execSQL("DROP TABLE IF EXISTS `space_appearance`");
        _db.execSQL("DROP TABLE IF EXISTS `space_status`");
        _db.execSQL("DROP TABLE IF EXISTS `space_branding`");
        _db.execSQL("DROP TABLE IF EXISTS `report_group`");
        _db.execSQL("DROP TABLE IF EXISTS `report`");
        _db.execSQL("DROP TABLE IF EXISTS `contact`");
        _db.execSQL("DROP TABLE IF EXISTS `report_group_contact`");
        _db.execSQL("DROP TABLE IF EXISTS `space_contact`");
        _db.execSQL("DROP TABLE IF EXISTS `report_item_group`");
        _db.execSQL("DROP TABLE IF EXISTS `report_item`");
        _db.execSQL("DROP TABLE IF EXISTS `report_image`");
        _db.execSQL("DROP TABLE IF EXISTS `annotation`");
        _db.execSQL("DROP TABLE IF EXISTS `refresh_operation`");
        _db.execSQL("DROP TABLE IF EXISTS `pending_operation`");
        _db.execSQL("DROP TABLE IF EXISTS `local_image_map`");
        _db.execSQL("DROP TABLE IF EXISTS `deletion`");
        _db.execSQL("DROP TABLE IF EXISTS `text_template`");
        _db.execSQL("DROP TABLE IF EXISTS `property_assignment`");
        // The callback list can be null when none were registered, hence the check. Every callback
        // gets onDestructiveMigration after all the tables are gone, with the same connection.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // The tables already exist when this runs, because the helper calls createAllTables first.
      // All that is left is to pass onCreate to each registered callback, in list order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs each time the file is opened. The connection is stored in mDatabase before anything
      // else so that later calls on this database use it. The invalidation tracker is then
      // prepared on the connection before any callback's onOpen, so the tracker is ready by the
      // time a callback queries.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations. It removes the triggers that Room uses to keep full-text tables in
      // sync. createAllTables makes no full-text tables, so the call only matters if such triggers
      // exist in the file.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing to do after migrations, since onPreMigrate removed no triggers that would need
      // rebuilding.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the 21 tables one at a time, in createAllTables order. For each table it builds the
      // expected TableInfo from a column map, an empty foreign-key set and the expected unique
      // indexes, reads the live description with TableInfo.read, and compares the two with equals.
      // The first mismatch ends the check with a result that names the table and its model class
      // and prints both sides. The helper turns that result into an exception, so the first bad
      // table stops the open.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map capacity of 24 equals the number of columns in the User CREATE statement. Each
        // Column takes the name, the declared type, whether it is NOT NULL, its position in the
        // primary key (0 when not part of it) and a default of null, because no column here has a
        // DEFAULT clause.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(24);
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsUser.put("display_email", new TableInfo.Column("display_email", "TEXT", false, 0, null, 1));
        _columnsUser.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
        _columnsUser.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsUser.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0, null, 1));
        // has_icon is marked not-null because the CREATE statement declares it NOT NULL. Dropping
        // the constraint on one side only would make equals fail.
        _columnsUser.put("has_icon", new TableInfo.Column("has_icon", "INTEGER", true, 0, null, 1));
        _columnsUser.put("password_digest", new TableInfo.Column("password_digest", "TEXT", false, 0, null, 1));
        _columnsUser.put("remember_digest", new TableInfo.Column("remember_digest", "TEXT", false, 0, null, 1));
        _columnsUser.put("reset_token", new TableInfo.Column("reset_token", "TEXT", false, 0, null, 1));
        _columnsUser.put("reset_token_created_at", new TableInfo.Column("reset_token_created_at", "INTEGER", false, 0, null, 1));
        _columnsUser.put("auth_token", new TableInfo.Column("auth_token", "TEXT", false, 0, null, 1));
        _columnsUser.put("auth_token_created_at", new TableInfo.Column("auth_token_created_at", "INTEGER", false, 0, null, 1));
        _columnsUser.put("disabled", new TableInfo.Column("disabled", "INTEGER", true, 0, null, 1));
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsUser.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, 1));
        _columnsUser.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
        _columnsUser.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
        // local_id is the only primary key column, so its position is 1. Every other column here
        // passes 0.
        _columnsUser.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, 1));
        _columnsUser.put("is_local_version", new TableInfo.Column("is_local_version", "INTEGER", true, 0, null, 1));
        _columnsUser.put("local_created_at", new TableInfo.Column("local_created_at", "INTEGER", false, 0, null, 1));
        _columnsUser.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsUser.put("will_be_deleted", new TableInfo.Column("will_be_deleted", "INTEGER", true, 0, null, 1));
        _columnsUser.put("delete_children", new TableInfo.Column("delete_children", "INTEGER", true, 0, null, 1));
        // Empty because User declares no foreign keys, like every table in this schema.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        // Empty because User has no index. If createAllTables gained one, this set would need the
        // matching Index.
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        // Reads the columns, foreign keys and indexes that the file actually holds for User.
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        // equals compares the table name, columns, foreign keys and indexes. Any difference
        // returns false here, with the expected and found descriptions so the mismatch can be
        // seen.
        if (! _infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "User(com.meltalor.reportandrun.cloudapp.repcloud.models.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // member has 39 columns: 29 of its own plus the shared tail of ten. The capacity matches
        // that count.
        final HashMap<String, TableInfo.Column> _columnsMember = new HashMap<String, TableInfo.Column>(39);
        _columnsMember.put("short_title", new TableInfo.Column("short_title", "TEXT", false, 0, null, 1));
        _columnsMember.put("long_title", new TableInfo.Column("long_title", "TEXT", false, 0, null, 1));
        _columnsMember.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0, null, 1));
        _columnsMember.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, 1));
        _columnsMember.put("scope_type", new TableInfo.Column("scope_type", "TEXT", false, 0, null, 1));
        // scope_id and user_id are not-null, as in the CREATE statement, while the permission
        // flags that follow are all nullable.
        _columnsMember.put("scope_id", new TableInfo.Column("scope_id", "INTEGER", true, 0, null, 1));
        _columnsMember.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
        _columnsMember.put("commences", new TableInfo.Column("commences", "INTEGER", false, 0, null, 1));
        _columnsMember.put("expires", new TableInfo.Column("expires", "INTEGER", false, 0, null, 1));
        _columnsMember.put("can_view_all", new TableInfo.Column("can_view_all", "INTEGER", false, 0, null, 1));
        _columnsMember.put("can_create", new TableInfo.Column("can_create", "INTEGER", false, 0, null, 1));
        _columnsMember.put("can_comment_all", new TableInfo.Column("can_comment_all", "INTEGER", false, 0, null, 1));
        _columnsMember.put("can_comment_own", new TableInfo.Column("can_comment_own", "INTEGER", false, 0, null, 1));
        _columnsMember.put("can_edit_all", new TableInfo.Column("can_edit_all", "INTEGER", false, 0, null, 1));
        _columnsMember.put("can_edit_own", new TableInfo.Column("can_edit_own", "INTEGER", false, 0, null, 1));
        _columnsMember.put("can_delete_all", new TableInfo.Column("can_delete_all", "INTEGER", false, 0, null, 1));
        _columnsMember.put("can_delete_own", new TableInfo.Column("can_delete_own", "INTEGER", false, 0, null, 1));
        _columnsMember.put("can_invite", new TableInfo.Column("can_invite", "INTEGER", false, 0, null, 1));
        _columnsMember.put("can_export", new TableInfo.Column("can_export", "INTEGER", false, 0, null, 1));
        _columnsMember.put("is_admin", new TableInfo.Column("is_admin", "INTEGER", false, 0, null, 1));
        _columnsMember.put("revoked", new TableInfo.Column("revoked", "INTEGER", false, 0, null, 1));
        _columnsMember.put("is_space_owner", new TableInfo.Column("is_space_owner", "INTEGER", false, 0, null, 1));
        _columnsMember.put("authorisation_id", new TableInfo.Column("authorisation_id", "INTEGER", true, 0, null, 1));
        _columnsMember.put("admin_number", new TableInfo.Column("admin_number", "INTEGER", true, 0, null, 1));
        _columnsMember.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsMember.put("accepted", new TableInfo.Column("accepted", "INTEGER", false, 0, null, 1));
        _columnsMember.put("is_active", new TableInfo.Column("is_active", "INTEGER", false, 0, null, 1));
        _columnsMember.put("can_be_active", new TableInfo.Column("can_be_active", "INTEGER", false, 0, null, 1));
        // The column name starts with an underscore and must be spelled exactly like that on both
        // sides.
        _columnsMember.put("_has_been_cleared", new TableInfo.Column("_has_been_cleared", "INTEGER", false, 0, null, 1));
        _columnsMember.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsMember.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, 1));
        _columnsMember.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
        _columnsMember.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
        _columnsMember.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, 1));
        _columnsMember.put("is_local_version", new TableInfo.Column("is_local_version", "INTEGER", true, 0, null, 1));
        _columnsMember.put("local_created_at", new TableInfo.Column("local_created_at", "INTEGER", false, 0, null, 1));
        _columnsMember.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsMember.put("will_be_deleted", new TableInfo.Column("will_be_deleted", "INTEGER", true, 0, null, 1));
        _columnsMember.put("delete_children", new TableInfo.Column("delete_children", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMember = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 1, for the single unique index that createAllTables puts on member.
        final HashSet<TableInfo.Index> _indicesMember = new HashSet<TableInfo.Index>(1);
        // Describes that index as unique over id then is_local_version, both ascending. Both the
        // name and the column order must match the CREATE INDEX statement.
        _indicesMember.add(new TableInfo.Index("index_member_id_is_local_version", true, Arrays.asList("id","is_local_version"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoMember = new TableInfo("member", _columnsMember, _foreignKeysMember, _indicesMember);
        final TableInfo _existingMember = TableInfo.read(_db, "member");
        // A mismatch here names the Member model class in the message.
        if (! _infoMember.equals(_existingMember)) {
          return new RoomOpenHelper.ValidationResult(false, "member(com.meltalor.reportandrun.cloudapp.repcloud.models.Member).\n"
                  + " Expected:\n" + _infoMember + "\n"
                  + " Found:\n" + _existingMember);
        }
        // space has 28 columns: 18 of its own plus the shared ten.
        final HashMap<String, TableInfo.Column> _columnsSpace = new HashMap<String, TableInfo.Column>(28);
        _columnsSpace.put("short_title", new TableInfo.Column("short_title", "TEXT", false, 0, null, 1));
        _columnsSpace.put("long_title", new TableInfo.Column("long_title", "TEXT", false, 0, null, 1));
        _columnsSpace.put("small_logo_url", new TableInfo.Column("small_logo_url", "TEXT", false, 0, null, 1));
        _columnsSpace.put("logo_url", new TableInfo.Column("logo_url", "TEXT", false, 0, null, 1));
        // has_logo is expected nullable in space, in contrast to space_appearance and
        // space_branding.
        _columnsSpace.put("has_logo", new TableInfo.Column("has_logo", "INTEGER", false, 0, null, 1));
        _columnsSpace.put("end_text", new TableInfo.Column("end_text", "TEXT", false, 0, null, 1));
        _columnsSpace.put("footer_text", new TableInfo.Column("footer_text", "TEXT", false, 0, null, 1));
        _columnsSpace.put("footer_logo_url", new TableInfo.Column("footer_logo_url", "TEXT", false, 0, null, 1));
        _columnsSpace.put("header_logo_type", new TableInfo.Column("header_logo_type", "TEXT", false, 0, null, 1));
        _columnsSpace.put("footer_logo_type", new TableInfo.Column("footer_logo_type", "TEXT", false, 0, null, 1));
        _columnsSpace.put("header_size", new TableInfo.Column("header_size", "TEXT", false, 0, null, 1));
        _columnsSpace.put("footer_size", new TableInfo.Column("footer_size", "TEXT", false, 0, null, 1));
        _columnsSpace.put("toolbar_colour", new TableInfo.Column("toolbar_colour", "TEXT", false, 0, null, 1));
        _columnsSpace.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsSpace.put("image_count", new TableInfo.Column("image_count", "INTEGER", false, 0, null, 1));
        _columnsSpace.put("max_images", new TableInfo.Column("max_images", "INTEGER", false, 0, null, 1));
        _columnsSpace.put("user_count", new TableInfo.Column("user_count", "INTEGER", false, 0, null, 1));
        _columnsSpace.put("max_users", new TableInfo.Column("max_users", "INTEGER", false, 0, null, 1));
        _columnsSpace.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsSpace.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, 1));
        _columnsSpace.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
        _columnsSpace.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
        _columnsSpace.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, 1));
        _columnsSpace.put("is_local_version", new TableInfo.Column("is_local_version", "INTEGER", true, 0, null, 1));
        _columnsSpace.put("local_created_at", new TableInfo.Column("local_created_at", "INTEGER", false, 0, null, 1));
        _columnsSpace.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsSpace.put("will_be_deleted", new TableInfo.Column("will_be_deleted", "INTEGER", true, 0, null, 1));
        _columnsSpace.put("delete_children", new TableInfo.Column("delete_children", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpace = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpace = new HashSet<TableInfo.Index>(1);
        // The unique index on (id, is_local_version), mirroring its CREATE INDEX statement.
        _indicesSpace.add(new TableInfo.Index("index_space_id_is_local_version", true, Arrays.asList("id","is_local_version"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoSpace = new TableInfo("space", _columnsSpace, _foreignKeysSpace, _indicesSpace);
        final TableInfo _existingSpace = TableInfo.read(_db, "space");
        if (! _infoSpace.equals(_existingSpace)) {
          return new RoomOpenHelper.ValidationResult(false, "space(com.meltalor.reportandrun.cloudapp.repcloud.models.Space).\n"
                  + " Expected:\n" + _infoSpace + "\n"
                  + " Found:\n" + _existingSpace);
        }
        // space_appearance has 14 columns: four of its own plus the shared ten.
        final HashMap<String, TableInfo.Column> _columnsSpaceAppearance = new HashMap<String, TableInfo.Column>(14);
        _columnsSpaceAppearance.put("short_title", new TableInfo.Column("short_title", "TEXT", false, 0, null, 1));
        _columnsSpaceAppearance.put("small_logo_url", new TableInfo.Column("small_logo_url", "TEXT", false, 0, null, 1));
        // Here has_logo is expected NOT NULL, as its CREATE statement declares.
        _columnsSpaceAppearance.put("has_logo", new TableInfo.Column("has_logo", "INTEGER", true, 0, null, 1));
        _columnsSpaceAppearance.put("toolbar_colour", new TableInfo.Column("toolbar_colour", "TEXT", false, 0, null, 1));
        _columnsSpaceAppearance.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsSpaceAppearance.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, 1));
        _columnsSpaceAppearance.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
        _columnsSpaceAppearance.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
        _columnsSpaceAppearance.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, 1));
        _columnsSpaceAppearance.put("is_local_version", new TableInfo.Column("is_local_version", "INTEGER", true, 0, null, 1));
        _columnsSpaceAppearance.put("local_created_at", new TableInfo.Column("local_created_at", "INTEGER", false, 0, null, 1));
        _columnsSpaceAppearance.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsSpaceAppearance.put("will_be_deleted", new TableInfo.Column("will_be_deleted", "INTEGER", true, 0, null, 1));
        _columnsSpaceAppearance.put("delete_children", new TableInfo.Column("delete_children", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpaceAppearance = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpaceAppearance = new HashSet<TableInfo.Index>(1);
        // The unique index on (id, is_local_version) for space_appearance.
        _indicesSpaceAppearance.add(new TableInfo.Index("index_space_appearance_id_is_local_version", true, Arrays.asList("id","is_local_version"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoSpaceAppearance = new TableInfo("space_appearance", _columnsSpaceAppearance, _foreignKeysSpaceAppearance, _indicesSpaceAppearance);
        final TableInfo _existingSpaceAppearance = TableInfo.read(_db, "space_appearance");
        if (! _infoSpaceAppearance.equals(_existingSpaceAppearance)) {
          return new RoomOpenHelper.ValidationResult(false, "space_appearance(com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceAppearance).\n"
                  + " Expected:\n" + _infoSpaceAppearance + "\n"
                  + " Found:\n" + _existingSpaceAppearance);
        }
        // space_status has 15 columns. Its index set below is left empty because the table has no
        // index.
        final HashMap<String, TableInfo.Column> _columnsSpaceStatus = new HashMap<String, TableInfo.Column>(15);
        // can_add_image is the one column of its own that is expected NOT NULL.
        _columnsSpaceStatus.put("can_add_image", new TableInfo.Column("can_add_image", "INTEGER", true, 0, null, 1));
        _columnsSpaceStatus.put("image_count", new TableInfo.Column("image_count", "INTEGER", false, 0, null, 1));
        _columnsSpaceStatus.put("max_images", new TableInfo.Column("max_images", "INTEGER", false, 0, null, 1));
        _columnsSpaceStatus.put("user_count", new TableInfo.Column("user_count", "INTEGER", false, 0, null, 1));
        _columnsSpaceStatus.put("max_users", new TableInfo.Column("max_users", "INTEGER", false, 0, null, 1));
        _columnsSpaceStatus.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsSpaceStatus.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, 1));
        _columnsSpaceStatus.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
        _columnsSpaceStatus.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
        _columnsSpaceStatus.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, 1));
        _columnsSpaceStatus.put("is_local_version", new TableInfo.Column("is_local_version", "INTEGER", true, 0, null, 1));
        _columnsSpaceStatus.put("local_created_at", new TableInfo.Column("local_created_at", "INTEGER", false, 0, null, 1));
        _columnsSpaceStatus.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsSpaceStatus.put("will_be_deleted", new TableInfo.Column("will_be_deleted", "INTEGER", true, 0, null, 1));
        _columnsSpaceStatus.put("delete_children", new TableInfo.Column("delete_children", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpaceStatus = new HashSet<TableInfo.ForeignKey>(0);
        // Empty index set, matching the absence of any CREATE INDEX for space_status.
        final HashSet<TableInfo.Index> _indicesSpaceStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpaceStatus = new TableInfo("space_status", _columnsSpaceStatus, _foreignKeysSpaceStatus, _indicesSpaceStatus);
        final TableInfo _existingSpaceStatus = TableInfo.read(_db, "space_status");
        if (! _infoSpaceStatus.equals(_existingSpaceStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "space_status(com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceStatus).\n"
                  + " Expected:\n" + _infoSpaceStatus + "\n"
                  + " Found:\n" + _existingSpaceStatus);
        }
        // space_branding has 20 columns, ten of its own plus the shared ten, and no index.
        final HashMap<String, TableInfo.Column> _columnsSpaceBranding = new HashMap<String, TableInfo.Column>(20);
        _columnsSpaceBranding.put("short_title", new TableInfo.Column("short_title", "TEXT", false, 0, null, 1));
        _columnsSpaceBranding.put("logo_url", new TableInfo.Column("logo_url", "TEXT", false, 0, null, 1));
        // has_logo is NOT NULL in space_branding, as in space_appearance.
        _columnsSpaceBranding.put("has_logo", new TableInfo.Column("has_logo", "INTEGER", true, 0, null, 1));
        _columnsSpaceBranding.put("end_text", new TableInfo.Column("end_text", "TEXT", false, 0, null, 1));
        _columnsSpaceBranding.put("footer_text", new TableInfo.Column("footer_text", "TEXT", false, 0, null, 1));
        _columnsSpaceBranding.put("footer_logo_url", new TableInfo.Column("footer_logo_url", "TEXT", false, 0, null, 1));
        _columnsSpaceBranding.put("header_logo_type", new TableInfo.Column("header_logo_type", "TEXT", false, 0, null, 1));
        _columnsSpaceBranding.put("footer_logo_type", new TableInfo.Column("footer_logo_type", "TEXT", false, 0, null, 1));
        _columnsSpaceBranding.put("header_size", new TableInfo.Column("header_size", "TEXT", false, 0, null, 1));
        _columnsSpaceBranding.put("footer_size", new TableInfo.Column("footer_size", "TEXT", false, 0, null, 1));
        _columnsSpaceBranding.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsSpaceBranding.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, 1));
        _columnsSpaceBranding.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
        _columnsSpaceBranding.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
        _columnsSpaceBranding.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, 1));
        _columnsSpaceBranding.put("is_local_version", new TableInfo.Column("is_local_version", "INTEGER", true, 0, null, 1));
        _columnsSpaceBranding.put("local_created_at", new TableInfo.Column("local_created_at", "INTEGER", false, 0, null, 1));
        _columnsSpaceBranding.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsSpaceBranding.put("will_be_deleted", new TableInfo.Column("will_be_deleted", "INTEGER", true, 0, null, 1));
        _columnsSpaceBranding.put("delete_children", new TableInfo.Column("delete_children", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpaceBranding = new HashSet<TableInfo.ForeignKey>(0);
        // Empty index set, since createAllTables makes no index for space_branding.
        final HashSet<TableInfo.Index> _indicesSpaceBranding = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpaceBranding = new TableInfo("space_branding", _columnsSpaceBranding, _foreignKeysSpaceBranding, _indicesSpaceBranding);
        final TableInfo _existingSpaceBranding = TableInfo.read(_db, "space_branding");
        if (! _infoSpaceBranding.equals(_existingSpaceBranding)) {
          return new RoomOpenHelper.ValidationResult(false, "space_branding(com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceBranding).\n"
                  + " Expected:\n" + _infoSpaceBranding + "\n"
                  + " Found:\n" + _existingSpaceBranding);
        }
        // report_group has 16 columns: six of its own plus the shared ten.
        final HashMap<String, TableInfo.Column> _columnsReportGroup = new HashMap<String, TableInfo.Column>(16);
        _columnsReportGroup.put("short_title", new TableInfo.Column("short_title", "TEXT", false, 0, null, 1));
        _columnsReportGroup.put("long_title", new TableInfo.Column("long_title", "TEXT", false, 0, null, 1));
        _columnsReportGroup.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0, null, 1));
        // The parent reference columns are expected as nullable INTEGERs with no foreign key
        // entry.
        _columnsReportGroup.put("parent_group_id", new TableInfo.Column("parent_group_id", "INTEGER", false, 0, null, 1));
        _columnsReportGroup.put("parent_group_local_id", new TableInfo.Column("parent_group_local_id", "INTEGER", false, 0, null, 1));
        _columnsReportGroup.put("has_icon", new TableInfo.Column("has_icon", "INTEGER", true, 0, null, 1));
        _columnsReportGroup.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsReportGroup.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, 1));
        _columnsReportGroup.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
        _columnsReportGroup.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
        _columnsReportGroup.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, 1));
        _columnsReportGroup.put("is_local_version", new TableInfo.Column("is_local_version", "INTEGER", true, 0, null, 1));
        _columnsReportGroup.put("local_created_at", new TableInfo.Column("local_created_at", "INTEGER", false, 0, null, 1));
        _columnsReportGroup.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsReportGroup.put("will_be_deleted", new TableInfo.Column("will_be_deleted", "INTEGER", true, 0, null, 1));
        _columnsReportGroup.put("delete_children", new TableInfo.Column("delete_children", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReportGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReportGroup = new HashSet<TableInfo.Index>(1);
        // The unique index on (id, is_local_version) for report_group.
        _indicesReportGroup.add(new TableInfo.Index("index_report_group_id_is_local_version", true, Arrays.asList("id","is_local_version"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoReportGroup = new TableInfo("report_group", _columnsReportGroup, _foreignKeysReportGroup, _indicesReportGroup);
        final TableInfo _existingReportGroup = TableInfo.read(_db, "report_group");
        if (! _infoReportGroup.equals(_existingReportGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "report_group(com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup).\n"
                  + " Expected:\n" + _infoReportGroup + "\n"
                  + " Found:\n" + _existingReportGroup);
        }
        // report has 18 columns: eight of its own plus the shared ten.
        final HashMap<String, TableInfo.Column> _columnsReport = new HashMap<String, TableInfo.Column>(18);
        _columnsReport.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, 1));
        _columnsReport.put("report_group_id", new TableInfo.Column("report_group_id", "INTEGER", false, 0, null, 1));
        _columnsReport.put("report_group_local_id", new TableInfo.Column("report_group_local_id", "INTEGER", false, 0, null, 1));
        _columnsReport.put("short_title", new TableInfo.Column("short_title", "TEXT", false, 0, null, 1));
        _columnsReport.put("long_title", new TableInfo.Column("long_title", "TEXT", false, 0, null, 1));
        _columnsReport.put("enabled_groups", new TableInfo.Column("enabled_groups", "INTEGER", false, 0, null, 1));
        _columnsReport.put("item_count", new TableInfo.Column("item_count", "INTEGER", false, 0, null, 1));
        _columnsReport.put("ungrouped_report", new TableInfo.Column("ungrouped_report", "INTEGER", false, 0, null, 1));
        _columnsReport.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsReport.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, 1));
        _columnsReport.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
        _columnsReport.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
        _columnsReport.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, 1));
        _columnsReport.put("is_local_version", new TableInfo.Column("is_local_version", "INTEGER", true, 0, null, 1));
        _columnsReport.put("local_created_at", new TableInfo.Column("local_created_at", "INTEGER", false, 0, null, 1));
        _columnsReport.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsReport.put("will_be_deleted", new TableInfo.Column("will_be_deleted", "INTEGER", true, 0, null, 1));
        _columnsReport.put("delete_children", new TableInfo.Column("delete_children", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReport = new HashSet<TableInfo.Index>(1);
        // The unique index on (id, is_local_version) for report.
        _indicesReport.add(new TableInfo.Index("index_report_id_is_local_version", true, Arrays.asList("id","is_local_version"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoReport = new TableInfo("report", _columnsReport, _foreignKeysReport, _indicesReport);
        final TableInfo _existingReport = TableInfo.read(_db, "report");
        if (! _infoReport.equals(_existingReport)) {
          return new RoomOpenHelper.ValidationResult(false, "report(com.meltalor.reportandrun.cloudapp.repcloud.models.Report).\n"
                  + " Expected:\n" + _infoReport + "\n"
                  + " Found:\n" + _existingReport);
        }
        // contact has 14 columns. Its failure message names the ReportContact model class, which
        // is how this table's entity is named.
        final HashMap<String, TableInfo.Column> _columnsContact = new HashMap<String, TableInfo.Column>(14);
        _columnsContact.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsContact.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
        _columnsContact.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        // is_set is the one column of its own that is expected NOT NULL, in all three contact
        // tables.
        _columnsContact.put("is_set", new TableInfo.Column("is_set", "INTEGER", true, 0, null, 1));
        _columnsContact.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsContact.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, 1));
        _columnsContact.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
        _columnsContact.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
        _columnsContact.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, 1));
        _columnsContact.put("is_local_version", new TableInfo.Column("is_local_version", "INTEGER", true, 0, null, 1));
        _columnsContact.put("local_created_at", new TableInfo.Column("local_created_at", "INTEGER", false, 0, null, 1));
        _columnsContact.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsContact.put("will_be_deleted", new TableInfo.Column("will_be_deleted", "INTEGER", true, 0, null, 1));
        _columnsContact.put("delete_children", new TableInfo.Column("delete_children", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContact = new HashSet<TableInfo.ForeignKey>(0);
        // Empty index set, since contact has no index.
        final HashSet<TableInfo.Index> _indicesContact = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContact = new TableInfo("contact", _columnsContact, _foreignKeysContact, _indicesContact);
        final TableInfo _existingContact = TableInfo.read(_db, "contact");
        if (! _infoContact.equals(_existingContact)) {
          return new RoomOpenHelper.ValidationResult(false, "contact(com.meltalor.reportandrun.cloudapp.repcloud.models.ReportContact).\n"
                  + " Expected:\n" + _infoContact + "\n"
                  + " Found:\n" + _existingContact);
        }
        // report_group_contact is checked with the same column list as contact, under its own
        // table name.
        final HashMap<String, TableInfo.Column> _columnsReportGroupContact = new HashMap<String, TableInfo.Column>(14);
        _columnsReportGroupContact.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsReportGroupContact.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
        _columnsReportGroupContact.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsReportGroupContact.put("is_set", new TableInfo.Column("is_set", "INTEGER", true, 0, null, 1));
        _columnsReportGroupContact.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsReportGroupContact.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, 1));
        _columnsReportGroupContact.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
        _columnsReportGroupContact.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
        _columnsReportGroupContact.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, 1));
        _columnsReportGroupContact.put("is_local_version", new TableInfo.Column("is_local_version", "INTEGER", true, 0, null, 1));
        _columnsReportGroupContact.put("local_created_at", new TableInfo.Column("local_created_at", "INTEGER", false, 0, null, 1));
        _columnsReportGroupContact.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsReportGroupContact.put("will_be_deleted", new TableInfo.Column("will_be_deleted", "INTEGER", true, 0, null, 1));
        _columnsReportGroupContact.put("delete_children", new TableInfo.Column("delete_children", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReportGroupContact = new HashSet<TableInfo.ForeignKey>(0);
        // Empty index set, matching createAllTables.
        final HashSet<TableInfo.Index> _indicesReportGroupContact = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReportGroupContact = new TableInfo("report_group_contact", _columnsReportGroupContact, _foreignKeysReportGroupContact, _indicesReportGroupContact);
        final TableInfo _existingReportGroupContact = TableInfo.read(_db, "report_group_contact");
        if (! _infoReportGroupContact.equals(_existingReportGroupContact)) {
          return new RoomOpenHelper.ValidationResult(false, "report_group_contact(com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroupContact).\n"
                  + " Expected:\n" + _infoReportGroupContact + "\n"
                  + " Found:\n" + _existingReportGroupContact);
        }
        // space_contact is checked with the same column list again, under its own table name.
        final HashMap<String, TableInfo.Column> _columnsSpaceContact = new HashMap<String, TableInfo.Column>(14);
        _columnsSpaceContact.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsSpaceContact.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
        _columnsSpaceContact.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsSpaceContact.put("is_set", new TableInfo.Column("is_set", "INTEGER", true, 0, null, 1));
        _columnsSpaceContact.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsSpaceContact.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, 1));
        _columnsSpaceContact.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
        _columnsSpaceContact.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
        _columnsSpaceContact.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, 1));
        _columnsSpaceContact.put("is_local_version", new TableInfo.Column("is_local_version", "INTEGER", true, 0, null, 1));
        _columnsSpaceContact.put("local_created_at", new TableInfo.Column("local_created_at", "INTEGER", false, 0, null, 1));
        _columnsSpaceContact.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsSpaceContact.put("will_be_deleted", new TableInfo.Column("will_be_deleted", "INTEGER", true, 0, null, 1));
        _columnsSpaceContact.put("delete_children", new TableInfo.Column("delete_children", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpaceContact = new HashSet<TableInfo.ForeignKey>(0);
        // Empty index set, matching createAllTables.
        final HashSet<TableInfo.Index> _indicesSpaceContact = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpaceContact = new TableInfo("space_contact", _columnsSpaceContact, _foreignKeysSpaceContact, _indicesSpaceContact);
        final TableInfo _existingSpaceContact = TableInfo.read(_db, "space_contact");
        if (! _infoSpaceContact.equals(_existingSpaceContact)) {
          return new RoomOpenHelper.ValidationResult(false, "space_contact(com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceContact).\n"
                  + " Expected:\n" + _infoSpaceContact + "\n"
                  + " Found:\n" + _existingSpaceContact);
        }
        // report_item_group has 14 columns: four of its own plus the shared ten.
        final HashMap<String, TableInfo.Column> _columnsReportItemGroup = new HashMap<String, TableInfo.Column>(14);
        _columnsReportItemGroup.put("report_id", new TableInfo.Column("report_id", "INTEGER", false, 0, null, 1));
        _columnsReportItemGroup.put("report_local_id", new TableInfo.Column("report_local_id", "INTEGER", false, 0, null, 1));
        _columnsReportItemGroup.put("short_title", new TableInfo.Column("short_title", "TEXT", false, 0, null, 1));
        _columnsReportItemGroup.put("long_title", new TableInfo.Column("long_title", "TEXT", false, 0, null, 1));
        _columnsReportItemGroup.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsReportItemGroup.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, 1));
        _columnsReportItemGroup.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
        _columnsReportItemGroup.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
        _columnsReportItemGroup.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, 1));
        _columnsReportItemGroup.put("is_local_version", new TableInfo.Column("is_local_version", "INTEGER", true, 0, null, 1));
        _columnsReportItemGroup.put("local_created_at", new TableInfo.Column("local_created_at", "INTEGER", false, 0, null, 1));
        _columnsReportItemGroup.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsReportItemGroup.put("will_be_deleted", new TableInfo.Column("will_be_deleted", "INTEGER", true, 0, null, 1));
        _columnsReportItemGroup.put("delete_children", new TableInfo.Column("delete_children", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReportItemGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReportItemGroup = new HashSet<TableInfo.Index>(1);
        // The unique index on (id, is_local_version) for report_item_group.
        _indicesReportItemGroup.add(new TableInfo.Index("index_report_item_group_id_is_local_version", true, Arrays.asList("id","is_local_version"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoReportItemGroup = new TableInfo("report_item_group", _columnsReportItemGroup, _foreignKeysReportItemGroup, _indicesReportItemGroup);
        final TableInfo _existingReportItemGroup = TableInfo.read(_db, "report_item_group");
        if (! _infoReportItemGroup.equals(_existingReportItemGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "report_item_group(com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup).\n"
                  + " Expected:\n" + _infoReportItemGroup + "\n"
                  + " Found:\n" + _existingReportItemGroup);
        }
        // report_item has 25 columns: 15 of its own plus the shared ten.
        final HashMap<String, TableInfo.Column> _columnsReportItem = new HashMap<String, TableInfo.Column>(25);
        _columnsReportItem.put("report_id", new TableInfo.Column("report_id", "INTEGER", false, 0, null, 1));
        _columnsReportItem.put("report_local_id", new TableInfo.Column("report_local_id", "INTEGER", false, 0, null, 1));
        _columnsReportItem.put("short_title", new TableInfo.Column("short_title", "TEXT", false, 0, null, 1));
        _columnsReportItem.put("long_title", new TableInfo.Column("long_title", "TEXT", false, 0, null, 1));
        _columnsReportItem.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0, null, 1));
        _columnsReportItem.put("item_type", new TableInfo.Column("item_type", "TEXT", false, 0, null, 1));
        _columnsReportItem.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, 1));
        _columnsReportItem.put("enabled_groups", new TableInfo.Column("enabled_groups", "INTEGER", false, 0, null, 1));
        // comment_count is expected NOT NULL, as declared in createAllTables.
        _columnsReportItem.put("comment_count", new TableInfo.Column("comment_count", "INTEGER", true, 0, null, 1));
        _columnsReportItem.put("last_report_image_id", new TableInfo.Column("last_report_image_id", "INTEGER", false, 0, null, 1));
        _columnsReportItem.put("last_report_image_local_id", new TableInfo.Column("last_report_image_local_id", "INTEGER", false, 0, null, 1));
        _columnsReportItem.put("report_item_group_id", new TableInfo.Column("report_item_group_id", "INTEGER", false, 0, null, 1));
        _columnsReportItem.put("report_item_group_local_id", new TableInfo.Column("report_item_group_local_id", "INTEGER", false, 0, null, 1));
        _columnsReportItem.put("ungrouped_report_item", new TableInfo.Column("ungrouped_report_item", "INTEGER", false, 0, null, 1));
        // pending_upload is expected NOT NULL too. These are the two required columns outside the
        // shared tail.
        _columnsReportItem.put("pending_upload", new TableInfo.Column("pending_upload", "INTEGER", true, 0, null, 1));
        _columnsReportItem.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsReportItem.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, 1));
        _columnsReportItem.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
        _columnsReportItem.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
        _columnsReportItem.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, 1));
        _columnsReportItem.put("is_local_version", new TableInfo.Column("is_local_version", "INTEGER", true, 0, null, 1));
        _columnsReportItem.put("local_created_at", new TableInfo.Column("local_created_at", "INTEGER", false, 0, null, 1));
        _columnsReportItem.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsReportItem.put("will_be_deleted", new TableInfo.Column("will_be_deleted", "INTEGER", true, 0, null, 1));
        _columnsReportItem.put("delete_children", new TableInfo.Column("delete_children", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReportItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReportItem = new HashSet<TableInfo.Index>(1);
        // The unique index on (id, is_local_version) for report_item.
        _indicesReportItem.add(new TableInfo.Index("index_report_item_id_is_local_version", true, Arrays.asList("id","is_local_version"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoReportItem = new TableInfo("report_item", _columnsReportItem, _foreignKeysReportItem, _indicesReportItem);
        final TableInfo _existingReportItem = TableInfo.read(_db, "report_item");
        if (! _infoReportItem.equals(_existingReportItem)) {
          return new RoomOpenHelper.ValidationResult(false, "report_item(com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem).\n"
                  + " Expected:\n" + _infoReportItem + "\n"
                  + " Found:\n" + _existingReportItem);
        }
        // report_image has 15 columns: five of its own plus the shared ten.
        final HashMap<String, TableInfo.Column> _columnsReportImage = new HashMap<String, TableInfo.Column>(15);
        _columnsReportImage.put("report_item_id", new TableInfo.Column("report_item_id", "INTEGER", false, 0, null, 1));
        _columnsReportImage.put("report_item_local_id", new TableInfo.Column("report_item_local_id", "INTEGER", false, 0, null, 1));
        _columnsReportImage.put("short_title", new TableInfo.Column("short_title", "TEXT", false, 0, null, 1));
        _columnsReportImage.put("long_title", new TableInfo.Column("long_title", "TEXT", false, 0, null, 1));
        _columnsReportImage.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
        _columnsReportImage.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsReportImage.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, 1));
        _columnsReportImage.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
        _columnsReportImage.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
        _columnsReportImage.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, 1));
        _columnsReportImage.put("is_local_version", new TableInfo.Column("is_local_version", "INTEGER", true, 0, null, 1));
        _columnsReportImage.put("local_created_at", new TableInfo.Column("local_created_at", "INTEGER", false, 0, null, 1));
        _columnsReportImage.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsReportImage.put("will_be_deleted", new TableInfo.Column("will_be_deleted", "INTEGER", true, 0, null, 1));
        _columnsReportImage.put("delete_children", new TableInfo.Column("delete_children", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReportImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReportImage = new HashSet<TableInfo.Index>(1);
        // The unique index on (id, is_local_version) for report_image.
        _indicesReportImage.add(new TableInfo.Index("index_report_image_id_is_local_version", true, Arrays.asList("id","is_local_version"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoReportImage = new TableInfo("report_image", _columnsReportImage, _foreignKeysReportImage, _indicesReportImage);
        final TableInfo _existingReportImage = TableInfo.read(_db, "report_image");
        if (! _infoReportImage.equals(_existingReportImage)) {
          return new RoomOpenHelper.ValidationResult(false, "report_image(com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage).\n"
                  + " Expected:\n" + _infoReportImage + "\n"
                  + " Found:\n" + _existingReportImage);
        }
        // annotation has 17 columns: seven of its own plus the shared ten.
        final HashMap<String, TableInfo.Column> _columnsAnnotation = new HashMap<String, TableInfo.Column>(17);
        _columnsAnnotation.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, 1));
        _columnsAnnotation.put("report_image_id", new TableInfo.Column("report_image_id", "INTEGER", false, 0, null, 1));
        _columnsAnnotation.put("report_image_local_id", new TableInfo.Column("report_image_local_id", "INTEGER", false, 0, null, 1));
        _columnsAnnotation.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, 1));
        _columnsAnnotation.put("user_local_id", new TableInfo.Column("user_local_id", "INTEGER", false, 0, null, 1));
        _columnsAnnotation.put("iteration", new TableInfo.Column("iteration", "INTEGER", false, 0, null, 1));
        _columnsAnnotation.put("parent_local_id", new TableInfo.Column("parent_local_id", "INTEGER", false, 0, null, 1));
        _columnsAnnotation.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsAnnotation.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, 1));
        _columnsAnnotation.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
        _columnsAnnotation.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
        _columnsAnnotation.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, 1));
        _columnsAnnotation.put("is_local_version", new TableInfo.Column("is_local_version", "INTEGER", true, 0, null, 1));
        _columnsAnnotation.put("local_created_at", new TableInfo.Column("local_created_at", "INTEGER", false, 0, null, 1));
        _columnsAnnotation.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsAnnotation.put("will_be_deleted", new TableInfo.Column("will_be_deleted", "INTEGER", true, 0, null, 1));
        _columnsAnnotation.put("delete_children", new TableInfo.Column("delete_children", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnnotation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAnnotation = new HashSet<TableInfo.Index>(1);
        // The unique index on (id, is_local_version) for annotation.
        _indicesAnnotation.add(new TableInfo.Index("index_annotation_id_is_local_version", true, Arrays.asList("id","is_local_version"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoAnnotation = new TableInfo("annotation", _columnsAnnotation, _foreignKeysAnnotation, _indicesAnnotation);
        final TableInfo _existingAnnotation = TableInfo.read(_db, "annotation");
        if (! _infoAnnotation.equals(_existingAnnotation)) {
          return new RoomOpenHelper.ValidationResult(false, "annotation(com.meltalor.reportandrun.cloudapp.repcloud.models.Annotation).\n"
                  + " Expected:\n" + _infoAnnotation + "\n"
                  + " Found:\n" + _existingAnnotation);
        }
        // refresh_operation has 14 columns and no shared tail.
        final HashMap<String, TableInfo.Column> _columnsRefreshOperation = new HashMap<String, TableInfo.Column>(14);
        // Here id is the primary key, at position 1, and is not-null, matching its PRIMARY KEY
        // AUTOINCREMENT NOT NULL declaration.
        _columnsRefreshOperation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRefreshOperation.put("resource_id", new TableInfo.Column("resource_id", "INTEGER", false, 0, null, 1));
        _columnsRefreshOperation.put("resource_type", new TableInfo.Column("resource_type", "TEXT", false, 0, null, 1));
        _columnsRefreshOperation.put("container_id", new TableInfo.Column("container_id", "INTEGER", false, 0, null, 1));
        _columnsRefreshOperation.put("container_type", new TableInfo.Column("container_type", "TEXT", false, 0, null, 1));
        // refresh_hash is expected nullable, even though a unique index covers it.
        _columnsRefreshOperation.put("refresh_hash", new TableInfo.Column("refresh_hash", "TEXT", false, 0, null, 1));
        _columnsRefreshOperation.put("resource_count", new TableInfo.Column("resource_count", "TEXT", false, 0, null, 1));
        _columnsRefreshOperation.put("is_cancelled", new TableInfo.Column("is_cancelled", "INTEGER", true, 0, null, 1));
        _columnsRefreshOperation.put("is_finished", new TableInfo.Column("is_finished", "INTEGER", true, 0, null, 1));
        _columnsRefreshOperation.put("refresh_start", new TableInfo.Column("refresh_start", "INTEGER", false, 0, null, 1));
        _columnsRefreshOperation.put("refresh_check_in", new TableInfo.Column("refresh_check_in", "INTEGER", false, 0, null, 1));
        _columnsRefreshOperation.put("refresh_end", new TableInfo.Column("refresh_end", "INTEGER", false, 0, null, 1));
        _columnsRefreshOperation.put("refreshed_to", new TableInfo.Column("refreshed_to", "INTEGER", false, 0, null, 1));
        _columnsRefreshOperation.put("refreshed_from", new TableInfo.Column("refreshed_from", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRefreshOperation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRefreshOperation = new HashSet<TableInfo.Index>(1);
        // A single-column unique index on refresh_hash, ascending.
        _indicesRefreshOperation.add(new TableInfo.Index("index_refresh_operation_refresh_hash", true, Arrays.asList("refresh_hash"), Arrays.asList("ASC")));
        final TableInfo _infoRefreshOperation = new TableInfo("refresh_operation", _columnsRefreshOperation, _foreignKeysRefreshOperation, _indicesRefreshOperation);
        final TableInfo _existingRefreshOperation = TableInfo.read(_db, "refresh_operation");
        if (! _infoRefreshOperation.equals(_existingRefreshOperation)) {
          return new RoomOpenHelper.ValidationResult(false, "refresh_operation(com.meltalor.reportandrun.cloudapp.repcloud.models.RefreshOperation).\n"
                  + " Expected:\n" + _infoRefreshOperation + "\n"
                  + " Found:\n" + _existingRefreshOperation);
        }
        // pending_operation has 17 columns and no shared tail.
        final HashMap<String, TableInfo.Column> _columnsPendingOperation = new HashMap<String, TableInfo.Column>(17);
        // id is the primary key, but it is expected nullable (false), because its CREATE statement
        // omits NOT NULL. Adding NOT NULL on one side only would fail validation.
        _columnsPendingOperation.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsPendingOperation.put("operation_type", new TableInfo.Column("operation_type", "TEXT", false, 0, null, 1));
        _columnsPendingOperation.put("operation_weight", new TableInfo.Column("operation_weight", "TEXT", false, 0, null, 1));
        _columnsPendingOperation.put("friendly_description", new TableInfo.Column("friendly_description", "TEXT", false, 0, null, 1));
        _columnsPendingOperation.put("resource_type", new TableInfo.Column("resource_type", "TEXT", false, 0, null, 1));
        _columnsPendingOperation.put("container_type", new TableInfo.Column("container_type", "TEXT", false, 0, null, 1));
        _columnsPendingOperation.put("container_remote_id", new TableInfo.Column("container_remote_id", "INTEGER", false, 0, null, 1));
        _columnsPendingOperation.put("container_local_id", new TableInfo.Column("container_local_id", "INTEGER", false, 0, null, 1));
        _columnsPendingOperation.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, 1));
        // local_resource_id is expected NOT NULL. It is the only required id column in the table.
        _columnsPendingOperation.put("local_resource_id", new TableInfo.Column("local_resource_id", "INTEGER", true, 0, null, 1));
        _columnsPendingOperation.put("remote_resource_id", new TableInfo.Column("remote_resource_id", "INTEGER", false, 0, null, 1));
        _columnsPendingOperation.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
        _columnsPendingOperation.put("attempted_at", new TableInfo.Column("attempted_at", "INTEGER", false, 0, null, 1));
        _columnsPendingOperation.put("no_attempts", new TableInfo.Column("no_attempts", "INTEGER", true, 0, null, 1));
        _columnsPendingOperation.put("last_error_message", new TableInfo.Column("last_error_message", "TEXT", false, 0, null, 1));
        _columnsPendingOperation.put("finished_at", new TableInfo.Column("finished_at", "INTEGER", false, 0, null, 1));
        _columnsPendingOperation.put("transaction_guid", new TableInfo.Column("transaction_guid", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPendingOperation = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 2, for the two unique indexes on this table.
        final HashSet<TableInfo.Index> _indicesPendingOperation = new HashSet<TableInfo.Index>(2);
        // The remote-id index: three columns, in the same order as its CREATE INDEX.
        _indicesPendingOperation.add(new TableInfo.Index("index_pending_operation_operation_type_resource_type_remote_resource_id", true, Arrays.asList("operation_type","resource_type","remote_resource_id"), Arrays.asList("ASC","ASC","ASC")));
        // The local-id index, which differs from the remote-id one only in its last column.
        _indicesPendingOperation.add(new TableInfo.Index("index_pending_operation_operation_type_resource_type_local_resource_id", true, Arrays.asList("operation_type","resource_type","local_resource_id"), Arrays.asList("ASC","ASC","ASC")));
        final TableInfo _infoPendingOperation = new TableInfo("pending_operation", _columnsPendingOperation, _foreignKeysPendingOperation, _indicesPendingOperation);
        final TableInfo _existingPendingOperation = TableInfo.read(_db, "pending_operation");
        if (! _infoPendingOperation.equals(_existingPendingOperation)) {
          return new RoomOpenHelper.ValidationResult(false, "pending_operation(com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation).\n"
                  + " Expected:\n" + _infoPendingOperation + "\n"
                  + " Found:\n" + _existingPendingOperation);
        }
        // local_image_map has 16 columns and no shared tail. Its failure message names the
        // LocalImageEntry model class.
        final HashMap<String, TableInfo.Column> _columnsLocalImageMap = new HashMap<String, TableInfo.Column>(16);
        // id is the not-null primary key, at position 1.
        _columnsLocalImageMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLocalImageMap.put("resource_type", new TableInfo.Column("resource_type", "TEXT", false, 0, null, 1));
        _columnsLocalImageMap.put("resource_local_id", new TableInfo.Column("resource_local_id", "INTEGER", false, 0, null, 1));
        _columnsLocalImageMap.put("resource_id", new TableInfo.Column("resource_id", "INTEGER", false, 0, null, 1));
        _columnsLocalImageMap.put("image_purpose", new TableInfo.Column("image_purpose", "TEXT", false, 0, null, 1));
        _columnsLocalImageMap.put("image_path", new TableInfo.Column("image_path", "TEXT", false, 0, null, 1));
        _columnsLocalImageMap.put("remote_image_path", new TableInfo.Column("remote_image_path", "TEXT", false, 0, null, 1));
        _columnsLocalImageMap.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
        _columnsLocalImageMap.put("last_accessed_at", new TableInfo.Column("last_accessed_at", "INTEGER", false, 0, null, 1));
        // The six not-null columns start here and run through the two flag columns. Each must stay
        // not-null on both sides.
        _columnsLocalImageMap.put("rotation", new TableInfo.Column("rotation", "INTEGER", true, 0, null, 1));
        _columnsLocalImageMap.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, 1));
        _columnsLocalImageMap.put("image_width", new TableInfo.Column("image_width", "INTEGER", true, 0, null, 1));
        _columnsLocalImageMap.put("image_height", new TableInfo.Column("image_height", "INTEGER", true, 0, null, 1));
        _columnsLocalImageMap.put("has_remote_copy", new TableInfo.Column("has_remote_copy", "INTEGER", true, 0, null, 1));
        _columnsLocalImageMap.put("safe_to_delete", new TableInfo.Column("safe_to_delete", "INTEGER", true, 0, null, 1));
        _columnsLocalImageMap.put("storage", new TableInfo.Column("storage", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalImageMap = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 2, for the local-id and remote-id unique indexes.
        final HashSet<TableInfo.Index> _indicesLocalImageMap = new HashSet<TableInfo.Index>(2);
        // Unique over resource_type, resource_local_id and image_purpose, all ascending.
        _indicesLocalImageMap.add(new TableInfo.Index("index_local_image_map_resource_type_resource_local_id_image_purpose", true, Arrays.asList("resource_type","resource_local_id","image_purpose"), Arrays.asList("ASC","ASC","ASC")));
        // Unique over resource_type, resource_id and image_purpose, all ascending.
        _indicesLocalImageMap.add(new TableInfo.Index("index_local_image_map_resource_type_resource_id_image_purpose", true, Arrays.asList("resource_type","resource_id","image_purpose"), Arrays.asList("ASC","ASC","ASC")));
        final TableInfo _infoLocalImageMap = new TableInfo("local_image_map", _columnsLocalImageMap, _foreignKeysLocalImageMap, _indicesLocalImageMap);
        final TableInfo _existingLocalImageMap = TableInfo.read(_db, "local_image_map");
        if (! _infoLocalImageMap.equals(_existingLocalImageMap)) {
          return new RoomOpenHelper.ValidationResult(false, "local_image_map(com.meltalor.reportandrun.cloudapp.repcloud.models.LocalImageEntry).\n"
                  + " Expected:\n" + _infoLocalImageMap + "\n"
                  + " Found:\n" + _existingLocalImageMap);
        }
        // deletion has 19 columns: nine of its own plus the shared ten, and no index.
        final HashMap<String, TableInfo.Column> _columnsDeletion = new HashMap<String, TableInfo.Column>(19);
        _columnsDeletion.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
        // target_type is expected TEXT and not-null. No other TEXT column in the schema carries
        // that flag.
        _columnsDeletion.put("target_type", new TableInfo.Column("target_type", "TEXT", true, 0, null, 1));
        _columnsDeletion.put("target_id", new TableInfo.Column("target_id", "INTEGER", false, 0, null, 1));
        _columnsDeletion.put("target_local_id", new TableInfo.Column("target_local_id", "INTEGER", true, 0, null, 1));
        _columnsDeletion.put("short_title", new TableInfo.Column("short_title", "TEXT", false, 0, null, 1));
        _columnsDeletion.put("parameters", new TableInfo.Column("parameters", "TEXT", false, 0, null, 1));
        _columnsDeletion.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsDeletion.put("delete_on", new TableInfo.Column("delete_on", "INTEGER", false, 0, null, 1));
        _columnsDeletion.put("deleted_at", new TableInfo.Column("deleted_at", "INTEGER", false, 0, null, 1));
        _columnsDeletion.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsDeletion.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, 1));
        _columnsDeletion.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
        _columnsDeletion.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
        _columnsDeletion.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, 1));
        _columnsDeletion.put("is_local_version", new TableInfo.Column("is_local_version", "INTEGER", true, 0, null, 1));
        _columnsDeletion.put("local_created_at", new TableInfo.Column("local_created_at", "INTEGER", false, 0, null, 1));
        _columnsDeletion.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsDeletion.put("will_be_deleted", new TableInfo.Column("will_be_deleted", "INTEGER", true, 0, null, 1));
        _columnsDeletion.put("delete_children", new TableInfo.Column("delete_children", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeletion = new HashSet<TableInfo.ForeignKey>(0);
        // Empty index set, so duplicate targets pass validation as they pass insertion.
        final HashSet<TableInfo.Index> _indicesDeletion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeletion = new TableInfo("deletion", _columnsDeletion, _foreignKeysDeletion, _indicesDeletion);
        final TableInfo _existingDeletion = TableInfo.read(_db, "deletion");
        if (! _infoDeletion.equals(_existingDeletion)) {
          return new RoomOpenHelper.ValidationResult(false, "deletion(com.meltalor.reportandrun.cloudapp.repcloud.models.Deletion).\n"
                  + " Expected:\n" + _infoDeletion + "\n"
                  + " Found:\n" + _existingDeletion);
        }
        // text_template has 14 columns: four of its own plus the shared ten.
        final HashMap<String, TableInfo.Column> _columnsTextTemplate = new HashMap<String, TableInfo.Column>(14);
        // user_id is expected NOT NULL here, unlike in report and annotation.
        _columnsTextTemplate.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
        _columnsTextTemplate.put("short_title", new TableInfo.Column("short_title", "TEXT", false, 0, null, 1));
        _columnsTextTemplate.put("long_title", new TableInfo.Column("long_title", "TEXT", false, 0, null, 1));
        _columnsTextTemplate.put("scopes_array", new TableInfo.Column("scopes_array", "TEXT", false, 0, null, 1));
        _columnsTextTemplate.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsTextTemplate.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, 1));
        _columnsTextTemplate.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
        _columnsTextTemplate.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
        _columnsTextTemplate.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, 1));
        _columnsTextTemplate.put("is_local_version", new TableInfo.Column("is_local_version", "INTEGER", true, 0, null, 1));
        _columnsTextTemplate.put("local_created_at", new TableInfo.Column("local_created_at", "INTEGER", false, 0, null, 1));
        _columnsTextTemplate.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsTextTemplate.put("will_be_deleted", new TableInfo.Column("will_be_deleted", "INTEGER", true, 0, null, 1));
        _columnsTextTemplate.put("delete_children", new TableInfo.Column("delete_children", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTextTemplate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTextTemplate = new HashSet<TableInfo.Index>(1);
        // The unique index on (id, is_local_version) for text_template.
        _indicesTextTemplate.add(new TableInfo.Index("index_text_template_id_is_local_version", true, Arrays.asList("id","is_local_version"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoTextTemplate = new TableInfo("text_template", _columnsTextTemplate, _foreignKeysTextTemplate, _indicesTextTemplate);
        final TableInfo _existingTextTemplate = TableInfo.read(_db, "text_template");
        if (! _infoTextTemplate.equals(_existingTextTemplate)) {
          return new RoomOpenHelper.ValidationResult(false, "text_template(com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate).\n"
                  + " Expected:\n" + _infoTextTemplate + "\n"
                  + " Found:\n" + _existingTextTemplate);
        }
        // property_assignment has 14 columns: four of its own plus the shared ten.
        final HashMap<String, TableInfo.Column> _columnsPropertyAssignment = new HashMap<String, TableInfo.Column>(14);
        _columnsPropertyAssignment.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
        _columnsPropertyAssignment.put("purpose", new TableInfo.Column("purpose", "TEXT", false, 0, null, 1));
        // scope_id is expected NOT NULL, while scope_type below it is nullable.
        _columnsPropertyAssignment.put("scope_id", new TableInfo.Column("scope_id", "INTEGER", true, 0, null, 1));
        _columnsPropertyAssignment.put("scope_type", new TableInfo.Column("scope_type", "TEXT", false, 0, null, 1));
        _columnsPropertyAssignment.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsPropertyAssignment.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, 1));
        _columnsPropertyAssignment.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
        _columnsPropertyAssignment.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
        _columnsPropertyAssignment.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, 1));
        _columnsPropertyAssignment.put("is_local_version", new TableInfo.Column("is_local_version", "INTEGER", true, 0, null, 1));
        _columnsPropertyAssignment.put("local_created_at", new TableInfo.Column("local_created_at", "INTEGER", false, 0, null, 1));
        _columnsPropertyAssignment.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsPropertyAssignment.put("will_be_deleted", new TableInfo.Column("will_be_deleted", "INTEGER", true, 0, null, 1));
        _columnsPropertyAssignment.put("delete_children", new TableInfo.Column("delete_children", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPropertyAssignment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPropertyAssignment = new HashSet<TableInfo.Index>(1);
        // The unique index on (id, is_local_version) for property_assignment.
        _indicesPropertyAssignment.add(new TableInfo.Index("index_property_assignment_id_is_local_version", true, Arrays.asList("id","is_local_version"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoPropertyAssignment = new TableInfo("property_assignment", _columnsPropertyAssignment, _foreignKeysPropertyAssignment, _indicesPropertyAssignment);
        final TableInfo _existingPropertyAssignment = TableInfo.read(_db, "property_assignment");
        if (! _infoPropertyAssignment.equals(_existingPropertyAssignment)) {
          return new RoomOpenHelper.ValidationResult(false, "property_assignment(com.meltalor.reportandrun.cloudapp.repcloud.models.PropertyAssignment).\n"
                  + " Expected:\n" + _infoPropertyAssignment + "\n"
                  + " Found:\n" + _existingPropertyAssignment);
        }
        // Reached only when all 21 tables matched. A valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ffb380bee7e5858deb86cae812ca1cff", "f759d93b038ce55fb2dc8a2af0ea4f92");
    // Builds the SQLite configuration from the same context and file name that Room was given. The
    // RoomOpenHelper is registered as the callback, so create, upgrade and open events reach the
    // delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The factory comes from the configuration, so the helper implementation is whatever the app
    // set up when it built the database. This class only passes the configuration along.
    final SupportSQLiteOpenHelper _db = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    // The returned helper is what Room uses for every connection to this database.
    return _db;
  }

  // Empties the 21 tables named in createInvalidationTracker, through Room's own clear. No foreign
  // keys are declared, so the flag that defers foreign key checks is false.
  @Override
  public void clearAllTables() {
    // The names match the tracker list, so clearing the tables also notifies observers of them.
    // room_master_table is not in the list, so the identity row stays, and the tables and indexes
    // themselves are kept.
    performClear(false, "User","member","space","space_appearance","space_status","space_branding","report_group","report","contact","report_group_contact","space_contact","report_item_group","report_item","report_image","annotation","refresh_operation","pending_operation","local_image_map","deletion","text_template","property_assignment");
  }

  // Returns the one AnnotationDAO_Impl for this database. The first check skips the lock once the
  // field is set. When two threads arrive together with the field still null, both enter the
  // synchronized block in turn: the first builds the object, and the second finds it non-null and
  // returns the same one. The DAO gets this database, so its queries run on the same connection
  // and tracker.
  @Override
  public AnnotationDAO getAnnotationDAO() {
    if (_annotationDAO != null) {
      return _annotationDAO;
    } else {
      synchronized(this) {
        if(_annotationDAO == null) {
          _annotationDAO = new AnnotationDAO_Impl(this);
        }
        return _annotationDAO;
      }
    }
  }

  // Returns an empty list, so Room performs no automatic migrations for this schema. Any upgrade
  // path depends on migrations or the destructive fallback chosen when the database is built.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  // Same lazy, locked creation as getAnnotationDAO, caching the DeletionDAO_Impl in _deletionDAO.
  @Override
  public DeletionDAO getDeletionDAO() {
    if (_deletionDAO != null) {
      return _deletionDAO;
    } else {
      synchronized(this) {
        if(_deletionDAO == null) {
          _deletionDAO = new DeletionDAO_Impl(this);
        }
        return _deletionDAO;
      }
    }
  }

  // Builds LocalImageEntryDAO_Impl on first call and reuses it afterwards. The lock is the
  // database object itself, shared with every other getter.
  @Override
  public LocalImageEntryDAO getLocalImageEntryDAO() {
    if (_localImageEntryDAO != null) {
      return _localImageEntryDAO;
    } else {
      synchronized(this) {
        if(_localImageEntryDAO == null) {
          _localImageEntryDAO = new LocalImageEntryDAO_Impl(this);
        }
        return _localImageEntryDAO;
      }
    }
  }

  // Lazily creates MemberDAO_Impl. The second null check inside the lock is what keeps two racing
  // callers from building two instances.
  @Override
  public MemberDAO getMemberDAO() {
    if (_memberDAO != null) {
      return _memberDAO;
    } else {
      synchronized(this) {
        if(_memberDAO == null) {
          _memberDAO = new MemberDAO_Impl(this);
        }
        return _memberDAO;
      }
    }
  }

  // Lazily creates PendingOperationDAO_Impl and returns the same instance on every later call.
  @Override
  public PendingOperationDAO getPendingOperationDAO() {
    if (_pendingOperationDAO != null) {
      return _pendingOperationDAO;
    } else {
      synchronized(this) {
        if(_pendingOperationDAO == null) {
          _pendingOperationDAO = new PendingOperationDAO_Impl(this);
        }
        return _pendingOperationDAO;
      }
    }
  }

  // Lazily creates PropertyAssignmentDAO_Impl, passing this database so that its queries go
  // through the same open helper.
  @Override
  public PropertyAssignmentDAO getPropertyAssignmentDAO() {
    if (_propertyAssignmentDAO != null) {
      return _propertyAssignmentDAO;
    } else {
      synchronized(this) {
        if(_propertyAssignmentDAO == null) {
          _propertyAssignmentDAO = new PropertyAssignmentDAO_Impl(this);
        }
        return _propertyAssignmentDAO;
      }
    }
  }

  // Lazily creates RefreshOperationDAO_Impl. After the first call, readers take the unlocked path
  // through the volatile field.
  @Override
  public RefreshOperationDAO getRefreshOperationDAO() {
    if (_refreshOperationDAO != null) {
      return _refreshOperationDAO;
    } else {
      synchronized(this) {
        if(_refreshOperationDAO == null) {
          _refreshOperationDAO = new RefreshOperationDAO_Impl(this);
        }
        return _refreshOperationDAO;
      }
    }
  }

  // Lazily creates ReportContactDAO_Impl, the DAO whose entity is stored in the contact table.
  @Override
  public ReportContactDAO getReportContactDAO() {
    if (_reportContactDAO != null) {
      return _reportContactDAO;
    } else {
      synchronized(this) {
        if(_reportContactDAO == null) {
          _reportContactDAO = new ReportContactDAO_Impl(this);
        }
        return _reportContactDAO;
      }
    }
  }

  // Lazily creates ReportDAO_Impl, following the same double-checked pattern.
  @Override
  public ReportDAO getReportDAO() {
    if (_reportDAO != null) {
      return _reportDAO;
    } else {
      synchronized(this) {
        if(_reportDAO == null) {
          _reportDAO = new ReportDAO_Impl(this);
        }
        return _reportDAO;
      }
    }
  }

  // Lazily creates ReportGroupContactDAO_Impl on the first request.
  @Override
  public ReportGroupContactDAO getReportGroupContactDAO() {
    if (_reportGroupContactDAO != null) {
      return _reportGroupContactDAO;
    } else {
      synchronized(this) {
        if(_reportGroupContactDAO == null) {
          _reportGroupContactDAO = new ReportGroupContactDAO_Impl(this);
        }
        return _reportGroupContactDAO;
      }
    }
  }

  // Lazily creates ReportGroupDAO_Impl on the first request.
  @Override
  public ReportGroupDAO getReportGroupDAO() {
    if (_reportGroupDAO != null) {
      return _reportGroupDAO;
    } else {
      synchronized(this) {
        if(_reportGroupDAO == null) {
          _reportGroupDAO = new ReportGroupDAO_Impl(this);
        }
        return _reportGroupDAO;
      }
    }
  }

  // Lazily creates ReportImageDAO_Impl on the first request.
  @Override
  public ReportImageDAO getReportImageDAO() {
    if (_reportImageDAO != null) {
      return _reportImageDAO;
    } else {
      synchronized(this) {
        if(_reportImageDAO == null) {
          _reportImageDAO = new ReportImageDAO_Impl(this);
        }
        return _reportImageDAO;
      }
    }
  }

  // Lazily creates ReportItemDAO_Impl on the first request.
  @Override
  public ReportItemDAO getReportItemDAO() {
    if (_reportItemDAO != null) {
      return _reportItemDAO;
    } else {
      synchronized(this) {
        if(_reportItemDAO == null) {
          _reportItemDAO = new ReportItemDAO_Impl(this);
        }
        return _reportItemDAO;
      }
    }
  }

  // Lazily creates ReportItemGroupDAO_Impl on the first request.
  @Override
  public ReportItemGroupDAO getReportItemGroupDAO() {
    if (_reportItemGroupDAO != null) {
      return _reportItemGroupDAO;
    } else {
      synchronized(this) {
        if(_reportItemGroupDAO == null) {
          _reportItemGroupDAO = new ReportItemGroupDAO_Impl(this);
        }
        return _reportItemGroupDAO;
      }
    }
  }

  // Returns a fresh, empty set on every call, in line with getAutoMigrations having no migrations
  // that would need a spec.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Maps each of the 21 DAO interfaces to the converter classes that its implementation reports
  // needing. Room checks this map against the converters given to the builder and fails if a
  // required one is missing. A new DAO needs an entry here as well as a field and a getter, or its
  // converters go unchecked.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDAO.class, UserDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(MemberDAO.class, MemberDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(SpaceDAO.class, SpaceDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(SpaceAppearanceDAO.class, SpaceAppearanceDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(SpaceStatusDAO.class, SpaceStatusDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(SpaceBrandingDAO.class, SpaceBrandingDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReportGroupDAO.class, ReportGroupDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReportDAO.class, ReportDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReportItemGroupDAO.class, ReportItemGroupDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReportItemDAO.class, ReportItemDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReportImageDAO.class, ReportImageDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(AnnotationDAO.class, AnnotationDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(RefreshOperationDAO.class, RefreshOperationDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(PendingOperationDAO.class, PendingOperationDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocalImageEntryDAO.class, LocalImageEntryDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeletionDAO.class, DeletionDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(TextTemplateDAO.class, TextTemplateDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(PropertyAssignmentDAO.class, PropertyAssignmentDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReportContactDAO.class, ReportContactDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReportGroupContactDAO.class, ReportGroupContactDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(SpaceContactDAO.class, SpaceContactDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Lazily creates SpaceAppearanceDAO_Impl on the first request.
  @Override
  public SpaceAppearanceDAO getSpaceAppearanceDAO() {
    if (_spaceAppearanceDAO != null) {
      return _spaceAppearanceDAO;
    } else {
      synchronized(this) {
        if(_spaceAppearanceDAO == null) {
          _spaceAppearanceDAO = new SpaceAppearanceDAO_Impl(this);
        }
        return _spaceAppearanceDAO;
      }
    }
  }

  // Lazily creates SpaceBrandingDAO_Impl on the first request.
  @Override
  public SpaceBrandingDAO getSpaceBrandingDAO() {
    if (_spaceBrandingDAO != null) {
      return _spaceBrandingDAO;
    } else {
      synchronized(this) {
        if(_spaceBrandingDAO == null) {
          _spaceBrandingDAO = new SpaceBrandingDAO_Impl(this);
        }
        return _spaceBrandingDAO;
      }
    }
  }

  // Lazily creates SpaceContactDAO_Impl on the first request.
  @Override
  public SpaceContactDAO getSpaceContactDAO() {
    if (_spaceContactDAO != null) {
      return _spaceContactDAO;
    } else {
      synchronized(this) {
        if(_spaceContactDAO == null) {
          _spaceContactDAO = new SpaceContactDAO_Impl(this);
        }
        return _spaceContactDAO;
      }
    }
  }

  // Lazily creates SpaceDAO_Impl on the first request.
  @Override
  public SpaceDAO getSpaceDAO() {
    if (_spaceDAO != null) {
      return _spaceDAO;
    } else {
      synchronized(this) {
        if(_spaceDAO == null) {
          _spaceDAO = new SpaceDAO_Impl(this);
        }
        return _spaceDAO;
      }
    }
  }

  // Lazily creates SpaceStatusDAO_Impl on the first request.
  @Override
  public SpaceStatusDAO getSpaceStatusDAO() {
    if (_spaceStatusDAO != null) {
      return _spaceStatusDAO;
    } else {
      synchronized(this) {
        if(_spaceStatusDAO == null) {
          _spaceStatusDAO = new SpaceStatusDAO_Impl(this);
        }
        return _spaceStatusDAO;
      }
    }
  }

  // Lazily creates TextTemplateDAO_Impl on the first request.
  @Override
  public TextTemplateDAO getTextTemplateDAO() {
    if (_textTemplateDAO != null) {
      return _textTemplateDAO;
    } else {
      synchronized(this) {
        if(_textTemplateDAO == null) {
          _textTemplateDAO = new TextTemplateDAO_Impl(this);
        }
        return _textTemplateDAO;
      }
    }
  }

  // Lazily creates UserDAO_Impl, the DAO for the capitalised User table, using the same lock on
  // this database as the other getters.
  @Override
  public UserDAO getUserDAO() {
    if (_userDAO != null) {
      return _userDAO;
    } else {
      synchronized(this) {
        if(_userDAO == null) {
          _userDAO = new UserDAO_Impl(this);
        }
        return _userDAO;
      }
    }
  }
}
