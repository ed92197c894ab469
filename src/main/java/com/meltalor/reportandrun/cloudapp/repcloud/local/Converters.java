/*
 * Converts between stored string or numeric values and the app's typed values: enum constants,
 * dates as epoch milliseconds, text template scope lists as JSON, and model classes as qualified
 * name strings. Each type has a paired reader and writer; readers that use valueOf throw on names
 * matching no constant. Class names are resolved only through a fixed whitelist that accepts two
 * package prefixes per model, while the writers always emit the shorter prefix.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.helpers.TextTemplateHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Annotation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Deletion;
import com.meltalor.reportandrun.cloudapp.repcloud.models.LocalImageEntry;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PropertyAssignment;
import com.meltalor.reportandrun.cloudapp.repcloud.models.RefreshOperation;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.util.JsonUtils;
import app.util.StringUtils;

import settings.Handle;

/**
 * All members are static and hold no state apart from the whitelist, which is filled once when the
 * class loads and only read afterwards.
 */
@SuppressWarnings({"UnusedDeclaration", "SameReturnValue"})
public class Converters {

    // Maps qualified class names to model classes; each of the 18 model classes appears under both
    // the cloudapp.repcloud and the repcloud package prefix, so strings written with either form
    // resolve to the same class.
    private static HashMap<String, Class<? extends BaseRepCloudModel>> whitelistedResourceTypes = new HashMap<>();
    static {
        whitelistedResourceTypes.put("com.meltalor.reportandrun.cloudapp.repcloud.models.User", User.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.cloudapp.repcloud.models.Member", Member.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.cloudapp.repcloud.models.Space", Space.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceAppearance", SpaceAppearance.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceStatus", SpaceStatus.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceBranding", SpaceBranding.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup", ReportGroup.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.cloudapp.repcloud.models.Report", Report.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.cloudapp.repcloud.models.ReportContact", ReportContact.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroupContact", ReportGroupContact.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceContact", SpaceContact.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup", ReportItemGroup.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem", ReportItem.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage", ReportImage.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.cloudapp.repcloud.models.Annotation", Annotation.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.cloudapp.repcloud.models.Deletion", Deletion.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate", TextTemplate.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.cloudapp.repcloud.models.PropertyAssignment", PropertyAssignment.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.repcloud.models.User", User.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.repcloud.models.Member", Member.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.repcloud.models.Space", Space.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.repcloud.models.SpaceAppearance", SpaceAppearance.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.repcloud.models.SpaceStatus", SpaceStatus.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.repcloud.models.SpaceBranding", SpaceBranding.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.repcloud.models.ReportGroup", ReportGroup.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.repcloud.models.Report", Report.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.repcloud.models.ReportContact", ReportContact.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.repcloud.models.ReportGroupContact", ReportGroupContact.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.repcloud.models.SpaceContact", SpaceContact.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.repcloud.models.ReportItemGroup", ReportItemGroup.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.repcloud.models.ReportItem", ReportItem.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.repcloud.models.ReportImage", ReportImage.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.repcloud.models.Annotation", Annotation.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.repcloud.models.Deletion", Deletion.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.repcloud.models.TextTemplate", TextTemplate.class);
        whitelistedResourceTypes.put("com.meltalor.reportandrun.repcloud.models.PropertyAssignment", PropertyAssignment.class);
    }

    /**
     * For OperationType.
     */

    public static PendingOperation.OperationType operationTypeFromString(String val) {
        // valueOf is case sensitive and throws IllegalArgumentException for an unknown name and
        // NullPointerException for null, so a stored null cannot be read by this converter.
        return PendingOperation.OperationType.valueOf(val);
    }

    // Writes the constant's toString; reading it back with valueOf works only while toString
    // returns the constant's name.
    public static String ToString(PendingOperation.OperationType operationType) {
        return operationType.toString();
    }

    /**
     * For OperationWeight
     */

    public static PendingOperation.OperationWeight operationWeightFromString(String val) {
        // Same strict parsing as the operation type: unknown names and null both throw.
        return PendingOperation.OperationWeight.valueOf(val);
    }

    public static String ToString(PendingOperation.OperationWeight operationWeight) {
        return operationWeight.toString();
    }

    /**
     * For Storage
     */

    public static LocalImageEntry.Storage storageFromString(String val) {
        // Unlike the pending operation converters, a null value stays null in both directions
        // instead of throwing.
        if (val == null) {
            return null;
        }

        return LocalImageEntry.Storage.valueOf(val);
    }

    public static String ToString(LocalImageEntry.Storage storage) {
        if (storage == null) {
            return null;
        }

        return storage.toString();
    }

    /**
     * For Count
     */

    public static RefreshOperation.Count countFromString(String val) {
        // No null handling: a null string makes valueOf throw, and a null count makes fromCount
        // throw NullPointerException.
        return RefreshOperation.Count.valueOf(val);
    }

    public static String fromCount(RefreshOperation.Count count) {
        return count.toString();
    }

    /**
     * For ScopeType
     */

    public static Member.ScopeType fromString(String val) {
        // Reads Member scope types with the same strict valueOf rules; null or unknown names
        // throw.
        return Member.ScopeType.valueOf(val);
    }

    public static String ToString(Member.ScopeType scopeType) {
        return scopeType.toString();
    }

    //region Dates

    public static Date fromTimestamp(Long value) {
        // Dates are stored as milliseconds since the Unix epoch, with null kept as null; for
        // example 0 reads as the epoch instant and dateToTimestamp writes it back as 0.
        return value == null ? null : new Date(value);
    }

    public static Long dateToTimestamp(Date date) {
        if (date == null) {
            return null;
        }
        return date.getTime();
    }

    //endregion

    //region Deletion

    public static Deletion.TargetType deletionTargetTypeFromString(String val) {
        // Both deletion enums keep null as null in each direction, but a non-null unknown name
        // still throws from valueOf.
        return val == null ? null : Deletion.TargetType.valueOf(val);
    }

    public static String ToString(Deletion.TargetType targetType) {
        return targetType == null ? null : targetType.toString();
    }

    public static Deletion.Status deletionStatusFromString(String val) {
        return val == null ? null : Deletion.Status.valueOf(val);
    }

    public static String ToString(Deletion.Status status) {
        return status == null ? null : status.toString();
    }

    //endregion

    //region LogoType

    public static Handle logoTypeFromString(String val) {
        // A missing logo type defaults to icon, and input is lower-cased with the English locale
        // before lookup, so stored "ICON" and "icon" both read as icon and the result does not
        // depend on the device locale.
        return val == null ? Handle.icon : Handle.valueOf(val.toLowerCase(Locale.ENGLISH));
    }

    // Null writes as icon's string, matching the reader's default, so this writer never returns
    // null.
    public static String ToString(Handle logoType) {
        return (logoType == null ? Handle.icon : logoType).toString();
    }

    //endregion

    //region ItemType

    public static ReportItem.ItemType itemTypeFromString(String val) {
        // A missing item type defaults to Image; unlike the logo reader, the name is not
        // case-normalised, so it must match the constant exactly.
        return val == null ? ReportItem.ItemType.Image : ReportItem.ItemType.valueOf(val);
    }

    // Null writes as Image, mirroring the reader, so this writer never returns null.
    public static String ToString(ReportItem.ItemType itemType) {
        return (itemType == null ? ReportItem.ItemType.Image : itemType).toString();
    }

    //endregion

    //region Scope

    public static PropertyAssignment.Scope propertyAssignmentScopeFromString(String val) {
        // Property assignment scopes keep null as null in both directions; unknown names throw
        // from valueOf.
        return val == null ? null : PropertyAssignment.Scope.valueOf(val);
    }

    public static String ToString(PropertyAssignment.Scope scope) {
        return scope == null ? null : scope.toString();
    }

    //endregion

    //region JSON List<String>

    public static String ToString(List<TextTemplate.Scopes> list) {
        // Serialises the scope list to JSON through JsonUtils; null stays null, while an empty
        // list is still written as JSON.
        if (list == null) {
            return null;
        }
        return JsonUtils.toJson(list);
    }

    // Blank input yields a new empty list rather than null, so callers can iterate it directly;
    // otherwise the JSON is parsed as a plain list of scope names, and each name is converted by
    // TextTemplateHelpers.from, which throws if a name matches no Scopes constant.
    public static List<TextTemplate.Scopes> stringListToArray(String val) {
        if (StringUtils.isBlankString(val)) {
            return new ArrayList<>();
        }

        List<String> scopes = JsonUtils.fromJsonString(val, List.class);
        return TextTemplateHelpers.from(scopes);
    }

    //endregion

    //region BaseRepCloudModel Class

    public static Class<? extends BaseRepCloudModel> toClass(String val) {
        // Blank yields null; a name outside the whitelist throws a RuntimeException with no
        // message, so an unrecognised stored class fails the read instead of loading an arbitrary
        // class.
        if (StringUtils.isBlankString(val)) {
            return null;
        }

        if (!whitelistedResourceTypes.containsKey(val)) {
            throw new RuntimeException();
        }

        return whitelistedResourceTypes.get(val);
    }

    // The result reads back through toClass only when the class's simple name is one of the
    // whitelisted models, since toClass accepts nothing else.
    public static String fromClass(Class<? extends BaseRepCloudModel> type) {
        if (type == null) {
            return null;
        }
        // Always writes the short prefix using only the simple name. For example, Report.class
        // becomes "com.meltalor.reportandrun.repcloud.models.Report", which toClass maps back to
        // Report.
        return "com.meltalor.reportandrun.repcloud.models." + type.getSimpleName();
    }

    // Despite the unconstrained return type, the same whitelist applies, so only model classes can
    // come back and any other name throws.
    public static Class<?> toUnconstrainedClass(String val) {
        if (StringUtils.isBlankString(val)) {
            return null;
        }

        if (!whitelistedResourceTypes.containsKey(val)) {
            throw new RuntimeException();
        }

        return whitelistedResourceTypes.get(val);
    }

    // Model classes get the short repcloud prefix as in fromClass; any other class is written by
    // its full name, for example String.class becomes "java.lang.String", which is not in the
    // whitelist, so toUnconstrainedClass throws on it.
    public static String fromUnconstrainedClass(Class<?> type) {
        if (type == null) {
            return null;
        }

        if (BaseRepCloudModel.class.isAssignableFrom(type)) {
            return "com.meltalor.reportandrun.repcloud.models." + type.getSimpleName();
        } else {
            return type.getName();
        }
    }

    //endregion
}
